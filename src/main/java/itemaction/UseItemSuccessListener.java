/*
 * Handles a successful use-item event. It passes the event to the shared ActionResultHandler with
 * 0 as the second argument, logs success, then ends loading with loadSucceeded true.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * <p>
 * Title:使用物品
 * </p>
 * 
 */
class UseItemSuccessListener implements IEventListener
{
	final UseItemAction useItemAction;

	UseItemSuccessListener(UseItemAction useItemAction)
	{
		this.useItemAction = useItemAction;
	}

	@Override
	public void performEvent(DorraNoEvent event)
	{
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(this.getClass().getName() + "成功");
		// The flag is written before isLoading is cleared, so it already holds true when loading
		// ends.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0)
	{

	}
}
