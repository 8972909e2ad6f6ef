// Stand-in for the Lenovo push engine's content provider API: there is no push engine on the
// device, so no push task is accepted.
package com.lenovo.leos.push;

import android.content.Context;
import android.net.Uri;

public class ContentManagerApi {
	public static final Uri URI_CHANNEL = Uri.parse("content://com.lenovo.leos.push.provider/channel");

	/** type: 0 both, 1 broker, 2 LPS. */
	public static boolean addTodo(Context context, String sid, boolean onoff, int type) {
		return false;
	}

	public static boolean removeTodo(Context context, String sid, boolean onoff) {
		return false;
	}

	public static boolean setOnOff(Context context, String sid, boolean onoff) {
		return false;
	}
}
