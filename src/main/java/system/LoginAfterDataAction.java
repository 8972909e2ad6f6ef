/*
 * Starts the post-login data request by posting a runnable that executes the action on the UI
 * thread. The operation is null and no loading dialog is started.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class LoginAfterDataAction extends Action {

	public LoginAfterDataAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new LoginAfterDataSuccessListener(this);
		_onFail = new LoginAfterDataFailListener(this);
	}

	public static boolean doLoginAfterDataAction() {
		System.out.println("doLoginAfterDataAction ");

		LoginAfterDataAction action = new LoginAfterDataAction(null);
		GameActivity.activity
				.runOnUiThread(new LoginAfterDataRunnable(action));
		// Returns true right after posting, whatever the request's outcome.
		return true;
	}
}
