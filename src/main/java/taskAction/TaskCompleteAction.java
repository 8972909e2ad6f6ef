/*
 * Sends a task-complete request for one PlayerTask. doTaskCompleteAction refuses to start while
 * GameDialogs.isLoading is true. Otherwise it builds "{taskId:<uid>}", wraps a new action in a
 * TaskCompleteRunnable for runOnUiThread and returns the result of runLoading. The paired
 * listeners clear isLoading when the outcome arrives.
 */
package taskAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.task.PlayerTask;

public class TaskCompleteAction extends Action{

	/**
	 * @param operation
	 */
	public TaskCompleteAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new TaskCompleteSuccessListener(this);
		_onFail = new TaskCompleteFailListener(this);
	}
	/**
	 *<code>
	 *TaskCompleteAction(例子)
	 *{
	 *taskId : 45  //任务ID
	 *}
	 *</code>
	 * @param task
	 */
	public static boolean doTaskCompleteAction(PlayerTask task) {
		// Returns false with nothing sent: a second call made before a listener has cleared
		// isLoading is dropped.
		if(GameDialogs.isLoading){
			return false;
		}
		//{taskId:45}
		String operation = "{taskId:"+task.getUid()+"}";
		AsObject object = new AsObject(operation);
		TaskCompleteAction action;
		action = new TaskCompleteAction(object);
		// The runnable is handed off before runLoading is called.
		GameActivity.instance.runOnUiThread(new TaskCompleteRunnable(action));
		return GameDialogs.runLoading("正在 TaskCompleteAction operation= " + operation);

	}

}
