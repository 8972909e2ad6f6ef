/*
 * On failure, logs the class name, then the class name with the message, and sets loadSucceeded
 * false and isLoading false. The message is only logged here and is not passed to
 * GameDialogs.setMessage.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class PushPlayerFailListener implements IEventListener {
    PushPlayerFailListener(PushPlayerAction pushPlayerAction) {
        action = pushPlayerAction;
    }

    public void performEvent(DorraNoEvent event) {
        ActionEvent actionEvent = (ActionEvent) event;
        System.out.println((new StringBuilder(String.valueOf(getClass()
                .getName()))).append("失败").toString());
        System.out.println((new StringBuilder(String.valueOf(getClass()
                .getName()))).append(" 失败原因: ").append(actionEvent.getMessage())
                .toString());
        // The flags are set in the same order as in the other fail listeners: loadSucceeded first,
        // then isLoading.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }

    final PushPlayerAction action;
}
