/*
 * Runnable that calls execute on one TaskCompleteAction, as queued by doTaskCompleteAction.
 */
package taskAction;

final class TaskCompleteRunnable implements Runnable {

	final TaskCompleteAction taskCompleteAction;

	TaskCompleteRunnable(TaskCompleteAction taskCompleteAction) {
		this.taskCompleteAction = taskCompleteAction;
	}

	public void run() {
		taskCompleteAction.execute();
	}
}
