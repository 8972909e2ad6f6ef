/*
 * On a successful declare-war reply, passes the event to ActionResultHandler with code 0, marks
 * the loading dialog as succeeded and finished, and shows a success message.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class DeclareWarSuccessListener implements IEventListener {

	final DeclareWarAction action;
	
	DeclareWarSuccessListener(DeclareWarAction action){
		this.action = action;
	}

	public void performEvent(DorraNoEvent evt) {
		ActionResultHandler.getInstance().handleActionResult(evt, 0);
		System.out.println(getClass().getName() + "成功");
		// The result is handled before the loading flags are cleared.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
		GameDialogs.showMessage2("宣战成功");
	}

	public void postPerformEvent(DorraNoEvent evt) {
	}

	public void prePerformEvent(DorraNoEvent evt) {
	}
}
