/*
 * Sends a task speed-up request. The public overload takes a BuildingType and forwards its ordinal
 * as moneyId to the private method. That method builds an operation with taskId, moneyId and num,
 * queues a TaskUpSpeedRunnable through runOnUiThread and returns the result of runLoading. No
 * isLoading check is made first.
 */
package taskAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.task.PlayerTask;

import cn.belranex.common.event.BuildingType;

public class TaskUpSpeedAction extends Action{


	/**
	 * @param operation
	 */
	public TaskUpSpeedAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new TaskUpSpeedSuccessListener(this);
		_onFail = new TaskUpSpeedFailListener(this);
	}

	/**
	 *<code>
	 *TaskUpSpeedAction(例子)
	 *{
	 *taskId : 45 //任务ID
	 *moneyId :R1//模型ID
	 *num :20   //加速点时间
	 *}
	 *</code>
	 * @param task
	 */
	private static boolean doTaskUpSpeedAction(PlayerTask task, int moneyId,int num) {

		// Task uid 45, ordinal 2 and num 20 give "{taskId:45,moneyId:2,num:20}".
		String operation = "{taskId:"+task.getUid()+",moneyId:"+moneyId+",num:"+num+"}";
		AsObject object = new AsObject(operation);
		TaskUpSpeedAction action;
		action = new TaskUpSpeedAction(object);
		GameActivity.instance.runOnUiThread(new TaskUpSpeedRunnable(action));
		return GameDialogs.runLoading("正在 TaskUpSpeedAction operation= " + operation);
	}
	public static boolean doTaskUpSpeedAction(PlayerTask task,
		BuildingType R1, int m) {
		// ordinal() is the constant's position in the BuildingType declaration, so reordering that
		// enum changes the moneyId sent. A null R1 throws NullPointerException here.
		return doTaskUpSpeedAction(task, R1.ordinal(), m);
	}

}
