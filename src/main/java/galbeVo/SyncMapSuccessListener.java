/*
 * Success callback for SyncMapAction: it hands the event to ActionResultHandler with code 0, logs,
 * then clears mapRequestPending.
 */
package galbeVo;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.WorldMapScene;

class SyncMapSuccessListener implements IEventListener {
	final SyncMapAction action;

	SyncMapSuccessListener(SyncMapAction file) {
		action = file;
	}

	public void performEvent(DorraNoEvent e) {
		ActionResultHandler.getInstance().handleActionResult(e, 0);
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append("成功").toString());
		// This also clears a flag raised by a pending RequestMapAction, since sync never sets it.
		WorldMapScene.mapRequestPending = false;
	}

	public void postPerformEvent(DorraNoEvent e) {
	}

	public void prePerformEvent(DorraNoEvent e) {
	}
}
