/*
 * Runnable that calls execute on one TaskUpSpeedAction, as queued by doTaskUpSpeedAction.
 */
package taskAction;

final class TaskUpSpeedRunnable implements Runnable {

	final TaskUpSpeedAction taskUpSpeedAction;

	TaskUpSpeedRunnable(TaskUpSpeedAction taskUpSpeedAction) {
		this.taskUpSpeedAction = taskUpSpeedAction;
	}

	public void run() {
		taskUpSpeedAction.execute();
	}
}
