package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * Renames the player and sets the gender. Both values go into the AsObject as properties, the
 * action runs on the UI thread, and runLoading's result is returned.
 */
public class PlayerRenameAction extends Action {

	public PlayerRenameAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new PlayerRenameSuccessListener(this);
		_onFail = new PlayerRenameFailListener(this);
	}

	public static boolean doPlayerRenameAction(String name, Boolean sex) {
		// This string is built only for logging and the loading text. A null sex prints as
		// "gender:null", while the AsObject receives the raw Boolean.
		String operation = "{name:" + name + ",gender:" + sex + "}";
		AsObject asObj = new AsObject();
		asObj.setProperty("name", name);
		asObj.setProperty("gender", sex);
		System.out.println("doPlayerRenameAction " + operation);
		PlayerRenameAction action = new PlayerRenameAction(asObj);
		GameActivity.activity.runOnUiThread(new PlayerRenameRunnable(action));
		return GameDialogs.runLoading("正在 PlayerRenameAction operation= "
				+ operation);
	}
}
