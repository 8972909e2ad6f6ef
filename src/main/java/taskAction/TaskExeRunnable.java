/*
 * Runnable that calls execute on its TaskExeAction when run.
 */
package taskAction;

final class TaskExeRunnable implements Runnable {

	final TaskExeAction taskExeAction;

	TaskExeRunnable(TaskExeAction taskExeAction) {
		this.taskExeAction = taskExeAction;
	}

	public void run() {
		taskExeAction.execute();
	}
}
