// Stand-in for the Lenovo push SDK's ticket service: no Lenovo account service is reachable
// here, so there is never a ticket and never a signed-in state.
package com.lenovo.leos.push;

import android.content.Context;

public class PsAuthenService {
	/** No ticket for any realm. */
	public static String getStData(Context context, String realm, boolean renew) {
		return null;
	}

	/** Never signed in (2 would mean online). */
	public static int getStatus(Context context) {
		return 0;
	}
}
