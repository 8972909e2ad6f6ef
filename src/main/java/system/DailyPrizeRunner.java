/*
 * Calls execute on the wrapped daily prize action when posted to the UI thread.
 */
package system;

final class DailyPrizeRunner implements Runnable {
	
	final DailyPrizeAction action;

	DailyPrizeRunner(DailyPrizeAction action2) {
		action = action2;
	}

	public void run() {
		action.execute();
	}
}
