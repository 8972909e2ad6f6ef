/*
 * Wraps a HeroTrainFinishAction so that runOnUiThread can invoke its execute method.
 */
package heroAction;

final class HeroTrainFinishRunnable implements Runnable {
	final HeroTrainFinishAction action;

	HeroTrainFinishRunnable(HeroTrainFinishAction action) {
		this.action = action;
	}

	public void run() {
		action.execute();
	}
}
