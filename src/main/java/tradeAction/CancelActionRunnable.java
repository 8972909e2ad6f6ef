/*
 * Runs the wrapped trade-cancel action's execute once the UI thread reaches it.
 */
package tradeAction;

final class CancelActionRunnable
    implements Runnable
{

    final TradeCancelAction action;

    CancelActionRunnable(TradeCancelAction file)
    {
        action = file;
    }

    public void run()
    {
        action.execute();
    }
}
