/*
 * Failure listener for the uid/sid login validation: prints the TaskEvent error message, then sets
 * GameDialogs.loadSucceeded to false and clears isLoading.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.tasks.base.TaskEvent;

import gameEngine.GameDialogs;

final class QQLoginValidateFailListener implements IEventListener {
		public void performEvent(DorraNoEvent event) {
			System.out.println("onQQLoginValidateServiceFailed");
			TaskEvent te = (TaskEvent) event;
			System.out.println("错误信息：" + te.message);
			GameDialogs.loadSucceeded=false;
			GameDialogs.isLoading=false;

		}

		public void postPerformEvent(DorraNoEvent event) {
		}

		public void prePerformEvent(DorraNoEvent event) {
		}
	}
