/*
 * Answers fixed parameter names for the service's requests. The platform and ditch ids come from
 * setContext, while game id, key and SDK version are read from plat info through the stored
 * context, so setContext must run first. An unknown name yields null.
 */
package com.obvifen.service;

import android.content.Context;

import com.obvifen.commonsdk.QdPlatInfo;

import java.util.Map;

class QdUserInfo {

  private static Context mContext;
  private static String platformid;
  private static String ditchid;

  static void setContext(Context context, String _platformid, String _ditchid) {
    mContext = context;
    platformid = _platformid;
    ditchid = _ditchid;
  }

  // 将name对应的值以paramKey放入params，并返回该值
  static String output(Map<String, String> params, String paramKey, String name) {
    String value = output(name);
    // A null value is stored as it is, so the caller's map may hold null.
    params.put(paramKey, value);
    return value;
  }

  static String output(String name) {
    if (name.equals("platformid"))
      return platformid;
    if (name.equals("ditchid"))
      return ditchid;
    if (name.equals("gameid"))
      return platInfo("GAME_ID");
    if (name.equals("key"))
      return platInfo("GAME_KEY");
    if (name.equals("SdkVersion"))
      return platInfo("SDK_VERSION");
    // Names are case-sensitive, so "sdkversion" also falls through to null.
    return null;
  }

  private static String platInfo(String key) {
    return QdPlatInfo.getInstance(mContext).getPlatInfoValue(key);
  }
}
