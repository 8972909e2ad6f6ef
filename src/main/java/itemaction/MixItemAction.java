/*
 * Sends an item-mix request with the operation "{itemId:<uid>}", for example "{itemId:m7}". It
 * posts a MixItemAction to the UI thread, logs the operation and returns GameDialogs.runLoading's
 * result.
 */
package itemaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class MixItemAction extends Action{ 
	
	public MixItemAction(AsObject asobject) {
		super(asobject, null, null);
		_onSuccess = new MixItemSuccessListener(this);
		_onFail = new MixItemFailListener(this);
	}

	public static boolean doMixItemAction(String selectedItem){

		String op = "{itemId:"+ selectedItem +"}";
		
		AsObject asobject = new AsObject(op);
		final MixItemAction exchangeAction = new MixItemAction(asobject);
		
		GameActivity.activity.runOnUiThread(new MixItemRunnable(exchangeAction));
		System.out.println("operation = "+op);
		return GameDialogs.runLoading("正在 MixItemAction operation= " + op);
	}

}
