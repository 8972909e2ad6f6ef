/*
 * Handles a successful activity-prize request. It passes the event to the shared
 * ActionResultHandler with mode 0, logs success, and then marks GameDialogs loading as finished
 * and succeeded.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * 活动奖励请求成功时触发
 * 
 */
class ActivityPrizeSuccessListener implements IEventListener {
	final ActivityPrizeAction action;

	ActivityPrizeSuccessListener(ActivityPrizeAction action){
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		// The flags change only after handleActionResult returns, so an exception there leaves
		// them untouched.
		ActionResultHandler.getInstance().handleActionResult(arg0, 0);
		System.out.println(this.getClass().getName()+"成功");	
		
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
