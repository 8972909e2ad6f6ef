/*
 * Handles a successful BuildingOutputAllAction. It passes the event to ActionResultHandler with
 * code 0, reads the "user" property of the event data, logs, and marks the load as succeeded and
 * finished.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuildingOutputAllSuccessListener implements IEventListener
{
    final BuildingOutputAllAction action;
    BuildingOutputAllSuccessListener(BuildingOutputAllAction action)
    {
        this.action = action;
    }

    public void prePerformEvent(DorraNoEvent event)
    {

    }

    public void performEvent(DorraNoEvent event)
    {
        ActionResultHandler.getInstance().handleActionResult(event, 0);
        // The event data must be an AsObject, or the cast throws before the loading flags are
        // changed.
        AsObject as = (AsObject)((ActionEvent)event).getData();
        AsObject user = (AsObject)as.getProperty("user");
        if(user != null)
        {
        }

        System.out.println(this.getClass().getName()+"成功");
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event)
    {

    }

}
