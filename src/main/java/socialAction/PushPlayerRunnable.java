/*
 * Calls execute on the wrapped PushPlayerAction when the UI thread runs it.
 */
package socialAction;

final class PushPlayerRunnable implements Runnable {

    PushPlayerRunnable(PushPlayerAction pushPlayerAction)
    {
        action = pushPlayerAction;
    }

    public void run()
    {
        action.execute();
    }

    final PushPlayerAction action;

}
