/*
 * Finishes a successful sale. It forwards the event to ActionResultHandler with 0 and logs
 * success. Then it sets loadSucceeded true and isLoading false.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class SellItemSuccessListener implements IEventListener {
	final SellItemAction sellItemAction;

	SellItemSuccessListener(SellItemAction sellItemAction) {
		this.sellItemAction = sellItemAction;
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
