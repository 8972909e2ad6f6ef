/*
 * Handles a successful help-speed-up reply. The shared result handler processes the event, then
 * the friend's building logic gets a prosperity of 30, refreshes its anchor, flags the help limit
 * as reached and clears the speed-up flag. The action's help state is then reset and the friend
 * scene redrawn.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

/**
 * 帮助建筑升级成功
 * 
 */
class HelpBuildingUpSuccessListener implements IEventListener {
	final HelpBuildingUpAction action;

	HelpBuildingUpSuccessListener(HelpBuildingUpAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");

		// speedUpDone ends up false here but true in the fail listener, so the two outcomes leave
		// the building logic in opposite states.
		action.friendPlayerBuildingLogic.prosperity = 30;
		action.friendPlayerBuildingLogic.getAnchorC();
		action.friendPlayerBuildingLogic.helpLimitReached = true;
		action.friendPlayerBuildingLogic.speedUpDone = false;

		// 重置好友身上的帮助
        action.resetHelpArr();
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
