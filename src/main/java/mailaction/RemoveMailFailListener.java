/*
 * Handles a failed remove-mail event. It stores the server message in GameDialogs and logs the
 * reason; no loading flags change.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class RemoveMailFailListener implements IEventListener
{
	final RemoveMailAction removeMailAction;

	RemoveMailFailListener(RemoveMailAction removeMailAction)
	{
		this.removeMailAction = removeMailAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		// The cast expects an ActionEvent; any other event type throws a ClassCastException.
		ActionEvent actionEvent = (ActionEvent) event;
		GameDialogs.setMessage(actionEvent.getMessage());
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());
	}

	public void prePerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}

	public void postPerformEvent(DorraNoEvent paramDorraNoEvent)
	{

	}
}
