/*
 * Runnable posted to the UI thread by RequestShopAction. It wraps the shop id in an AsObject under
 * the key "shopId" and executes a new RequestShopAction with it.
 */
package mall;

import com.dorrano.items.spec.AsObject;

final class RequestShopRunnable implements Runnable {
	final int shopId;
	RequestShopRunnable(int shopId){
		this.shopId = shopId;
	}
	@Override
	public void run() {
		AsObject params = new AsObject();
		params.setProperty("shopId", shopId);

		new RequestShopAction(params).execute();	//RequestShopAction
	}
}
