/*
 * Holds a MixItemAction so that doMixItemAction can pass its execute() to runOnUiThread.
 */
package itemaction;

final class MixItemRunnable implements Runnable {
	final MixItemAction mixItemAction;

	MixItemRunnable(MixItemAction action) {
		this.mixItemAction = action;
	}

	@Override
	public void run() {
		mixItemAction.execute();
	}
}
