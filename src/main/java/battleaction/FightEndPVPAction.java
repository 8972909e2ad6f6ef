/*
 * Ends a PVP fight. The entry point refuses while isWaitingResult is set; otherwise it builds
 * {fightId:<id>}, sets the flag, posts a FightEndPVPTask via runOnUiThread and, unless silent,
 * shows a loading dialog.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class FightEndPVPAction extends Action {
	public static boolean isWaitingResult = false;
	public FightEndPVPAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new FightEndPVPSuccessListener(this);
		_onFail = new FightEndPVPFailureListener(this);
	}


	public static boolean doFightEndPVPAction(String fightId, boolean isSilent) {
		if(isWaitingResult){
			return false;
		}
		String operation = "{fightId:" + fightId + "}";
		AsObject asObject = new AsObject(operation);
		FightEndPVPAction action = new FightEndPVPAction(asObject);
		isWaitingResult = true;
		GameActivity.activity.runOnUiThread(new FightEndPVPTask(action));
		
		// A silent call returns false, the same value as a refused call, even though the request
		// was posted.
		return !isSilent ? GameDialogs.runLoading("正在 FightEndPVPAction operation= " + operation) : false;
	}

}
