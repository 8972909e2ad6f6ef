/*
 * Handles a failed hero refresh. It shows the event's message, then reloads the player's items and
 * buildings through an ItemsLoader and marks the action failed. Finally it leaves the shared
 * GameDialogs flags at not succeeded and not loading.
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
 * 刷新英雄 失败的处理
 */
class HeroFlushFailListener implements IEventListener{

	final HeroFlushAction action;

	HeroFlushFailListener(HeroFlushAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		// The cast assumes the fail event is an ActionEvent; any other event type throws
		// ClassCastException here, before any GameDialogs flag is changed.
		ActionEvent aEvent = (ActionEvent) event;
	  GameDialogs.setMessage(aEvent.getMessage());

		System.out.println(getClass().getName()+"失败");
		System.out.println(getClass().getName()+" 失败原因: "+aEvent.getMessage());
		/** 刷新失败后重新加载物品 & 建筑 信息 */
		UserProfile upf = GameMain.getInstance().userProfile;
		ItemsCollection[] cols = {upf.playerItems,upf.playerBuildings};
		ItemsLoader loader=new ItemsLoader(cols);
		 GameDialogs.setActionFailed(true);
		 GameDialogs.showMessage2(loader.load("物品、建筑信息加载中……"));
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
