/*
 * Handles a failed soldier recruit. It puts the failure message into GameDialogs and marks the
 * action as failed. It then reloads the player's soldier collection through ItemsLoader and shows
 * that load's result with showMessage2. Last, it marks loading as finished and unsuccessful.
 */
package rallatro;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class SoldierRecruitFailListener implements IEventListener {

	final SoldierRecruitAction action;

	SoldierRecruitFailListener(SoldierRecruitAction soldierRecruitAction) {
		action = soldierRecruitAction;
	}

	public void performEvent(DorraNoEvent event) {

		// The cast assumes every failure event is an ActionEvent; any other event type throws
		// ClassCastException here.
		final ActionEvent ev = (ActionEvent) event;
		GameDialogs.setMessage(ev.getMessage());

		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: "
				+ ev.getMessage());

		final ItemsCollection[] itemArr = { GameMain.getInstance().userProfile.playerSoldiers};

		ItemsLoader mItemsLoader = new ItemsLoader(itemArr);
		
		GameDialogs.setActionFailed(true);
		
		GameDialogs.showMessage2(mItemsLoader.load("士兵信息加载中……"));
		
		// These flags are set only after the soldier reload call has returned, so loading still
		// reads as active while the reload runs.
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}
}
