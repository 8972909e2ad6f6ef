package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.TextUtil;
import cn.belranex.common.config.BagConfig;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.Sys;
import com.dorrano.items.owned.OwnedItem;
import heroAction.HeroGrowthUpAction;
import heroAction.RecoverInjureAction;
import island.ResourcePlot;
import itemaction.MixItemAction;
import itemaction.SellItemAction;
import java.util.Vector;
import ui.GuidePage;
import ui.HotArea;

import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.InlayItem;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;
import system.CheckNoticeAction;
import system.ExchangeCodeAction;
import system.RoutineAction;
import system.SendNoticeAction;

import taskAction.TaskCompleteAction;

public class GameDialogs {

	protected static String lastMessage;

	public static final byte STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;

	public static final int ACTION_CONFIRM = 1;
	public static final int STATE_DONE = 2;

	protected static int counter = 0;

	/**
	 * Shows a message and returns true when either side is under battle
	 * protection.
	 */
	public static boolean canStartBattle(long enemyNewUserBuffExpire) {
		boolean canNotFightMsg = false;
		long startTime = getBuffEndTime();
		if (GameMain.currentServerTime() < startTime) {
			showMessage2("自己处于免战状态，不能发起战斗");
			canNotFightMsg = true;
		} else if (GameMain.currentServerTime() < enemyNewUserBuffExpire) {
			showMessage2("对方资源点处于免战状态，不能发起战斗");
			canNotFightMsg = true;
		}
		return canNotFightMsg;
	}

	public static boolean confirmIslandMove(Canvas canvas, int x, int y) {
		String string = "岛屿坐标 X:" + x + "  Y:" + y
				+ "|是否将岛屿迁到此处？|（迁岛将消耗一个迁移卷轴，并失去新势力范围之外的资源点。）";

		GuidePage confirmMovePage = new GuidePage(2012, "");

		int signal = 0;
		boolean confirmed = false;
		while (signal == 0) {
			confirmMovePage.handleTouch(false);

			if (confirmMovePage.hasActiveArea()) {
				if (confirmMovePage.getActiveId() == 1) {
					signal = 1;
					confirmed = true;
				} else if (confirmMovePage.getActiveId() == 0) {
					signal = 1;
					confirmed = false;
				}
				confirmMovePage.releaseActive();
			}

			if (confirmMovePage.hasNoTarget()) {
				signal = 1;
			}

			GameMain.menuScene.renderFrame();
			BaseScreen.drawGuideMessage(canvas, confirmMovePage, string, true);
			showPanel(confirmMovePage);
		}

		GameView.resetInputFlags();
		return confirmed;
	}

	public static boolean confirmWithItem(Canvas canvas, ResourcePlot plot) {
		return showDeployDialog(canvas, (byte) 3, null, null, null, plot);
	}

