package masteraction;

/**
 * Executes the prebuilt RequestAttributeAction on the UI thread, where doRequestAttributeAction
 * posts it.
 */
final class RequestAttributeRunnable implements Runnable {
	final RequestAttributeAction action;
	RequestAttributeRunnable(RequestAttributeAction action){
		this.action = action;
	}
	@Override
	public void run() {
		action.execute();
	}
}
