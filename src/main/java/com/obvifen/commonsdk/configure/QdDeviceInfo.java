/*
 * Collects device attributes into a string map for reporting. getDeviceInfo calls each getter in
 * turn and then merges in the OAID read from MiitHelper's static field. The single instance comes
 * from getInstance(Context), which must run before getInstance() or that call throws
 * NullPointerException. The stored context is used for the connectivity, window and
 * shared-preference lookups. Several getters return fixed values such as "" or "default".
 * getComDevID lazily creates a persistent ID, an MD5 of a random UUID, stored under
 * "com_device_id".
 */
package com.obvifen.commonsdk.configure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.obvifen.commonsdk.msa.MiitHelper;
import com.obvifen.commonsdk.util.Md5;
import com.obvifen.commonsdk.util.SharedPreferencesUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QdDeviceInfo {

	private static final String TAG = QdDeviceInfo.class.getName();

	/**
	 * Set once by getInstance(Context) and never reset, so the first context passed is the one
	 * every later call uses.
	 */
	private static QdDeviceInfo instance = null;

	private boolean permissionCheckBoolean = false;
	private Context mContext = null;

	private QdDeviceInfo(Context context) {
		mContext = context;
	}

	/**
	 * 单例，未初始化时抛出NullPointerException
	 * @return
	 */
	public static QdDeviceInfo getInstance() {
		if (instance != null) {
			return instance;
		} else {
			Log.e(TAG, "QdDeviceInfo has not been initialized!");
			// Reached whenever getInstance(Context) has not yet run.
			throw new NullPointerException();
		}
	}

	/**
	 * 单例
	 * @return
	 */
	public static QdDeviceInfo getInstance(Context context) {
		// A later call with a different context keeps the existing instance and its original
		// context, and only logs.
		if (instance != null) {
			Log.e(TAG, "QdDeviceInfo has been initialized!");

		} else {
			instance = new QdDeviceInfo(context);
		}
		return instance;
	}

	public Map<String, String> getDeviceInfo() {
		Map<String, String> deviceInfo = new HashMap<String, String>();
		//操作系统
		deviceInfo.put("operate_system", "android");
		//机型
		deviceInfo.put("device_type", getDevType());
		//系统版本
		deviceInfo.put("system_version", getSystemVersion());
		//网络类型
		deviceInfo.put("network_type", getNetworkType());
		//手机IMEI
		deviceInfo.put("imei", getIMEI());
		//手机SN
		deviceInfo.put("serialnumber", getSerialNumber());
		//设备标识码
		deviceInfo.put("client_uuid", getDeviceId());
		//手机MAC
		deviceInfo.put("mac_addr", getLocalMacAddress());
		//模拟器
		deviceInfo.put("is_emulator", isEmulator());
		//运营商名称
		deviceInfo.put("operator_name", getOperatorName());
		//手机分辨率样例：1136*640
		deviceInfo.put("resolution", getPhoneResolution());
		//android_id
		deviceInfo.put("android_id", getAndroidId());
		//自定义机型
		deviceInfo.put("device_type_ex", getDevTypeEx());
		//手机号码
		deviceInfo.put("tel_num", getTel());
		// Merged last, so "oaid" is whatever MiitHelper.oaid holds at this moment, which is ""
		// until getObvifenOaid has stored a value.
		deviceInfo.putAll(QdDeviceInfo.getMSAInfo(mContext));
		return deviceInfo;
	}

	/**
	 * 获取Android系统版本号
	 * @return
	 */
	public static String getSystemVersion(){
		String systemVersion = Build.VERSION.RELEASE;
		// A null or empty release string is reported as "default", so this key never maps to null.
		if(null==systemVersion || systemVersion.equals("")){
			systemVersion = "default";
		}
		return systemVersion;
	}

	/**
	 * 获取当前设备机型
	 * @return
	 */
	public static String getDevType(){
		String devType = Build.MODEL;
		if(null==devType || devType.equals("")){
			devType = "default";
		}
		return devType;
	}

	/**
	 * 获取系统属性字段
	 * @return String
	 */
	public static String getProperty(String propName) {
		// Stays null when the class or method cannot be reached or the property yields null; any
		// Throwable is swallowed.
		String value = null;
		Class<?> c;
		try {
			// SystemProperties is a hidden platform class, so its static get(String) is reached by
			// reflection with a null receiver.
			c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			Object getObject = get.invoke(null, propName);
			if(getObject != null) {
				value = (String)getObject;
			}
		} catch (Throwable e) {
		}
		return value;
	}

	/**
	 * @param context application.Context
	 * @return msa info map(oaid)
	 */
	public static Map<String, String> getMSAInfo(Context context) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("oaid", MiitHelper.oaid);

		return map;
	}


	/**
	 * get string for map by key , if get null , return ""
	 * @param map	map in
	 * @param key	key in
	 * @return
	 */
	private static String getStringForMapByKey(Map<String, String> map, String key) {
		String value = "";

		// Returns "" for a null map, a missing key, or a key that maps to null.
		if (map != null && map.containsKey(key)) {
			if (map.get(key) != null) {
				value = map.get(key);
			}
		}

		return value;
	}

	/**
	 * 获取当前手机的网络类型
	 * @return
	 */
	public  String getNetworkType(){
		// "default" is returned when there is no active network, or when the network is neither
		// Wi-Fi nor mobile.
		String netType = "default";
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if(info != null){
			if(info.getType() == ConnectivityManager.TYPE_WIFI){
				netType = "wifi";
			}else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// The subtype picks the generation. For example, NETWORK_TYPE_HSPA gives "3g" and
				// NETWORK_TYPE_LTE gives "4g"; any other subtype falls through to the name check
				// below.
				int networkType = info.getSubtype();
				if(networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE
						|| networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
						|| networkType == TelephonyManager.NETWORK_TYPE_IDEN){
					netType = "2g";
				} else if(networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_B || networkType == TelephonyManager.NETWORK_TYPE_HSPA
						|| networkType == TelephonyManager.NETWORK_TYPE_HSPAP || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
						|| networkType == TelephonyManager.NETWORK_TYPE_EHRPD){
					netType = "3g";
				} else if(networkType == TelephonyManager.NETWORK_TYPE_LTE){
					netType = "4g";
				} else {
					String subName = info.getSubtypeName();
					if(subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA") || subName.equalsIgnoreCase("CDMA2000")){
						// This branch yields uppercase "3G", while the subtype branch above yields
						// lowercase "3g".
						netType = "3G";
					} else if(!subName.equals("")&&subName!=null){
						netType = subName;
					}
				}
			}

		}
		return netType;
	}

	public String getPhoneResolution(){
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Formatted as width*height; for example, 1080 and 2340 give "1080*2340".
		return width+"*"+height;
	}
	public String getLocalMacAddress(){
		return "";
	}
	public String getDeviceId(){
		return "";
	}
	public String getIMEI(){
		return "";
	}
	public String getOperatorName(){
		return "default";
	}

	/**
	 * 设置机型扩展
	 * @return
	 */
	public static String getDevTypeEx(){
		String MODEL;
		// Model, manufacturer and brand each fall back to "default" on their own. For example,
		// model "M1", manufacturer "X" and an empty brand give "M1|X|default".
		if(Build.MODEL == null || Build.MODEL.equals("")){
			MODEL = "default";
		}else {
			MODEL = Build.MODEL;
		}
		String MANUFACTURER;
		if(Build.MANUFACTURER == null || Build.MANUFACTURER.equals("")){
			MANUFACTURER = "default";
		} else {
			MANUFACTURER = Build.MANUFACTURER;
		}
		String BRAND;
		if(Build.BRAND == null || Build.BRAND.equals("")){
			BRAND = "default";
		} else {
			BRAND = Build.BRAND;
		}
		return MODEL+"|"+MANUFACTURER+"|"+BRAND;
	}
	public String getTel(){
		return "default";
	}
	public String isEmulator(){ return "0" ;}

	public static String getSerialNumber() {
		return "";
	}
	public String getAndroidId(){
		return "default";
	}

	/**
	 * Returns "default" when there is no context or any exception occurs; otherwise it returns the
	 * stored ID, creating it on the first call.
	 */
	public String getComDevID() {
		String uuid = "default";
		try {
			if (mContext == null)
				return uuid;
			uuid = (String) SharedPreferencesUtils.get(mContext,
					"com_device_id", "");
			// Once stored, the same value is returned on every later call for as long as the
			// preference entry exists.
			if (!TextUtils.isEmpty(uuid))
				return uuid;
			// nothing stored yet, generate and save
			uuid = Md5.md5Digest(createUUID());
			// Saved before returning, so the next call finds it and does not generate a new ID.
			SharedPreferencesUtils.put(mContext, "com_device_id", uuid);
		} catch (Exception e) {
			e.printStackTrace();
			return "default";
		}
		return uuid;
	}

	private String createUUID() {
		return UUID.randomUUID().toString();
	}


}
