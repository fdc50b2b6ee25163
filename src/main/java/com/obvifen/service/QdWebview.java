/*
 * Shows a URL in a full-screen WebView activity: start puts the URL into the launching Intent, and
 * onCreate reads it back and loads it.
 */
package com.obvifen.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class QdWebview extends Activity {

  private static final String EXTRA_URL = "url";

  // title及两个开关目前唯一的调用方传 "" 和 false，暂不使用
  public static void start(Context context, String url, String title, boolean b1, boolean b2) {
    Intent intent = new Intent(context, QdWebview.class);
    intent.putExtra(EXTRA_URL, url);
    // Starting an activity from a non-Activity context requires NEW_TASK, or startActivity throws.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
    // browser app.
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
  }
}
