/*
 * Adapts a LoginAfterDataAction to Runnable so it can go wherever a Runnable is expected; run only
 * calls execute.
 */
package system;

/**
 * 登录后数据加载活动可执行
 * 
 */
final class LoginAfterDataRunnable implements Runnable {
	final LoginAfterDataAction action;

	LoginAfterDataRunnable(LoginAfterDataAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
