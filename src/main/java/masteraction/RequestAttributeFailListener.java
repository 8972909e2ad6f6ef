/*
 * On a failed attribute request, logs the reason, sets RequestAttributeAction.isActionSuccess to
 * false, and clears isDoingAction. It leaves the GameDialogs loading flags untouched.
 */
package masteraction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

class RequestAttributeFailListener implements IEventListener {
	final RequestAttributeAction action;
	
	
	RequestAttributeFailListener(RequestAttributeAction action){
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
		
		RequestAttributeAction.isActionSuccess = false;
		RequestAttributeAction.isDoingAction = false;
		
		
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
