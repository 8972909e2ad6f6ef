/*
 * Wraps the remove-friend action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 删除好友
 * 
 */
final class RemoveFriendRunnable implements Runnable {
	final RemoveFriendAction action;

	RemoveFriendRunnable(RemoveFriendAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
