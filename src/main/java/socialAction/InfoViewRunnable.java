/*
 * Calls execute on the wrapped InfoViewAction when the UI thread runs it.
 */
package socialAction;

final class InfoViewRunnable implements Runnable {

    InfoViewRunnable(InfoViewAction infoViewAction)  {
        action = infoViewAction;
    }

    public void run() {
        action.execute();
    }

    final InfoViewAction action;

}
