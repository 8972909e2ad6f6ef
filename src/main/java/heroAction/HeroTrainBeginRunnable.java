/*
 * Wraps a HeroTrainBeginAction so that runOnUiThread can invoke its execute method.
 */
package heroAction;

/**
 * 将要执行的任务主体
 *
 */
final class HeroTrainBeginRunnable implements Runnable {
	final HeroTrainBeginAction action;

	HeroTrainBeginRunnable(HeroTrainBeginAction action) {
		this.action = action;
	}

	public void run() {
		action.execute();
	}
}
