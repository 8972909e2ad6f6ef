/*
 * Wraps the steal-resource action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 偷取资源
 * 
 */
final class StealResourceRunnable implements Runnable {
	final StealResourceAction action;

	StealResourceRunnable(StealResourceAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
