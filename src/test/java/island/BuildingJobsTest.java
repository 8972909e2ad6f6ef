package island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import buildAction.BuildingUpBeginAction;
import buildAction.BuildingUpCancelAction;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.setting.GameSetting;
import cn.belranex.common.util.Sys;
import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.WorldMap2;
import itemaction.BuyItemAction;
import java.util.Map;
import java.util.concurrent.FutureTask;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.item.PlayerItem;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Island and building jobs through taps where the sprites are drawn and the HUD, against the stand-in server,
 * and the client's own checks that refuse before anything is sent. Page and hot-area ids are those of GameDialogs.
 */
public class BuildingJobsTest extends GameFixture {
	/**
	 * Page and hot-area ids passed to tapAreaOn. The menu helper adds 2 to a MENU choice, so
	 * choice 0 taps area 2.
	 */
	static final int MENU = 1004, TEXT = 3, LIST = 1003, GEMS = 1001, SPEED = 1002, HOUSE = 41, SMITH = 15, DIG = 37, LEVEL_UP = 1010;
	/**
	 * Building type ids, compared with getBuildingTypeId in count and used for lookups through
	 * sprite.
	 */
	static final int DWELLING = 1, BARRACKS = 2, RELIC = 3, SMITHY = 6, DIG_SITE = 7, FOOD = 13;
	/**
	 * Account the current login belongs to. It is reused while it equals account and the scene is
	 * still up.
	 */
	static String player;
	/**
	 * First login failure. Once set, every later test fails with it at once instead of trying to
	 * log in again.
	 */
	static AssertionError noLogin;
	static FutureTask<?> open;

	@Before
	public void onHomeIsland() throws Exception {
		if (noLogin != null) {
			throw noLogin;
		}
		// A new login is needed when nobody has logged in yet, the fixture switched accounts, or
		// the scene was left.
		if (player == null || !player.equals(account) || !inScene()) {
			try {
				player = loginFresh();
			} catch (AssertionError e) {
				// Stores the failure before rethrowing it, so the next @Before throws it too.
				throw noLogin = e;
			}
		}
		clearMessages();
	}

	/** Closes what a failed test left open, so the next one starts on the island. */
	@After
	public void closeWhatIsOpen() throws Exception {
		// Tries at most 4 taps, each after up to 2 s of waiting for the task. The loop stops early
		// if tapArea fails, which means there is no area left to tap.
		for (int i = 0; open != null && !waitFor(open::isDone, 2000) && i < 4; i++) {
			try {
				tapArea(0);
			} catch (AssertionError e) {
				break;
			}
		}
	}

	@Test
	public void buildsADwellingOnAFreeSlot() throws Exception {
		// Picks the type not yet owned, so the build cannot hit the one-per-type limit.
		int type = arh().hasBuildingType(DWELLING) ? BARRACKS : DWELLING; // at island level 1, one of each
		int wood = me().getWood(), owned = count(type);
		// The second argument is type - 1, which gives 0 for a dwelling and 1 for barracks.
		BuildingSprite house = build(0, type - 1);
		assertEquals(type, house.buildingType);
		assertEquals(owned + 1, count(type));
		assertEquals(wood - spec(type).getWood(), me().getWood());
	}

	@Test
	public void upgradeStartsFromTheBuildingMenu() throws Exception {
		BuildingSprite relic = idleRelic();
		// Reads the cost before the tap, because the upgrade may change the building's level set.
		int wood = me().getWood(), cost = arh().getBuildingSetOf(relic.building).getWood();
		menu(relic, 2);
		// Waits for status 2 and for upgradePending to clear, so the server reply has been applied
		// before wood is compared.
		await("the upgrade", () -> relic.building.getStatus() == 2 && !relic.upgradePending);
		assertEquals(wood - cost, me().getWood());
	}

	@Test
	public void cancelledUpgradeRefundsHalf() throws Exception {
		BuildingSprite relic = upgradingRelic();
		int wood = me().getWood(), cost = arh().getBuildingSetOf(relic.building).getWood();
		menu(relic, 2);
		tapAreaOn(TEXT, 2); // 确认 on "是否取消建筑升级?(返还50%资源)"
		await("the cancel", () -> relic.building.getStatus() == 1);
		// The refund is truncated by the int cast: a cost of 101 at a rate of 0.5 gives back 50.
		assertEquals(wood + (int) (cost * GameSetting.REFUND_RATE), me().getWood());
	}

