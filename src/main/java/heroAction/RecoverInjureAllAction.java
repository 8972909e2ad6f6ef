/*
 * Sends a request to heal the injuries of all heroes. It takes no arguments, so an empty AsObject
 * is passed, and RecoverInjureAllExecuteTask executes the action on the UI thread.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 恢复全部将领的伤势 
 */
public class RecoverInjureAllAction extends Action{

	public RecoverInjureAllAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new RecoverInjureAllListener(this);
		_onFail = new RecoverInjureAllFailListener(this);
	}
	/** 恢复将领伤势
	 */
	public static boolean doRecoverInjureAllAction() {
		AsObject params = new AsObject();
		RecoverInjureAllAction action = new RecoverInjureAllAction(params);
		GameActivity.activity.runOnUiThread(new RecoverInjureAllExecuteTask(action));
		return GameDialogs.runLoading("正在 RecoverInjureAllAction 医疗全部英雄，不需要传参数");
	}

}
