/*
 * Handles a failed time sync. It shows the failure message through GameDialogs.setMessage, logs
 * it, and clears WorldMap2.timeSyncFlag and timeSyncPending.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

/**
 * 时间同步失败触发
 * 
 */
class SyncTimeFailListener implements IEventListener {
	final SyncTimeAction action;

	SyncTimeFailListener(SyncTimeAction action) {
		this.action = action;
	}
	
	@Override
	public void performEvent(DorraNoEvent arg0) {
		
		ActionEvent ae = (ActionEvent) arg0;
		GameDialogs.setMessage(ae.getMessage());

		System.out.println(this.getClass().getName() + "  获取时间失败!!!!");
		System.out.println(this.getClass().getName() + " 失败原因: "	+ ae.getMessage());
		
		// Both static flags are cleared only after the message is set and logged, so a
		// non-ActionEvent argument throws before either changes.
		WorldMap2.timeSyncFlag = false;
		WorldMap2.timeSyncPending = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

	
}
