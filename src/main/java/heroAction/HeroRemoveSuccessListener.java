/*
 * Handles a successful hero removal by forwarding the event to ActionResultHandler with 2 as the
 * second argument, the only success listener here that passes 2. It then logs success and sets the
 * loading flags.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class HeroRemoveSuccessListener implements IEventListener {

    final HeroRemoveAction heroRemoveAction;

    HeroRemoveSuccessListener(HeroRemoveAction heroRemoveAction) {
        this.heroRemoveAction = heroRemoveAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        //调用结果处理器
        ActionResultHandler.getInstance().handleActionResult(event,2);

        System.out.println(getClass().getName()+"成功");
        // Written after the handler call, ending in loadSucceeded true and isLoading false.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;


    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
