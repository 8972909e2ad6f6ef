/*
 * Runnable that calls execute on a send-mail action once it is posted to the UI thread.
 */
package mailaction;

final class SendMailExecutor implements Runnable
{
	final SendMailAction sendMailAction;

	SendMailExecutor(SendMailAction sendMailAction)
	{
		this.sendMailAction = sendMailAction;
	}

	public void run()
	{
		this.sendMailAction.execute();
	}
}
