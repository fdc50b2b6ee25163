/*
 * The full set of operations the game can ask of the SDK, plus the activity lifecycle hooks it
 * forwards. Each asynchronous operation takes the callbacks for its results as arguments instead
 * of returning a value.
 */
package com.obvifen.commonsdk.Function;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvifen.commonsdk.CallBack.ICallBack.IC_SdkCallGame;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_checkAntiStatusCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_commonFuncCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_exitSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_initCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_loginSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_logoutSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_openWebusCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_payCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_realNameCallBack;
import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.UserData;

import java.util.Map;

/**
 * Everything the game can ask of the SDK.
 */
public interface ICommFunction {

    /**
     * Takes the exit callback at init as well, so an exit result has a receiver before exitSDK is
     * ever called.
     */
    void initSDK(Activity activity, IC_initCallBack ic_initCallBack, IC_exitSDKCallBack ic_exitSDKCallBack);

    /**
     * The logout callback is registered here at login, and logoutSDK itself takes none.
     */
    void loginSDK(IC_loginSDKCallBack ic_loginSDKCallBack, IC_logoutSDKCallBack ic_logoutSDKCallBack);

    void logoutSDK();

    /**
     * Results for this payment go to the callback passed with it.
     */
    void pay(Map<String, Object> payInfo, IC_payCallBack ic_payCallBack);

    void exitSDK();

    void exitGame();

    /**
     * Takes no callback and has no result.
     */
    void openPayLimit();

    void checkAntiStatus(IC_checkAntiStatusCallBack ic_checkAntiStatusCallBack);

    void openRealView(IC_realNameCallBack ic_realNameCallBack);

    void uploadUserData(UserData userData);

    void sendStatistics(GAME_ACTION type);

    void sendStatistics(String eventID, Bundle bundle);

    /**
     * webusInfo carries the page request, and the callback receives the outcome.
     */
    void openWebus(Map<String, Object> webusInfo, IC_openWebusCallBack ic_openWebusCallBack);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Takes its data in a Bundle rather than a Map.
     */
    void commonFunc(Bundle bundle, IC_commonFuncCallBack ic_commonFuncCallBack);

    /**
     * Registers the receiver for calls the SDK starts without a request from the game.
     */
    void setSdkCallGame(IC_SdkCallGame ic_sdkCallGame);
}
