/*
 * Reads device, operating-system and app facts from telephony and Wi-Fi services, Build fields,
 * secure settings, the package manager and a config file, and returns them as strings. Every
 * method is static and keeps no state. A device id falls back from IMEI to serial number to Wi-Fi
 * MAC, and getDeviceidType names which source would be chosen. Values that cannot be read come
 * back as null or as a placeholder string.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * PsDeviceInfo 设备信息
 * 
 * @hide SDK
 */
public class PsDeviceInfo {
	// 获取IMEI信息，需要配置权限android.permission.READ_PHONE_STATE才有效
	private static String getImeiAddr(Context context) {
		// The IMEI is uppercased when present, for example "a1000b" becomes "A1000B". A null
		// passes through and triggers the caller's fallback.
		String imeiAddr=null;
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imeiAddr=tm.getDeviceId();
		
		if(imeiAddr!=null){
			imeiAddr=imeiAddr.toUpperCase();
		}
		
		return imeiAddr;
	}
	
	private static String getSnAddr(Context context) {
		// On SDK_INT 8 or lower this returns null, which sends callers on to the MAC address.
		// Above that, Build.SERIAL is returned as is and may be "unknown".
		String snAddr = null;
		if (android.os.Build.VERSION.SDK_INT <= 8 )
			return snAddr;
		snAddr = android.os.Build.SERIAL;
		return snAddr;
	}
	
	private static String getMacAddr(Context context){
		String macAddr=null;
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		macAddr=wifiInfo==null?null:wifiInfo.getMacAddress();
		// Colons are stripped, so for example "00:11:22:aa:bb:cc" becomes "001122aabbcc". If wifiInfo
		// or the MAC is null, null is returned.
		if(macAddr!=null)
			macAddr=macAddr.replace(":","");
		
		return macAddr;
	}
	
	/**
	 * Returns "imei" when an IMEI exists, otherwise "sn" when a serial is non-null, otherwise
	 * "mac". The MAC itself is never read here.
	 */
	public static String getDeviceidType(Context context){
		String type="imei";
		String deviceId = getImeiAddr(context);
		if(deviceId==null){
			deviceId = getSnAddr(context);
			if(deviceId != null)
				return "sn";
			type="mac";
		}
		return type;
	}
	
	/**
	 * 获取设备唯一标识
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		// A serial equal to "unknown", compared ignoring case, counts as absent. The result is
		// still null when no MAC can be read.
		String deviceId = getImeiAddr(context);
		if(deviceId==null){
			deviceId = getSnAddr(context);
			if(deviceId == null || deviceId.equalsIgnoreCase("unknown"))	
				deviceId = getMacAddr(context);
		}
		return deviceId;
	}

	/**
	 * 从设备获取国际移动用户识别码（IMSI：International Mobile Subscriber Identification Number），唯一识别是哪个SIM卡。
	 * @return
	 */
	public static String getSubscriberId(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		// StringBuilder.append turns a null subscriber id into the text "null", so this method
		// never returns null.
		String subscribeId = new StringBuilder().append(tm.getSubscriberId()).toString();
		return subscribeId;
	}
	/**
	 * 根据IMSI获取设备所在的运营商
	 * @return 
	 * 运营商代码
	 * MCC+MNC(mobile country code + mobile network code)
	 * 中国移动:46000 46002 46007
	 * 中国联通:46001 46006 46009
	 * 中国电信:46003 46011
	 */
	public static String getSimOperator(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		// This uses the same null-to-"null" conversion as getSubscriberId.
		String sourceMark = new StringBuilder().append(tm.getSimOperator()).toString();
		return sourceMark;
	}
	/**
	 * 获取手机的生产厂商名称
	 * @param context
	 * @return
	 */
	public static String getDeviceVendor(Context context){
		String manufacturer = Build.MANUFACTURER;
		return manufacturer;
	}

