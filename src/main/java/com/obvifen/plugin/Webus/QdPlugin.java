/*
 * Plugin descriptor for the Webus module: it reports the name "Webus", type 32 and a version
 * string. When login is about to start, it forwards a stored status bundle to the binder callback.
 * The other lifecycle and game-event hooks either log their parameters, defer to the base class,
 * or do nothing. onCreate only logs its parameters and keeps none of its arguments.
 */
package com.obvifen.plugin.Webus;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.IPlugin;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

import java.util.Map;

public class QdPlugin extends IPlugin {
  public static String TAG = QdPlugin.class.getName();
  private static Activity mContext = null;
  private static BinderLayer mBinder = null;
  private static String gameId;
  private static String platformId;
  private static String ditchId;
  private static String gameKey;
  /**
   * When non-null, preLogin sends this bundle to the binder callback with code 1200 and result 0.
   */
  private static Bundle checkWebusStatusResultBundle = null;

  @Override
  public String getName() {
    return "Webus";
  }

  @Override
  public int getType() {
    return 32;
  }

  @Override
  public String getVersion() {
    return "V4.0.0";
  }

  @Override
  public String getDescription() {
    // Appends the version, giving "Obvifen Web User Service Module V4.0.0".
    return "Obvifen Web User Service Module " + getVersion();
  }

  @Override
  public void onCreate(Activity activity, BinderLayer binder, Map<String, String> params) {
    ObvifenLoggerHelper.info(TAG, "call onCreate with params:" + params);
  }


  @Override
  public void preLogin() {
    super.preLogin();
    ObvifenLoggerHelper.info(TAG, "call preLogin");
    // Nothing in this class clears the bundle, so every preLogin call sends it again.
    if (checkWebusStatusResultBundle != null) {
      ObvifenLoggerHelper.info(TAG, "preLogin callback checkWebusStatusResultBundle:" + checkWebusStatusResultBundle);
      mBinder.callback.commonCallFunc(1200, 0, "", checkWebusStatusResultBundle);
    }
  }


  /**
   * Copies each entry as a string extra; an empty map yields an empty bundle.
   */
  public static Bundle mapToBundle(Map<String, String> params) {
    Bundle bundle = new Bundle();
    for (String key : params.keySet()) {
      bundle.putString(key, params.get(key));
    }
    return bundle;
  }


  @Override
  public void onCreateRole(Map<String, Object> params) {
    super.onCreateRole(params);
  }

  @Override
  public void onEnterServer(Map<String, Object> params) {

  }

  @Override
  public void onLevelUp(Map<String, Object> params) {
    super.onLevelUp(params);
  }


  @Override
  public void onWebus(Map<String, Object> params) {
    // Calling params.toString() needs a non-null map, unlike the string concatenation in onCreate,
    // which would print "null".
    ObvifenLoggerHelper.info(TAG, "call onWebus with params:" + params.toString());
  }

  private void showQuesPage(Map<String, Object> params) {

  }

  private void showChatPage(Map<String, Object> params) {
    ObvifenLoggerHelper.info(TAG, "showChatPage");
  }

  private void showSVIPPage(Map<String, Object> params) {

  }

  private void showChatView(Map<String, Object> stringObjectMap) {

  }

  @Override
  public void onDestroy() {

  }


  @Override
  public void logout() {
  }

}
