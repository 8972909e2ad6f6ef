/*
 * Searches by item id and page: builds the operation, logs it, posts execute to the UI thread
 * through SearchItemRunnable and returns GameDialogs.runLoading's result.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class SearchItemAction extends Action {
    public static boolean doSearchItemAction(String itemId, int pageNum) {

        // Sends the page plus one, so pageNum 0 from the caller goes out as
        // "{itemId:<itemId>,pageNum:1}".
        String operationString = "{" + "itemId" + ":" + itemId + ","
                + "pageNum" + ":" + (pageNum + 1) + "}";
        AsObject operation = new AsObject(operationString);
        SearchItemAction action = new SearchItemAction(operation);
        System.out.println("operation = " + operationString);
        GameActivity.activity.runOnUiThread(new SearchItemRunnable(action));
        return GameDialogs.runLoading("正在 SearchItemAction operation= "+operationString);
    }

    public SearchItemAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new SearchItemSuccessListener(this);
        _onFail = new SearchItemFailListener(this);
    }
}
