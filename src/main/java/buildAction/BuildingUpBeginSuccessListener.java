/*
 * Handles a successful upgrade start. It passes the event to ActionResultHandler with code 1, the
 * same code the harvest success uses, logs, and clears upgradePending. It does not touch the
 * GameDialogs loading flags.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

class BuildingUpBeginSuccessListener implements IEventListener
{
    final BuildingUpBeginAction action;

    BuildingUpBeginSuccessListener(BuildingUpBeginAction action)
    {
        this.action = action;
    }

    public void prePerformEvent(DorraNoEvent event)
    {
    }

    public void performEvent(DorraNoEvent event)
    {
        ActionResultHandler.getInstance().handleActionResult(event, 1);
        System.out.println(this.getClass().getName() + "  升级开始成功!!!!");
        this.action.playerBuildingLogic.upgradePending = false;
    }

    public void postPerformEvent(DorraNoEvent event)
    {
    }
}
