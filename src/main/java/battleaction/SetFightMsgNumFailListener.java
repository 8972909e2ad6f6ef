package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

/**
 * Handles a failed set-message-count reply only by printing the class name and the server message;
 * no dialog state is touched.
 */
class SetFightMsgNumFailListener implements IEventListener {
	
	final SetFightMsgNumAction action;

	SetFightMsgNumFailListener(SetFightMsgNumAction action){
		this.action = action;
	}

	public void performEvent(DorraNoEvent evt) {
		ActionEvent evt2 = (ActionEvent) evt;
		System.out.println(getClass().getName() + "失败，失败原因：" + evt2.getMessage());
	}
	public void postPerformEvent(DorraNoEvent evt) {
	}
	public void prePerformEvent(DorraNoEvent evt) {
	}

}
