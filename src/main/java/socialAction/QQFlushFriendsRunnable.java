/*
 * Wraps the platform friends refresh action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * QQ平台更新好友
 * 
 */
final class QQFlushFriendsRunnable implements Runnable {
	final QQFlushPlatformFriendsAction action;

	QQFlushFriendsRunnable(QQFlushPlatformFriendsAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
