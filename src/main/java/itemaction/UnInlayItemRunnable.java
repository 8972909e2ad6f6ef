/*
 * Holds an UnInlayItemAction so that doUnInlayItemAction can pass its execute() to runOnUiThread.
 */
package itemaction;

final class UnInlayItemRunnable implements Runnable {
	final UnInlayItemAction unInlayItemAction;

	UnInlayItemRunnable(UnInlayItemAction unInlayItemAction) {
		this.unInlayItemAction = unInlayItemAction;
	}

	@Override
	public void run() {
		unInlayItemAction.execute();
	}
}
