/*
 * Asks a server whether a feature switch is on, retries on failure, and exposes the outcome
 * through static flags. startChecking builds signed request parameters, creates a Handler and a
 * retry task, then calls updateStatus. Each attempt either fails fast when there is no network, or
 * runs the HTTP request on a new thread and parses the "status" field into isOn. isReady also
 * turns true once attempts run out, so "ready" means the checking finished, not that it succeeded;
 * isOn then keeps its earlier value.
 */
package com.obvifen.service;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.obvifen.service.utils.QdHttpReq;
import com.obvifen.service.utils.QdMakeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class QdCheckStatus {

  private static String TAG = QdCheckStatus.class.getSimpleName();
  /**
   * Resolved once, when the class initializes.
   */
  private static final String URL = QdUrlEnvSet.getStatusUrl(); //用于请求开关状态的地址
  private static final int TOT = 3; //总共尝试询问的次数
  private static boolean isOn = false; //开关状态
  private static boolean isReady = false; //是否已经收到初始化结果
  /**
   * Starts at TOT - 1 = 2, and each attempt decrements it once on either failure path. That allows
   * at most two attempts, logged as times 1 and 2, before isReady is forced true.
   */
  private static int count = TOT - 1; //剩余可尝试询问的次数，每次请求count--，直到为0放弃
  private static int interval = 1000; //如果某次询问失败，间隔多久后再次询问
  private static String ret = null; //服务器返回的结果
  private static Handler handler = null; //handler，用于发送返回的相关消息
  private static Runnable runnable = null;
  private static Context mContext;

  private static Map<String, String> msgParams = null;

  static boolean getReadyStatus() {
    return isReady;
  }

  static boolean getSwitchStatus() {
    return isOn;
  }

  // 将isOn设置为status
  static void setStatus(boolean status) {
    isOn = status;
    // Any explicit set also marks the check as ready, so decideNext stops showing the
    // "initializing" toast.
    isReady = true;
  }

  static void startChecking(Context context) {

    //做一些初始化工作
    QdMakeLog.d(TAG, "Webus Switch: start asking");
    mContext = context;
    msgParams = new HashMap<String, String>();
    String _gameid = QdUserInfo.output(msgParams, "gameid", "gameid");
    String _platformid = QdUserInfo.output(msgParams, "pid", "platformid");
    String _ditchid = QdUserInfo.output(msgParams, "ditchid", "ditchid");
    String _key = QdUserInfo.output("key");
    QdUserInfo.output(msgParams, "sdkver", "SdkVersion");
    // The sign is the md5 of gameid, platformid, ditchid and key concatenated in that order, the
    // same scheme genChatPageURL uses.
    String sign = QdHttpReq.md5(_gameid + _platformid + _ditchid + _key);
    msgParams.put("sign", sign);
    // Created with no explicit looper, so it binds to the calling thread's looper; startChecking
    // must run on a thread that has one, and retries come back to that thread.
    handler = new Handler() {
      // The success message carries no data and triggers no work beyond the base class.
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
      }
    };
    //失败后重试时执行的任务
    runnable = new Runnable() {
      @Override
      public void run() {
        updateStatus();
      }
    };

    //启动一次尝试
    try {
      // Only exceptions thrown synchronously are caught here; failures inside the worker thread go
      // to that thread's own catch.
      updateStatus();
    } catch (Exception e) {
      e.printStackTrace();
      QdMakeLog.e(TAG, e.toString());
    }
  }

  static void updateStatus() {

    //处理request，以及解析retval的结果
    QdMakeLog.d(TAG, "Webus Switch: make request at time " + (TOT - count));

    //检测网络情况
    if (!QdHttpReq.isNetworkConnected(mContext)) {
      QdMakeLog.e(TAG, "Webus Switch: network error");
      // A connectivity failure uses up an attempt just as a failed request does.
      if (--count > 0) //与请求失败一样计入次数，稍后再试
        handler.postDelayed(runnable, interval);
      else
        isReady = true;
      return;
    }

    //开始发送请求
    if (Build.VERSION.SDK_INT > 9) {
      // permitAll lifts StrictMode restrictions for the calling thread, while the request itself
      // runs on the separate thread started below.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }
    new Thread(new Runnable() {
      @Override
      public void run() {

        try {
          count--; //请求次数-1
          ret = QdHttpReq.doRequest(URL, msgParams); //尝试请求，然后直接设置好ret的结果
          QdMakeLog.d(TAG, "get result: " + ret);
          // The switch is on only when the trimmed "status" equals "1": " 1 " gives true, while
          // "0" gives false. Non-JSON or a missing field throws and goes to the retry branch.
          isOn = new JSONObject(ret).getString("status").trim().equals("1"); //解析Json并更新相关设置
          isReady = true;
          Message msg = new Message();
          handler.sendMessage(msg);
        } catch (Exception e) {
          QdMakeLog.e(TAG, e.toString());
          // count was already decremented at the top of this attempt, so this compares the
          // attempts still left.
          if (count > 0) {
            QdMakeLog.d(TAG, "Webus Switch: previous request fail, retry at time " + (TOT - count));
            handler.postDelayed(runnable, interval);
          } else {
            isReady = true;
          }
        }

      }
    }).start();
  }
}
