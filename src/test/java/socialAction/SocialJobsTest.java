package socialAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrano.items.spec.AsObject;
import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.Ranking;
import gameEngine.WorldMap2;
import island.ActionSprite;
import island.BuildingPlacer;
import island.BuildingStatusSprite;
import java.util.Arrays;
import java.util.Map;
import mailaction.MailJobsTest;
import mailaction.MailJobsTest.Other;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import ui.HotArea;

/**
 * Social jobs by taps where their buttons and sprites are drawn: the friend panel (HUD group 7, then 19; its
 * rows 37+, 46 search box, 47 find, 44 back), the player card (page 43: 3 add/remove, 6 visit) from the rankings (HUD
 * 15, a row, 10 查看) or a friend's row, the player search (page 1006) that find opens for a name no friend has, a visit
 * to a friend's island with help and steal on its buildings, and the platform-friend actions, against the stand-in
 * server with a second account as the friend.
 */
public class SocialJobsTest extends GameFixture {
	static final int CARD = 43, SEARCH = 1006, DROPDOWN = 39, TEXT = 3, RANKS = 22;
	static String player;
	static Other friend;

	@Before
	public void onHomeIsland() throws Exception {
		// The friend account is made once per login and reused by the tests after it.
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
			friend = new Other("s");
		}
		await("the home island", GameFixture::inScene);
		// Menu state 3 is the friend panel being out, as openFriendPanel waits for.
		backOut(GameFixture::onHud); // a panel a failed test left open
		if (WorldMap2.menuState == 3) {
			closeFriendPanel();
		}
		clearMessages();
	}

	@Test
	public void cardFromTheRankingsAddsAFriendOnce() throws Exception {
		unfriend();
		((JSONObject) server.stored(friend.uid, null)).put("level", 99); // first in the level ranking
		ActionResultHandler.rankingMaps[0].clear(); // loaded anew
		tapHud(15);
		await("the rankings", () -> onPage(RANKS));
		Ranking[] first = (Ranking[]) ActionResultHandler.rankingMaps[0].get(0);
		assertEquals(friend.uid, first[0].getUserUid());
		tapArea(5); // the friend's row
		tapArea(10); // 查看
		await("the card", () -> onPage(CARD));
		tapArea(3);
		awaitMessage("成功添加" + friend.name + "为好友");
		assertTrue(MailJobsTest.stored(me().getUid(), "friends").containsKey(friend.uid));
		clearMessages();
		// A second add of the same player is refused with the already-in-list message.
		tapArea(3);
		awaitMessage("已在好友列表");
		tapArea(0);
		String uid = first[1].getUserUid();
		// Changed on the client only and set back after, so later rows still match the server.
		first[1].setUserUid("nobody"); // a player gone since the ranking was loaded
		// Area 6 is the second row, the one whose uid was changed.
		tapAreaOn(RANKS, 6);
		tapArea(10);
		awaitMessage("查询失败，请重试");
		first[1].setUserUid(uid);
		tapAreaOn(RANKS, 0);
		await("the rankings to close", GameFixture::onHud);
	}

	@Test
	public void friendListRefreshesAndRemovesAFriend() throws Exception {
		befriend();
		((JSONObject) server.stored(friend.uid, null)).put("level", 7);
		openFriendPanel();
		assertEquals(0, WorldMap2.friendListType);
		assertEquals(7, friendEntry().getLevel());
		tapFriendRow(friend);
		await("the friend's card", () -> onPage(CARD));
		tapArea(3); // 删除
		await("the card to close", GameFixture::onHud);
		assertEquals(null, friendEntry());
		assertFalse(MailJobsTest.stored(me().getUid(), "friends").containsKey(friend.uid));
		closeFriendPanel();
	}

	@Test
	public void friendPanelFindsAFriendByNameButNotOneself() throws Exception {
		befriend();
		openFriendPanel();
		idle(300); // drawn out
		// Areas 14, 15 and 33 must not be live while the panel is out.
		for (HotArea a : GameMain.currentScene.uiLayer.areas) { // the menu is gone while the panel is out
			assertTrue(a == null || a.id != 14 && a.id != 15 && a.id != 33);
		}
		saveFrame(new java.io.File("target/friend-panel.png"));
		find(me().getName());
		awaitMessage("不能搜索自己");
		find("");
		awaitMessage("输入搜索的名字");
		// Set away from the friend's place, so the find has to move the offset to it.
		WorldMap2.friendListOffset = 5;
		find(friend.name);
		await("the friend found", () -> WorldMap2.friendListOffset == indexOf(friend));
		closeFriendPanel();
	}

	@Test
	public void friendFoundPastTheFirstRowPagesBackToTheFirstPage() throws Exception {
		befriend();
		Other second = new Other("t");
		befriend(second);
		openFriendPanel();
		find(second.name);
		await("the friend found", () -> WorldMap2.friendListOffset == indexOf(second));
		// The second friend must be past the first row, so the page back has a page to go to.
		assertTrue(indexOf(second) > 0);
		tapHud(35); // the page before
		await("the first page", () -> WorldMap2.friendListOffset == 0);
		closeFriendPanel();
	}

	@Test
	public void searchFindsPlayersByNameButNotOneself() throws Exception { // from find for a name no friend has
		unfriend();
		openFriendPanel();
		// The friend was removed, so find falls through to offering the search of other players.
		find(friend.name);
		tapAreaOn(TEXT, 2); // 搜索其他玩家
		await("the player found by name", () -> onPage(SEARCH) && found(friend.uid));
		tapArea(2);
		tapAreaOn(DROPDOWN, 2); // 昵称
		tapArea(1);
		tapAreaOn(SEARCH, 19);
		type("");
		tapArea(3);
		awaitMessage("昵称不能为空");
		tapArea(19);
		type(me().getName());
		tapArea(3);
		awaitMessage("不能搜索自己");
		tapArea(19);
		type(friend.name);
		tapArea(3);
		await("the player found", () -> GameDialogs.searchResults.size() == 1 && found(friend.uid));
		tapArea(6); // the player's card
		await("the card", () -> onPage(CARD));
		tapArea(0);
		tapAreaOn(SEARCH, 2);
		tapAreaOn(DROPDOWN, 4); // 推荐: the list cleared
		tapArea(1);
		tapAreaOn(SEARCH, 3);
		await("the recommended players", () -> found(friend.uid));
		tapArea(0);
		await("the search panel to close", GameFixture::onHud);
		closeFriendPanel();
	}

	@Test
	public void qqFriendsLoadThenListThePlatformFriends() throws Exception {
		// Menu action 20 is run twice: the first loads the platform friends, the second lists them
		// (list type 2).
		onGameThread(() -> {
			GameDialogs.handleMenuAction(GameMain.getCanvas(), GameMain.currentScene.uiLayer, 20);
			return null;
		});
		awaitMessage("正在加载好友信息");
		await("the platform friends", () -> GameMain.currentScene.friendsLoaded);
		onGameThread(() -> {
			GameDialogs.handleMenuAction(GameMain.getCanvas(), GameMain.currentScene.uiLayer, 20);
			return null;
		});
		assertEquals(2, WorldMap2.friendListType);
		assertTrue(GameMain.currentScene.visitingFriend);
		closeFriendPanel();
	}

	@Test
	public void platformFriendIsAddedAndItsInfoRefreshed() throws Exception {
		// The friend first records its platform uid "qq" + uid, which the add then looks up.
		friend.act("QQUploadSessionAction", new JSONObject().put("platformUid", "qq" + friend.uid).put("platformSid", "s"));
		new QQAddPlatformFriendAction(new AsObject()).doQQAddPlatformFriendAction("qq" + friend.uid);
		await("the platform friend", () -> platformFriend() != null);
		assertEquals(friend.uid, platformFriend().getFriendId());
		((JSONObject) server.stored(friend.uid, null)).put("name", friend.name + "改");
		QQFlushPlatformUserInfoAction.doQQFlushPlatformUserInfoAction("qq" + friend.uid);
		await("the new nickname", () -> (friend.name + "改").equals(platformFriend().getNickName()));
		((JSONObject) server.stored(friend.uid, null)).put("name", friend.name);
	}

	@Test
	public void visitHelpsAnUpgradeAndStealsARipeCrop() throws Exception {
		// An upgrading building in group 0, and a crop in group 1 grown for 700000 ms, about 11.7
		// minutes.
		String upgrading = building("Building-1", 0, 2, 0), crop = building("Building-9", 1, 1, 700000);
		visit(friend);
		assertEquals(friend.uid, GameMain.currentUser.getUid());
		BuildingStatusSprite help = sprite(upgrading), steal = sprite(crop);
		int power = me().getActionPower();
		tapSprite(sprite(relic()), "建筑不在升级中");
		// 19 is one below the 20 a help costs, as the check on action power after the help shows.
		me().setActionPower(19);
		tapSprite(help, "行动力不足");
		me().setActionPower(power);
		long finish = help.building.getUpFinishTime();
		tapSprite(help, null);
		// The help is over once helpLimitReached is set and speedUpDone is clear.
		await("the help", () -> help.helpLimitReached && !help.speedUpDone);
		assertTrue(help.building.getUpFinishTime() < finish);
		assertTrue(Arrays.asList(help.building.getHelpers()).contains(me().getUid()));
		assertEquals(power - 20, me().getActionPower());
		tapSprite(help, "不能再协助了");

		long lastGet = steal.building.getLastGetTime();
		// A last harvest at the server's current time makes the crop unripe; set back right after.
		steal.building.setLastGetTime(GameMain.currentServerTime());
		tapSprite(steal, "还未成熟");
		steal.building.setLastGetTime(lastGet);
		// The value canUpgrade() returns is what the player's crop must grow by after the steal.
		int food = me().getCrop(), amount = steal.canUpgrade();
		tapSprite(steal, null);
		await("the steal", () -> steal.stealLimitReached && !steal.stealDone);
		assertEquals(food + amount, me().getCrop());
		assertTrue(Arrays.asList(steal.building.getStealers()).contains(me().getUid()));
		tapSprite(steal, "不能再偷了");
		backHome();
	}

	// ------------------------------------------------------------------ helpers

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static Friend friendEntry() {
		return (Friend) me().friends.getItemByUID(friend.uid);
	}

	/** The place of the account in the player's friend list, or -1. */
	static int indexOf(Other o) {
		for (int i = 0; i < me().friends.size(); i++) {
			if (((Friend) me().friends.getItemAt(i)).getFriendId().equals(o.uid)) {
				return i;
			}
		}
		return -1;
	}

	static PlatformFriend platformFriend() {
		for (int i = 0; i < me().platformFriends.size(); i++) {
			PlatformFriend f = (PlatformFriend) me().platformFriends.getItemAt(i);
			if (friend.uid.equals(f.getFriendId())) {
				return f;
			}
		}
		return null;
	}

	static void befriend() throws Exception {
		befriend(friend);
	}

	static void befriend(Other o) throws Exception {
		if (indexOf(o) < 0) {
			assertTrue(call(() -> AddFriendAction.doAddFriendAction(o.uid)));
		}
	}

	static void unfriend() throws Exception {
		if (friendEntry() != null) {
			assertTrue(call(() -> RemoveFriendAction.doRemoveFriendAction(friend.uid)));
		}
	}

	/** Opens the friend panel from the HUD as a player does: the friends group (7), then 好友 (19). */
	public static void openFriendPanel() throws Exception {
		// The friend list opens only once sceneDirty is set.
		await("the island's data", () -> GameMain.currentScene.sceneDirty); // the list opens only then
		tapHud(7);
		tapHud(19);
		await("the friend panel", () -> WorldMap2.menuState == 3);
	}

	/** Closes the friend panel by its back button (44). */
	public static void closeFriendPanel() throws Exception {
		await("the friend panel", () -> WorldMap2.menuState == 3); // slid in
		tapHud(44);
		await("the friend panel to close", () -> WorldMap2.menuState == 0);
	}

	/** Types the name into the open friend panel's search box (46) and taps find (47). */
	static void find(String name) throws Exception {
		tapHud(46);
		type(name);
		clearMessages();
		tapHud(47);
	}

	/** Taps the friend's portrait (row 37 + its place on the page) on the open friend panel. */
	static void tapFriendRow(Other o) throws Exception {
		// For example, index 6 with offset 5 taps area 38, the second row on the page.
		tapHud(37 + indexOf(o) - WorldMap2.friendListOffset);
	}

	/** Befriends the account, then visits its island as a player does: its row on the friend panel, then 拜访 on its card. */
	public static void visit(Other o) throws Exception {
		befriend(o);
		openFriendPanel();
		tapFriendRow(o);
		tapAreaOn(CARD, 6); // 拜访
		// The visit is complete only when viewState is 2, the friend scene is looping, and its UI
		// layer is the current page.
		await("the friend's island", () -> GameMain.getInstance().viewState == 2 && GameMain.friendScene != null
				&& GameMain.friendScene.loopRunning && GameMain.friendScene.uiLayer != null
				&& page() == GameMain.friendScene.uiLayer);
	}

	/** Goes home from the visited island by its 返回 (44) and closes the friend panel still out at home. */
	public static void backHome() throws Exception {
		tapArea(GameMain.friendScene.uiLayer, 44);
		await("the home island", () -> inScene() && onHud());
		if (WorldMap2.menuState == 3) {
			closeFriendPanel();
		}
	}

	static boolean found(String uid) {
		for (Object row : GameDialogs.searchResults.toArray()) {
			if (((String[]) row)[0].equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts a building of the spec on the friend's home island in the first home-island slot of the group (as the
	 * player's own scene lays the slots out), upgrading (status 2) or grown for the given time; returns its uid.
	 */
	static String building(String itemId, int group, int status, long grownMs) throws Exception {
		Map<String, JSONObject> islands = MailJobsTest.stored(friend.uid, "playerIslands");
		String island = islands.keySet().iterator().next();
		int local = -1;
		for (MapSprite u : GameMain.currentScene.defenseUnits) {
			// The first placer of the group with boundsO[1] == 0 and boundsO[3] <= 1; local stays
			// -1 if none matches.
			if (u.graphic instanceof BuildingPlacer && u.boundsO[0] == group && u.boundsO[1] == 0 && u.boundsO[3] <= 1) {
				local = u.boundsO[2];
				break;
			}
		}
		long now = System.currentTimeMillis();
		// "fb" + group + the time in ms; two calls for the same group in the same millisecond
		// would share a uid.
		String uid = "fb" + group + now;
		MailJobsTest.stored(friend.uid, "playerBuildings").put(uid, new JSONObject().put("className", "PlayerBuilding")
				.put("uid", uid).put("itemId", itemId).put("islandId", island).put("local", local).put("level", 1)
				.put("status", status).put("upFinishTime", status == 2 ? now + 600000 : 0).put("lastGetTime", now - grownMs));
		return uid;
	}

	static String relic() {
		for (JSONObject b : MailJobsTest.stored(friend.uid, "playerBuildings").values()) {
			// The first stored building at local -1 is taken as the relic.
			if (b.optLong("local") == -1) {
				return b.optString("uid");
			}
		}
		throw new AssertionError("no relic");
	}

	/** The friend scene's sprite of the building. */
	static BuildingStatusSprite sprite(String uid) {
		for (int i = 0; i < GameMain.friendScene.unitCount; i++) {
			MapSprite u = GameMain.friendScene.units[i];
			if (u != null && u.graphic instanceof BuildingStatusSprite
					&& ((BuildingStatusSprite) u.graphic).building.getUid().equals(uid)) {
				return (BuildingStatusSprite) u.graphic;
			}
		}
		throw new AssertionError("no sprite of " + uid);
	}

	/** Taps the sprite where the visited island draws it; expects the message if given. */
	static void tapSprite(ActionSprite sprite, String message) throws Exception {
		clearMessages();
		// Waits until the tap queued at the sprite's drawn place has run.
		await("the sprite's tap", tapWhereDrawn(sprite)::isDone);
		if (message != null) {
			awaitMessage(message);
		}
	}
}
