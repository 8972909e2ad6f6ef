/*
 * Failure callback for RequestMapAction: it logs the reason, tells the menu scene to forget the
 * areas that were requested, and clears mapRequestPending.
 */
package galbeVo;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameMain;
import gameEngine.WorldMapScene;

class RequestMapFailListener implements IEventListener {

	final RequestMapAction action;

	RequestMapFailListener(RequestMapAction file) {
		action = file;
	}

	@Override
	public void performEvent(DorraNoEvent e) {
		ActionEvent event = (ActionEvent) e;
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append("失败").toString());
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append(" 失败原因: ").append(event.getMessage())
				.toString());
		// areaUids comes from the action's field, which doRequestMapAction sets before it posts
		// the runnable, so the field is filled by the time this runs.
		GameMain.menuScene.forgetAreas(action.areaUids);
		WorldMapScene.mapRequestPending = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent e) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent e) {
	}

}
