/*
 * Ends a trade run and allows only one outstanding request at a time: the static guard is raised
 * before posting and cleared by either listener.
 */
package tradeAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class TradeFinishAction extends Action
{

    // Set while a finish request is pending; blocks duplicate requests
    public static boolean isWaitingResult = false;

    public TradeFinishAction(AsObject args)
    {
        super(args, null, null);
        _onSuccess = new FinishSuccessListener(this);
        _onFail = new FinishFailListener(this);
    }

    public static boolean doTradeFinishAction(boolean isAutoFinish)
    {
        // A call made while a request is pending posts nothing and returns false.
        if(isWaitingResult)
        {
            return false;
        }
        AsObject args = new AsObject();
        TradeFinishAction file = new TradeFinishAction(args);
        isWaitingResult = true;
        GameActivity.activity.runOnUiThread(new FinishActionRunnable(file));
        // Automatic finishes skip the loading dialog and return false, so a false result alone
        // does not mean the guard refused the call.
        if(!isAutoFinish)
        {
            return GameDialogs.runLoading("\u6B63\u5728\u6267\u884C\u8DD1\u5546\u7ED3\u675Faction TradeFinishAction");
        }
        return false;
    }
}
