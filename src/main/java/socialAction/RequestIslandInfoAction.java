/*
 * Requests a friend's island data. It fills an AsObject property by property instead of parsing a
 * string, keeps the friend's profile on the action and posts execute to the UI thread, returning
 * true without a loading dialog.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameActivity;

import model.user.UserProfile;

public class RequestIslandInfoAction extends Action {

    /**
     * The friend whose island is requested; doRequestIslandInfoAction sets it before the post.
     */
    public UserProfile friendUserProfile = null;

    public static boolean doRequestIslandInfoAction(
            UserProfile friendPlayerProfile, String anchorName) {

        AsObject operation = new AsObject();
        operation.setProperty("targetUid", friendPlayerProfile.getUid());
        // islandUid is sent only when StringUtil.isBlank reports anchorName as not blank;
        // otherwise targetUid is the only property sent.
        if (!StringUtil.isBlank(anchorName))
            operation.setProperty("islandUid", anchorName);
        RequestIslandInfoAction action = new RequestIslandInfoAction(operation);
        action.friendUserProfile = friendPlayerProfile;
        GameActivity.activity.runOnUiThread(new RequestIslandInfoRunnable(
                action));

        return true;
    }

    public RequestIslandInfoAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new RequestIslandInfoSuccessListener(this);
        _onFail = new RequestIslandInfoFailListener(this);
    }

}
