/*
 * Wraps a HeroTrainCancelAction so that runOnUiThread can invoke its execute method.
 */
package heroAction;

final class HeroTrainCancelRunnable implements Runnable {
	final HeroTrainCancelAction action;

	HeroTrainCancelRunnable(HeroTrainCancelAction action) {
		this.action = action;
	}

	public void run() {
		action.execute();
	}
}
