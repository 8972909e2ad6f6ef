/*
 * On a successful recruit, passes the event to ActionResultHandler with 0 as the second argument
 * and logs the success. It then sets GameDialogs.loadSucceeded and clears isLoading.
 */
package rallatro;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class SoldierRecruitSuccessListener implements IEventListener {

	final SoldierRecruitAction action;

	SoldierRecruitSuccessListener(SoldierRecruitAction soldierRecruitAction) {
		action = soldierRecruitAction;
	}

	public void performEvent(DorraNoEvent event) {
		
		ActionResultHandler.getInstance().handleActionResult(event, 0);

		System.out.println(this.getClass().getName() + "成功");
		
		// The flags change only after handleActionResult returns, so success is recorded after the
		// result has been applied.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
