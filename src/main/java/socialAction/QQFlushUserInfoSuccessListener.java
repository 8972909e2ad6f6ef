/*
 * Handles a successful platform user-info refresh. The shared result handler processes the event
 * with argument 0, success is logged, and GameDialogs is marked as finished loading with success.
 * The failure listener for this request leaves these flags unchanged.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * QQ平台更新自己成功
 * 
 */
class QQFlushUserInfoSuccessListener implements IEventListener {
    final QQFlushPlatformUserInfoAction action;

    QQFlushUserInfoSuccessListener(QQFlushPlatformUserInfoAction action) {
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
