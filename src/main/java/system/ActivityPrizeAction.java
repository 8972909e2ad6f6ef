/*
 * Requests the activity prize. doActivityPrizeAction builds an empty AsObject and posts a runnable
 * that executes the action on the UI thread. It returns GameDialogs.runLoading's result, and the
 * outcome reaches the ActivityPrize listeners set in the constructor.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class ActivityPrizeAction extends Action {

	public ActivityPrizeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new ActivityPrizeSuccessListener(this);
		_onFail = new ActivityPrizeFailListener(this);
	}

	public static boolean doActivityPrizeAction() {
		// "{}" is only logged and put in the loading text; the request itself carries the empty
		// AsObject.
		String operation = "{}";

		AsObject asObj = new AsObject();
		System.out.println("doActivityPrizeAction " + operation);
		ActivityPrizeAction action = new ActivityPrizeAction(asObj);
		GameActivity.activity.runOnUiThread(new ActivityPrizeRunnable(action));
		return GameDialogs.runLoading("正在 ActivityPrizeAction operation= "
				+ operation);
	}
}
