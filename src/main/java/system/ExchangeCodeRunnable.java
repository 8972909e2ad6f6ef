/*
 * Wraps one ExchangeCodeAction so it can be passed where a Runnable is expected; each run calls
 * execute on that same action.
 */
package system;

//Runnable that executes an exchangeCodeAction
final class ExchangeCodeRunnable implements Runnable {

	final ExchangeCodeAction exchangeCodeAction;

	ExchangeCodeRunnable(ExchangeCodeAction exchangeCodeAction) {
		this.exchangeCodeAction = exchangeCodeAction;
	}

	public void run() {
		exchangeCodeAction.execute();
	}
}
