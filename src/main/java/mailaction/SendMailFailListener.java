/*
 * Handles a failed send. It stores and logs the server message, and shows an extra notice when the
 * message says the receiver does not exist. Every failure then ends loading with loadSucceeded
 * false.
 */
package mailaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class SendMailFailListener implements IEventListener
{
	final SendMailAction sendMailAction;

	SendMailFailListener(SendMailAction sendMailAction)
	{
		this.sendMailAction = sendMailAction;
	}

	public void performEvent(DorraNoEvent event)
	{
		ActionEvent actionEvent = (ActionEvent) event;
		GameDialogs.setMessage(actionEvent.getMessage());
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());
		String errmsg = actionEvent.getMessage();
		// The null check comes before contains; only a message containing the receiver-not-found
		// text triggers the notice.
		if (errmsg != null && errmsg.contains("接收人不存在"))
		{
			GameDialogs.showMessage2("收件人不存在");
		}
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
