/*
 * Refreshes friend data for a list of ids. getOperation joins the non-null ids into one operation
 * string. doRefreshFriendAction then runs execute on the calling thread and returns
 * GameDialogs.runLoading's result, while doRefreshFriendActionUnSync posts execute to the UI
 * thread and returns true at once. Both log and return false when no usable id remains.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import java.util.ArrayList;
import java.util.List;

public class RefreshFriendAction extends Action {

    public static boolean doRefreshFriendAction(String[] friendId,
            boolean isPlat) {
        String operationString = getOperation(friendId, isPlat);

        if (operationString == null) {
            System.out.println("没有实际传过来uid");
            return false;
        }

        final AsObject operation = new AsObject(operationString);

        System.out.println("doRefreshFriendAction " + operationString);
        // Here execute is called directly rather than through runOnUiThread, and it runs before
        // runLoading starts.
        new RefreshFriendAction(operation).execute();

        return GameDialogs.runLoading("正在 RefreshFriendAction operation= "+operationString);
    }

    public static boolean doRefreshFriendActionUnSync(String[] friendId,
            boolean isPlat) {
        String operationString = getOperation(friendId, isPlat);

        if (operationString == null) {
            System.out.println("没有实际传过来uid");
            return false;
        }

        final AsObject operation = new AsObject(operationString);

        System.out.println("doRefreshFriendAction " + operationString);
        final RefreshFriendAction action = new RefreshFriendAction(operation);

        // No loading dialog is started here; the caller gets true as soon as the runnable is
        // posted.
        GameActivity.activity.runOnUiThread(new RefreshFriendRunnable(action));

        return true;
    }

    /**
     * Returns null when friendId is null, empty or holds only nulls; otherwise, e.g. {"a", null,
     * "b"} with true gives "{friendId:a@b,isplatform:true}".
     */
    private static String getOperation(String[] friendId, boolean isPlat) {
        String operationString = null;
        if (friendId != null && friendId.length > 0) {

            List<String> friends = new ArrayList<String>();
            for (String id : friendId) {
                if (id != null) {
                    friends.add(id);
                }
            }

            if (friends.size() > 0) {
                operationString = "{" + "friendId" + ":";
                for (int i = 0; i < friends.size(); i++) {
                    operationString += friends.get(i);
                    // An "@" follows every id except the last, and the last id closes the string,
                    // so a single id "a" with false gives "{friendId:a,isplatform:false}".
                    if (i != friends.size() - 1) {
                        operationString += "@";
                    } else {
                        operationString += "," + "isplatform" + ":" + isPlat
                                + "}";
                    }
                }
            }
        }
        return operationString;
    }

    /**
     * Private, so only the two static entry points create this action.
     */
    private RefreshFriendAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new RefreshFriendSuccessListener(this);
        _onFail = new RefreshFriendFailListener(this);
    }

}
