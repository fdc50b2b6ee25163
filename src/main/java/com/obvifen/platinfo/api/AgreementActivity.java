/*
 * Gates the start of the app's main activity behind a user-agreement dialog. onCreate reads three
 * platform-info values and then either shows the dialog or goes straight to the activity named by
 * the MAIN_ACTIVITY_NAME manifest meta-data. On agreement, the dialog callback records consent in
 * shared preferences and continues. On refusal, it either ends the process or continues anyway,
 * depending on the exitAfterRefused value.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obvifen.channel.utils.ComLoginHelper;
import com.obvifen.channel.utils.ProtocolDialog;
import com.obvifen.commonsdk.QdPlatInfo;

public class AgreementActivity extends Activity {
	private	Activity mActivity;
	/**
	 * Defaults to "true", but onCreate overwrites it with the platform-info value before the
	 * dialog can call back.
	 */
	private String isExitAfterRefused = "true";
	private String agreeUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        String isShowNotice = QdPlatInfo.getInstance(this).getPlatInfoValue("SHOW_PROTOCOL_DIALOG");// 是否展示协议窗口
        isExitAfterRefused = QdPlatInfo.getInstance(this).getPlatInfoValue("exitAfterRefused");	// 是否拒绝退出
        agreeUrl = QdPlatInfo.getInstance(this).getPlatInfoValue("AgreeUrl"); // 自定义用户协议网址
        
        // Only the exact string "1" shows the dialog; any other value skips straight to the main
        // activity.
        if(isShowNotice.equals("1")){
        	showProtocolDialog();
        }else{
        	jump2GameActivity();
        }
        
	}
	
	
	private void showProtocolDialog() {
		// A non-empty AgreeUrl picks the custom-URL dialog; null or empty falls back to the dialog
		// keyed by app id and ditch id.
		if(agreeUrl != null && !agreeUrl.equals("")){
			ComLoginHelper.getInstance().showProtocolDialog4CustomUrl(mActivity, agreeUrl, mCallback);
		}else{
			String commAppid = QdPlatInfo.getCommAppid(mActivity);
			String ditchId = QdPlatInfo.getInstance(mActivity).getDitchId();
			ComLoginHelper.getInstance().showProtocolDialog(mActivity, commAppid, ditchId, mCallback);
		}
	}
	
	
	private final ProtocolDialog.IProtocolDialogCallback mCallback = new ProtocolDialog.IProtocolDialogCallback() {
		@Override
		public void onConfirm() {
			// 记录用户已同意协议
			SharedPreferences mSharedPrefs = getSharedPreferences("QdCommonSdk", Context.MODE_PRIVATE);
			mSharedPrefs.edit().putBoolean("qd_common_protocol_agree", true).apply();
			
			jump2GameActivity();
		
		}
		@Override
		public void onCancel() {
			// Only the exact string "true" exits: finish closes this screen and System.exit(0)
			// then ends the whole process.
			if(isExitAfterRefused.equals("true")){
				finish();
				System.exit(0);
			}else{
				jump2GameActivity();
			}
		}
	};
	
	private void jump2GameActivity() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// The class name is read from application meta-data, so the target activity is chosen
			// by the manifest and not by code.
			Class myCls = Class.forName(appInfo.metaData.getString("MAIN_ACTIVITY_NAME"));
			startActivity(new Intent(this, myCls));
		} catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		// finish runs whether or not the start succeeded, so a failed lookup closes this activity
		// with nothing started after it.
		finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
