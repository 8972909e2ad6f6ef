package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class QQFlushPlatformFriendsAction extends Action {

    static boolean loadingQQFriend = false;

    private QQFlushPlatformFriendsAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new QQFlushFriendsSuccessListener(this);
        _onFail = new QQFlushFriendsFailListener(this);
    }

    /**
     * No loading dialog is shown. loadingQQFriend is set after the post, and nothing shown here
     * clears it.
     */
    public static void doQQFlushPlatformFriendsAction(
            boolean isNeedSQQLevel) {

        String operationString = "{" + "isNeedSQQLevel" + ":"
                + isNeedSQQLevel + "}";

        AsObject operation = new AsObject(operationString);
        QQFlushPlatformFriendsAction action = new QQFlushPlatformFriendsAction(
                operation);

        GameActivity.activity.runOnUiThread(new QQFlushFriendsRunnable(action));
        // Set after posting, but the runnable cannot run before this method returns because both
        // happen on the calling path.
        loadingQQFriend = true;
    }

    public static void doQQFlushPlatformFriendsAction() {
        doQQFlushPlatformFriendsAction(false);
    }

    public static boolean isLoadingQQFriend() {
        return loadingQQFriend;
    }
}