	public static boolean showExchangeCodeDialog(Canvas canvas, String str,
			int type) {
		GuidePage exchangeCodeDialog = new GuidePage(1011, "");

		String[] lines = TextUtil.wrapText(str, '|', 331, 16);

		String menuRight = "继续";
		// The final button label depends on type only once the last page is reached; with two
		// lines per page, from >= lines.length - 2 means the last page is showing, so a text of
		// two lines or fewer starts on it.
		if (0 >= lines.length - 2) {
			if (type == 0) {
				menuRight = "兑换";
			} else if (type == 1) {
				menuRight = null;
			} else if (type == 2) {
				menuRight = "继续";
			}
		}
		boolean confrim = false;
		int signal = 0;
		int from = 0;
		int slot = 0;
		while (signal == 0) {
			exchangeCodeDialog.handleTouch(false);
			if (exchangeCodeDialog.hasActiveArea()) {
				if (exchangeCodeDialog.getActiveId() == 0) {
					confrim = false;
					signal = 1;
				} else if (exchangeCodeDialog.getActiveId() == 3) {
					HotArea codeTxt = exchangeCodeDialog.activeHot;
					Bitmap whiteBg = BaseScreen.loadHotBitmap(codeTxt);
					if (whiteBg != null) {
						// The entered code is taken as an int between 0 and Integer.MAX_VALUE and
						// later sent as its decimal string, so leading zeros typed by the user are
						// not kept.
						slot = inputNumber(canvas, codeTxt, whiteBg,
								codeTxt.left, codeTxt.top, codeTxt.right,
								codeTxt.bottom, 0, Integer.MAX_VALUE, 20,
								0xFFE1D3BB, true);
					} else {
						showMessage(canvas, "输入键盘暂时不可用");
					}
				} else if (exchangeCodeDialog.getActiveId() == 2) {
					// Each press of button 2 pages forward by two lines until the last page; only
					// on the last page does it submit the code. A failed exchange resets the
					// entered number to 0 and keeps the dialog open.
					if (from < lines.length - 2) {
						from += 2;
					} else {
						if (ExchangeCodeAction.exchangeCodeAction(String
								.valueOf(slot))) {
							showMessage2("领取奖品成功");
							signal = 1;
						} else {
							showMessage2("网络问题或者激活码错误");
						}
						slot = 0;
					}
					if (from >= lines.length - 2) {
						if (type == 0) {
							menuRight = "兑换";
						} else if (type == 1) {
							menuRight = null;
						} else if (type == 2) {
							menuRight = "继续";
						}
					}
					confrim = true;

				}
			}
			// The active area is released every frame, even when nothing was pressed, so a touch
			// cannot be handled twice.
			exchangeCodeDialog.releaseActive();
			GameMain.currentScene.renderFrame();
			if (GameConstants2.IS_NARROW_SCREEN)
				DialogPainter.showListDialog(canvas, exchangeCodeDialog,
						"u_134.png", "内测兑换码领取", menuRight, lines, from, slot);
			else
				BaseScreen.showListDialog(canvas, exchangeCodeDialog,
						"u_134.png", "内测兑换码领取", menuRight, lines, from, slot);
			tick();

		}

		return confrim;
	}

	public static boolean showConfirm(Canvas canvas, String text,
			String confirmText, String cancelText, int messageArea) {
		return showTextDialog(canvas, text, confirmText, cancelText,
				messageArea, false);
	}

	protected static boolean sellItem(String itemUID, int number) {
		boolean executed = false;

		if (SellItemAction.doSellItemAction(itemUID, number)) {
			showMessage2("出售成功");
			executed = true;
		} else {
			// After a failed sale a routine sync runs before the retry check, so the retry sees
			// current server state.
			RoutineAction.doRoutineAction();

			// Only a blocked request offers a retry; the UI lock is cleared afterwards whether the
			// retry worked or not.
			if (getPortionBlocked()) {
				executed = getPortionRetry();
				if (!executed) {
					showNetworkError();
				}
				setUiLocked(false);
			}
		}

		return executed;
	}

	protected static boolean canSeizeIsland(String seizeUserUid,
			int telegraphsNumber, long checkDate) {

		boolean seize = false;

		if (StringUtil.isBlank(seizeUserUid)) {
			seize = false;
		} else if (seizeUserUid.equals(GameMain.getInstance().userProfile
				.getUid())) {
			showMessage2("不能抢夺自己");
			seize = false;
		} else if (checkFightAllowed(telegraphsNumber, checkDate)) {
			seize = false;
		} else {

			UserProfile player = GameMain.getInstance().userProfile;

			// A stored seize time from an earlier day resets both counters before the limit is
			// checked, so the limit applies per server day.
			if (DateUtil.dayDiff(GameMain.currentServerTime(),
					player.getFightSeizeTime()) > 0) {
				player.setFightSeizeTimes(0) ;
				player.setFightSeizeItem(0);
			}

			// Free seizes left are the day's seize count minus the seizes paid with ExpendItem-12;
			// once that reaches Sys.fightSeizeTimes a seize needs the item and a confirmation.
			if (player.getFightSeizeTimes() - player.getFightSeizeItem() < Sys.fightSeizeTimes) {
				seize = true;
			} else {
				String itemName = ActionResultHandler
						.getItemSpec2("ExpendItem-12").getName();
				if (GameMain.getInstance().islandData
						.getItemCount("ExpendItem-12") <= 0) {
					showMessage2("今日免费抢夺次数已用完，且没有" + itemName + "，不可抢夺");
					seize = false;
				} else {
					String msg = "今日免费抢夺次数已用完，是否使用一个" + itemName + "抢夺？";
					seize = showConfirm(GameMain.getCanvas(), msg, "确定", "取消",
							2);
				}
			}

		}

		return seize;
	}

