/*
 * Handles a failed request to help speed up a friend's building. It shows and logs the server
 * message, marks the speed-up as done on the friend's building logic and calls its failure hook.
 * It then resets the action's help state and redraws the friend scene when one exists.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;

/**
 * 帮助建筑升级，服务器错误处理
 * 
 */
class HelpBuildingUpFailListener implements IEventListener {
	final HelpBuildingUpAction action;

	HelpBuildingUpFailListener(HelpBuildingUpAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {

		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		// speedUpDone is set before onSpeedUpFailed is called, so the hook runs with the flag
		// already true.
		action.friendPlayerBuildingLogic.speedUpDone = true;
		action.friendPlayerBuildingLogic.onSpeedUpFailed();

		// 重置好友身上的帮助
		action.resetHelpArr();
		// The redraw runs only when a friend scene exists; with friendScene null it is skipped.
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
