/*
 * Handles a successful task-complete action. ActionResultHandler processes the event first, then
 * the class name is logged. Setting loadSucceeded true and isLoading false lets
 * doTaskCompleteAction accept its next request.
 */
package taskAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

//Success Listener
class TaskCompleteSuccessListener implements IEventListener {

	final TaskCompleteAction taskCompleteAction;

	TaskCompleteSuccessListener(TaskCompleteAction taskCompleteAction) {
		this.taskCompleteAction = taskCompleteAction;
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
