package masteraction;

/**
 * Runs the prebuilt AssignPointAndInlayAction on the UI thread, where doAssignPointAndInlayAction
 * posts it.
 */
final class AssignPointAndInlayRunnable implements Runnable {
	final AssignPointAndInlayAction action;
	AssignPointAndInlayRunnable(AssignPointAndInlayAction action){
		this.action = action;
	}
	@Override
	public void run() {
		action.execute();
	}
}
