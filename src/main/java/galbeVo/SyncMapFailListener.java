/*
 * Failure callback for SyncMapAction: it logs the class name and the reason, then clears
 * WorldMapScene.mapRequestPending.
 */
package galbeVo;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.WorldMapScene;

class SyncMapFailListener implements IEventListener {
	final SyncMapAction action;

	SyncMapFailListener(SyncMapAction file) {
		action = file;
	}

	public void performEvent(DorraNoEvent e) {
		ActionEvent event = (ActionEvent) e;
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append("失败").toString());
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append(" 失败原因: ").append(event.getMessage())
				.toString());
		// doSyncMapAction never sets this flag, so a sync failure also clears a flag that
		// doRequestMapAction raised.
		WorldMapScene.mapRequestPending = false;
	}

	public void postPerformEvent(DorraNoEvent e) {
	}

	public void prePerformEvent(DorraNoEvent e) {
	}

}
