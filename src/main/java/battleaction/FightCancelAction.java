/*
 * Sends a fight-cancel request for a fight id and PVP flag. The entry point posts a
 * FightCancelTask via runOnUiThread and returns the result of GameDialogs.runLoading.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class FightCancelAction extends Action{
	public FightCancelAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new FightCancelSuccessListener(this);
		_onFail = new FightCancelFailureListener(this);
	}

	public static boolean doFightCancelAction(String fightId, boolean isPVP){

		// For fightId f7 and isPVP true the text is {fightId:f7,isPVP:true}.
		String operation = "{fightId:" + fightId + ",isPVP:" + isPVP + "}";

		AsObject asObject = new AsObject(operation);
		FightCancelAction action = new FightCancelAction(asObject);

		GameActivity.activity.runOnUiThread(new FightCancelTask(action));

		operation = "正在 FightCancelAction operation= " + operation;

		return GameDialogs.runLoading(operation);

	}
}
