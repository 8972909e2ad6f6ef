/*
 * Handles a failed request-message action. It puts the failure message from the ActionEvent into
 * GameDialogs via setMessage, then logs it together with the class name. It leaves
 * GameDialogs.isLoading and loadSucceeded untouched, unlike the fail listeners for exchange code,
 * get code and login prize.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

//RequestMessage Listener
class RequestMessageFailListener implements IEventListener {

	final RequestMessageAction requestMessageAction;

	RequestMessageFailListener(RequestMessageAction requestMessageAction) {
		this.requestMessageAction = requestMessageAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionEvent actionEvent = (ActionEvent) event;
		GameDialogs.setMessage(actionEvent.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
