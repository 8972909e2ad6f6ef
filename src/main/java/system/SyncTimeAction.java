/*
 * Asks for the server time with an empty AsObject, executed on the UI thread through a runnable.
 * It returns true immediately, and ServerTimeSyncListener receives the success.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class SyncTimeAction extends Action {


	public SyncTimeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new ServerTimeSyncListener(this);
		_onFail = new SyncTimeFailListener(this);
	}

	public static boolean updateSystemTime() {
		AsObject asObj = new AsObject();
		SyncTimeAction action = new SyncTimeAction(asObj);
		GameActivity.activity.runOnUiThread(new SyncTimeRunnable(action));
		return true;
	}

}
