/*
 * Runs the wrapped map-request action's execute when the UI thread reaches it.
 */
package galbeVo;

final class RequestMapRunnable implements Runnable {

	final RequestMapAction action;

	RequestMapRunnable(RequestMapAction file) {
		action = file;
	}

	@Override
	public void run() {
		action.execute();
	}
}
