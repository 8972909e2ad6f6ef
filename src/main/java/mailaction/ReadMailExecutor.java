/*
 * Runnable that calls execute on a read-mail action once it is posted to the UI thread.
 */
package mailaction;

final class ReadMailExecutor implements Runnable
{
	final ReadMailAction readMailAction;

	ReadMailExecutor(ReadMailAction readMailAction)
	{
		this.readMailAction = readMailAction;
	}

	public void run()
	{
		this.readMailAction.execute();
	}
}
