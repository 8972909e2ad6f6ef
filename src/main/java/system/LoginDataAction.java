/*
 * Requests login data with a null operation, executes it on the UI thread through a runnable, and
 * returns true at once without starting a loading dialog.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class LoginDataAction extends Action {

	public LoginDataAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new LoginDataSuccessListener(this);
		_onFail = new LoginDataFailListener(this);
	}

	public static boolean doLoginDataAction() {

		LoginDataAction action = new LoginDataAction(null);
		GameActivity.activity.runOnUiThread(new LoginDataRunnable(action));
		return true;
	}

}
