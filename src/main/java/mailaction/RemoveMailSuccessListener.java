/*
 * Handles a successful remove-mail event. It passes the event to ActionResultHandler with 0 and
 * logs success; no loading flags change.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

class RemoveMailSuccessListener implements IEventListener
{
	final RemoveMailAction removeMailAction;

	RemoveMailSuccessListener(RemoveMailAction removeMailAction)
	{
		this.removeMailAction = removeMailAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(this.getClass().getName() + "成功");
	}

	public void prePerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}

	public void postPerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}
}
