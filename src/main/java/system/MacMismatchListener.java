/*
 * After a routine sync, applies the result with mode 1. Once the current scene's loop has run for
 * at least 30 seconds, it compares GameMain.deviceId with the MAC stored in the user profile. On a
 * mismatch it shows a message, sets the view state to 0, and stops the active scene's loop.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ActionResultHandler;

/**
 * 例行同步成功触发，检查帐号是否在其他设备登录
 */
class MacMismatchListener implements IEventListener {

	final RoutineAction action;

	MacMismatchListener(RoutineAction action){
		this.action = action;
	}
	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionResultHandler.getInstance().handleActionResult(arg0, 1);

		// Example: a loop started 10000 ms ago skips the check; one started 30000 ms or more ago
		// runs it.
		if (System.currentTimeMillis() - GameMain.currentScene.loopStartTime >= 30000L) {

			if (!GameMain.deviceId
					.equals(GameMain.getInstance().userProfile.getMac())) {
				GameDialogs.setMessage("帐号异地登录", 4);
				GameMain.getInstance().setViewState(0);
				GameMain.activeScene.loopRunning = false;
				return;
			}
		}
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
