/*
 * On success, passes the event to ActionResultHandler. It then sets loadSucceeded to true before
 * clearing isLoading, so the runLoading wait in doHistoryGuideOverAction ends with success
 * recorded.
 */
package masteraction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class HistoryGuideOverSuccessListener implements IEventListener {
	final HistoryGuideOverAction action;
	
	
	HistoryGuideOverSuccessListener(HistoryGuideOverAction action) {
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName()+"成功");
		
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
