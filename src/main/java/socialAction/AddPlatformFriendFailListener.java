/*
 * Failure listener for QQAddPlatformFriendAction that only logs the class name and the failure
 * message, leaving the GameDialogs message and loading flags untouched.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

class AddPlatformFriendFailListener implements IEventListener {
    final QQAddPlatformFriendAction action;

    AddPlatformFriendFailListener(QQAddPlatformFriendAction addPlatformFriendAction) {
        action = addPlatformFriendAction;
    }

    public void performEvent(DorraNoEvent event) {
        ActionEvent actionEvent = (ActionEvent) event;
        // The failure text comes from the ActionEvent cast above.
        String errorCodeStr = actionEvent.getMessage();
        String logStr = getClass().getName() + "失败，失败原因：" + errorCodeStr;
        System.out.println(logStr);
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }
}
