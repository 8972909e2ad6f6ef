/*
 * Failure listener for the server-list request: resets both PushServerListService status flags to
 * false, logs the failure, and shows a message through GameDialogs.setMessage with -1 as its
 * second argument.
 */
package app.account;

import android.util.Log;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

/**
 * 服务器列表获取失败监听器
 */
 final class PushServerListFailListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		PushServerListService.pushCompleted = false;
		PushServerListService.pushing = false;
		Log.i("action", "PushServerListService fail");
		GameDialogs.setMessage("服务器列表获取失败", -1);
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
