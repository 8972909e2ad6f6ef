/*
 * Handles a successful send. It passes the event to ActionResultHandler with 0, logs success and
 * ends loading with loadSucceeded true.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class SendMailSuccessListener implements IEventListener
{
	final SendMailAction sendMailAction;

	SendMailSuccessListener(SendMailAction sendMailAction)
	{
		this.sendMailAction = sendMailAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(this.getClass().getName() + "成功");
		// Written before isLoading is cleared, so success is already recorded when loading ends.
		GameDialogs.loadSucceeded = true;
		// 进度条相关
		GameDialogs.isLoading = false;
	}

	public void prePerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}

	public void postPerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}
}
