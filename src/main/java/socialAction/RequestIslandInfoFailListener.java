/*
 * Handles a failed request for a friend's island data by logging the class name and server
 * message. It then sets FriendLoader's static profile flags to not ok and not loading. The success
 * listener sets the same two flags, to true and false.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.FriendLoader;

/**
 * 请求好友的岛信息
 * 
 */
class RequestIslandInfoFailListener implements IEventListener {
	final RequestIslandInfoAction action;

	RequestIslandInfoFailListener(RequestIslandInfoAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());
		FriendLoader.profileOk = false;
		FriendLoader.profileLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
