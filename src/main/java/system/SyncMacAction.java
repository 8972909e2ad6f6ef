/*
 * Sends the device id to the server. The id is embedded in the operation and the action runs on
 * the UI thread through SyncMacRunner, with no loading dialog.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameMain;

public class SyncMacAction extends Action {

	public SyncMacAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new SyncMacListener(this);
		_onFail = new SyncMacFailListener(this);
	}

	public static boolean doSyncMacAction() {
		// GameMain.deviceId goes in unquoted, giving "{mac:<id>}".
		String operation = "{mac:" + GameMain.deviceId + "}";

		AsObject asObj = new AsObject(operation);
		System.out.println("doSyncMacAction " + operation);
		SyncMacAction action = new SyncMacAction(asObj);
		GameActivity.activity.runOnUiThread(new SyncMacRunner(action));
		// Returns false right after posting.
		return false;
	}
}
