/*
 * Requests platform user info for a uid string. The static methods build the operation, create the
 * action through the private constructor and post its execute to the UI thread, with no loading
 * dialog and no return value.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class QQFlushPlatformUserInfoAction extends Action {

    private QQFlushPlatformUserInfoAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new QQFlushUserInfoSuccessListener(this);
        _onFail = new QQFlushUserInfoFailListener(this);
    }

    public static void doQQFlushPlatformUserInfoAction(String uids) {
        doQQFlushPlatformUserInfoAction(uids, false);
    }

    public static void doQQFlushPlatformUserInfoAction(String uids,
            boolean isNeedSQQLevel) {
        // The uids go in unchanged, e.g. "u1" with false gives
        // "{platformUid:u1,isNeedSQQLevel:false}".
        String operationString = "{" + "platformUid" + ":" + uids + ","
                + "isNeedSQQLevel" + ":" + isNeedSQQLevel + "}";

        AsObject operation = new AsObject(operationString);
        QQFlushPlatformUserInfoAction action = new QQFlushPlatformUserInfoAction(
                operation);
        GameActivity.activity.runOnUiThread(new QQFlushUserInfoRunnable(action));

    }

}
