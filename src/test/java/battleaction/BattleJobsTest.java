package battleaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import battle.BattleScene;
import cn.belranex.common.util.Sys;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.items.owned.OwnedItem;
import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import gameEngine.Ranking;
import gameEngine.WorldMap2;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.user.UserProfile;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import ui.GuidePage;
import ui.HotArea;

/**
 * Battle jobs from the home island through the expedition, dragon, player card, collection, ghost-ship and
 * fight-list screens, against the stand-in server that decides each fight; then the deploy and PVP checks that refuse
 * before anything is sent. Page and hot-area ids are those of GameDialogs.
 */
public class BattleJobsTest extends GameFixture {
	/**
	 * COLLECTION and SHIP_SETUP both use page 36.
	 */
	static final int DEPLOY = 19, TARGETS = 33, ARMY = 18, CARD = 43, TEXT = 3, DRAGON = 1009, COLLECTION = 36,
			SHIP = 21, CHALLENGE = 23, SHIP_SETUP = 36, RANKS = 22;
	static String player, target, targetName;
	static int heroes;

	@Before
	public void onHomeIsland() throws Exception {
		// Backs out to the island HUD, so every test starts its taps from the same screen.
		if (player != null && inScene()) { // GameMain is first touched once the fixture set the gateway
			backOut(() -> onHud() || page() == GameMain.currentScene.sceneLayer);
		}
		// A new fixture account or no scene means logging in again: first as the target, then as
		// the player.
		if (player == null || !player.equals(account) || !inScene()) {
			loginFresh();
			target = me().getUid();
			targetName = nickname;
			// The target's island is at level 4, so the new-player protection refusals (below
			// level 4) do not apply.
			stored(target, null).put("islandLevel", 4);
			player = loginFresh();
		}
		// Level 4 is the lowest level that passes the PVP gate, as
		// pvpGateRefusesLowIslandsProtectionAndSelf shows.
		islandLevel(4);
		clearMessages();
	}

	@Test
	public void pveExpeditionSetsOutAgainstTheChosenGroup() throws Exception {
		PlayerHero[] team = team(2000);
		NPCGroup group = ActionResultHandler.getPveNpcGroups()[0];
		FutureTask<?> t = tapMenu(24);
		tapAreaOn(DEPLOY, 2); // 选择目标
		tapAreaOn(TARGETS, 6); // the first group
		tapArea(1);
		tapAreaOn(DEPLOY, 5); // 出征
		awaitMessage("出征成功");
		close(ARMY); // the fight list shown after the launch
		await("the expedition to close", t::isDone);
		FightPVE f = pve(team[0]);
		assertEquals(group.getId(), f.getNpcGroupId());
		assertEquals(2, f.getTypeId());
		assertEquals(1, f.getStatus());
		// Status 3 is the marching state, the one deployRefusesAnEmptyBusyTrainingOrUnmannedTeam
		// refuses with 征战.
		assertEquals(3, team[0].getStatus());
	}

	@Test
	public void dragonFightPaysItsResourcesCheckThenSetsOut() throws Exception {
		PlayerHero[] team = team(30000);
		int wood = me().getWood();
		// With no wood, the resource check refuses before any fight is sent.
		me().setWood(0);
		BooleanSupplier t = hud(27);
		tapAreaOn(DRAGON, 2);
		awaitMessage("木材不足");
		await("the dragon to close", t);
		me().setWood(wood);
		t = hud(27);
		tapAreaOn(DRAGON, 2);
		awaitPage(DRAGON, page());
		tapArea(3); // the first form of the dragon
		tapArea(2);
		tapAreaOn(DEPLOY, 5);
		awaitMessage("出征成功");
		close(ARMY);
		await("the dragon fight to close", t);
		FightPVE f = pve(team[0]);
		assertEquals("NPCGroup-401", f.getNpcGroupId());
		assertEquals(5, f.getTypeId());
		assertEquals(wood - 500, me().getWood()); // FightDragon-1's wood
	}

