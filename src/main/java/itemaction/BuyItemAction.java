/*
 * Sends a buy request. doBuyItemAction builds the operation text and wraps it in a BuyItemAction,
 * whose constructor attaches the success and fail listeners. It posts execute() to the UI thread
 * and returns GameDialogs.runLoading's result.
 */
package itemaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import cn.belranex.common.event.BuildingType;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class BuyItemAction extends Action{ 
	
	public BuyItemAction(AsObject asobject) {
		super(asobject, null, null);
		_onSuccess = new BuyItemSuccessListener(this);
		_onFail = new BuyItemFailListener(this);
	}

	private static boolean doBuyItemAction(String id, int price, int typeOfExpends){
		// Example: id "a1", price 3 and moneyId 1 give "{itemId:a1,num:3,moneyId:1}".
		String op = "{itemId:" + id + ",num:" 
			+ price + ",moneyId:" + typeOfExpends + "}";
		AsObject asobject = new AsObject(op);
		final BuyItemAction buyAction = new BuyItemAction(asobject);
		
		GameActivity.activity.runOnUiThread(new BuyItemRunnable(buyAction));
		return GameDialogs.runLoading("正在 BuyItemAction operation= " + op);
	}

	public static boolean doBuyItemAction(String id, int price,
			BuildingType buildingType) {
		// moneyId is the enum's ordinal, so its value shifts if the BuildingType constants are
		// reordered.
		return doBuyItemAction(id, price, buildingType.ordinal());
	}

}
