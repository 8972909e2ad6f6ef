/*
 * Adapts a CheckNoticeAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 查看公告活动可执行
 * 
 */
final class CheckNoticeRunnable implements Runnable {
	final CheckNoticeAction action;

	CheckNoticeRunnable(CheckNoticeAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
