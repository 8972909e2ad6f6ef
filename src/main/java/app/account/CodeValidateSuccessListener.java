/*
 * Success listener for code-availability checks: sets GameDialogs.codeAvailable to true, clears
 * registerReady, the pending flag checkCode raised, then prints a marker.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class CodeValidateSuccessListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		GameDialogs.codeAvailable = true;
			GameDialogs.registerReady = false;
		System.out.println("onCodeValidateSuccess");
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
