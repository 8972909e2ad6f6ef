// Stand-in for the Lenovo push SDK's server directory: no Lenovo server is known here, so every
// lookup finds none.
package com.lenovo.leos.push;

import android.content.Context;

import java.util.Vector;

public class PsServerInfo {
	private static final String NO_SERVER = "no Lenovo server configured";

	public static String queryServerUrl(Context context, String sid) {
		return null;
	}

	public static Vector<String> queryServerUrlV(Context context, String sid) {
		return null;
	}

	public static String getLastError() {
		return NO_SERVER;
	}
}
