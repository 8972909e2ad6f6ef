/*
 * Wraps a QQAddPayAction so that doQQAddPayAction can post its execute call to the UI thread.
 */
package pelvaTix;

final class AddPayRunnable implements Runnable {
	final QQAddPayAction addPayAction;

	AddPayRunnable(QQAddPayAction action) {
		addPayAction = action;
	}

	public void run() {
		addPayAction.execute();
	}
}
