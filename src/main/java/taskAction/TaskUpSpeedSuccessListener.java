/*
 * Handles a successful task speed-up action. The event goes to ActionResultHandler first, then the
 * class name is logged. GameDialogs.loadSucceeded is set true and isLoading false, so waiting code
 * sees a finished, successful request.
 */
package taskAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

//Success Listener
class TaskUpSpeedSuccessListener implements IEventListener {
	final TaskUpSpeedAction taskUpSpeedAction;

	TaskUpSpeedSuccessListener(TaskUpSpeedAction taskUpSpeedAction) {
		this.taskUpSpeedAction = taskUpSpeedAction;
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
