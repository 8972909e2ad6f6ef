/*
 * On success of a platform friend add, hands the event to ActionResultHandler with 0, logs the
 * class name, then sets GameDialogs.loadSucceeded true and isLoading false.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class AddPlatformFriendSuccessListener implements IEventListener {
    final QQAddPlatformFriendAction action;

    AddPlatformFriendSuccessListener(QQAddPlatformFriendAction addPlatformFriendAction) {
        action = addPlatformFriendAction;
    }

    public void performEvent(DorraNoEvent event) {
        ActionResultHandler.getInstance().handleActionResult(event, 0);
        System.out.println(getClass().getName() + "成功");
        // The result is handled before the flags change.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }

}
