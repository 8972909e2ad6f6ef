/*
 * Handles a successful add-friend reply by passing the event to the shared ActionResultHandler
 * with argument 0 and logging success. It then marks GameDialogs as finished loading with success.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * 加好友成功
 * 
 */
class AddFriendSuccessListener implements IEventListener {
	final AddFriendAction action;

	AddFriendSuccessListener(AddFriendAction action) {

		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		// These flags are set only after handleActionResult returns, so the load reads as finished
		// once the reply has been handled.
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
