/*
 * Handles a failed task-complete action. It logs the failure and the server message, reloads the
 * player's task collection through an ItemsLoader and sets the dialog layer's failed flag. It
 * shows the loader's result via showMessage2, then marks the request finished and unsuccessful.
 */
package taskAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class TaskCompleteFailListener implements IEventListener {

	final TaskCompleteAction taskCompleteAction;

	TaskCompleteFailListener(TaskCompleteAction taskCompleteAction) {
		this.taskCompleteAction = taskCompleteAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionEvent actionEvent = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());

		// Single-element array, so only userProfile.playerTasks is reloaded.
		ItemsCollection[] itemsCollections = { GameMain.getInstance().userProfile.playerTasks };
		ItemsLoader loader = new ItemsLoader(itemsCollections);
		GameDialogs.setActionFailed(true);
		GameDialogs.showMessage2(loader.load("任务信息加载中……"));

		GameDialogs.loadSucceeded = false;
		// Cleared last, so doTaskCompleteAction's isLoading guard stays closed until the reload
		// and message calls have been made.
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
