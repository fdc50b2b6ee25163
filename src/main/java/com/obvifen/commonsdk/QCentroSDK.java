/*
 * Adapts the callback-based BeforeGameToSdk to the single ICommonCallback. initSDK must run first:
 * it stores the callback, registers it with CommCallGameManager and hands BeforeGameToSdk the
 * platform. Each later operation passes a new Forward fixed to one callbackType, so each result
 * reaches the game as commonCallFunc(type, code, msg, bundle). Lifecycle hooks and calls without a
 * result go straight through.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvifen.commonsdk.CallBack.CommCallGameManager;
import com.obvifen.commonsdk.CallBack.ICallBack;
import com.obvifen.commonsdk.Function.BeforeGameToSdk;
import com.obvifen.platinfo.api.ComSDKPlatform;

import java.util.Map;

/**
 * The id-based entry under OldBinderCall: it runs BeforeGameToSdk with the channel platform and
 * turns every result into ICommonCallback.commonCallFunc, with the call id as callbackType.
 */
public class QCentroSDK {

    private static QCentroSDK instance = null;

    /**
     * Null until initSDK runs, and every Forward calls through it when a result arrives.
     */
    private ICommonCallback commonCallback = null;

    public static synchronized QCentroSDK getInstance() {
        if (instance == null) {
            instance = new QCentroSDK();
        }
        return instance;
    }

    /**
     * Forwards one kind of result to the game's callback under callbackType.
     */
    private class Forward implements ICallBack.IC_initCallBack, ICallBack.IC_exitSDKCallBack,
            ICallBack.IC_loginSDKCallBack, ICallBack.IC_logoutSDKCallBack, ICallBack.IC_payCallBack,
            ICallBack.IC_checkAntiStatusCallBack, ICallBack.IC_realNameCallBack, ICallBack.IC_openWebusCallBack {

        private final int callbackType;

        Forward(int callbackType) {
            this.callbackType = callbackType;
        }

        @Override
        public void callBack(int resultCode, String msg, Bundle bundle) {
            // For example, Forward(7) receiving code c produces commonCallFunc(7, c, msg, bundle).
            commonCallback.commonCallFunc(callbackType, resultCode, msg, bundle);
        }
    }

    public void initSDK(Activity activity, String appId, String appKey, ICommonCallback commonCallback) {
        // The callback is set before the platform is installed and init starts, so early init
        // results can be forwarded.
        this.commonCallback = commonCallback;
        CommCallGameManager.getInstance().setiCommonCallback(commonCallback);
        BeforeGameToSdk.getInstance().setPlatformSdk(activity, new ComSDKPlatform());
        // Init results arrive under type 1, and exit results under 17, for as long as that
        // registration holds.
        BeforeGameToSdk.getInstance().initSDK(activity, new Forward(1), new Forward(17));
    }

    public void loginSDK() {
        // Login results arrive under type 18, and logout results under 10.
        BeforeGameToSdk.getInstance().loginSDK(new Forward(18), new Forward(10));
    }

    public void logoutSDK() {
        BeforeGameToSdk.getInstance().logoutSDK();
    }

    public void pay(Map<String, Object> payInfo) {
        BeforeGameToSdk.getInstance().pay(payInfo, new Forward(7));
    }

    public void exitSDK() {
        BeforeGameToSdk.getInstance().exitSDK();
    }

    public void exitGame() {
        BeforeGameToSdk.getInstance().exitGame();
    }

    public void openPayLimit() {
        // No Forward is created, because this call has no result.
        BeforeGameToSdk.getInstance().openPayLimit();
    }

    public void checkAntiStatus() {
        // The anti-status answer arrives under 4002, and the real-name view under 4003 below.
        BeforeGameToSdk.getInstance().checkAntiStatus(new Forward(4002));
    }

    public void openRealView() {
        BeforeGameToSdk.getInstance().openRealView(new Forward(4003));
    }

    public void openWebus(Map<String, Object> webusInfo) {
        // Webus results arrive under 1100.
        BeforeGameToSdk.getInstance().openWebus(webusInfo, new Forward(1100));
    }

    public void uploadUserData(UserData userData) {
        BeforeGameToSdk.getInstance().uploadUserData(userData);
    }

    public void sendStatistics(GAME_ACTION type) {
        BeforeGameToSdk.getInstance().sendStatistics(type);
    }

    public void onStart() {
        BeforeGameToSdk.getInstance().onStart();
    }

    public void onResume() {
        BeforeGameToSdk.getInstance().onResume();
    }

    public void onPause() {
        BeforeGameToSdk.getInstance().onPause();
    }

    public void onStop() {
        BeforeGameToSdk.getInstance().onStop();
    }

    public void onRestart() {
        BeforeGameToSdk.getInstance().onRestart();
    }

    public void onDestroy() {
        BeforeGameToSdk.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        BeforeGameToSdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BeforeGameToSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BeforeGameToSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BeforeGameToSdk.getInstance().onConfigurationChanged(newConfig);
    }
}
