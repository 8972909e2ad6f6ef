/*
 * Success callback for MoveIslandAction: it hands the event to ActionResultHandler with code 0,
 * logs, then sets loadSucceeded and clears isLoading in GameDialogs.
 */
package galbeVo;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class MoveIslandSuccessListener implements IEventListener {

	final MoveIslandAction action;

	MoveIslandSuccessListener(MoveIslandAction file) {
		action = file;
	}

	public void performEvent(DorraNoEvent e) {
		// The result is handled before the shared flags change, within the same call.
		ActionResultHandler.getInstance().handleActionResult(e, 0);
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append("成功").toString());
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent e) {
	}

	public void prePerformEvent(DorraNoEvent e) {
	}
}
