/*
 * Handles a failed request to set the player name and sex. It logs the reason from the ActionEvent
 * and marks GameDialogs loading as finished and not successful.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

/**
 * 设置玩家名及性别失败触发
 * 
 */
class PlayerRenameFailListener implements IEventListener {

	final PlayerRenameAction action;

	PlayerRenameFailListener(PlayerRenameAction action){
		this.action = action;
	}
	
	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionEvent ae = (ActionEvent)arg0;
		System.out.println(this.getClass().getName()+"失败");
		System.out.println(this.getClass().getName()+" 失败原因: "+ae.getMessage());
		
		// The flags are set after the cast and logging, so a non-ActionEvent argument throws
		// before loading is ended.
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}
}
