/*
 * Sends a stop-ship-fight request with an empty argument object. The entry point posts a
 * StopShipFightTask via runOnUiThread and returns the result of GameDialogs.runLoading.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class StopShipFightAction extends Action {
	
	public StopShipFightAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new StopShipFightSuccessListener(this);
		_onFail = new StopShipFightFailListener(this);
	}

	public static boolean doStopShipFightAction(){
		String operation = "";
		AsObject asObject = new AsObject();
		StopShipFightAction action = new StopShipFightAction(asObject);
		GameActivity.activity.runOnUiThread(new StopShipFightTask(action));
		operation = "正在 StopShipFightAction operation= " + operation;
		return GameDialogs.runLoading(operation);
	}

}