	/**
	 * Sends a notice when the channel is free and a notice item is owned.
	 * 
	 * @param uids
	 *            notice text
	 * @param command
	 *            name of the required item, used in the message
	 */
	protected static boolean sendNotice(String uids, String command) {
		boolean needFree = true;

		// Any notice of type 1 still running at server time blocks sending, so only one such
		// notice can occupy the channel at a time.
		for (int i = 0; i < ActionResultHandler.notices.size(); i++) {
			Notice notice = (Notice) ActionResultHandler.notices.elementAt(i);

			if (notice.getTypeId() == 1
					&& GameMain.currentServerTime() < notice.getEndDate()) {
				needFree = false;
				break;
			}
		}

		boolean result = false;

		if (needFree) {
			ActionResultHandler islandData = GameMain.getInstance().islandData;

			if (islandData.getItemCount("ExpendItem-11") > 0) {
				result = SendNoticeAction
						.doSendNoticeAction(uids);
				// Notices are reloaded after the send attempt whatever its result, so the next
				// busy check sees the new notice.
				CheckNoticeAction.doCheckNoticeAction(ActionResultHandler.notices);
			} else {
				showMessage2("没有" + command + "，不能发送公告");
			}

		} else {
			showMessage2("频道被占用，请2分钟后再做尝试。");
		}

		return result;
	}

	protected static boolean startPveFight(FightPVE pve, boolean immediate,
			PlayerHero[] fightHeroes, long myFightEnd) {
		boolean fight = isFightBlocked(pve);
		if (fight) {
			return showFightView((OwnedItem) pve);
		}

		fight = runShipFight(pve, immediate, fightHeroes, false, myFightEnd);

		return fight;
	}

	protected static boolean startPveFightChecked(FightPVE pve,
			boolean immediate, PlayerHero[] fightHeroes, boolean multi,
			long myFightEnd) {

		boolean canFight = false;

		// Checks run in this order and the first failing one gives the only message shown; ship
		// level 100 is the top, so multi-level setup starts one level above the current one, at
		// most 100.
		if (pve.getShipDeadTimes() >= Sys.shipDeadTimes) {
			showMessage2("失败次数已达" + Sys.shipDeadTimes + "，请先退出挑战");
			canFight = false;
		} else if (fightHeroes == null || fightHeroes.length <= 0) {
			showMessage2("没有选择英雄，请先设置军队");
			canFight = false;
		} else if (myFightEnd > 0) {
			showMessage2("请等待当前挑战结束再开始新的挑战");
			canFight = false;
		} else if (heroesHaveStatus(fightHeroes, 5)) {
			showMessage2("请移除处于修炼状态的英雄");
			canFight = false;
		} else if (heroesHaveStatus(fightHeroes, 3)) {
			showMessage2("请移除处于征战状态的英雄");
			canFight = false;
		} else {
			if (!multi) {
				if (pve.getShipLevel() >= 100) {
					showMessage2("已经挑战到顶层");
					canFight = false;
				} else {
					if (beginShipFight(pve, immediate, fightHeroes)) {
						canFight = true;
						WorldMap2.checkAutoBoat();
					}
				}
			} else {
				if (pve.getShipLevel() >= 100) {
					showMessage2("已经挑战到顶层");
				} else {
					// For example ship level 57 gives a setup range from 58 to 100.
					int fromLevel = Math.min(pve.getShipLevel() + 1, 100);
					int maxLevel = 100;
					canFight = showGhostShipSetup(GameMain.getCanvas(),
							fromLevel, fromLevel, maxLevel, pve, fightHeroes);

					if (canFight) {
						WorldMap2.checkAutoBoat();
					}
				}
			}
		}

		return canFight;
	}

	protected static boolean isHeroInArmy(PlayerHero hero) {

		ActionResultHandler islandData = GameMain.getInstance().islandData;

		PlayerHero[] fightHeroes = islandData.getHeroesSortedByLevel();
		boolean inArmy = false;
		for (int i = 0; i < fightHeroes.length; i += 1) {
			if (fightHeroes[i].getUid().equals(hero.getUid())) {
				inArmy = true;
				break;
			}
		}

		return inArmy;
	}

