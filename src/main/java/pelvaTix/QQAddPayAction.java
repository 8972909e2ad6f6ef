/*
 * Starts a pay-adding action. doQQAddPayAction packs num and type into an AsObject and builds the
 * action with its own success and fail listeners. It then posts execution to the UI thread and
 * returns whatever GameDialogs.runLoading returns.
 */
package pelvaTix;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class QQAddPayAction extends Action {

	public QQAddPayAction(AsObject parData) {
		super(parData, null, null);

		// Assigned after the superclass constructor because each listener keeps a reference to
		// this action.
		_onSuccess = new AddPaySuccessListener(this);
		_onFail = new AddPayFailListener(this);
	}

	public static boolean doQQAddPayAction(int num, String type) {
		AsObject p_params = new AsObject();
		p_params.setProperty("num", num);
		p_params.setProperty("type", type);

		QQAddPayAction action = new QQAddPayAction(p_params);
		GameActivity.activity.runOnUiThread(new AddPayRunnable(action));

		return GameDialogs.runLoading("正在 QQAddPayAction operation= ");
	}
}
