package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;

/**
 * Handles a failed upgrade start. It shows the message, calls GameMain.setResourceReady(1) and
 * clears upgradePending so another upgrade can be requested. Unlike the other failure listeners
 * here, it leaves the GameDialogs loading flags untouched.
 */
class BuildingUpBeginFailListener implements IEventListener
{
    final BuildingUpBeginAction action;

    BuildingUpBeginFailListener(BuildingUpBeginAction action)
    {
        this.action = action;
    }

    public void prePerformEvent(DorraNoEvent event)
    {

    }

    public void performEvent(DorraNoEvent event)
    {
        ActionEvent e = (ActionEvent)event;
        GameDialogs.setMessage(e.getMessage());
        GameMain.setResourceReady(1);
        this.action.playerBuildingLogic.upgradePending = false;
    }

    public void postPerformEvent(DorraNoEvent event)
    {
    }
}
