/*
 * Sends a task-execute request for one PlayerTask. doTaskExeAction builds "{taskId:<uid>}" and
 * creates an action wired to the TaskExe listeners. It hands a TaskExeRunnable to runOnUiThread
 * and returns the result of runLoading.
 */
package taskAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.task.PlayerTask;

public class TaskExeAction extends Action {

	/**
	 * @param operation
	 */
	public TaskExeAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new TaskExeSuccessListener(this);
		_onFail = new TaskExeFailListener(this);
	}

	/**
	 *<code>
	 *TaskExeAction(例子)
	 *{
	 *taskId : 45 //任务ID
	 *}
	 *</code>
	 * @param task
	 */
	public static boolean doTaskExeAction(PlayerTask task) {

		// No GameDialogs.isLoading check comes before this, so a call made while another request
		// is loading still sends.
		String operation = "{taskId:"+task.getUid()+"}";
		AsObject object = new AsObject(operation);
		TaskExeAction action;
		action = new TaskExeAction(object);
		GameActivity.instance.runOnUiThread(new TaskExeRunnable(action));
		return GameDialogs.runLoading("正在 TaskExeAction operation= " + operation);
	}

}
