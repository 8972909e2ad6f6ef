/*
 * Requests the login prize with an empty AsObject and executes it on the UI thread through a
 * runnable. It returns GameDialogs.runLoading's result, and the LoginPrize listeners handle the
 * outcome.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class LoginPrizeAction extends Action {

	public LoginPrizeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new LoginPrizeSuccessListener(this);
		_onFail = new LoginPrizeFailListener(this);
	}

	public static boolean doLoginPrizeAction() {
		// "{}" only feeds the log and the loading text; the request carries the empty AsObject.
		String operation = "{}";

		AsObject asObj = new AsObject();
		System.out.println("doLoginPrizeAction " + operation);
		LoginPrizeAction action = new LoginPrizeAction(asObj);
		GameActivity.activity.runOnUiThread(new LoginPrizeRunnable(action));
		return GameDialogs
				.runLoading("正在 LoginPrizeAction operation= " + operation);
	}
}
