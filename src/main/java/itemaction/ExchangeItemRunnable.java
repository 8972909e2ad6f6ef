/*
 * Holds an ExchangeItemAction so that doExchangeItemAction can hand its execute() to
 * runOnUiThread.
 */
package itemaction;

final class ExchangeItemRunnable implements Runnable {
	final ExchangeItemAction exchangeItemAction;

	ExchangeItemRunnable(ExchangeItemAction exchangeaction) {
		this.exchangeItemAction = exchangeaction;
	}

	@Override
	public void run() {
		exchangeItemAction.execute();
	}
}
