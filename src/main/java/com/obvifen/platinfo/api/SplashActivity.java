/*
 * Splash screen with a white background that opens AgreementActivity when the splash stops, then
 * finishes itself so back navigation does not return to it.
 */
package com.obvifen.platinfo.api;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity  {
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this, AgreementActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

}
