/*
 * Failure listener for player-name checks: marks the name unavailable and clears
 * GameDialogs.nameChecking, the pending flag set by PlayerNameValidateService.checkPlayerName.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class NameValidateFailListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		System.out.println("onNameValidateServiceFailed");
		GameDialogs.nameAvailable = false;
		GameDialogs.nameChecking = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
