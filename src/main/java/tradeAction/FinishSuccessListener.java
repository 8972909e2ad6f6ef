/*
 * Success callback for TradeFinishAction: it applies the result, updates the load flags, resets
 * the current scene's trade finish time, shows the gold prize and releases the isWaitingResult
 * guard.
 */
package tradeAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameMain;

class FinishSuccessListener
    implements IEventListener
{

    final TradeFinishAction action;

    FinishSuccessListener(TradeFinishAction file)
    {
        action = file;
    }

    public void performEvent(DorraNoEvent e)
    {
        ActionResultHandler.getInstance().handleActionResult(e, 0);
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append("\u6210\u529F").toString());
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
        GameMain.currentScene.setTradeFinishTime(-1L);
        // The prize is read from the user profile after handleActionResult has run, then appended
        // to a fixed message.
        GameDialogs.showMessage2((new StringBuilder("\u8DD1\u5546\u6B63\u5E38\u7ED3\u675F\uFF0C\u83B7\u5F97\u91D1\u94B1")).append(GameMain.getInstance().userProfile.getTradeGoldPrize()).toString());
        // The guard is cleared last, so a new finish request is refused until every step above has
        // run.
        TradeFinishAction.isWaitingResult = false;
    }

    public void postPerformEvent(DorraNoEvent e)
    {
    }

    public void prePerformEvent(DorraNoEvent e)
    {
    }
}
