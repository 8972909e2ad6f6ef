/*
 * Handles a failed hero-upgrade action by showing and logging the event's message, then reloading
 * only the user's hero collection. It records the failure, the reload result and the end of
 * loading in GameDialogs. The pre and post hooks are empty.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class HeroUpgradeFailListener implements IEventListener {


    final HeroUpgradeAction heroUpgradeAction;

    HeroUpgradeFailListener(HeroUpgradeAction heroUpgradeAction) {
        this.heroUpgradeAction = heroUpgradeAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {
        // Throws ClassCastException unless the event is an ActionEvent.
        ActionEvent actionEvent = (ActionEvent) event;

        GameDialogs.setMessage(actionEvent.getMessage());
        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        ItemsCollection heros = GameMain.getInstance().userProfile.playerHeros;
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros});
        // The failure is flagged before the load; the reload flag is set only on a successful load.
        GameDialogs.setActionFailed(true);
        boolean loadResult = loader.load("英雄信息加载中……");
        GameDialogs.setReloadSucceeded(loadResult);

        // Stays false whatever the reload returned, since the action itself failed; isLoading is
        // then cleared.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
