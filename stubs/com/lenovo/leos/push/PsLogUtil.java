// Stand-in for the Lenovo push SDK's log helper: debug logging is off and messages go to logcat.
package com.lenovo.leos.push;

import android.content.Context;
import android.util.Log;

public class PsLogUtil {
	public static int getDebugLevel(Context context) {
		return 0;
	}

	public static void appendMessage(Context context, String tag, String message) {
		Log.d(tag, message);
	}
}
