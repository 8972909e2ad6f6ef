/*
 * Sends a request to heal one hero's injuries: {heroId:<id>} becomes the parameters of a
 * RecoverInjureAction, which RecoverInjureExecuteTask executes on the UI thread, and the method
 * returns GameDialogs.runLoading's result.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 恢复伤势   
 */
public class RecoverInjureAction extends Action{

	public RecoverInjureAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new RecoverInjureSuccessListener(this);
		_onFail = new RecoverInjureFailListener(this);
	}
	/**
	 * 恢复伤势   doRecoverInjureAction 
	 */
	public static boolean doRecoverInjureAction(String heroId) {
		String operation = "{"
				+"heroId:"+heroId
				+"}";

		AsObject params = new AsObject(operation);
		RecoverInjureAction action = new RecoverInjureAction(params);
		GameActivity.activity.runOnUiThread(new RecoverInjureExecuteTask(action));

		return GameDialogs.runLoading("正在 恢复伤势 RecoverInjureAction.doRecoverInjureAction "+operation);
	}
}
