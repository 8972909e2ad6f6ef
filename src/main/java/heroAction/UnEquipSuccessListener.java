/*
 * Handles a successful unequip action by forwarding the event to ActionResultHandler with 0 as the
 * second argument. It then logs success and marks loading finished and succeeded.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class UnEquipSuccessListener implements IEventListener {


    final UnEquipItemAction unEquipItemAction;

    UnEquipSuccessListener(UnEquipItemAction unEquipItemAction) {
        this.unEquipItemAction = unEquipItemAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        //调用结果处理器
        ActionResultHandler.getInstance().handleActionResult(event,0);

        System.out.println(getClass().getName()+"成功");

        // Set only after the handler returns, ending in loadSucceeded true and isLoading false.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }


}
