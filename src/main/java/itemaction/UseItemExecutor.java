/*
 * Runnable that calls execute on a prepared use-item action once it is posted to the UI thread.
 */
package itemaction;

/**
 * <p>
 * Title:使用物品
 * </p>
 * 
 */
final class UseItemExecutor implements Runnable
{
	final UseItemAction useItemAction;

	UseItemExecutor(UseItemAction useItemAction)
	{
		this.useItemAction = useItemAction;
	}

	public void run()
	{
		this.useItemAction.execute();
	}
}
