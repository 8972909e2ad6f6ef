/*
 * Handles a failed declare-war reply by reading a numeric code from the server message and
 * choosing what to show. Every branch clears GameDialogs.loadSucceeded and isLoading, and most
 * branches also show a message. Code 2 and the default branch first reload data through
 * ItemsLoader. The default branch reports success or failure according to whether the reloaded
 * fight notices hold a recent notice for DeclareWarAction.uid.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

import model.item.cn.x6game.business.battlefield.FightNotice;
import model.user.UserProfile;

class DeclareWarFailListener implements IEventListener {

	final DeclareWarAction action;
	
	DeclareWarFailListener(DeclareWarAction action){
		this.action = action;
	}

	public void performEvent(DorraNoEvent evt) {
		ActionEvent evt2 = (ActionEvent) evt;
		String evtMsg = evt2.getMessage();
		System.out.println(getClass().getName() + "失败，失败原因：" + evtMsg);
		// 错误码在消息最后一个@之后，无法解析时按5处理
		int flag = 5;
		if (!StringUtil.isBlank(evtMsg)) {
			// With no '@' the split yields the whole message, so a bare "3" still parses to 3; a
			// tail such as "abc" throws and leaves 5.
			String[] strs = evtMsg.split("@");
			try {
				flag = Integer.parseInt(strs[strs.length - 1]);
			} catch (Exception e) {
				System.out.println(getClass().getName() + "错误码解析错误");
			}
		}

		switch (flag) {
		case 0:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage("宣战目标不存在");
			break;
		case 1:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			// doNormalPVPBeginAction reads this flag when its start returns false and then calls
			// GameDialogs.refreshFriendIfNeeded for the target.
			GameDialogs.autoFollowUp = true;
			GameDialogs.showMessage("目标已免战，宣战无效");
			break;
		case 2:
			// Code 2 reloads the player's items and shows no message.
			ItemsCollection[] icArr2 = new ItemsCollection[] { (GameMain.getInstance()).userProfile.playerItems };
			ItemsLoader itemsLoader2 = new ItemsLoader(icArr2);
			itemsLoader2.load("物品信息加载中……");
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			break;
		case 3:
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			GameDialogs.showMessage("已对目标宣战，不可重复宣战");
			break;
		default:
			UserProfile usrProfile = GameMain.getInstance().userProfile;
			ItemsCollection[] icArr = new ItemsCollection[] { ((UserProfile) usrProfile).fightNotices };
			ItemsLoader itemsLoader = new ItemsLoader(icArr);
			boolean b = itemsLoader.load("宣战信息加载中……");
			GameDialogs.loadSucceeded = false;
			GameDialogs.isLoading = false;
			if (b) {
				boolean succ = false;
				for (int k = 0; k < usrProfile.fightNotices.size(); k++) {
					FightNotice fn = (FightNotice) usrProfile.fightNotices
							.getItemAt(k);
					if (fn.getTargetUid().equals(DeclareWarAction.uid)) {
						// A notice counts if it was issued less than 25 hours (90,000,000 ms)
						// before the current server time; for example, noticeTime 0 matches until
						// server time reaches 90,000,000.
						if (fn.getNoticeTime() + 1000 * 60 * 60 * 25 > GameMain
								.currentServerTime()) {
							succ = true;
							break;
						}
					}
				}
				GameDialogs.showMessage(succ ? "对目标宣战成功" : "对目标宣战失败");
			}
			break;
		}
	}

	public void postPerformEvent(DorraNoEvent evt) {
	}

	public void prePerformEvent(DorraNoEvent evt) {
	}
}
