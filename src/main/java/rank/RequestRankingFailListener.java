/*
 * Handles a failed ranking request: logs the class name and the failure message, passes the
 * message to GameDialogs.setMessage, then sets loadSucceeded false and isLoading false.
 */
package rank;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class RequestRankingFailListener implements IEventListener {

    RequestRankingFailListener(RequestRankingAction requestRankingAction) {
        action = requestRankingAction;
    }

    public void performEvent(DorraNoEvent event) {
        // The cast holds only if the failure arrives as an ActionEvent, which getMessage needs.
        ActionEvent actionEvent = (ActionEvent)event;

        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());
        GameDialogs.setMessage(actionEvent.getMessage());
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }

    final RequestRankingAction action;

}
