/*
 * Schedules the next heartbeat and releases the in-progress marker, both held as static state on
 * HeartbeatAction.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameMain;

/**
 * 心跳活动，设定下一次心跳时间
 * 
 */
class HeartbeatTimeListener implements IEventListener {
	final HeartbeatAction action;

	HeartbeatTimeListener(HeartbeatAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {
		// 14 * 60 * 1000 = 840000 ms, so beatTime lands 14 minutes after the current server time.
		HeartbeatAction.beatTime = GameMain.currentServerTime() + 14 * 60 * 1000;
		HeartbeatAction.isDoingAction = false;
	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {
	}

}
