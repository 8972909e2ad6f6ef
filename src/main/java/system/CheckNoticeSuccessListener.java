/*
 * Hands a successful notice response to ActionResultHandler with mode 0 and logs success. Unlike
 * the prize listeners, it sets no GameDialogs loading flags.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

/**
 * 查看公告加载成功触发
 * 
 */
class CheckNoticeSuccessListener implements IEventListener {

	final CheckNoticeAction action;

	CheckNoticeSuccessListener(CheckNoticeAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionResultHandler.getInstance().handleActionResult(arg0, 0);

		System.out.println(this.getClass().getName() + "成功");
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {
	}
}