	@Test
	public void declaresWarFromThePlayerCardOnce() throws Exception {
		// Removes any earlier notice, so the first 宣战 succeeds.
		FightNotice old = notice();
		if (old != null) {
			me().fightNotices.removeItem(old);
		}
		FutureTask<?> t = card();
		tapAreaOn(CARD, 4); // 宣战
		awaitMessage("宣战成功");
		assertNotNull(notice());
		tapArea(4);
		awaitMessage("已宣战，无需重复宣战");
		tapArea(0);
		await("the card to close", t::isDone);
		tapAreaOn(RANKS, 0);
		await("the rankings to close", GameFixture::onHud);
	}

	@Test
	public void attacksADeclaredTargetAfterTheNoticeHour() throws Exception {
		if (notice() == null) {
			assertTrue(call(() -> DeclareWarAction.doDeclareWarAction(target)));
		}
		FightNotice n = notice();
		n.setNoticeTime(GameMain.currentServerTime() - 600000L); // 10 minutes: still preparing
		PlayerHero[] team = team(500);
		FutureTask<?> t = tapMenu(24);
		tapAreaOn(DEPLOY, 2);
		tapAreaOn(TARGETS, 5); // the declared targets
		tapArea(6);
		awaitMessage("正在备战中，不可选择");
		// Two hours back puts the notice past its preparation time.
		n.setNoticeTime(GameMain.currentServerTime() - 2 * 3600000L);
		tapArea(6);
		tapArea(1);
		tapAreaOn(DEPLOY, 5);
		awaitMessage("出征成功");
		close(ARMY);
		await("the expedition to close", t::isDone);
		FightPVP f = pvp(team[0]);
		assertEquals(target, f.getTargetUserId());
		assertEquals(4, f.getTypeId());
	}

	@Test
	public void seizesACollectionItemThatTheTargetHolds() throws Exception {
		String itemId = "CollectItem-1";
		((Map<String, JSONObject>) server.stored(target, "playerItems")).put("seized-item", new JSONObject()
				.put("className", "PlayerItem").put("uid", "seized-item").put("itemId", itemId).put("number", 1));
		PlayerHero[] team = team(500);
		FutureTask<?> t = tapMenu(17);
		tapAreaOn(COLLECTION, 7); // the first set
		tapArea(14); // its first item
		tapArea(20); // 抢夺
		tapAreaOn(CARD, 2); // the first holder found
		tapArea(1);
		tapAreaOn(DEPLOY, 5);
		awaitMessage("抢夺预约成功");
		close(ARMY);
		await("the collection to close", t::isDone);
		FightPVP f = pvp(team[0]);
		assertEquals(3, f.getTypeId());
		assertEquals(itemId, f.getTargetItemId());
	}

