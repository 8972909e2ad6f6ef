/*
 * Holds a BuyItemAction so that doBuyItemAction can hand its execute() to runOnUiThread.
 */
package itemaction;

final class BuyItemRunnable implements Runnable {
	final BuyItemAction buyItemAction;

	BuyItemRunnable(BuyItemAction buyaction) {
		this.buyItemAction = buyaction;
	}

	@Override
	public void run() {
		buyItemAction.execute();
	}
}
