/*
 * Handles a successful equip action by forwarding the event to ActionResultHandler with 1 as the
 * second argument, where the other success listeners here pass 0 or 2. It then logs success and
 * sets loadSucceeded true and isLoading false.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class EquipSuccessListener implements IEventListener {

    final EquipItemAction equipItemAction;

    EquipSuccessListener(EquipItemAction equipItemAction) {
        this.equipItemAction = equipItemAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        ActionResultHandler.getInstance().handleActionResult(event,1);

        System.out.println(getClass().getName()+"成功");
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }


}
