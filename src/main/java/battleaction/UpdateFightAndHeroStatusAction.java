package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * Requests a status update for a fight id and PVP flag, one request at a time. A pending request
 * makes the entry point return false. Otherwise it builds {fightId:<id>,isPVP:<flag>}, sets
 * isWaitingResult, posts an UpdateFightAndHeroStatusTask via runOnUiThread and, unless silent,
 * shows a loading dialog.
 */
public class UpdateFightAndHeroStatusAction extends Action {
	public static boolean isWaitingResult = false;
	public UpdateFightAndHeroStatusAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new UpdateFightAndHeroStatusSuccessListener(this);
		_onFail = new UpdateFightAndHeroStatusFailureListener(this);
	}

	public static boolean doUpdateFightAndHeroStatusAction(String fightId, boolean isPVP, boolean isSilent){
		if(isWaitingResult){
			return false;
		}
	     String operation = "{fightId:" + fightId + ",isPVP:" + isPVP + "}";
	     AsObject asObject = new AsObject(operation);
	     UpdateFightAndHeroStatusAction action = new UpdateFightAndHeroStatusAction(asObject);
	     // Set before the task is posted; only the result listeners can reset it.
	     isWaitingResult = true;
	     GameActivity.activity.runOnUiThread(new UpdateFightAndHeroStatusTask(action));
	     
	     // Silent calls return false, like a refused call, even though the request has been
	     // posted.
	     return !isSilent ? GameDialogs.runLoading("正在 UpdateFightAndHeroStatusAction operation= " + operation) : false;
	  }
	
	
	
}
