/*
 * Cancels the current trade run with an empty argument object by posting the action to the UI
 * thread and returning GameDialogs.runLoading's result.
 */
package tradeAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class TradeCancelAction extends Action
{

    public TradeCancelAction(AsObject args)
    {
        super(args, null, null);
        _onSuccess = new CancelSuccessListener(this);
        _onFail = new CancelFailListener(this);
    }

    public static boolean doTradeCancelAction()
    {
        // No guard like TradeFinishAction's is kept here, so each call posts a new action.
        AsObject args = new AsObject();
        TradeCancelAction file = new TradeCancelAction(args);
        GameActivity.activity.runOnUiThread(new CancelActionRunnable(file));
        return GameDialogs.runLoading("\u6B63\u5728\u8DD1\u5546  TradeCancelAction");
    }
}
