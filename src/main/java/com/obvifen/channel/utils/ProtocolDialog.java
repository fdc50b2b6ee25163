/*
 * A dialog that cannot be cancelled, loads a URL in a WebView and reports the user's choice
 * through IProtocolDialogCallback. The layout, background and listeners are all set up in
 * onCreate. A progress bar follows the page load. The back control moves only within the WebView's
 * history. The agree and cancel buttons both dismiss the dialog before they call back.
 */
package com.obvifen.channel.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obvifen.protocol_libs.R;

public class ProtocolDialog extends Dialog {
	private final String mUrl;
	private final IProtocolDialogCallback mCallback;

	public interface IProtocolDialogCallback {
		void onConfirm();

		void onCancel();
	}

	public ProtocolDialog(Context context, String url, IProtocolDialogCallback callback) {
		super(context);
		mUrl = url;
		mCallback = callback;
		setCancelable(false); // 只能通过同意/拒绝关闭
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qd_common_protocol_dialog);

		// The orientation is read once, at creation, to pick the landscape or the portrait
		// background.
		boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		findViewById(R.id.obvifen_common_protocol_content_ly).setBackgroundResource(
				landscape ? R.drawable.qd_common_protocol_dialog_l_bg : R.drawable.qd_common_protocol_dialog_p_bg);

		final ProgressBar bar = findViewById(R.id.obvifen_common_protocol_content_bar);
		final WebView web = findViewById(R.id.obvifen_common_protocol_content_web);
		// The bar is shown when a page starts and hidden when it finishes, including pages reached
		// by links inside the WebView.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
			}
		});
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// Hides the bar at 100 percent, so either client may be the one that hides it.
				bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		web.loadUrl(mUrl);

		findViewById(R.id.obvifen_common_protocol_back_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back only when the WebView has history; on the first page the click does
				// nothing, and it never closes the dialog.
				if (web.canGoBack()) {
					web.goBack();
				}
			}
		});
		findViewById(R.id.obvifen_common_protocol_agree_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so whatever the callback
				// starts comes after the dialog has closed.
				dismiss();
				mCallback.onConfirm();
			}
		});
		findViewById(R.id.obvifen_common_protocol_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mCallback.onCancel();
			}
		});
	}
}
