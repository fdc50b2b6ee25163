/*
 * Adapts the common SDK's platform calls to the QuickChannel library: each request is forwarded to
 * the matching QuickChannel call, and its ok flag is turned into a success or fail StatusCode
 * handed to BeforeSdkToGame. initSDK must run first, because it stores the activity used by login,
 * pay, exit and exitGame, loads the device-info and plat-info singletons, and starts the Webus
 * core. Channel init waits until the OAID lookup reports it is over. The activity lifecycle
 * methods only write debug log lines.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvifen.commonsdk.CallBack.CommCallGameManager;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_commonFuncCallBack;
import com.obvifen.commonsdk.CallBack.StatusCode;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.Function.BeforeSdkToGame;
import com.obvifen.commonsdk.Function.CommonManger;
import com.obvifen.commonsdk.Function.Data.ParamsNameTable;
import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.UserData;
import com.obvifen.commonsdk.configure.QdDeviceInfo;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.commonsdk.msa.MiitHelper;
import com.obvifen.commonsdk.msa.MsaCallback;
import com.obvifen.service.QdServiceSdk;
import com.quicksdk.QuickChannel;

import java.util.Map;

/**
 * The channel platform: each call goes to the channel library and each answer goes back through
 * BeforeSdkToGame.
 */
public class ComSDKPlatform extends ComSDKAbstract {

    private static final String TAG = ComSDKPlatform.class.getName();

    /**
     * Set only in initSDK; a call made before that passes null to the channel.
     */
    private Activity activity = null;
    /**
     * One Webus client per platform object: initSDK starts it and openWebus reads its status.
     */
    private final QdServiceSdk webus = new QdServiceSdk();

