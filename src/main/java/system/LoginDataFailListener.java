/*
 * Handles a failed login-data load. It logs the reason from the ActionEvent and clears
 * GameMain.loginOk and dataLoadDone.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameMain;

/**
 * 登录数据加载失败触发
 * 
 */
class LoginDataFailListener implements IEventListener {
	final LoginDataAction action;

	LoginDataFailListener(LoginDataAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {

		ActionEvent ae = (ActionEvent) arg0;

		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: "+ ae.getMessage());

		// Both flags are set after the cast and logging, so an argument that is not an ActionEvent
		// throws before either flag changes.
		GameMain.loginOk = false;
		GameMain.dataLoadDone = false;

	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