	protected static boolean healHero(PlayerHero hero, int goldNeed) {

		int status = hero.getStatus();

		UserProfile profile = GameMain.getInstance().userProfile;
		ActionResultHandler islandData = GameMain.getInstance().islandData;

		boolean result = false;

		if (status == 3 || islandData.isHeroBusy(hero)) {
			showMessage2("不能医疗处于战斗状态的英雄");
		} else if (profile.getGold() < goldNeed) {
			showMessage2("金币不足，拥有" + profile.getGold() + "，需要" + goldNeed);
		} else {

			if (RecoverInjureAction.doRecoverInjureAction(hero.getUid())) {
				showMessage2("医疗成功");
				result = true;
			} else if (getPortionBlocked()) {
				if (getPortionRetry()) {
					result = true;
				} else {
					showNetworkError();
				}
				setUiLocked(false);
			}
		}

		return result;
	}

	protected static boolean growHero(PlayerHero hero, int growthUpBoltCount,
			int level2) {

		if (hero.getGrowth() >= Sys.heroMaxGrowthOnPlayer) {
			showMessage2("成长值已达最大" + Sys.heroMaxGrowthOnPlayer + "，不可继续成长");
			return false;
		}

		ActionResultHandler islandData = GameMain.getInstance().islandData;
		int status = hero.getStatus();
		if (status == 3 || islandData.isHeroBusy(hero)) {
			showMessage2("战斗状态不可成长");
			return false;
		}

		boolean result = false;
		int oldGrowth = hero.getGrowth();

		if (growthUpBoltCount < level2) {
			showMessage2("需要" + level2 + "个成长卷轴，当前只有" + growthUpBoltCount
					+ "个");
		} else if (HeroGrowthUpAction.doHeroGrowthUpAction(hero.getUid())) {
			showMessage2("成长成功，成长点加" + (hero.getGrowth() - oldGrowth));
			result = true;
		} else if (getPortionBlocked()) {
			if (getPortionRetry()) {
				result = true;
			} else {
				showNetworkError();
			}
			setUiLocked(false);
		}

		return result;
	}

	protected static boolean completeTask(PlayerTask currentTask) {

		boolean result = false;
		PlayerTask task = currentTask;

		if (task == null) {
			result = false;
		} else {

			Task taskSpec = (Task) task.getItemSpec();

			if (taskSpec != null) {
				String[][] prizes = taskSpec.getPrize();
				if (prizes != null && prizes.length > 0) {
					int count = 0;
					for (int i = 0; i < prizes.length; i += 1) {
						if (prizes[i] == null) {
							continue;
						}
						if (prizes[i].length >= 2) {
							count += 1;
						}
					}

					// Every prize entry with at least an id and a count is assumed to take one bag
					// slot; if the bag would go past BagConfig.MAX_ITEMS no request is sent.
					if (ActionResultHandler.countOwnedItems() + count > BagConfig.MAX_ITEMS) {
						showMessage2("背包已满，无法盛放奖励物品，请先清理背包");
						return false;
					}
				}
			}

			// Retries until the task completes or the retry is declined
			boolean go = true;
			// A plain failure that is not a blocked request leaves go true, so the request is sent
			// again until it succeeds or a retry is declined.
			while (go) {
				if (TaskCompleteAction.doTaskCompleteAction(task)) {

					go = false;
					result = true;
				} else if (getPortionBlocked()) {

					if (getPortionRetry()) {
						// After a retry the task is reloaded by uid; status 3 there counts as
						// already completed even when the retry call itself gave no success.
						task = (PlayerTask) GameMain.getInstance().userProfile.playerTasks
								.getItemByUID(task.getUid());

						if (task.getStatus() == 3) {
							go = false;
							result = true;
						}
					} else {
						go = false;
					}

					setUiLocked(false);
				}

			}
		}

		return result;
	}

	protected static boolean noHeroCanUpgrade(PlayerHero[] heroes) {
		if (heroes == null) {
			return false;
		}

		for (int i = 0; i < heroes.length; ++i) {
			PlayerHero playerHero = heroes[i];
			if (playerHero == null) {
				continue;
			}

			int upgradeTimes = playerHero.getUpgradeTimes();
			// upgradeTimes indexes UnitText.unitLevels, so values outside the table are skipped
			// instead of throwing; any hero at or above its level threshold makes the result
			// false. A null array returns false.
			if ((upgradeTimes >= 0)
					&& (upgradeTimes < UnitText.unitLevels.length)) {
				if (playerHero.getLevel() >= UnitText.unitLevels[upgradeTimes]) {
					return false;
				}
			}
		}

		return true;
	}

