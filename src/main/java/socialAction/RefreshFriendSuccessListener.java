/*
 * Handles a successful friend-list fetch. The event is passed to the shared ActionResultHandler
 * with argument 0 and success is logged. GameDialogs is then marked as finished loading with
 * success.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * 拉取好友
 * 
 */
class RefreshFriendSuccessListener implements IEventListener {
	final RefreshFriendAction action;

	RefreshFriendSuccessListener(RefreshFriendAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {

		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		// These flags are set after handleActionResult returns, so success is reported only once
		// the reply has been handled.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
