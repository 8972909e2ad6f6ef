/*
 * Tests the trade run from the dock panel. Before each test, two fresh logins make the first
 * account the friend and the second the player, who adds the first as a friend. The static player
 * and friend carry over between tests, so this setup runs again only when the account changes or
 * the scene is gone. Each test opens the panel with dock() and closes it with close(), which waits
 * for the panel's task to end.
 */
package tradeAction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.belranex.common.util.Sys;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import java.util.concurrent.FutureTask;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import socialAction.AddFriendAction;

/** Trade runs on the dock panel (page 11: 3-5 friends, 8 start/cancel, 0 close) against the stand-in server. */
public class TradeJobsTest extends GameFixture {
	static final int DOCK = 11, TEXT = 3;
	static String player, friend;

	@Before
	public void withAFriend() throws Exception {
		if (player == null || !player.equals(account) || !inScene()) {
			loginFresh();
			// The uid is read before the second login replaces the profile, so it names the first
			// account.
			friend = me().getUid();
			player = loginFresh();
			assertEquals(true, call(() -> AddFriendAction.doAddFriendAction(friend)));
		}
		clearMessages();
	}

	@Test
	public void startsAndCancelsARunToAFriend() throws Exception {
		FutureTask<?> t = dock();
		tapArea(8);
		awaitMessage("没有选择跑商的目的地");
		tapArea(3);
		tapArea(8);
		awaitMessage("开始跑商");
		assertEquals(1, me().getTradeStatus());
		assertArrayEquals(new String[] { friend }, me().getTradeTarget());
		assertEquals(Sys.tradeGold * me().getIslandLevel(), me().getTradeGoldPrize());
		// The scene keeps the finish time one second later than the profile does.
		assertEquals(me().getTradeFinishTime() + 1000L, GameMain.currentScene.getTradeFinishTime());
		tapArea(8);
		tapAreaOn(TEXT, 2); // 确定: the run ends with no gold
		awaitMessage("跑商取消成功");
		assertEquals(2, me().getTradeStatus());
		assertEquals(2, stored().getInt("tradeStatus"));
		close(t);
	}

	@Test
	public void aRunWhoseTimeIsUpFinishesAndPays() throws Exception { // as the open dock panel checks it each frame
		FutureTask<?> t = dock();
		tapArea(3);
		tapArea(8);
		awaitMessage("开始跑商");
		// The past time goes to the server, the profile and the scene alike, so the open panel's
		// per-frame check finds the run due and pays the stored prize.
		long gold = me().getGold(), past = GameMain.currentServerTime() - 2000;
		stored().put("tradeFinishTime", past);
		me().setTradeFinishTime(past);
		GameMain.currentScene.setTradeFinishTime(past);
		awaitMessage("跑商正常结束，获得金钱" + me().getTradeGoldPrize());
		assertEquals(2, me().getTradeStatus());
		assertEquals(-1L, GameMain.currentScene.getTradeFinishTime());
		assertEquals(gold + me().getTradeGoldPrize(), me().getGold());
		close(t);
	}

	@Test
	public void targetsAreCappedAndPastTheDailyRunsAPassIsAsked() throws Exception {
		// The cap is island level plus 3, so -3 gives a cap of 0 and the first pick already fails.
		me().setIslandLevel(-3); // island level + 3 targets at once: none
		FutureTask<?> t = dock();
		try {
			tapArea(3);
			awaitMessage("跑商个数已达上限");
		} finally {
			me().setIslandLevel(1);
		}
		close(t);
		// Setting the day's count to Sys.tradeTimes with no pass in the bag makes the start
		// refused.
		me().setTradeTimes(Sys.tradeTimes);
		me().setTradeFinishTime(GameMain.currentServerTime() + 3600000L); // the day's runs counted from now
		t = dock();
		tapArea(3);
		tapArea(8);
		awaitMessage("今日跑商次数已达上限，且无可供跑商的商船令");
		assertEquals(2, me().getTradeStatus());
		close(t);
		me().setTradeTimes(0);
	}

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	/**
	 * Passing null as the collection gives the player's whole profile record on the server.
	 */
	static JSONObject stored() {
		return (JSONObject) server.stored(me().getUid(), null);
	}

	/** Opens the dock panel by a tap where the dock (the island's building unit 1, a RedeemCodeSprite) is drawn. */
	static FutureTask<?> dock() throws Exception {
		FutureTask<?> t = tapWhereDrawn(GameMain.currentScene.buildingUnits[1].graphic);
		await("the dock panel", () -> onPage(DOCK));
		return t;
	}

	static void close(FutureTask<?> t) throws Exception {
		tapAreaOn(DOCK, 0);
		await("the panel to close", t::isDone);
	}
}