	protected static boolean heroesHaveStatus(PlayerHero[] heroes, int status) {
		boolean find = false;

		ActionResultHandler islandData = GameMain
				.getInstance().islandData;

		for (int i = 0; i < heroes.length; i += 1) {
			if (heroes[i] == null) {
				continue;
			}
			// For status 3 a hero that islandData reports as busy also counts; the loop stops at
			// the first match, so the last assignment before the break decides the result.
			if (status == 3) {

				if (heroes[i].getStatus() == status
						|| islandData.isHeroBusy(heroes[i])) {
					find = true;
				} else {
					find = false;
				}

			} else if (heroes[i].getStatus() == status) {
				find = true;
			} else {
				find = false;
			}

			if (find) {
				break;
			}
		}

		return find;
	}

	protected static boolean mixItem(PlayerItem[] mergeItems) {
		ActionResultHandler islandData = GameMain
				.getInstance().islandData;

		// Only the first item chooses what is mixed; a null first entry returns false without a
		// request.
		if (mergeItems[0] != null) {
			InlayItem item = ((InlayItem) islandData
					.getItemSpecOf(mergeItems[0]));
			if (StringUtil.isBlank(item.getMixItemId())) {
				showMessage2("已是最高级，不可再合成");
				return false;
			} else if (ActionResultHandler.isInventoryFull()
					&& mergeItems[0].getNumber() > 3
					&& islandData.getItemCount(item.getMixItemId()) <= 0) {
				showMessage2("背包已满，无法存储更多物品，请先清理背包");
				return false;
			} else {
				if (MixItemAction.doMixItemAction(item.getId())) {
					showMessage2("合成成功");
					return true;
				} else {
					RoutineAction.doRoutineAction();
					boolean result = false;

					if (getPortionBlocked()) {
						if (getPortionRetry()) {
							result = true;
						} else {
							result = false;
							showNetworkError();
						}
						setUiLocked(false);
					}
					return result;
				}
			}
		}

		return false;
	}

	public static String[] getItemNames(OwnedItem[] itemByStatus) {
		String[] names = new String[itemByStatus.length];

		for (int i = 0; i < names.length; i += 1) {
			OwnedItem item = itemByStatus[i];
			if (item instanceof FightPVE) {
				names[i] = ((NPCGroup) ActionResultHandler
						.getItemSpec2(((FightPVE) item).getNpcGroupId()))
						.getName();
			} else if (item instanceof FightPVP) {
				names[i] = ((FightPVP) item).getTargetName();
			} else if (item instanceof FightNotice) {
				names[i] = ((FightNotice) item).getTargetName();
			} else {
				names[i] = " ";
			}
		}

		return names;
	}

	protected static Vector[] buildVectorGroups(int[][] typeIds) {
		if (typeIds == null) {
			return null;
		}

		ActionResultHandler islandData = GameMain.getInstance().islandData;

		// Slot 0 holds the union of all groups and slots 1..n hold the matches for typeIds[i - 1],
		// so group indexes are shifted by one.
		Vector[] groups = new Vector[typeIds.length + 1];

		for (int i = 1; i < groups.length; i += 1) {
			groups[i] = islandData.getInlaysMatching(typeIds[i - 1]);
		}

		groups[0] = new Vector();

		for (int i = 1; i < groups.length; i += 1) {
			groups[0].addAll(groups[i]);
		}

		return groups;
	}

	/**
	 * Maps the listed input codes to indexes 0 to 8; any other value gives -1, which callers must
	 * check before indexing.
	 */
	public static int toIndex(int value) {
		switch (value) {
		case 37:
			return 7;
		case 38:
			return 6;
		case 41:
			return 1;
		case 15:
			return 5;
		case 44:
			return 8;
		case 14:
			return 4;
		case 13:
			return 0;
		case 12:
			return 2;
		case 11:
			return 3;
		default:
			return -1;
		}
	}

	public static long getItemEnd(OwnedItem item) {
		// Every item that is not a FightPVE is cast to FightPVP, so any other type throws
		// ClassCastException.
		return item instanceof FightPVE ? ((FightPVE) item).getEnd()
				: ((FightPVP) item).getEnd();
	}

