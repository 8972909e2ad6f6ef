package masteraction;

/**
 * Executes the prebuilt HistoryGuideOverAction on the UI thread, where doHistoryGuideOverAction
 * posts it.
 */
final class HistoryGuideOverRunnable implements Runnable {
	final HistoryGuideOverAction action;
	HistoryGuideOverRunnable(HistoryGuideOverAction action){
		this.action = action;
	}
	@Override
	public void run() {
		action.execute();
	}
}
