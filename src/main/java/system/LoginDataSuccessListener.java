/*
 * Applies a successful login-data response through ActionResultHandler with mode 0 and logs it. It
 * then sets GameMain.loginOk to true and dataLoadDone to false.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

/**
 * 登录数据加载成功触发
 * 
 */
class LoginDataSuccessListener implements IEventListener {
	final LoginDataAction action;

	LoginDataSuccessListener(LoginDataAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {

		ActionResultHandler.getInstance().handleActionResult(arg0, 0);

		System.out.println(this.getClass().getName() + "成功");
		
		// The flags are written only after handleActionResult returns, so an exception there
		// leaves both as they were.
		GameMain.loginOk = true;
		GameMain.dataLoadDone = false;

		

	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
