package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * Requests an activity code with an empty AsObject and executes it on the UI thread through
 * GetCodeRunner. It returns GameDialogs.runLoading's result, and the GetCode listeners handle the
 * outcome.
 */
public class GetCodeAction extends Action {

	public GetCodeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new GetCodeSuccessListener(this);
		_onFail = new GetCodeFailListener(this);
	}

	public static boolean getActivityCode() {
		AsObject asObj = new AsObject();
		GetCodeAction action = new GetCodeAction(asObj);
		GameActivity.activity.runOnUiThread(new GetCodeRunner(action));
		return GameDialogs.runLoading("正在 getCodeAction operation....");
	}
}
