/*
 * Failure listener for the login-notice request: prints a marker and the error message, casting
 * the event to TaskEvent, which throws ClassCastException for any other event type.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.tasks.base.TaskEvent;

/**
 * 登陆提示失败监听器
 */
 final class LoginNoticeFailListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		System.out.println("onLoginNoticeServiceFailed");
		TaskEvent te = (TaskEvent) event;
		System.out.println("错误信息：" + te.message);
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
