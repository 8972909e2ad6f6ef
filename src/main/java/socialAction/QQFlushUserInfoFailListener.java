/*
 * Handles a failed platform user-info refresh by building one log line from the class name, a
 * fixed failure label and the server message, then printing it. No flags or dialog state are
 * changed.
 */
package socialAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

/**
 * QQ平台更新自己信息失败
 * 
 */
class QQFlushUserInfoFailListener implements IEventListener {
	final QQFlushPlatformUserInfoAction action;

	QQFlushUserInfoFailListener(QQFlushPlatformUserInfoAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent) event;
		String s = getClass().getName() + "失败，失败原因：";
		s += ae.getMessage();
		System.out.println(s);
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
