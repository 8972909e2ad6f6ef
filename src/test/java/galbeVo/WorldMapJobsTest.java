package galbeVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.belranex.common.util.Sys;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.WorldMap2;
import gameEngine.WorldMapScene;
import island.ActionSprite;
import island.EmptyIslandSprite;
import island.IslandMarker;
import island.ResourcePlot;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.user.UserProfile;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import ui.GuidePage;
import ui.HotArea;

/**
 * World-map jobs from the home island's map button through the map's buttons and sprites, against the
 * stand-in server's areas and plots; then the map rules that refuse before anything is sent. Page ids are those of
 * GameDialogs.
 */
public class WorldMapJobsTest extends GameFixture {
	/**
	 * Page ids as GameDialogs numbers them, used with tapAreaOn, awaitPage and onPage.
	 */
	static final int DEPLOY = 19, ARMY = 18, PLOT = 2010, PROMPT = 2012, ISLAND = 2011, CARD = 43, INTRO = 1008;
	/**
	 * player is the account the tests play; other is a second account whose uid marks plots as
	 * another player's.
	 */
	static String player, other;
	/** Whether the test itself holds a map request open. */
	static boolean held;
	/**
	 * A shared counter for the uids of given items ("m") and heroes ("mh"), so each one is new
	 * within the run.
	 */
	static int heroes;

	@Before
	public void onTheMap() throws Exception {
		// Logs in anew when there is no player yet, when another account has logged in since, or
		// when view state is 0.
		if (player == null || !player.equals(account) || GameMain.getInstance().viewState == 0) {
			loginFresh();
			// This first login only supplies other's uid; the second login is the one played.
			other = me().getUid();
			idle(1100); // the nickname panel no longer counts as open
			player = loginFresh();
			// island level 4 reaches 3 tiles: a plot of the island's own area is in reach from any island slot
			java.lang.reflect.Field seen = WorldMap2.class.getDeclaredField("lastIslandLevel");
			seen.setAccessible(true);
			// Math.max keeps any higher level already seen. The stored and local profiles are
			// raised to 4 as well.
			seen.setInt(null, Math.max(seen.getInt(null), 4));
			stored(null).put("islandLevel", 4);
			me().setIslandLevel(4);
		}
		// View state 4 is the map: back out to its own loop from whatever an earlier test left
		// open.
		if (GameMain.getInstance().viewState == 4) {
			backOut(WorldMapJobsTest::onMap);
			// a map request posted as the last test ended went with that test's main looper: let the map ask again
			if (!waitFor(() -> !WorldMapScene.mapRequestPending, 5000)) {
				Map<?, ?> areas = field(map(), "requestedAreas");
				areas.values().removeIf(v -> !String.valueOf(v).contains("@")); // asked for, never received
				// Clears the flag by hand so the map asks for the dropped areas again.
				WorldMapScene.mapRequestPending = false;
			}
		}
		// Not on the map: open it from the home island, with openMap set so the map button is
		// allowed.
		if (GameMain.getInstance().viewState != 4) {
			await("the home island", WorldMapJobsTest::onIsland);
			Sys.openMap = true;
			hud(GameMain.currentScene.uiLayer, 3);
			awaitMap();
		}
		me().setActionPower(100);
		clearMessages();
	}

	/** Back to the home island, where the other classes' tests start. */
	@After
	public void home() throws Exception {
		if (GameMain.getInstance().viewState == 4) {
			backOut(WorldMapJobsTest::onMap);
			hud(map().uiLayer, 4);
			await("the home island", WorldMapJobsTest::onIsland);
		}
	}

