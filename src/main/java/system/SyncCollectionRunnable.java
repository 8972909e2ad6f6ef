/*
 * Adapts a SyncCollectionAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 图鉴请求活动可执行
 * 
 */
final class SyncCollectionRunnable implements Runnable {
	final SyncCollectionAction action;

	SyncCollectionRunnable(SyncCollectionAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
