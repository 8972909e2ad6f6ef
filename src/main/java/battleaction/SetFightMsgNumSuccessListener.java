package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

/**
 * Handles a successful set-message-count reply only by printing a success line; the action and the
 * event are not otherwise used.
 */
class SetFightMsgNumSuccessListener implements IEventListener {
	
	final SetFightMsgNumAction action;

	SetFightMsgNumSuccessListener(SetFightMsgNumAction action){
		this.action = action;
	}

	public void performEvent(DorraNoEvent evt) {
		System.out.println(getClass().getName() + "成功");
	}
	public void postPerformEvent(DorraNoEvent evt) {
	}
	public void prePerformEvent(DorraNoEvent evt) {
	}

}
