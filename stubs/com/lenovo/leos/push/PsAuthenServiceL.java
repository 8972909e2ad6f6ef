// Stand-in for the Lenovo ID sign-in service of the Lenovo push SDK: no Lenovo account service is
// reachable here, so every sign-in request is answered at once with a failure.
package com.lenovo.leos.push;

import android.content.Context;

public class PsAuthenServiceL {
	public interface OnAuthenListener {
		void onFinished(boolean success, String data);
	}

	public static String mErrorCode = "";
	public static String mErrorString = "";

	/** Never signed in (2 would mean online). */
	public static int getStatus(Context context) {
		return 0;
	}

	/** Reports the failure to the listener before returning. */
	public static void getStData(Context context, String realmId, OnAuthenListener listener, boolean renew) {
		mErrorCode = "unavailable";
		mErrorString = "Lenovo ID sign-in is not available";
		listener.onFinished(false, null);
	}
}
