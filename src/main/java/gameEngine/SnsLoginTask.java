/*
 * Runnable that starts an SNS login through SocialContainer with the stored login type,
 * GameActivity.instance and a new SocialDialogListener. Any exception is printed and not rethrown.
 */
package gameEngine;

import com.dorrano.social.SocialContainer;

import app.social.SocialDialogListener;

class SnsLoginTask implements Runnable {
	final GameActivity activity;
	final int snsLoginType;

	SnsLoginTask(GameActivity activity, int type) {
		this.activity = activity;
		this.snsLoginType = type;
	}

	@Override
	public void run() {
		try {
			SocialContainer.instance().loginToSns(GameActivity.instance,
					new SocialDialogListener(), snsLoginType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
