/*
 * Sends an equip request: item id, slot and hero id form a parameter string for an
 * EquipItemAction, which is executed on the UI thread, and the method returns
 * GameDialogs.runLoading's result.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class EquipItemAction extends Action {

	public EquipItemAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new EquipSuccessListener(this);
		_onFail = new EquipFailListener(this);
	}
	/**
	 * 
	 * @param itemId			装备uid
	 * @param local				装备位置
	 */
	public static boolean doEquipItemAction(String itemId, int local, String heroId) {
		// Values go in unquoted; for example, itemId a1, local 3 and heroId h9 give
		// {itemId:a1,local:3,heroId:h9}.
		String strParams = "{" + "itemId:" + itemId + ","
				+ "local:" + local + ","
				+ "heroId:" + heroId + "}";
		System.out.println(strParams);

		AsObject params = new AsObject(strParams);
		EquipItemAction action = new EquipItemAction(params);
		// If the caller is already on the UI thread, runOnUiThread executes the action at once;
		// otherwise the action is queued, so runLoading can start before execute runs.
		GameActivity.activity.runOnUiThread(new EquipExecuteTask(action));
		return GameDialogs.runLoading("正在 更换装备" + strParams);
	}

}
