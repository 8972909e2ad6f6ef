/*
 * Wraps the help-speed-up action so its execute method can run as a Runnable task.
 */
package socialAction;

/**
 * 帮助好友加速升级
 * 
 */
final class HelpBuildingUpRunnable implements Runnable {
	final HelpBuildingUpAction action;

	HelpBuildingUpRunnable(HelpBuildingUpAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.execute();
	}
}
