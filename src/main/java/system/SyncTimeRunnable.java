/*
 * Adapts a SyncTimeAction to Runnable; run only calls execute.
 */
package system;

/**
 * 时间同步活动可执行
 * 
 */
final class SyncTimeRunnable implements Runnable {
	final SyncTimeAction action;
	
	SyncTimeRunnable(SyncTimeAction action) {
		this.action = action;
	}
	
	@Override
	public void run() {
		action.execute();
	}
}
