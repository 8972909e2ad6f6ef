/*
 * Handles a failed upgrade-finish answer. It logs the event data, shows the server's message and
 * calls setResourceReady(1), then releases the sprite and pushes its finish time back.
 * GameDialogs' loading flags are left untouched, since finishUpLevelBuilding opens no loading
 * dialog.
 */
package buildAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameMain;
import gameEngine.GameDialogs;

class BuildingUpFinishFailListener implements IEventListener
{
	final BuildingUpFinishAction action;
	
	BuildingUpFinishFailListener(BuildingUpFinishAction action) {
		this.action = action;
	}
	
	public final void performEvent(DorraNoEvent evt)
	{
		ActionEvent error = (ActionEvent) evt;
		// The data gets the extra int log line only when it is an Integer; the line below prints
		// it in every case.
		if (evt.getData() instanceof Integer)
		{
			int Int = (Integer)evt.getData();
			System.out.println( "\u8d85\u65f6\u9519\u8befint=  " + Int);
		}
		System.out.println( "evt.getData()= "  + evt.getData());
		GameDialogs.setMessage(error.getMessage());
		GameMain.setResourceReady(1);
		System.out.println(this.getClass().getName() + "  \u5347\u7ea7\u5b8c\u6210\u5931\u8d25!!!!");
		System.out.println(this.getClass().getName() + " \u5931\u8d25\u539f\u56e0: " + error.getMessage());
		
		action.playerBuildingLogic.upgrading = false;
		// Adds 10 to the stored finish time, e.g. 5000 becomes 5010.
		action.playerBuildingLogic.building.setUpFinishTime(action.playerBuildingLogic.building.getUpFinishTime() + 10L);// 完成时间延后10
	}

	public final void prePerformEvent(DorraNoEvent evt)
	{
	}

	public final void postPerformEvent(DorraNoEvent evt)
	{
	}
}
