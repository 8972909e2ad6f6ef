/*
 * Handles a successful collection request. It applies the result through ActionResultHandler with
 * mode 0, logs success, then marks GameDialogs loading as finished and succeeded.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * 图鉴请求成功触发
 * 
 */
class SyncCollectionSuccessListener implements IEventListener {

	final SyncCollectionAction action;

	SyncCollectionSuccessListener(SyncCollectionAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionResultHandler.getInstance().handleActionResult(arg0, 0);

		System.out.println(this.getClass().getName() + "成功");

		// These flags are reached only if handleActionResult returns normally.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
