/*
 * Handles a successful read-mail event. It passes the event to ActionResultHandler with 0 and logs
 * success, without touching any loading flags.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

class ReadMailSuccessListener implements IEventListener
{
	final ReadMailAction readMailAction;

	ReadMailSuccessListener(ReadMailAction readMailAction)
	{
		this.readMailAction = readMailAction;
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
