/*
 * Sends the request that assigns defending heroes. constructParam turns the hero ids and the lord
 * flag into a parameter string, which is wrapped in a HeroDefenceAction and executed on the UI
 * thread through DefenceExecuteTask.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 任命防守英雄
 */
public class HeroDefenceAction extends Action {
	public HeroDefenceAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new DefenceSuccessListener(this);
		_onFail = new DefenceFailListener(this);
	}
	
	/**
	 * Ids are joined with | and the list ends with a comma before haveLord, so {h1,h2} with true
	 * gives {heroIds:h1|h2,haveLord:true}. Null or empty ids drop the heroIds key and give
	 * {haveLord:true}.
	 */
	private static String constructParam(String[] heroIds, boolean hasLord) {
		String param = "{";
		// 构造heroIds参数
		if (heroIds != null && heroIds.length > 0) {
			param += "heroIds:";
			for (int i = 0; i < heroIds.length; i++) {
				param += heroIds[i];
				if (i < heroIds.length - 1) {
					param += "|";
				} else {
					param += ",";
				}
			}
		}
		param += "haveLord:" + hasLord + "}";
		System.out.println("param = " + param);
		return param;
	}

	/**
	 * 执行任命防守之事
	 */
	public static boolean doHeroDefenceAction(String[] heroIds, boolean hasLord) {
		String param = constructParam(heroIds, hasLord);
		AsObject params = new AsObject(param);
		HeroDefenceAction action = new HeroDefenceAction(params);
		GameActivity.activity.runOnUiThread(new DefenceExecuteTask(action));
		return GameDialogs.runLoading("正在 HeroDefenceAction operation= " + param);
	}
}
