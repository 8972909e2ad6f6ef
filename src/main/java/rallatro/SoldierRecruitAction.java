/*
 * Sends a soldier recruit request. doSoldierRecruitAction packs the soldier id and count into an
 * operation and posts a runner that calls execute on the UI thread. It then returns
 * GameDialogs.runLoading's result, while the paired listeners later set GameDialogs.loadSucceeded
 * and clear isLoading.
 */
package rallatro;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class SoldierRecruitAction extends Action {

	public SoldierRecruitAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new SoldierRecruitSuccessListener(this);
		_onFail = new SoldierRecruitFailListener(this);
	}

	public static boolean doSoldierRecruitAction(String soldierId, int count) {
		// The values go in unquoted, so soldierId "s1" with count 3 gives "{itemId:s1,num:3}".
		String operation = "{itemId:" + soldierId + ",num:" + count + "}";

		AsObject asObj = new AsObject(operation);
		SoldierRecruitAction action = new SoldierRecruitAction(asObj);
		GameActivity.activity.runOnUiThread(new SoldierRecruitRunner(action));
		
		return GameDialogs.runLoading("正在 SoldierRecruitAction operation= " + operation);
	}
}
