/*
 * Removes one friend: builds "{friendId:<friendId>}", logs it, posts execute to the UI thread
 * through RemoveFriendRunnable and returns GameDialogs.runLoading's result.
 * RemoveFriendSuccessListener and RemoveFriendFailListener receive the outcome.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class RemoveFriendAction extends Action {

    public static boolean doRemoveFriendAction(String friendId) {
        String operationString = "{" + "friendId" + ":" + friendId + "}";
        AsObject operation = new AsObject(operationString);
        System.out.println("doRemoveFriendAction " + operationString);
        RemoveFriendAction action = new RemoveFriendAction(operation);

        GameActivity.activity.runOnUiThread(new RemoveFriendRunnable(action));

        return GameDialogs.runLoading("正在 RemoveFriendAction operation= "+operationString);
    }

    /**
     * super gets nulls, and the listeners are then stored in the inherited _onSuccess and _onFail
     * fields.
     */
    public RemoveFriendAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new RemoveFriendSuccessListener(this);
        _onFail = new RemoveFriendFailListener(this);
    }

}
