/*
 * On a successful shop request, empties the cached shop items, lets ActionResultHandler process
 * the response, and schedules the next refresh. The refresh time is server time plus 1,800,000 ms;
 * for example, time T gives T + 1,800,000, half an hour later. Last, it clears isWaiting.
 */
package mall;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

class RequestShopSuccessListener implements IEventListener {
	final RequestShopAction action;
	
	
	RequestShopSuccessListener(RequestShopAction action) {
		this.action = action;
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {

	}
	
	@Override
	public void performEvent(DorraNoEvent event) {
		// Cleared before the result is handled, so no entries from an earlier response remain when
		// this one is processed.
		ActionResultHandler.shopItems.clear();//清空旧的商品列表
		ActionResultHandler.getInstance().handleActionResult(event, 0);
		
		//设置下一次刷新时间
		RequestShopAction.nextRefreshTimeMillis = GameMain.currentServerTime() + RequestShopAction.REFRESH_INTERVAL_TIMEMILLIS;//商店刷新时间间隔半小时
		RequestShopAction.isWaiting = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

}
