/*
 * Handles a successful hero upgrade by passing the event to ActionResultHandler with 0 as the
 * second argument. It then logs success and sets loadSucceeded true and isLoading false.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class HeroUpgradeSuccessListener implements IEventListener {


    final HeroUpgradeAction heroUpgradeAction;

    HeroUpgradeSuccessListener(HeroUpgradeAction heroUpgradeAction) {
        this.heroUpgradeAction = heroUpgradeAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        //调用结果处理器
        ActionResultHandler.getInstance().handleActionResult(event,0);

        System.out.println(getClass().getName()+"成功");

        // Set after the handler returns, so the flags show success only once the result has been
        // applied.
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
