/*
 * Talks to the common backend for the operations that need its state. ChangeLogin validates the
 * platform login, stores the common token and time, and sets uidS and openPview. doOpenPay fetches
 * the common order fields into payInfo before the platform pays. doUploadUserData sends role data.
 * Each request runs on a new thread through request(), which signs it with the token and time that
 * the last validation stored. Login and pay results are posted back through mainHandler, so the
 * game and the platform are called on the main thread.
 */
package com.obvifen.commonsdk.Function;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obvifen.commonsdk.CallBack.CommCallGameManager;
import com.obvifen.commonsdk.CallBack.StatusCode;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.Function.Data.ParamsNameTable;
import com.obvifen.commonsdk.HttpRequest.HttpRequestUtil;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.UserData;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.configure.QdDeviceInfo;
import com.obvifen.commonsdk.error.ErrorCode;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.commonsdk.log.QdLooper;
import com.obvifen.commonsdk.util.Md5;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common layer over the common backend: it validates the platform login, gets the common
 * order number before each payment and sends role data. Requests are signed as DeviceRequest
 * signs them and run off the main thread; results come back on the main thread.
 */
public class CommonManger {

    private static final String TAG = CommonManger.class.getName();
    /** the backend's answer code for an order refused by the pay limit */
    private static final int PAY_LIMIT_CODE = 2;

    public static boolean sdkHasInit = false;
    /**
     * The common uid from the last successful validation; LogoutSuccess sets it back to null.
     */
    public static String uidS = null;

    private static CommonManger instance = null;

    /**
     * Carries results from the worker threads back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the login answer and read on the main thread by doCheckAntiStaus; it is true only
     * when open_pview was the string "1".
     */
    private volatile boolean openPview = false;
    /**
     * Once true, each order request carries payLimit "1", and a backend code of 2 is reported as
     * the pay limit.
     */
    private volatile boolean payLimitOpen = false;

    public static synchronized CommonManger getInstance() {
        if (instance == null) {
            instance = new CommonManger();
        }
        return instance;
    }

