/*
 * On success, hands the event to ActionResultHandler, reads the reply's "view" string, splits it
 * on "@" into GameDialogs.friendInfoCache, then sets loadSucceeded true and isLoading false.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class InfoViewSuccessListener implements IEventListener {

    InfoViewSuccessListener(InfoViewAction infoViewAction) {
        action = infoViewAction;
    }

    public void performEvent(DorraNoEvent event) {
        ActionResultHandler.getInstance()
                .handleActionResult(event, 0);
        // Expects the event to be an ActionEvent whose data is an AsObject with a String "view"
        // property.
        String uidsStr = (String)((AsObject)((ActionEvent)event)
                .getData()).getProperty("view");
        // The regex escapes @ as a literal character, so "a@b@c" becomes ["a","b","c"].
        GameDialogs.friendInfoCache = uidsStr.split("\\@");
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append("成功").toString());
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;

    }
    public void postPerformEvent(DorraNoEvent event) {
    }
    public void prePerformEvent(DorraNoEvent event) {
    }
    final InfoViewAction action;
}
