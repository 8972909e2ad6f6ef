/*
 * Handles a failed add-friend request. The server message is passed to GameDialogs for display and
 * logged, and the current user's friends collection is reloaded through an ItemsLoader. The shared
 * GameDialogs flags are then set to mark the load as finished but unsuccessful.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

/**
 * 添加好友，服务器错误处理
 * 
 */
class AddFriendFailListener implements IEventListener {
	final AddFriendAction action;

	AddFriendFailListener(AddFriendAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		// Wraps only the friends collection in a one-element array, the form ItemsLoader takes,
		// and starts loading it with a progress message.
		ItemsCollection[] chs = new ItemsCollection[] { GameMain.getInstance().userProfile.friends };
		new ItemsLoader(chs).load("好友信息加载中……");

		// These flags are written only after the reload has been started, marking the request as
		// ended and failed.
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
