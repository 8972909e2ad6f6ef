/*
 * Starts training for a group of heroes. constructParam packs the ids and the hour count into a
 * parameter string, and a HeroTrainBeginAction carrying it is executed on the UI thread through
 * HeroTrainBeginRunnable.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 英雄修炼 
 */
public class HeroTrainBeginAction extends Action {

	public HeroTrainBeginAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new HeroTrainBeginSuccessListener(this);
		_onFail = new HeroTrainBeginFailListener(this);
	}

	/**
	 * Ids are joined with | and the last one is followed by a comma before hour, so {h1,h2} and 8
	 * give {heroIds:h1|h2,hour:8}. heroIds must not be null, because its length is read directly.
	 */
	private static String constructParam(String[] heroIds, int hour) {
		String param = "{heroIds:";  //参数包括修炼英雄Id组、时间
		for (int i = 0; i < heroIds.length; i++) {
			param += heroIds[i];
			if (i != heroIds.length - 1) {
				param += "|";
			} else {
				param += ",";
			}
		}
		param += "hour:" + hour + "}";
		return param;
	}

	/**
	 * 英雄开始修炼 HeroTrainBeginAction
	 * 
	 * @param heroIds			英雄id组
	 * @param hour	训练的时间
	 */
	public static boolean doHeroTrainBeginAction(String[] heroIds, int hour) {
		String operation = constructParam(heroIds, hour);
		AsObject params = new AsObject(operation);
		// 获取行为实体
		HeroTrainBeginAction action = new HeroTrainBeginAction(params);
		// 执行 修炼开始主体
		GameActivity.activity.runOnUiThread(new HeroTrainBeginRunnable(action));
		System.out.println("operation = " + operation);
		return GameDialogs.runLoading("正在 HeroTrainBeginAction operation= " + operation);
	}
};
