/*
 * Reacts to an action event that reports a failed sell. It logs the message and reads a numeric
 * error code from the end of that message. Code 1 shows a notice that the item is gone. Any other
 * code reloads the player's items and, if the reload succeeds, reruns the world map's auto-boat
 * check and fight sorting. Both branches end by clearing GameDialogs.isLoading with loadSucceeded
 * false.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import gameEngine.WorldMap2;

/**
 * <p>
 * Title:卖出物品
 * </p>
 * 
 */

class SellItemEventListener implements IEventListener
{
	final SellItemAction sellItemAction;

	SellItemEventListener(SellItemAction sellItemAction)
	{
		this.sellItemAction = sellItemAction;
	}

	@Override
	public void performEvent(DorraNoEvent dorranoEvent)
	{
		ActionEvent actionEvent = (ActionEvent) dorranoEvent;
		String errorString = actionEvent.getMessage();
		String str3 = this.getClass().getName() + "失败，失败原因：" + errorString;
		System.out.println(str3);
		int errorCode = 0;
		// the error code is the last '@'-separated part of the message
		if (!StringUtil.isBlank(errorString))
		{
			// Example: the message "x@1" splits into ["x","1"], which gives code 1.
			String[] array = errorString.split("@");
			try
			{
				String temp = array[array.length - 1];
				errorCode = Integer.parseInt(temp);
			}
			catch (Exception exception2)
			{
				// Reached when the last part is not an integer, or when the message is made only
				// of '@' characters, because split then returns an empty array; code 0 leads to
				// the reload branch.
				errorCode = 0;
				String str = this.getClass().getName() + "错误码解析错误";
				System.out.println(str);
			}
		}
		// A null or blank message skips parsing, so the code stays 0 and also leads to the reload.
		switch (errorCode)
		{
		case 1:// 已无该物品
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("已无该物品");
			break;
		default:
			boolean loadItemsResult = false;
			ItemsCollection[] aItemsCollection =
			{ GameMain.getInstance().userProfile.playerItems };
			// Only the player's own item collection is reloaded, and the map updates run only when
			// this load returns true.
			loadItemsResult = new ItemsLoader(aItemsCollection).load("物品信息加载中……");
			if (loadItemsResult == true)
			{
				WorldMap2.checkAutoBoat();
				WorldMap2.sortFights();
			}
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			break;
		}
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
