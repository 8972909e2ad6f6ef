/*
 * Handles a successful mail check. It passes the event to ActionResultHandler with 0, logs success
 * and lowers CheckMailAction.isCheakingMail.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

class CheckMailSuccessListener implements IEventListener
{
	final CheckMailAction checkMailAction;

	CheckMailSuccessListener(CheckMailAction checkMailAction)
	{
		this.checkMailAction = checkMailAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(this.getClass().getName() + "成功");
		CheckMailAction.isCheakingMail = false;
	}

	public void prePerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}

	public void postPerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}
}
