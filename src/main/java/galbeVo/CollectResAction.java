/*
 * Sends a resource-collect request for one map position by posting the action to the UI thread and
 * returning whatever GameDialogs.runLoading reports.
 */
package galbeVo;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class CollectResAction extends Action {

	public CollectResAction(AsObject args) {
		// The listeners are passed as null because they need this, which Java forbids inside a
		// super call, so they are assigned right after.
		super(args, null, null);
		_onSuccess = new CollectResSuccessListener(this);
		_onFail = new CollectResFailListener(this);
	}

	public static boolean doCollectResAction(String xy) {
		AsObject args = new AsObject();
		args.setProperty("xy", xy);

		System.out.println("doCollectResAction " + xy);
		CollectResAction file = new CollectResAction(args);
		GameActivity.activity.runOnUiThread(new CollectResRunnable(file));
		return GameDialogs.runLoading("正在 CollectResAction operation= ");
	}
}
