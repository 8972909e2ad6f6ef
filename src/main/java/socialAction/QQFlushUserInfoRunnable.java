/*
 * Wraps the platform user-info refresh action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * QQ平台更新自己信息
 * 
 */
final class QQFlushUserInfoRunnable implements Runnable {
	final QQFlushPlatformUserInfoAction action;

	QQFlushUserInfoRunnable(QQFlushPlatformUserInfoAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
