/*
 * Handles a failed platform friends refresh by logging the class name and server message. It then
 * clears the static loadingQQFriend flag on the refresh action, so the flag no longer reports a
 * refresh in progress.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

/**
 * QQ平台更新好友失败
 * 
 */
class QQFlushFriendsFailListener implements IEventListener {
	final QQFlushPlatformFriendsAction action;

	QQFlushFriendsFailListener(QQFlushPlatformFriendsAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		String s = getClass().getName() + "失败，失败原因：";
		s += ae.getMessage();
		System.out.println(s);
		
		// Both this listener and the success listener clear this flag, so it is reset whichever
		// way the request ends.
		QQFlushPlatformFriendsAction.loadingQQFriend = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent cloudEvent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent cloudEvent) {
	}
}
