/*
 * Handles a failed send of a title-and-content mail. It logs the reason and ends loading with
 * loadSucceeded false, without storing the message in GameDialogs.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class SendGMailFailListener implements IEventListener
{
	final SendGMailAction sendGMailAction;

	SendGMailFailListener(SendGMailAction sendGMailAction)
	{
		this.sendGMailAction = sendGMailAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionEvent actionEvent = (ActionEvent) event;
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());
		// Written before isLoading is cleared, so the failure is already recorded when loading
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
