/*
 * Asks the server to complete a building upgrade, with no loading dialog. finishUpLevelBuilding
 * flags the sprite as upgrading, attaches it to the action and dispatches through
 * BuildingUpFinishExecutor. Its return value is the constant false; the outcome reaches the sprite
 * only through the two listeners, which both clear upgrading.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

import island.BuildingSprite;

import model.item.cn.x6game.business.building.PlayerBuilding;

/**
 * 建筑升级完成
 */
public class BuildingUpFinishAction extends Action
{
	BuildingSprite playerBuildingLogic;

	public BuildingUpFinishAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingUpFinishSuccessListener(this);
		_onFail = new BuildingUpFinishFailListener(this);
	}

	public static boolean finishUpLevelBuilding(PlayerBuilding plb,
			BuildingSprite logic)
	{
		AsObject params;

		params = new AsObject("{buildingId:" + plb.getUid() + "}");
		BuildingUpFinishAction act = new BuildingUpFinishAction(params);

		logic.upgrading = true;// 标记升级中

		act.playerBuildingLogic = logic;
		BuildingUpFinishExecutor exec = new BuildingUpFinishExecutor(act);
		GameActivity.activity.runOnUiThread(exec);
		boolean bSucess = false;

		return bSucess;
	}

}
