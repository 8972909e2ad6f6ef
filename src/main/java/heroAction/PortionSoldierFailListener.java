/*
 * Handles a failed portion-soldier action by showing and logging the event's message, then
 * reloading the hero and soldier collections through one loader. It records the outcome in
 * GameDialogs. Unlike the other failure listeners here, it also shows a message when the reload
 * itself fails.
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

class PortionSoldierFailListener implements IEventListener {


    final PortionSoldierAction portionSoldierAction;

    PortionSoldierFailListener(PortionSoldierAction portionSoldierAction) {
        this.portionSoldierAction = portionSoldierAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        // The cast throws ClassCastException if the event is not an ActionEvent.
        ActionEvent actionEvent = (ActionEvent) event;
        GameDialogs.setMessage(actionEvent.getMessage());

        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        //刷新英雄、兵数据
        UserProfile userProfile = GameMain.getInstance().userProfile;
        ItemsCollection heros = userProfile.playerHeros;
        ItemsCollection soldiers = userProfile.playerSoldiers;
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros,soldiers});
        // The failure is flagged before the load; the reload flag is set only when the load succeeds.
        GameDialogs.setActionFailed(true);
        boolean loadSucceed = loader.load("英雄、士兵信息加载中……");
        GameDialogs.setReloadSucceeded(loadSucceed);
        // Shown only when the reload returns false; for example, reload false gives
        // reloadSucceeded false, this popup, then loadSucceeded false.
        if (!loadSucceed) {
            GameDialogs.showMessage2("加载失败");
        }
        // Always false on this path, since the action failed whether or not the reload worked.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;

    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
