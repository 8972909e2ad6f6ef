/*
 * Success listener wired into UsernameAvailableService: marks the username available, clears
 * usernameChecking, and reports a count event to CloudAnalytic with REGISTER and REGISTER_ACCOUNT
 * and a final argument of 1.
 */
package app.account;

import com.dorrano.analytic.CloudAnalytic;
import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 注册验证成功
 */
final class RegisterValidateSuccessListener implements IEventListener {
	@Override
	public void performEvent(DorraNoEvent event) {
		System.out.println("验证成功");
		GameDialogs.usernameAvailable = true;
		GameDialogs.usernameChecking = false;
		CloudAnalytic.instance().trackEvent(GameActivity.instance, "count", "REGISTER", "REGISTER_ACCOUNT", "", "", "", "", 1);
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
