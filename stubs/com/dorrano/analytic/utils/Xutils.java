// Stand-in for another company's analytics helper (com.dorrano.analytic.utils).
package com.dorrano.analytic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Xutils {
	/** The app id from the manifest meta-data DORRANO_GAME_APPID, or "". */
	public static String getGameAppId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object id = info.metaData == null ? null : info.metaData.get("DORRANO_GAME_APPID");
			return id == null ? "" : id.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