    /**
     * Validates the platform login with the common backend, then tells the game.
     */
    public void ChangeLogin(int code, final String desc, final Bundle data) {
        // Copies the three login values before the thread starts; a missing key is sent as "".
        final Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put(ParamsNameTable.Login_TokenId, data.getString(ParamsNameTable.Login_TokenId, ""));
        userInfo.put(ParamsNameTable.Login_UserId, data.getString(ParamsNameTable.Login_UserId, ""));
        userInfo.put(ParamsNameTable.Login_UserName, data.getString(ParamsNameTable.Login_UserName, ""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int errorCode = validateLogin(userInfo);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCode == 0) {
                            // The same Bundle the platform passed in is extended with uid, or
                            // errorCode on failure, and handed to the game.
                            data.putString("uid", uidS);
                            CommCallGameManager.getInstance().getIc_loginSDKCallBack().callBack(StatusCode.Do_Sdk_Login_Success, desc, data);
                        } else {
                            data.putInt("errorCode", errorCode);
                            CommCallGameManager.getInstance().getIc_loginSDKCallBack().callBack(StatusCode.Do_Sdk_Login_Fail, "common login validate fail: " + errorCode, data);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return 0 when the login is valid and stored, else the ErrorCode
     */
    private int validateLogin(Map<String, String> userInfo) {
        // With no validation URL configured it fails before any network call.
        if (QdConfig.UserValidateUrl.equals("")) {
            return ErrorCode.COM_SDK_NO_COMSERVER_USER_VALIDATE_URL;
        }
        try {
            String content = request(QdConfig.UserValidateUrl, QdConfig.UserValidateUrl_backup, new JSONObject().put("userInfo", new JSONObject(userInfo)));
            // A blank body becomes an empty object, so it is reported as a missing code rather
            // than a parse error.
            JSONObject root = content.trim().equals("") ? new JSONObject() : new JSONObject(content);
            if (!root.has("code")) {
                return ErrorCode.COM_SDK_VALIDATE_USER_EMPTY_CODE_OR_EMPTY_OBJECT;
            }
            // A code that is not a number throws JSONException, which is reported as
            // COM_SDK_JSON_ENCODE_DECODE_ERROR.
            if (root.getInt("code") != 0) {
                return ErrorCode.COM_SDK_USER_VALIDATE_FAIL;
            }
            if (!root.has("data")) {
                return ErrorCode.COM_SDK_JSON_LOST_DATA_FIELD;
            }
            JSONObject loginData = root.getJSONObject("data");
            // The four data fields are checked in this order, and the first one missing decides
            // the error code.
            if (!loginData.has("comtoken")) {
                return ErrorCode.COM_SDK_JSON_LOST_COMTOKEN_FIELD;
            }
            if (!loginData.has("comtime")) {
                return ErrorCode.COM_SDK_JSON_LOST_COMTIME_FIELD;
            }
            if (!loginData.has("uid")) {
                return ErrorCode.COM_SDK_JSON_LOST_SDK_UID;
            }
            if (!loginData.has("open_pview")) {
                return ErrorCode.COM_SDK_JSON_LOST_OPEN_PVIEW;
            }
            // Stored so that request() signs every later backend call with them.
            QdConfig.put(QdConfig.Qd_ComSdk_Token, loginData.getString("comtoken"));
            QdConfig.put(QdConfig.Qd_ComSdk_Time, loginData.getString("comtime"));
            uidS = loginData.getString("uid");
            openPview = loginData.getString("open_pview").equals("1");
            return 0;
        } catch (JSONException e) {
            return ErrorCode.COM_SDK_JSON_ENCODE_DECODE_ERROR;
        } catch (IOException e) {
            return ErrorCode.COM_SDK_IO_EXCEPTION;
        } catch (Exception e) {
            return ErrorCode.COM_SDK_UNKNOWED_EXCEPTION;
        }
    }

    /**
     * Clears the common login state.
     */
    public void LogoutSuccess() {
        // Token and time are stored as "", so requests made after logout are signed with empty
        // values.
        uidS = null;
        openPview = false;
        QdConfig.put(QdConfig.Qd_ComSdk_Token, "");
        QdConfig.put(QdConfig.Qd_ComSdk_Time, "");
    }

    /**
     * Gets the common order number into payInfo, then lets the platform pay; a failure goes to
     * the game without the platform.
     */
    public void doOpenPay(final Map<String, Object> payInfo, final ComSDKAbstract platformSdk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getPayOrder adds to the caller's payInfo on the worker thread, and the platform
                // then gets that same map on the main thread.
                final int errorCode = getPayOrder(payInfo);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCode == 0) {
                            platformSdk.pay(payInfo);
                            return;
                        }
                        Bundle data = new Bundle();
                        data.putInt("errorCode", errorCode);
                        // Example: with the limit open, a backend answer {"code":2} returns 2 and
                        // reaches the game as Do_Sdk_Pay_Limit; with the limit closed the same
                        // answer becomes COM_SDK_GET_PAYNO_FAIL.
                        if (errorCode == PAY_LIMIT_CODE) {
                            BeforeSdkToGame.getInstance().paySDKCallBack(StatusCode.Do_Sdk_Pay_Limit, "pay limit reached", data);
                        } else {
                            BeforeSdkToGame.getInstance().paySDKCallBack(StatusCode.Do_Sdk_Pay_Fail, "get common order fail: " + errorCode, data);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return 0 when payInfo holds the order number, PAY_LIMIT_CODE when the pay limit refused
     * it, else the ErrorCode
     */
    private int getPayOrder(Map<String, Object> payInfo) {
        if (QdConfig.PayOrderUrl.equals("")) {
            return ErrorCode.COM_SDK_NO_COMSERVER_PAYNO_URL;
        }
        try {
            String content = request(QdConfig.PayOrderUrl, QdConfig.PayOrderUrl_backup,
                    new JSONObject().put("payInfo", new JSONObject(payInfo)).put("payLimit", payLimitOpen ? "1" : "0"));
            // As in validateLogin, a blank body is treated as an empty object.
            JSONObject root = content.trim().equals("") ? new JSONObject() : new JSONObject(content);
            if (!root.has("code")) {
                return ErrorCode.COM_SDK_GET_PAYNO_EMPTY_CODE_OR_EMPTY_OBJECT;
            }
            if (root.getInt("code") != 0) {
                return payLimitOpen && root.getInt("code") == PAY_LIMIT_CODE ? PAY_LIMIT_CODE : ErrorCode.COM_SDK_GET_PAYNO_FAIL;
            }
            // optJSONObject gives null when data is missing or is not an object, and both cases
            // fail as having no order.
            JSONObject order = root.optJSONObject("data");
            if (order == null || !order.has("order")) {
                return ErrorCode.COM_SDK_GET_PAYNO_FAIL_NO_PAYNO;
            }
            if (!order.has("ext1")) {
                return ErrorCode.COM_SDK_GET_PAYNO_FAIL_NO_EXT1;
            }
            if (!order.has("ext2")) {
                return ErrorCode.COM_SDK_GET_PAYNO_FAIL_NO_EXT2;
            }
            if (!order.has("ext3")) {
                return ErrorCode.COM_SDK_GET_PAYNO_FAIL_NO_EXT3;
            }
            // Adds the order and the three ext values to payInfo under the ParamsNameTable keys
            // that the platform's pay reads.
            payInfo.put(ParamsNameTable.Pay_CommonSdkPayOrder, order.getString("order"));
            payInfo.put(ParamsNameTable.Pay_CommonSdkPayExt1, order.getString("ext1"));
            payInfo.put(ParamsNameTable.Pay_CommonSdkPayExt2, order.getString("ext2"));
            payInfo.put(ParamsNameTable.Pay_CommonSdkPayExt3, order.getString("ext3"));
            return 0;
        } catch (JSONException e) {
            // Unlike validateLogin, a parse error here is reported as an empty code.
            return ErrorCode.COM_SDK_GET_PAYNO_EMPTY_CODE_OR_EMPTY_OBJECT;
        } catch (IOException e) {
            return ErrorCode.COM_SDK_IO_EXCEPTION;
        } catch (Exception e) {
            return ErrorCode.COM_SDK_UNKNOWED_EXCEPTION;
        }
    }

    /**
     * From now on the backend may refuse an order for the pay limit.
     */
    public void doOpenPayLimit() {
        // Nothing in this class resets it, so it stays on for the life of the singleton.
        payLimitOpen = true;
    }

    /**
     * When the common login said the common layer shows its own views, it answers the game and
     * returns true; else false, and the platform answers.
     */
    public boolean doCheckAntiStaus() {
        // When the flag is set, the common layer answers the game itself with uid; otherwise the
        // caller is told to let the platform answer.
        if (!openPview) {
            return false;
        }
        Bundle data = new Bundle();
        data.putString("uid", uidS);
        CommCallGameManager.getInstance().getIc_checkAntiStatusCallBack().callBack(StatusCode.Do_Sdk_Check_Anti, "common sdk anti status", data);
        return true;
    }

    /**
     * Sends the role data and its event to the common backend.
     */
    public void doUploadUserData(final UserData userData) {
        // Built from userData.params on the caller's thread, with type added on the worker thread.
        // A failure is only logged and is never reported to the game.
        final JSONObject roleInfo = new JSONObject(userData.params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    roleInfo.put("type", String.valueOf(userData.type));
                    String content = request(QdConfig.UserRoleUrl, QdConfig.UserRoleUrl_backup, new JSONObject().put("roleInfo", roleInfo));
                    ObvifenLoggerHelper.debug(TAG, "upload user data result:" + content);
                } catch (Exception e) {
                    ObvifenLoggerHelper.error(TAG, "upload user data error:" + e);
                }
            }
        }).start();
    }

    public void doExitGame() {
        QdLooper.stopAllLooper();
    }

    /**
     * Posts jsonData with the app, SDK and device info added, signed with the common login.
     */
    private String request(String url, String backupUrl, JSONObject jsonData) throws JSONException, IOException {
        // Token and time are the values stored by validateLogin, and are empty after
        // LogoutSuccess.
        String time = QdConfig.get(QdConfig.Qd_ComSdk_Time);
        String token = QdConfig.get(QdConfig.Qd_ComSdk_Token);
        // The app, SDK and device info are added before data is serialised, so the ticket below
        // covers them too.
        jsonData.put("qdpackageInfo", new JSONObject(QdPlatInfo.getInstance().getAppPackageInfo()));
        jsonData.put("qdCommonSdkInfo", new JSONObject(QdPlatInfo.getInstance().getCommonSdkInfo()));
        jsonData.put("qdDeviceInfo", new JSONObject(QdDeviceInfo.getInstance().getDeviceInfo()));
        String data = jsonData.toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("comsdk_time", time);
        params.put("comsdk_token", token);
        params.put("data", data);
        // The ticket is the MD5 of the fields joined in a fixed order, for example
        // "comsdk_time=T&comsdk_token=K&data={...}&key=YOUR_COMSDK_KEY", so the backend must
        // rebuild exactly this string to check it.
        params.put("ticket", Md5.md5Digest("comsdk_time=" + time + "&comsdk_token=" + token + "&data=" + data + "&key=YOUR_COMSDK_KEY"));
        ObvifenLoggerHelper.HttpLog(TAG, url, params);
        // When the primary URL fails, the same signed params go to the backup URL.
        return HttpRequestUtil.doRequest(url, backupUrl, params);
    }
}
