/*
 * Opens the system app-details settings page for the calling app, where the user can change its
 * permissions.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class JumpPermissionManagementHelper {

	// 跳转到本应用的设置页
	public static void GoToSetting(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
