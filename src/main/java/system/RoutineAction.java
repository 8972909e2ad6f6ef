/*
 * Runs the periodic routine request with an empty AsObject on the UI thread. Success goes to
 * MacMismatchListener and failure to RoutineFailListener.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class RoutineAction extends Action {

	public RoutineAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new MacMismatchListener(this);
		_onFail = new RoutineFailListener(this);
	}

	public static void doRoutineAction() {

		AsObject asObj = new AsObject();
		RoutineAction action = new RoutineAction(asObj);
		GameActivity.activity.runOnUiThread(new RoutineRunner(action));
	}

}
