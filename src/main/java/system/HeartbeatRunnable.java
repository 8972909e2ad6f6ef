/*
 * Adapts a HeartbeatAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 发送心跳包活动可执行
 * 
 */
final class HeartbeatRunnable implements Runnable {
	final HeartbeatAction action;

	HeartbeatRunnable(HeartbeatAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
