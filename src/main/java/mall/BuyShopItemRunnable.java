/*
 * Runnable posted to the UI thread that builds a BuyShopItemAction from the packed purchase
 * parameters and executes it there.
 */
package mall;

import com.dorrano.items.spec.AsObject;

final class BuyShopItemRunnable implements Runnable {
	final AsObject params;
	BuyShopItemRunnable(AsObject params){
		this.params = params;
	}
	@Override
	public void run() {
		new BuyShopItemAction(params).execute();
	}
}
