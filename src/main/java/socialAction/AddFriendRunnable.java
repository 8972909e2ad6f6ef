/*
 * Wraps the add-friend action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 加好友
 * 
 */
final class AddFriendRunnable implements Runnable {
	final AddFriendAction action;

	AddFriendRunnable(AddFriendAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