	@Test
	public void speedUpWithCouponsFinishesTheUpgrade() throws Exception {
		BuildingSprite relic = upgradingRelic();
		int level = relic.building.getLevel();
		// Coupons are set to 5 on the server and on the client, so the expected 4 means exactly
		// one coupon was spent.
		stored(null).put("coupon", 5);
		me().setCoupon(5);
		menu(relic, 3);
		tapAreaOn(SPEED, 1); // the whole remaining time, paid in coupons
		await("the speed-up", () -> relic.building.getLevel() == level + 1 && relic.building.getStatus() == 1);
		assertEquals(4, me().getCoupon());
	}

	@Test
	public void upgradeFinishesByItselfWhenItsTimeIsUp() throws Exception { // on a building the player built
		// Reuses an existing smithy or builds one, so the test works on a building the player
		// owns.
		BuildingSprite smithy = sprite(SMITHY) != null ? sprite(SMITHY) : build(3, 0);
		int level = smithy.building.getLevel();
		call(() -> BuildingUpBeginAction.beginUpLevelBuilding(smithy.building, smithy));
		await("the upgrade", () -> smithy.building.getStatus() == 2 && !smithy.upgradePending);
		// Moves the finish time 1 s into the past, so the scene's own check finds the upgrade
		// expired without any tap.
		smithy.building.setUpFinishTime(GameMain.currentServerTime() - 1000);
		await("the finish", () -> smithy.building.getLevel() == level + 1 && smithy.building.getStatus() == 1 && !smithy.upgrading);
	}

	@Test
	public void gemGoesIntoTheBuildingAndAnotherReplacesIt() throws Exception {
		BuildingSprite relic = sprite(RELIC);
		// The second gem goes in while the first is active, which brings up the replace
		// confirmation.
		for (String gem : new String[] { "BuildingInlay-1", "BuildingInlay-2" }) {
			// Read before buying, because it decides whether the confirmation tap is needed on
			// this pass.
			boolean active = arh().getInlayOf(relic.building) != null;
			assertTrue(call(() -> BuyItemAction.doBuyItemAction(gem, 1, BuildingType.Gold)));
			FutureTask<?> t = menu(relic, 0);
			tapAreaOn(GEMS, 4); // the first gem
			tapArea(1);
			if (active) {
				tapAreaOn(TEXT, 2); // 替换 on "使用 守护宝石 替换 丰收宝石(将被摧毁)?"
			}
			await("the gem set", t::isDone);
			assertEquals(gem, relic.building.getItems()[0][0]);
			assertEquals(0, arh().getItemCount(gem));
		}
	}

	@Test
	public void gemThatEndsBringsOneAttributeRefreshWithinAMinute() throws Exception { // a gem running out
		BuildingSprite relic = sprite(RELIC);
		String[][] items = relic.building.getItems();
		long offset = GameMain.serverTimeOffset;
		try {
			me().setAttrPoint(0);
			stored(null).put("attrPoint", 5); // what the refresh brings
			// A single gem entry whose second field is an end time 1 s ago, written as a string.
			relic.building.setItems(new String[][] { { "BuildingInlay-1", "" + (GameMain.currentServerTime() - 1000) } });
			// Each pass moves the server clock 2 s ahead and idles 100 ms, which is 20 times real
			// speed. 31 passes cover 62 s of server time, just over a minute.
			for (int i = 0; i < 31 && me().getAttrPoint() != 5; i++) { // a minute goes by, 20 times as fast
				GameMain.serverTimeOffset += 2000L;
				idle(100);
			}
			await("the attribute refresh", () -> me().getAttrPoint() == 5);
			// The server value changes to 6, but the clock no longer advances. A 1 s wait must
			// therefore bring no second refresh.
			stored(null).put("attrPoint", 6);
			idle(1000);
			assertEquals(5, me().getAttrPoint()); // the next look is a minute later
		} finally {
			// Restores the clock offset and the gem entries, so later tests see the relic as it
			// was.
			GameMain.serverTimeOffset = offset;
			relic.building.setItems(items);
		}
	}