	@Test
	public void mapButtonOpensTheLoadedMapOnlyWhenTheServerOpenedIt() throws Exception {
		// HUD button 4 on the map leads home; button 3 on the island opens the map.
		hud(map().uiLayer, 4); // home
		await("the home island", WorldMapJobsTest::onIsland);
		// With openMap false the button only shows a message and the map stays shut.
		Sys.openMap = false;
		hud(GameMain.currentScene.uiLayer, 3);
		awaitMessage("本功能尚未开放");
		Sys.openMap = true;
		hud(GameMain.currentScene.uiLayer, 3);
		awaitMap();
		assertNotNull(sprite(WorldMapJobsTest::mine));
		assertNotNull(sprite(s -> s instanceof ResourcePlot && ((ResourcePlot) s).resourceKey.startsWith("Resource-")));
		assertNotNull(sprite(s -> s instanceof EmptyIslandSprite));
	}

	@Test
	public void mapShowsTheAccountThatPlaysAfterALogin() throws Exception { // after another account logged in
		hud(map().uiLayer, 4); // home
		await("the home island", WorldMapJobsTest::onIsland);
		loginFresh(); // through the cover, as another account
		Sys.openMap = true;
		hud(GameMain.currentScene.uiLayer, 3);
		awaitMap();
		assertSame(me(), map().playerProfile); // what the top bar draws and the plots' refresh reads
		assertEquals(nickname, map().playerProfile.getName());
	}

	@Test
	public void mapResyncsTheAreasItHolds() throws Exception {
		String[] xy = me().getXY().split("-");
		// The area key rounds each tile coordinate down to a multiple of 6; for example "13-20"
		// gives "12-18".
		String area = Integer.parseInt(xy[0]) / 6 * 6 + "-" + Integer.parseInt(xy[1]) / 6 * 6;
		Map<?, ?> areas = field(map(), "requestedAreas");
		Map<String, Long> changed = field(server, "areaTimes");
		// A lastSyncTime of 0 makes a resync due. The wait ends once a new time is set and no map
		// request is out.
		field(map(), "lastSyncTime", 0L);
		await("the resync", () -> lastSync() > 0L && !WorldMapScene.mapRequestPending);
		// the area is held as the server last changed it
		await("the area as the server changed it", () -> (area + "@" + changed.getOrDefault(area, 0L)).equals(areas.get(area)));
	}

	@Test
	public void randomMoveAsksThenMovesAndCoolsDown() throws Exception {
		String xy = me().getXY();
		hud(map().uiLayer, 110);
		tapAreaOn(PROMPT, 1); // 是否将岛屿搬迁至大地图的随机位置？
		// The island moved, and the move's time was set within the last minute.
		await("the move and its time", () -> !me().getXY().equals(xy) && GameMain.currentServerTime() - me().getRandomIslandTime() < 60000L);
		awaitMap();
		String moved = me().getXY();
		hud(map().uiLayer, 110); // again within 24 hours: the wait is shown, nothing moves
		tapAreaOn(PROMPT, 1);
		await("the map", WorldMapJobsTest::onMap);
		assertEquals(moved, me().getXY());
	}

	@Test
	public void chosenMoveNeedsAScrollThenGoesToTheEmptySpot() throws Exception {
		EmptyIslandSprite spot = emptySpot();
		tapSprite(spot);
		// The first tap is refused for want of a scroll. give adds one ExpendItem-13, which the
		// move then uses up.
		awaitMessage("迁岛卷轴不足，无法完成此次迁岛");
		give("ExpendItem-13");
		tapSprite(spot);
		tapAreaOn(PROMPT, 1);
		await("the move", () -> me().getXY().equals(spot.targetX + "-" + spot.targetY));
		await("the scroll used", () -> GameMain.getInstance().islandData.getItemCount("ExpendItem-13") == 0);
	}

