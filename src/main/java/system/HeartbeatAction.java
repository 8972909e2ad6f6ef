/*
 * Sends a heartbeat with an empty AsObject on the UI thread. The private constructor means actions
 * come only from doHeartbeatAction, which a static flag guards against overlapping requests.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class HeartbeatAction extends Action {
	/**
	 * 60 * 14 evaluates to 840.
	 */
	public static final int HEARTBEAT_INTERVAL = 60 * 14;

	/**
	 * Set to true before the runnable is posted; while it stays true, later calls to
	 * doHeartbeatAction post nothing.
	 */
	static boolean isDoingAction = false;

	public static long beatTime = 0;

	private HeartbeatAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new HeartbeatTimeListener(this);
		_onFail = new HeartbeatResetListener(this);
	}

	public static void doHeartbeatAction() {
		if (!isDoingAction) {
			AsObject asObj = new AsObject();
			HeartbeatAction action = new HeartbeatAction(asObj);
			isDoingAction = true;
			GameActivity.activity.runOnUiThread(new HeartbeatRunnable(action));
		}
	}
}
