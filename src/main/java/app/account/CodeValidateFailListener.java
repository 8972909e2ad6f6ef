/*
 * Failure listener for code-availability checks: marks the code unavailable and clears
 * registerReady, the pending flag raised by CodeValidateService.checkCode.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class CodeValidateFailListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		System.out.println("onCodeValidateServiceFailed");
		GameDialogs.codeAvailable = false;
				GameDialogs.registerReady = false;

	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
