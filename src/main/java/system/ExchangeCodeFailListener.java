/*
 * Handles a failed exchange-code action. It logs the class name and the failure message from the
 * ActionEvent. It then sets GameDialogs.loadSucceeded false and isLoading false, so code reading
 * those shared flags sees the request as finished and failed.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

//Fail Listener
class ExchangeCodeFailListener implements IEventListener {

	final ExchangeCodeAction exchangeCodeAction;

	ExchangeCodeFailListener(ExchangeCodeAction exchangeCodeAction) {
		this.exchangeCodeAction = exchangeCodeAction;
	}

	public void performEvent(DorraNoEvent event) {
		// The cast throws ClassCastException if the event is not an ActionEvent; getMessage below
		// depends on it.
		ActionEvent actionEvent = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());

		System.out.println("兑换失败555555555"  );

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
