/*
 * Handles a successful platform friends refresh. The shared result handler processes the event
 * with argument 0, and the current scene is marked as having its friends loaded. The static
 * loadingQQFriend flag is then cleared.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

/**
 * QQ平台更新好友成功
 * 
 */
class QQFlushFriendsSuccessListener implements IEventListener {
	final QQFlushPlatformFriendsAction action;

	QQFlushFriendsSuccessListener(QQFlushPlatformFriendsAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		// currentScene is dereferenced without a null check, so a scene must be set when this
		// runs.
		GameMain.currentScene.friendsLoaded = true;
	    QQFlushPlatformFriendsAction.loadingQQFriend = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent cloudEvent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent cloudEvent) {
	}
}
