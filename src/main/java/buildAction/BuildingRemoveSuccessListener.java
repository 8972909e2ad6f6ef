/*
 * Handles a successful demolition. It passes the event to ActionResultHandler with code 2 and
 * removes the building's owner unit from its game. The refund display runs only for building types
 * below 11, the complement of the range that gets the prosperity reset after a harvest. Finally it
 * marks loading as succeeded and finished.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BuildingRemoveSuccessListener implements IEventListener
{
    final BuildingRemoveAction action;

    BuildingRemoveSuccessListener(BuildingRemoveAction action)
    {
        this.action = action;
    }

    public void prePerformEvent(DorraNoEvent event)
    {
    }

    public void performEvent(DorraNoEvent event)
    {
        ActionResultHandler.getInstance().handleActionResult(event, 2);
        System.out.println(this.getClass().getName() + " 拆除成功!!!!");
        this.action.playerBuildingLogic.owner.game.removeUnitFrom(this.action.playerBuildingLogic.owner);
        if(this.action.playerBuildingLogic.buildingType < 11)
        {
            ActionResultHandler.getInstance().showDemolishRefund(this.action.playerBuildingLogic.building);
        }
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent event)
    {
    }

}
