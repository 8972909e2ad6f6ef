package battleaction;

/**
 * Runnable posted by SetFightMsgNumAction that calls execute on the wrapped action when it runs.
 */
final class SetFightMsgNumRunnable implements Runnable {
	final SetFightMsgNumAction action;

	SetFightMsgNumRunnable(SetFightMsgNumAction action) {
		this.action = action;
	}

	public void run() {
		this.action.execute();
	}
}
