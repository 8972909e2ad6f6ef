/*
 * Handles a failed steal-resource request. The server message is shown through GameDialogs and
 * logged, then the friend's building logic refreshes its anchor, clears stealDone and sets
 * stealLimitReached. Finally the action's steal state is reset and the friend scene is redrawn
 * when one exists.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;

/**
 * 偷取资源错误信息处理
 * 
 */
class StealResourceFailListener implements IEventListener {
	final StealResourceAction action;

	StealResourceFailListener(StealResourceAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: "
				+ ae.getMessage());
		action.friendPlayerBuildingLogic.getAnchorB();
		action.friendPlayerBuildingLogic.stealDone = false;
		action.friendPlayerBuildingLogic.stealLimitReached = true;
		// The reset comes after the building-logic flags change and before the redraw, so the
		// frame is drawn with both updates in place.
		action.resetStealArr();
		if (GameMain.friendScene != null) {
			GameMain.friendScene.renderFrame();
		}
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
