package com.obvifen.commonsdk.Function;

import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.CallBack.CommCallGameManager;
import com.obvifen.commonsdk.CallBack.StatusCode;
import com.obvifen.commonsdk.QdPluginsManager;

/**
 * Receives platform results and relays them to the game callbacks registered by BeforeGameToSdk.
 * If a result arrives for a callback the game never registered, the getter hands back a
 * placeholder that only logs the result away.
 */
public class BeforeSdkToGame {

    public static String TAG = BeforeSdkToGame.class.getSimpleName();

    private static BeforeSdkToGame beforeSdkToGame = null;

    public static BeforeSdkToGame getInstance() {
        if (beforeSdkToGame == null) {
            beforeSdkToGame = new BeforeSdkToGame();
        }
        return beforeSdkToGame;
    }

    /**
     * 初始化函数回调参数处理
     *
     * @param code:返回码
     *                         code: 0-初始化成功(初始化结果直接通过该字段给出)
     *                         其他-初始化失败
     * @param desc:描述
     * @param data:备注说明
     */
    public void initCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "initCallBack");
        if (code == StatusCode.Do_Sdk_Init_Success) {
            // The flag is set only on success. A failed init leaves sdkHasInit unchanged.
            CommonManger.sdkHasInit = true;
        }
        // The game is told the result whether init succeeded or failed.
        CommCallGameManager.getInstance().getIc_initCallBack().callBack(code, desc, data);
    }





    /**
     * 登录函数回调参数处理
     *
     * @param code:返回码
     *                         code: 0-登录成功(登录结果直接通过该字段给出) 其他-登录失败
     * @param desc:描述
     * @param data:备注说明
     */
    public void loginSDKCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "loginSDKCallBack");
        // A successful login goes through CommonManger.ChangeLogin rather than straight to the
        // game. Whether the game is told is up to ChangeLogin. Failures reach the game directly.
        if (code == StatusCode.Do_Sdk_Login_Success) {
            CommonManger.getInstance().ChangeLogin(code, desc, data);
        } else {
            CommCallGameManager.getInstance().getIc_loginSDKCallBack().callBack(code, desc, data);
        }
    }

    /**
     * 注销回调
     *
     * @param code:返回码
     * @param desc:描述
     * @param data:备注说明
     */
    public void logoutSDKCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "logoutSDKCallBack");
        if (code == StatusCode.Do_Sdk_Logout_Success) {
            // Common-layer login state is cleared only on success. The game callback below fires
            // either way.
            CommonManger.getInstance().LogoutSuccess();
        }
        CommCallGameManager.getInstance().getIc_logoutSDKCallBack().callBack(code, desc, data);
    }

    /**
     * 订单状态回调
     *
     * @param code:返回码 code: 0-支付成功 其他-支付失败
     * @param desc:描述
     * @param data:备注说明
     */
    public void paySDKCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "paySDKCallBack");
        if (code == StatusCode.Do_Sdk_Pay_Success) {
            // Plugins see only successful payments. The game sees every result.
            QdPluginsManager.getInstance().paySucc(data);
        }
        CommCallGameManager.getInstance().getIc_payCallBack().callBack(code, desc, data);
    }

    /**
     * 退出提示栏回调
     *
     * @param code:返回码
     * @param desc:描述
     * @param data:备注说明
     */
    public void exitSDKCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "exitSDKCallBack");
        CommCallGameManager.getInstance().getIc_exitSDKCallBack().callBack(code, desc, data);
    }

    /**
     * 获取防沉迷状态回调
     *
     * @param code:返回码
     * @param desc:描述
     * @param data:备注说明
     */
    public void checkAntiStatusCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "checkAntiStatusCallBack");
        CommCallGameManager.getInstance().getIc_checkAntiStatusCallBack().callBack(code, desc, data);
    }

    /**
     * (实名认证界面)打开实名制认证界面回调
     *
     * @param code:返回码
     * @param desc:描述
     * @param data:备注说明
     */
    public void openRealViewCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "openRealViewCallBack");
        CommCallGameManager.getInstance().getIc_realNameCallBack().callBack(code, desc, data);
    }

    /**
     * 打开推广回调
     *
     * @param code:返回码
     * @param desc:描述
     * @param data:备注说明
     */
    public void openWebusCallBack(int code, String desc, Bundle data) {
        Log.d(TAG, "openWebusCallBack");
        CommCallGameManager.getInstance().getIc_openWebusCallBack().callBack(code, desc, data);
    }


}
