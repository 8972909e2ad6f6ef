/*
 * Handles a successful name-and-sex request. It applies the result through ActionResultHandler
 * with mode 0, logs, and ends GameDialogs loading as succeeded. It then records two analytics
 * count events.
 */
package system;

import com.dorrano.analytic.CloudAnalytic;
import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 设置玩家名及性别成功触发
 * 
 */
class PlayerRenameSuccessListener implements IEventListener {
	final PlayerRenameAction action;

	PlayerRenameSuccessListener(PlayerRenameAction action){
		this.action = action;
	}
	
	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionResultHandler.getInstance().handleActionResult(arg0, 0);
		System.out.println(this.getClass().getName()+"成功");
		
		
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
		
		// Each call sends a "count" event in the "REGISTER" group with value 1. Because they run
		// after the flags are set, an analytics failure cannot keep loading open.
		CloudAnalytic.instance().trackEvent(GameActivity.instance, "count", "REGISTER", "REGISTER_CHOISE_SEX","",  "","","",1);
		CloudAnalytic.instance().trackEvent(GameActivity.instance, "count", "REGISTER", "REGISTER_NICKNAME","",  "","","",1);
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {
		
	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {
	
	}

	
}
