/*
 * Handles a successful strengthen action by passing the event to ActionResultHandler with 0 as the
 * second argument. It then logs success and sets loadSucceeded true and isLoading false.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class StrengthSuccessListener implements IEventListener {


    final HeroStrengthAction strengthAction;

    StrengthSuccessListener(HeroStrengthAction strengthAction) {
        this.strengthAction = strengthAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        //调用结果处理器
        ActionResultHandler.getInstance().handleActionResult(event,0);

        System.out.println(getClass().getName()+"成功");
        // Written only after the handler returns, so success is flagged after the result is
        // applied.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
