/*
 * Sends a phone number for the current common user to the phone endpoint. The request carries the
 * package, common SDK and device info maps and is signed with an MD5 ticket. The method returns
 * the server's "code" as a string, or "false" if any step fails.
 */
package com.obvifen.commonsdk.HttpRequest;

import android.util.Log;

import com.obvifen.commonsdk.Function.CommonManger;
import com.obvifen.commonsdk.QdLogger;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.configure.QdDeviceInfo;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.commonsdk.util.Md5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest {

    private static String TAG = DeviceRequest.class.getName();

    /**
     * Returns the response "code" as a string on success, else "false".
     */
    public String doRequestSendPhoneNum(String phone) {
        String status = "false";
        String time = QdConfig.get(QdConfig.Qd_ComSdk_Time);
        String token = QdConfig.get(QdConfig.Qd_ComSdk_Token);
        // A null uidS becomes an empty string, so the userInfo map always holds a name value.
        String commonUserName = CommonManger.uidS != null ? CommonManger.uidS : "";

        Map<String, String> qdPackageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
        Map<String, String> qdCommonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
        Map<String, String> qdDeviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();

        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("commonPlatUserName", commonUserName);
        userInfo.put("phoneNumber", phone);

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("qdpackageInfo", new JSONObject(qdPackageInfo));
            jsonData.put("qdCommonSdkInfo", new JSONObject(qdCommonSdkInfo));
            jsonData.put("qdDeviceInfo", new JSONObject(qdDeviceInfo));
            jsonData.put("userInfo", new JSONObject(userInfo));
        }catch (JSONException e){
            Log.e("commReal","PutPeopleString error");
            e.printStackTrace();
            return status;
        }

        // The fields are signed in this fixed order: comsdk_time, comsdk_token, data, then key.
        // The "data" parameter below sends the same jsonData serialisation that was signed here.
        String signText = "comsdk_time=" + time + "&comsdk_token=" + token + "&data=" + jsonData.toString() + "&key=YOUR_COMSDK_KEY";
        String ticket = Md5.md5Digest(signText);

        Map<String, String> params = new HashMap<>();
        params.put("comsdk_time",time);
        params.put("comsdk_token",token);
        params.put("data",jsonData.toString());
        params.put("ticket",ticket);

        Log.i("testYY","ticket: " + ticket);
        String content = status;
        try {
            // Both the primary and the backup URL are passed to doRequest.
            content = HttpRequestUtil.doRequest(QdConfig.UserPhoneUrl,QdConfig.UserPhoneUrl_backup, params);
            ObvifenLoggerHelper.HttpLog(TAG,QdConfig.UserPhoneUrl,params);
            ObvifenLoggerHelper.debug(TAG, "status:" + content);

            Log.i("testYY","request:  " + content);

            // A response that is not JSON, or that has no "code" key, throws an exception; the
            // catch block then returns "false".
            JSONObject root = new JSONObject(content);

            if (root.get("code") == null) {
                QdLogger.e(TAG, "http require phoneNum result is null!");
                return status;
            }
            // The code is converted with toString, so a numeric 0 becomes "0".
            content = root.get("code").toString();

        } catch (Exception e) {
            Log.e("testYY","http require phoneNum error");
            QdLogger.e(TAG, "http require phoneNum error!");
            e.printStackTrace();
            return status;
        }
        return content != null ? content : status;
    }
}
