/*
 * Sends a request to sell num units of an item; for example uid "i1" and num 2 give
 * "{itemId:i1,num:2}". Failures go to SellItemEventListener. The action is posted to the UI thread
 * and GameDialogs.runLoading's result is returned.
 */
package itemaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class SellItemAction extends Action{ 
	
	public SellItemAction(AsObject asobject) {
		super(asobject, null, null);
		_onSuccess = new SellItemSuccessListener(this);
		_onFail = new SellItemEventListener(this);
	}

	public static boolean doSellItemAction(String selectedItemUid, int num){
		String op = "{itemId:" + selectedItemUid + ",num:" + num + "}";
		AsObject askMessage = new AsObject(op);
		final SellItemAction sellAction = new SellItemAction(askMessage);
		GameActivity.activity.runOnUiThread(new SellItemRunnable(sellAction));
		return GameDialogs.runLoading("正在 SellItemAction operation= " + op);
	}

}
