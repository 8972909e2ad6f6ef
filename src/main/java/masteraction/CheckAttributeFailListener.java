/*
 * On a failed attribute check, logs the reason and passes the server message to
 * GameDialogs.setMessage. It then sets loadSucceeded to false before clearing isLoading, which
 * ends the runLoading wait in doCheckAttributeAction.
 */
package masteraction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class CheckAttributeFailListener implements IEventListener {
	final CheckAttributeAction action;
	
	
	CheckAttributeFailListener(CheckAttributeAction action){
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
		
		GameDialogs.setMessage(ae.getMessage());
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
