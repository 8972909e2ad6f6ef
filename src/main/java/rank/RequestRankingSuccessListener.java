/*
 * On success, passes the event to ActionResultHandler with 0 as the second argument, logs the
 * class name, then sets loadSucceeded true and isLoading false.
 */
package rank;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class RequestRankingSuccessListener implements IEventListener {

    RequestRankingSuccessListener(RequestRankingAction requestRankingAction)  {
        action = requestRankingAction;
    }

    public void performEvent(DorraNoEvent event) {

        ActionResultHandler.getInstance().handleActionResult(event, 0);

        System.out.println(getClass().getName() + "成功");
        // The flags are set last, after handleActionResult has returned.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }

    final RequestRankingAction action;

}
