/*
 * Refreshes the platform friend list: the static entry point builds the operation, raises
 * loadingQQFriend and posts execute to the UI thread, and isLoadingQQFriend lets callers poll that
 * flag.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class QQFlushPlatformFriendsAction extends Action {

    /**
     * Package-private and static, so one flag is shared by all requests and classes in
     * socialAction can write it.
     */
    static boolean loadingQQFriend = false;

    private QQFlushPlatformFriendsAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new QQFlushFriendsSuccessListener(this);
        _onFail = new QQFlushFriendsFailListener(this);
    }

    /**
     * No loading dialog is shown. loadingQQFriend is set before the post, and only the result
     * listeners clear it.
     */
    public static void doQQFlushPlatformFriendsAction(
            boolean isNeedSQQLevel) {

        // For example, true gives "{isNeedSQQLevel:true}".
        String operationString = "{" + "isNeedSQQLevel" + ":"
                + isNeedSQQLevel + "}";

        AsObject operation = new AsObject(operationString);
        QQFlushPlatformFriendsAction action = new QQFlushPlatformFriendsAction(
                operation);

        loadingQQFriend = true;
        GameActivity.activity.runOnUiThread(new QQFlushFriendsRunnable(action));
    }

    public static void doQQFlushPlatformFriendsAction() {
        // The no-argument form sends isNeedSQQLevel as false.
        doQQFlushPlatformFriendsAction(false);
    }

    public static boolean isLoadingQQFriend() {
        return loadingQQFriend;
    }
}
