/*
 * Clears the static in-progress marker on HeartbeatAction when its event fires. Unlike
 * HeartbeatTimeListener, it leaves beatTime unchanged.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

/**
 * 心跳活动，重置进行中标识符
 * 
 */
class HeartbeatResetListener implements IEventListener {
	final HeartbeatAction action;

	HeartbeatResetListener(HeartbeatAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		HeartbeatAction.isDoingAction = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
