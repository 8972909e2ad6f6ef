/*
 * Handles a failed cancel answer. It shows the server's message, calls
 * GameMain.setResourceReady(1) and logs the reason, then ends the loading wait as failed.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameMain;
import gameEngine.GameDialogs;

class BuildingUpCancelFailListener    implements IEventListener
{
	final BuildingUpCancelAction action;
	
	BuildingUpCancelFailListener(BuildingUpCancelAction action) {
		this.action = action;
	}
	
	public final void performEvent(DorraNoEvent evt)
	{
		// If the event is not an ActionEvent, the cast throws and the loading flags below are
		// never reset.
		ActionEvent error = (ActionEvent) evt;

		GameDialogs.setMessage(error.getMessage());
		GameMain.setResourceReady(1);
		System.out.println(this.getClass().getName() + "  \u653e\u5f03\u5347\u7ea7\u5931\u8d25!!!!");
		System.out.println(this.getClass().getName() + " \u5931\u8d25\u539f\u56e0: " + error.getMessage());
		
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
