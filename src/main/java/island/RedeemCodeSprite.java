/*
 * Opens one of several screens when the owner's hot area is selected, chosen by the mode given at
 * construction. Mode 1 opens the trade panel, and mode 2 either resumes the stored boat fight or
 * opens the ghost ship screen. Mode 5 opens the home screen and mode 6 runs the redeem-code flow.
 * Any other mode opens nothing, and the selection is reset in every case.
 */
package island;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.WorldMap2;

import system.GetCodeAction;

public class RedeemCodeSprite extends ActionSprite {

	int mode = -1;

	public RedeemCodeSprite(MapSprite owner, int mode) {
		super(owner);
		this.mode = mode;
	}

	@Override
	protected void onAction() {

		if (mode == 1) {
			GameDialogs.drawTradePanel(GameMain.getCanvas()); 
		} else if (mode == 2) {
			// The stored fight is reused unless it is null or its status is 4.
			if (null != WorldMap2.autoBoatFight
					&& WorldMap2.autoBoatFight.getStatus() != 4) {
				GameDialogs.runPveFightDialog(GameMain.getCanvas(),
						WorldMap2.autoBoatFight);
			} else {
				GameDialogs.runGhostShipScreen(GameMain.getCanvas());
			}
		}

		else if (mode == 5) {
			GameDialogs.runHomeScreen(GameMain.getCanvas());
		} else if (mode == 6) {
			// 为false时走内测领取兑换码的流程
			boolean isActivityJoin = false;
			int exchangeCodeState = ActionResultHandler.cachedInstance
					.getActivityState();

			if (isActivityJoin) {
				if (exchangeCodeState == 0) {

					if (GameDialogs.showRedeemCode(
							GameMain.getCanvas(),
							"欢迎参加公测，如果内测时领取到兑换码，请输入兑换码来换取奖品",
							2)) {
						GameDialogs.showExchangeCodeDialog(
								GameMain.getCanvas(),
								"请输入内测时领取的兑换码：", 0);
					}
				} else if (exchangeCodeState == 2) {
					String str = "您已经领取过奖品，非常感谢您的参加！";
					GameDialogs.showRedeemCode(GameMain.getCanvas(), str, 1);

				}
			} else {

				// In state 0, a user at level 10 or more with island level 2 or more is offered a
				// code. The state is read again after GetCodeAction.getActivityCode: 0 shows a
				// failure message, and 1 shows GameMain.lastTipText as the code. Otherwise the
				// requirements are shown.
				if (exchangeCodeState == 0) {
					int userLevel = ActionResultHandler.cachedInstance.profile
							.getLevel();
					int islandLevel = ActionResultHandler.cachedInstance.profile
							.getIslandLevel();
					if (userLevel >= 10 && islandLevel >= 2) {
						if (GameDialogs
								.showRedeemCode(
										GameMain.getCanvas(),
										"没想到您提升的这么快，恭喜您获得了公测礼品兑换码。请点击领取",
										0)) {
							GetCodeAction.getActivityCode();

							// 重新查询领取结果
							int getCodeResult = ActionResultHandler.cachedInstance
									.getActivityState();
							if (getCodeResult == 0) {
								GameDialogs.showMessage2("领取兑换码失败，请稍后再来领取");
							} else if (getCodeResult == 1) {

								String str = "恭喜你成功获得兑换码，请牢记："
										+ (GameMain.lastTipText)
										+ ",使用兑换码可以在公测时领取丰厚的奖励。";

								GameDialogs.showRedeemCode(GameMain.getCanvas(),
										str, 1);
							}
						}
					} else {
						GameDialogs.showRedeemCode(
								GameMain.getCanvas(),
								"非常感谢你参加龙之国度内测！只要岛主等级达到10级，岛屿等级达到2级，就可以找我来领取公测兑换码哦，使用兑换码，可以在龙之国度公测时，领取丰厚的奖励。",
								1);
					}
				} else if (exchangeCodeState == 1) {
					// State 1 shows the earlier code again from GameMain.lastTipText.
					String str = "已经领过兑换码，请牢记：" + (GameMain.lastTipText)
							+ ",使用兑换码可以在公测时领取丰厚的奖励。";
					GameDialogs.showRedeemCode(GameMain.getCanvas(), str, 1);
				}
			}
		}
		state.reset();
	}
}
