/*
 * Handles a failed train-finish action by logging the message and reloading the hero collection,
 * redrawing the current scene only if the reload succeeds. Unlike the other failure listeners
 * here, it neither sets a dialog message nor calls the failure or reload setters. It also clears
 * the waiting flag in HeroTrainFinishAction.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class TrainFinishFailListener implements IEventListener {


    final HeroTrainFinishAction trainFinishAction;

    TrainFinishFailListener(HeroTrainFinishAction trainFinishAction) {
        this.trainFinishAction = trainFinishAction;
    }

    @Override
    public void prePerformEvent(DorraNoEvent event) {

    }

    @Override
    public void performEvent(DorraNoEvent event) {

        // Throws ClassCastException unless the event is an ActionEvent.
        ActionEvent actionEvent = (ActionEvent) event;
        System.out.println(getClass().getName() + "失败");
        System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

        //刷新整个界面
        ItemsCollection heros = GameMain.getInstance().userProfile.playerHeros;
        ItemsLoader loader = new ItemsLoader(new ItemsCollection[]{heros});

        // Renders a frame only when load returns true; on false the scene is left as it was.
        if(loader.load("英雄信息加载中……")){
            GameMain.currentScene.renderFrame();
        }

        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
        // Cleared last, after the loading flags, so the waiting state ends only once the reload
        // has been tried.
        HeroTrainFinishAction.isWaitingResult = false;
    }

    @Override
    public void postPerformEvent(DorraNoEvent event) {

    }
}