    /**
     * True when the activity's class is the game activity that the manifest meta-data
     * MAIN_ACTIVITY_NAME names.
     */
    public static boolean isTargetActivity(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Compares the full class name, such as com.game.MainActivity, with the meta-data
            // string; a missing entry gives null, so the result is false.
            return activity.getClass().getName().equals(appInfo.metaData.getString("MAIN_ACTIVITY_NAME"));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as not the target activity.
            return false;
        }
    }

    @Override
    public void initSDK(final Activity activity) {
        this.activity = activity;
        // Only the side effect of getInstance is wanted here; the returned object is discarded.
        QdDeviceInfo.getInstance(activity);
        QdPlatInfo platInfo = QdPlatInfo.getInstance(activity);
        // Webus receives the PLATFORM_ID and DITCH_ID values from plat info, which are "" when
        // missing.
        webus.initCore(activity, platInfo.getPlatInfoValue("PLATFORM_ID"), platInfo.getDitchId());
        QuickChannel.getInstance().setAccountSwitchListener(new QuickChannel.Callback() {
            @Override
            public void onResult(boolean ok, String msg, Bundle data) {
                // the user switched account in the channel: the old common login ends here and
                // the game logs in again
                CommonManger.getInstance().LogoutSuccess();
                // The switch result goes straight to the game's callback rather than through
                // BeforeSdkToGame, and a failed switch is reported as a logout failure.
                CommCallGameManager.getInstance().getIc_sdkCallGame().SdkCallGame(
                        ok ? StatusCode.SdkCallGame_Logout : StatusCode.SdkCallGame_Logout_Fail, msg, data);
            }
        });
        // Channel init runs inside success, so it starts only after the OAID lookup ends, with or
        // without an OAID; if success is never called, the game gets no init answer.
        MiitHelper.getObvifenOaid(activity, new MsaCallback() {
            @Override
            public void success() {
                QuickChannel.getInstance().init(activity, new QuickChannel.Callback() {
                    @Override
                    public void onResult(boolean ok, String msg, Bundle data) {
                        // ok true maps to Do_Sdk_Init_Success and false to Do_Sdk_Init_Fail; msg
                        // and data pass through unchanged.
                        BeforeSdkToGame.getInstance().initCallBack(ok ? StatusCode.Do_Sdk_Init_Success : StatusCode.Do_Sdk_Init_Fail, msg, data);
                    }
                });
            }
        });
    }

    @Override
    public void loginSDK() {
        QuickChannel.getInstance().login(activity, new QuickChannel.Callback() {
            @Override
            public void onResult(boolean ok, String msg, Bundle data) {
                // The channel's token, uid and userName keys are copied under the common SDK's
                // login key names and the rest of data is dropped; missing keys become null, and a
                // failed login sends the same three keys.
                Bundle login = new Bundle();
                login.putString(ParamsNameTable.Login_TokenId, data.getString("token"));
                login.putString(ParamsNameTable.Login_UserId, data.getString("uid"));
                login.putString(ParamsNameTable.Login_UserName, data.getString("userName"));
                BeforeSdkToGame.getInstance().loginSDKCallBack(ok ? StatusCode.Do_Sdk_Login_Success : StatusCode.Do_Sdk_Login_Fail, msg, login);
            }
        });
    }

    @Override
    public void logoutSDK() {
        QuickChannel.getInstance().logout(new QuickChannel.Callback() {
            @Override
            public void onResult(boolean ok, String msg, Bundle data) {
                BeforeSdkToGame.getInstance().logoutSDKCallBack(ok ? StatusCode.Do_Sdk_Logout_Success : StatusCode.Do_Sdk_Logout_Fail, msg, data);
            }
        });
    }

    @Override
    public void pay(Map<String, Object> payInfo) {
        QuickChannel.getInstance().pay(activity, payInfo, new QuickChannel.Callback() {
            @Override
            public void onResult(boolean ok, String msg, Bundle data) {
                BeforeSdkToGame.getInstance().paySDKCallBack(ok ? StatusCode.Do_Sdk_Pay_Success : StatusCode.Do_Sdk_Pay_Fail, msg, data);
            }
        });
    }

    @Override
    public void exitSDK() {
        QuickChannel.getInstance().exit(activity, new QuickChannel.Callback() {
            @Override
            public void onResult(boolean ok, String msg, Bundle data) {
                // A failed exit is reported as Do_Sdk_Exit_NoExitFunc rather than a separate fail
                // code.
                BeforeSdkToGame.getInstance().exitSDKCallBack(ok ? StatusCode.Do_Sdk_Exit_Success : StatusCode.Do_Sdk_Exit_NoExitFunc, msg, data);
            }
        });
    }

    @Override
    public void exitGame() {
        // Finishes only the activity stored by initSDK; nothing else is shut down here.
        activity.finish();
    }

    @Override
    public void checkAntiStatus() {
        QuickChannel.getInstance().getAccountState(new QuickChannel.Callback() {
            @Override
            public void onResult(boolean ok, String msg, Bundle data) {
                // The channel's account state is forwarded with a fixed code whatever ok says, so
                // the game must read msg and data to learn the result.
                BeforeSdkToGame.getInstance().checkAntiStatusCallBack(StatusCode.Do_Sdk_Check_Anti, msg, data);
            }
        });
    }

    @Override
    public void openRealView() {
        QuickChannel.getInstance().getAccountState(new QuickChannel.Callback() {
            @Override
            public void onResult(boolean ok, String msg, Bundle data) {
                // Same account-state query as checkAntiStatus; only the status code and the
                // callback differ.
                BeforeSdkToGame.getInstance().openRealViewCallBack(StatusCode.Do_Sdk_Real_Name, msg, data);
            }
        });
    }

    @Override
    public void uploadUserData(UserData userData) {
        // The event type is sent as its string form, which is "null" when type was never set.
        QuickChannel.getInstance().submitRole(String.valueOf(userData.type), userData.params);
    }

    @Override
    public void sendStatistics(GAME_ACTION type) {
        // The enum constant's name becomes the event id, sent with an empty Bundle.
        QuickChannel.getInstance().logEvent(type.name(), new Bundle());
    }

    @Override
    public void sendStatistics(String eventID, Bundle bundle) {
        QuickChannel.getInstance().logEvent(eventID, bundle);
    }

    /**
     * Opens the Webus chat page; the game learns whether it opened.
     */
    @Override
    public void openWebus(Map<String, Object> webusInfo) {
        // Status is read before the page starts, so isOpen shows the state at the moment of the
        // request; the page is started whatever the status is.
        boolean opened = webus.getStatus() == 1;
        webus.startChatPage(activity);
        Bundle data = new Bundle();
        data.putBoolean("isOpen", opened);
        BeforeSdkToGame.getInstance().openWebusCallBack(StatusCode.Do_Sdk_Open_Webus, opened ? "webus opened" : "webus not open", data);
    }

    /**
     * The channel has no extra functions: every request is answered as unsupported.
     */
    @Override
    public void commonFunc(Bundle bundle, IC_commonFuncCallBack ic_commonFuncCallBack) {
        // -1 marks the request as unsupported, and the caller's bundle is echoed back unchanged.
        ic_commonFuncCallBack.callBack(-1, "channel has no such function", bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle hooks here do no channel work; each only writes a debug line.
        ObvifenLoggerHelper.debug(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        ObvifenLoggerHelper.debug(TAG, "onStart");
    }

    @Override
    public void onResume() {
        ObvifenLoggerHelper.debug(TAG, "onResume");
    }

    @Override
    public void onPause() {
        ObvifenLoggerHelper.debug(TAG, "onPause");
    }

    @Override
    public void onStop() {
        ObvifenLoggerHelper.debug(TAG, "onStop");
    }

    @Override
    public void onRestart() {
        ObvifenLoggerHelper.debug(TAG, "onRestart");
    }

    @Override
    public void onDestroy() {
        ObvifenLoggerHelper.debug(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        ObvifenLoggerHelper.debug(TAG, "onNewIntent " + intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ObvifenLoggerHelper.debug(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ObvifenLoggerHelper.debug(TAG, "onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ObvifenLoggerHelper.debug(TAG, "onConfigurationChanged");
    }
}