	@Test
	public void occupiesAnNpcPlotThenCollectsFromIt() throws Exception {
		ResourcePlot plot = openPlot();
		String at = plot.tileX + "-" + plot.tileY;
		// 30000 soldiers make the team that captures the NPC plot.
		team(30000);
		tapSprite(plot);
		tapAreaOn(PLOT, 1); // 占领
		tapAreaOn(DEPLOY, 5);
		awaitMessage("出征成功");
		close(ARMY);
		FightPVE f = fight(6);
		assertEquals(at, f.getResxy());

		f.setBegin(GameMain.currentServerTime() - 1000L); // it arrives and wins the plot
		sortFights();
		await("the plot", () -> plots().contains(at));
		await("the map's plot", () -> owned(at) != null);
		ResourcePlot mine = owned(at);
		// With lastUpdate set to now nothing has grown, so the collect is refused.
		mine.lastUpdate = GameMain.currentServerTime();
		tapSprite(mine);
		tapAreaOn(PLOT, 1); // 收取 with nothing grown
		awaitMessage("未产出资源,无法采集");
		// 49 is one below the 50 action power a collect needs.
		me().setActionPower(49);
		tapArea(1);
		awaitMessage("行动力不足,采集资源需要50点行动力");
		me().setActionPower(100);
		// Two hours of growth, matched on the server's resOutTime. The collect must cost 50 action
		// power (100 to 50) and raise the sum of the four resources.
		mine.lastUpdate = GameMain.currentServerTime() - 3600000L * 2;
		plotOnServer(at).put("resOutTime", mine.lastUpdate);
		int wood = me().getWood(), mineOre = me().getMine(), crop = me().getCrop(), gold = me().getGold();
		tapArea(1);
		await("the collect", () -> me().getActionPower() == 50);
		assertTrue(me().getWood() + me().getMine() + me().getCrop() + me().getGold() > wood + mineOre + crop + gold);
	}

	@Test
	public void attacksAPlayersPlotUnlessItIsProtected() throws Exception {
		ResourcePlot plot = openPlot();
		plot.ownerUid = other; // as the map shows another player's plot
		plot.ownerName = "对手";
		// Protection runs for an hour from now, so the attack is refused. An endTime of 0 lifts
		// it.
		plot.endTime = GameMain.currentServerTime() + 3600000L;
		team(500);
		tapSprite(plot);
		tapAreaOn(PLOT, 1);
		awaitMessage("对方资源点处于免战状态，不能发起战斗");
		plot.endTime = 0;
		tapArea(1); // 攻打
		tapAreaOn(DEPLOY, 5);
		awaitMessage("出征成功");
		close(ARMY);
		FightPVP f = null;
		// Keeps the last fight of type 6 in list order.
		for (int i = 0; i < me().fightPVPs.size(); i++) {
			FightPVP p = (FightPVP) me().fightPVPs.getItemAt(i);
			if (p.getTypeId() == 6) {
				f = p;
			}
		}
		assertNotNull(f);
		assertEquals(other, f.getTargetUserId());
		String at = plot.tileX + "-" + plot.tileY;
		assertEquals(at, f.getResxy());
		FightPVP attack = f; // called back, so no resource fight stays under way
		assertTrue(call(() -> battleaction.FightCancelAction.doFightCancelAction(attack.getUid(), true)));
		assertEquals(null, me().fightPVPs.getItemByUID(attack.getUid()));
	}

	@Test
	public void tappedIslandOffersTheCardTheTerritoryAndAVisit() throws Exception {
		IslandMarker mine = (IslandMarker) sprite(WorldMapJobsTest::mine);
		tapSprite(mine);
		tapAreaOn(ISLAND, 3); // 势力范围
		// The same button toggles the territory: the second tap clears selectedNode.
		await("the territory", () -> map().selectedNode == mine.owner);
		tapArea(3);
		await("the territory cleared", () -> map().selectedNode == null);
		tapArea(2); // the player card
		awaitPage(CARD, null);
		tapArea(0);
		await("the map", WorldMapJobsTest::onMap);
		tapSprite(mine);
		tapAreaOn(ISLAND, 4); // visit: the own island is the home island
		await("the home island", WorldMapJobsTest::onIsland);
	}

