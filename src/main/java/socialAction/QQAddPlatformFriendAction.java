/*
 * Sends a platform friend add request: an existing instance builds a new action for the given fid
 * and posts it, with itself as owner, to the UI thread. No loading dialog is started and nothing
 * is returned.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class QQAddPlatformFriendAction extends Action {

    public void doQQAddPlatformFriendAction(String fid) {
        // For example, fid "7" gives "{uid:7}".
        String operationString = "{" + "uid" + ":" + fid + "}";
        AsObject operation = new AsObject(operationString);
        QQAddPlatformFriendAction action = new QQAddPlatformFriendAction(
                operation);
        GameActivity.activity.runOnUiThread(new AddPlatformFriendRunnable(this,
                action));
    }

    public QQAddPlatformFriendAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new AddPlatformFriendSuccessListener(this);
        _onFail = new AddPlatformFriendFailListener(this);
    }

}
