/*
 * Static helpers for the service layer: MD5 hashing, a network connectivity check, and form
 * requests and query strings built by HttpRequestUtil.
 */
package com.obvifen.service.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvifen.commonsdk.HttpRequest.HttpRequestUtil;
import com.obvifen.commonsdk.util.Md5;

import java.util.Map;

public class QdHttpReq {

  public static String md5(String text) {
    // Delegates to Md5, so the result is lower-case hex of the UTF-8 bytes.
    return Md5.md5Digest(text);
  }

  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when no network is active, which counts as not connected.
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  // 以表单POST请求url，失败时抛出异常
  public static String doRequest(String url, Map<String, String> params) throws Exception {
    return HttpRequestUtil.doRequest(url, "", params);
  }

  // 生成 k=v&k=v 形式的参数串（URL编码）
  public static String genUrlString(Map<String, String> params) {
    return HttpRequestUtil.formString(params);
  }

}
