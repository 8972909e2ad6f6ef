/*
 * Asks the server for map data of the given area ids. It raises WorldMapScene.mapRequestPending,
 * posts the action to the UI thread and returns true at once, with no loading dialog.
 */
package galbeVo;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.WorldMapScene;

public class RequestMapAction extends Action {
	/**
	 * This holds a copy of the requested ids so the fail listener can pass them to forgetAreas.
	 */
	String areaUids = "";

	public RequestMapAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new RequestMapSuccessListener(this);
		_onFail = new RequestMapFailListener(this);
	}

	public static boolean doRequestMapAction(String areaUids) {
		System.out.println("areaUids= " + areaUids);
		AsObject args = new AsObject();
		args.setProperty("areaUids", areaUids);

		// The flag is raised before the action is posted; both RequestMap listeners clear it.
		WorldMapScene.mapRequestPending = true;
		RequestMapAction file = new RequestMapAction(args);
		file.areaUids = areaUids;
		GameActivity.activity.runOnUiThread(new RequestMapRunnable(file));
		return true;
	}
}
