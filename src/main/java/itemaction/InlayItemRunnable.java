/*
 * Holds an InlayItemAction so that doInlayItemAction can pass its execute() to runOnUiThread.
 */
package itemaction;

final class InlayItemRunnable implements Runnable {
	final InlayItemAction inlayItemAction;

	InlayItemRunnable(InlayItemAction inlayItemAction) {
		this.inlayItemAction = inlayItemAction;
	}

	@Override
	public void run() {
		inlayItemAction.execute();
	}
}
