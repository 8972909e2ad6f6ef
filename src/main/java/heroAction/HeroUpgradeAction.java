/*
 * Sends a hero level-up request: {heroId:<id>} becomes the parameters of a HeroUpgradeAction,
 * which HeroUpgradeExecuteTask runs on the UI thread, and the method returns
 * GameDialogs.runLoading's result.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 英雄自身成长 升级
 */
public class HeroUpgradeAction extends Action {

	public HeroUpgradeAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new HeroUpgradeSuccessListener(this);
		_onFail = new HeroUpgradeFailListener(this);
	}
	/** 升级英雄
	 */
	public static boolean doHeroUpgradeAction(String heroId) {
		String operation = "{" + "heroId:" + heroId + "}";
		// 设定参数
		AsObject params = new AsObject(operation);
		HeroUpgradeAction action = new HeroUpgradeAction(params);
		GameActivity.activity.runOnUiThread(new HeroUpgradeExecuteTask(action));
		return GameDialogs.runLoading("正在 HeroUpgradeAction operation= " + operation);
	}
};
