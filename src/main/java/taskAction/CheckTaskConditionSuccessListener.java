/*
 * On a successful condition check it passes the event to ActionResultHandler, then logs the class
 * name with a success suffix. It sets no GameDialogs flags, which matches an entry point that
 * never calls runLoading.
 */
package taskAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

class CheckTaskConditionSuccessListener implements IEventListener {
	final CheckTaskConditionAction checkTaskConditionAction;

	CheckTaskConditionSuccessListener(CheckTaskConditionAction checkTaskConditionAction) {
		this.checkTaskConditionAction = checkTaskConditionAction;
	}

	public void performEvent(DorraNoEvent event) {
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		String mess = super.getClass().getName()+"成功";
		System.out.println(mess);
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
