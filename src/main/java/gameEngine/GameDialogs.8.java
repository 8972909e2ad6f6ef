package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.core.MathUtil;
import battle.SoldierType;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.util.StringUtil;
import com.dorrano.items.owned.OwnedItem;
import heroAction.HeroTrainBeginAction;
import heroAction.HeroTrainCancelAction;
import heroAction.PortionSoldierAction;
import island.ResourcePlot;
import itemaction.UnInlayItemAction;
import ui.GuidePage;
import ui.HotArea;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;

public class GameDialogs {
	protected static String lastMessage;
	public static final byte STATE_IDLE = 0;

	public static final int ACTION_CONFIRM = 1;
	public static final int STATE_DONE = 2;
	protected static int currentState = 0;

	protected static boolean assignSoldierToHero(final PlayerHero[] hero, final int index,
			final PlayerSoldier[] soldier, final int[] soldierMax, final GuidePage page) {

		if (hero == null || index >= hero.length || hero[index] == null) {
			return true;
		}

		final PlayerData pd = GameContext.getInstance().playerData;
		final PlayerHero h = hero[index];
		final Hero spec = pd.getHeroSpec(h);

		if (h.getStatus() == 3 || PlayerData.isHeroBusy(h)) {
			showMessage2("处于战斗状态的英雄无法配兵");
			return true;
		}

		// Soldier arrays are indexed by careerId - 1, so careerId must be in 1..soldier.length.
		final PlayerSoldier ps = soldier[spec.getCareerId() - 1];
		if (ps != null) {
			final int old = h.getSoldierNum();
			// The input cannot exceed the hero's cap nor what this hero already holds plus the
			// free pool; with cap 500, 120 free and 300 held, the most is 420.
			final int max = Math.min(soldierMax[index], ps.getNumber() + old);

			final HotArea a = page.activeHot;
			final Bitmap input = UiRenderer.buildInputBitmap(a);
			if (input != null) {
				final int result = inputNumber(GameContext.getCanvas(), a, input, a.left, a.top, a.right, a.bottom,
						old, max, 16, -13822455, true);
				if (old != result) {
					h.setSoldierNum(result);
					// Moves the difference between hero and pool so the career total stays
					// unchanged; lowering the number returns soldiers to the pool.
					ps.setNumber(ps.getNumber() - (result - old));
				}
			} else {
				showMessage("输入键盘暂时不可用");
			}
		}

		return true;
	}

	protected static boolean portionSoldiersAndTrain(final PlayerHero[] heros, final Hero[] spec,
			final boolean[] selected, final int[] soldierMax, final int[] peopleNum, final Vector new_soldiers) {
		// Heroes are reordered and collected before the request is sent; the action sends the
		// selected heroes.
		refreshHeroOrder(heros, selected, soldierMax);
		collectAvailableHeroes(new_soldiers, heros, selected);
		if (PortionSoldierAction.doPortionSoldierAction(heros, selected)) {
			showMessage2("配兵成功");
			return true;
		} else {
			if (getPortionBlocked()) {
				final boolean result;
				// On retry the pending soldier list is cleared and false is returned so the caller
				// can try again; otherwise the error is shown and true ends the dialog.
				if (getPortionRetry()) {
					new_soldiers.clear();
					result = false;
				} else {
					result = true;
					showNetworkError();
				}
				// The UI lock is released on every blocked path, whether the retry is taken or
				// not.
				setUiLocked(false);
				return result;
			}
			return false;
		}
	}

