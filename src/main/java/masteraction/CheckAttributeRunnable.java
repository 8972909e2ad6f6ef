package masteraction;

/**
 * Executes the prebuilt CheckAttributeAction on the UI thread, where it is posted.
 */
final class CheckAttributeRunnable implements Runnable {
	final CheckAttributeAction action;
	CheckAttributeRunnable(CheckAttributeAction action){
		this.action = action;
	}
	@Override
	public void run() {
		action.execute();
	}
}
