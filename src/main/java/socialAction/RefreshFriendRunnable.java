/*
 * Wraps the friend-list fetch action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 拉取好友
 * 
 */
final class RefreshFriendRunnable implements Runnable {
	final RefreshFriendAction action;

	RefreshFriendRunnable(RefreshFriendAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
