/*
 * Headless fragment that receives the result of a permission request made with code 666. It sorts
 * each permission into granted, denied but askable, or permanently denied, and warns the user if
 * any were not granted. It then removes itself and runs the callback passed to init, so init must
 * be called before the result arrives. The classification map is static and shared by every
 * instance.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PerFragment extends Fragment {
	/**
	 * Codes: 0 granted, 1 denied but can be asked again, 2 denied with no further prompts; cleared
	 * at the start of each result.
	 */
	private static Map<String, Integer> mPermissionMap = new HashMap<String, Integer>();
	private static int count = 0;
	private boolean isForce = true; // 为true时，点击确定后跳转到权限设置页
	private Runnable callback = null; // 权限处理完成后的回调

	public void init(Runnable callback, boolean isForce) { // 接收回调
		this.callback = callback;
		this.isForce = isForce;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 获取权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Other request codes are ignored, so neither the dialog nor the callback runs for them.
		case 666:
			boolean[] showRequestPermissionRationale = new boolean[permissions.length];
			for (int i = 0; i < permissions.length; i++) {
				// Rationale flags are collected in the same order as permissions, before the
				// overload below removes this fragment.
				showRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
			}
			onRequestPermissionsResult(permissions, grantResults, showRequestPermissionRationale);
			break;
		}

	}

	// 判断权限的死活
	void onRequestPermissionsResult(String[] permissions, int[] grantResults, boolean[] showRequestPermissionRationale) {
		mPermissionMap.clear(); // 只看本次请求的结果
		for (int i = 0, len = permissions.length; i < len; i++) {
			String permission = permissions[i];
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {// 没有权限
				// A denial with rationale false means the system will not prompt again. Example:
				// CAMERA denied with rationale true maps to 1, and with false maps to 2.
				if (showRequestPermissionRationale[i]) {
					mPermissionMap.put(permission, 1);// 被拒绝，但仍可再次询问
				} else {
					mPermissionMap.put(permission, 2);// 被拒绝，且不会再询问
				}
			} else {
				mPermissionMap.put(permission, 0);// 拥有权限
			}
		}

		// The break means at most one dialog is shown, however many permissions are missing.
		for (String key : mPermissionMap.keySet()) {
			if (mPermissionMap.get(key) != 0) {
				// 只要有一个没有权限，我就弹出警告对话框
				showWarningDialog();
				break;
			}
		}

		// Removal is committed before the callback runs, while the dialog shown above stays on the
		// activity.
		getFragmentManager().beginTransaction().remove(this).commit();

		callback.run();
	}

	// 有权限未被授予时，显示该对话框
	private void showWarningDialog() {
		// the fragment is removed before OK is clicked, so the activity is kept here
		final Activity activity = getActivity();
		new AlertDialog.Builder(activity)
				.setTitle("警告！")
				.setMessage("请前往设置->应用->权限中打开相关权限，部分功能可能无法正常运行！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() { // 确定按钮的逻辑
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.e("wutest", "click");
								// With isForce false, the OK button only dismisses the dialog.
								if (isForce) {
									jumpToSetting(activity);
								}
							}
						}).show();
	}
	
	private void jumpToSetting(Activity activity) {
		Log.e("wutest", "jump permission");
		JumpPermissionManagementHelper.GoToSetting(activity);
		
	}

}
