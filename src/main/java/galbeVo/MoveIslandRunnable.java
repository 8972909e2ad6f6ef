/*
 * Runs the wrapped island-move action's execute once it is posted to the UI thread.
 */
package galbeVo;

final class MoveIslandRunnable implements Runnable {

	final MoveIslandAction action;

	MoveIslandRunnable(MoveIslandAction file) {
		action = file;
	}

	public void run() {
		action.execute();
	}
}
