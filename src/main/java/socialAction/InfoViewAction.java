/*
 * Requests info for an infoId: builds "{infoId:<infoId>}", posts execute to the UI thread through
 * InfoViewRunnable and returns GameDialogs.runLoading's result. InfoViewSuccessListener fills
 * GameDialogs.friendInfoCache from the reply.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class InfoViewAction extends Action {
    public static boolean doInfoViewAction(String infoId) {
        String operationString = "{infoId:" + infoId + "}";
        AsObject operation = new AsObject(operationString);
        InfoViewAction action = new InfoViewAction(operation);
        GameActivity.activity.runOnUiThread(new InfoViewRunnable(action));

        return GameDialogs.runLoading("正在 InfoViewAction operation= "+operationString);
    }
    public InfoViewAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new InfoViewSuccessListener(this);
        _onFail = new InfoViewFailListener(this);
    }
}
