/*
 * Starts a building upgrade by sending its uid to the server, with no loading dialog.
 * beginUpLevelBuilding marks the sprite upgradePending, attaches it to the action and dispatches
 * through BuildingUpBeginRunnable on the UI thread.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

import island.BuildingSprite;

import model.item.cn.x6game.business.building.PlayerBuilding;

/**
 * 开始升级建筑
 */
public class BuildingUpBeginAction extends Action
{
	public BuildingSprite playerBuildingLogic = null;
	
	public BuildingUpBeginAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingUpBeginSuccessListener(this);
		_onFail = new BuildingUpBeginFailListener(this);
	}
	
	
	public static boolean beginUpLevelBuilding(PlayerBuilding plb, BuildingSprite logic )
	{
		String params ="{buildingId:" + plb.getUid()+ "}";
		AsObject aParams = new AsObject(params);
		
		BuildingUpBeginAction act = new BuildingUpBeginAction(aParams);
		// Set before dispatch, so the sprite is already flagged when the request goes out.
		logic.upgradePending = true;	
		act.playerBuildingLogic = logic;
		
		BuildingUpBeginRunnable run  = new BuildingUpBeginRunnable(act);
		GameActivity.activity.runOnUiThread(run);
		// Constant true; the server's answer arrives only through the listeners.
		boolean bSucess = true;
		
		return bSucess;
	}
	
}
