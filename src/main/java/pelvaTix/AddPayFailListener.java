/*
 * Handles a failed pay-adding action: it logs the failure and the event's message, then sets
 * GameDialogs.loadSucceeded and isLoading to false. The success listener sets these same two
 * flags, with loadSucceeded set to true.
 */
package pelvaTix;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class AddPayFailListener implements IEventListener {
	final QQAddPayAction addPayAction;

	AddPayFailListener(QQAddPayAction action) {
		addPayAction = action;
	}

	public void performEvent(DorraNoEvent event) {
		// An unchecked cast, so an event of another type throws ClassCastException before either
		// flag changes.
		ActionEvent evt = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + evt.getMessage());
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}
}
