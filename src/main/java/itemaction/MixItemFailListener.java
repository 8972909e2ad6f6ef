/*
 * Handles a failed mix using an error code taken from the last "@"-separated part of the message.
 * Code 1 shows a missing-ingredient message. Any other code reloads the player's items. Only if
 * that reload succeeds does it run WorldMap2.checkAutoBoat and WorldMap2.sortFights. No dialog
 * reports the reload result in that branch.
 */
package itemaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import gameEngine.WorldMap2;

import cn.belranex.common.util.StringUtil;

class MixItemFailListener implements IEventListener {
	final MixItemAction mixItemAction;

	MixItemFailListener(MixItemAction action) {
		this.mixItemAction = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		ActionEvent ae = (ActionEvent)event;
		String msg = ae.getMessage();
		String errorMsg = this.getClass().getName()+"失败，失败原因：" + msg;
		System.out.println(errorMsg);
		
		// A blank message or an unparseable tail leaves 0, so it takes the reload branch; for
		// example "x@1" gives 1 and "x@abc" gives 0.
		int errFlag = 0;
		if (StringUtil.isBlank(msg)) {

		} else {
			// the error code is the last "@"-separated part of the message
			String[] strArr = msg.split("@");
			try {
				errFlag = Integer.parseInt(strArr[strArr.length - 1]);

			} catch (Exception e) {
				errorMsg = this.getClass().getName() + "错误码解析错误";
				System.out.println(errorMsg);
			}
		}
		
		switch (errFlag) {
		case 1:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage2("缺少合成道具");
			break;

		default:
			ItemsCollection[] iss = new ItemsCollection[1];
			iss[0] = GameMain.getInstance().userProfile.playerItems;
			ItemsLoader ec = new ItemsLoader(iss);
			if (ec.load("物品信息加载中……")) {
				WorldMap2.checkAutoBoat();
				WorldMap2.sortFights();
			}
			// Set only after the reload and the WorldMap2 calls, and left false even when the
			// reload succeeded.
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			break;
		}
	}

	@Override
	public void postPerformEvent(DorraNoEvent xingcloudevent) {
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
