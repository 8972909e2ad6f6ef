/*
 * Handles a successful daily-prize request in the same way as the other prize listeners. It
 * applies the event through ActionResultHandler with mode 0, logs, then ends the GameDialogs
 * loading state as succeeded.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

/**
 * 每日奖励请求成功触发
 *
 */
class DailyPrizeListener implements IEventListener {
	
	final DailyPrizeAction action;


	
	DailyPrizeListener(DailyPrizeAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionResultHandler.getInstance().handleActionResult(arg0, 0);
		System.out.println(this.getClass().getName()+"成功");	
		// The outcome flag is written before isLoading is cleared, the same order the other
		// listeners here use.
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}	
	
}
