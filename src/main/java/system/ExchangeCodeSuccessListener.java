/*
 * Handles a successful exchange-code action. It forwards the event to the shared
 * ActionResultHandler, prints two log lines, then sets GameDialogs.loadSucceeded true and
 * isLoading false to end the loading state.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

//Success Listener
class ExchangeCodeSuccessListener implements IEventListener {
	final ExchangeCodeAction exchangeCodeAction;

	ExchangeCodeSuccessListener(ExchangeCodeAction exchangeCodeAction) {
		this.exchangeCodeAction = exchangeCodeAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");

		System.out.println("兑换成功，增加500点券成功" );

		// The flags change only after handleActionResult has returned, so code polling isLoading
		// cannot see the request as done before the result is handled.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
