/*
 * Handles a failed un-inlay. It stores and logs the message, marks the action failed, then reloads
 * both the player's heroes and items in one ItemsLoader call. It shows whether that load worked.
 * Afterwards loadSucceeded stays false and isLoading is cleared.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

import model.user.UserProfile;

class UnInlayItemFailListener implements IEventListener {
	final UnInlayItemAction unInlayItemAction;

	UnInlayItemFailListener(UnInlayItemAction unInlayItemAction) {
		this.unInlayItemAction = unInlayItemAction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		UserProfile up = GameMain.getInstance().userProfile;
		// The array has two slots and both are filled, heroes at index 0 and items at index 1, so
		// the loader gets no null entry.
		ItemsCollection[] iss = new ItemsCollection[2];
		iss[0] = up.playerHeros;
		iss[1] = up.playerItems;

		ItemsLoader ec = new ItemsLoader(iss);
		GameDialogs.setActionFailed(true);
		GameDialogs.showMessage2(ec.load("英雄、物品信息加载中……"));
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
