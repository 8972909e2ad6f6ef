// Stand-in for another company's SNS service (com.dorrano.social): no network is reached; every request
// calls exactly one of its listener's methods back.
package com.dorrano.social;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;

import com.dorrano.social.services.FeedObject;
import com.dorrano.social.services.MessageObject;
import com.dorrano.social.services.UserInfo;

public class SocialContainer {
	public interface XRequestListener {
		void onCancel();

		void onComplete(Object result);

		void onException(Exception e);
	}

	public interface XDialogListener {
		void onCancel();

		void onComplete(Bundle values);

		void onException(Exception e);
	}

	private static final SocialContainer instance = new SocialContainer();

	public static SocialContainer instance() {
		return instance;
	}

	/** No SNS is connected. */
	public boolean netStatus() {
		return false;
	}

	/** Without an SNS the friends list is empty. */
	public void getFriendsListInfo(XRequestListener l, int state) {
		if (l != null) l.onComplete(new ArrayList<UserInfo>());
	}

	public void postFeed(String uid, FeedObject feed, XRequestListener l, int state) {
		unavailable(l);
	}

	public void getCurrentUserProfile(XRequestListener l, int state) {
		unavailable(l);
	}

	public void sendMessage(String uid, MessageObject message, XRequestListener l, int state) {
		unavailable(l);
	}

	public void getUserProfiles(String uid, XRequestListener l, int state) {
		unavailable(l);
	}

	public void loginToSns(Activity activity, XDialogListener l, int type) {
		if (l != null) l.onCancel();
	}

	private static void unavailable(XRequestListener l) {
		if (l != null) l.onException(new UnsupportedOperationException("no SNS connected"));
	}
}
