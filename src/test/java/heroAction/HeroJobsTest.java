package heroAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.belranex.common.event.BuildingType;
import cn.belranex.common.util.Sys;
import gameEngine.ActionResultHandler;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.WorldMap2;
import island.ActionSprite;
import island.BuildingPlacer;
import island.BuildingSprite;
import itemaction.BuyItemAction;
import java.util.Map;
import java.util.concurrent.FutureTask;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import ui.GuidePage;
import ui.HotArea;

/**
 * Hero and army jobs through the buildings' menus and the hero menu, against the stand-in server, and the
 * client's own costs, caps and busy/training/in-battle refusals. Page and hot-area ids are those of GameDialogs.
 */
public class HeroJobsTest extends GameFixture {
	/**
	 * DETAIL and HOURS share the value 33, so a check on page 33 alone does not tell which of the
	 * two panels is open.
	 */
	static final int MENU = 1004, TEXT = 3, LIST = 1003, TAVERN = 12, NAME = 45, HEROES = 101, DETAIL = 33, ITEMS = 34,
			RELIC = 13, HOURS = 33, CHURCH = 38, BARRACKS = 14, TOWER = 44, ARMY = 20;
	/**
	 * Static so it outlives each test instance; it names the account the reused login belongs to.
	 */
	static String player;

