/*
 * On a failed info view, logs the class name with a failure line and again with the message, hands
 * the message to GameDialogs.setMessage, then sets loadSucceeded false before isLoading false.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class InfoViewFailListener implements IEventListener {

    InfoViewFailListener(InfoViewAction infoViewAction) {
        action = infoViewAction;
    }

    public void performEvent(DorraNoEvent event) {
        // The event must be an ActionEvent for getMessage to be read.
        ActionEvent actionEvent = (ActionEvent)event;
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append("失败").toString());
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append(" 失败原因: ").append(actionEvent.getMessage()).toString());
        GameDialogs.setMessage(actionEvent.getMessage());
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }

    final InfoViewAction action;

}
