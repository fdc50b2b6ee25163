/*
 * Activity base class that logs its onCreate, onStart, onResume and startActivity calls at error
 * level. It logs only when ComSDKPlatform.isTargetActivity reports this instance as the target,
 * and otherwise logs that the step was skipped. The superclass call always runs first, so the
 * check affects logging only.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class JHqdazzleActivity extends Activity {

	public JHqdazzleActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (istarget("onCreate")) {
			Log.e("obvifenActivity", "onCreate");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (istarget("onStart")) {
			Log.e("obvifenActivity", "onStart");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (istarget("onResume")) {
			Log.e("obvifenActivity", "onResume");
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (istarget("startActivity")) {
			Log.e("obvifenActivity", "startActivity");
		}
	}

	/**
	 * Returns the platform check's answer unchanged; the argument is used only in the skip
	 * message.
	 */
	private boolean istarget(String activity) {
		boolean istarget = ComSDKPlatform.isTargetActivity(this);

		if (!istarget) {
			Log.e("obvifenActivity", activity + " not do because is not targetActivity");
		}

		return istarget;
	}

	public JHqdazzleActivity(int i) {
	}

}
