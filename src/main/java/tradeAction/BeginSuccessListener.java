/*
 * Success callback for TradeBeginAction: it hands the event to ActionResultHandler with code 0,
 * logs, then sets loadSucceeded and clears isLoading in GameDialogs.
 */
package tradeAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class BeginSuccessListener
    implements IEventListener
{

    final TradeBeginAction action;

    BeginSuccessListener(TradeBeginAction file)
    {
        action = file;
    }

    public void performEvent(DorraNoEvent e)
    {
        // Unlike the finish listener, this one resets no scene timer, shows no prize message and
        // leaves no guard flag to clear.
        ActionResultHandler.getInstance().handleActionResult(e, 0);
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append("\u6210\u529F").toString());
        GameDialogs.loadSucceeded = true;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent e)
    {
    }

    public void prePerformEvent(DorraNoEvent e)
    {
    }
}
