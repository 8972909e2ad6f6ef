/*
 * On a failed condition check it only prints one log line, made of the listener's class name, a
 * fixed failure label and the message from the ActionEvent. No GameDialogs state is changed.
 */
package taskAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

class CheckTaskConditionFailListener implements IEventListener {

	final CheckTaskConditionAction checkTaskConditionAction;

	CheckTaskConditionFailListener(CheckTaskConditionAction checkTaskConditionAction) {
		this.checkTaskConditionAction = checkTaskConditionAction;
	}

	public void performEvent(DorraNoEvent event) {
		String mess1;
		mess1 = ((ActionEvent) event).getMessage();
		String Fail = "失败，失败原因：";
		// super.getClass() returns the runtime class, the same as getClass(), because getClass is
		// final in Object.
		String mess = super.getClass().getName()+Fail+mess1;
		System.out.println(mess);
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

}
