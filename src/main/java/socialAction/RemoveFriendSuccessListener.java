/*
 * Handles a successful remove-friend reply. The event is passed to the shared ActionResultHandler
 * with argument 0 and success is logged. GameDialogs is then marked as finished loading with
 * success.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * 删除好友成功
 * 
 */
class RemoveFriendSuccessListener implements IEventListener {
	final RemoveFriendAction action;

	RemoveFriendSuccessListener(RemoveFriendAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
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
