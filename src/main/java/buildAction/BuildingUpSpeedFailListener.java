/*
 * Handles a failed speed-up answer. It logs the reason, clears the sprite's demolishing flag and
 * reloads the PVE fight and hero collections behind a loading message, then ends the loading wait
 * as failed. Unlike the other fail listeners, it calls neither setMessage nor setResourceReady.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameMain;
import gameEngine.GameDialogs;
import gameEngine.ItemsLoader;

import model.user.UserProfile;

class BuildingUpSpeedFailListener    implements IEventListener
{
	final BuildingUpSpeedAction action;
	
	BuildingUpSpeedFailListener(BuildingUpSpeedAction action) {
		this.action = action;
	}
	
	public final void performEvent(DorraNoEvent evt)
	{
		ActionEvent error = (ActionEvent) evt;

		System.out.println(this.getClass().getName() + "\u5931\u8d25");
		System.out.println(this.getClass().getName() + " \u5931\u8d25\u539f\u56e0: " + error.getMessage());
		// Cleared before the reload, so the sprite is released even if the reload below throws.
		action.playerBuildingLogic.demolishing = false;
		
		// 重新加载战斗和英雄数据
		UserProfile myProfile = GameMain.getInstance().userProfile;
		ItemsCollection[] products = new ItemsCollection[]{
				myProfile.fightPVEs, myProfile.playerHeros};
		ItemsLoader loader = new ItemsLoader(products);
        // The failure is flagged while the reload runs.
        GameDialogs.setActionFailed(true);
        // load runs with the given tip, and its result is passed straight to showMessage2.
        GameDialogs.showMessage2(loader.load("\u5efa\u7b51\u4fe1\u606f\u52a0\u8f7d\u4e2d\u2026\u2026"));
		
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	
	public final void prePerformEvent(DorraNoEvent evt)
	{
	}

	public final void postPerformEvent(DorraNoEvent evt)
	{
	}
}
