/*
 * On a failed daily prize request, logs the reason from the ActionEvent and marks GameDialogs
 * loading as finished and unsuccessful. It shows no message to the player.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class DailyPrizeFailListener implements IEventListener {

	final DailyPrizeAction action;

	DailyPrizeFailListener(DailyPrizeAction DailyPrizeAction) {
		action = DailyPrizeAction;
	}

	public void performEvent(DorraNoEvent event) {

		// The cast assumes the failure event is an ActionEvent; any other type throws
		// ClassCastException.
		final ActionEvent ev = (ActionEvent) event;
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: "
				+ ev.getMessage());
		
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
