/*
 * Wraps a HeroFlushAction so that runOnUiThread can call its execute method.
 */
package heroAction;

final class HeroFlushRunnable implements Runnable {
	final HeroFlushAction action;

	HeroFlushRunnable(HeroFlushAction action) {
		this.action = action;
	}

	public void run() {
		action.execute();
	}
}
