/*
 * Logs a failed session upload and the event's message. Unlike the pay fail listener, it changes
 * no GameDialogs flags or other shared state.
 */
package pelvaTix;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

class UploadSessionFailListener implements IEventListener {
	final QQUploadSessionAction uploadSessionAction;

	UploadSessionFailListener(QQUploadSessionAction action) {
		uploadSessionAction = action;
	}

	public void performEvent(DorraNoEvent event) {
		// An unchecked cast, so an event that is not an ActionEvent throws ClassCastException
		// before anything is logged.
		ActionEvent evt = (ActionEvent) event;
		System.out.println(getClass().getName() + "失败");
		System.out.println(getClass().getName() + " 失败原因: " + evt.getMessage());
	}

	public void postPerformEvent(DorraNoEvent arg0) {
	}

	public void prePerformEvent(DorraNoEvent arg0) {
	}
}
