/*
 * Wraps the friend-search action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 查找好友
 * 
 */
final class SearchRunnable implements Runnable {
	final SearchAction action;

	SearchRunnable(SearchAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
