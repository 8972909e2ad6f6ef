/*
 * Pays currency to speed up a building upgrade, with no loading dialog. The public overload turns
 * a BuildingType into its ordinal and calls the private one. That method sends the uid, money id
 * and count, sets the sprite's demolishing flag (which both listeners clear) and dispatches on the
 * UI thread.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

import island.BuildingSprite;

import cn.belranex.common.event.BuildingType;

import model.item.cn.x6game.business.building.PlayerBuilding;

/**
 * 加速建筑升级
 */
public class BuildingUpSpeedAction extends Action
{
	BuildingSprite playerBuildingLogic = null;

	public BuildingUpSpeedAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingUpSpeedSuccessListener(this);
		_onFail = new BuildingUpSpeedFailListener(this);
	}

	/*
	 * moneyId 消耗的货币 num 个数
	 */
	private static boolean doBuildingUpSpeedAction(PlayerBuilding plb,
			int moneyId, int num, BuildingSprite logic)
	{

		// Values are sent as given with no checks; e.g. uid u, moneyId 2 and num 3 give
		// {buildingId:u,moneyId:2,num:3}.
		String params = "{buildingId:" + plb.getUid() + ",moneyId:" + moneyId
				+ ",num:" + num + "}";
		AsObject aParams = new AsObject(params);

		BuildingUpSpeedAction act = new BuildingUpSpeedAction(aParams);
		logic.demolishing = true;
		
		act.playerBuildingLogic = logic;
		BuildingUpSpeedExecutor exec = new BuildingUpSpeedExecutor(act);
		GameActivity.activity.runOnUiThread(exec);
		boolean bSucess = true;

		return bSucess;
	}

	/*
	 * 按货币类型加速
	 */
	public static boolean doBuildingUpSpeedAction(PlayerBuilding plb,
			BuildingType moneyType, int num, BuildingSprite logic)
	{
		// The id is the enum position, e.g. the first BuildingType constant sends 0, so reordering
		// the enum changes what is sent.
		int moneyId = moneyType.ordinal();
		return doBuildingUpSpeedAction(plb, moneyId, num, logic);
	}
}
