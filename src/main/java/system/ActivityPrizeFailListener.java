/*
 * Handles a failed activity-prize request. It logs the reason carried by the ActionEvent, then
 * clears the shared GameDialogs flags so that loading is marked finished and not successful.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

/**
 * 活动奖励请求失败时触发
 *
 */
class ActivityPrizeFailListener implements IEventListener {
	
	final ActivityPrizeAction action;

	ActivityPrizeFailListener(ActivityPrizeAction action){
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		// The cast expects the dispatcher to pass an ActionEvent; any other event type throws
		// ClassCastException before the flags change.
		ActionEvent ae = (ActionEvent)arg0;
		System.out.println(this.getClass().getName()+"失败");
		System.out.println(this.getClass().getName()+" 失败原因: "+ae.getMessage());
		
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}
	

}
