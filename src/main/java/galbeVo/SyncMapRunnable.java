/*
 * Runs the wrapped map-sync action's execute when the UI thread reaches it.
 */
package galbeVo;

final class SyncMapRunnable implements Runnable {

	final SyncMapAction action;

	SyncMapRunnable(SyncMapAction file) {
		action = file;
	}

	public void run() {
		action.execute();
	}

}
