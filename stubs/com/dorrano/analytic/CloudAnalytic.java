// Stand-in for another company's analytics service (com.dorrano.analytic): records nothing, never throws.
package com.dorrano.analytic;

import android.content.Context;
import android.util.Log;

import com.dorrano.analytic.user.UserField;

public class CloudAnalytic {
	private static final CloudAnalytic instance = new CloudAnalytic();

	public static CloudAnalytic instance() {
		return instance;
	}

	public void trackEvent(Context context, String type, String category, String action, String label,
			String a, String b, String c, int value) {
		log("event " + category + "/" + action + " " + value);
	}

	public void setReportUid(Context context, String uid) {
		log("uid " + uid);
	}

	public void trackUserEvent(Context context, UserField field) {
		log("user event " + (field == null ? null : field.getEvent()));
	}

	public void trackTutorialService(Context context, String function, int index, String name, String tutorial) {
		log("tutorial " + index + " " + name);
	}

	public void stopHeartbeatSrvice() {
		log("heartbeat stopped");
	}

	private static void log(String s) {
		try {
			Log.d("CloudAnalytic", s);
		} catch (RuntimeException e) {
			// no Android log outside the device
		}
	}
}
