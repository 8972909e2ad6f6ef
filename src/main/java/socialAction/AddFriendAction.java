/*
 * Sends an add-friend request for one target uid, posts execute to the UI thread through
 * AddFriendRunnable and returns GameDialogs.runLoading's result; AddFriendSuccessListener or
 * AddFriendFailListener receives the outcome.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class AddFriendAction extends Action {

    public static boolean doAddFriendAction(String targetUid) {
        // The uid goes in unchanged, e.g. "42" gives "{targetUid:42}".
        String operationString = "{" + "targetUid" + ":" + targetUid + "}";

        AsObject operation = new AsObject(operationString);

        AddFriendAction action = new AddFriendAction(operation);

        GameActivity.activity.runOnUiThread(new AddFriendRunnable(action));

        return GameDialogs.runLoading("正在 AddFriendAction operation= "+operationString);
    }

    public AddFriendAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new AddFriendSuccessListener(this);
        _onFail = new AddFriendFailListener(this);
    }
}
