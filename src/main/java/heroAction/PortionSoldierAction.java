/*
 * Sends a request that splits soldiers among heroes. getOperation encodes each hero's uid, soldier
 * count and flag, and a PortionSoldierAction carrying that string is executed on the UI thread
 * through PortionSoldierExecuteTask.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.hero.PlayerHero;

/**
 * 分兵
 */
public class PortionSoldierAction extends Action {

	public PortionSoldierAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new PortionSoldierSuccessListener(this);
		_onFail = new PortionSoldierFailListener(this);
	}
	/**
	 * 执行 分组
	 * 
	 * @param heroes	参加分组的英雄组
	 */
	public static boolean doPortionSoldierAction(PlayerHero[] heroes, boolean[] reserves) {
		boolean result = false;
		String operation = getOperation(heroes, reserves);
		// A null operation means no heroes were given; in that case nothing is sent and false is
		// returned.
		if (operation == null){
			return false;
		}
		AsObject params = new AsObject(operation);
		PortionSoldierAction action = new PortionSoldierAction(params);
		GameActivity.activity.runOnUiThread(new PortionSoldierExecuteTask(action));
		System.out.println("PortionSoldierAction operation = " + operation);
		result = GameDialogs.runLoading("正在 PortionSoldierAction operation= " + operation);
		return result;
	}
	
	/**
	 * 获得参与分组的英雄参数
	 */
	private static String getOperation(PlayerHero[] heroes, boolean[] reserves) {
		if (heroes != null && heroes.length>0) {
			StringBuffer sb = new StringBuffer("{");
			sb.append("heroIds:");
			for (int i = 0; i < heroes.length; i++) {
				sb.append(heroes[i].getUid()).append("@").append(
						heroes[i].getSoldierNum()).append("@").append(
						reserves[i]);
				if (i < heroes.length - 1) {
					sb.append("|");
				} else {
					sb.append('}');
				}
			}
			return sb.toString();
		}
		return null;
	}

};