	@Test
	public void plotStatesGiveTheirOwnAnswers() throws Exception {
		ResourcePlot plot = openPlot();
		plot.startTime = GameMain.currentServerTime() + 600000L; // a fight over it is under way
		tapSprite(plot);
		tapAreaOn(PLOT, 1);
		awaitMessage("资源点正在争夺中，请等待战斗结束再发起占领。");
		plot.ownerUid = other;
		plot.ownerName = "对手";
		GameDialogs.message = null; // the same words again
		clearMessages();
		tapArea(1);
		awaitMessage("资源点正在争夺中，请等待战斗结束再发起占领。");
		tapArea(0);
		await("the map", WorldMapJobsTest::onMap);
		// Puts the plot back to NPC-held so later taps treat it as open.
		plot.ownerUid = "";
		plot.ownerName = "";
		plot.startTime = 0;
	}

	@Test
	public void movesRefusedWhileTheMapLoadsOrTurnedDown() throws Exception {
		EmptyIslandSprite spot = emptySpot();
		String xy = me().getXY();
		// held tells tapSprite and hud not to wait on the request the test holds open. The finally
		// clears both even when an assertion fails.
		WorldMapScene.mapRequestPending = held = true;
		try {
			tapSprite(spot);
			awaitMessage("请加载地图数据完毕后再使用迁岛功能");
			hud(map().uiLayer, 110);
			awaitMessage("请加载地图数据结束再使用本功能");
		} finally {
			WorldMapScene.mapRequestPending = held = false;
		}
		hud(map().uiLayer, 110); // the random move asked for (or its wait shown) and turned down: nothing moves
		tapAreaOn(PROMPT, 0);
		await("the map", WorldMapJobsTest::onMap);
		assertEquals(xy, me().getXY());
	}

	// ------------------------------------------------------------------ the map as the player sees it

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static WorldMapScene map() {
		return GameMain.menuScene;
	}

	static JSONObject stored(String coll) {
		return (JSONObject) server.stored(me().getUid(), coll);
	}

	/** Whether the map runs with the areas around the island loaded (an empty island shows once an area is in). */
	static boolean mapLoaded() {
		return GameMain.getInstance().viewState == 4 && map() != null && map().loopRunning && !WorldMapScene.mapRequestPending
				&& sprite(WorldMapJobsTest::mine) != null;
	}

	/** Whether the sprite is the player's island where the profile places it. */
	static boolean mine(ActionSprite s) {
		return s instanceof IslandMarker && ((IslandMarker) s).ownerUid.equals(me().getUid())
				&& me().getXY().equals(((IslandMarker) s).tileX + "-" + ((IslandMarker) s).tileY);
	}

	/** Waits for the loaded map, closing the map's intro texts of a first visit (page 1008, area 0). */
	static void awaitMap() throws Exception {
		// Either the map or an intro page may show first. Intro pages are closed one at a time
		// until the loaded map shows.
		await("the loaded map", () -> mapLoaded() && onMap() || onPage(INTRO));
		while (!(mapLoaded() && onMap())) {
			if (onPage(INTRO)) {
				GuidePage intro = page();
				tapArea(0);
				// Waiting for a different page keeps one intro from being tapped twice.
				await("the next intro or the map", () -> page() != intro);
			}
			await("the loaded map", () -> mapLoaded() && onMap() || onPage(INTRO));
		}
	}

