/*
 * Shows the protocol dialog for a URL, or confirms at once without any UI when the app's
 * preferences already record that the user agreed.
 */
package com.obvifen.channel.utils;

import android.app.Activity;
import android.content.Context;

public class ComLoginHelper {
	private static final String PROTOCOL_URL = "http://sdk.support.example/protocol/index.html?appid=%s&ditchid=%s";
	private static ComLoginHelper instance;

	public static ComLoginHelper getInstance() {
		if (instance == null) {
			instance = new ComLoginHelper();
		}
		return instance;
	}

	// 默认协议页
	public void showProtocolDialog(Activity activity, String commAppid, String ditchId, ProtocolDialog.IProtocolDialogCallback callback) {
		// Fills the protocol URL with commAppid first and ditchId second.
		showProtocolDialog4CustomUrl(activity, String.format(PROTOCOL_URL, commAppid, ditchId), callback);
	}

	// 已同意过协议则直接确认，不再弹窗
	public void showProtocolDialog4CustomUrl(Activity activity, String url, ProtocolDialog.IProtocolDialogCallback callback) {
		// The flag is read from the private "QdCommonSdk" preferences and is false when it is
		// absent, so until it is set the dialog is shown each time.
		if (activity.getSharedPreferences("QdCommonSdk", Context.MODE_PRIVATE).getBoolean("qd_common_protocol_agree", false)) {
			callback.onConfirm();
			return;
		}
		new ProtocolDialog(activity, url, callback).show();
	}
}
