/*
 * Runnable wrapper that calls execute on its CheckTaskConditionAction; doCheckTaskConditionAction
 * passes it to runOnUiThread.
 */
package taskAction;

final class CheckTaskConditionRunnable implements Runnable {

	final CheckTaskConditionAction checkTaskConditionAction;

	CheckTaskConditionRunnable(CheckTaskConditionAction checkTaskConditionAction) {
		this.checkTaskConditionAction = checkTaskConditionAction;
	}

	public void run() {
		checkTaskConditionAction.execute();
	}
}
