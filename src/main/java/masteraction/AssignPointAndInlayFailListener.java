/*
 * On failure, hands the server message to GameDialogs.setMessage and logs it. It then sets
 * loadSucceeded to false before clearing isLoading, so the runLoading wait in
 * doAssignPointAndInlayAction ends with the failure already recorded.
 */
package masteraction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class AssignPointAndInlayFailListener implements IEventListener {
	final AssignPointAndInlayAction action;
	
	
	AssignPointAndInlayFailListener(AssignPointAndInlayAction action){
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent)event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName()+"失败");
		System.out.println(getClass().getName()+" 失败原因: " + ae.getMessage());
		
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
