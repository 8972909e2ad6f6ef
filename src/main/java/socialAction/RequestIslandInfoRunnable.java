/*
 * Wraps the friend island-info request action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 请求好友的岛信息
 * 
 */
final class RequestIslandInfoRunnable implements Runnable {
	final RequestIslandInfoAction action;

	RequestIslandInfoRunnable(RequestIslandInfoAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
