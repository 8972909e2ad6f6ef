/*
 * Requests an island move with an empty argument object by posting the action to the UI thread and
 * returning GameDialogs.runLoading's result.
 */
package galbeVo;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class MoveIslandAction extends Action {

	public MoveIslandAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new MoveIslandSuccessListener(this);
		_onFail = new MoveIslandFailListener(this);
	}

	public static boolean doMoveIslandAction() {
		// No properties are set here, unlike MoveIslandXYAction, which sends an "xy" target.
		AsObject args = new AsObject();

		System.out.println("doMoveIslandAction ");
		MoveIslandAction file = new MoveIslandAction(args);
		GameActivity.activity.runOnUiThread(new MoveIslandRunnable(file));
		return GameDialogs.runLoading("正在 MoveIslandAction operation= ");
	}
}
