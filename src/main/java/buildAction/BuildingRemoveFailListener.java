/*
 * Handles a failed BuildingRemoveAction. It shows and logs the event's message, calls
 * GameMain.setResourceReady(1), and marks the load as failed and finished.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;

class BuildingRemoveFailListener implements IEventListener
{
    final BuildingRemoveAction action;

    BuildingRemoveFailListener(BuildingRemoveAction action)
    {
        this.action = action;
    }

    public void prePerformEvent(DorraNoEvent event)
    {
    }

    public void performEvent(DorraNoEvent event)
    {
        //remove_buiding_error
        ActionEvent e = (ActionEvent) event;
        GameDialogs.setMessage(e.getMessage());
        GameMain.setResourceReady(1);
        System.out.println(this.getClass().getName() + "  拆除失败!!!!");
        System.out.println(this.getClass().getName() + " 失败原因: " + e.getMessage());
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event)
    {
    }

}
