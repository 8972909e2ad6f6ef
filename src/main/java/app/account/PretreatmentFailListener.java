/*
 * Failure listener for the pretreatment request: prints a marker and the TaskEvent message, logs
 * the failure, and clears GameMain.needsReload, the same flag the success listener clears, so it
 * is reset whichever way the request ends.
 */
package app.account;

import android.util.Log;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.tasks.base.TaskEvent;

import gameEngine.GameMain;

/**
 * 预处理失败监听器
 */
final class PretreatmentFailListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		System.out.println("onVersionServiceFailed");
		TaskEvent te = (TaskEvent) event;
		System.out.println("错误信息：" + te.message);
		GameMain.needsReload = false;
		Log.i("action", "PretreatmentService fail");
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
