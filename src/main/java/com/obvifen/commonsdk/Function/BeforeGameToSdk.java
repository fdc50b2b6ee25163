/*
 * Relays each call from the game to the SDK layer. Most calls first go to common handling (the
 * callback registry in CommCallGameManager, the plugins in QdPluginsManager, or CommonManger) and
 * then to the platform SDK held in the static platformSdk field. Each game callback is stored in
 * the registry before the platform is called, so a result relayed back through the registry finds
 * its receiver. setPlatformSdk must run before any other call, because every forwarding method
 * dereferences platformSdk. Lifecycle events reach the plugins before the platform, except
 * onCreate, which reaches only the platform.
 */
package com.obvifen.commonsdk.Function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvifen.commonsdk.CallBack.CommCallGameManager;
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
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.HttpRequest.HttpRequestUtil;
import com.obvifen.commonsdk.QdPluginsManager;
import com.obvifen.commonsdk.UserData;

import java.util.Map;

public class BeforeGameToSdk implements ICommFunction {

    public static String TAG = BeforeGameToSdk.class.getSimpleName();
    /**
     * Static, so it is shared by every caller. It stays null until setPlatformSdk runs, and any
     * forwarding call made before then throws a NullPointerException.
     */
    public static ComSDKAbstract platformSdk = null;
    private Context activity;
    private static BeforeGameToSdk beforeGameToSdk = null;

    private HttpRequestUtil qdHttpRequest = new HttpRequestUtil();
    private int qdCommonLostStatisticsEnable = 0;

    public static BeforeGameToSdk getInstance() {
        // The instance is created lazily on the first call, and every later call returns that same
        // instance.
        if (beforeGameToSdk == null) {
            beforeGameToSdk = new BeforeGameToSdk();
        }
        return beforeGameToSdk;
    }


    /**
     * 加载SDK
     */
    public void setPlatformSdk(Activity activity, ComSDKAbstract platformSdk) {
        this.activity = activity;
        // The plugin manager receives the same activity here, before initSDK triggers its
        // onCreate.
        QdPluginsManager.getInstance().setActivity(activity);
        BeforeGameToSdk.platformSdk = platformSdk;
    }

    /**
     * 初始化回调
     */
    @Override
    public void initSDK(Activity activity, IC_initCallBack ic_initCallBack, IC_exitSDKCallBack ic_exitSDKCallBack) {
        // Both callbacks are registered before platform init starts, so an init or exit result
        // relayed back has a receiver.
        CommCallGameManager.getInstance().setIc_initCallBack(ic_initCallBack);
        CommCallGameManager.getInstance().setIc_exitSDKCallBack(ic_exitSDKCallBack);
        // The plugins are created before the platform SDK is initialised.
        QdPluginsManager.getInstance().onCreate();
        platformSdk.initSDK(activity);
    }

    /**
     * 登录回调 登出回调
     */
    @Override
    public void loginSDK(IC_loginSDKCallBack ic_loginSDKCallBack, IC_logoutSDKCallBack ic_logoutSDKCallBack) {
        // The login and logout callbacks are stored first, and the plugins' preLogin runs before
        // the platform login begins.
        CommCallGameManager.getInstance().setIc_loginSDKCallBack(ic_loginSDKCallBack);
        CommCallGameManager.getInstance().setIc_logoutSDKCallBack(ic_logoutSDKCallBack);
        QdPluginsManager.getInstance().preLogin();
        platformSdk.loginSDK();
    }

    /**
     * 注销账户回调
     */
    @Override
    public void logoutSDK() {
        // The plugins log out first, then the platform.
        QdPluginsManager.getInstance().logout();
        platformSdk.logoutSDK();
    }

    /**
     * 充值回调
     */
    @Override
    public void pay(Map<String, Object> payInfo, IC_payCallBack ic_payCallBack) {
        CommCallGameManager.getInstance().setIc_payCallBack(ic_payCallBack);
        // platformSdk is handed to the common manager rather than called here, so it is that
        // manager that reaches the platform pay flow.
        CommonManger.getInstance().doOpenPay(payInfo,platformSdk);
    }

    /**
     * 退出SDK
     */
    @Override
    public void exitSDK() {
        platformSdk.exitSDK();
    }


