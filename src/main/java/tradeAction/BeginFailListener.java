/*
 * Failure callback for TradeBeginAction: it stores the server message through
 * GameDialogs.setMessage, logs it, then marks the shared load flags as failed and no longer
 * loading.
 */
package tradeAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class BeginFailListener
    implements IEventListener
{

    final TradeBeginAction action;

    BeginFailListener(TradeBeginAction file)
    {
        action = file;
    }

    public void performEvent(DorraNoEvent e)
    {
        ActionEvent event = (ActionEvent)e;
        // The message is stored before the flags change, so it is already set by the time
        // isLoading is cleared in this call.
        GameDialogs.setMessage(event.getMessage());
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append("\u5931\u8D25").toString());
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append(" \u5931\u8D25\u539F\u56E0: ").append(event.getMessage()).toString());
        GameDialogs.loadSucceeded = false;
        GameDialogs.isLoading = false;
    }

    public void postPerformEvent(DorraNoEvent e)
    {
    }

    public void prePerformEvent(DorraNoEvent e)
    {
    }
}
