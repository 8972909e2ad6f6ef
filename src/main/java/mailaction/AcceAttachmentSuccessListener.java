/*
 * Handles a successful accept-attachment event. It passes the event to ActionResultHandler with 0,
 * logs success and ends loading with loadSucceeded true.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class AcceAttachmentSuccessListener implements IEventListener
{
	final AcceAttachmentAction acceAttachmentAction;

	AcceAttachmentSuccessListener(AcceAttachmentAction acceAttachmentAction)
	{
		this.acceAttachmentAction = acceAttachmentAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(this.getClass().getName() + "成功");
		// Written before isLoading is cleared, so success is recorded before loading ends.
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
