/*
 * Handles a failed build answer. It shows the server's message, clears the shared new-building
 * reference and logs the reason, then ends the loading wait as failed.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameMain;
import gameEngine.GameDialogs;

class BuildingBuildFailListener   implements IEventListener
{
	final BuildingBuildAction action;
	
	BuildingBuildFailListener(BuildingBuildAction action) {
		this.action = action;
	}
	
	public final void performEvent(DorraNoEvent evt)
	{
		// The cast reads the message; if the event is not an ActionEvent it throws and the loading
		// flags below are never reset.
		ActionEvent error = (ActionEvent) evt;
		//显示服务器返回的错误提示
		GameDialogs.setMessage(error.getMessage());
		GameMain.setResourceReady(1);
		BuildingBuildAction.newPlayBuilding = null;
		System.out.println("\u5efa\u9020\u5931\u8d25");

		System.out.println(this.getClass().getName() + " \u5931\u8d25\u539f\u56e0: " + error.getMessage());
		
		// loadSucceeded is written before isLoading is cleared, so the failure is recorded by the
		// time loading ends.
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
