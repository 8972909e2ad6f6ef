/*
 * On a failed stop-ship-fight reply, logs the server message, marks the action as failed, reloads
 * the player's PVE fights and records whether that reload worked. When the reload works, it
 * rechecks auto-boat state and re-sorts the fights. Unlike FightEndPVEFailListener, it does not
 * store the message in GameDialogs.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import gameEngine.WorldMap2;

class StopShipFightFailListener implements IEventListener {

	final StopShipFightAction action;
	
	StopShipFightFailListener(StopShipFightAction action){
		this.action = action;
	}

	public void performEvent(DorraNoEvent evt) {
		ActionEvent evt2 = (ActionEvent) evt;
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + evt2.getMessage());
		
		ItemsCollection[] ics = new ItemsCollection[] { GameMain.getInstance().userProfile.fightPVEs };
		ItemsLoader loader = new ItemsLoader(ics);
		// The failure is flagged before the reload; the reload flag records whether the reload
		// succeeded.
		GameDialogs.setActionFailed(true);
		boolean success = loader.load("战斗信息加载中……");
		GameDialogs.setReloadSucceeded(success);
		if(success){
			WorldMap2.checkAutoBoat();
			WorldMap2.sortFights();
		}
		// The loading flags are cleared whether or not the reload succeeded.
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent evt) {
	}

	public void prePerformEvent(DorraNoEvent evt) {
	}
}
