/*
 * Handles a successful inlay answer by handing the event to ActionResultHandler with 0, then ends
 * the loading wait as succeeded.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuildingInlaySuccessListener    implements IEventListener
{
	final BuildingInlayAction action;
	
	BuildingInlaySuccessListener(BuildingInlayAction action) {
		this.action = action;
	}
	
	public final void performEvent(DorraNoEvent evt)
	{
		//交由统一的结果处理
		ActionResultHandler.getInstance().handleActionResult(evt,0);
		System.out.println(this.getClass().getName() + "\u6210\u529f");
		// Set only after handleActionResult returns; if that call throws, this listener does not
		// end the wait.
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