	@Before
	public void onHomeIsland() throws Exception {
		// A new login happens on the first test, after the fixture's account changed, or once the
		// game left the scene; otherwise the island and every hero earlier tests recruited carry
		// over.
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
			((JSONObject) server.stored(me().getUid(), null)).put("level", 20);
			me().setLevel(20); // five heroes may serve (getLordLevelCap)
			tapAreaOn(1010, 0); // close the level-up panel
		}
		// Every test starts from 50000 gold and crop on both sides and an empty message log, so
		// awaitMessage cannot match a message left by an earlier test.
		money(50000, 50000);
		clearMessages();
	}

	// ------------------------------------------------------------------ the tavern

	@Test
	public void freeRefreshThenRecruitsANamedHero() throws Exception {
		BuildingSprite tavern = tavern();
		// Backdating by the building's interval plus one second makes the elapsed time exceed the
		// interval, so opening the tavern runs the free refresh.
		long past = GameMain.currentServerTime() - arh().getBuildingInterval(tavern.building) - 1000;
		tavern.building.setLastGetTime(past);
		int heroes = me().playerHeros.size();
		FutureTask<?> t = menu(tavern, 1); // the free refresh is due: it runs as the tavern opens
		awaitMessage("刷新成功");
		assertTrue(tavern.building.getLastGetTime() > past);
		// Read after the refresh, so it is the object the refresh put on slot 1; the recruit is
		// expected to set status 4 on this same object.
		TavernHero named = arh().getTavernHeroes()[1];
		tapAreaOn(TAVERN, 7); // recruit the second, named one
		awaitMessage("招募成功");
		assertEquals(heroes + 1, me().playerHeros.size());
		assertEquals(4, named.getStatus());
		assertEquals(named.getName(), newest().getName());
		clearMessages();
		// Same page, same slot: the recruited hero no longer fills it.
		tapArea(7); // taken already
		awaitMessage("此处暂时无英雄");
		close(t);
	}

	@Test
	public void unnamedHeroIsNamedOnRecruiting() throws Exception {
		FutureTask<?> t = openTavernWithHeroes();
		tapAreaOn(TAVERN, 6); // the first comes unnamed
		tapAreaOn(NAME, 2);
		// Three attempts in turn: the name of spec HeroName-1, then the single character X, then a
		// four-character name that is accepted.
		type(arh().getItemSpec2("HeroName-1").getName());
		tapArea(1);
		awaitMessage("该名字与系统名字重复，请重新起名");
		tapArea(2);
		type("X");
		tapArea(1);
		awaitMessage("名字长度必须在2~6个字符之间");
		tapArea(2);
		type("铁壁勇士");
		tapArea(1);
		awaitMessage("招募成功");
		assertEquals("铁壁勇士", newest().getName());
		close(t);
	}

	@Test
	public void recruitRefusedAtTheHeroCap() throws Exception {
		hero();
		FutureTask<?> t = openTavernWithHeroes();
		// Lowered only after the tavern opened, so the recruit tap meets the client's cap check;
		// the finally restores 20 so a failed await does not leave the shared profile capped for
		// later tests.
		me().setLevel(1); // one hero at lord level 1
		int heroes = me().playerHeros.size();
		try {
			tapAreaOn(TAVERN, 7);
			awaitMessage("英雄个数已达上限，不可再招募");
		} finally {
			me().setLevel(20);
		}
		assertEquals(heroes, me().playerHeros.size());
		close(t);
	}

	@Test
	public void serverRefusalShowsItsMessageAndReloadsTheTavern() throws Exception {
		FutureTask<?> t = openTavernWithHeroes();
		TavernHero th = arh().getTavernHeroes()[1];
		// Only the server's copy changes, so the client still shows the hero free and sends the
		// recruit; the server's refusal then triggers a reload, seen as the client copy reaching
		// status 4.
		storedItem("tavernHeros", th.getUid()).put("status", 4); // taken meanwhile
		int heroes = me().playerHeros.size();
		tapAreaOn(TAVERN, 7);
		awaitMessage("该英雄已被招募");
		await("the reload", () -> arh().getTavernHeroes()[1].getStatus() == 4);
		assertEquals(heroes, me().playerHeros.size());
		close(t);
	}

	@Test
	public void refreshWithACrystalAsksAndUsesIt() throws Exception {
		// The first tap on area 9 comes before any ExpendItem-8 is owned and is refused; after
		// buying one, the same tap asks, TEXT area 2 confirms, and the crystal is spent for three
		// new tavern heroes.
		FutureTask<?> t = menu(tavern(), 1);
		tapAreaOn(TAVERN, 9);
		awaitMessage("没有刷新水晶，不可刷新");
		close(t);
		buy("ExpendItem-8", 1);
		t = menu(tavern(), 1);
		clearMessages();
		tapAreaOn(TAVERN, 9);
		tapAreaOn(TEXT, 2); // 使用
		awaitMessage("刷新成功");
		assertEquals(0, arh().getItemCount("ExpendItem-8"));
		assertEquals(3, arh().getTavernHeroes().length);
		close(t);
	}

	// ------------------------------------------------------------------ hero detail

	@Test
	public void dismissesAHeroAfterConfirming() throws Exception {
		PlayerHero h = hero();
		FutureTask<?> t = detail(h);
		tapArea(6); // 退役
		tapAreaOn(TEXT, 2);
		await("the dismissal", () -> arh().findHeroByUid(h.getUid()) == null);
		// The dismissal already closed the detail panel, so only the hero list is left to close.
		tapAreaOn(HEROES, 0);
		await("the hero list to close", t::isDone);
	}

	@Test
	public void dismissRefusesTrainingFightingOrEquippedHeroes() throws Exception {
		PlayerHero h = hero();
		FutureTask<?> t = detail(h);
		refusedOnDetail(h, 5, 6, "不能解雇处于修炼状态的英雄");
		refusedOnDetail(h, 3, 6, "不能解雇处于战斗状态的英雄");
		String[] equips = h.getEquips();
		// Any owned item uid counts as equipped here; the finally puts the old array back so the
		// hero stays usable for later tests.
		h.setEquips(new String[] { anyItemUid() });
		try {
			tapArea(6);
			awaitMessage("解雇之前请先卸载英雄身上的装备");
		} finally {
			h.setEquips(equips);
		}
		assertNotNull(arh().findHeroByUid(h.getUid()));
		closeDetail(t);
	}

	@Test
	public void equipsAndUnequipsAnItemOfTheHerosCareer() throws Exception {
		PlayerHero h = hero();
		int career = career(h);
		buy("Equipment-" + career, 1);
		FutureTask<?> t = detail(h);
		// Hot areas from 7 on are the equipment slots, slot career - 1 sitting at 7 + career - 1.
		tapArea(7 + career - 1); // the slot of the career's equipment (portId = career - 1)
		tapArea(7 + career - 1); // again: pick an item
		tapAreaOn(ITEMS, 2);
		tapArea(1);
		awaitMessage("装备成功");
		String uid = h.getEquips()[career - 1];
		assertEquals("Equipment-" + career, arh().findItemByUid(uid).getItemId());
		int filler = 0;
		try { // a full bag has no room for it
			// Adds filler ExpendItem-1 entries to the client list only, until countOwnedItems
			// reaches BAG_CAPACITY; for example, three short of capacity ends with filler = 3, and
			// the finally removes filler0 to filler2 by uid.
			for (; ActionResultHandler.countOwnedItems() < cn.belranex.common.event.GameConfig.BAG_CAPACITY; filler++) {
				model.item.cn.x6game.business.item.PlayerItem it = new model.item.cn.x6game.business.item.PlayerItem("ExpendItem-1");
				it.setUid("filler" + filler);
				it.setItemId("ExpendItem-1");
				it.setNumber(1);
				me().playerItems.addItem(it);
			}
			tapAreaOn(DETAIL, 12);
			awaitMessage("背包已满，无法存储更多物品，请先清理背包");
		} finally {
			for (int i = 0; i < filler; i++) {
				me().playerItems.removeItem(me().playerItems.getItemByUID("filler" + i));
			}
		}
		clearMessages();
		tapAreaOn(DETAIL, 7 + career - 1); // the refusal cleared the selection
		tapArea(12); // 卸下
		tapAreaOn(TEXT, 2);
		awaitMessage("卸载成功");
		assertNull(arh().getEquippedItems(h)[career - 1]);
		closeDetail(t);
	}

	@Test
	public void equipRefusesAnotherCareersItemTooHighALevelAndBattle() throws Exception {
		PlayerHero h = hero();
		// career % 3 + 1 maps 1 to 2, 2 to 3 and 3 to 1, so for careers 1 to 3 it never equals the
		// hero's own.
		int other = career(h) % 3 + 1; // Equipment-n fits slot n - 1 and career n
		buy("Equipment-" + other, 1);
		buy("Equipment-" + career(h), 1);
		FutureTask<?> t = detail(h);
		pickEquipment(other - 1);
		awaitMessage(cn.belranex.common.unit.UnitText.jobName(other) + "专属装备，不可使用");
		int level = h.getLevel();
		// Level 0 is below the required level 1; the finally restores the level whatever the await
		// does.
		h.setLevel(0);
		try {
			pickEquipment(career(h) - 1);
			awaitMessage("应该到达1级才可装备");
		} finally {
			h.setLevel(level);
		}
		// Restored to 2, the status every idle hero in these tests ends on.
		h.setStatus(3);
		try {
			tapArea(7 + career(h) - 1);
			awaitMessage("战斗状态不可更换装备");
		} finally {
			h.setStatus(2);
		}
		// An equips array shorter than the slot counts as an empty slot, so the check holds either
		// way: nothing landed in the career slot.
		assertNull(arh().getEquippedItems(h).length > career(h) - 1 ? arh().getEquippedItems(h)[career(h) - 1] : null);
		closeDetail(t);
	}

	@Test
	public void strengthenTakesOneThreeFiveScrollsUpToTheMax() throws Exception {
		PlayerHero h = hero();
		FutureTask<?> t = detail(h);
		tapArea(3); // 强化
		// With no ExpendItem-6 the first strengthen is refused; after buying one, it succeeds,
		// raises runtime attack by one, and the next asks for three.
		tapArea(7);
		awaitMessage("需要1个强化卷轴，当前只有0个");
		closeDetail(t);
		buy("ExpendItem-6", 1);
		t = detail(h);
		tapArea(3);
		int atk = h.getRuntimeAtk();
		tapArea(7);
		awaitMessage("强化成功");
		assertEquals(1, h.getStrengthTimes());
		assertEquals(atk + 1, h.getRuntimeAtk());
		assertEquals(0, arh().getItemCount("ExpendItem-6"));
		tapArea(7);
		awaitMessage("需要3个强化卷轴，当前只有0个");
		// At Sys.heroStrengthMax the max refusal comes before any scroll count is checked.
		h.setStrengthTimes(Sys.heroStrengthMax);
		tapArea(7);
		awaitMessage("强化次数已达最大");
		refusedOnDetail(h, 3, 7, "战斗状态不可强化");
		closeDetail(t);
	}

	@Test
	public void growRaisesGrowthUpToTheMax() throws Exception {
		PlayerHero h = hero();
		buy("ExpendItem-5", 1);
		FutureTask<?> t = detail(h);
		tapArea(4); // 成长
		int growth = h.getGrowth();
		tapArea(7);
		// The gain varies, so the test waits for any rise and builds the expected message from the
		// real gain: growth 10 becoming 13 expects the message ending in 3.
		await("the growth", () -> h.getGrowth() > growth);
		awaitMessage("成长成功，成长点加" + (h.getGrowth() - growth));
		tapArea(7);
		awaitMessage("需要1个成长卷轴，当前只有0个");
		refusedOnDetail(h, 3, 7, "战斗状态不可成长");
		h.setGrowth(Sys.heroMaxGrowthOnPlayer);
		tapArea(7);
		awaitMessage("成长值已达最大" + Sys.heroMaxGrowthOnPlayer + "，不可继续成长");
		closeDetail(t);
	}

	@Test
	public void advanceNeedsItsLevelAndScrolls() throws Exception {
		PlayerHero h = hero();
		buy("ExpendItem-4", 1);
		FutureTask<?> t = detail(h);
		tapArea(5); // 进阶
		tapArea(7);
		awaitMessage("未达到进阶等级40");
		// At level 40 the advance goes through and spends the one ExpendItem-4; at level 60 the
		// next advance needs two.
		h.setLevel(40);
		refusedOnDetail(h, 3, 7, "战斗状态不可进阶");
		tapArea(7);
		await("the advance", () -> h.getUpgradeTimes() == 1);
		assertEquals(0, arh().getItemCount("ExpendItem-4"));
		h.setLevel(60);
		tapArea(7);
		awaitMessage("进阶卷轴未达到2个");
		// Back to level 1, because the hero stays on the shared island and level 40 makes the
		// relic refuse it.
		h.setLevel(1);
		closeDetail(t);
	}

	// ------------------------------------------------------------------ the relic

	@Test
	public void trainsForTheHoursTheGoldPaysThenStops() throws Exception {
		// alone() leaves only this hero, so it sits on the relic's first slot at area 3.
		PlayerHero h = alone(hero());
		int perHour = arh().calcHourlyOutput(h.getLevel(), 1), hours = 3;
		// Gold for three and a half hours; with perHour 100 that is 350, three whole hours cost
		// 300, and 50 (perHour / 2) is left.
		money(perHour * hours + perHour / 2, 50000); // gold for 3 hours
		FutureTask<?> t = menu(sprite(3), 1);
		tapAreaOn(RELIC, 3); // the first hero
		tapArea(12); // 修炼
		tapAreaOn(HOURS, 4); // the most the gold pays
		tapArea(1);
		await("the training", () -> h.getStatus() == 5);
		assertEquals(hours, (int) h.getTrainHour());
		assertEquals(perHour / 2, me().getGold());
		assertEquals(arh().calcHourlyOutput(h.getLevel(), hours), h.getTrainExp());
		tapAreaOn(RELIC, 3);
		tapArea(11); // 停止修炼
		tapAreaOn(TEXT, 2);
		await("the stop", () -> h.getStatus() == 2);
		close(t);
	}

	@Test
	public void trainingFinishesByItself() throws Exception {
		PlayerHero h = hero();
		// Starts a one-hour training through the action, then backdates the finish on both sides
		// and runs scheduleTrain, so the finish is handled at once.
		assertTrue(call(() -> HeroTrainBeginAction.doHeroTrainBeginAction(new String[] { h.getUid() }, 1)));
		int exp = h.getExp() + h.getTrainExp();
		long past = GameMain.currentServerTime() - 1000;
		h.setTrainFinishTime(past);
		storedItem("playerHeros", h.getUid()).put("trainFinishTime", past);
		GameMain.currentScene.scheduleTrain();
		awaitMessage("修炼完成");
		assertEquals(2, h.getStatus());
		// The training exp may raise levels; expOfLevelsGained adds back the exp of each level
		// from 1 below the current one, so a hero now at level 3 adds levels 1 and 2.
		assertEquals(exp, h.getExp() + expOfLevelsGained(h));
	}

	@Test
	public void trainingRefusesHeroesDueToAdvanceOrInBattle() throws Exception {
		PlayerHero h = alone(hero());
		FutureTask<?> t = menu(sprite(3), 1);
		// The hero is left in place and only its level and status change between taps on area 12.
		h.setLevel(40); // due to advance (UnitText.unitLevels[0])
		tapAreaOn(RELIC, 3);
		tapArea(12);
		awaitMessage("请去除需要进阶的英雄");
		h.setLevel(1);
		h.setStatus(3);
		tapArea(12);
		awaitMessage("战斗中的英雄不可修炼");
		h.setStatus(2);
		assertTrue(!onPage(HOURS) || page().pageId == RELIC);
		close(t);
		// Closing must leave the hero idle, not training.
		assertEquals(2, h.getStatus());
	}

	// ------------------------------------------------------------------ the church

	@Test
	public void healsOneHeroThenAllForTheirGold() throws Exception {
		PlayerHero a = hero(), b = hero();
		injure(a, 60);
		injure(b, 90);
		// Gold per missing health point is (level - 1) * heroRecoverInjureGold + 10; at health 60
		// forty points are missing, so a level 1 hero costs 40 * 10 = 400.
		int gold = me().getGold(), costA = 40 * ((a.getLevel() - 1) * Sys.heroRecoverInjureGold + 10);
		FutureTask<?> t = menu(church(), 1);
		// Rows start at area 6 and list only injured heroes, so injuredIndex gives the hero's row.
		tapAreaOn(CHURCH, 6 + injuredIndex(a));
		awaitMessage("医疗成功");
		assertEquals(100, a.getHealth());
		assertEquals(gold - costA, me().getGold());
		// Injured again so that heal-all has two heroes to treat.
		injure(a, 50);
		close(t);
		t = menu(church(), 1);
		tapAreaOn(CHURCH, 3); // 全部医疗
		awaitMessage("全部医疗成功");
		assertEquals(100, a.getHealth());
		assertEquals(100, b.getHealth());
		// With everyone healed, the same heal-all tap is refused.
		tapArea(3);
		awaitMessage("没有可被医疗的英雄");
		close(t);
	}

	@Test
	public void healingRefusesWithoutGold() throws Exception {
		PlayerHero a = hero();
		injure(a, 50);
		// At health 50 fifty points are missing; one gold short of that cost fails both the single
		// heal and heal-all, each with its own message.
		int cost = 50 * ((a.getLevel() - 1) * Sys.heroRecoverInjureGold + 10);
		money(cost - 1, 50000);
		FutureTask<?> t = menu(church(), 1);
		tapAreaOn(CHURCH, 6 + injuredIndex(a));
		awaitMessage("金币不足，拥有" + (cost - 1) + "，需要" + cost);
		tapArea(3);
		awaitMessage("金币不足，拥有金币" + (cost - 1) + "，需要" + cost);
		close(t);
		assertEquals(50, a.getHealth());
	}

	// ------------------------------------------------------------------ barracks and watchtower

	@Test
	public void trainsTheMostSoldiersGoldCropAndCapacityAllow() throws Exception {
		// n is the least of gold / spec gold, crop / spec crop and free soldier capacity; with 4
		// gold and 2 crop that is min(250, 150, free) soldiers.
		money(1001, 300);
		FutureTask<?> t = menu(barracks(), 1);
		tapAreaOn(BARRACKS, 4); // Soldier-2: 4 gold, 2 crop
		// Confirming before any count is chosen only asks for a count.
		tapArea(9);
		awaitMessage("请选择训练数量");
		Soldier spec = (Soldier) ActionResultHandler.getItemSpec2("Soldier-2");
		int before = stock(2), n = Math.min(Math.min(1001 / spec.getGold(), 300 / spec.getCrop()),
				me().getSoldierMax() - soldiersOwned());
		tapArea(8); // 最大
		tapArea(9);
		awaitMessage("训练成功");
		assertEquals(before + n, stock(2));
		assertEquals(1001 - n * spec.getGold(), me().getGold());
		assertEquals(300 - n * spec.getCrop(), me().getCrop());
		close(t);
	}

	@Test
	public void assignsSoldiersAndSetsTheDefenders() throws Exception {
		PlayerHero h = alone(hero());
		int career = career(h);
		soldiers(career, 30);
		// Soldiers only move between stock and the hero, so this sum must stay the same after
		// assigning.
		int total = stock(career) + h.getSoldierNum();
		FutureTask<?> t = menu(watchtower(), 1);
		tapAreaOn(TOWER, 4); // 配置防守
		tapAreaOn(ARMY, 2 + index(h)); // select the hero
		tapArea(14 + index(h)); // fill it from the stock
		tapArea(1);
		awaitMessage("设置成功");
		// Assigning soldiers logs its own message alongside the defender setting.
		assertTrue(messages.contains("配兵成功"));
		assertTrue(h.getSoldierNum() > 0);
		assertEquals(total, stock(career) + h.getSoldierNum());
		assertTrue(h.getIsDef());
		assertEquals(h.getSoldierNum(), storedItem("playerHeros", h.getUid()).getInt("soldierNum"));
		close(t);
	}

	@Test
	public void soldierAssignmentRefusals() throws Exception {
		// Five heroes put the fifth on the second page of four; level 20 lets five serve.
		while (me().playerHeros.size() < 5) {
			hero();
		}
		soldiers(1, 5);
		PlayerHero[] heroes = arh().getHeroesSortedByLevel();
		FutureTask<?> t = menu(watchtower(), 1);
		tapAreaOn(TOWER, 4);
		// Set after the page opened, so the refusal comes from the tap, not from the listing.
		heroes[0].setStatus(5);
		tapAreaOn(ARMY, 2);
		awaitMessage("无法选择处于修炼状态的英雄");
		heroes[0].setStatus(2);
		for (int i = 0; i < 4; i++) {
			tapArea(2 + i); // four heroes of the first page
		}
		tapArea(21); // next page
		tapArea(2);
		awaitMessage("最多只能选择4个英雄");
		// Area 19 goes back a page, and area 2 there unselects the first hero, leaving room for
		// the fifth.
		tapArea(19); // previous page
		tapArea(2); // one less
		tapArea(21);
		heroes[4].setStatus(3);
		tapArea(2);
		awaitMessage("无法选择处于战斗状态的英雄");
		heroes[4].setStatus(2);
		PlayerSoldier s = arh().findSoldierByCareer(1);
		s.setNumber(s.getNumber() + 1); // more soldiers than when the screen opened
		tapArea(1);
		awaitMessage("士兵数量不够，请重新配兵");
		s.setNumber(s.getNumber() - 1);
		// Every save was refused, so no hero became a defender.
		assertTrue(!heroes[1].getIsDef());
		tapArea(0);
		tapAreaOn(TOWER, 0);
		await("the tower to close", t::isDone);
	}

	// ------------------------------------------------------------------ the player's heroes and buildings

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static ActionResultHandler arh() {
		return ActionResultHandler.getInstance();
	}

	/**
	 * The stored collection is a map keyed by uid; the returned JSON is the server's own object,
	 * so a put changes what the server reads.
	 */
	static JSONObject storedItem(String coll, String uid) {
		return (JSONObject) ((Map<?, ?>) server.stored(me().getUid(), coll)).get(uid);
	}

	/** Sets gold and crop on both sides. */
	static void money(int gold, int crop) throws Exception {
		((JSONObject) server.stored(me().getUid(), null)).put("gold", gold).put("crop", crop);
		me().setGold(gold);
		me().setCrop(crop);
	}

	static void buy(String itemId, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// One purchase per call, each paid with BuildingType.Gold and asserted to succeed.
			assertTrue(call(() -> BuyItemAction.doBuyItemAction(itemId, 1, BuildingType.Gold)));
		}
	}

	/** The most recently recruited hero. */
	static PlayerHero newest() {
		// The last entry of playerHeros.
		return (PlayerHero) me().playerHeros.getItemAt(me().playerHeros.size() - 1);
	}

	/** A newly recruited idle hero (the tavern refreshed and a named one recruited through the actions). */
	static PlayerHero hero() throws Exception {
		BuildingSprite tavern = tavern();
		// Refreshes first so slot 1 holds a hero, then recruits it with an empty name.
		assertTrue(call(() -> HeroFlushAction.doHeroFlushAction(tavern.building.getUid(), false)));
		TavernHero th = arh().getTavernHeroes()[1];
		assertTrue(call(() -> HeroRecruitAction.doHeroRecruitAction(tavern.building, th, "")));
		return newest();
	}

	/** Dismisses every other hero, so the hero is the only one on the relic's first slot. */
	static PlayerHero alone(PlayerHero h) throws Exception {
		for (PlayerHero o : arh().getHeroesSortedByLevel()) {
			if (o != h) {
				// Training heroes are cancelled and equipment cleared before removal, matching the
				// refusals the detail panel shows.
				if (o.getStatus() == 5) {
					assertTrue(call(() -> HeroTrainCancelAction.doHeroTrainCancelAction(new String[] { o.getUid() })));
				}
				o.setEquips(new String[0]);
				assertTrue(call(() -> HeroRemoveAction.doHeroRemoveAction(o.getUid())));
			}
		}
		return h;
	}

	static int career(PlayerHero h) {
		return arh().getHeroSpec(h).getCareerId();
	}

	static int index(PlayerHero h) {
		// Position in level order, the order the hero list, relic and army rows use (area 2 +
		// index); an absent hero throws.
		PlayerHero[] all = arh().getHeroesSortedByLevel();
		for (int i = 0; i < all.length; i++) {
			if (all[i] == h) {
				return i;
			}
		}
		throw new AssertionError("no hero " + h.getUid());
	}

	static void injure(PlayerHero h, int health) throws Exception {
		h.setHealth(health);
		storedItem("playerHeros", h.getUid()).put("health", health);
	}

	/**
	 * Counts injured heroes (health under 100, status 2 or 5) ahead of h in level order; with an
	 * injured idle x, a healthy y, then h, it returns 1.
	 */
	static int injuredIndex(PlayerHero h) {
		int i = 0;
		for (PlayerHero o : arh().getHeroesSortedByLevel()) {
			if (o == h) {
				return i;
			}
			i += o.getHealth() < 100 && (o.getStatus() == 2 || o.getStatus() == 5) ? 1 : 0;
		}
		throw new AssertionError("not injured");
	}

	static int expOfLevelsGained(PlayerHero h) {
		int exp = 0;
		for (int lv = 1; lv < h.getLevel(); lv++) {
			exp += arh().getExpSet(2, lv).getExp();
		}
		return exp;
	}

	static int stock(int career) {
		PlayerSoldier s = arh().findSoldierByCareer(career);
		// A career with no soldier entry has none in stock.
		return s == null ? 0 : s.getNumber();
	}

	static int soldiersOwned() {
		// Stock of careers 1 to 3 plus the soldiers on every hero, the total held against
		// getSoldierMax.
		int n = 0;
		for (int c = 1; c <= 3; c++) {
			n += stock(c);
		}
		for (PlayerHero h : arh().getHeroesSortedByLevel()) {
			n += h.getSoldierNum();
		}
		return n;
	}

	/** Recruits soldiers of the career through the action the barracks sends. */
	static void soldiers(int career, int n) throws Exception {
		assertTrue(call(() -> rallatro.SoldierRecruitAction.doSoldierRecruitAction("Soldier-" + career, n)));
	}

	static String anyItemUid() throws Exception {
		// Buys one item when the bag is empty, so index 0 exists.
		if (me().playerItems.size() == 0) {
			buy("ExpendItem-1", 1);
		}
		return ((model.item.cn.x6game.business.item.PlayerItem) me().playerItems.getItemAt(0)).getUid();
	}

	/** Opens the hero list from the hero menu (23) and the hero's detail panel. */
	static FutureTask<?> detail(PlayerHero h) throws Exception {
		// Hero menu 23 opens the list, whose rows begin at area 2.
		FutureTask<?> t = tapMenu(23);
		tapAreaOn(HEROES, 2 + index(h));
		await("the hero panel", () -> onPage(DETAIL));
		return t;
	}

	static void closeDetail(FutureTask<?> t) throws Exception {
		// Detail closes first, then the list, then the wait for the tap that opened them.
		tapAreaOn(DETAIL, 0);
		tapAreaOn(HEROES, 0);
		await("the hero list to close", t::isDone);
	}

	/** Taps the hot area with the hero at the status and expects the refusal. */
	static void refusedOnDetail(PlayerHero h, int status, int area, String message) throws Exception {
		// The finally restores the status even when the expected message never comes.
		int old = h.getStatus();
		h.setStatus(status);
		try {
			clearMessages();
			tapArea(area);
			awaitMessage(message);
		} finally {
			h.setStatus(old);
		}
	}

	/** Picks the first equipment of the slot on the equipment tab. */
	static void pickEquipment(int slot) throws Exception {
		clearMessages();
		// The first tap selects the slot, the second opens its item picker; ITEMS area 2 takes the
		// first item and area 1 confirms.
		tapAreaOn(DETAIL, 7 + slot);
		tapArea(7 + slot);
		tapAreaOn(ITEMS, 2);
		tapArea(1);
	}

	static BuildingSprite tavern() throws Exception {
		// Reuses the sprite when the island has one, else builds it once, so later calls find it;
		// the same holds for the three helpers below.
		return sprite(5) != null ? sprite(5) : build(4, 0);
	}

	static BuildingSprite church() throws Exception {
		return sprite(4) != null ? sprite(4) : build(5, 0);
	}

	static BuildingSprite watchtower() throws Exception {
		return sprite(8) != null ? sprite(8) : build(7, 0);
	}

	static BuildingSprite barracks() throws Exception {
		return sprite(2) != null ? sprite(2) : build(0, 1);
	}

	/** Taps a sprite where it is drawn and, for a building, picks the menu entry. */
	static FutureTask<?> menu(ActionSprite sprite, int choice) throws Exception {
		FutureTask<?> t = tapWhereDrawn(sprite);
		// A negative choice only taps the sprite.
		if (choice >= 0) {
			tapAreaOn(MENU, 2 + choice);
		}
		return t;
	}

	/** Opens the tavern after a refresh, so it lists heroes. */
	static FutureTask<?> openTavernWithHeroes() throws Exception {
		BuildingSprite tavern = tavern();
		assertTrue(call(() -> HeroFlushAction.doHeroFlushAction(tavern.building.getUid(), false)));
		return menu(tavern, 1);
	}

	/** Closes the panel (hot area 0) and waits until the tap's handler returns. */
	static void close(FutureTask<?> t) throws Exception {
		// Waiting on the opening tap's task makes sure its handler has returned before the next
		// tap starts.
		tapArea(0);
		await("the panel to close", t::isDone);
	}
}
