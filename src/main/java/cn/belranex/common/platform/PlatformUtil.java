/*
 * Takes the part after the underscore in an "a_b" style platform address; blank input gives null,
 * and any other shape throws.
 */
package cn.belranex.common.platform;

import cn.belranex.common.util.StringUtil;

/**
 * 平台帮助
 */
public class PlatformUtil {

	public static String getPlatformAddress(String platformAddress) {
		if (StringUtil.isBlank(platformAddress)) {
			return null;
		}
		String[] info = platformAddress.split("_");
		// Exactly two parts are required: "x_y" and "_y" give "y", while "x", "x_" and "x_y_z"
		// throw, because split drops trailing empty parts.
		if (info.length != 2) {
			throw new RuntimeException("平台platformAddress信息错误" + platformAddress);
		}
		return platformAddress.split("_")[1];
	}

}
