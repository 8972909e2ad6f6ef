/*
 * Handles a failed remove-friend request by logging the class name and server message, then
 * marking GameDialogs as finished loading without success. Unlike the add-friend failure path, no
 * message is shown through GameDialogs and no friends reload is started.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

/**
 * 删除好友，服务器错误处理
 * 
 */
class RemoveFriendFailListener implements IEventListener {
	final RemoveFriendAction action;

	RemoveFriendFailListener(RemoveFriendAction action) {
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
