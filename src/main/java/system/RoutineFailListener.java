/*
 * On a failed routine request, stores the failure message in GameDialogs and logs it. It leaves
 * loadSucceeded and isLoading untouched, matching doRoutineAction, which starts no loading.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class RoutineFailListener implements IEventListener {

	final RoutineAction action;

	RoutineFailListener(RoutineAction action) {
		this.action = action;
	}

	public void performEvent(DorraNoEvent event) {
		// The cast assumes the failure event is an ActionEvent.
		final ActionEvent ev = (ActionEvent) event;
		GameDialogs.setMessage((ev.getMessage()));

		System.out.println(this.getClass().getName() + "  周期Action失败!!!!");
		System.out.println(this.getClass().getName() + " 失败原因: "
				+ ev.getMessage());

	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
