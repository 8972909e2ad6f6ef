/*
 * On a successful hero refresh, hands the event to ActionResultHandler with 0 as the second
 * argument, then sets the shared GameDialogs flags to succeeded and no longer loading.
 */
package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

// 监听刷新
class HeroFlushSuccessListener implements IEventListener{

	final HeroFlushAction action;

	HeroFlushSuccessListener(HeroFlushAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		// 处理返回结果
		ActionResultHandler.getInstance().handleActionResult(event,0);
		System.out.println(getClass().getName()+"成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
		
	}
}
