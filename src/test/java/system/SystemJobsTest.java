package system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.core.SoundPlayer;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.Sys;
import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import gameEngine.Notice;
import gameEngine.WorldMap2;
import java.util.Map;
import java.util.concurrent.FutureTask;
import mailaction.MailJobsTest;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import socialAction.SocialJobsTest;
import ui.GuidePage;
import ui.HotArea;

/**
 * Rewards, announcements and the background sync from the home island's HUD (62 gift, 63 online reward, 26
 * daily prize, 68 announcement), its sprites (quiz, redeem code), a friend's island and the scene's timers, against
 * the stand-in server. The redeem-code exchange is unreachable as the code stands (isActivityJoin is false).
 */
public class SystemJobsTest extends GameFixture {
	static final int PRIZE = 48, DAILY = 1008, CODE = 1011, NOTICE = 46, LEVEL_UP = 1010, QUIZ = 1007;
	static String player;
	static GuidePage lastText;

	@Before
	public void onHomeIsland() throws Exception {
		// Logs in again only when the account changed or the scene is gone; otherwise every test
		// reuses the one session, so each test must leave the player in the state it found.
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
		}
		backOut(GameFixture::onHud); // a panel a failed test left open
		// Every reward test starts with an empty bag, so a full bag only happens where a test sets
		// one up.
		fillBag(0);
		clearMessages();
	}

	@Test
	public void signInGiftGivesABoxUnlessTheBagIsFull() throws Exception {
		// A full bag refuses the gift, and the claim count must stay 0 until a retry with room.
		fillBag(GameConfig.BAG_CAPACITY);
		hud(62);
		awaitMessage("背包已满，无法盛放奖励物品，请先清理背包");
		assertEquals(0, me().getLoginPrizeTimes());
		fillBag(0);
		hud(62);
		await("the gift", () -> arh().getItemCount("Box-34") == 1);
		assertEquals(1, me().getLoginPrizeTimes());
	}

	@Test
	public void onlineTimeRewardAfterFiveMinutes() throws Exception {
		// The first tap must find the reward not yet due. A session older than four minutes is too
		// close to the five-minute mark, so a new login resets the online clock.
		if (System.currentTimeMillis() - GameMain.playerState.startTime > 4 * 60000) {
			player = loginFresh(); // online for too long already
			fillBag(0);
		}
		hud(63);
		awaitMessage("尚未达到领取奖励的在线时长");
		// Moving the start six minutes back puts the elapsed time past five minutes without
		// waiting.
		GameMain.playerState.startTime -= 6 * 60000; // the clock the prizes read is System.currentTimeMillis
		await("the five-minute reward", () -> GameMain.playerState.getPendingCount() == 1);
		idle(500);
		saveFrame(new java.io.File("target/online-reward.png")); // the entry with its count
		hud(63);
		tapAreaOn(PRIZE, 1);
		await("the reward", () -> GameMain.playerState.received[0]);
		await("the dialog to close", () -> !onPage(PRIZE));
		assertEquals(1, arh().getItemCount("ExpendItem-1")); // Box-36's drop list
		assertEquals(1, arh().getItemCount("ExpendItem-8"));
		// This checks the server's stored bag as well as the client's copy.
		assertTrue(stored("playerItems").values().stream().anyMatch(i -> i.optString("itemId").equals("ExpendItem-8")));
	}

	@Test
	public void dailyPrizeOncePerDay() throws Exception {
		hud(26); // the daily prize's button
		// This is capped at 20 taps so a stuck dialog fails the await below instead of looping
		// forever. It stops as soon as a claim time is set.
		for (int i = 0; i < 20 && me().getDailyPrizeTime() == 0; i++) {
			tapAreaOn(DAILY, 2); // read on to the end, then claim
		}
		await("the daily prize", () -> me().getDailyPrizeTime() > 0);
		long claimed = me().getDailyPrizeTime();
		for (int i = 0; i < 10; i++) {
			tapAreaOn(DAILY, 2); // the same day: another question, no second claim
		}
		// An unchanged claim time shows the repeated taps made no second claim that day.
		assertEquals(claimed, me().getDailyPrizeTime());
		tapAreaOn(DAILY, 0);
		await("the dialog to close", GameFixture::onHud);
	}

	@Test
	public void quizRoundOfFiveRightAnswersThenOncePerDay() throws Exception {
		// A question time of 0 lets today's round run.
		me().setQuestionTime(0L);
		FutureTask<?> t = quiz();
		tapAreaOn(QUIZ, 2); // 开始
		// The private static questions array is read by name to pick the right answers, so
		// renaming that field breaks this test.
		java.lang.reflect.Field asked = GameDialogs.class.getDeclaredField("questions");
		asked.setAccessible(true);
		for (int i = 0; i < 5; i++) {
			Question q = ((Question[]) asked.get(null))[i];
			// Answer areas start at id 3, so answer index 0 is area 3.
			tapAreaOn(QUIZ, 3 + q.getAnswer());
			tapArea(2); // the next question
		}
		fillBag(GameConfig.BAG_CAPACITY);
		tapAreaOn(QUIZ, 2); // five right, but no room for the prize
		awaitMessage("背包已满，无法盛放奖励物品，请先清理背包");
		fillBag(0);
		tapAreaOn(QUIZ, 2); // the result page again: the prize
		await("the quiz to close", t::isDone);
		// A day difference of 0 means the round was recorded as taken today.
		assertEquals(0, DateUtil.dayDiff(GameMain.currentServerTime(), me().getQuestionTime()));
		t = quiz();
		awaitMessage("每天一次");
		await("the quiz to close", t::isDone);
	}

	@Test
	public void activityPrizeOnAnIslandOnceTheActivityReachesTheLevel() throws Exception {
		SocialJobsTest.visit(new MailJobsTest.Other("v"));
		JSONObject profile = (JSONObject) server.stored(me().getUid(), null);
		// The server holds 20, the number Activity-0 needs. The client first gets 19 so that the
		// claim is refused locally.
		profile.put("activeLevel", 0).put("activeNum", 20); // Activity-0's number
		me().setActiveLevel(0);
		me().setActiveNum(19);
		tapArea(GameMain.friendScene.uiLayer, 61);
		awaitMessage("活跃度不足");
		me().setActiveNum(20);
		fillBag(GameConfig.BAG_CAPACITY);
		tapArea(GameMain.friendScene.uiLayer, 61);
		awaitMessage("背包已满，无法盛放奖励物品，请先清理背包");
		fillBag(0);
		tapArea(GameMain.friendScene.uiLayer, 61);
		await("the next activity level", () -> me().getActiveLevel() == 1);
		SocialJobsTest.backHome();
	}

	@Test
	public void betaCodeAtLevelTenAndIslandTwo() throws Exception {
		FutureTask<?> t = redeemSprite();
		readToTheEnd(); // below the levels: only the notice
		await("the sprite to finish", t::isDone);
		// A state of 0 means no code was handed out below the levels.
		assertEquals(0, arh().getActivityState());
		me().setLevel(10);
		me().setIslandLevel(2);
		try {
			tapAreaOn(LEVEL_UP, 0); // the island's level-up popup
			GuidePage island = page();
			awaitPage(LEVEL_UP, island);
			tapArea(0); // the lord's
			await("the home island", () -> page() != island && !onPage(LEVEL_UP));
			t = redeemSprite();
			readToTheEnd(); // 领取
			await("the code", () -> arh().getActivityState() == 1);
			readToTheEnd(); // the code shown
			await("the sprite to finish", t::isDone);
		} finally {
			me().setLevel(1);
			me().setIslandLevel(1);
		}
		assertTrue(GameMain.lastTipText.matches("\\d{6}"));
	}

	@Test
	public void worldAnnouncementTakesAHornAndHoldsTheChannel() throws Exception {
		announcements();
		tapArea(1);
		awaitMessage("请编辑公告");
		tapArea(2);
		type("海岛开张");
		tapArea(1);
		awaitMessage("没有喇叭，不能发送公告");
		// The horn goes into the server's bag, and the reload makes the client see it.
		stored("playerItems").put("horn", item("horn", "ExpendItem-11"));
		reload();
		tapArea(1);
		await("the announcement to close", GameFixture::onHud);
		await("the announcement", () -> hasNotice("[" + me().getName() + "]海岛开张"));
		// Sending the announcement uses up the only horn.
		assertEquals(0, arh().getItemCount("ExpendItem-11"));
		announcements();
		tapArea(2);
		type("再来一条");
		tapArea(1);
		awaitMessage("频道被占用，请2分钟后再做尝试。");
		tapArea(0);
		await("the announcement to close", GameFixture::onHud);
	}

	@Test
	public void backgroundSyncSetsSysTimeAndHeartbeat() throws Exception {
		assertEquals("Box-36", Sys.loginTimePrize5); // SyncActivity at scene start wrote Sys
		assertTrue(Sys.openMap);
		// This puts the client an hour off, so only a real sync can bring the offset back within a
		// minute.
		GameMain.serverTimeOffset = -3600000L;
		assertTrue(onGameThread(() -> SyncTimeAction.updateSystemTime()));
		await("the time sync", () -> Math.abs(GameMain.serverTimeOffset) < 60000);
		// From 0, a value more than 13 minutes ahead can only come from a new heartbeat.
		HeartbeatAction.beatTime = 0;
		await("the heartbeat", () -> HeartbeatAction.beatTime > GameMain.currentServerTime() + 13 * 60000);
	}

	@Test
	public void aSecondDeviceSendsThisOneBackToLogin() throws Exception { // MAC check
		GameMain.currentScene.loopStartTime -= 31000; // the scene ran long enough for the check
		routine(); // this device's MAC: nothing happens
		idle(300);
		assertTrue(inScene());
		((JSONObject) server.stored(me().getUid(), null)).put("mac", "another-device"); // the second device's SyncMac
		routine();
		awaitMessage("帐号异地登录");
		await("the login screen", () -> GameMain.getInstance().viewState == 0);
	}

	@Test
	public void musicToggleAndMenuLabels() throws Exception {
		boolean music = SoundPlayer.musicEnabled;
		hud(33);
		await("the music toggle", () -> SoundPlayer.musicEnabled != music);
		hud(33);
		await("the music toggle back", () -> SoundPlayer.musicEnabled == music);
		assertNotEquals("金", gameEngine.BaseScreen.getLevelName(15)); // the menu labels name their buttons
	}

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static ActionResultHandler arh() {
		return ActionResultHandler.getInstance();
	}

	@SuppressWarnings("unchecked")
	static Map<String, JSONObject> stored(String coll) {
		return (Map<String, JSONObject>) server.stored(me().getUid(), coll);
	}

	static JSONObject item(String uid, String itemId) throws Exception {
		return new JSONObject().put("className", "PlayerItem").put("uid", uid).put("itemId", itemId).put("number", 1);
	}

	/** Leaves n single items in the bag (on the server, loaded as the bag reload loads it). */
	static void fillBag(int n) throws Exception {
		// Each item is one Equipment-1 with number 1 under its own uid (b0, b1, …), so n items
		// fill n slots.
		stored("playerItems").clear();
		for (int i = 0; i < n; i++) {
			stored("playerItems").put("b" + i, item("b" + i, "Equipment-1"));
		}
		// The client's bag changes only through the loader, so a server-side edit needs this
		// reload.
		reload();
	}

	static void reload() throws Exception {
		assertTrue(call(() -> new ItemsLoader(new com.dorrano.items.owned.ItemsCollection[] { me().playerItems })
				.load("物品信息加载中")));
	}

	static boolean hasNotice(String content) {
		for (Object n : ActionResultHandler.notices) {
			if (content.equals(((Notice) n).getContent())) {
				return true;
			}
		}
		return false;
	}

	/** Opens the world announcement by its HUD button (68). */
	static void announcements() throws Exception {
		hud(68);
		await("the announcement screen", () -> onPage(NOTICE));
	}

	/** Taps the daily quiz's sprite on the home island (building unit 5, mode 5) where it is drawn. */
	static FutureTask<?> quiz() throws Exception {
		return tapLowerUnit(5);
	}

	/** Taps the redeem-code sprite on the home island (building unit 6, mode 6) where it is drawn. */
	static FutureTask<?> redeemSprite() throws Exception {
		return tapLowerUnit(6);
	}

	/** Scrolls the map up, as the unit is drawn behind the HUD's menu bar at first, and taps the unit where it is drawn. */
	static FutureTask<?> tapLowerUnit(int unit) throws Exception {
		await("the home island", GameFixture::onHud);
		// The drag moves the map 220 px up, from y 330 to 110.
		drag(400, 330, 400, 110);
		return tapWhereDrawn(GameMain.currentScene.buildingUnits[unit].graphic);
	}

	/** Makes the scene's 60 s routine timer due and waits until it has sent RoutineAction. */
	static void routine() throws InterruptedException {
		// A check time of 0 makes the routine due. A positive value afterwards shows it ran again.
		WorldMap2.routineCheckTime = 0;
		await("the routine", () -> WorldMap2.routineCheckTime > 0 && WorldMap2.routineDone);
	}

	/** Reads a text dialog on to its last page and taps on once more. */
	static void readToTheEnd() throws Exception {
		// lastText holds the dialog read before, so a second call waits for a newer dialog rather
		// than acting on the old one still shown.
		awaitPage(CODE, lastText);
		GuidePage dialog = lastText = page();
		// This is capped at 20 taps. It stops once the dialog closes or is replaced.
		for (int i = 0; i < 20 && onPage(CODE) && page() == dialog; i++) {
			// Tapping before the dialog has been drawn a few times could miss areas not yet laid
			// out.
			await("the text drawn", () -> dialog.enterCount > 2);
			boolean more = false;
			for (HotArea a : dialog.areas) {
				more |= a != null && a.id == 2;
			}
			tapArea(more ? 2 : 0); // 继续 / 领取, or the close button of a closing notice
			idle(300); // the next page drawn
		}
	}

	/** Taps the home island's HUD button with this id (GameMain.currentScene.uiLayer), as a player does. */
	static void hud(int id) throws Exception {
		tapWhenShown(GameMain.currentScene.uiLayer, id);
	}
}
