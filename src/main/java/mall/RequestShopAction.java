package mall;

import android.util.Log;

import cn.belranex.common.shop.ShopType;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

public class RequestShopAction extends Action{
	/**
	 * 1800000 ms = 30 min × 60 s × 1000 ms.
	 */
	public static final long REFRESH_INTERVAL_TIMEMILLIS = 1800000L;//商店刷新时间间隔半小时
	/**
	 * Stays -1 until a refresh succeeds, and a failure resets it to -1.
	 */
	public static long nextRefreshTimeMillis = -1;//下次刷新时间
	/**
	 * Set before the request is posted so the UI thread cannot finish first and then have its
	 * reset overwritten.
	 */
	public static boolean isWaiting = false;
	RequestShopAction(AsObject response) {
		super(response, null, null);
		
		_onSuccess = new RequestShopSuccessListener(this);
		_onFail = new RequestShopFailListener(this);
	}

	/**该动作会改变 isWaiting的状态
	 * @param shopId
	 */
	private static void doRequestShopAction(int shopId) {
		//run on UI thread
		isWaiting = true;//等待成功或失败后将被重置
		GameActivity.instance.runOnUiThread(new RequestShopRunnable(shopId));
		String message = "RequestShopAction.doRequestShopAction shopId = " + shopId;
		Log.d("action", message);
		System.out.println(message);
	}
	/**
	 * Asks for the shop's list; the shop's ordinal is its shopId.
	 */
	public static void doRequestShopAction(ShopType shop) {
		doRequestShopAction(shop.ordinal());
	}
}
