/*
 * Logs a failed activity sync with the reason from the ActionEvent. It sets no dialog or scene
 * flags, so nothing else changes on failure.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

/**
 * 活动同步失败触发
 *
 */
class SyncActivityFailListener implements IEventListener {
	final SyncActivityAction action;

	SyncActivityFailListener(SyncActivityAction action) {
		this.action = action;
	}
	
	@Override
	public void performEvent(DorraNoEvent arg0) {
		// Any event that is not an ActionEvent throws ClassCastException here.
		ActionEvent ae = (ActionEvent)arg0;
		System.out.println(this.getClass().getName()+"失败");
		System.out.println(this.getClass().getName()+" 失败原因: "+ae.getMessage());
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
