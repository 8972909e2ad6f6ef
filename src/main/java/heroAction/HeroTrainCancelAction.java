/*
 * Cancels training for a group of heroes: the ids become a parameter string for a
 * HeroTrainCancelAction, which HeroTrainCancelRunnable executes on the UI thread.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 英雄取消修炼
 */
public class HeroTrainCancelAction extends Action {

	public HeroTrainCancelAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new HeroTrainCancelSuccessListener(this);
		_onFail = new HeroTrainCancelFailListener(this);
	}
	
	/**
	 * The closing brace is appended only by the last loop pass, so at least one id is expected;
	 * {h1,h2} gives {heroIds:h1|h2}.
	 */
	private static String constructParam(String[] heroIds) {
		String param = "{heroIds:";
		for (int i = 0; i < heroIds.length; i++) {
			param += heroIds[i];
			if (i != heroIds.length - 1) {
				param += "|";
			} else {
				param += "}";
			}
		}
		return param;
	}
	/**
	 * 英雄取消修炼 doHeroTrainCancelAction 
	 */
	public static boolean doHeroTrainCancelAction(String[] heroIds) {
		String operation = constructParam(heroIds);
		AsObject params = new AsObject(operation);
		HeroTrainCancelAction action = new HeroTrainCancelAction(params);
		GameActivity.activity.runOnUiThread(new HeroTrainCancelRunnable(action));
		return GameDialogs.runLoading("正在 HeroTrainCancelAction operation= " + operation);
	}

};
