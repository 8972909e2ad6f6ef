/*
 * Wires a PVP-check action to its own success and failure listeners; the static entry point posts
 * a CheckPVPStartTask through GameActivity.activity.runOnUiThread.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class CheckPVPAction extends Action{

	public CheckPVPAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new CheckPVPSuccessListener(this);
		_onFail = new CheckPVPFailureListener(this);
	}
	public static void doCheckPVPAction(){
		GameActivity.activity.runOnUiThread(new CheckPVPStartTask());
	}
}
