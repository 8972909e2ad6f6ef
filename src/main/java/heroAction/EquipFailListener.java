/*
 * Handles a failed equip action by showing and logging the event's message, then reloading the
 * hero and item collections of the current user profile. It records the outcome in the static
 * flags of GameDialogs. Only performEvent has a body.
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

class EquipFailListener implements IEventListener {


    final EquipItemAction equipItemAction;

    EquipFailListener(EquipItemAction equipItemAction) {
        this.equipItemAction = equipItemAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {
        // Throws ClassCastException if the event is not an ActionEvent.
        ActionEvent actionEvent = (ActionEvent) event;
        GameDialogs.setMessage(actionEvent.getMessage());
        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        // 刷新英雄、物品信息
        UserProfile userProfile = GameMain.getInstance().userProfile;
        ItemsCollection heros = userProfile.playerHeros;
        ItemsCollection items = userProfile.playerItems;
        // Both collections share one loader, so a single load call and a single boolean cover
        // heroes and items together.
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros,items});
        // The failure is flagged before the load; the reload flag is set only if the load returns true.
        GameDialogs.setActionFailed(true);
        boolean loadResults = loader.load("英雄、物品信息加载中……");
        GameDialogs.setReloadSucceeded(loadResults);
        // loadSucceeded is forced false whatever the reload returned; the reload result is kept
        // only through setReloadSucceeded.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;

    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