	/** Whether only the map's own loop reads the taps for a while (no panel open over it). */
	static boolean onMap() {
		try {
			// Checks for 300 ms, idling 5 ms between checks, so a panel that opens during that
			// time makes this false.
			for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; idle(5)) {
				GuidePage p = page();
				if (map() == null || p != map().uiLayer && p != map().sceneLayer) {
					return false;
				}
			}
			return true;
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether only the home island's loop reads the taps for a while. */
	static boolean onIsland() {
		try {
			for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; idle(5)) {
				GuidePage p = page();
				// View state 1 is the home island.
				if (!inScene() || GameMain.getInstance().viewState != 1 || p != GameMain.currentScene.uiLayer && p != GameMain.currentScene.sceneLayer) {
					return false;
				}
			}
			return true;
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The first live sprite of the map that matches. */
	static ActionSprite sprite(Predicate<ActionSprite> match) {
		WorldMap2 m = map();
		// The scan is bounded by unitCount, and only active units with a graphic count.
		for (int i = 0; m != null && i < m.unitCount; i++) {
			MapSprite u = m.units[i];
			if (u != null && u.active2 && u.graphic != null && match.test(u.graphic)) {
				return u.graphic;
			}
		}
		return null;
	}

	/** The empty island nearest the middle of the screen, once the map shows the empty islands (HUD 111 shows them). */
	static EmptyIslandSprite emptySpot() throws Exception {
		if (!WorldMapScene.resourceBlink) {
			hud(map().uiLayer, 111);
			await("the empty islands shown", () -> WorldMapScene.resourceBlink);
		}
		ActionSprite near = null;
		for (int i = 0; i < map().unitCount; i++) {
			MapSprite u = map().units[i];
			// Keeps the empty island closest to the screen middle by fromMiddle.
			if (u != null && u.active2 && u.graphic instanceof EmptyIslandSprite && (near == null || fromMiddle(u) < fromMiddle(near.owner))) {
				near = u.graphic;
			}
		}
		return (EmptyIslandSprite) near;
	}

	static int fromMiddle(MapSprite u) {
		// The screen middle is taken as (400, 240). A unit at view offset (450, 200) scores 50 +
		// 40 = 90.
		return Math.abs(u.posX - map().viewX - 400) + Math.abs(u.posY - map().viewY - 240);
	}

	/** An NPC-held plot within the island's reach, once the map shows one. */
	static ResourcePlot openPlot() throws Exception {
		// An empty ownerUid marks an NPC-held plot.
		Predicate<ActionSprite> open = s -> s instanceof ResourcePlot && ((ResourcePlot) s).ownerUid.isEmpty()
				&& ((ResourcePlot) s).isInRange();
		await("an NPC-held plot in reach", () -> sprite(open) != null);
		return (ResourcePlot) sprite(open);
	}

	/** The player's plots ("x-y"), as the profile lists them. */
	static java.util.List<String> plots() {
		// A null resXY gives an empty list.
		return java.util.Arrays.asList(me().getResXY() == null ? new String[0] : me().getResXY());
	}

	static ResourcePlot owned(String at) {
		return (ResourcePlot) sprite(s -> s instanceof ResourcePlot && ((ResourcePlot) s).ownerUid.equals(me().getUid())
				&& at.equals(((ResourcePlot) s).tileX + "-" + ((ResourcePlot) s).tileY));
	}

	/**
	 * A tap on a map sprite where the map draws it (tapWhereDrawn), once the player has dragged the map so that the sprite
	 * shows in the middle of the screen, clear of the HUD's bars and radar.
	 */
	static void tapSprite(ActionSprite s) throws Exception {
		// viewX and viewY start at -1, so the first pass never counts as a stalled view.
		for (int drags = 0, viewX = -1, viewY = -1;; drags++) {
			if (!held) {
				await("the map's requests", () -> !WorldMapScene.mapRequestPending);
			}
			// a resync or a newly loaded area may have drawn the area anew: the live sprite at the same place takes the tap
			ActionSprite live = sprite(o -> o.getClass() == s.getClass() && o.owner.posX == s.owner.posX && o.owner.posY == s.owner.posY);
			MapSprite u = (live != null ? live : s).owner;
			int x = toScreen(map().sceneLayer, "X", (u.shape.left + u.shape.right) / 2);
			int y = toScreen(map().sceneLayer, "Y", (u.shape.top + u.shape.bottom) / 2);
			// in the middle, or as near as the map's edge lets it come
			if (Math.abs(x - 400) <= 200 && Math.abs(y - 240) <= 100 || map().viewX == viewX && map().viewY == viewY || drags == 40) {
				// a frame has drawn it since it came (an area drawn anew): the map hit-tests what it drew last
				await("the sprite drawn", () -> java.util.Arrays.asList(map().drawOrderUnits).contains(u));
				tapWhereDrawn(u.graphic);
				return;
			}
			viewX = map().viewX;
			viewY = map().viewY;
			// Each drag moves the view toward the sprite by at most 300 across and 150 down,
			// centred on the middle. A sprite at x=900 gives dx=-300 and a drag from 550 to 250.
			int dx = Math.max(-300, Math.min(300, 400 - x)), dy = Math.max(-150, Math.min(150, 240 - y));
			assertFalse("a drag of the map takes no tap", drag(400 - dx / 2, 240 - dy / 2, 400 + dx - dx / 2, 240 + dy - dy / 2));
		}
	}

	/** Taps a button of a scene's HUD (on the map: once no map request is under way, unless the test holds one). */
	static void hud(GuidePage hud, int id) throws Exception {
		if (map() != null && hud == map().uiLayer && !held) {
			await("the map's requests", () -> !WorldMapScene.mapRequestPending);
		}
		tapWhenShown(hud, id);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = findField(o.getClass(), name);
		return (T) f.get(o);
	}

	static void field(Object o, String name, Object value) throws Exception {
		findField(o.getClass(), name).set(o, value);
	}

	static java.lang.reflect.Field findField(Class<?> c, String name) throws NoSuchFieldException {
		// getDeclaredField sees only one class, so the superclasses are searched in turn.
		for (; c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// the superclass may hold it
			}
		}
		throw new NoSuchFieldException(name);
	}

	static long lastSync() {
		try {
			return field(map(), "lastSyncTime");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}


	/** An item given on the server and loaded as the bag reload loads it. */
	@SuppressWarnings("unchecked")
	static void give(String itemId) throws Exception {
		((Map<String, JSONObject>) server.stored(me().getUid(), "playerItems")).put("m" + ++heroes,
				new JSONObject().put("className", "PlayerItem").put("uid", "m" + heroes).put("itemId", itemId).put("number", 1));
		assertTrue(call(() -> new gameEngine.ItemsLoader(new com.dorrano.items.owned.ItemsCollection[] { me().playerItems })
				.load("物品信息加载中")));
	}

	/** A new idle hero with these soldiers, stored and loaded, made the last war team. */
	@SuppressWarnings("unchecked")
	static void team(int soldiers) throws Exception {
		String uid = "mh" + ++heroes;
		((Map<String, JSONObject>) server.stored(me().getUid(), "playerHeros")).put(uid, new JSONObject()
				.put("className", "PlayerHero").put("uid", uid).put("itemId", "Hero-1").put("name", "将" + heroes)
				.put("level", 1).put("health", 100).put("status", 2).put("soldierNum", soldiers).put("equips", new JSONArray()));
		assertTrue(call(() -> new gameEngine.ItemsLoader(new com.dorrano.items.owned.ItemsCollection[] { me().playerHeros })
				.load("英雄信息加载中")));
		// Sets this hero alone as the last war heroes.
		me().setLastWarHeros(new String[] { uid });
	}

	/** The player's latest PVE fight of this type. */
	static FightPVE fight(int typeId) {
		FightPVE f = null;
		for (int i = 0; i < me().fightPVEs.size(); i++) {
			FightPVE p = (FightPVE) me().fightPVEs.getItemAt(i);
			// Later matches overwrite earlier ones, so the last fight of the type in list order
			// wins.
			f = p.getTypeId() == typeId ? p : f;
		}
		assertNotNull(f);
		return f;
	}

	static void sortFights() throws Exception {
		// WorldMap2.sortFights runs on the game thread, not the test thread.
		onGameThread(() -> {
			WorldMap2.sortFights();
			return null;
		});
	}

	/** The server's plot at the tile, as the area replies carry it. */
	static JSONObject plotOnServer(String at) throws Exception {
		return ((Map<String, JSONObject>) field(server, "plots")).get(at);
	}
}
