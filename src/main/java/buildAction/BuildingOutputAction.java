/*
 * Collects a building's output by sending its uid to the server, either in the background or
 * behind a loading dialog. harvest refreshes the sprite's output, flags it harvested, attaches it
 * to the action and dispatches on the UI thread. Only the synchronous mode waits on runLoading.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import island.BuildingSprite;

import model.item.cn.x6game.business.building.PlayerBuilding;

/**
 * 收获建筑产出
 */
public class BuildingOutputAction extends Action
{
	/**
	 * Static and overwritten by every harvest call, so all instances share one mode, and it holds
	 * whatever the latest request set.
	 */
	static boolean asynchronous = true;// 异步方式
	BuildingSprite playerBuildingLogic = null;

	public BuildingOutputAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingOutputSuccessListener(this);
		_onFail = new BuildingOutputFailListener(this);
	}

	/**
	 * Defaults to asynchronous mode, so it returns true without waiting for the server.
	 */
	public static boolean harvest(PlayerBuilding building,
			BuildingSprite playerBuildingLogic)
	{
		return harvest(building, playerBuildingLogic, true);
	}

	public static boolean harvest(PlayerBuilding building,
			BuildingSprite logic, boolean asynchronous)
	{
		BuildingOutputAction.asynchronous = asynchronous;

		// 收获
		String params = "{buildingId:" + building.getUid() + "}";
		
		logic.refreshOutput();

		AsObject aParams = new AsObject(params);
		BuildingOutputAction act = new BuildingOutputAction(aParams);
		logic.harvested = true;
		act.playerBuildingLogic = logic;
		BuildingOutputExecutor exec = new BuildingOutputExecutor(act);

		GameActivity.activity.runOnUiThread(exec);
		// With asynchronous true the method returns true at once; harvest(b, s, false) instead
		// returns runLoading's result.
		boolean bSucess = true;

		if (!BuildingOutputAction.asynchronous)
		{
			String tip = "\u6b63\u5728\u6267\u884c" + BuildingOutputAction.class.getName();
			bSucess = GameDialogs.runLoading(tip);
		}

		return bSucess;
	}

}
