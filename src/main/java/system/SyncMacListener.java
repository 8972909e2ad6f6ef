/*
 * Applies a successful MAC sync result through ActionResultHandler with mode 0 and logs success.
 * Unlike the dialog-driven listeners, it touches no loading flags.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;

/**
 * 同步MAC地址成功时触发
 *
 */
class SyncMacListener implements IEventListener {
	final SyncMacAction action;

	SyncMacListener(SyncMacAction action){
		this.action = action;
	}
	
	@Override
	public void performEvent(DorraNoEvent arg0) {
		ActionResultHandler.getInstance().handleActionResult(arg0, 0);
		System.out.println(this.getClass().getName()+"成功");

	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {
		
	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {
	
	}

}
