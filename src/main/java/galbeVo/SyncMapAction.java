/*
 * Sends a map sync for the given area ids by posting the action to the UI thread and returning
 * true. Unlike RequestMapAction, it does not raise mapRequestPending.
 */
package galbeVo;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class SyncMapAction extends Action {
	public SyncMapAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new SyncMapSuccessListener(this);
		_onFail = new SyncMapFailListener(this);
	}

	public static boolean doSyncMapAction(String areaUids) {
		AsObject args = new AsObject();
		args.setProperty("areaUids", areaUids);

		SyncMapAction file = new SyncMapAction(args);
		GameActivity.activity.runOnUiThread(new SyncMapRunnable(file));
		return true;
	}

}
