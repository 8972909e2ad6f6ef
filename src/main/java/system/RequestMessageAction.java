/*
 * Requests messages with an empty AsObject, executed on the UI thread through a runnable, with the
 * RequestMessage listeners handling the outcome.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class RequestMessageAction extends Action {
	
	public RequestMessageAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new RequestMessageSuccessListener(this);
		_onFail = new RequestMessageFailListener(this);
	}
	
	public static boolean doRequestMessageAction() {
		String operation = "";

		AsObject asObj = new AsObject();
		System.out.println("doRequestMessageAction " + operation);
		RequestMessageAction action = new RequestMessageAction(asObj);
		GameActivity.activity.runOnUiThread(new RequestMessageRunnable(action));
		// Returns false without starting a loading dialog.
		return false;
	}
}
