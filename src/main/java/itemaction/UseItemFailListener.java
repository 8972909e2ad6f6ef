/*
 * Handles a failed use-item event. It stores and logs the server message, marks the action as
 * failed, reloads the player's item collection and passes the reload result to showMessage2.
 * Loading then ends with loadSucceeded false.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

/**
 * <p>
 * Title:使用物品
 * </p>
 * 
 */

class UseItemFailListener implements IEventListener
{
	final UseItemAction useItemAction;

	UseItemFailListener(UseItemAction useItemAction)
	{
		this.useItemAction = useItemAction;
	}

	@Override
	public void performEvent(DorraNoEvent dorranoEvent)
	{
		// The cast expects an ActionEvent; any other event type throws a ClassCastException here.
		ActionEvent actionEvent = (ActionEvent) dorranoEvent;
		GameDialogs.setMessage(actionEvent.getMessage());
		System.out.println(
				this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());
		ItemsCollection[] itemsCollections =
		{ GameMain.getInstance().userProfile.playerItems };
		ItemsLoader itemsLoader = new ItemsLoader(itemsCollections);
		// The failed mark is set before the reload starts and before the message is shown.
		GameDialogs.setActionFailed(true);
		// 重载背包信息
		GameDialogs.showMessage2(itemsLoader.load("物品信息加载中……"));
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0)
	{

	}
}
