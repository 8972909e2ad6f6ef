/*
 * Handles a successful request-message action by forwarding the event to ActionResultHandler and
 * logging the class name. It changes no GameDialogs flags, so this listener does not end any
 * loading state.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

// Success Listener
class RequestMessageSuccessListener implements IEventListener {
	final RequestMessageAction requestMessageAction;

	RequestMessageSuccessListener(RequestMessageAction requestMessageAction) {
		this.requestMessageAction = requestMessageAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
