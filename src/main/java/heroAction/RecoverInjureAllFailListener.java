/*
 * Handles a failed recover-all-injuries action by showing and logging the event's message, then
 * reloading the user's hero collection. It records the outcome in the static flags of GameDialogs.
 * Only performEvent carries logic.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class RecoverInjureAllFailListener implements IEventListener {


    final RecoverInjureAllAction recoverInjureAllAction;

    RecoverInjureAllFailListener(RecoverInjureAllAction recoverInjureAllAction) {
        this.recoverInjureAllAction = recoverInjureAllAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {
        // The event must be an ActionEvent or this cast throws ClassCastException.
        ActionEvent actionEvent = (ActionEvent) event;
        GameDialogs.setMessage(actionEvent.getMessage());

        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        //刷新界面
        ItemsCollection heros = GameMain.getInstance().userProfile.playerHeros;
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros});

        // The failure is flagged before the blocking load; the reload flag is set only when the load
        // succeeds.
        GameDialogs.setActionFailed(true);
        boolean loadResult = loader.load("英雄信息加载中……");
        GameDialogs.setReloadSucceeded(loadResult);

        // False regardless of the reload result because the action failed; for example, reload
        // true still leaves loadSucceeded false. isLoading is reset afterwards.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;

    }


    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
