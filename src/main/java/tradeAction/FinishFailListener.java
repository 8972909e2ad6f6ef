/*
 * Failure callback for TradeFinishAction: it stores the server message, logs, marks the load flags
 * as failed and no longer loading, and releases the isWaitingResult guard.
 */
package tradeAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class FinishFailListener
    implements IEventListener
{

    final TradeFinishAction action;

    FinishFailListener(TradeFinishAction file)
    {
        action = file;
    }

    public void performEvent(DorraNoEvent e)
    {
        ActionEvent event = (ActionEvent)e;
        GameDialogs.setMessage(event.getMessage());
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append("\u5931\u8D25").toString());
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
        // Without this reset, every later doTradeFinishAction call would return false at once.
        TradeFinishAction.isWaitingResult = false;
    }

    public void postPerformEvent(DorraNoEvent e)
    {
    }

    public void prePerformEvent(DorraNoEvent e)
    {
    }
}
