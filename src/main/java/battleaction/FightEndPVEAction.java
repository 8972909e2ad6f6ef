/*
 * Ends a PVE fight, one request at a time: isWaitingResult blocks new calls until
 * FightEndPVESuccessListener or FightEndPVEFailListener clears it.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class FightEndPVEAction extends Action {
	public static boolean isWaitingResult = false;
	public FightEndPVEAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new FightEndPVESuccessListener(this);
		_onFail = new FightEndPVEFailListener(this);
		
	}

	/**
	 * Returns false both when a request is pending and when isSilent is true, so false alone does
	 * not show whether anything was sent.
	 */
	public static boolean doFightEndPVEAction(String fightId, boolean isSilent){
		if(isWaitingResult){
			return false;
		}
		
	     String operation = "{fightId:" + fightId + "}";

	     AsObject asObject = new AsObject(operation);
	     FightEndPVEAction action = new FightEndPVEAction(asObject);

	     isWaitingResult = true;
	     GameActivity.activity.runOnUiThread(new FightEndPVERunnable(action));
	     
	     return !isSilent ? GameDialogs.runLoading("正在 FightEndPVEAction operation= " + operation) : false;
	  }
}
