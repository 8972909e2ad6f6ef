/*
 * Handles a successful task-execute action. The event is processed by ActionResultHandler before
 * the class name is logged. GameDialogs.loadSucceeded then becomes true and isLoading false,
 * ending the loading state.
 */
package taskAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

//Success Listener
class TaskExeSuccessListener implements IEventListener {
	final TaskExeAction taskExeAction;

	TaskExeSuccessListener(TaskExeAction taskExeAction) {
		this.taskExeAction = taskExeAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
