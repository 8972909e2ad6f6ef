/*
 * Handles a failed friend-list fetch by logging the class name and server message, then marking
 * GameDialogs as no longer loading and unsuccessful. The message is only printed to the console;
 * it is not passed to GameDialogs.setMessage as some other fail listeners do.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

/**
 * 拉取好友
 * 
 */
class RefreshFriendFailListener implements IEventListener {
	final RefreshFriendAction action;

	RefreshFriendFailListener(RefreshFriendAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
