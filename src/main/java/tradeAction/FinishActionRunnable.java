/*
 * Runs the wrapped trade-finish action's execute once the UI thread reaches it.
 */
package tradeAction;

final class FinishActionRunnable
    implements Runnable
{

    final TradeFinishAction action;

    FinishActionRunnable(TradeFinishAction file)
    {
        action = file;
    }

    public void run()
    {
        action.execute();
    }
}
