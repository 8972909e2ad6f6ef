/*
 * Handles a successful speed-up answer. It hands the event to ActionResultHandler with 0 and
 * clears the sprite's demolishing flag. When the building's status is 1 afterwards, it recomputes
 * prosperity before ending the loading wait as succeeded.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuildingUpSpeedSuccessListener    implements IEventListener
{
	final BuildingUpSpeedAction action;
	
	BuildingUpSpeedSuccessListener(BuildingUpSpeedAction action) {
		this.action = action;
	}
	
	
	public final void performEvent(DorraNoEvent evt)
	{
		ActionResultHandler.getInstance().handleActionResult(evt,0);
		System.out.println(this.getClass().getName() + "\u6210\u529f");
		
		action.playerBuildingLogic.demolishing = false;
		if(action.playerBuildingLogic.building.getStatus() == 1)
			action.playerBuildingLogic.initProsperity();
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
