/*
 * Runnable that calls execute on a send-mail action of this kind once it is posted to the UI
 * thread.
 */
package mailaction;

final class SendGMailExecutor implements Runnable
{
	final SendGMailAction sendGMailAction;

	SendGMailExecutor(SendGMailAction sendGMailAction)
	{
		this.sendGMailAction = sendGMailAction;
	}

	public void run()
	{
		this.sendGMailAction.execute();
	}
}
