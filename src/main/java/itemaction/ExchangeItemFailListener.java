/*
 * Handles a failed exchange. It stores and logs the server message, marks the action failed and
 * reloads the player's items. It then shows whether that reload worked. loadSucceeded stays false
 * and isLoading is cleared after the reload, whatever its outcome.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class ExchangeItemFailListener implements IEventListener {
	final ExchangeItemAction exchangeItemAction;

	ExchangeItemFailListener(ExchangeItemAction exchange_itemaction) {
		this.exchangeItemAction = exchange_itemaction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		ItemsCollection[] iss = new ItemsCollection[1];
		iss[0] = GameMain.getInstance().userProfile.playerItems;
		ItemsLoader ec = new ItemsLoader(iss);
		// setActionFailed runs before load, so the failure flag is set however the reload ends.
		GameDialogs.setActionFailed(true);
		GameDialogs.showMessage2(ec.load("物品信息加载中……"));
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}

}
