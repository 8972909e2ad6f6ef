/*
 * Handles a failed shop purchase by reading the failure message, taking the text after its last
 * "@" as a numeric error code, and storing that code in BuyShopItemAction.errorCode. Codes 2, 100,
 * 104, 105 and 106 each show the player a matching message. Every branch sets
 * GameDialogs.loadSucceeded to false and clears isLoading, which ends the loading wait started in
 * BuyShopItemAction.doBuyShopItemAction.
 */
package mall;

import android.util.Log;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import cn.belranex.common.util.StringUtil;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class BuyShopItemFailListener implements IEventListener {
	final BuyShopItemAction action;
	
	
	BuyShopItemFailListener(BuyShopItemAction action){
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		String message = ((ActionEvent)event).getMessage();
		Log.d("action", "BuyShopItemAction fail msg: " + message);
		String output = getClass().getName()+"失败，失败原因："+ message;
		System.out.println(output);
		
		// Reset to 0 first, so a blank message or an unparsable code reaches the default branch
		// instead of keeping an earlier failure's code.
		BuyShopItemAction.errorCode = 0;
		if(!StringUtil.isBlank(message)){
			// Example: "text@104" splits into two parts and the last part gives error code 104. A
			// message with no "@" is parsed whole. A non-numeric last part throws, is caught
			// below, and leaves the code at 0.
			String[] sets = message.split("@");
			int setsNum = sets.length;
			try{
				BuyShopItemAction.errorCode = Integer.parseInt(sets[setsNum-1]);
				Log.d("action", "BuyShopItemAction fail errorCode: " + BuyShopItemAction.errorCode);
			}catch(Exception e){
				message = getClass().getName()+"错误码解析错误";
				System.out.println(message);
				Log.d("action", "BuyShopItemAction fail errorCode parse error");
			}
		}
		
		switch(BuyShopItemAction.errorCode){
		case 2:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("龙币或宝石不足");
			break;
		case 100:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("背包已满，购买失败");
			break;
		case 104:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("商品已下架，请重进商城购买");
			break;
		case 105:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("商品已售完");
			break;
		case 106:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("商品价格已变化，请重进商城购买");
			break;
		// Any code not listed, including 0, reloads the player's item collection before the wait
		// is ended.
		default:
			//未知错误码时重新加载物品信息
			ItemsCollection itemLists[] = { GameMain.getInstance().userProfile.playerItems };
			new ItemsLoader(itemLists).load("物品信息加载中……");
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
		}
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
