/*
 * Handles a failed training start. It shows the event's message, then reloads only the player's
 * heroes through an ItemsLoader and marks the action failed. Finally it sets the shared
 * GameDialogs flags to not succeeded and not loading.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

import model.user.UserProfile;

/**
 * 英雄修炼开始失败的处理
 */
class HeroTrainBeginFailListener implements IEventListener{

	final HeroTrainBeginAction action;

	HeroTrainBeginFailListener(HeroTrainBeginAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		// Assumes the event is an ActionEvent; any other type throws ClassCastException before the
		// heroes are reloaded or any flag is reset.
		ActionEvent aEvent = (ActionEvent) event;
		GameDialogs.setMessage(aEvent.getMessage());

		System.out.println(getClass().getName()+"失败");
		System.out.println(getClass().getName()+" 失败原因: "+aEvent.getMessage());
		/** 修炼失败则重新加载英雄信息 */
		UserProfile upf = GameMain.getInstance().userProfile;
		ItemsCollection[] cols = {upf.playerHeros};
		ItemsLoader loader=new ItemsLoader(cols);
		GameDialogs.setActionFailed(true);
		GameDialogs.showMessage2(loader.load("英雄信息加载中……"));
		 GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
		
	}
}
