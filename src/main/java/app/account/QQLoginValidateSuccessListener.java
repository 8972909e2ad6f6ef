/*
 * Success listener for the uid/sid login validation: prints a marker, sets
 * GameDialogs.loadSucceeded to true and clears isLoading.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class QQLoginValidateSuccessListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		System.out.println("onQQLoginValidateServiceSuccess");
		GameDialogs.loadSucceeded=true;
		GameDialogs.isLoading=false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
