/*
 * Sends a use-item request with the operation "{itemId:<uid>}", for example "{itemId:u5}". It
 * posts a UseItemExecutor for the new UseItemAction to the UI thread and returns
 * GameDialogs.runLoading's result.
 */
package itemaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class UseItemAction extends Action{
	
	public UseItemAction(AsObject asobject) {
		super(asobject, null, null);
		_onSuccess = new UseItemSuccessListener(this);
		_onFail = new UseItemFailListener(this);
	}


	public static boolean doUseItemAction(String selectedItem) {
		String op = "{itemId:"+selectedItem+"}";
		AsObject asobject = new AsObject(op);
		final UseItemAction exchangeAction = new UseItemAction(asobject);
		
		GameActivity.activity.runOnUiThread(new UseItemExecutor(exchangeAction));
		return GameDialogs.runLoading("正在 UseItemAction operation= " + op);
	}
}
