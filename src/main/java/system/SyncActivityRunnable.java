/*
 * Adapts a SyncActivityAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 活动同步可执行
 *
 */
final class SyncActivityRunnable implements Runnable {
	final SyncActivityAction action;

	SyncActivityRunnable(SyncActivityAction action){
		this.action = action;
	}
	
    @Override
    public void run() {
    	action.execute();
    }
}
