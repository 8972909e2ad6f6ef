package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

import model.user.UserProfile;

/**
 * Handles a failed unequip action by showing and logging the event's message, then reloading the
 * user's hero and item collections with one loader. It records the failure, the reload result and
 * the end of loading in GameDialogs. The pre and post hooks are empty.
 */
class UnEquipFailListener implements IEventListener {


    final UnEquipItemAction unEquipItemAction;

    UnEquipFailListener(UnEquipItemAction unEquipItemAction) {
        this.unEquipItemAction = unEquipItemAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        // The cast throws ClassCastException for any event that is not an ActionEvent.
        ActionEvent actionEvent = (ActionEvent) event;

        GameDialogs.setMessage(actionEvent.getMessage());

        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        // 刷新英雄、物品数据
        UserProfile userProfile = GameMain.getInstance().userProfile;
        ItemsCollection heros = userProfile.playerHeros;
        ItemsCollection items = userProfile.playerItems;
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros,items});
        // The failure is flagged before the load; the reload flag is set only when the load returns true.
        GameDialogs.setActionFailed(true);
        boolean loadSucceed = loader.load("英雄、物品信息加载中……");
        GameDialogs.setReloadSucceeded(loadSucceed);
        // loadSucceeded is false no matter what the reload returned; for example, a true reload
        // still leaves it false, and isLoading is then cleared.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
