/*
 * Handles a successful cancel answer by passing the event to ActionResultHandler with 1, then ends
 * the loading wait as succeeded. The upgrade-finish listener also passes 1, while the build,
 * inlay, speed-up and island listeners pass 0.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuildingUpCancelSuccessListener   implements IEventListener
{
	final BuildingUpCancelAction action;
	
	BuildingUpCancelSuccessListener(BuildingUpCancelAction action) {
		this.action = action;
	}

	public final void performEvent(DorraNoEvent evt)
	{
		//交由统一的结果处理
		ActionResultHandler.getInstance().handleActionResult(evt,1);
		
		System.out.println(this.getClass().getName() + "  \u653e\u5f03\u5347\u7ea7\u6210\u529f!!!!");
		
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
