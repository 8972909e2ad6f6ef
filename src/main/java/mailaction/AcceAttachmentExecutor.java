package mailaction;

final class AcceAttachmentExecutor implements Runnable
{
	/**
	 * Runnable that calls execute on an accept-attachment action once it is posted to the UI
	 * thread.
	 */
	final AcceAttachmentAction acceAttachmentAction;

	AcceAttachmentExecutor(AcceAttachmentAction acceAttachmentAction)
	{
		this.acceAttachmentAction = acceAttachmentAction;
	}

	public void run()
	{
		this.acceAttachmentAction.execute();
	}
}