	@Test
	public void demolishedDwellingGoesAndRefundsAThird() throws Exception {
		BuildingSprite house = sprite(DWELLING) != null ? sprite(DWELLING) : build(0, 0);
		int wood = me().getWood();
		FutureTask<?> t = menu(house, 1);
		tapAreaOn(HOUSE, 2); // 拆除
		tapAreaOn(TEXT, 2); // confirm "拆除建筑将降低繁荣度,返还33%…"
		await("the demolition", t::isDone);
		// The demolished building must leave the local list, and its owner sprite's active2 flag
		// must be false.
		assertNull(me().playerBuildings.getItemByUID(house.building.getUid()));
		assertTrue(!house.owner.active2);
		// A third is truncated: a spec wood of 100 returns 33.
		assertEquals(wood + (int) (spec(DWELLING).getWood() * 0.33F), me().getWood());
	}

	@Test
	public void harvestsOneRipeCrop() throws Exception {
		// ripe backdates the crop on both sides, so neither the client nor the server refuses the
		// harvest.
		BuildingSprite crop = ripe(sprite(FOOD) != null ? sprite(FOOD) : build(1, 0));
		int food = me().getCrop();
		long last = crop.building.getLastGetTime();
		menu(crop, 1);
		// The harvest counts as done when harvested is false again and the last harvest time has
		// moved forward.
		await("the harvest", () -> !crop.harvested && crop.building.getLastGetTime() > last);
		assertEquals(30, crop.prosperity);
		assertEquals(food + crop.outputAmount, me().getCrop());
	}

	@Test
	public void harvestsAllRipeCrops() throws Exception {
		BuildingSprite crop = ripe(sprite(FOOD) != null ? sprite(FOOD) : build(1, 0));
		// Menu entry 0 harvests all crops. Only one crop is made ripe, so the gain is one spec
		// output.
		int food = me().getCrop(), output = arh().getBuildingSetOf(crop.building).getOutputValue();
		await("the harvest", menu(crop, 0)::isDone);
		assertEquals(food + output, me().getCrop());
	}

	@Test
	public void uprootsACrop() throws Exception {
		BuildingSprite crop = sprite(FOOD) != null ? sprite(FOOD) : build(1, 0);
		FutureTask<?> t = menu(crop, 2);
		tapAreaOn(TEXT, 2); // confirm "是否铲除植物?"
		await("the uprooting", t::isDone);
		assertNull(me().playerBuildings.getItemByUID(crop.building.getUid()));
	}

	@Test
	public void subIslandNeedsIslandLevelsThenIsBuilt() throws Exception {
		// HUD 5 and 6 are the first and second sub-island buttons. Below the required island
		// levels, each one only shows a message.
		tapHud(5);
		awaitMessage("建造第一个分岛需岛屿等级达4级");
		tapHud(6);
		awaitMessage("建造第二个分岛需岛屿等级达8级");
		// Raising the level opens the island level-up panel, which must be closed before the HUD
		// can be tapped again.
		me().setIslandLevel(8);
		tapAreaOn(LEVEL_UP, 0); // the island level-up panel the scene opens
		tapHud(6);
		awaitMessage("建造第二个分岛需建造第一个分岛");
		// Level 4 is set on the server as well, so the server accepts the first sub-island.
		me().setIslandLevel(4);
		stored(null).put("islandLevel", 4);
		tapHud(5);
		await("the first sub-island", () -> arh().hasIslandOfLevel(2));
		assertEquals(2, me().playerIslands.size());
		// Returns to the home island so that later tests find their sprites.
		tapHud(4); // back to the home island
	}

	@Test
	public void claimsTheBlacksmithChest() throws Exception {
		BuildingSprite smithy = sprite(SMITHY) != null ? sprite(SMITHY) : build(3, 0);
		// Backdates the last claim by the cooldown plus 1 s, so the chest is claimable now.
		smithy.building.setLastGetTime(GameMain.currentServerTime() - ActionResultHandler.getCooldownMillis(1) - 1000);
		int gold = me().getGold(), price = arh().getBuildingItem(smithy.building.getLevel()).getGold();
		String chest = arh().getBuildingItem(smithy.building.getLevel()).getId();
		int owned = arh().getItemCount(chest);
		FutureTask<?> t = menu(smithy, 1);
		tapAreaOn(SMITH, 3); // the chest, slot 0
		tapArea(11); // 领取
		awaitMessage("特殊物品购买成功");
		assertEquals(gold - price, me().getGold());
		assertEquals(owned + 1, arh().getItemCount(chest));
		// The claim has just restarted the cooldown, so an immediate second claim must be refused.
		tapArea(11); // again: the cooldown starts over from the claim
		await("the cooldown refusal", () -> String.valueOf(lastMessage()).startsWith("不可领取宝箱，剩余时间"));
		close(t);
	}

