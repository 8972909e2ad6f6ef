/*
 * Starts a trade run for a list of targets. It joins them into an object-literal string, builds
 * the action from it, posts the action to the UI thread and returns GameDialogs.runLoading's
 * result.
 */
package tradeAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class TradeBeginAction extends Action
{

    public TradeBeginAction(AsObject args)
    {
        super(args, null, null);
        _onSuccess = new BeginSuccessListener(this);
        _onFail = new BeginFailListener(this);
    }

    public static boolean doTradeBeginAction(String targets[])
    {
        // Builds "{targets:a|b|c}"
        String source = "{targets:";
        for(int i = 0; i < targets.length; i++)
        {
            source += targets[i];
            // Every element except the last is followed by "|", and the last by "}". For
            // {"a","b"}, source goes "{targets:a|" then "{targets:a|b}".
            if(i < targets.length - 1)
            {
                source += "|";
            } else
            {
                source += "}";
            }
        }

        AsObject args = new AsObject(source);
        TradeBeginAction file = new TradeBeginAction(args);
        GameActivity.activity.runOnUiThread(new BeginActionRunnable(file));
        return GameDialogs.runLoading("\u6B63\u5728\u5F00\u59CB\u8DD1\u5546doTradeBeginAction");
    }
}
