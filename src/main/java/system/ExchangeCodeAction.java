/*
 * Redeems an exchange code. exchangeCodeAction wraps the code in an operation, posts a runnable
 * that executes it on the UI thread, and returns GameDialogs.runLoading's result.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class ExchangeCodeAction extends Action {

	public ExchangeCodeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new ExchangeCodeSuccessListener(this);
		_onFail = new ExchangeCodeFailListener(this);
	}
	
	public static boolean exchangeCodeAction(String code) {
		// The code goes in unquoted, so "ABC" gives "{code:ABC}"; the loading text does not
		// include it.
		String operation = "{code:"+ code + "}";
		AsObject asObj = new AsObject(operation);
		ExchangeCodeAction action = new ExchangeCodeAction(asObj);
		GameActivity.activity.runOnUiThread(new ExchangeCodeRunnable(action));
		return GameDialogs.runLoading("正在 exchangeCodeAction operation....");
	}
}
