/*
 * Requests the daily prize with an empty AsObject, executes it on the UI thread through
 * DailyPrizeRunner, and returns GameDialogs.runLoading's result. DailyPrizeListener receives
 * success and DailyPrizeFailListener receives failure.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class DailyPrizeAction extends Action {

	public DailyPrizeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new DailyPrizeListener(this);
		_onFail = new DailyPrizeFailListener(this);
	}

	public static boolean doDailyPrizeAction() {
		// The empty string is used only in the log line and the loading text.
		String operation = "";

		AsObject asObj = new AsObject();
		System.out.println("doDailyPrizeAction " + operation);
		DailyPrizeAction action = new DailyPrizeAction(asObj);
		GameActivity.activity.runOnUiThread(new DailyPrizeRunner(action));
		return GameDialogs
				.runLoading("正在 DailyPrizeAction operation= " + operation);
	}
}
