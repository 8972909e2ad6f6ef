/*
 * On failure, logs the reason and sets loadSucceeded to false before clearing isLoading, ending
 * the runLoading wait in doHistoryGuideOverAction. Unlike the other failure listeners, it does not
 * pass the message to GameDialogs.setMessage.
 */
package masteraction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class HistoryGuideOverFailListener implements IEventListener {
	final HistoryGuideOverAction action;
	
	
	HistoryGuideOverFailListener(HistoryGuideOverAction action){
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent)event;
		
		System.out.println(getClass().getName()+"失败");
		System.out.println(getClass().getName()+" 失败原因: " + ae.getMessage());
		
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
