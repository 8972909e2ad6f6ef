/*
 * Sends a declare-war request. The entry point rejects the player's own uid, stores the target in
 * the static uid, posts the action via runOnUiThread and returns the result of
 * GameDialogs.runLoading.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;
import gameEngine.GameMain;

public class DeclareWarAction extends Action{
	/**
	 * Read by DeclareWarFailListener to match the reloaded fight notices against this target.
	 */
	static String uid = null;
	/**
	 * The onSuccess and onFail arguments are ignored; the declare-war listeners are always
	 * installed instead.
	 */
	public DeclareWarAction(AsObject args, IEventListener onSuccess, IEventListener onFail) {
		super(args, null, null);
		_onSuccess = new DeclareWarSuccessListener(this);
		_onFail = new DeclareWarFailListener(this);
	}

	public static boolean doDeclareWarAction(String uid) {
		if(uid.equals(GameMain.getInstance().userProfile.getUid())){
			return false;//不允许对自己宣战
		}
		
		DeclareWarAction.uid = uid;
		String args = "{targetUid:" + uid + "}";
		AsObject asobj = new AsObject(args);
		DeclareWarAction action = new DeclareWarAction(asobj, null, null);
		GameActivity.activity.runOnUiThread(new DeclareWarRunnable(action));
		return GameDialogs.runLoading("正在执行DeclareWarAction");
	}
}
