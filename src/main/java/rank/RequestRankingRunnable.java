/*
 * Calls execute on the wrapped ranking action when the UI thread runs it.
 */
package rank;

final class RequestRankingRunnable implements Runnable {

    RequestRankingRunnable(RequestRankingAction requestRankingAction)  {
        action = requestRankingAction;
    }

    public void run() {
        action.execute();
    }

    final RequestRankingAction action;
}
