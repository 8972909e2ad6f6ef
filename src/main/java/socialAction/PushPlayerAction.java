/*
 * Sends a push-player request whose operation is a no-argument AsObject, posts execute to the UI
 * thread through PushPlayerRunnable and returns GameDialogs.runLoading's result.
 * PushPlayerResultListener and PushPlayerFailListener receive the outcome.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class PushPlayerAction extends Action {
    public static boolean doPushPlayerAction() {
        String operationString = "";

        AsObject operation = new AsObject();
        PushPlayerAction action = new PushPlayerAction(operation);

        GameActivity.activity.runOnUiThread(new PushPlayerRunnable(action));

        return GameDialogs.runLoading("正在 PushPlayerAction operation= "+operationString);
    }

    public PushPlayerAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new PushPlayerResultListener(this);
        _onFail = new PushPlayerFailListener(this);
    }
}
