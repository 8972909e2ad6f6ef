/*
 * Requests a collection sync with an empty AsObject, executed on the UI thread through a runnable.
 * It returns GameDialogs.runLoading's result, and the SyncCollection listeners handle the outcome.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class SyncCollectionAction extends Action {

	public SyncCollectionAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new SyncCollectionSuccessListener(this);
		_onFail = new SyncCollectionFailListener(this);
	}

	public static boolean doSyncCollectionAction() {
		// The empty operation string is only logged and appended to the loading text.
		String operation = "";

		AsObject asObj = new AsObject();
		System.out.println("doSyncCollectionAction " + operation);
		SyncCollectionAction action = new SyncCollectionAction(asObj);
		GameActivity.activity.runOnUiThread(new SyncCollectionRunnable(action));
		return GameDialogs.runLoading("正在 SyncCollectionAction operation= "
				+ operation);
	}
}