	@Test
	public void digsForTreasure() throws Exception {
		BuildingSprite site = sprite(DIG_SITE) != null ? sprite(DIG_SITE) : build(6, 0);
		// 10 s ago is past the 3 s gap the client enforces between digs.
		site.building.setLastGetTime(GameMain.currentServerTime() - 10000);
		int digs = site.building.getFindTimes(), items = ActionResultHandler.countOwnedItems();
		FutureTask<?> t = menu(site, 1);
		tapAreaOn(DIG, 6); // 挖宝 with no box chosen
		awaitMessage("请选择箱子");
		tapArea(3); // the first box
		tapArea(6);
		await("the dig", () -> site.building.getFindTimes() == digs + 1);
		assertTrue(ActionResultHandler.countOwnedItems() >= items);
		tapArea(6); // at once again
		awaitMessage("请稍候在挖，两次挖宝时间间隔不可小于3秒");
		site.building.setLastGetTime(GameMain.currentServerTime() - 10000);
		// Sets the dig count to the daily cap read from getSawmillOutput for this level, so the
		// next dig hits the limit.
		site.building.setFindTimes(arh().getSawmillOutput(site.building.getLevel()));
		tapArea(6);
		awaitMessage("今日挖宝次数已达上限，请明日再挖");
		close(t);
	}

	@Test
	public void upgradeRefusalsOfCanUpgrade() throws Exception {
		BuildingSprite relic = idleRelic(), house = house();
		int level = relic.building.getLevel(), wood = me().getWood(), mine = me().getMine();
		// Each refusal is set up by changing a single value, and that value is restored before the
		// next check.
		house.building.setLevel(level);
		refused(house, "建筑等级不能高于遗迹等级");
		house.building.setLevel(1);
		// For island level 1 this sets the relic to level 5, and the expected message asks for
		// island level 2.
		relic.building.setLevel(me().getIslandLevel() * 2 + 3);
		refused(relic, "遗迹升级需要岛屿升至" + (me().getIslandLevel() + 1) + "级");
		relic.building.setLevel(level);
		me().setWood(0);
		refused(relic, "木材不足");
		me().setWood(wood);
		me().setMine(0);
		refused(relic, "矿石不足");
		me().setMine(mine);
	}

	@Test
	public void upgradeCountLimit() throws Exception {
		BuildingSprite relic = idleRelic(), house = house();
		int max = Sys.buildingUpMax;
		try {
			Sys.buildingUpMax = 1;
			// Makes the house look like it is upgrading for another hour. With the limit at 1, the
			// relic's upgrade must be refused.
			house.building.setUpFinishTime(GameMain.currentServerTime() + 3600000L);
			house.building.setStatus(2);
			refused(relic, "只能同时升级1个建筑");
		} finally {
			// Restores the house status and the global limit even if the refusal check fails.
			house.building.setStatus(1);
			Sys.buildingUpMax = max;
		}
	}

	@Test
	public void placerRefusesWithoutWoodOrOre() throws Exception {
		int wood = me().getWood(), mine = me().getMine(), buildings = me().playerBuildings.size();
		try {
			me().setWood(0);
			// Ore is still intact at this step, so only the wood check can cause the refusal.
			placeRefused("木材不足");
			me().setWood(wood);
			me().setMine(0);
			placeRefused("矿石不足");
		} finally {
			me().setWood(wood);
			me().setMine(mine);
		}
		// Neither refusal may add a building.
		assertEquals(buildings, me().playerBuildings.size());
	}

