/*
 * Failure callback for TradeCancelAction: it stores the server message with
 * GameDialogs.setMessage, logs, then marks the shared load flags as failed and no longer loading.
 */
package tradeAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class CancelFailListener
    implements IEventListener
{

    final TradeCancelAction action;

    CancelFailListener(TradeCancelAction file)
    {
        action = file;
    }

    public void performEvent(DorraNoEvent e)
    {
        ActionEvent event = (ActionEvent)e;
        // Only the class name is logged afterwards, so the reason reaches the dialogs through
        // setMessage and not the console.
        GameDialogs.setMessage(event.getMessage());
        System.out.println((new StringBuilder(String.valueOf(getClass().getName()))).append("\u5931\u8D25").toString());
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
