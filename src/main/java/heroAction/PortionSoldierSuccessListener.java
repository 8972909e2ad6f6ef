/*
 * Handles a successful portion-soldier action by handing the event to ActionResultHandler with 0
 * as the second argument. It then logs success and marks loading finished and succeeded.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class PortionSoldierSuccessListener implements IEventListener {


    final PortionSoldierAction portionSoldierAction;

    PortionSoldierSuccessListener(PortionSoldierAction portionSoldierAction) {
        this.portionSoldierAction = portionSoldierAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        //调用结果处理器
        ActionResultHandler.getInstance().handleActionResult(event, 0);

        System.out.println(getClass().getName() + "成功");

        // Updated only after the handler returns, ending in loadSucceeded true and isLoading
        // false.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;

    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