	@Test
	public void harvestRefusesUnripeCrops() throws Exception {
		BuildingSprite crop = sprite(FOOD) != null ? sprite(FOOD) : build(1, 0);
		for (int i = 0; i < me().playerBuildings.size(); i++) {
			PlayerBuilding b = (PlayerBuilding) me().playerBuildings.getItemAt(i);
			// Sets every building with type id 11 or more to have been harvested just now, so none
			// of the crops is ripe.
			if (arh().getBuildingSpec(b).getBuildingTypeId() >= 11) {
				b.setLastGetTime(GameMain.currentServerTime());
			}
		}
		// Entry 1 harvests this crop and entry 0 harvests all crops; each is refused with its own
		// message.
		await("the menu to close", menu(crop, 1)::isDone);
		awaitMessage("暂无资源可以收获");
		await("the menu to close", menu(crop, 0)::isDone);
		awaitMessage("没有成熟的作物");
	}

	@Test
	public void speedUpRefusesWithoutCouponsOrGems() throws Exception {
		BuildingSprite relic = upgradingRelic();
		// Both currencies are zero, so the coupon payment and the yuanbao payment are each
		// refused.
		me().setCoupon(0);
		me().setYuanbao(0);
		FutureTask<?> t = menu(relic, 3);
		tapAreaOn(SPEED, 1);
		awaitMessage("点券不足");
		await("the panel to close", t::isDone);
		t = menu(relic, 3);
		tapAreaOn(SPEED, 6); // pay in yuanbao
		tapArea(1);
		awaitMessage("宝石不足");
		await("the panel to close", t::isDone);
		// The relic is still upgrading after both refusals.
		assertEquals(2, relic.building.getStatus());
	}

	@Test
	public void fullBagRefusesTheChestAndTheDig() throws Exception {
		BuildingSprite smithy = sprite(SMITHY) != null ? sprite(SMITHY) : build(3, 0);
		BuildingSprite site = sprite(DIG_SITE) != null ? sprite(DIG_SITE) : build(6, 0);
		smithy.building.setLastGetTime(GameMain.currentServerTime() - ActionResultHandler.getCooldownMillis(1) - 1000);
		site.building.setLastGetTime(GameMain.currentServerTime() - 10000);
		site.building.setFindTimes(0);
		int filler = 0;
		try {
			// Adds filler stacks until the owned-item count reaches the bag capacity. filler ends
			// as the number added, which the finally block removes.
			for (; ActionResultHandler.countOwnedItems() < GameConfig.BAG_CAPACITY; filler++) {
				PlayerItem it = new PlayerItem("Equipment-1");
				it.setUid("filler" + filler);
				it.setItemId("Equipment-1");
				it.setNumber(1);
				me().playerItems.addItem(it);
			}
			FutureTask<?> t = menu(smithy, 1);
			tapAreaOn(SMITH, 3);
			tapArea(11);
			awaitMessage("背包已满，无法存储更多物品，请先清理背包");
			close(t);
			// Clears the message shown for the chest, so the dig's refusal with the same words is
			// the one that is awaited.
			GameDialogs.message = null; // the dig shows the same words
			clearMessages();
			t = menu(site, 1);
			tapAreaOn(DIG, 3);
			tapArea(6);
			awaitMessage("背包已满，无法存储更多物品，请先清理背包");
			close(t);
		} finally {
			for (int i = 0; i < filler; i++) {
				me().playerItems.removeItem(me().playerItems.getItemByUID("filler" + i));
			}
		}
	}

	// ------------------------------------------------------------------ the island as the player sees it

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static ActionResultHandler arh() {
		return ActionResultHandler.getInstance();
	}

	static model.item.itemspec.cn.x6game.gamedesign.building.Building spec(int buildingId) {
		// Building specs are stored under the key "Building-" plus the id.
		return (model.item.itemspec.cn.x6game.gamedesign.building.Building) ActionResultHandler.getItemSpec2("Building-" + buildingId);
	}

	/** The server's stored profile (coll null) of the player. */
	static JSONObject stored(String coll) {
		return (JSONObject) server.stored(me().getUid(), coll);
	}

	static int count(int type) {
		int n = 0;
		for (int i = 0; i < me().playerBuildings.size(); i++) {
			// Counts the buildings whose spec type id equals type. The result is 0 when none
			// match.
			n += arh().getBuildingSpec((PlayerBuilding) me().playerBuildings.getItemAt(i)).getBuildingTypeId() == type ? 1 : 0;
		}
		return n;
	}

