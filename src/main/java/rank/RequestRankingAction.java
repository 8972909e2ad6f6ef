/*
 * Sends a ranking request for a type and page, remembering the page per type, posts the action's
 * execute to the UI thread through RequestRankingRunnable and returns GameDialogs.runLoading's
 * result. RequestRankingSuccessListener and RequestRankingFailListener report the outcome through
 * the GameDialogs flags.
 */
package rank;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import java.util.HashMap;

public class RequestRankingAction extends Action {

    /**
     * Static map from typeId to the last page passed in, shared by every request; the pages are
     * stored as boxed Integers.
     */
    private static HashMap pageMap = new HashMap();

    public static boolean doRequestRankingAction(String typeId, int pageNum) {

        addToPageMap(typeId, pageNum);

        // The stored page stays as given while the request sends it plus one, e.g. pageNum 0 gives
        // "{typeId:<typeId>,pageNum:1}".
        String operationString = "{" + "typeId" + ":" + typeId + ","
                + "pageNum" + ":" + (pageNum + 1) + "}";

        AsObject operation = new AsObject(operationString);
        RequestRankingAction action = new RequestRankingAction(operation);
        GameActivity.activity.runOnUiThread(new RequestRankingRunnable(action));

        return GameDialogs.runLoading("正在 RequestRankingAction operation= "+operationString);
    }

    private static void addToPageMap(String typeId, int pageNum) {
        if (pageMap.containsKey(typeId)) {
            pageMap.remove(typeId);
        }
        pageMap.put(typeId, pageNum);
    }

    public static int getPageNum(String typeId) {
        // Returns 0 for a type that was never requested.
        return pageMap.containsKey(typeId) ? (Integer) pageMap.get(typeId) : 0;
    }

    public RequestRankingAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new RequestRankingSuccessListener(this);
        _onFail = new RequestRankingFailListener(this);
    }
}
