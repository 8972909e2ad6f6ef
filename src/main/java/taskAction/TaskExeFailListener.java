/*
 * Handles a failed task-execute action. It logs the message and reloads userProfile.playerTasks
 * through an ItemsLoader. It sets the failed flag and shows the loader's result, then sets
 * loadSucceeded false and isLoading false.
 */
package taskAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class TaskExeFailListener implements IEventListener {

	final TaskExeAction taskExeAction;

	TaskExeFailListener(TaskExeAction taskExeAction) {
		this.taskExeAction = taskExeAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionEvent actionEvent = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: " + actionEvent.getMessage());

		ItemsCollection[] itemsCollections = { GameMain.getInstance().userProfile.playerTasks };
		ItemsLoader loader = new ItemsLoader(itemsCollections);
		// The failed flag is set before showMessage2 receives the load result; the loading flags
		// are cleared only after both calls.
		GameDialogs.setActionFailed(true);
		GameDialogs.showMessage2(loader.load("任务信息加载中……"));

		GameDialogs.loadSucceeded = false;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
