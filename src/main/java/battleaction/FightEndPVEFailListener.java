/*
 * On a failed fight-end reply, stores the server message in GameDialogs and reloads the player's
 * PVE fights. If that load succeeds, it rechecks auto-boat state and re-sorts the fights.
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

class FightEndPVEFailListener implements IEventListener {
	final FightEndPVEAction action;

	FightEndPVEFailListener(FightEndPVEAction action) {
		this.action = action;
	}

	public void performEvent(DorraNoEvent evt) {
		ActionEvent evt2 = (ActionEvent) evt;
		GameDialogs.setMessage(evt2.getMessage());
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + evt2.getMessage());
		
		ItemsCollection[] ics = new ItemsCollection[] { GameMain.getInstance().userProfile.fightPVEs };
		ItemsLoader loader = new ItemsLoader(ics);
		boolean success = loader.load("战斗信息加载中……");
		if(success){
			WorldMap2.checkAutoBoat();
			WorldMap2.sortFights();
		}
		// The flags are cleared only after the reload returns, and isWaitingResult last, so a new
		// doFightEndPVEAction is accepted only after this handling ends.
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
		FightEndPVEAction.isWaitingResult = false;
	}

	public void postPerformEvent(DorraNoEvent evt) {
	}

	public void prePerformEvent(DorraNoEvent evt) {
	}
}
