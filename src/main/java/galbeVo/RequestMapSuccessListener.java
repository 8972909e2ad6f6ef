/*
 * Success callback for RequestMapAction: it logs, passes the event to ActionResultHandler with
 * code 0, logs again and clears mapRequestPending. Unlike the trade and island listeners, it
 * touches no GameDialogs flag.
 */
package galbeVo;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.WorldMapScene;

class RequestMapSuccessListener implements IEventListener {
	final RequestMapAction action;

	RequestMapSuccessListener(RequestMapAction file) {
		action = file;
	}

	@Override
	public void performEvent(DorraNoEvent e) {
		System.out.println("开始反射");
		ActionResultHandler.getInstance().handleActionResult(e, 0);
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append("成功").toString());
		// The flag is cleared only after handling, so it stays raised while the result is applied.
		WorldMapScene.mapRequestPending = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent e) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent e) {
	}
}
