/*
 * Turns numeric function ids from a binder layer into calls on the QCentroSDK singleton. It holds
 * the Activity and ICommonCallback given at construction so that init can pass them on. doCallFunc
 * is the one-way path: it switches on callFuncId, unpacks arguments from the params2 map by fixed
 * keys and forwards them, and does nothing for an id it does not list. doReturnFunc gives a value
 * back: it answers only id 1, with a string from QdPluginsManager, and returns an empty string for
 * any other id.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

import java.util.Map;

public class OldBinderCall implements IBinderCall, IReturnCall {

    private static final String TAG = OldBinderCall.class.getName();

    /**
     * Both fields are set only by the constructor; commonCallback reaches the SDK only through the
     * initSDK call for id 1.
     */
    private ICommonCallback commonCallback = null;
    private Activity activity = null;

    public OldBinderCall(Activity activity, ICommonCallback commonCallback) {
        this.activity = activity;
        this.commonCallback = commonCallback;
    }

    /**
     * Ids are matched exactly and unknown ids fall through silently. Only case 1008 checks params2
     * for null, so each other case that reads params2 needs a non-null map holding the keys it
     * uses.
     */
    @Override
    public void doCallFunc(int callFuncId, String[] params1, Map<String, Object> params2, Runnable paramsRun) {

        switch (callFuncId) {
            case 1:
                // Passes empty strings as the two middle arguments, together with the stored
                // activity and callback.
                QCentroSDK.getInstance().initSDK(activity, "", "", commonCallback);
                break;
            case 18:
                QCentroSDK.getInstance().loginSDK();
                break;
            case 7:
                // The caller's map is handed over by reference, with no keys read or checked here.
                QCentroSDK.getInstance().pay(params2);
                break;
            case 17:
                QCentroSDK.getInstance().exitSDK();
                break;
            case 11:
                QCentroSDK.getInstance().exitGame();
                break;
            case 1100:
                QCentroSDK.getInstance().openWebus(params2);
                break;
            case 10:
                QCentroSDK.getInstance().logoutSDK();
                break;
            case 2101:
                // The three role-data ids build a UserData from the same map and differ only in
                // the GAME_ACTION type set before upload; for example, 2002 tags it ROLE_LEVEL_UP.
                UserData userData01 = new UserData(params2);
                userData01.type = GAME_ACTION.ENTER_SERVER;
                QCentroSDK.getInstance().uploadUserData(userData01);
                break;
            case 2002:
                UserData userData02 = new UserData(params2);
                userData02.type = GAME_ACTION.ROLE_LEVEL_UP;
                QCentroSDK.getInstance().uploadUserData(userData02);
                break;
            case 2001:
                UserData userData03 = new UserData(params2);
                userData03.type = GAME_ACTION.CREATE_ROLE;
                QCentroSDK.getInstance().uploadUserData(userData03);
                break;
            case 1000:
                // Ids 1000, 1001, 1002, 1005, 1006 and 1007 relay lifecycle events and read no
                // parameters.
                QCentroSDK.getInstance().onResume();
                break;
            case 1005:
                QCentroSDK.getInstance().onStart();
                break;
            case 1007:
                QCentroSDK.getInstance().onRestart();
                break;
            case 1001:
                QCentroSDK.getInstance().onPause();
                break;
            case 1006:
                QCentroSDK.getInstance().onStop();
                break;
            case 1002:
                QCentroSDK.getInstance().onDestroy();
                break;
            case 1103:
                // If the newConfig key is missing, the cast yields null and that null is forwarded
                // unchanged.
                Configuration newConfig = (Configuration) params2.get("newConfig");
                QCentroSDK.getInstance().onConfigurationChanged(newConfig);
                break;
            case 1008:
                // This is the only case that guards its input: with no map or no intent entry it
                // logs and skips onNewIntent.
                if (params2 != null && params2.get("intent") != null) {
                    Intent intent = (Intent) params2.get("intent");
                    QCentroSDK.getInstance().onNewIntent(intent);
                } else {
                    QdLogger.e(TAG, "Get Intent lost intent object!");
                }
                break;
            case 1102:
                // The (int) casts unbox Integer values, so a missing requestCode throws
                // NullPointerException and a non-Integer value throws ClassCastException.
                int requestCode = (int) params2.get("requestCode");
                String[] permissions = (String[]) params2.get("permissions");
                int[] grantResults = (int[]) params2.get("grantResults");
                QCentroSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 1003:
                // Uses the same unboxing rule as 1102 for requestCode and resultCode; a missing
                // data entry passes null.
                int requestCodeActRes = (int) params2.get("requestCode");
                int resultCode = (int) params2.get("resultCode");
                Intent data = (Intent) params2.get("data");
                QCentroSDK.getInstance().onActivityResult(requestCodeActRes, resultCode, data);
                break;
            case 3001:
                // Ids 3000 to 3002 each send one fixed GAME_ACTION statistic and ignore both maps.
                QCentroSDK.getInstance().sendStatistics(GAME_ACTION.LOGIN_GAME);
                break;
            case 3002:
                QCentroSDK.getInstance().sendStatistics(GAME_ACTION.SELECT_SERVER);
                break;
            case 3000:
                QCentroSDK.getInstance().sendStatistics(GAME_ACTION.LOAD_RESOURCE);
                break;
            case 4002:
                // Ids 4002 to 4004 forward no arguments.
                QCentroSDK.getInstance().checkAntiStatus();
                break;
            case 4003:
                QCentroSDK.getInstance().openRealView();
                break;
            case 4004:
                QCentroSDK.getInstance().openPayLimit();
                break;
        }
    }

    @Override
    public Bundle getActivityInstance() {
        return null;
    }

    @Override
    public void setActivityInstance(Bundle bundle) {

    }

    @Override
    public String doReturnFunc(int callFuncId, Map<String, Object> paramsRun, String paramsRes) {
        // Starts empty, so any id other than 1 returns an empty string rather than null.
        String res = "";
        switch (callFuncId) {
            case 1:
                ObvifenLoggerHelper.debug(TAG, "BinderLayer call IReturnCall_Is_CheckPush_Open begin");
                // Whatever isCheckPushOpen returns is logged and passed back unchanged.
                res = QdPluginsManager.getInstance().isCheckPushOpen();
                ObvifenLoggerHelper.debug(TAG, "BinderLayer call IReturnCall_Is_CheckPush_Open end,result=" + res);
                return res;
        }
        return res;
    }
}
