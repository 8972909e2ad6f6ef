/*
 * Logs why loading the notice failed, using the message of the ActionEvent it receives. Unlike the
 * prize fail listeners, it leaves the GameDialogs loading flags unchanged.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

/**
 * 查看公告加载失败触发
 * 
 */
class CheckNoticeFailListener implements IEventListener {

	final CheckNoticeAction action;

	CheckNoticeFailListener(CheckNoticeAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		// Assumes the event is an ActionEvent; any other type throws ClassCastException.
		ActionEvent ae = (ActionEvent) arg0;
		System.out.println(this.getClass().getName() + "失败");
		System.out.println(this.getClass().getName() + " 失败原因: "	+ ae.getMessage());
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
