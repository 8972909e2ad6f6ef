/*
 * Requests moving the island to a given position string, sent as the "xy" property, by posting the
 * action to the UI thread and returning GameDialogs.runLoading's result.
 */
package galbeVo;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class MoveIslandXYAction extends Action {

	public MoveIslandXYAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new MoveIslandXYSuccessListener(this);
		_onFail = new MoveIslandXYFailListener(this);
	}

	public static boolean doMoveIslandXYAction(String xy) {
		AsObject args = new AsObject();
		// xy is stored exactly as passed, null included, and its format is not checked here.
		args.setProperty("xy", xy);

		System.out.println("doMoveIslandXYAction xy " + xy);
		MoveIslandXYAction file = new MoveIslandXYAction(args);
		GameActivity.activity.runOnUiThread(new MoveIslandXYRunnable(file));
		return GameDialogs.runLoading("正在 MoveIslandXYAction operation= ");
	}

}
