package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

/**
 * Failure callback for a hero recruit action: shows the server message, then reloads the tavern
 * hero collection so the client view is refreshed after the rejected request.
 */
class HeroRecruitFailListener implements IEventListener {
	final HeroRecruitAction recruitAction;

	HeroRecruitFailListener(HeroRecruitAction powertowerconstructaction) {
		this.recruitAction = powertowerconstructaction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		ItemsCollection[] iss = new ItemsCollection[1];
		iss[0] = GameMain.getInstance().userProfile.tavernHeros;
		ItemsLoader executions = new ItemsLoader(iss);
		GameDialogs.setActionFailed(true);
		// The dialog receives the load result, so it reports whether the tavern heroes reloaded; the
		// caller's retry check reads it too, as for the other hero actions.
		boolean reloaded = executions.load("酒馆英雄信息加载中……");
		GameDialogs.setReloadSucceeded(reloaded);
		GameDialogs.showMessage2(reloaded);
		// Cleared last, after the reload returns, so a caller waiting on isLoading never sees the
		// failure report too early.
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
