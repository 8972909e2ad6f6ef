/*
 * Sends a collect-all request with empty parameters and waits on a loading dialog for the answer.
 * The given sprite is stored on the action's public field before dispatch. The action runs on the
 * UI thread through BuildingOutputAllRunnable, and the method returns what runLoading reports.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import island.BuildingSprite;

public class BuildingOutputAllAction extends Action
{
	public BuildingSprite playerBuildingLogic = null;
	
	public BuildingOutputAllAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingOutputAllSuccessListener(this);
		_onFail = new BuildingOutputAllFailListener(this);
	}

	public static boolean doBuildingOutputAllAction(BuildingSprite logic)
	{

		AsObject params;
		params = new AsObject();

		BuildingOutputAllAction act = new BuildingOutputAllAction(params);
        act.playerBuildingLogic = logic;
		BuildingOutputAllRunnable exec = new BuildingOutputAllRunnable(act);
		GameActivity.activity.runOnUiThread(exec);
		boolean bSucess = GameDialogs.runLoading("\u6b63\u5728 BuildingOutputAllAction");
		return bSucess;
	}

}
