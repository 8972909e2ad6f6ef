/*
 * Handles a successful island answer by passing the event to ActionResultHandler with 0, then
 * marks the loading wait as succeeded. If handling throws, the flags are left as they were.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class IslandBuildSuccessListener    implements IEventListener
{
	final IslandBuildAction action;
	
	IslandBuildSuccessListener(IslandBuildAction action) {
		this.action = action;
	}

	public final void performEvent(DorraNoEvent evt)
	{
		ActionResultHandler.getInstance().handleActionResult(evt,0);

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
