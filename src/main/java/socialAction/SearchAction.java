/*
 * Searches for players by attribute and value: builds the operation, clears GameMain's
 * loginPlatformName and loginUserId, posts execute to the UI thread through SearchRunnable and
 * returns GameDialogs.runLoading's result.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;
import gameEngine.GameMain;

public class SearchAction extends Action {
    public static String lastSearchName;

    public static boolean doSearchAction(int attrId, String val, int pageNum) {
        // pageNum is sent as given, unlike the ranking and item searches, which add one; e.g.
        // attrId 2, val "bob", pageNum 0 gives "{attrId:2,val:bob,pageNum:0}".
        String operationString = "{" + "attrId" + ":" + attrId + ","
                + "val" + ":" + val + "," + "pageNum" + ":" + pageNum + "}";
        System.out.println("正在 SearchAction operation= "+operationString);

        GameMain.getInstance().loginPlatformName = null;
        GameMain.getInstance().loginUserId = null;

        final AsObject operation = new AsObject(operationString);

        SearchAction action = new SearchAction(operation);

         GameActivity.activity.runOnUiThread(new SearchRunnable(action));

        return GameDialogs.runLoading("正在 SearchAction operation= "+operationString);

    }

    private static void setFriendUind(String userId) {
        GameMain.getInstance().loginPlatformName = userId;
    }

    public SearchAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new SearchSuccessListener(this);
        _onFail = new SearchFailListener(this);
    }
}
