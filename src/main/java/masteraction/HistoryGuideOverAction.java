/*
 * Reports to the server with empty params. doHistoryGuideOverAction posts the action to the UI
 * thread and blocks in GameDialogs.runLoading until one of its listeners clears isLoading, then
 * returns that call's result.
 */
package masteraction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class HistoryGuideOverAction extends Action{
	public HistoryGuideOverAction(AsObject response) {
		super(response, null, null);
		_onSuccess = new HistoryGuideOverSuccessListener(this);
		_onFail = new HistoryGuideOverFailListener(this);
	}

	public static boolean doHistoryGuideOverAction() {
		AsObject params = new AsObject();
		
		HistoryGuideOverAction action = new HistoryGuideOverAction(params);
		GameActivity.instance.runOnUiThread(new HistoryGuideOverRunnable(action));
		//在UI进程中等待动作结束，但并不是结束于UI主线程中
		return GameDialogs.runLoading("正在doHistoryGuideOverAction");
	}

}
