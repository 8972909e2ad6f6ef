/*
 * Handles a failed login. It passes the failure message to GameDialogs.setMessage, logs it twice,
 * and ends the dialog loading state as failed.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

/**
 * 登录失败触发
 *
 */
class LoginFailListener implements IEventListener {
	final LoginAction action;

	LoginFailListener(LoginAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionEvent ae = (ActionEvent) arg0;
		// Unlike most fail listeners here, the reason goes to the dialog and is not just printed
		// to the console.
		GameDialogs.setMessage( ae.getMessage());
		System.out.println(this.getClass().getName() + " 失败!!!!");
		System.out.println(this.getClass().getName() + " 失败原因: "+ ae.getMessage());

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
