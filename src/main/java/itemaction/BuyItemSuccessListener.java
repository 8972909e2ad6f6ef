/*
 * Finishes a successful purchase. The event goes to ActionResultHandler with 0 and success is
 * logged. loadSucceeded is then set true and isLoading cleared, after the handler returns.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuyItemSuccessListener implements IEventListener {
	final BuyItemAction buyItemAction;

	BuyItemSuccessListener(BuyItemAction buyitemaction) {
		this.buyItemAction = buyitemaction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
		
	}
	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
