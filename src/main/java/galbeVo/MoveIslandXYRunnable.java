/*
 * Runs the wrapped positioned island-move action's execute on the UI thread.
 */
package galbeVo;

final class MoveIslandXYRunnable implements Runnable {

	final MoveIslandXYAction action;

	MoveIslandXYRunnable(MoveIslandXYAction file) {
		action = file;
	}

	public void run() {
		action.execute();
	}
}