	@Test
	public void ghostShipEnterChallengeAutoRunStopAndLeave() throws Exception {
		PlayerHero[] team = team(5000);
		// The new hero becomes the ship's last war team on the server.
		stored(me().getUid(), null).put("lastWarHeros", new JSONArray().put(team[0].getUid()));
		FutureTask<?> t = tapWhereDrawn(GameMain.currentScene.buildingUnits[2].graphic); // the ghost ship
		tapAreaOn(SHIP, 9); // 进入
		await("the challenge screen", () -> onPage(CHALLENGE));
		FightPVE ship = ActionResultHandler.getActivePveFight();
		assertEquals(5, ship.getStatus()); // in the ship, no level fought yet
		assertEquals(1, ship.getShipTimes());

		tapArea(4); // 开始挑战: level 1 against 300 soldiers
		await("the first level", () -> ship.getShipLevel() == 1);
		assertTrue(ship.getWin());
		tapArea(5); // the auto run at once: the level just fought is still on
		awaitMessage("请等待当前挑战结束再开始新的挑战");

		// A begin 61 s back puts the level past its minute, so a new run may start.
		ship.setBegin(GameMain.currentServerTime() - 61000L);
		tapArea(5); // 自动挑战 up to the top level
		tapAreaOn(SHIP_SETUP, 4);
		tapArea(1);
		await("the second level", () -> ship.getShipLevel() == 2 && ship.getAuto());
		assertEquals(100, ship.getTargetShipLevel());
		await("the challenge screen again", () -> onPage(CHALLENGE)); // the setup has set the next run's time
		WorldMap2.autoBoatTime = 1; // the minute between levels is up
		await("the third level by itself", () -> ship.getShipLevel() == 3);

		tapAreaOn(CHALLENGE, 5); // the run is below its target: it can be stopped
		tapAreaOn(TEXT, 2); // 确定要停止挑战
		await("the stop", () -> !ship.getAuto());

		tapAreaOn(CHALLENGE, 6); // 退出挑战
		tapAreaOn(TEXT, 2); // 还有3条生命未使用，确定要退出？
		await("the ship to close", t::isDone);
		assertEquals(4, ship.getStatus());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void ghostShipEntryPastTheFreeOnesTakesAPass() throws Exception {
		Map<String, JSONObject> fights = (Map<String, JSONObject>) server.stored(me().getUid(), "fightPVEs");
		Map<String, JSONObject> items = (Map<String, JSONObject>) server.stored(me().getUid(), "playerItems");
		// Drops other ship fights, so only the one seeded here is loaded.
		fights.values().removeIf(f -> f.optInt("typeId") == 1);
		// shipTimes at Sys.shipTimes uses up the day's free entries, so entering has to take a
		// pass.
		fights.put("ship", new JSONObject().put("className", "FightPVE").put("uid", "ship").put("typeId", 1).put("status", 4)
				.put("shipTimes", Sys.shipTimes).put("usedItemTimes", 0).put("enterTime", System.currentTimeMillis()));
		// Two passes, so one is left after entering, as the later asserts check.
		items.put("pass", new JSONObject().put("className", "PlayerItem").put("uid", "pass").put("itemId", "ExpendItem-7")
				.put("number", 2));
		assertTrue(call(() -> new ItemsLoader(new ItemsCollection[] { me().fightPVEs, me().playerItems }).load("物品信息加载中")));
		onGameThread(() -> {
			WorldMap2.checkAutoBoat(); // the day's free entries are used
			return null;
		});
		try {
			FutureTask<?> t = tapWhereDrawn(GameMain.currentScene.buildingUnits[2].graphic);
			tapAreaOn(SHIP, 9); // 进入
			tapAreaOn(TEXT, 2); // 是否使用一个幽灵船通行证进入幽灵船？
			await("the challenge screen", () -> onPage(CHALLENGE));
			assertEquals(1, ActionResultHandler.getActivePveFight().getUsedItemTimes());
			assertEquals(1, fights.get("ship").getInt("usedItemTimes"));
			assertEquals(1, ActionResultHandler.getInstance().getItemCount("ExpendItem-7"));
			assertEquals(1, items.get("pass").getInt("number"));
			synchronized (messages) {
				assertFalse(messages.toString(), messages.stream().anyMatch(m -> m.contains("失败")));
			}
			tapArea(6); // 退出挑战
			tapAreaOn(TEXT, 2);
			await("the ship to close", t::isDone);
		} finally { // the other ship test enters a ship of its own
			// Removed on both the server and the client, then checkAutoBoat runs again with no
			// ship.
			fights.remove("ship");
			me().fightPVEs.removeItem(me().fightPVEs.getItemByUID("ship"));
			WorldMap2.checkAutoBoat();
		}
	}

	@Test
	public void fightListReplaysAFightOnceItIsDecided() throws Exception {
		PlayerHero[] team = team(2400);
		NPCGroup group = ActionResultHandler.getPveNpcGroups()[0];
		assertTrue(call(() -> FightBeginPVEAction.doNormalPVEFightBeginAction(group.getId(), team, false)));
		FightPVE f = pve(team[0]);
		FutureTask<?> t = tapMenu(25);
		await("the fight message count", () -> (int) stored(me().getUid(), null).optInt("fightMsgNum", -1) == 0);
		await("the fight list", () -> onPage(ARMY));
		// Rows come five to a page: row 7 takes one tap on next page, then area 2 + 7 % 5 = 4.
		int row = java.util.Arrays.asList(ActionResultHandler.getInstance().getTopItems()).indexOf(f);
		for (int i = 0; i < row / 5; i++) {
			tapArea(9); // next page
		}
		tapArea(2 + row % 5);
		tapArea(7);
		awaitMessage("当前不可观看战斗");

		f.setBegin(GameMain.currentServerTime() - 1000L); // it arrives: the server decides it
		WorldMap2.sortFights(); // as the list's own loop does after a fight's time changed
		await("the fight's result", () -> f.getStatus() == 2);
		assertTrue(f.getWin());
		assertEquals("600", f.getHeros()[0][2]); // 2400 soldiers against 1800
		tapArea(7);
		await("the replay's result", () -> GameMain.resourceLoader != null && GameMain.resourceLoader.showResult);
		assertEquals(600, GameMain.resourceLoader.getLeftTeam().getUnits()[0].getHealth().getCurrentValue());
		// Ends the replay before the fight list is closed.
		BattleScene.running = false;
		close(ARMY);
		await("the fight list to close", t::isDone);

		f.setEnd(GameMain.currentServerTime() - 1000L); // home again
		onGameThread(() -> {
			WorldMap2.sortFights();
			return null;
		});
		// Fight status 3 is home again. Hero status 2 is idle, the same status team() gives new
		// heroes.
		await("the heroes home", () -> f.getStatus() == 3 && team[0].getStatus() == 2);
		assertEquals(600, team[0].getSoldierNum());
	}

	@Test
	public void deployRefusesAnEmptyBusyTrainingOrUnmannedTeam() throws Exception {
		// Zero soldiers is refused first. Training (status 5) and marching (status 3) are set only
		// after the refusal before them.
		PlayerHero[] team = team(0);
		FutureTask<?> t = againstTheFirstGroup();
		tapAreaOn(DEPLOY, 5);
		awaitMessage("请移除带兵为0的英雄或为其配兵");
		team[0].setSoldierNum(100);
		team[0].setStatus(5);
		tapArea(5);
		awaitMessage("请移除处于修炼状态的英雄");
		team[0].setStatus(3);
		tapArea(5);
		awaitMessage("请移除处于征战状态的英雄");
		// An empty last war team leaves no hero picked, which is the 没有选择英雄 case.
		me().setLastWarHeros(new String[0]);
		tapArea(0);
		await("the deploy to close", t::isDone);
		t = againstTheFirstGroup();
		tapAreaOn(DEPLOY, 5);
		awaitMessage("没有选择英雄");
		tapArea(0);
		await("the deploy to close", t::isDone);
		// Opened without picking a target.
		t = tapMenu(24);
		tapAreaOn(DEPLOY, 5);
		awaitMessage("没有选择目标");
		tapArea(0);
		await("the deploy to close", t::isDone);
		// None of the refusals sent a fight for the hero.
		assertEquals(0, count(me().fightPVEs, team[0]));
	}

	@Test
	public void pvpGateRefusesLowIslandsProtectionAndSelf() throws Exception {
		long now = GameMain.currentServerTime();
		// checkFightAllowed returns true when it refuses. Here it returns false because both
		// islands are at level 4 and there is no protection.
		assertFalse(onGameThread(() -> GameDialogs.checkFightAllowed(4, 0L)));
		me().setIslandLevel(3);
		assertTrue(onGameThread(() -> GameDialogs.checkFightAllowed(4, 0L)));
		awaitMessage("自己岛屿未到4级，处于新手保护中，不能发起战斗");
		me().setIslandLevel(4);
		assertTrue(onGameThread(() -> GameDialogs.checkFightAllowed(3, 0L)));
		awaitMessage("对方岛屿未到4级，处于新手保护中，不能发起战斗");
		// The second argument is the target's protection end. Now plus 3600000 ms (one hour) is
		// still ahead.
		assertTrue(onGameThread(() -> GameDialogs.checkFightAllowed(4, now + 3600000L)));
		awaitMessage("对方处于免战状态，不能发起战斗");
		String[] self = info(me().getUid(), "4");
		FutureTask<?> t = ui(() -> GameDialogs.showRobTargetDialog(GameMain.getCanvas(), false, self, false, null, false));
		tapAreaOn(CARD, 4);
		awaitMessage("不能对自己宣战");
		tapArea(0);
		await("the card to close", t::isDone);
		clearMessages();
		String[] low = info("p-none", "3"); // a player not declared on yet
		t = ui(() -> GameDialogs.showRobTargetDialog(GameMain.getCanvas(), false, low, false, null, false));
		tapAreaOn(CARD, 4);
		awaitMessage("对方岛屿未到4级，处于新手保护中，不能发起战斗");
		tapArea(0);
		await("the card to close", t::isDone);
	}

	@Test
	public void declaredAttackNeedsAWarItemAfterTheFreeFights() throws Exception {
		if (notice() == null) {
			assertTrue(call(() -> DeclareWarAction.doDeclareWarAction(target)));
		}
		// The notice is past preparation, so only the free-fight limit can refuse.
		notice().setNoticeTime(GameMain.currentServerTime() - 2 * 3600000L);
		me().setFightNoticeTime(GameMain.currentServerTime());
		// All free fights are used and the war item count is 0, so the attack has to be refused.
		me().setFightNoticeTimes(cn.belranex.common.util.Sys.fightNoticeTimes);
		me().setFightNoticeItem(0);
		team(500);
		FutureTask<?> t = tapMenu(24);
		tapAreaOn(DEPLOY, 2);
		tapAreaOn(TARGETS, 5);
		tapArea(6);
		tapArea(1);
		int fights = me().fightPVPs.size();
		tapAreaOn(DEPLOY, 5);
		awaitMessage("今日免费战斗次数已用完，且没有" + ActionResultHandler.getItemSpec2("ExpendItem-9").getName() + "，不可发起战斗");
		tapArea(0);
		await("the expedition to close", t::isDone);
		assertEquals(fights, me().fightPVPs.size());
		// Clears the used count for the tests that follow.
		me().setFightNoticeTimes(0);
	}

	// ------------------------------------------------------------------ the player's side

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	/** Sets the island level on both sides, as seen before (no level-up dialog). */
	static void islandLevel(int level) throws Exception {
		java.lang.reflect.Field seen = WorldMap2.class.getDeclaredField("lastIslandLevel");
		seen.setAccessible(true);
		// Math.max keeps the seen level from going down, so a level at or below it shows no
		// level-up dialog.
		seen.setInt(null, Math.max(seen.getInt(null), level));
		stored(me().getUid(), null).put("islandLevel", level);
		me().setIslandLevel(level);
	}

	static JSONObject stored(String uid, String coll) {
		return (JSONObject) server.stored(uid, coll);
	}

	/** New idle heroes with these soldier counts, stored on the server and loaded, made the last war team. */
	@SuppressWarnings("unchecked")
	static PlayerHero[] team(int... soldiers) throws Exception {
		Map<String, JSONObject> stock = (Map<String, JSONObject>) server.stored(me().getUid(), "playerHeros");
		String[] uids = new String[soldiers.length];
		for (int i = 0; i < soldiers.length; i++) {
			// "bh" plus a run-wide counter, so every call adds heroes with new uids.
			uids[i] = "bh" + ++heroes;
			// Status 2 is idle, the status of heroes back home.
			stock.put(uids[i], new JSONObject().put("className", "PlayerHero").put("uid", uids[i]).put("itemId", "Hero-1")
					.put("name", "将" + heroes).put("level", 1).put("health", 100).put("status", 2).put("growth", 10)
					.put("soldierNum", soldiers[i]).put("equips", new JSONArray()));
		}
		assertTrue(call(() -> new ItemsLoader(new ItemsCollection[] { me().playerHeros }).load("英雄信息加载中")));
		me().setLastWarHeros(uids);
		PlayerHero[] team = new PlayerHero[uids.length];
		for (int i = 0; i < uids.length; i++) {
			team[i] = (PlayerHero) me().playerHeros.getItemByUID(uids[i]);
		}
		return team;
	}

	/** The PVE fight the hero went out in. */
	static FightPVE pve(PlayerHero hero) {
		return (FightPVE) fightOf(me().fightPVEs, hero);
	}

	static FightPVP pvp(PlayerHero hero) {
		return (FightPVP) fightOf(me().fightPVPs, hero);
	}

	static OwnedItem fightOf(ItemsCollection fights, PlayerHero hero) {
		for (int i = 0; i < fights.size(); i++) {
			OwnedItem f = (OwnedItem) fights.getItemAt(i);
			String[][] rows = f instanceof FightPVE ? ((FightPVE) f).getHeros() : ((FightPVP) f).getHeros();
			// A fight with no hero rows counts as holding none. r[0] is the hero uid.
			for (String[] r : rows == null ? new String[0][] : rows) {
				if (r[0].equals(hero.getUid())) {
					return f;
				}
			}
		}
		// count relies on this error to report 0.
		throw new AssertionError("no fight of " + hero.getUid());
	}

	static int count(ItemsCollection fights, PlayerHero hero) {
		try {
			fightOf(fights, hero);
			return 1;
		} catch (AssertionError e) {
			return 0;
		}
	}

	/** The player's war notice against the target, or null. */
	static FightNotice notice() {
		for (int i = 0; i < me().fightNotices.size(); i++) {
			FightNotice n = (FightNotice) me().fightNotices.getItemAt(i);
			if (n.getTargetUid().equals(target)) {
				return n;
			}
		}
		return null;
	}

	/** A player card's fields (uid, name, level, island level, ..., protection end at 11). */
	static String[] info(String uid, String islandLevel) {
		// 13 fields. Index 3 is the island level, and index 11 is "0", so there is no protection
		// time.
		return new String[] { uid, targetName, "1", islandLevel, "0", "0", "false", "0", "0", "0", "0", "0", "" };
	}

	/**
	 * Opens the target's player card from the rankings (HUD menu 15): its row on the first page, then 查看. The task is
	 * done once the rankings read the touches again.
	 */
	static FutureTask<?> card() throws Exception {
		tapHud(15);
		await("the rankings", () -> onPage(RANKS));
		GuidePage ranks = page();
		Ranking[] first = (Ranking[]) ActionResultHandler.rankingMaps[0].get(0);
		for (int i = 0; i < first.length; i++) {
			if (first[i].getUserUid().equals(target)) {
				// 5 + i is the area of row i on the first page.
				tapArea(5 + i);
			}
		}
		// Area 10 is 查看.
		tapArea(10);
		await("the card", () -> onPage(CARD));
		// The task is never run. Only isDone is used, to wait until the rankings page comes back.
		return new FutureTask<Void>(() -> null) {
			@Override
			public boolean isDone() {
				return page() == ranks;
			}
		};
	}

	/** Opens the expedition (HUD menu 24) with the first NPC group picked as its target. */
	static FutureTask<?> againstTheFirstGroup() throws Exception {
		FutureTask<?> t = tapMenu(24);
		tapAreaOn(DEPLOY, 2);
		tapAreaOn(TARGETS, 6);
		tapArea(1);
		return t;
	}

	/** Runs a UI entry on the game thread as a tap runs it; done once its screen closes. */
	static FutureTask<?> ui(Runnable entry) {
		return startOnGameThread(() -> {
			entry.run();
			return null;
		});
	}

	static FutureTask<?> ui(Callable<?> entry) {
		return startOnGameThread(entry);
	}

	/** Taps a HUD button of the home island; the condition holds once the island reads the touches again. */
	static BooleanSupplier hud(int id) throws Exception {
		GuidePage hud = GameMain.currentScene.uiLayer;
		tapHud(id);
		// Compares by identity, so any other page opened over the HUD keeps this false.
		return () -> page() == hud;
	}
}
