/*
 * Looks up the OAID and stores it in the static oaid field that QdDeviceInfo reads. It tries
 * DeviceIdentifier first and falls back to the asynchronous DeviceID lookup. Every path, including
 * errors and unsupported devices, ends with callback.success.
 */
package com.obvifen.commonsdk.msa;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MiitHelper {

	public static String oaid = "";

	private static final String TAG = MiitHelper.class.getSimpleName();

	/**
	 * 获取QdazzleOaid，无论成功与否都会回调success
	 * @param context Application context
	 * @param callback MsaCallback
	 */
	public static void getObvifenOaid(Context context, final MsaCallback callback) {

		// 注册设备标识
		DeviceIdentifier.register((Application) context.getApplicationContext());

		if (DeviceID.supportedOAID(context)) {

			// oaid不为空则从DeviceIdentifier获取
			String oaid = DeviceIdentifier.getOAID(context);
			if (oaid != null && !oaid.equals("")) {
				MiitHelper.oaid = oaid;
				callback.success();
			}
			else {
				// 从msa获取
				DeviceID.getOAID(context, new IGetter() {
					@Override
					public void onOAIDGetComplete(String s) {
						MiitHelper.oaid = s;
						callback.success();
					}

					@Override
					public void onOAIDGetError(Exception e) {
						// On error, oaid keeps its previous value, which is "" if it was never
						// set.
						callback.success();
					}
				});
			}
		}
		else {
			Log.e(TAG, "该设备不支持oaid");
			callback.success();
		}
	}
}
