/*
 * Cancels a building upgrade. It sends the building's uid and runs the action on the UI thread
 * through BuildingUpCancelExecutor, then returns what runLoading reports once a listener ends the
 * wait. Unlike begin and finish, no sprite is attached to the action.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.building.PlayerBuilding;

public class BuildingUpCancelAction extends Action
{
	public BuildingUpCancelAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingUpCancelSuccessListener(this);
		_onFail = new BuildingUpCancelFailListener(this);
	}
	//取消建筑升级
	public static boolean cancelUpLevelBuilding(PlayerBuilding plb)
	{
		 AsObject params;
		
		params = new AsObject("{buildingId:" + plb.getUid()  + "}");
		
	    BuildingUpCancelAction act = new BuildingUpCancelAction(params);
	    
	    BuildingUpCancelExecutor exec = new BuildingUpCancelExecutor(act);
	    GameActivity.activity.runOnUiThread(exec);
	    boolean bSucess = GameDialogs.runLoading("\u53d6\u6d88\u5347\u7ea7\u5efa\u7b51");
	    return  bSucess;
		
	}
	
}
