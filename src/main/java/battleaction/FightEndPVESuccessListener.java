package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

/**
 * On a successful fight-end reply, hands the event to ActionResultHandler, marks loading done,
 * rechecks auto-boat state, re-sorts the fights and clears FightEndPVEAction.isWaitingResult.
 */
class FightEndPVESuccessListener implements IEventListener {
	final FightEndPVEAction action;

	FightEndPVESuccessListener(FightEndPVEAction action) {
		this.action = action;
	}

	public void performEvent(DorraNoEvent evt) {
		// fightTimesEnabled is true only for the duration of this handleActionResult call and is
		// reset straight after it.
		ActionResultHandler.fightTimesEnabled = true;
		ActionResultHandler.getInstance().handleActionResult(evt, 0);
		ActionResultHandler.fightTimesEnabled = false;
		System.out.println(getClass().getName() + "成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
		WorldMap2.checkAutoBoat();
		WorldMap2.sortFights();
		FightEndPVEAction.isWaitingResult = false;
	}

	public void postPerformEvent(DorraNoEvent evt) {
	}

	public void prePerformEvent(DorraNoEvent evt) {
	}
}
