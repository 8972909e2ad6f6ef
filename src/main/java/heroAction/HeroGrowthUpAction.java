/*
 * Sends a hero growth upgrade request for one hero. The id becomes {heroId:<id>}, wrapped in a
 * HeroGrowthUpAction that GrowthUpExecuteTask executes on the UI thread, and the method returns
 * GameDialogs.runLoading's result.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 英雄成长升级
 */
public class HeroGrowthUpAction extends Action {

	public HeroGrowthUpAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new GrowthUpSuccessListener(this);
		_onFail = new GrowthUpFailListener(this);
	}
	/**
	 * 英雄成长升级
	 */
	public static boolean doHeroGrowthUpAction(String heroId) {
		String operation = "{" + "heroId:" + heroId + "}";
		// 设定参数
		AsObject params = new AsObject(operation);
		HeroGrowthUpAction action = new HeroGrowthUpAction(params);
		GameActivity.activity.runOnUiThread(new GrowthUpExecuteTask(action));
		return GameDialogs.runLoading("正在 HeroGrowthUpAction operation= " + operation);
	}
};
