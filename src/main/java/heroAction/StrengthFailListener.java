/*
 * Handles a failed strengthen action by showing and logging the event's message, then reloading
 * the user's hero and item collections together. It records the outcome in the static flags of
 * GameDialogs. Only performEvent has a body.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

import model.user.UserProfile;

class StrengthFailListener implements IEventListener {

    final HeroStrengthAction strengthAction;

    StrengthFailListener(HeroStrengthAction strengthAction) {
        this.strengthAction = strengthAction;
    }



    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        // Requires an ActionEvent; another type throws ClassCastException here.
        ActionEvent actionEvent = (ActionEvent) event;
        
        GameDialogs.setMessage(actionEvent.getMessage());
        
        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        UserProfile userProfile = GameMain.getInstance().userProfile;
        ItemsCollection heros = userProfile.playerHeros;
        ItemsCollection items = userProfile.playerItems;
        // One loader covers both collections, so a single load call and a single boolean result
        // stand for heroes and items together.
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros,items});
        // The failure is flagged before the load; the reload flag is set only when the load reports
        // success.
        GameDialogs.setActionFailed(true);
        boolean loadResults = loader.load("英雄、物品信息加载中……");
        GameDialogs.setReloadSucceeded(loadResults);
        // False whatever the reload returned, since the strengthen action itself failed; isLoading
        // is cleared last.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
