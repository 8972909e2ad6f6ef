package taskAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import island.PromptSprite;
import java.util.Map;
import java.util.concurrent.FutureTask;
import model.item.cn.x6game.business.task.PlayerTask;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * Tasks: the task list (menu 11, page 102: tabs 9-17 by type, rows 4-8, 1 act, 0 close), its speed-up
 * dialog (page 1002), the epic tasks (the dragon on the island, page 103/104), the tutorial step check and a new
 * account's story, against the stand-in server.
 */
public class TaskJobsTest extends GameFixture {
	static final int LIST = 102, SPEED = 1002, EPIC = 103, EPIC_TASK = 104;
	static String player;
	static int made;

	@Before
	public void onHomeIsland() throws Exception {
		// A new login happens only when the account changed or the scene is gone; the tests
		// otherwise share one session.
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
		}
		reload("playerTasks", true); // no tasks and an empty bag
		reload("playerItems", true);
		clearMessages();
	}

	@Test
	public void startsSpeedsUpAndClaimsALordTask() throws Exception {
		PlayerTask t = task("Task-2-1", 3);
		int power = me().getActionPower();
		long gold = me().getGold();
		FutureTask<?> list = tasks(t);
		tapArea(1);
		await("the start", () -> t.getStatus() == 1);
		// Starting a lord task costs 5 action power. The later refusal test sets 4, one short.
		assertEquals(power - 5, me().getActionPower());
		// compTime was set 600000 ms ahead, and the 10 s margin covers the time the taps take.
		assertTrue(GameMain.remainingMillis(t.getCompTime()) > 590000);
		tapArea(1); // running: the speed-up dialog
		tapAreaOn(SPEED, 1); // all of the time in coupons (3 for 10 minutes)
		awaitMessage("点券不足");
		// Exactly the 3 coupons the full speed-up costs, so 0 must be left.
		coupons(3);
		tapAreaOn(LIST, 1);
		tapAreaOn(SPEED, 1);
		await("the speed-up", () -> GameMain.remainingMillis(t.getCompTime()) <= 0);
		assertEquals(0, me().getCoupon());
		tapAreaOn(LIST, 1); // done: claimed
		await("the reward", () -> t.getStatus() == 3);
		assertEquals(gold + 100, me().getGold());
		assertEquals(1, arh().getItemCount("ExpendItem-4"));
		close(list);
	}

	@Test
	public void aLordTaskNeedsItsLevelActionPowerAndNoOtherRunning() throws Exception {
		PlayerTask t = task("Task-2-1", 3);
		FutureTask<?> list = tasks(t);
		int power = me().getActionPower();
		model.item.itemspec.cn.x6game.gamedesign.task.Task spec = (model.item.itemspec.cn.x6game.gamedesign.task.Task) t
				.getItemSpec();
		// One level above the player's makes the start refused. The finally puts the shared spec
		// back to 1 for later tests.
		spec.setNeedLevel(me().getLevel() + 1);
		try {
			tapArea(1);
			awaitMessage("等级不够");
		} finally {
			spec.setNeedLevel(1);
		}
		me().setActionPower(4);
		tapArea(1);
		awaitMessage("行动力不足");
		me().setActionPower(power);
		close(list);
		task("Task-2-1", 1);
		// The reload rebuilds the collection, so the task is taken again by uid instead of reusing
		// t.
		PlayerTask waiting = (PlayerTask) me().playerTasks.getItemByUID(t.getUid());
		list = tasks(waiting);
		tapArea(1);
		awaitMessage("只能同时进行一个君主任务");
		// A refused start leaves the status as it was.
		assertEquals(3, waiting.getStatus());
		close(list);
	}

	@Test
	public void aRewardNeedsRoomInTheBag() throws Exception {
		for (int i = 0; i < cn.belranex.common.event.GameConfig.BAG_CAPACITY; i++) {
			stored("playerItems").put("ki" + i, new JSONObject().put("className", "PlayerItem").put("uid", "ki" + i)
					.put("itemId", "Equipment-1").put("number", 1));
		}
		reload("playerItems", false);
		PlayerTask t = task("Task-1-1", 2);
		FutureTask<?> list = tasks(t);
		tapArea(1);
		awaitMessage("背包已满，无法盛放奖励物品，请先清理背包");
		// A refused claim leaves the task at status 2.
		assertEquals(2, t.getStatus());
		close(list);
	}

	@Test
	public void claimsAnEpicTaskFromTheDragon() throws Exception {
		PlayerTask t = task("Task-5-1", 2);
		tapUnit(PromptSprite.class); // the dragon on the home island
		tapAreaOn(EPIC, 2);
		tapAreaOn(EPIC_TASK, 2);
		await("the epic reward", () -> t.getStatus() == 3);
		assertEquals(1, arh().getItemCount("ExpendItem-1"));
		tapArea(3);
		tapAreaOn(EPIC, 0);
		await("the epic screen to close", GameFixture::onHud);
	}

	@Test
	public void aNewAccountsStoryRunsToItsEndAndTheServerRecordsIt() throws Exception {
		player = loginFresh(); // closes each narrator dialog of the island's script, as a player does
		assertEquals(2, storyRead);
		assertTrue(me().getIsHistoryGuidOver());
		assertTrue(((JSONObject) server.stored(me().getUid(), null)).optBoolean("isHistoryGuidOver"));
	}

	@Test
	public void aTutorialStepMetMakesItsTaskDone() throws Exception {
		PlayerTask t = task("Task-1-109", 1);
		GameMain.currentScene.guideTaskOne = true;
		java.lang.reflect.Method check = gameEngine.WorldMap2.class.getDeclaredMethod("checkTaskGuide");
		check.setAccessible(true);
		onGameThread(() -> check.invoke(GameMain.currentScene));
		await("the step check", () -> t.getStatus() == 2);
		GameMain.currentScene.guideTaskOne = false;
	}

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static ActionResultHandler arh() {
		return ActionResultHandler.getInstance();
	}

	/** A task of this spec and status, stored on the server and loaded as the task reload loads it. */
	static PlayerTask task(String itemId, int status) throws Exception {
		// The counter is static and pre-incremented, so uids run kt1, kt2, … and never repeat
		// within a run.
		String uid = "kt" + ++made;
		stored("playerTasks").put(uid, new JSONObject().put("className", "PlayerTask").put("uid", uid)
				.put("itemId", itemId).put("status", status).put("compTime", GameMain.currentServerTime() + 600000));
		reload("playerTasks", false);
		return (PlayerTask) me().playerTasks.getItemByUID(uid);
	}

	@SuppressWarnings("unchecked")
	static Map<String, JSONObject> stored(String coll) {
		return (Map<String, JSONObject>) server.stored(me().getUid(), coll);
	}

	/** Reloads a collection from the server as the game's reload does, emptied there first if asked. */
	static void reload(String coll, boolean empty) throws Exception {
		if (empty) {
			stored(coll).clear();
		}
		// Any name other than playerTasks loads the bag.
		com.dorrano.items.owned.ItemsCollection c = coll.equals("playerTasks") ? me().playerTasks : me().playerItems;
		assertTrue(call(() -> new ItemsLoader(new com.dorrano.items.owned.ItemsCollection[] { c }).load("载入中")));
	}

	static void coupons(int n) throws Exception {
		((JSONObject) server.stored(me().getUid(), null)).put("coupon", n);
		me().setCoupon(n);
	}

	/** Opens the task list (menu 11) on the tab of the task's type with the task picked. */
	static FutureTask<?> tasks(PlayerTask task) throws Exception {
		FutureTask<?> t = tapMenu(11);
		int type = ((model.item.itemspec.cn.x6game.gamedesign.task.Task) task.getItemSpec()).getTaskTypeId();
		// Tabs 9 to 17 stand for task types 1 to 9, so type 1 is area 9.
		tapAreaOn(LIST, 9 + type - 1);
		// Rows start at area 4. A task missing from its type's list gives indexOf -1 and so area
		// 3.
		tapArea(4 + java.util.Arrays.asList(arh().getTasksByType(type)).indexOf(task));
		return t;
	}

	static void close(FutureTask<?> t) throws Exception {
		tapAreaOn(LIST, 0);
		await("the task list to close", t::isDone);
	}
}
