/*
 * Sends a request to remove one hero: the id becomes {heroId:<id>}, wrapped in a HeroRemoveAction
 * that HeroRemoveExecuteTask executes on the UI thread.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class HeroRemoveAction extends Action {

	public HeroRemoveAction(AsObject params) {
		// The listeners take this, which Java does not allow inside the super(...) call, so they
		// are assigned to the inherited fields after it.
		super(params, null, null);
		_onSuccess = new HeroRemoveSuccessListener(this);
		_onFail = new HeroRemoveFailListener(this);
	}
	/**
	 * 移除英雄	doHeroRemoveAction 
	 */
	public static boolean doHeroRemoveAction(String heroid) {
		AsObject params = new AsObject("{heroId:" + heroid + "}");
		HeroRemoveAction action = new HeroRemoveAction(params);
		GameActivity.activity.runOnUiThread(new HeroRemoveExecuteTask(action));
		return GameDialogs.runLoading("正在移除英雄");
	}

}
