/*
 * Sends the request to set a stone item into a building slot and waits on a loading dialog for the
 * answer. doBuildingInlayAction builds the parameters from the two uids and the slot number. It
 * runs the action on the UI thread through BuildingInlayExecutor and returns what runLoading
 * reports once a listener ends the wait.
 */
package buildAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.item.PlayerItem;

public class BuildingInlayAction extends Action
{
	
	public BuildingInlayAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new BuildingInlaySuccessListener(this);
		_onFail = new BuildingInlayFailListener(this);
	}
	
	 public static boolean doBuildingInlayAction(PlayerBuilding building,PlayerItem stone,int i)
	 {
		 	// local is the caller's slot index i, sent as given with no range check.
		 	AsObject params = new AsObject("{itemId:" + building.getUid() + ",stoneId:" + stone.getUid() + ",local:" + i +"}");
			BuildingInlayAction act = new BuildingInlayAction(params);
			BuildingInlayExecutor exec = new BuildingInlayExecutor(act);
			GameActivity.activity.runOnUiThread(exec);
			boolean bSucess = GameDialogs.runLoading("\u6b63\u5728 \u9576\u5d4c\u5b9d\u77f3");
			return  bSucess;
	 }
	
	
}