	public static void showHeroLevelUI(Canvas canvas) {
		GuidePage page = new GuidePage(101, "UI_英雄一级界面");

		ActionResultHandler islandData = GameMain.getInstance().islandData;

		PlayerHero[] sortedHeroes = islandData.getHeroesSortedByLevel();
		Hero[] heroSpecs = islandData.getHeroSpecs(sortedHeroes);

		boolean show = true;
		while (show) {
			page.handleTouch(false);

			if (page.hasActiveArea()) {
			}

			if (page.hasActiveArea()) {

				if (page.getActiveId() == 0) {
					show = false;
				} else {
					// Hero buttons start at id 2, so id 2 opens the first hero of the level-sorted
					// list; the list and specs are rebuilt after the detail dialog because it may
					// change heroes.
					int heroIndex = page.getActiveId() - 2;
					if (heroIndex >= 0 && heroIndex < sortedHeroes.length) {
						runHeroDetailDialog(canvas, sortedHeroes[heroIndex],
								heroSpecs[heroIndex]);
						sortedHeroes = islandData.getHeroesSortedByLevel();
						heroSpecs = islandData.getHeroSpecs(sortedHeroes);
					}
				}
				page.releaseActive();
			}
			if (GameConstants2.IS_NARROW_SCREEN)
				DialogPainter.drawHeroPanel(canvas, page, sortedHeroes,
						heroSpecs);
			else
				BaseScreen.drawHeroPanel(canvas, page, sortedHeroes, heroSpecs);
			showPanel(page);

			// The loop also ends when the view state becomes 0, not only through the close button.
			if (GameMain.getInstance().viewState == 0) {
				show = false;
			}
		}

		GameView.resetInputFlags();

	}

	public static void showSmallDragon(Canvas canvas, String str) {
		GuidePage smallDragonPage = new GuidePage(1008, "");

		String tip = str;
		if (tip == null) {
			tip = GameMain.getTipText();
			ActionResultHandler.getInstance().profile.getLevel();
			ActionResultHandler.getInstance().profile.getIslandLevel();
			GameMain.countIslandSlots();
		}

		String[] lines;
		int index = 0;

		if (GameConstants2.IS_NARROW_SCREEN)
			lines = TextUtil.wrapText(tip, '|', 188, 10);
		else
			lines = TextUtil.wrapText(tip, '|', 331, 16);

		boolean done = false;
		while (!done) {
			smallDragonPage.handleTouch(false);

			if (smallDragonPage.hasActiveArea()) {
				if (smallDragonPage.getActiveId() == 0) {
					if (str == null) {
						GameMain.clearSlot(GameMain.findCurrentSlot());
						GameMain.updateMapState();
					}
					done = true;

				} else if (smallDragonPage.getActiveId() == 2) {
					// For the default tip, closing the last page clears the current slot and any
					// level slot; if none existed and no island slots remain, a fresh tip is
					// loaded and shown from its first page.
					if (index >= lines.length - 2) {
						if (str == null) {
							int num = GameMain.countIslandSlots();
							int slot = GameMain.findCurrentSlot();
							int choseSlot = GameMain.findLevelSlot();

							boolean isDone = num > 0 || slot > -1
									|| choseSlot > -1;

							done = isDone;

							GameMain.clearSlot(slot);
							if (choseSlot > -1)
								GameMain.clearSlot(choseSlot);

							GameMain.updateMapState();

							if (!isDone) {
								num = GameMain.countIslandSlots();
								if (num == 0) {
									tip = GameMain.getTipText();
									if (GameConstants2.IS_NARROW_SCREEN)
										lines = TextUtil.wrapText(tip, '|',
												188, 10);
									else
										lines = TextUtil.wrapText(tip, '|',
												331, 16);
									index = 0;
								} else {
									done = true;
								}
							}

							if (done)
								break;
						} else {
							done = true;
						}
					} else {
						index += 2;
					}
				}
			}

			smallDragonPage.releaseActive();
			WorldMapScene.instance.renderFrame();
			BaseScreen.drawSmallDragonDialog(canvas, smallDragonPage,
					"u_135.png", "小龙", null, -1, lines, index, true);
			GameView.renderFrame();
			tick();
		}

	}

}
