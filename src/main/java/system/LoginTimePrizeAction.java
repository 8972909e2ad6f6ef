/*
 * Claims a login-time prize. The requested level is stored as the "level" property, and a runnable
 * executes the action on the UI thread. The method returns GameDialogs.runLoading's result.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class LoginTimePrizeAction extends Action {

	public LoginTimePrizeAction(AsObject operation, IEventListener onSuccess,
			IEventListener onFail) {
		// Whatever listeners the caller passes, _onSuccess and _onFail are reassigned right after,
		// so the LoginTimePrize listeners are the ones left in those fields.
		super(operation, onSuccess, onFail);
		_onSuccess = new LoginTimePrizeSuccessListener(this);
		_onFail = new LoginTimePrizeFailListener(this);
	}

	public static boolean doLoginTimePrizeAction(int times) {
		AsObject asObj = new AsObject();
		asObj.setProperty("level", times);
		// Only the log line and loading text use this string; the data sent is the "level"
		// property.
		String operation = "{}";
		System.out.println("doLoginPrizeAction " + operation);
		LoginTimePrizeAction action = new LoginTimePrizeAction(asObj, null,
				null);
		GameActivity.activity.runOnUiThread(new LoginTimePrizeRunnable(action));
		return GameDialogs.runLoading("正在进行时长奖励活动" + operation);
	}
}
