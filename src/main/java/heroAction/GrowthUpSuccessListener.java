/*
 * Handles a successful growth-up action by giving the event to ActionResultHandler with 0 as the
 * second argument. It then logs success and updates the loading flags.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class GrowthUpSuccessListener implements IEventListener {


    final HeroGrowthUpAction heroGrowthUpAction;

    GrowthUpSuccessListener(HeroGrowthUpAction heroGrowthUpAction) {
        this.heroGrowthUpAction = heroGrowthUpAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        ActionResultHandler.getInstance().handleActionResult(event,0);

        System.out.println(getClass().getName()+"成功");

        GameDialogs.loadSucceeded = true;
        // Set only after the result handler returns, so loading is reported done once the result
        // has been processed.
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }


}
