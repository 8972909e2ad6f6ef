/*
 * Holds a SellItemAction so that doSellItemAction can pass its execute() to runOnUiThread.
 */
package itemaction;

final class SellItemRunnable implements Runnable {
	final SellItemAction sellItemAction;

	SellItemRunnable(SellItemAction sellItemAction) {
		this.sellItemAction = sellItemAction;
	}

	@Override
	public void run() {
		sellItemAction.execute();
	}
}
