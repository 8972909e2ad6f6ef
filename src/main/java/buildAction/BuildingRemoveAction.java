/*
 * Removes a building. After an optional confirmation dialog it sends the building's uid and runs
 * the action on the UI thread through BuildingRemoveRunnable, then waits on a loading dialog for
 * the answer. The sprite is attached to the action before dispatch.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameMain;
import gameEngine.GameDialogs;

import island.BuildingSprite;

import model.item.cn.x6game.business.building.PlayerBuilding;

public class BuildingRemoveAction extends Action
{
	BuildingSprite playerBuildingLogic = null;
	
	public BuildingRemoveAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingRemoveSuccessListener(this);
		_onFail = new BuildingRemoveFailListener(this);
	}
	
	
	//执行拆除建筑的逻辑
	public static boolean removeBuilding(PlayerBuilding plb, BuildingSprite logic)
	{
		// 类型小于11的建筑拆除前需确认
		if (logic.buildingType < 11)
		{
			// Blocking confirmation. For example, buildingType 10 shows it, and a refusal returns
			// false with nothing sent; type 11 or above goes straight to the request.
			boolean isOk = GameDialogs.showTextDialog(GameMain.getCanvas(),
					"\u62c6\u9664\u5efa\u7b51\u5c06\u964d\u4f4e\u7e41\u8363\u5ea6,\u8fd4\u8fd833%\u7684\u5efa\u9020\u548c\u5347\u7ea7\u6d88\u8017,\u662f\u5426\u7ee7\u7eed?", "\u62c6\u9664", "\u53d6\u6d88", 0, false);
			if (!isOk)
			{
				return false;
			}
		}
		
		 String buildingTip = "\u79fb\u9664\u5efa\u7b51";
		 AsObject params;
					
		 params = new AsObject("{buildingId:" + plb.getUid()  + "}");
		
	    BuildingRemoveAction act = new BuildingRemoveAction(params);
	    act.playerBuildingLogic = logic;
	    BuildingRemoveRunnable exec = new BuildingRemoveRunnable(act);
	    GameActivity.activity.runOnUiThread(exec);
	    boolean bSucess = GameDialogs.runLoading(buildingTip);
	    return  bSucess;
		
	}
}
