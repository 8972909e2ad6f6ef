/*
 * Sends a hero refresh request for a building, optionally using an item. The arguments become a
 * parameter string such as {buildingId:b1,isUseItem:false}, which is wrapped in a HeroFlushAction
 * and executed on the UI thread through HeroFlushRunnable.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class HeroFlushAction extends Action
{
	public HeroFlushAction(AsObject params)
	{
		super(params, null, null);
		_onSuccess = new HeroFlushSuccessListener(this);
		_onFail = new HeroFlushFailListener(this);
	}

	public static boolean doHeroFlushAction(String buildingId, boolean isUseItem)
	{
		String operation = "{" + "buildingId:" + buildingId +","
			+ "isUseItem:" + isUseItem + "}";
		// 设定参数
		AsObject params = new AsObject(operation);
		HeroFlushAction action = new HeroFlushAction(params);
		GameActivity.activity.runOnUiThread(new HeroFlushRunnable(action));
		return GameDialogs.runLoading("HeroFlushAction " + "正在刷新英雄" + operation);
	}
	
}
