/*
 * Handles a successful login-prize action. ActionResultHandler processes the event and the class
 * name is logged. Then GameDialogs.loadSucceeded is set true and isLoading false, so waiting code
 * sees a finished, successful request.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

//Success Listener
class LoginPrizeSuccessListener implements IEventListener {
	final LoginPrizeAction loginPrizeAction;

	LoginPrizeSuccessListener(LoginPrizeAction loginPrizeAction) {
		this.loginPrizeAction = loginPrizeAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
