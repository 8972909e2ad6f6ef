/*
 * Sends an enter-ship request with an empty argument object. The entry point builds the action,
 * posts an EnterShipTask via runOnUiThread and returns the result of GameDialogs.runLoading.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class EnterShipAction extends Action {

	public EnterShipAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new EnterShipSuccessListener(this);
		_onFail = new EnterShipFailureListener(this);
	}
	
	public static boolean doEnterShipAction(){
		String operation = "";
		AsObject asObject = new AsObject();
		EnterShipAction action = new EnterShipAction(asObject);
		GameActivity.activity.runOnUiThread(new EnterShipTask(action));
		operation = "正在 EnterShipAction operation= " + operation;
		return GameDialogs.runLoading(operation);
	}

}
