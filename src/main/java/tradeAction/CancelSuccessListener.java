/*
 * Success callback for TradeCancelAction: it passes the event to ActionResultHandler with code 0,
 * logs, then sets loadSucceeded and clears isLoading in GameDialogs.
 */
package tradeAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class CancelSuccessListener
    implements IEventListener
{

    final TradeCancelAction action;

    CancelSuccessListener(TradeCancelAction file)
    {
        action = file;
    }

    public void performEvent(DorraNoEvent e)
    {
        // The result is handled before the shared flags change, following the same order as the
        // other success listeners.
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