	/** A free slot of the home island for the slot group (BuildingPlacer.slotGroups) that the island level opens. */
	static BuildingPlacer slot(int group) {
		BuildingPlacer p = freeSlot(group);
		if (p == null) {
			throw new AssertionError("no free slot of group " + group);
		}
		return p;
	}

	/** Taps a sprite where it is drawn and, for a building, picks the menu entry. */
	static FutureTask<?> menu(ActionSprite sprite, int choice) throws Exception {
		// Stores the task in open for the @After method. A choice below 0 only taps the sprite.
		FutureTask<?> t = open = tapWhereDrawn(sprite);
		if (choice >= 0) {
			tapAreaOn(MENU, 2 + choice);
		}
		return t;
	}

	/** A dwelling or barracks, built if there is none. */
	static BuildingSprite house() throws Exception {
		// Looks for a dwelling first, then barracks, and builds a dwelling only if neither exists.
		return sprite(DWELLING) != null ? sprite(DWELLING) : sprite(BARRACKS) != null ? sprite(BARRACKS) : build(0, 0);
	}

	/** Tries to build the tavern, church or watchtower (what no other test builds) and expects a refusal. */
	static void placeRefused(String message) throws Exception {
		// Uses the first free slot of groups 4, 5 and 7 in that order. The assertion fails if all
		// three are taken.
		BuildingPlacer placer = freeSlot(4) != null ? freeSlot(4) : freeSlot(5) != null ? freeSlot(5) : freeSlot(7);
		assertTrue("a free tavern, church or watchtower slot", placer != null);
		// Slots can only be tapped in build mode, which HUD button 2 switches on.
		if (!placer.owner.active) {
			tapHud(2);
			await("build mode", () -> placer.owner.active);
		}
		FutureTask<?> t = menu(placer, -1);
		tapAreaOn(LIST, 4);
		tapArea(1);
		awaitMessage(message);
		await("the list to close", t::isDone);
		// No builder on the slot means nothing was placed.
		assertNull(placer.builder);
	}

	static void refused(BuildingSprite sprite, String message) throws Exception {
		clearMessages();
		// Menu entry 2 is the upgrade. A refusal closes the menu, and the status must stay 1.
		await("the menu to close", menu(sprite, 2)::isDone);
		awaitMessage(message);
		assertEquals(1, sprite.building.getStatus());
	}

	/** The relic, not upgrading. */
	static BuildingSprite idleRelic() throws Exception {
		BuildingSprite relic = sprite(RELIC);
		// Status 2 means an upgrade is running. It is cancelled through the action, not by a tap.
		if (relic.building.getStatus() == 2) {
			assertTrue(call(() -> BuildingUpCancelAction.cancelUpLevelBuilding(relic.building)));
		}
		return relic;
	}

	/** The relic, upgrading. */
	static BuildingSprite upgradingRelic() throws Exception {
		BuildingSprite relic = sprite(RELIC);
		// Starts the upgrade only if none is running, then waits for the server reply.
		if (relic.building.getStatus() != 2) {
			call(() -> BuildingUpBeginAction.beginUpLevelBuilding(relic.building, relic));
			await("the upgrade", () -> relic.building.getStatus() == 2 && !relic.upgradePending);
		}
		return relic;
	}

	/** Makes a crop ripe on both sides: its last harvest one interval ago. */
	static BuildingSprite ripe(BuildingSprite crop) throws Exception {
		// Backdates the last harvest by one interval plus 1 s: with a 60 s interval, that is 61 s
		// ago.
		long last = GameMain.currentServerTime() - arh().getBuildingSpec(crop.building).getInterval() * 1000L - 1000;
		// The same time is written into the server's stored building, so the server also sees the
		// crop as ripe.
		crop.building.setLastGetTime(last);
		((JSONObject) ((Map<?, ?>) server.stored(me().getUid(), "playerBuildings")).get(crop.building.getUid()))
				.put("lastGetTime", last);
		return crop;
	}

	/** Closes the building's panel (hot area 0) and waits until the tap's handler returns. */
	static void close(FutureTask<?> t) throws Exception {
		// Hot area 0 closes the panel. The wait ensures the tap's handler has returned before the
		// next step.
		tapArea(0);
		await("the panel to close", t::isDone);
	}
}
