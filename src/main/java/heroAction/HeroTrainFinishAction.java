/*
 * Requests completion of hero training with empty parameters; a HeroTrainFinishAction is executed
 * on the UI thread through HeroTrainFinishRunnable.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 英雄修炼完成
 */
public class HeroTrainFinishAction extends Action{

	public HeroTrainFinishAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new HeroTrainFinishSuccessListener(this);
		_onFail = new TrainFinishFailListener(this);
	}
	/**
	 * This flag guards against overlapping finish requests; the result listeners clear it.
	 */
	public static boolean isWaitingResult = false;
	/**英雄修炼结束
	 */
	public static boolean doHeroTrainFinishAction(boolean silent) {
		// While a request is pending, the call returns false at once and sends nothing.
		if (isWaitingResult) {
			return false;
		}
		AsObject params = new AsObject();
		HeroTrainFinishAction action = new HeroTrainFinishAction(params);
		isWaitingResult = true;
		GameActivity.activity.runOnUiThread(new HeroTrainFinishRunnable(action));
		// When silent is set, no loading dialog is run and false is returned, so a false result
		// alone does not tell a silent send from a blocked one.
		return silent ? false : GameDialogs.runLoading("正在 HeroTrainFinishAction operation= " );
	}

};
