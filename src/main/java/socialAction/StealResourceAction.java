/*
 * Asks the server to take resources from a friend's building. The operation names the friend and
 * building uids, and the building's sprite is stored on the action and marked stealDone before
 * execute is posted to the UI thread. StealResourceSuccessListener later updates that sprite and
 * calls resetStealArr.
 */
package socialAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import app.core.TextUtil;
import gameEngine.GameActivity;
import gameEngine.GameMain;

import island.BuildingStatusSprite;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.user.UserProfile;

public class StealResourceAction extends Action {
    /**
     * Must be set before resetStealArr runs, since that method reads its building.
     */
    public BuildingStatusSprite friendPlayerBuildingLogic;

    public static boolean doStealResourceAction(UserProfile friend,
            PlayerBuilding friendBuilding,
            BuildingStatusSprite friendPlayerBuildingLogic) {

        String operationString = "{" + "targetUid" + ":" + friend.getUid() + ","
                + "buildingId" + ":" + friendBuilding.getUid() + "}";
        AsObject operation = new AsObject(operationString);
        StealResourceAction action = new StealResourceAction(operation);
        action.friendPlayerBuildingLogic = friendPlayerBuildingLogic;
        friendPlayerBuildingLogic.stealDone = true;
        GameActivity.activity.runOnUiThread(new StealResourceRunnable(action));
        // Always returns true and starts no loading dialog.
        return true;
    }

    public StealResourceAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new StealResourceSuccessListener(this);
        _onFail = new StealResourceFailListener(this);
    }

    /**
     * Appends the current user's uid to the building's stealers through TextUtil.appendString.
     */
    final void resetStealArr() {
        friendPlayerBuildingLogic.building
                .setStealers(TextUtil.appendString(friendPlayerBuildingLogic.building
                        .getStealers(),
                        GameMain.getInstance().userProfile.getUid()));
    }
}
