/*
 * Handles a failed post-login data load. It clears sceneDirty on the current scene, then logs the
 * reason carried by the ActionEvent.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameMain;

/**
 * 登录后数据加载失败触发
 * 
 */
class LoginAfterDataFailListener implements IEventListener {
	final LoginAfterDataAction action;

	LoginAfterDataFailListener(LoginAfterDataAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {

		// sceneDirty is cleared before the cast, so it is reset even when the event is not an
		// ActionEvent and the cast throws.
		GameMain.currentScene.sceneDirty = false;

		ActionEvent ae = (ActionEvent) arg0;

		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: "
				+ ae.getMessage());
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
