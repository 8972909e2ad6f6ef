package gameEngine;

import android.graphics.Bitmap;
import battleaction.FightBeginPVEAction;
import battleaction.StopShipFightAction;
import cn.belranex.common.config.GameConfig;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.StringUtil;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.items.owned.OwnedItem;

import heroAction.EquipItemAction;
import heroAction.HeroDefenceAction;
import heroAction.HeroFlushAction;
import heroAction.HeroRecruitAction;
import heroAction.HeroRemoveAction;
import heroAction.HeroUpgradeAction;
import heroAction.UnEquipItemAction;
import itemaction.UseItemAction;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Box;
import model.item.itemspec.cn.x6game.gamedesign.item.DropList;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.item.Shop;
import model.user.UserProfile;
import socialAction.RefreshFriendAction;
import taskAction.TaskExeAction;
import taskAction.TaskUpSpeedAction;
import ui.GuidePage;
import ui.HotArea;

public class GameDialogs {
	protected static String lastMessage;
	public static final byte MODE_ON = 1;
	public static final int ACTION_CONFIRM = 1;
	public static final byte STATE_IDLE = 0;
	public static final int STATE_DONE = 2;
	public static final int DEFAULT_LIMIT = 100;
	protected static int counter = 0;
	
	/** 刷新酒馆英雄，使用道具刷新时先询问用户；如刷新成功则返回true */
	protected static boolean refreshTavern(String count, boolean itemId, int value) {
		boolean flag;
		if (itemId) {
			/* 提示消耗道具刷新 */
			Item refreshCrystal = (Item) ActionResultHandler.getItemSpec2("ExpendItem-8");
			if (value > 0) {
				/* 弹出文字对话框，选择是否使用道具刷新 */
				String message = "是否使用" + refreshCrystal.getName() + "立刻刷新酒馆？";
				boolean dialogResult = showTextDialog(GameMain.getCanvas(), message,
						"使用", "不用", 2, false);
				if (dialogResult) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				showMessage2("没有" + refreshCrystal.getName() + "，不可刷新");
				flag = false;	
			}
		} else {
			flag = true;	
		}
		// flag is reset here so it reports only the server outcome, not just that the user agreed.
		if (flag) {
			flag = false;
			if (HeroFlushAction.doHeroFlushAction(count, itemId)) {
				flag = true;
				showMessage2("刷新成功");
			} else if (getPortionBlocked()) {
				if (getPortionRetry()) {
					flag = true; // 重试成功
				} else {
					showNetworkError(); // 显示网络错误信息
				}
				setUiLocked(false);
			}
		}
		return flag;
	}
	
	/** 开始副本战斗，如成功发送请求，则返回true */
	protected static boolean beginShipFight(FightPVE fight, boolean enableSkills, PlayerHero[] team) {
		/*Begin a new pve fight*/
		ActionResultHandler data = GameMain.getInstance().islandData;
		// The next stage is one above the fight's current ship level, and the NPC group at that
		// index is the opponent.
		int nextIndex = fight.getShipLevel() + 1;
		boolean result = FightBeginPVEAction.doFightBeginPVEAction(data.getNpcGroupAt(nextIndex).getId(), team, 
						1, nextIndex, enableSkills, false, false);
		return (result);
	}
	
	/** 继续副本战斗，如成功发送请求，则返回true */
	protected static boolean continueShipFight(FightPVE fight, boolean enableSkills, PlayerHero[] team, long minDuration) {
		boolean dialog = false;
		boolean result = true;	
		
		// A timed-out auto-win run offers to stop the challenge instead of starting a new fight.
		if (isAutoWinTimeout(fight)) {
			String message = "确定要停止挑战";
			boolean dialogResult = showTextDialog(GameMain.getCanvas(), message,
						"确定", "取消", 2, false);
			if (dialogResult) {
				if (StopShipFightAction.doStopShipFightAction()) {
					result = true;
				} else if (getPortionBlocked()) {
					if (getPortionRetry()) {
						Board.checkAutoBoat();
						// After a retried stop, success means auto fighting is now off.
						result = !Board.autoBoatFight.getAuto();
					} else {
						result = true;
						showNetworkError();
					}
					setUiLocked(false);
				}
			} 
		} else {
			/* 开始PVE */
			dialog = true;
			result = runShipFight(fight, enableSkills, team, dialog, minDuration);
		}
		return (result);
	}
	
