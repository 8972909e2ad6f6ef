/*
 * Handles a failed get-code action. It logs the class name and the message carried by the
 * ActionEvent, then sets GameDialogs.loadSucceeded false and isLoading false so waiting code stops
 * and sees the failure.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class GetCodeFailListener implements IEventListener {

	final GetCodeAction getCodeAction;

	GetCodeFailListener(GetCodeAction getCodeAction) {
		this.getCodeAction = getCodeAction;
	}

	public void performEvent(DorraNoEvent event) {
		// Throws ClassCastException for any event that is not an ActionEvent.
		ActionEvent actionEvent = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());

		System.out.println("领取激活码失败55555555555"  );

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
