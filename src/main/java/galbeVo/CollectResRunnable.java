/*
 * Runs the wrapped collect action's execute when the UI thread picks it up.
 */
package galbeVo;

final class CollectResRunnable implements Runnable {

	final CollectResAction action;

	CollectResRunnable(CollectResAction file) {
		action = file;
	}

	public void run() {
		action.execute();
	}

}
