/*
 * Public entry point for the service. initCore stores the user info and starts the switch check.
 * getStatus maps the check to 2 while not ready, 1 when on and 0 when off. startChatPage opens the
 * chat page in a web view only when the check is ready and on; otherwise a toast explains why.
 */
package com.obvifen.service;

import android.content.Context;
import android.widget.Toast;

public class QdServiceSdk {
  /**
   * The two toasts tell apart "feature not open" (ready but off) and "still initializing" (not
   * ready).
   */
  private boolean decideNext(Context mContext) {
    if (QdCheckStatus.getReadyStatus()) {
      if (QdCheckStatus.getSwitchStatus())
        return true;
      else {
        Toast.makeText(mContext, "功能未开放，请稍后再试~", Toast.LENGTH_SHORT).show();
        return false;
      }
    } else {
      Toast.makeText(mContext, "功能初始化中，请稍后再试~", Toast.LENGTH_SHORT).show();
      return false;
    }
  }

  // 初始化插件，并开始请求开关状态
  public void initCore(Context mContext, String platformid, String ditchid) {
    QdUserInfo.setContext(mContext, platformid, ditchid);
    QdCheckStatus.startChecking(mContext);
  }

  // 检测开关状态
  public int getStatus() {
    if (!QdCheckStatus.getReadyStatus())
      return 2;
    else if (QdCheckStatus.getSwitchStatus())
      return 1;
    else return 0;
  }

  public void startChatPage(Context mContext) {
    if (!decideNext(mContext))
      return;
    String url = QdUrlEnvSet.genChatPageURL();
    QdWebview.start(mContext, url, "", false, false);
  }

}
