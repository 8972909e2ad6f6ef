/*
 * Submits a quiz answer count. doAnswerQuestionAction builds the operation, posts a runner that
 * executes the action on the UI thread, and returns GameDialogs.runLoading's result. The
 * AnswerQuestion listeners then record the outcome.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class AnswerQuestionAction extends Action {

	public AnswerQuestionAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new AnswerQuestionSuccessListener(this);
		_onFail = new AnswerQuestionFailListener(this);
	}

	public static boolean doAnswerQuestionAction() {
		// The count is the constant 5 and the method takes no arguments, so the operation is
		// always "{rightNum:5}".
		String operation = "{rightNum:" + 5 + "}";

		AsObject asObj = new AsObject(operation);
		System.out.println("doAnswerQuestionAction " + operation);
		AnswerQuestionAction action = new AnswerQuestionAction(asObj);
		GameActivity.activity.runOnUiThread(new AnswerQuestionRunner(action));

		return GameDialogs.runLoading("正在 AnswerQuestionAction operation= "
				+ operation);
	}
}
