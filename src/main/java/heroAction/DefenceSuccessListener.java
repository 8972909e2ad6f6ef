/*
 * Handles a successful defence action by passing the event to the shared ActionResultHandler with
 * 0 as the second argument. It then logs success and marks loading as finished and succeeded.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class DefenceSuccessListener implements IEventListener {


    final HeroDefenceAction defenceAction;

    DefenceSuccessListener(HeroDefenceAction defenceAction) {
        this.defenceAction = defenceAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        //调用结果处理器
        ActionResultHandler.getInstance().handleActionResult(event,0);

        System.out.println(getClass().getName()+"成功");
        GameDialogs.loadSucceeded = true;
        // Cleared only after the handler has returned, ending in loadSucceeded true and isLoading
        // false.
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