	/** 执行副本挑战，如成功发送请求，则返回true */
	protected static boolean runShipFight(FightPVE fight, boolean enableSkills, PlayerHero[] team, boolean doFight, long minDuration) {
		boolean result = false;
		if (fight.getStatus() == 6) {
			if (fight.getAuto()) { // 自动挑战
				// During an auto challenge that is still winning below its target level, a new
				// round is refused until the current one ends.
				if (fight.getWin() && fight.getShipLevel() < fight.getTargetShipLevel()) {
					String message = "正在自动挑战中，请等待挑战结束后再开始下一轮挑战";
					showMessage2(message); // 提示等待
				} else {
					result = startPveFightChecked(fight, enableSkills, team, doFight, minDuration);
				}
			} else { // 手动挑战
				result = startPveFightChecked(fight, enableSkills, team, doFight, minDuration);
			}
		} else {
			result = startPveFightChecked(fight, enableSkills, team, doFight, minDuration);
		}
		return (result);		
	}

	/** 招募英雄，如成功发送请求，则返回true */
	protected static boolean recruitHero(PlayerBuilding building, TavernHero[] tavern, 
			Hero[] guide, int heroIndex) {
		boolean result = false;
		ActionResultHandler data = GameMain.getInstance().islandData;
		// An empty slot, an out-of-range index or a hero with status 4 means there is nothing to
		// recruit.
		if (tavern == null || heroIndex >= tavern.length || tavern[heroIndex] == null || tavern[heroIndex].getStatus() == 4) {
			showMessage2("此处暂时无英雄");
		} else if (data.getHeroesSortedByLevel().length >= data.getLordLevelCap()) {
			showMessage2("英雄个数已达上限，不可再招募");
		} else {
			String heroName = "";
			boolean found = false;
			// A tavern hero without a name must be named first; cancelling the input returns null
			// and skips the request.
			if (StringUtil.isBlank(tavern[heroIndex].getName())) {
				/* 提示输入名字 */
				heroName = inputHeroName(GameMain.getCanvas(), guide[heroIndex]);
				if (heroName != null) {
					found = true;
				}
			} else {
				found = true;
			}
			// A cancelled name also reaches the blocked-connection check below, but without a
			// request having been made.
			if (found && HeroRecruitAction.doHeroRecruitAction(building, tavern[heroIndex], heroName)) {
				result = true;
				showMessage2("招募成功");
			} else if (getPortionBlocked()) {
				if (getPortionRetry()) {
					result = true; // 重试成功
				} else {
					showNetworkError(); // 显示网络错误信息
				}
			}
		}
		return result;
	}

	/** 解雇英雄，如成功发送请求，则返回true */
	protected static boolean dismissHero(PlayerHero hero) {
		boolean result = false;
		int status = hero.getStatus();
		ActionResultHandler data = GameMain.getInstance().islandData;
		if (status == 5) {
			showMessage2("不能解雇处于修炼状态的英雄");
		} else if (status == 3 || ActionResultHandler.isHeroBusy(hero)) {
			showMessage2("不能解雇处于战斗状态的英雄");
		} else if (data.hasEquipment(hero)) {
			showMessage2("解雇之前请先卸载英雄身上的装备");
		} else {
			String message = "确定要解雇英雄吗？";
			boolean dialogResult = showTextDialog(GameMain.getCanvas(), message, "确定", "取消", 2, false);
			if (dialogResult) { // 确定解雇
				if (HeroRemoveAction.doHeroRemoveAction(hero.getUid())) {
					result = true;
				} else if (getPortionBlocked()) {
					if (getPortionRetry()) {
						// After a retry, dismissal counts as done only if the hero is no longer in
						// the army.
						if (!isHeroInArmy(hero)) {
							result = true;
						} else {
							message = "解雇失败，请重试";
							showMessage2(message);
						}
					} else {
						showNetworkError(); // 显示网络错误信息
					}
					setUiLocked(false);
				}
			}
		}
		return result;
	}

