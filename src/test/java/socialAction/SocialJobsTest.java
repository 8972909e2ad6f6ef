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
import gameEngine.WorldMap2;
import island.ActionSprite;
import island.BuildingPlacer;
import island.BuildingStatusSprite;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.FutureTask;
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
 * Social jobs (I1-I11): the player card (page 43: 3 add/remove, 6 visit), the friend panel (menus 19/20, WorldMap2's
 * handleMenu 37+ rows, 46/47 find), the player search (page 1006), a visit to a friend's island with help and steal on
 * its buildings, and the platform-friend actions, against the stand-in server with a second account as the friend.
 */
public class SocialJobsTest extends GameFixture {
	static final int CARD = 43, SEARCH = 1006, DROPDOWN = 39, TEXT = 3;
	static String player;
	static Other friend;

	@Before
	public void onHomeIsland() throws Exception {
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
			friend = new Other("s");
		}
		await("the home island", GameFixture::inScene);
		clearMessages();
	}

	@Test
	public void cardAddsAFriendOnce() throws Exception { // I5, I6
		unfriend();
		FutureTask<?> t = startOnGameThread(() -> GameDialogs.showFriendInfo(friend.uid, true));
		await("the card", () -> onPage(CARD));
		tapArea(3);
		awaitMessage("成功添加" + friend.name + "为好友");
		assertTrue(MailJobsTest.stored(me().getUid(), "friends").containsKey(friend.uid));
		clearMessages();
		tapArea(3);
		awaitMessage("已在好友列表");
		close(t);
		t = startOnGameThread(() -> GameDialogs.showFriendInfo("nobody", true));
		awaitMessage("查询失败，请重试");
		await("the failed query", t::isDone);
		assertFalse((Boolean) t.get());
	}

	@Test
	public void friendListRefreshesAndRemovesAFriend() throws Exception { // I1, I7
		befriend();
		((JSONObject) server.stored(friend.uid, null)).put("level", 7);
		onGameThread(() -> {
			GameDialogs.handleMenuAction(GameMain.getCanvas(), GameMain.currentScene.uiLayer, 19);
			return null;
		});
		assertEquals(0, WorldMap2.friendListType);
		assertEquals(7, friendEntry().getLevel());
		closeFriendPanel();
		int row = indexOf(friendEntry());
		FutureTask<?> t = startOnGameThread(() -> GameMain.currentScene.handleMenu(37 + row));
		await("the friend's card", () -> onPage(CARD));
		tapArea(3); // 删除
		await("the card to close", t::isDone);
		assertEquals(null, friendEntry());
		assertFalse(MailJobsTest.stored(me().getUid(), "friends").containsKey(friend.uid));
	}

	@Test
	public void friendPanelSearchFindAndBackTakeTheirOwnTaps() throws Exception { // I1, I3 from the HUD
		await("the island's data", () -> GameMain.currentScene.sceneDirty); // the list opens only then
		tapHud(7); // the friends group
		tapHud(19);
		await("the friend panel", () -> WorldMap2.menuState == 3);
		idle(300); // drawn out
		for (HotArea a : GameMain.currentScene.uiLayer.areas) { // the menu is gone while the panel is out
			assertTrue(a == null || a.id != 14 && a.id != 15 && a.id != 33);
		}
		saveFrame(new java.io.File("target/friend-panel.png"));
		tapHud(46); // the search box
		type(me().getName());
		clearMessages();
		tapHud(47); // find
		awaitMessage("不能搜索自己");
		tapHud(44); // back
		await("the menu back", () -> WorldMap2.menuState == 0);
	}

	@Test
	public void findByNameSearchesOthersWhenNoFriendHasIt() throws Exception { // I3
		befriend();
		find(me().getName());
		awaitMessage("不能搜索自己");
		find("");
		awaitMessage("输入搜索的名字");
		WorldMap2.friendListOffset = 5;
		find(friend.name);
		await("the friend found", () -> WorldMap2.friendListOffset == indexOf(friendEntry()));
		unfriend();
		FutureTask<?> t = startOnGameThread(() -> {
			WorldMap2.searchName = friend.name;
			return GameMain.currentScene.handleMenu(47);
		});
		tapAreaOn(TEXT, 2); // 搜索
		await("the search panel", () -> onPage(SEARCH));
		await("the player found", () -> found(friend.uid));
		close(t);
	}

	@Test
	public void searchFindsPlayersByNameButNotOneself() throws Exception { // I4
		FutureTask<?> t = startOnGameThread(() -> {
			GameDialogs.drawCenteredText(GameMain.getCanvas(), null);
			return null;
		});
		await("the recommended players", () -> onPage(SEARCH) && found(friend.uid));
		tapArea(2);
		tapAreaOn(DROPDOWN, 2); // 昵称
		tapArea(1);
		tapAreaOn(SEARCH, 3);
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
		tapAreaOn(SEARCH, 0);
		await("the search panel to close", t::isDone);
	}

	@Test
	public void qqFriendsLoadThenListThePlatformFriends() throws Exception { // I2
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
	public void platformFriendIsAddedAndItsInfoRefreshed() throws Exception { // I11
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
	public void visitHelpsAnUpgradeAndStealsARipeCrop() throws Exception { // I8, I9, I10
		String upgrading = building("Building-1", 0, 2, 0), crop = building("Building-9", 1, 1, 700000);
		FutureTask<?> t = startOnGameThread(() -> GameDialogs.showFriendInfo(friend.uid, false));
		tapAreaOn(CARD, 6); // 拜访
		await("the friend's island", () -> GameMain.getInstance().viewState == 2 && GameMain.friendScene != null
				&& GameMain.friendScene.loopRunning && GameMain.friendScene.uiLayer != null
				&& page() == GameMain.friendScene.uiLayer);
		assertEquals(friend.uid, GameMain.currentUser.getUid());
		BuildingStatusSprite help = sprite(upgrading), steal = sprite(crop);
		int power = me().getActionPower();
		tapSprite(sprite(relic()), "建筑不在升级中");
		me().setActionPower(19);
		tapSprite(help, "行动力不足");
		me().setActionPower(power);
		long finish = help.building.getUpFinishTime();
		tapSprite(help, null);
		await("the help", () -> help.helpLimitReached && !help.speedUpDone);
		assertTrue(help.building.getUpFinishTime() < finish);
		assertTrue(Arrays.asList(help.building.getHelpers()).contains(me().getUid()));
		assertEquals(power - 20, me().getActionPower());
		tapSprite(help, "不能再协助了");

		long lastGet = steal.building.getLastGetTime();
		steal.building.setLastGetTime(GameMain.currentServerTime());
		tapSprite(steal, "还未成熟");
		steal.building.setLastGetTime(lastGet);
		int food = me().getCrop(), amount = steal.canUpgrade();
		tapSprite(steal, null);
		await("the steal", () -> steal.stealLimitReached && !steal.stealDone);
		assertEquals(food + amount, me().getCrop());
		assertTrue(Arrays.asList(steal.building.getStealers()).contains(me().getUid()));
		tapSprite(steal, "不能再偷了");

		tapArea(GameMain.friendScene.uiLayer, 44); // 返回, home
		await("the home island", GameFixture::inScene);
		await("the card to close", t::isDone);
	}

	// ------------------------------------------------------------------ helpers

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static Friend friendEntry() {
		return (Friend) me().friends.getItemByUID(friend.uid);
	}

	static int indexOf(Friend f) {
		for (int i = 0; i < me().friends.size(); i++) {
			if (me().friends.getItemAt(i) == f) {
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
		if (friendEntry() == null) {
			assertTrue(call(() -> AddFriendAction.doAddFriendAction(friend.uid)));
		}
	}

	static void unfriend() throws Exception {
		if (friendEntry() != null) {
			assertTrue(call(() -> RemoveFriendAction.doRemoveFriendAction(friend.uid)));
		}
	}

	/** Runs the friend panel's find button (47) for the name. */
	static void find(String name) throws Exception {
		clearMessages();
		onGameThread(() -> {
			WorldMap2.searchName = name;
			return GameMain.currentScene.handleMenu(47);
		});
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
			if (u.graphic instanceof BuildingPlacer && u.boundsO[0] == group && u.boundsO[1] == 0 && u.boundsO[3] <= 1) {
				local = u.boundsO[2];
				break;
			}
		}
		long now = System.currentTimeMillis();
		String uid = "fb" + group + now;
		MailJobsTest.stored(friend.uid, "playerBuildings").put(uid, new JSONObject().put("className", "PlayerBuilding")
				.put("uid", uid).put("itemId", itemId).put("islandId", island).put("local", local).put("level", 1)
				.put("status", status).put("upFinishTime", status == 2 ? now + 600000 : 0).put("lastGetTime", now - grownMs));
		return uid;
	}

	static String relic() {
		for (JSONObject b : MailJobsTest.stored(friend.uid, "playerBuildings").values()) {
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

	/** Taps the sprite (selected; its update runs its action on the game thread); expects the message if given. */
	static void tapSprite(ActionSprite sprite, String message) throws Exception {
		java.lang.reflect.Field state = ActionSprite.class.getDeclaredField("state");
		state.setAccessible(true);
		clearMessages();
		onGameThread(() -> {
			((HotArea) state.get(sprite)).selected = true;
			sprite.update();
			return null;
		});
		if (message != null) {
			awaitMessage(message);
		}
	}

	/** Closes the friend panel as its close button (44) does, once it has slid in. */
	static void closeFriendPanel() throws Exception {
		await("the friend panel", () -> WorldMap2.menuState == 3);
		onGameThread(() -> GameMain.currentScene.handleMenu(44));
		await("the friend panel to close", () -> WorldMap2.menuState == 0);
	}

	/** Taps the close button (0) until the panel's loop ends (a message shown may take the first tap). */
	static void close(FutureTask<?> t) throws Exception {
		for (int i = 0; i < 3 && !t.isDone(); i++) {
			tapArea(0);
			waitFor(t::isDone, 3000);
		}
		await("the panel to close", t::isDone);
	}
}
