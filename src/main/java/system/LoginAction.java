/*
 * Starts a login by executing a LoginAction with an empty AsObject on the UI thread, with the
 * Login listeners handling the outcome.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class LoginAction extends Action {

	public LoginAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new LoginSuccessListener(this);
		_onFail = new LoginFailListener(this);
	}

	public static void logIn() {

		AsObject asObj = new AsObject();
		LoginAction action = new LoginAction(asObj);
		GameActivity.activity.runOnUiThread(new LoginRunner(action));
		// The result of runLoading is discarded because logIn returns void.
		GameDialogs.runLoading("正在执行  LoginAction");
	}
}