    /**
     * 退出游戏
     */
    @Override
    public void exitGame() {
        // Common exit handling runs before the platform exit.
        CommonManger.getInstance().doExitGame();
        platformSdk.exitGame();
    }

    /**
     * 打开充值限制
     */
    @Override
    public void openPayLimit() {
        // Only the common manager handles this call; the platform is not called.
        CommonManger.getInstance().doOpenPayLimit();
    }

    @Override
    public void checkAntiStatus(IC_checkAntiStatusCallBack ic_checkAntiStatusCallBack) {
        CommCallGameManager.getInstance().setIc_checkAntiStatusCallBack(ic_checkAntiStatusCallBack);
        // A true result means the common manager has already answered, so the platform is skipped.
        // A false result sends the query on to platformSdk.checkAntiStatus.
        boolean answeredByCommon = CommonManger.getInstance().doCheckAntiStaus();
        if (!answeredByCommon) {
            platformSdk.checkAntiStatus();
        }
    }

    /**
     * 打开实名制认证界面回调
     */
    @Override
    public void openRealView(IC_realNameCallBack ic_realNameCallBack) {
        CommCallGameManager.getInstance().setIc_realNameCallBack(ic_realNameCallBack);
        platformSdk.openRealView();
    }


    /**
     * The same UserData goes to the common manager first, then to the platform.
     */
    @Override
    public void uploadUserData(UserData userData) {
        CommonManger.getInstance().doUploadUserData(userData);
        platformSdk.uploadUserData(userData);
    }

    /**
     * Only the platform receives this event; the plugins are not notified.
     */
    @Override
    public void sendStatistics(GAME_ACTION type) {
        // 第三方的统计SDK
        platformSdk.sendStatistics(type);
    }

    @Override
    public void sendStatistics(String eventID, Bundle bundle) {
        // 第三方的统计SDK
        platformSdk.sendStatistics(eventID, bundle);
    }


    /**
     * 打开推广链接
     */
    @Override
    public void openWebus(Map<String, Object> webusInfo, IC_openWebusCallBack ic_openWebusCallBack) {
        CommCallGameManager.getInstance().setIc_openWebusCallBack(ic_openWebusCallBack);
        // The plugins see the same webusInfo map before the platform opens the link.
        QdPluginsManager.getInstance().onWebus(webusInfo);
        platformSdk.openWebus(webusInfo);
    }

    /****************************** Activity 生命周期**************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The plugin onCreate is not called here, because it already ran in initSDK.
        platformSdk.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        // Each lifecycle method below notifies the plugins first, then the platform, passing the
        // arguments on unchanged.
        QdPluginsManager.getInstance().onStart();
        platformSdk.onStart();
    }

    @Override
    public void onResume() {
        QdPluginsManager.getInstance().onResume();
        platformSdk.onResume();
    }

    @Override
    public void onPause() {
        QdPluginsManager.getInstance().onPause();
        platformSdk.onPause();

    }

    @Override
    public void onStop() {
        QdPluginsManager.getInstance().onStop();
        platformSdk.onStop();
    }

    @Override
    public void onRestart() {
        QdPluginsManager.getInstance().onRestart();
        platformSdk.onRestart();
    }

    @Override
    public void onDestroy() {
        QdPluginsManager.getInstance().onDestroy();
        platformSdk.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        QdPluginsManager.getInstance().onNewIntent(intent);
        platformSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is passed on with no filtering here, so both sides receive every
        // result.
        QdPluginsManager.getInstance().onActivityResult(requestCode, resultCode, data);
        platformSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        QdPluginsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        platformSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        QdPluginsManager.getInstance().onConfigurationChanged(newConfig);
        platformSdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void commonFunc(Bundle bundle, IC_commonFuncCallBack ic_commonFuncCallBack) {
        // This callback goes straight to the platform instead of into the registry.
        platformSdk.commonFunc(bundle, ic_commonFuncCallBack);
    }

    @Override
    public void setSdkCallGame(IC_SdkCallGame ic_sdkCallGame) {
        // Only registers the callback; the platform is not called.
        CommCallGameManager.getInstance().setIc_sdkCallGame(ic_sdkCallGame);
    }


}