	protected static boolean fillSoldiersFromCounts(final PlayerHero[] hero, final Hero[] spec,
			final boolean[] selected, final int[] soldierMax, final Integer[] alv) {
		boolean valid = false;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] && spec != null && i < spec.length && spec[i] != null) {
				final PlayerHero currentHero = hero[i];
				final Integer mount = alv[spec[i].getCareerId() - 1];
				if (mount != null && mount.intValue() > 0 && currentHero.getSoldierNum() < soldierMax[i]) {
					final int old = currentHero.getSoldierNum();
					// Same cap as manual assignment: the hero is filled as far as the cap and the
					// remaining count allow.
					final int max = Math.min(soldierMax[i], mount.intValue() + old);
					if (old < max) {
						currentHero.setSoldierNum(max);
						// The leftover count is written back so the next hero of the same career
						// draws from what remains.
						final int valid2 = mount.intValue() - (max - old);
						final Integer mount2 = new Integer(valid2);
						alv[spec[i].getCareerId() - 1] = mount2;
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	protected static boolean fillSoldiersFromStock(final PlayerHero[] hero, final Hero[] spec,
			final boolean[] selected, final int[] soldierMax, final PlayerSoldier[] soldier) {
		boolean valid = false;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] && spec != null && i < spec.length && spec[i] != null) {
				final PlayerHero currentHero = hero[i];
				final PlayerSoldier specSoldier = soldier[spec[i].getCareerId() - 1];
				if (specSoldier != null && specSoldier.getNumber() > 0
						&& currentHero.getSoldierNum() < soldierMax[i]) {
					final int old = currentHero.getSoldierNum();
					final int max = Math.min(soldierMax[i], specSoldier.getNumber() + old);
					if (old < max) {
						currentHero.setSoldierNum(max);
						// Deducted from the shared stock at once, so heroes earlier in the
						// selection order are filled first.
						specSoldier.setNumber(specSoldier.getNumber() - (max - old));
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	protected static boolean cancelHeroTraining(final PlayerHero[] heros, final boolean[] selected) {
		final Vector vect = new Vector();
		for (int i = 0; i < selected.length; i++) {
			if (heros[i].getStatus() == 5 && selected[i]) {
				vect.add(new Integer(i));
			}
		}
		if (vect.size() > 0) {
			final String[] uids = new String[vect.size()];
			for (int i = 0; i < vect.size(); i++) {
				uids[i] = heros[((Integer) vect.elementAt(i)).intValue()].getUid();
			}
			if (HeroTrainCancelAction.doHeroTrainCancelAction(uids)) {
				return true;
			} else {
				if (getPortionBlocked()) {
					final boolean result = getPortionRetry() ? true : false;
					if (!result) {
						showNetworkError();
					}
					setUiLocked(false);
					return result;
				}
			}
		}
		return false;
	}

	protected static boolean toggleHeroSelection(final PlayerHero[] hero, final boolean[] selected, final int index,
			final int[] soldierMax) {
		if (selected == null || index >= selected.length) {
			return true;
		}
		// At most four heroes may be selected; deselecting is always allowed.
		if (!selected[index] && countTrue(selected) >= 4) {
			showMessage2("最多只能选择4个英雄");
			return true;
		}
		final PlayerHero h = hero[index];
		final PlayerData pd = GameContext.getInstance().playerData;
		// Heroes in training (status 5) or in battle (status 3, or busy) are forced unselected.
		if (h.getStatus() == 5) {
			showMessage2("无法选择处于修炼状态的英雄");
			selected[index] = false;
			return true;
		}
		if (h.getStatus() == 3 || PlayerData.isHeroBusy(h)) {
			showMessage2("无法选择处于战斗状态的英雄");
			selected[index] = false;
			return true;
		}
		selected[index] = !selected[index];
		if (selected[index]) {
			// Selecting and deselecting keep the soldierMax slot order in step with the selection.
			setNextIndex(soldierMax, index);
		} else {
			removeSlot(soldierMax, index);
		}
		return true;
	}

	protected static boolean beginHeroTraining(final PlayerHero[] heros, final boolean[] selected,
			final int[] soldierMax) {
		final Vector vect = new Vector();
		boolean has_training = false;
		final PlayerData pd = GameContext.getInstance().playerData;
		for (int i = 0; i < selected.length; i++) {
			final int staus = heros[i].getStatus();
			// Only idle heroes (status 2) that are selected start training; any busy hero only
			// triggers the warning.
			if (staus == 2 && selected[i]) {
				vect.add(new Integer(i));
			} else if (staus == 3 || PlayerData.isHeroBusy(heros[i])) {
				has_training = true;
			}
		}

		if (has_training) {
			showMessage2("战斗中的英雄不可修炼");
		}

		if (vect.size() > 0) {
			final UserProfile user = GameContext.getInstance().userProfile;
			final PlayerHero[] heroes = new PlayerHero[vect.size()];
			final String[] ids = new String[vect.size()];
			final int[] soldier = new int[ids.length];
			for (int i = 0; i < vect.size(); i++) {
				final int index = ((Integer) vect.elementAt(i)).intValue();
				ids[i] = heros[index].getUid();
				soldier[i] = soldierMax[index];
				heroes[i] = heros[index];
			}

			// Training is refused as a whole if any chosen hero still needs to advance.
			if (!noHeroCanUpgrade(heroes)) {
				showMessage2("请去除需要进阶的英雄");
				return false;
			}

			final int cost = sumHeroCost(heroes, 1);
			// Hours the gold can pay for at the per-hour cost of all chosen heroes, capped at 8; a
			// cost of zero would divide by zero.
			final int canSelectHours = user.getGold() / cost;
			final int maxHours = Math.min(canSelectHours, 8);

			final int hour = selectTrainingTime(GameContext.getCanvas(), pd, 0, maxHours, heroes);
			// Zero hours means the picker was cancelled or nothing is affordable, and no request
			// is sent.
			if (hour > 0) {
				final String[] uids = new String[heroes.length];
				for (int i = 0; i < uids.length; i++) {
					uids[i] = heroes[i].getUid();
				}
				if (!HeroTrainBeginAction.doHeroTrainBeginAction(uids, hour)) {
					if (getPortionBlocked()) {
						final boolean result = getPortionRetry() ? true : false;
						if (!result) {
							showNetworkError();
						}
						setUiLocked(false);
					}
				}
				// True is returned once hours were chosen, even if the request failed.
				return true;
			}
		}
		return false;
	}

	protected static boolean unInlayItemFromHero(final PlayerItem[] e, final int location, final Item[] items,
			final int gemSlot, final PlayerHero hero) {
		final boolean valid = e != null && location >= 0 && location < e.length && e[location] != null && items != null
				&& gemSlot >= 0 && gemSlot < items.length && items[gemSlot] != null;
		if (!valid) {
			return false;
		}

		// Removal is refused when the bag check for the freed gem says so, before any request goes
		// out.
		if (PlayerData.canAddItem(items[gemSlot].getId(), 1)) {
			showMessage2("背包已满，无法存储更多物品，请先清理背包");
			return false;
		}

		if (UnInlayItemAction.doUnInlayItemAction(e[location].getUid(), gemSlot, hero.getUid())) {
			showMessage2("摘除成功");
			return true;
		}
		if (getPortionBlocked()) {
			final boolean result = getPortionRetry() ? true : false;
			if (!result) {
				showNetworkError();
			}
			setUiLocked(false);
			return result;
		}
		return false;
	}

	protected static int[] countSoldiersByCareer(final int[] careers) {
		final PlayerData pd = GameContext.getInstance().playerData;
		final int[] counts = new int[careers.length];
		for (int i = 0; i < careers.length; i++) {
			final PlayerSoldier ps = pd.getSoldier(careers[i]);
			if (ps != null) {
				counts[i] = ps.getNumber();
			}
		}

		final PlayerHero[] heroes = pd.getHeroes();
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++) {
				if (heroes[i] == null) {
					continue;
				}
				final Hero hSpec = pd.getHeroSpec(heroes[i]);
				final int index = MathUtil.indexOf(careers, hSpec.getCareerId());
				// MathUtil.indexOf returns the index of a hero's career in careers; each hero's
				// career must appear there, or the index is out of range.
				counts[index] += heroes[i].getSoldierNum();
			}
		}

		return counts;
	}

	// Soldiers per career: free counts plus the soldiers already assigned to heroes.
	public static int[] totalSoldiersFromCounts(final Integer[] counts, final PlayerHero[] heros) {
		// Sized for exactly three careers; careerId 1..3 maps to index 0..2, and counts longer
		// than three would overflow.
		final int[] totals = new int[3];
		for (int i = 0; i < counts.length; i++) {
			final Integer count = counts[i];
			if (count != null) {
				totals[i] = count;
			}
		}
		for (int i = 0; i < heros.length; i++) {
			final PlayerHero hero = heros[i];
			if (hero != null) {
				// Hero soldiers are added on top of the free count, so the total is everything
				// owned per career.
				final int career = ((Hero) hero.getItemSpec()).getCareerId() - 1;
				final int current = totals[career];
				totals[career] = hero.getSoldierNum() + current;
			}
		}
		return totals;
	}

	// How many soldiers of each kind the player can still recruit with the current gold, crop and capacity.
	protected static int[] computeRecruitLimits(final String[] soldierIds, final int used) {
		final UserProfile user = GameContext.getInstance().userProfile;
		final int[] limits = new int[soldierIds.length];
		// Capacity never goes below zero even if more soldiers are in use than the maximum.
		final int max = Math.max(0, user.getSoldierMax() - used);
		for (int i = 0; i < limits.length; i++) {
			final Soldier spec = (Soldier) PlayerData.findItemSpec(soldierIds[i]);
			// Each limit is the smallest of free capacity, gold / unit gold and crop / unit crop;
			// a spec with zero gold or crop cost would divide by zero.
			limits[i] = Math.min(max,
					Math.min(Math.min(user.getGold() / spec.getGold(), user.getCrop() / spec.getCrop()), max));
		}
		return limits;
	}

	protected static int[] getTrainHours(final PlayerHero[] heros) {
		final int[] hours = new int[heros.length];
		for (int i = 0; i < heros.length; i++) {
			if (heros[i].getStatus() == 5) {
				hours[i] = (int) heros[i].getTrainHour();
			}
		}
		return hours;
	}

	// Experience gained so far from the elapsed training time (ms); -1 for heroes not in training.
	protected static int[] computeTrainExp(final PlayerHero[] heros, final long[] elapsed) {
		final int[] exp = new int[heros.length];
		for (int i = 0; i < heros.length; i++) {
			if (heros[i].getStatus() == 5 && elapsed[i] >= 0L) {
				// Elapsed milliseconds are floored to whole hours; 5,399,999 ms counts as 1 hour.
				final int hours = (int) (elapsed[i] / 3600000L);
				if (hours > heros[i].getTrainHour()) {
					exp[i] = heros[i].getTrainExp();
				} else {
					// Integer division happens first: with trainExp 100 over 3 hours the rate is
					// 33, so 2 hours give 66, not 66.67; once hours exceed trainHour the full
					// trainExp is granted.
					exp[i] = (int) (hours * (heros[i].getTrainExp() / heros[i].getTrainHour()));
				}
				exp[i] = MathUtil.clamp(exp[i], 0, heros[i].getTrainExp());
			} else {
				exp[i] = -1;
			}
		}
		return exp;
	}

	public static int[] totalSoldiersFromStock(final PlayerSoldier[] soldiers, final PlayerHero[] heros) {
		final int[] totals = new int[3];
		for (int i = 0; i < soldiers.length; i++) {
			final PlayerSoldier soldier = soldiers[i];
			if (soldier != null) {
				totals[i] = soldier.getNumber();
			}
		}
		for (int i = 0; i < heros.length; i++) {
			final PlayerHero hero = heros[i];
			if (hero != null) {
				// Same career mapping as totalSoldiersFromCounts: careerId 1..3 to index 0..2.
				final int career = ((Hero) hero.getItemSpec()).getCareerId() - 1;
				final int current = totals[career];
				totals[career] = hero.getSoldierNum() + current;
			}
		}
		return totals;
	}

	public static Integer[] toSoldierCounts(final PlayerSoldier[] soldiers) {
		final Integer[] counts = new Integer[soldiers.length];
		for (int i = 0; i < soldiers.length; i++) {
			final PlayerSoldier soldier = soldiers[i];
			if (soldier != null) {
				counts[i] = new Integer(soldier.getNumber());
			}
		}
		return counts;
	}

	// Index 0 holds all heroes, index i + 1 the heroes matching careers[i].
	protected static Vector[] groupHeroesByCareers(final int[][] careers) {
		final PlayerData pd = GameContext.getInstance().playerData;
		final Vector[] groups = new Vector[careers.length + 1];
		for (int i = 0; i < careers.length; i++) {
			groups[i + 1] = pd.collectHeroes(careers[i], false);
		}
		groups[0] = new Vector();
		for (int i = 1; i < groups.length; i++) {
			groups[0].addAll(groups[i]);
		}
		return groups;
	}

	protected static Equipment[] toEquipmentSpecs(final PlayerItem[] items) {
		int i = 0;
		final Equipment[] equipments;
		if (items == null) {
			equipments = new Equipment[0];
		} else {
			final PlayerData pd = GameContext.getInstance().playerData;
			equipments = new Equipment[items.length];
			for (; i < equipments.length; i++) {
				equipments[i] = (Equipment) pd.getItemSpec(items[i]);
			}
		}
		return equipments;
	}

	// Each entry is {item id, expiry time}; only items that have not expired yet are kept.
	protected static Item[] parseTimedItems(final String[][] entries) {
		int i = 0;
		// Always three slots, indexed like entries, so more than three entries would overflow; an
		// expired, unparsable or unknown entry leaves its slot null.
		final Item[] items = new Item[3];
		if (entries != null) {
			for (; i < entries.length; i++) {
				if (entries[i] != null) {
					try {
						// Both the parse and the spec lookup sit inside the try, so a bad
						// timestamp or a short row only skips that entry.
						if (Long.parseLong(entries[i][1]) > GameContext.getServerTime()) {
							items[i] = (Item) PlayerData.findItemSpec(entries[i][0]);
						}
					} catch (Exception ex) {
						System.out.println("类型转换错误");
					}
				}
			}
		}
		return items;
	}

	protected static Soldier[] toSoldierSpecs(final String[] ids) {
		final Soldier[] soldiers = new Soldier[ids.length];
		for (int i = 0; i < soldiers.length; i++) {
			soldiers[i] = (Soldier) PlayerData.findItemSpec(ids[i]);
		}
		return soldiers;
	}

	protected static Task[] toTaskSpecs(final PlayerTask[] tasks) {
		final Task[] specs;
		if (tasks == null) {
			// When tasks is null the result is null, not an empty array; callers must check before
			// indexing.
			specs = null;
		} else {
			specs = new Task[tasks.length];
			for (int i = 0; i < tasks.length; i++) {
				specs[i] = (Task) tasks[i].getItemSpec();
			}
		}
		return specs;
	}

	protected static String[][] buildRankingRows(final Ranking[] rankings, final String type, final int page,
			final int pageSize, final int selected) {
		// Columns are: selection marker, rank, name, value, extra, user uid.
		final int[] dims = {rankings.length, 6};
		final String[][] rows = (String[][]) Array.newInstance(String.class, dims);
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (int i = 0; i < rankings.length; i++) {
			final Ranking ranking = rankings[i];
			rows[i][0] = selected == i ? "" : null;
			// Rank is global across pages: page 2 with page size 10 starts at 21.
			rows[i][1] = "" + (page * pageSize + i + 1);
			rows[i][2] = StringUtil.isEmpty(ranking.getName()) ? "--" : ranking.getName();
			if (!type.equals(GameConfig.RANK_GHOST_SHIP)) {
				rows[i][3] = "" + ranking.getVal();
				rows[i][4] = "" + ranking.getOther();
			} else {
				rows[i][3] = "幽灵船" + ranking.getVal() + "层";
				// For the ghost ship ranking the extra value is a time in milliseconds, shown as
				// date and time.
				final Date date = new Date(ranking.getOther());
				rows[i][4] = format.format(date);
			}
			rows[i][5] = ranking.getUserUid();
		}
		return rows;
	}

	// Returns the chosen option (0..2), or -1 when the menu is closed.
	public static int showBuildingMenu(final Canvas canvas, final PlayerBuilding building, final int x, final int y) {
		final GuidePage page = new GuidePage(1004, "UI_建筑选择");
		int choice;
		while (true) {
			if (0 != 0) {
				choice = -1;
				break;
			}
			page.update(false);
			// Selections 2..4 map to menu options 0..2; selections 0 and 1 and a cancel close the
			// menu.
			if (page.isConfirmed() && page.getSelection() >= 2 && page.getSelection() < 5) {
				choice = page.getSelection() - 2;
				break;
			}
			if (page.getSelection() == 1) {
				choice = -1;
				break;
			}
			if (page.getSelection() == 0) {
				choice = -1;
				break;
			}
			if (page.isCancelled()) {
				choice = -1;
				break;
			}
			GameContext.screen.prepareFrame();
			if (DisplayConfig.largeLayout) {
				LargeUiRenderer.drawBuildingMenu(canvas, page, building, x, y);
			} else {
				UiRenderer.drawBuildingMenu(canvas, page, building, x, y);
			}
			finishFrame(page);
		}
		// Input is cleared after leaving so the closing tap does not reach the screen below.
		InputState.clear();
		return choice;
	}

	protected static int getNextShipLevel(final FightPVE pve) {
		final int shipLevel = pve.getShipLevel();
		// After 60 s from the fight's start the next level is offered; the result stays within
		// 1..100.
		return MathUtil.clamp(GameContext.getServerTime() > pve.getBegin() + 60000L ? shipLevel + 1 : shipLevel, 1,
				100);
	}

	protected static int sum(final int[] values) {
		int total = 0;
		for (final int value : values) {
			total += value;
		}
		return total;
	}

	public static long getFightBegin(final OwnedItem item) {
		// Any item that is not a FightPVE is treated as FightPVP.
		return item instanceof FightPVE ? ((FightPVE) item).getBegin() : ((FightPVP) item).getBegin();
	}

	public static SoldierType toSoldierType(final int type) {
		// Unknown types fall back to archer, the same as type 2.
		SoldierType soldierType = SoldierType.TYPE_ARCHER;
		switch (type) {
			case 1:
				soldierType = SoldierType.TYPE_RIDER;
				break;
			case 2:
				soldierType = SoldierType.TYPE_ARCHER;
				break;
			case 3:
				soldierType = SoldierType.TYPE_MUSKETEER;
				break;
			default:
				break;
		}
		return soldierType;
	}

	public static String describePlotState(final ResourcePlot plot) {
		String text;
		switch (getPlotState(plot)) {
			case 0:
				text = "可占领";
				break;
			case 1:
			case 5:
				text = "战斗倒计时:" + MathUtil.formatTime(plot.battleEndTime - GameContext.getServerTime());
				break;
			case 2:
				text = "未被占领 超出距离";
				break;
			case 3:
				text = "可采集(消耗50点行动力)";
				// Exactly 50 action points is already reported as too few.
				if (GameContext.getInstance().userProfile.getActionPower() <= 50) {
					text = "可采集(行动力不足)";
				}
				break;
			case 4:
				text = "可攻打";
				break;
			case 6:
				text = "免战倒计时:" + MathUtil.formatTime(plot.truceEndTime - GameContext.getServerTime());
				break;
			case 7:
				text = "已被占领 超出距离";
				break;
			default:
				text = "未知";
				break;
		}
		return text;
	}

	protected static String describeTaskPrize(final Task task) {
		String text = "";
		final String[][] prize = task.getPrize();
		if (prize != null && prize.length > 0) {
			text = "";
			for (int i = 0; i < prize.length; i++) {
				String line = text + ((Item) PlayerData.findItemSpec(prize[i][0])).getName();
				// Each prize row is {item id, amount}; a non-numeric amount throws.
				final int amount = Integer.parseInt(prize[i][1]);
				if (amount > 1) {
					line = line + " * " + amount;
				}
				text = line + " ";
			}
		}
		if (task.getTaskExp() > 0) {
			text = text + "岛主经验+" + task.getTaskExp() + " ";
		}
		if (task.getTaskGold() > 0) {
			text = text + "金钱+" + task.getTaskGold() + " ";
		}
		return task.getTaskCoupon() > 0 ? text + "点券+" + task.getTaskCoupon() : text;
	}

	private static List filterShopItems(final byte type) {
		final List list = new ArrayList();
		for (int i = 0; i < PlayerData.shopItems.size(); i++) {
			final ShopItem item = (ShopItem) PlayerData.shopItems.get(i);
			if (matchesShopType(item, type)) {
				list.add(item);
			}
		}
		return list;
	}

	// Returns the item if it may be mailed, otherwise shows the reason and returns null.
	protected static PlayerItem checkMailable(final PlayerItem item) {
		final PlayerItem result;
		if (item == null) {
			result = null;
		} else if (!GameContext.getInstance().playerData.getItemSpec(item).getGiveable()) {
			showMessage2("绑定的物品的不可邮寄");
			result = null;
		} else if (hasInlaidGems(item)) {
			showMessage2("镶嵌有宝石的装备不可邮寄");
			result = null;
		} else {
			result = item;
		}
		return result;
	}

}
