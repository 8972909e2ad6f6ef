/*
 * On a successful purchase, passes the event to the shared ActionResultHandler. It then records
 * success in GameDialogs.loadSucceeded before clearing isLoading, so the outcome is already set
 * when the loading wait in doBuyShopItemAction stops.
 */
package mall;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuyShopItemSuccessListener implements IEventListener {
	final BuyShopItemAction action;
	
	
	BuyShopItemSuccessListener(BuyShopItemAction action) {
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName()+"成功");
		
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
		
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
