/*
 * Holds the two service endpoints and builds the chat page URL, whose query string carries the
 * same signed parameters the status check sends.
 */
package com.obvifen.service;

import com.obvifen.service.utils.QdHttpReq;

import java.util.HashMap;
import java.util.Map;

class QdUrlEnvSet {

  private static String URL_GET_SER_NUMBER = "http://sdk.support.example/api/get_qq.php";
  private static String URL_CHECK_SWITCH = "http://sdk.support.example/api/check_status.php";

  /**
   * sign is the md5 of gameid, platformid, ditchid and key in that order and is added last. The
   * result is the base endpoint, "?", then genUrlString's rendering of the parameters.
   */
  static String genChatPageURL() {
    Map<String, String> params = new HashMap<String, String>();
    String _gameid = QdUserInfo.output(params, "gameid", "gameid");
    String _platformid = QdUserInfo.output(params, "pid", "platformid");
    String _ditchid = QdUserInfo.output(params, "ditchid", "ditchid");
    String _key = QdUserInfo.output("key");
    QdUserInfo.output(params, "sdkver", "SdkVersion");
    String sign = QdHttpReq.md5(_gameid + _platformid + _ditchid + _key);
    params.put("sign", sign);
    return URL_GET_SER_NUMBER + "?" + QdHttpReq.genUrlString(params);
  }

  static String getStatusUrl() {
    return URL_CHECK_SWITCH;
  }
}
