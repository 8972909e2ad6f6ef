/*
 * Handles a successful login-time prize claim. It applies the result through ActionResultHandler
 * with mode 0, prints that the prize was claimed, then ends GameDialogs loading as succeeded.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * 登录奖励领取成功触发
 * 
 */
class LoginTimePrizeSuccessListener implements IEventListener {
	final LoginTimePrizeAction action;

	LoginTimePrizeSuccessListener(LoginTimePrizeAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionResultHandler.getInstance().handleActionResult(arg0, 0);
		System.out.println("奖励被领取了");
		
		// The flags are reached only if handleActionResult returns normally.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}