	public static String getDeviceBrand(Context context){
		String brand = Build.BRAND;
		return brand;
	}
	/**
	 * 手机的型号名称
	 * @param context
	 * @return
	 */
	public static String getDeviceModel(Context context){
		String model = Build.MODEL;
		return model;
	}
	/**
	 * 操作系统名称
	 * @param context
	 * @return
	 */
	public static String getOsName(Context context){
		String osName = "Android";
		return osName;
	}
	/**
	 * android id是Android系统生成的一个64位的字符串。
	 * 第一次设备启动的时候随机生成的。之后会缓存起来不会改变他的，除非恢复出厂设置。
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context){
		String android_id = Settings.Secure.getString(context.getContentResolver(), 
				Settings.Secure.ANDROID_ID);
		return android_id;
	}

	/**
	 * Android系统版本号
	 * @param context
	 * @return
	 */
	public static String getOsVersion(Context context){
		String version = Build.VERSION.RELEASE;
		return version;
	}
	/**
	 * Android系统SDK版本号
	 * @param context
	 * @return
	 */
	public static String getOsSdkVersion(Context context){
		String sdk = Build.VERSION.SDK;
		return sdk;
	}
	/**
	 * 操作系统数字的版本号
	 * @param context
	 * @return
	 */
	public static String getOsApiLevel(Context context){
		String level = Build.VERSION.RELEASE;
		return level;
	}
	/**
	 * 操作系统的版本号，由型号、指纹和基带版本组成
	 * @param context
	 * @return
	 */
	public static String getFirmwareVersion(Context context){
		// Example: model "X", fingerprint "F" and radio "R" produce "X_F_R".
		String build = Build.MODEL+"_";
		build=build+Build.FINGERPRINT+"_";
		build=build+Build.RADIO;
		return build;
	}
	/**
	 * LEOS平台操作系统的版本号，取自Build.DISPLAY
	 * @param context
	 * @return
	 */
	public static String getLeosApiLevel(Context context){
		String display = Build.DISPLAY;
		return display;
	}
	
	/**
	 * 设备为客户端应用程序包名称+客户端应用程序版本号
	 * @param context
	 * @return
	 */
	public static String getSource(Context context){
		String packageName=context.getPackageName();
		PackageManager packageManager=context.getPackageManager();
		
		String versionName = "unknown";
		try{
			// Lookup failures are swallowed and leave "unknown". For example, package "a.b" at
			// version "1.2" gives "android:a.b-1.2".
			versionName=packageManager.getPackageInfo(packageName,0).versionName;
		}catch(Exception e){
		}
		String source="android:"+packageName+"-"+versionName;
		
		return source;
	}
	
	/**
	 * 设备设置的语言，如：zh-CN  
	 * @param context
	 * @return
	 */
	public static String getLanguage(Context context){
		Configuration config = context.getResources().getConfiguration(); 
		// Locale.toString joins language and country with an underscore, so "zh_CN" becomes
		// "zh-CN".
		String language = config.locale.toString().replace('_', '-');  
		return language;
	}

	public static String getDeviceCategory(Context context){
		return "unknown";
	}
	
	public static String getDeviceFamily(Context context){
		return "unknown";
	}
	
	public static String getAppstoreVersion(Context context){
		String versionName = "unknown";
		try{
			// If that package is not installed, the lookup throws, the exception is ignored, and
			// "unknown" is returned.
			PackageInfo pkinfo = context.getPackageManager().getPackageInfo("com.lenovo.leos.appstore", 0);
			versionName = pkinfo.versionName;
		}catch(Exception e){
		}
		return versionName;
	}
	
	public static String getLeosVersion(Context context){
		String result = null;
		try{
			// Each line containing "operating" overwrites result with the text after its first
			// comma, so the last such line wins. A line without a comma is kept whole. A missing
			// or unreadable file leaves result null.
			BufferedReader reader = new BufferedReader(new FileReader("/etc/version.conf"), 1024);
			try{
				String line = null;
				while ((line = reader.readLine()) != null) {
					if(line.indexOf("operating") != -1)
						result = line.substring(line.indexOf(',') + 1, line.length());
				}
			}finally{
				reader.close();
			}
		}catch(IOException e){
			
		}
		if(result == null)
			return "unkown";
		else{
			// Keeps three characters of the text after the first colon. For example, "os:4.0.3"
			// gives "4.0".
			String[] subResult = result.split(":");
			return subResult[1].substring(0, 3);
		}
	}
}
