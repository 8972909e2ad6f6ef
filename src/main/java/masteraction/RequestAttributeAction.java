/*
 * Requests attributes with empty params. Its listeners report through this class's own static
 * flags, isActionSuccess and isDoingAction, rather than the GameDialogs flags.
 * doRequestAttributeAction posts the action to the UI thread and returns the result of
 * GameDialogs.waitForLoad().
 */
package masteraction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class RequestAttributeAction extends Action{
	public static boolean isActionSuccess = false;
	public static boolean isDoingAction = false;
	
	public RequestAttributeAction(AsObject response) {
		super(response, null, null);
		_onSuccess = new RequestAttributeSuccessListener(this);
		_onFail = new RequestAttributeFailListener(this);
	}

	public static boolean doRequestAttributeAction() {
		AsObject params = new AsObject();
		
		RequestAttributeAction action = new RequestAttributeAction(params);
		GameActivity.instance.runOnUiThread(new RequestAttributeRunnable(action));
		//在UI进程中等待动作结束，但并不是结束于UI主线程中
		return GameDialogs.waitForLoad();
	}

}
