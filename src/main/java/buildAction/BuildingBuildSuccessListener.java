/*
 * Handles a successful build answer by passing the event to ActionResultHandler with 0, then marks
 * the loading wait as succeeded.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;
import gameEngine.GameDialogs;

class BuildingBuildSuccessListener   implements IEventListener
{
	final BuildingBuildAction action;
	
	BuildingBuildSuccessListener(BuildingBuildAction action) {
		this.action = action;
	}

	public final void performEvent(DorraNoEvent evt)
	{
		//交由统一的结果处理
		ActionResultHandler.getInstance().handleActionResult(evt,0);
		// Server time is the local clock plus GameMain.serverTimeOffset, e.g. 1,000,000 ms local
		// with an offset of 5,000 gives 1,005,000.
		long serverTime = System.currentTimeMillis() + GameMain.serverTimeOffset;
		// The spec lookup uses the static newPlayBuilding; the fail path is where that field is
		// cleared.
		long secondsLeft = ActionResultHandler.getInstance().getBuildingSpec(BuildingBuildAction.newPlayBuilding).getInterval() - serverTime;
		
		System.out.println(this.getClass().getName() + "\u6210\u529f");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	
	public final void prePerformEvent(DorraNoEvent evt)
	{
	}


	public final void postPerformEvent(DorraNoEvent evt)
	{
	}
}
