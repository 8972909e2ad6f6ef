/*
 * Runnable that calls execute on a mail-check action once it is posted to the UI thread.
 */
package mailaction;

final class CheckMailExecutor implements Runnable
{
	final CheckMailAction checkMailAction;

	CheckMailExecutor(CheckMailAction checkMailAction)
	{
		this.checkMailAction = checkMailAction;
	}

	public void run()
	{
		this.checkMailAction.execute();
	}
}
