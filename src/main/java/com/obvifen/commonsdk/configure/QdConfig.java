/*
 * Holds the backend endpoint strings and an in-memory string store keyed by names such as
 * Qd_ComSdk_Token and Qd_ComSdk_Time. The endpoints are public, mutable statics, each paired with
 * a _backup field for the same path. The stored values last only as long as the process.
 */
package com.obvifen.commonsdk.configure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Common backend addresses and the common login state (comtoken and comtime) of this process.
 */
public class QdConfig {

    public static final String Qd_ComSdk_Time = "Qd_ComSdk_Time";
    public static final String Qd_ComSdk_Token = "Qd_ComSdk_Token";

    public static String UserValidateUrl = "http://api.comsdk.example/api/user/validate.php";
    public static String UserValidateUrl_backup = "http://backup.comsdk.example/api/user/validate.php";
    public static String PayOrderUrl = "http://api.comsdk.example/api/pay/order.php";
    public static String PayOrderUrl_backup = "http://backup.comsdk.example/api/pay/order.php";
    public static String UserRoleUrl = "http://api.comsdk.example/api/user/role.php";
    public static String UserRoleUrl_backup = "http://backup.comsdk.example/api/user/role.php";
    public static String UserPhoneUrl = "http://api.comsdk.example/api/user/phone.php";
    public static String UserPhoneUrl_backup = "http://backup.comsdk.example/api/user/phone.php";

    /**
     * ConcurrentHashMap rejects null keys and values, so put turns a null value into "" and get
     * turns an absent key into ""; a null key still throws.
     */
    private static final Map<String, String> values = new ConcurrentHashMap<String, String>();

    /**
     * The stored value, "" when there is none.
     */
    public static String get(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public static void put(String key, String value) {
        values.put(key, value != null ? value : "");
    }
}
