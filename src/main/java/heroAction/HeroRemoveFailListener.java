/*
 * Handles a failed hero-removal action by showing and logging the event's message, then reloading
 * the current user's hero collection. It records the outcome in the static flags of GameDialogs.
 * Only performEvent contains logic.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class HeroRemoveFailListener implements IEventListener {


    final HeroRemoveAction heroRemoveAction;

    HeroRemoveFailListener(HeroRemoveAction heroRemoveAction) {
        this.heroRemoveAction = heroRemoveAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        // Requires an ActionEvent; another event type throws ClassCastException here.
        ActionEvent actionEvent = (ActionEvent) event;

        GameDialogs.setMessage(actionEvent.getMessage());

        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        //刷新界面
        ItemsCollection heros = GameMain.getInstance().userProfile.playerHeros;
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros});

        // The failure is flagged before the load; the reload flag is set only when the load returns true.
        GameDialogs.setActionFailed(true);
        boolean loadResult = loader.load("英雄信息加载中……");
        GameDialogs.setReloadSucceeded(loadResult);

        // Forced false because the action failed, even if the reload above returned true;
        // isLoading is reset last.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;

    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }


}
