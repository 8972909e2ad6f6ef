/*
 * Adapts an ActivityPrizeAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 活动奖励活动可执行
 * 
 */
final class ActivityPrizeRunnable implements Runnable {

	final ActivityPrizeAction action;
	
	ActivityPrizeRunnable(ActivityPrizeAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
