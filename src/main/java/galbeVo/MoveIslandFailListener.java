/*
 * Failure callback for MoveIslandAction: it logs the reason, shows a dialog for one specific
 * server message, then marks the GameDialogs flags as failed and no longer loading.
 */
package galbeVo;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;

class MoveIslandFailListener implements IEventListener {

	final MoveIslandAction action;

	MoveIslandFailListener(MoveIslandAction file) {
		action = file;
	}

	public void performEvent(DorraNoEvent e) {
		ActionEvent event = (ActionEvent) e;
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append("失败").toString());
		System.out.println((new StringBuilder(String.valueOf(this.getClass()
				.getName()))).append(" 失败原因: ").append(event.getMessage())
				.toString());
		// The null check protects contains(). Only a message that holds the fixed resource-contest
		// phrase gets a player dialog; any other failure is only logged.
		if (event.getMessage() != null
				&& event.getMessage().contains("在资源点争夺中不允许迁岛")) {
			GameDialogs.showMessage2("在资源点争夺中不允许迁岛");
		}
		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent e) {
	}

	public void prePerformEvent(DorraNoEvent e) {
	}
}
