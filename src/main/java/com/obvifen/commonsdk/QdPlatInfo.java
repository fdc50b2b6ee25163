/*
 * Loads a properties file bundled in the app's assets into one shared instance and serves its
 * values as trimmed strings, with "" for any missing key. The first getInstance(Context) call
 * reads the file; later calls of either getInstance return that same object, so the no-argument
 * form throws until a Context version has run. The remaining methods build string maps from these
 * values, and from the package manager's name and version data, for callers that pass them on.
 */
package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The plat-info settings that ship in assets (qd_platinfo.properties), read once per process.
 */
public class QdPlatInfo {

    private static final String TAG = QdPlatInfo.class.getName();
    private static final String PLAT_INFO_FILE = "qd_platinfo.properties";

    private static QdPlatInfo instance = null;

    private final Context mContext;
    private final Properties platInfo = new Properties();

    private QdPlatInfo(Context context) {
        // Keeping the application context means the singleton never holds on to the activity that
        // was passed in.
        mContext = context.getApplicationContext();
        try {
            InputStream in = mContext.getAssets().open(PLAT_INFO_FILE);
            platInfo.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            in.close();
        } catch (IOException e) {
            // A missing or unreadable file is only logged: the instance still exists with no
            // properties, so every lookup then returns "".
            QdLogger.e(TAG, "read " + PLAT_INFO_FILE + " error: " + e);
        }
    }

    /**
     * Synchronized so two threads calling first at the same time still read the file once; the
     * Context given on later calls is ignored.
     */
    public static synchronized QdPlatInfo getInstance(Context context) {
        if (instance == null) {
            instance = new QdPlatInfo(context);
        }
        return instance;
    }

    /**
     * Needs a prior getInstance(Context).
     */
    public static QdPlatInfo getInstance() {
        if (instance == null) {
            throw new NullPointerException("QdPlatInfo has not been initialized!");
        }
        return instance;
    }

    /**
     * The value of key, "" when the file lacks it.
     */
    public String getPlatInfoValue(String key) {
        // Trimming drops stray trailing spaces, so a line "GAME_ID=12 " yields "12".
        return platInfo.getProperty(key, "").trim();
    }

    /**
     * Every value of the file, for the plug-ins.
     */
    public Map<String, String> getPlatInfoMap() {
        Map<String, String> values = new HashMap<String, String>();
        // stringPropertyNames yields each key once, and each value goes through getPlatInfoValue,
        // so the map holds trimmed values.
        for (String key : platInfo.stringPropertyNames()) {
            values.put(key, getPlatInfoValue(key));
        }
        return values;
    }

    public static String getCommAppid(Context context) {
        return getInstance(context).getPlatInfoValue("COMM_APPID");
    }

    public String getDitchId() {
        return getPlatInfoValue("DITCH_ID");
    }

    public Map<String, String> getAppPackageInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("package_name", mContext.getPackageName());
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // String.valueOf writes the text "null" when the package has no version name.
            info.put("version_name", String.valueOf(packageInfo.versionName));
            info.put("version_code", String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, the returned map holds only package_name.
            QdLogger.e(TAG, "package info not found");
        }
        return info;
    }

    public Map<String, String> getCommonSdkInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("comm_appid", getPlatInfoValue("COMM_APPID"));
        info.put("platform_id", getPlatInfoValue("PLATFORM_ID"));
        info.put("ditch_id", getDitchId());
        info.put("game_id", getPlatInfoValue("GAME_ID"));
        info.put("sdk_version", getPlatInfoValue("SDK_VERSION"));
        return info;
    }
}
