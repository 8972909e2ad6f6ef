/*
 * Handles a successful upgrade-finish answer. It passes the event to ActionResultHandler with 1,
 * clears the sprite's upgrading flag and recomputes its prosperity.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

class BuildingUpFinishSuccessListener implements IEventListener
{
	final BuildingUpFinishAction action;

	BuildingUpFinishSuccessListener(BuildingUpFinishAction action) {
		this.action = action;
	}
	
	public final void performEvent(DorraNoEvent evt)
	{
		try
		{
			ActionResultHandler.getInstance().handleActionResult(evt,
					1);
			System.out.println(this.getClass().getName() + "  \u5347\u7ea7\u5b8c\u6210\u6210\u529f!!!!");
			action.playerBuildingLogic.upgrading = false;
			action.playerBuildingLogic.initProsperity();
		}
		catch (Exception e)
		{
			// Any exception in the steps above lands here and leaves upgrading set if it came
			// first. Resource readiness is set to 1 and then 0, and resourceDoneCount to 4, before
			// the trace is printed.
			GameMain.setResourceReady(1);
			GameMain.setResourceReady(0);
			GameMain.resourceDoneCount = 4;
			e.printStackTrace();
		}
	}

	public final void prePerformEvent(DorraNoEvent evt)
	{
	}

	public final void postPerformEvent(DorraNoEvent evt)
	{
	}

}
