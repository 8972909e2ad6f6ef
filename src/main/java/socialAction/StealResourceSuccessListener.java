/*
 * On a successful steal, hands the event to ActionResultHandler and logs the class name. It then
 * updates the friend's building sprite: prosperity is set to 30, stealDone is cleared,
 * stealLimitReached is raised and the current user is appended to the building's stealers. Last,
 * the friend scene is redrawn when it exists.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

class StealResourceSuccessListener implements IEventListener {

    StealResourceSuccessListener(StealResourceAction stealResourceAction)  {
        action = stealResourceAction;
    }

    public void performEvent(DorraNoEvent event) {

        ActionResultHandler.getInstance().handleActionResult(event, 0);

        System.out.println(getClass().getName() + "成功");

        action.friendPlayerBuildingLogic.getAnchorA();

        action.friendPlayerBuildingLogic.prosperity = 30;
        // Clears the stealDone flag that doStealResourceAction set before posting.
        action.friendPlayerBuildingLogic.stealDone = false;
        action.friendPlayerBuildingLogic.stealLimitReached = true;
        action.resetStealArr();
        if (GameMain.friendScene != null)
            GameMain.friendScene.renderFrame();
    }

    public void postPerformEvent(DorraNoEvent event) {
    }

    public void prePerformEvent(DorraNoEvent event) {
    }

    final StealResourceAction action;

}
