/*
 * Sends an attribute check with empty params. doCheckAttributeAction posts the action to the UI
 * thread and blocks in GameDialogs.runLoading until one of its listeners clears isLoading, then
 * returns that call's result.
 */
package masteraction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class CheckAttributeAction extends Action{
	public CheckAttributeAction(AsObject response) {
		super(response, null, null);
		_onSuccess = new CheckAttributeSuccessListener(this);
		_onFail = new CheckAttributeFailListener(this);
	}

	public static boolean doCheckAttributeAction() {
		AsObject params = new AsObject();
		
		CheckAttributeAction action = new CheckAttributeAction(params);
		GameActivity.instance.runOnUiThread(new CheckAttributeRunnable(action));
		//在UI进程中等待动作结束，但并不是结束于UI主线程中
		return GameDialogs.runLoading("正在 CheckAttributeAction operation= ");
	}

}
