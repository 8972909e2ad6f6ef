package battleaction;

/**
 * Runnable posted by DeclareWarAction that calls execute on the wrapped action when it runs.
 */
final class DeclareWarRunnable implements Runnable {
	final DeclareWarAction action;

	DeclareWarRunnable(DeclareWarAction action) {
		this.action = action;
	}

	public void run() {
		this.action.execute();
	}
}
