/*
 * On a successful session upload, passes the event to the ActionResultHandler singleton with 0 as
 * the second argument, then logs success.
 */
package pelvaTix;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

class UploadSessionSuccessListener implements IEventListener {
	final QQUploadSessionAction uploadSessionAction;

	UploadSessionSuccessListener(QQUploadSessionAction action) {
		uploadSessionAction = action;
	}

	public void performEvent(DorraNoEvent event) {
		// The handler runs before the log line, so an exception thrown there skips the success
		// message.
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		System.out.println(getClass().getName() + "成功");
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}
}
