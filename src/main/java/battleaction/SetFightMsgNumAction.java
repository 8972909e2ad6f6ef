package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

/**
 * Sends a fight message count: the entry point clamps it, builds {num:<n>} and posts the action
 * via runOnUiThread, with no loading dialog and no return value.
 */
public class SetFightMsgNumAction extends Action {

	/**
	 * Private, so instances come only from doSetFightMsgNumAction.
	 */
	private SetFightMsgNumAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new SetFightMsgNumSuccessListener(this);
		_onFail = new SetFightMsgNumFailListener(this);
	}
	
	public static void doSetFightMsgNumAction(int fightMsgNum) {
		// Negative counts become 0; for example, -3 sends {num:0}.
		fightMsgNum = fightMsgNum < 0 ? 0 : fightMsgNum;
		String operation = "{num:" + fightMsgNum + "}" ;
		AsObject asObject = new AsObject(operation);
		SetFightMsgNumAction action = new SetFightMsgNumAction(asObject);
		GameActivity.activity.runOnUiThread(new SetFightMsgNumRunnable(action));
	}
}
