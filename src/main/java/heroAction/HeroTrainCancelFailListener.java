/*
 * Handles a failed cancel of hero training. It stores and logs the server message, marks the
 * action failed and reloads the player's heroes through ItemsLoader. It then shows whether that
 * reload worked. Afterwards loadSucceeded stays false and isLoading is cleared, whatever the
 * reload's outcome.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class HeroTrainCancelFailListener implements IEventListener {
	final HeroTrainCancelAction trainCancelAction;

	HeroTrainCancelFailListener(HeroTrainCancelAction trainCancelAction) {
		this.trainCancelAction = trainCancelAction;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		// The cast assumes the event is an ActionEvent; any other event type throws
		// ClassCastException here.
		ActionEvent ae = (ActionEvent) event;
		GameDialogs.setMessage(ae.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + ae.getMessage());

		ItemsCollection[] iss = new ItemsCollection[1];
		iss[0] = GameMain.getInstance().userProfile.playerHeros;
		ItemsLoader executions = new ItemsLoader(iss);
		GameDialogs.setActionFailed(true);
		GameDialogs.showMessage2(executions.load("英雄信息加载中……"));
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
