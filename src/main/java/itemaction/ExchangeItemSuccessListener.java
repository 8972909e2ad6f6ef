/*
 * Finishes a successful exchange. It forwards the event to ActionResultHandler with 0 and logs
 * success. Only once that call returns does it set GameDialogs.loadSucceeded true and clear
 * isLoading.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class ExchangeItemSuccessListener implements IEventListener {
	final ExchangeItemAction exchangeItemAction;

	ExchangeItemSuccessListener(ExchangeItemAction exchangeItemAction) {
		this.exchangeItemAction = exchangeItemAction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;	}

	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
