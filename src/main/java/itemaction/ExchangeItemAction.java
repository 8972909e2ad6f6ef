/*
 * Sends an item exchange request. The operation is built from the item uid and the prize uid, for
 * example "{itemId:i1,prizeId:p2}". An ExchangeItemAction with its listeners is posted to the UI
 * thread, and the method returns GameDialogs.runLoading's result.
 */
package itemaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class ExchangeItemAction extends Action{ 
	
	public ExchangeItemAction(AsObject asobject) {
		super(asobject, null, null);
		_onSuccess = new ExchangeItemSuccessListener(this);
		_onFail = new ExchangeItemFailListener(this);
	}

	public static boolean doExchangeItemAction(String selectedItemUid,
			String selectedExchangeItemUid) {
		String op = "{itemId:"+selectedItemUid+",prizeId:"+selectedExchangeItemUid+"}";

		AsObject asobject = new AsObject(op);
		final ExchangeItemAction buyAction = new ExchangeItemAction(asobject);
		
		GameActivity.activity.runOnUiThread(new ExchangeItemRunnable(buyAction));
		return GameDialogs.runLoading("正在 ExchangeItemAction operation= " + op);
	}

}
