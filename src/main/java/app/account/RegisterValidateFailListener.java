/*
 * Failure listener wired into UsernameAvailableService: after printing a message it marks the
 * username unavailable and clears usernameChecking, the pending flag that checkUsername set.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

/**
 * 注册验证失败
 */
final class RegisterValidateFailListener implements IEventListener {
	@Override
	public void performEvent(DorraNoEvent event) {
		System.out.println("验证失败");
		GameDialogs.usernameAvailable = false;
		GameDialogs.usernameChecking = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
