/*
 * Runnable that calls execute on a remove-mail action once it is posted to the UI thread.
 */
package mailaction;

final class RemoveMailExecutor implements Runnable
{
	final RemoveMailAction removeMailAction;

	RemoveMailExecutor(RemoveMailAction removeMailAction)
	{
		this.removeMailAction = removeMailAction;
	}

	public void run()
	{
		this.removeMailAction.execute();
	}
}
