/*
 * On success, passes the event to ActionResultHandler. It then sets
 * RequestAttributeAction.isActionSuccess to true before clearing isDoingAction, so the result is
 * in place once the flag drops.
 */
package masteraction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

class RequestAttributeSuccessListener implements IEventListener {
	final RequestAttributeAction action;
	
	
	RequestAttributeSuccessListener(RequestAttributeAction action) {
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName()+"成功");
		
		RequestAttributeAction.isActionSuccess = true;
		RequestAttributeAction.isDoingAction = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
