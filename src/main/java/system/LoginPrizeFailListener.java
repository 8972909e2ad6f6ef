/*
 * Handles a failed login-prize action. Besides logging the server's message, it builds an
 * ItemsLoader over the player's item collection and sets the dialog layer's failed flag. It shows
 * whatever the loader's load call returns through showMessage2, and finally marks the request
 * finished and unsuccessful in the shared GameDialogs flags.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class LoginPrizeFailListener implements IEventListener {

	final LoginPrizeAction loginPrizeAction;

	LoginPrizeFailListener(LoginPrizeAction loginPrizeAction) {
		this.loginPrizeAction = loginPrizeAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionEvent actionEvent = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());

		// A one-element array, so only userProfile.playerItems is reloaded; the task fail
		// listeners pass playerTasks instead.
		ItemsCollection[] itemsCollections = { GameMain.getInstance().userProfile.playerItems };
		ItemsLoader loader = new ItemsLoader(itemsCollections);
		// The failed flag is set before showMessage2 is called with the loader's result.
		GameDialogs.setActionFailed(true);
		GameDialogs.showMessage2(loader.load("物品信息加载中……"));

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
