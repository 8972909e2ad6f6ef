/*
 * On a failed search, passes the message to GameDialogs.setMessage before logging it, then sets
 * loadSucceeded false and isLoading false.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class SearchFailListener implements IEventListener {

    SearchFailListener(SearchAction searchAction) {
        action = searchAction;
    }

    public void performEvent(DorraNoEvent event) {
        ActionEvent actionEvent = (ActionEvent)event;
        // The message is stored before the flags change, so it is already set when isLoading turns
        // false.
        GameDialogs.setMessage(actionEvent.getMessage());
        System.out.println(getClass().getName() + "失败");
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append(" 失败原因: ").append(actionEvent.getMessage()).toString());

        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }

    final SearchAction action;

}
