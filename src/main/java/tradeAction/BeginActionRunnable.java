/*
 * Runs the wrapped trade-begin action's execute once the UI thread reaches it.
 */
package tradeAction;

final class BeginActionRunnable
    implements Runnable
{

    final TradeBeginAction action;

    BeginActionRunnable(TradeBeginAction file)
    {
        action = file;
    }

    public void run()
    {
        action.execute();
    }
}