	/** 卸载装备，如成功发送请求，则返回true */
	protected static boolean unequipItem(PlayerHero hero, int slot) {
		PlayerItem[] items = GameMain.getInstance().islandData.getEquippedItems(hero);
		boolean found = false;
		// An empty or out-of-range slot returns false with no message.
		if (items == null || slot < 0 || slot >= items.length || items[slot] == null) {
			// nothing to unequip
		} else if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
			String message = "战斗状态不可卸载装备";
			showMessage2(message);
		} else if (ActionResultHandler.isInventoryFull()) {
			String message = "背包已满，无法存储更多物品，请先清理背包";
			showMessage2(message);
		} else { // 提示确定卸下装备
			String message = "确定要卸下装备吗？";
			boolean dialogResult = showTextDialog(GameMain.getCanvas(), message, "确定", "取消", 2, false);
			if (dialogResult) {
				found = true;
			}
		}
		if (found) {
			found = false;
			if (UnEquipItemAction.doUnEquipItemAction(slot, hero.getUid())) {
				found = true;
				String message = "卸载成功";
				showMessage2(message);
			} else if (getPortionBlocked()) {
				if (getPortionRetry()) {
					found = true; // 重试成功
				} else {
					showNetworkError(); // 显示网络错误信息
				}
				setUiLocked(false);
			}
		}
		return (found);
	}

	/** 进阶英雄，如成功发送请求，则返回true */
	protected static boolean upgradeHero(PlayerHero hero, int spindleNum, int requiredNum) {
		boolean result = false;
		if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
			String message = "战斗状态不可进阶";
			showMessage2(message);
		} else {
			int ringNum = hero.getUpgradeTimes();
			// The upgrade count indexes the level table, so a count at or past its length means no
			// further upgrade is possible.
			if (ringNum >= UnitText.unitLevels.length) {
				String message = "进阶次数已达上限";
				showMessage2(message);
			} else if (hero.getLevel() < UnitText.unitLevels[ringNum]) {
				String message = "未达到进阶等级" + UnitText.unitLevels[ringNum];
				showMessage2(message);
			} else if (spindleNum < requiredNum) {
				String message = "进阶卷轴未达到"+requiredNum+"个";
				showMessage2(message);
			} else {
				if (HeroUpgradeAction.doHeroUpgradeAction(hero.getUid())) {
					result = true;
				} else if (getPortionBlocked()) {
					if (getPortionRetry()) {
						result = true; // 重试成功
					} else {
						showNetworkError(); // 显示网络错误信息
					}
					setUiLocked(false);
				}
			}
		}
		return (result);
	}

	/** 使用物品，如成功发送请求，则返回true */
	protected static boolean useItem(PlayerItem item, Item spec) {
		boolean result = false;
		if (spec.getUseable()) {
			UserProfile userProfile = GameMain.getInstance().userProfile;
			if (userProfile.getLevel() < spec.getLevel()) {
				String message = "岛主等级不足！不能使用！";
				showMessage2(message);
			} 
			/* 行动力已满时不使用行动力道具 */
			else if (item.getItemId().equals("ExpendItem-1")) {
				int actionMax = GameMain.getInstance().islandData.getExpSet(1, userProfile.getLevel()).getActionPower();
				if (userProfile.getActionPower() >= actionMax) {
					String message = "君主行动力满，无需使用" + spec.getName();
					showMessage2(message);
				} else {
					result = true;
				}
			} else {
				result = true;
			}
			/* 宝箱开出的物品数超出背包容量时提示 */
			if (result && spec.getTypeId() == 8) {
				Box box = null;
				// A spec whose type is 8 but is not a Box leaves box null and skips the capacity
				// check.
				try {
					box = (Box) spec;
				} catch (Exception error) {
				}
				if (box != null) {
					String dropId = box.getDropListId();		
					if (!StringUtil.isBlank(dropId)){
						DropList dropList = (DropList) ActionResultHandler.getItemSpec2(dropId);
						if (dropList != null) {
							int count = ActionResultHandler.countOwnedItems();
							int dropNum = dropList.getDropNumber();
							if (count + dropNum > GameConfig.BAG_CAPACITY) {
								String message = "背包已满，无法存储更多物品，请先清理背包";
								showMessage2(message);
								result = false;
							}
						}
					}
				}
			}
			if (result) {
				result = false;
				if (UseItemAction.doUseItemAction(item.getUid())) {
					result = true;
					String message = "物品使用成功";
					showMessage2(message);
				} else if (getPortionBlocked()) {
					if (getPortionRetry()) {
						result = true; // 重试成功
					} else {
						showNetworkError(); // 显示网络错误信息
					}
					setUiLocked(false);
				}
			}
		}
		return (result);
	}

	/** 开始任务，如成功发送请求，则返回true */
	public static boolean executeTask(PlayerTask task) {
		boolean result = false;
		if (TaskExeAction.doTaskExeAction(task)) {
			result = true;
		} else if (getPortionBlocked()) {
			if (getPortionRetry()) {
				// After a retry, the task counts as started only if its status became 1.
				result = (task.getStatus() == 1);
			} else {
				showNetworkError(); // 显示网络错误信息
			}
			setUiLocked(false);
		}
		return (result);
	}

	/** 加速任务，如成功发送请求，则返回true */
	protected static boolean speedUpTask(PlayerTask task, 
			BuildingType building, int buildingId) {
		boolean result = false;
		if (TaskUpSpeedAction.doTaskUpSpeedAction(task, building, buildingId)) {
			result = true;
		} else if (getPortionBlocked()) {
			if (getPortionRetry()) {
				// A retried speed-up always reports false even when the retry succeeds, so the
				// caller does not treat it as done.
				result = false;
			} else {
				showNetworkError(); // 显示网络错误信息
			}
			setUiLocked(false);
		}
		return (result);
	}

	/** 请求购买物品，如成功发送请求，则返回true */
	protected static boolean buyItem(Item item, Shop shop) {
        if (item != null) {
            int gold = GameMain.getInstance().userProfile.getGold();
            // Integer division gives how many whole items the gold can buy; e.g. 250 gold at 100
            // each allows 2, so the dialog range is 1 to 2.
            int maxNumber = gold / item.getGold();
            if (maxNumber <= 0) {
                showMessage2("你的金钱不够购买此物品");
            } else {
                return (showBuyItemDialog(GameMain.getCanvas(), true, "", item, 1, maxNumber, shop.getId(), BuildingType.Gold));
            }
        }
        return false;
	}

	/** 刷新好友，如成功发送请求，则返回true */
	public static boolean refreshFriends(boolean usePlatform, int page) {
		boolean result = false;
		UserProfile pp = GameMain.getInstance().userProfile;
		ItemsCollection inputFriends = null;
		if (usePlatform) {
			inputFriends = pp.platformFriends;
		} else {
			inputFriends = pp.friends;
		}
		
		// With no friends at all, only page 0 reports success, which returns to the first page.
		if (inputFriends != null && inputFriends.size() > 0) {
			int refreshNum = GameConstants3.FRIEND_PAGE_SIZE;
			if (usePlatform) {
				refreshNum = GameConstants3.PLATFORM_FRIEND_PAGE_SIZE;
			}
			/* 这次请求的开始序号 */
			int start = page * refreshNum;
			// end is clamped to the collection size, so a last partial page sends fewer IDs; e.g.
			// page size 10, page 2, 25 friends gives start 20, end 25 and five IDs.
			int end = Math.min(refreshNum * (page + 1),inputFriends.size());
			// A page past the end gives start >= end, so no request is sent and false is returned.
			if (start < end) {
				/* 放入信息里面的好友ID数组 */
				String[] data = new String[end - start];
				for (int i = start; i < end; i++) {
					OwnedItem ownedFriend = (OwnedItem) inputFriends.getItemAt(i);
					// A null entry leaves its slot in the ID array null rather than shortening the
					// array.
					if (ownedFriend != null) {
						if (usePlatform) {
							data[i - start] = ((PlatformFriend) ownedFriend)
									.getUid();
						} else {
							data[i - start] = ((Friend) ownedFriend).getUid();
						}
					}
				}
				result = RefreshFriendAction.doRefreshFriendAction(data,
						usePlatform);
			}
		} else if (page == 0) {
			/* 回到第一页 */
			result = true;
		}
		return (result);
	}

	/** 更换装备，如成功发送请求，则返回true */
	protected static boolean equipItem(int[] itemToHero, int slot, PlayerHero hero, 
			int equipSlot) {
		ActionResultHandler data = GameMain.getInstance().islandData;
		boolean result = false;
		if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
			String message = "战斗状态不可更换装备";
			showMessage2(message);
		} else {
			// Slot numbers are offset by 7 before indexing itemToHero, so slot must be at least 7
			// and within 7 + itemToHero.length.
			int itemIndex = itemToHero[slot - 7];
			PlayerItem item = selectItem(GameMain.getCanvas(), itemIndex);
			if (item != null) {
				Equipment spec = (Equipment) data.getItemSpecOf(item);
				Hero unit = data.getHeroSpec(hero);
				// A career ID of 0 on the equipment means any career may wear it.
				if (spec.getCareerId() == unit.getCareerId() || spec.getCareerId() == 0) {
					/* 英雄没达到装备等级提示 */
					if (spec.getLevel() > hero.getLevel()) {
						showMessage2("应该到达" + spec.getLevel() + "级才可装备");
					} else {
						if (EquipItemAction.doEquipItemAction(
								item.getUid(), equipSlot, hero.getUid())) {
							result = true;
							String message = "装备成功";
							showMessage2(message);
						} else if (getPortionBlocked()) {
							if (getPortionRetry()) {
								result = true; // 重试成功
							} else {
								showNetworkError(); // 显示网络错误信息
							}
							setUiLocked(false);
						}
					}
				} else {
					String message = UnitText.jobName(spec.getCareerId())
							+ "专属装备，不可使用";
					showMessage2(message);
				}
			}
		}
		return result;
	}

	/** 如果input中每个元素都不小于limits中对应的元素，则返回true */
	protected static boolean allWithinLimits(int[] input, int[] limits) {
		boolean result = true;
		// Only the first limits.length entries are compared, so input must be at least as long as
		// limits; an empty limits array always gives true.
		for (int i = 0; i < limits.length; i += 1) {
			if (limits[i] > input[i]) {
				result = false;
				break;
			}
		}
		return (result);
	}

	/** 请求设置英雄防守，如成功发送请求，则返回true */
	protected static boolean setHeroDefence(String[] heroIds, boolean isAdd) {
		boolean result = false;
		if (HeroDefenceAction.doHeroDefenceAction(heroIds, isAdd)) {
			String message = "设置成功";
			showMessage2(message);
			result = true;
		} else if (getPortionBlocked()) {
			if (getPortionRetry()) {
				result = true; // 重试成功
			} else {
				showNetworkError(); // 显示网络错误信息
			}
			setUiLocked(false);
		}
		return (result);
	}
	
	/** 撤下英雄所带的士兵，处理成功返回true */
	protected static boolean withdrawSoldiers(PlayerHero[] includedHeroes, 
			int heroIndex, Integer[] armyQuantity) {
		boolean result = false;
		if (includedHeroes != null && heroIndex < includedHeroes.length 
				&& includedHeroes[heroIndex] != null && includedHeroes[heroIndex].getSoldierNum() > 0) {
			PlayerHero hero = includedHeroes[heroIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				/* 清空英雄带兵数 */
				int soldierCount = hero.getSoldierNum();
				hero.setSoldierNum(0);
				/* 部队内添加士兵 */
				Hero hSpec = (Hero) hero.getItemSpec();
				// Career IDs start at 1, so index careerId - 1 picks that career's pool; a null
				// pool drops the withdrawn soldiers while the hero is still cleared to zero and
				// true is returned.
				Integer soldiers = armyQuantity[hSpec.getCareerId() - 1];
				if (soldiers != null) {
					soldiers = soldiers + soldierCount;
					armyQuantity[hSpec.getCareerId() - 1] = new Integer(soldiers);
				}
				result = true;
			}
		}
		return (result);
	}
	
	/** 配兵，处理成功返回true */
	protected static boolean trainSoldiers(PlayerHero[] includedHeroes, int heroIndex,
			Integer[] armyQuantity, int[] limits) {
		boolean result = false;
		if (includedHeroes != null && heroIndex < includedHeroes.length 
				&& includedHeroes[heroIndex] != null) {
			PlayerHero hero = includedHeroes[heroIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				Hero hSpec = (Hero) hero.getItemSpec();
				Integer troops = armyQuantity[hSpec.getCareerId() - 1];
				// Training needs troops in the career's pool and a hero below its limit; otherwise
				// nothing changes and false is returned.
				if (troops != null && troops.intValue() > 0
						&& hero.getSoldierNum() < limits[heroIndex]) {
					int oldCount = hero.getSoldierNum();
					int newMax = oldCount + troops.intValue();
					int newCount = Math.min(limits[heroIndex], newMax);
					hero.setSoldierNum(newCount);
					// The barracks lose only what the hero actually gained; e.g. limit 50, hero
					// 30, barracks 40 gives newCount 50 and leaves 20 in the barracks.
					int newTroops = troops.intValue() - (newCount - oldCount);
					armyQuantity[hSpec.getCareerId() - 1] = new Integer(newTroops);
					result = true;
				}
			}
		}
		return (result);
	}

	/** 士兵数量输入框，处理成功返回true */
	public static boolean inputSoldierNumber(PlayerHero[] includedHero,
			int playerIndex, Integer[] tavern, int[] limit, GuidePage gp) {
		boolean result = false;
		if (includedHero != null && playerIndex < includedHero.length && includedHero[playerIndex] != null) {
			/* 获得管理器 */
			ActionResultHandler data = GameMain.getInstance().islandData;			
			PlayerHero hero = includedHero[playerIndex];
			Hero hSpec = (Hero) hero.getItemSpec();
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				/* 兵营中是否有可配置的兵 */
				Integer troops = tavern[hSpec.getCareerId() - 1];
				if (troops != null) {
					int oldCount = hero.getSoldierNum();
					int newMax = oldCount + troops.intValue();
					int newCount = Math.min(limit[playerIndex], newMax);				
					HotArea area = gp.activeHot;
					Bitmap image = UiRenderer.renderArea(area);
					if (image != null) {
						// The entered number starts at the current count and is capped at
						// newCount, which is the lesser of the hero limit and current count plus
						// barracks troops.
						int tmp = inputNumber(GameMain.getCanvas(), area, image, area.left, area.top, area.right, area.bottom, oldCount, newCount, 16, -13822455, true);
						// Only a changed value counts as success; the barracks pool moves by the
						// difference, so lowering the count returns soldiers to it.
						if (oldCount != tmp) {
							result = true;
							hero.setSoldierNum(tmp);
							int newTroops = troops.intValue() - (tmp - oldCount);
							tavern[hSpec.getCareerId() - 1] = new Integer(newTroops);
						}
					} else {
						String message = "输入键盘暂时不可用";
						showMessage2(message);
					}
				}
			}
		}
		return (result);
	}

	/** 返还士兵，处理成功返回true */
	protected static boolean returnSoldiers(PlayerHero[] includedHeroes, int heroIndex, PlayerSoldier[] armyQuantity) {
		boolean result = false;
		if (includedHeroes != null && heroIndex < includedHeroes.length && 
				includedHeroes[heroIndex] != null && includedHeroes[heroIndex].getSoldierNum() > 0) {
			PlayerHero hero = includedHeroes[heroIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				/* 清空英雄带兵数 */
				int soldierCount = hero.getSoldierNum();
				hero.setSoldierNum(0);
				/* 兵营中添加士兵 */
				Hero hSpec = data.getHeroSpec(hero);
				// A null soldier entry for the career means the hero is cleared to zero without
				// adding the count anywhere, and true is still returned.
				PlayerSoldier soldier = armyQuantity[hSpec.getCareerId() - 1];
				if (soldier != null) {
					soldier.setNumber(soldier.getNumber() + soldierCount);
				}
				result = true;
			}
		}
		return (result);
	}
	
	/** 分配士兵，处理成功返回true */
	protected static boolean assignSoldiers(PlayerHero[] includedHero, int playerIndex, 
			PlayerSoldier[] tavern, int[] limit) {
		boolean result = false;
		if (includedHero != null && playerIndex < includedHero.length && includedHero[playerIndex] != null) {
			PlayerHero hero = includedHero[playerIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			/* 战斗中的英雄不可配兵 */
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				Hero spec = data.getHeroSpec(includedHero[playerIndex]);
				PlayerSoldier soldier = tavern[spec.getCareerId() - 1];
				/* 兵营中是否有可配置的兵 */
				if (soldier != null && soldier.getNumber() > 0 && 
						includedHero[playerIndex].getSoldierNum() < limit[playerIndex]) {
					int oldCount = includedHero[playerIndex].getSoldierNum();
					int newMax = oldCount + soldier.getNumber();
					int newCount = Math.min(limit[playerIndex], newMax);
					includedHero[playerIndex].setSoldierNum(newCount);
					// Same transfer as trainSoldiers, applied directly to the PlayerSoldier entry
					// instead of an Integer slot.
					soldier.setNumber(soldier.getNumber() - (newCount - oldCount));
					result = true;
				}
			}
		}
		return (result);
	}

}
