/*
 * Sends a check-task-condition request. The static doCheckTaskConditionAction builds an operation
 * object from an id and creates the action with its own success and fail listeners. It then hands
 * a runnable that executes the action to GameActivity.instance.runOnUiThread.
 */
package taskAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class CheckTaskConditionAction extends Action{

	/**
	 * Private, so doCheckTaskConditionAction is the only way to build one. Both listeners are
	 * attached after super receives null for them.
	 */
	private CheckTaskConditionAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new CheckTaskConditionSuccessListener(this);
		_onFail = new CheckTaskConditionFailListener(this);
	}

	/*
	 *<code>
	 *CheckTaskConditionAction(例子)
	 *{
	 *methodId : 0
	 *}
	 *</code>
	 */
	public static void doCheckTaskConditionAction(int taskId) {

		// Id 12 gives "{methodId:12}"; the key is methodId, not taskId. This method neither checks
		// isLoading nor calls runLoading, and it returns nothing.
		String operation = "{methodId:"+taskId+"}";
		System.out.println("CheckTaskConditionAction + operation = " + operation);
		AsObject object = new AsObject(operation);
		CheckTaskConditionAction action = new CheckTaskConditionAction(object);
		GameActivity.instance.runOnUiThread(new CheckTaskConditionRunnable(action));
	}
}
