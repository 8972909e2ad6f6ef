/*
 * Handles a successful single-building harvest. It passes the event to ActionResultHandler with
 * code 1 and resets prosperity to 30 for building types 11 and above. It then clears the harvested
 * flag, marks loading as succeeded and finished, and sets the shared asynchronous flag back to
 * true.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuildingOutputSuccessListener implements IEventListener
{
    final BuildingOutputAction action;
    BuildingOutputSuccessListener(BuildingOutputAction action)
    {
        this.action = action;
    }

    public void prePerformEvent(DorraNoEvent event)
    {

    }

    public void performEvent(DorraNoEvent event)
    {
        ActionResultHandler.getInstance().handleActionResult(event, 1);
        System.out.println(this.getClass().getName()+"  收获成功!!!!");
        if(this.action.playerBuildingLogic.buildingType >= 11)
        {
            this.action.playerBuildingLogic.prosperity = 30;
        }

        this.action.playerBuildingLogic.harvested = false;
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
        BuildingOutputAction.asynchronous = true;
    }

    public void postPerformEvent(DorraNoEvent event)
    {

    }

}
