/*
 * Success listener for player-name checks: marks the name available, clears the nameChecking flag
 * that checkPlayerName raised, and prints a marker line.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class NameValidateSuccessListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		GameDialogs.nameAvailable = true;
		GameDialogs.nameChecking = false;
		System.out.println("onNameValidateServiceSuccess");
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
