/*
 * Failure callback for CollectResAction: it logs the class name and the server's message, then
 * marks the shared GameDialogs flags as failed and no longer loading.
 */
package galbeVo;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class CollectResFailListener implements IEventListener {
	final CollectResAction action;

	CollectResFailListener(CollectResAction file) {
		action = file;
	}

	public void performEvent(DorraNoEvent e) {
		// Any event that is not an ActionEvent throws ClassCastException here.
		ActionEvent event = (ActionEvent) e;
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append("失败").toString());
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append(" 失败原因: ").append(event.getMessage())
				.toString());
		// loadSucceeded is set before isLoading is cleared, the same order the success listener
		// uses.
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent e) {
	}

	public void prePerformEvent(DorraNoEvent e) {
	}
}
