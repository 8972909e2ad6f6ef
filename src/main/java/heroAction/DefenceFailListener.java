/*
 * Handles a failed defence action by showing and logging the event's message, then reloading the
 * current user's hero collection. It records the outcome in the static flags of GameDialogs. Only
 * performEvent does work; the pre and post hooks are empty.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class DefenceFailListener implements IEventListener {


    final HeroDefenceAction defenceAction;

    DefenceFailListener(HeroDefenceAction defenceAction) {
        this.defenceAction = defenceAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        // The event must be an ActionEvent, or this cast throws ClassCastException before any flag
        // is set.
        ActionEvent actionEvent = (ActionEvent) event;

        GameDialogs.setMessage(actionEvent.getMessage());

        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        ItemsCollection heros = GameMain.getInstance().userProfile.playerHeros;
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros});
        // The failure is flagged before the blocking load; the reload flag is set only when the load
        // returns true.
        GameDialogs.setActionFailed(true);
        boolean loadResult = loader.load("战斗信息加载中……");
        GameDialogs.setReloadSucceeded(loadResult);

        // loadSucceeded is false here even when the reload returned true, so the failed action is
        // kept apart from the reload result; isLoading is cleared last.
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
