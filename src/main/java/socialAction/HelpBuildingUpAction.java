/*
 * Asks the server to speed up a friend's building: the operation names the friend and building
 * uids, and the building's sprite is stored on the action and marked speedUpDone before execute is
 * posted to the UI thread. resetHelpArr updates that building's helper list through the stored
 * sprite.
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

public class HelpBuildingUpAction extends Action {

    /**
     * Sprite of the friend's building; it must be set before resetHelpArr runs, since that method
     * reads its building.
     */
    public BuildingStatusSprite friendPlayerBuildingLogic;

    public static boolean doHelpBuildingUpAction(UserProfile targetUser,
            PlayerBuilding targetPlayerBuilding,
            BuildingStatusSprite friendPlayerBuildingLogic) {

        // For example "{targetUid:<user uid>,buildingId:<building uid>}".
        String operationString = "{" + "targetUid" + ":" + targetUser.getUid()
                + "," + "buildingId" + ":" + targetPlayerBuilding.getUid() + "}";

        AsObject operation = new AsObject(operationString);
        System.out.println("doHelpBuildingUpAcion " + operationString);
        HelpBuildingUpAction action = new HelpBuildingUpAction(operation);

        // Marked before the post, so the flag is already true when execute runs.
        friendPlayerBuildingLogic.speedUpDone = true;
        action.friendPlayerBuildingLogic = friendPlayerBuildingLogic;

        GameActivity.activity.runOnUiThread(new HelpBuildingUpRunnable(action));
        // Always returns true and starts no GameDialogs.runLoading.
        return true;
    }

    public HelpBuildingUpAction(AsObject operationParam) {
        super(operationParam, null, null);
        _onSuccess = new HelpBuildingUpSuccessListener(this);
        _onFail = new HelpBuildingUpFailListener(this);
    }

    /**
     * Appends the current user's uid to the building's helpers list.
     */
    final void resetHelpArr() {
        friendPlayerBuildingLogic.building
                .setHelpers(TextUtil.appendString(friendPlayerBuildingLogic.building
                        .getHelpers(), GameMain.getInstance().userProfile.getUid()));
    }

}
