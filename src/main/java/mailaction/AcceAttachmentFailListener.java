/*
 * Handles a failed accept-attachment event. It stores the server message in GameDialogs, logs it
 * and ends loading with loadSucceeded false.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class AcceAttachmentFailListener implements IEventListener
{
	final AcceAttachmentAction acceAttachmentAction;

	AcceAttachmentFailListener(AcceAttachmentAction acceAttachmentAction)
	{
		this.acceAttachmentAction = acceAttachmentAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionEvent actionEvent = (ActionEvent) event;
		GameDialogs.setMessage(actionEvent.getMessage());
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());
		// Written before isLoading is cleared, so the failure flag is already set when loading
		// ends.
		GameDialogs.loadSucceeded = false;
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
