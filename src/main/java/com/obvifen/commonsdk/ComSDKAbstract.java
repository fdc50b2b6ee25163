/*
 * The contract a channel platform implements so that the facade can delegate to it. Each operation
 * and each activity lifecycle hook is abstract, so a subclass must define all of them, even if
 * only as empty bodies. Results are not returned from these methods.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvifen.commonsdk.CallBack.ICallBack.IC_commonFuncCallBack;

import java.util.Map;

/**
 * A channel platform: it does the work for the facade and reports each result through
 * BeforeSdkToGame.
 */
public abstract class ComSDKAbstract {

    /**
     * Receives the activity the platform works in; the other operations take no activity.
     */
    public abstract void initSDK(Activity activity);

    public abstract void loginSDK();

    public abstract void logoutSDK();

    /**
     * Called by CommonManger once the common order number is in payInfo.
     */
    public abstract void pay(Map<String, Object> payInfo);

    public abstract void exitSDK();

    public abstract void exitGame();

    public abstract void checkAntiStatus();

    public abstract void openRealView();

    /**
     * Takes a whole UserData, while sendStatistics takes only the event or an event id with
     * extras.
     */
    public abstract void uploadUserData(UserData userData);

    public abstract void sendStatistics(GAME_ACTION type);

    public abstract void sendStatistics(String eventID, Bundle bundle);

    public abstract void openWebus(Map<String, Object> webusInfo);

    /**
     * The one operation handed its own callback instead of reporting through the shared path.
     */
    public abstract void commonFunc(Bundle bundle, IC_commonFuncCallBack ic_commonFuncCallBack);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onConfigurationChanged(Configuration newConfig);
}
