/*
 * Handles a failed mail check. It stores and logs the server message, then lowers
 * CheckMailAction.isCheakingMail so the check no longer counts as running.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class CheckMailFailListener implements IEventListener
{
	final CheckMailAction checkMailAction;

	CheckMailFailListener(CheckMailAction checkMailAction)
	{
		this.checkMailAction = checkMailAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionEvent actionEvent = (ActionEvent) event;
		GameDialogs.setMessage(actionEvent.getMessage());
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());
		// Without this reset the flag would stay raised after a failure.
		CheckMailAction.isCheakingMail = false;
	}

	public void prePerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}

	public void postPerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}
}
