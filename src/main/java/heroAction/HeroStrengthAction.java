/*
 * Sends a hero strengthening request: {heroId:<id>} becomes the parameters of a
 * HeroStrengthAction, which StrengthExecuteTask runs on the UI thread, and the method returns
 * GameDialogs.runLoading's result for a label that carries the parameters.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 强化英雄
 */
public class HeroStrengthAction extends Action {

	public HeroStrengthAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new StrengthSuccessListener(this);
		_onFail = new StrengthFailListener(this);
	}
	/**
	 * 强化英雄 doHeroStrengthAction
	 */
	public static boolean doHeroStrengthAction(String heroId) {
		String operation = "{" + "heroId:" + heroId + "}";
		AsObject params = new AsObject(operation);
		HeroStrengthAction action = new HeroStrengthAction(params);
		GameActivity.activity.runOnUiThread(new StrengthExecuteTask(action));
		return GameDialogs.runLoading("正在 HeroStrengthAction operation= " + operation);
	}
};
