/*
 * On a failed MAC sync, only logs the reason from the ActionEvent and leaves the GameDialogs flags
 * unchanged, since doSyncMacAction starts no loading.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

class SyncMacFailListener implements IEventListener {

	final SyncMacAction action;

	SyncMacFailListener(SyncMacAction syncmacaction) {
		action = syncmacaction;
	}
	
	public void performEvent(DorraNoEvent event) {

		// The cast assumes an ActionEvent.
		final ActionEvent ev = (ActionEvent) event;
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: "
				+ ev.getMessage());


	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
