package mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.tx.shnetgame.sample.TxNetGameManager;
import gameEngine.ActionResultHandler;
import gameEngine.GameActivity;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.ShopItem;
import gameEngine.UiIds;
import java.util.Map;
import java.util.concurrent.FutureTask;
import model.user.UserProfile;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import teldevo.QbPayHelper;
import teldevo.QqLoginHelper;

/**
 * Mall and payment jobs: the mall (menu 12) asks for its list and sells, the client's quantity and sold-out
 * checks, the server's failure codes as the buy listener words them, the top-up that ends at the Tencent payment app
 * (not installed here: unpaid), and the QQ session upload after a QQ login.
 */
public class MallJobsTest extends GameFixture {
	static final int MALL = 36, BUY = 47, TEXT = 3, BOXES = 15, FIRST = 22;
	static String player;

	@Before
	public void onHomeIsland() throws Exception {
		// The login is kept across this class's tests: a fresh one only when the fixture's account
		// changed or the scene is gone.
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
		}
		// Set on both the server and the client so each test starts from 100 yuanbao and the price
		// sums below hold.
		yuanbao(100);
		clearMessages();
	}

	@Test
	public void theMallAsksForItsListAndSells() throws Exception {
		await("the shop list", () -> !RequestShopAction.isWaiting && ActionResultHandler.shopItems.size() > 0);
		// The scene's refresh at start-up already set this; a larger value later can only come
		// from the mall's own request.
		long scheduled = RequestShopAction.nextRefreshTimeMillis; // set by the scene's refresh at its start
		FutureTask<?> t = mall();
		// Checking only isWaiting could pass before the mall's request has even started.
		await("the mall's own refresh", () -> RequestShopAction.nextRefreshTimeMillis > scheduled && !RequestShopAction.isWaiting);
		// The client's list must hold exactly one entry per row the server stores.
		assertEquals(((Map<?, ?>) server.stored(me().getUid(), "shopItems")).size(), ActionResultHandler.shopItems.size());
		ShopItem first = first();
		int price = first.getPriceInMoneyType(cn.belranex.common.event.BuildingType.Yuanbao);
		int owned = ActionResultHandler.getInstance().getItemCount(first.getItemId());
		buy(2);
		awaitMessage("购买成功");
		// For example, a price of 10 and two bought leave 100 - 2 * 10 = 80.
		assertEquals(100 - 2 * price, me().getYuanbao());
		assertEquals(owned + 2, ActionResultHandler.getInstance().getItemCount(first.getItemId()));
		close(t);
	}

	@Test
	public void refusesNoQuantityAndWhatSoldOutAndShowsTheServersFailureCodes() throws Exception {
		await("the shop list", () -> !RequestShopAction.isWaiting && ActionResultHandler.shopItems.size() > 0);
		// Taken before opening, since the mall shows the list it finds as it opens.
		ShopItem first = first(); // the mall shows the list it finds as it opens
		FutureTask<?> t = mall();
		await("the shop list", () -> !RequestShopAction.isWaiting);
		buy(0);
		awaitMessage("请输入购买数量");
		// Refused by the client from the local ShopItem alone; sellMax goes back to 0 after so
		// later buys get past this check.
		first.setSellMax(1);
		first.setSellNum(1);
		buy(1);
		awaitMessage("该商品已售完");
		first.setSellMax(0);
		JSONObject row = row(first.getItemId());
		((JSONObject) server.stored(me().getUid(), null)).put("yuanbao", 0);
		refused("龙币或宝石不足");
		yuanbao(100);
		row.put("sellMax", 1).put("sellNum", 1);
		refused("商品已售完");
		row.put("sellMax", 0);
		// One more than the price the client holds; taken back after the refusal.
		JSONArray money = row.getJSONArray("money").getJSONArray(0);
		money.put(1, money.getInt(1) + 1);
		refused("商品价格已变化，请重进商城购买");
		money.put(1, money.getInt(1) - 1);
		Map<String, JSONObject> bag = items();
		bag.values().removeIf(it -> it.optString("itemId").equals(first.getItemId()));
		// Without the item's own entries, the bag is filled up to 50 entries.
		for (int i = bag.size(); i < 50; i++) {
			bag.put("full" + i, new JSONObject().put("className", "PlayerItem").put("uid", "full" + i).put("itemId", "Equipment-1").put("number", 1));
		}
		refused("背包已满，购买失败");
		bag.keySet().removeIf(k -> k.startsWith("full"));
		((Map<?, ?>) server.stored(me().getUid(), "shopItems")).remove(row.getString("uid"));
		// Set to 1 so the -1 after the refusal can only come from the mall asking for its list
		// again.
		RequestShopAction.nextRefreshTimeMillis = 1;
		refused("商品已下架，请重进商城购买");
		assertEquals(-1, RequestShopAction.nextRefreshTimeMillis); // the mall is asked for again
		close(t);
	}

	@Test
	public void topUpEndsUnpaidAtTheUninstalledPaymentApp() throws Exception {
		// Reset so the await below passes only on this test's values.
		QbPayHelper.payExtra = "";
		QbPayHelper.payCount = 0;
		FutureTask<?> t = mall();
		tapAreaOn(MALL, UiIds.RECHARGE_BUTTON);
		tapAreaOn(TEXT, 2); // Q币支付
		type("5");
		// the order the server made goes with the count to the Tencent payment app, which is not installed here
		await("the payment app", () -> QbPayHelper.payCount == 5 && QbPayHelper.payExtra.startsWith("order-"));
		// Gives any late credit time to arrive before checking that nothing was paid.
		idle(500);
		assertEquals(100, me().getYuanbao()); // nothing paid
		assertEquals(100, ((JSONObject) server.stored(me().getUid(), null)).getInt("yuanbao"));
		close(t);
	}

	@Test
	public void aQqLoginUploadsItsSession() throws Exception {
		Intent data = new Intent().putExtra("game_uid", "qq-10001").putExtra("game_sid", "sid-" + account);
		GameActivity.instance.beginLogin();
		// onActivityResult is not public, so it is called by reflection with request code 0.
		java.lang.reflect.Method result = GameActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
				Intent.class);
		result.setAccessible(true);
		result.invoke(GameActivity.instance, 0, TxNetGameManager.RESULT_LOGIN_SUCCEED, data); // the sign-in app's answer
		assertTrue(call(QqLoginHelper::waitForLogin));
		await("the session on the profile", () -> ("sid-" + account).equals(me().getPlatformSid()));
		assertEquals("qq-10001", ((JSONObject) server.stored(me().getUid(), null)).getString("platformUid"));
	}

	// ------------------------------------------------------------------ helpers

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static void yuanbao(int n) throws Exception {
		((JSONObject) server.stored(me().getUid(), null)).put("yuanbao", n);
		me().setYuanbao(n);
	}

	@SuppressWarnings("unchecked")
	static Map<String, JSONObject> items() {
		return (Map<String, JSONObject>) server.stored(me().getUid(), "playerItems");
	}

	/** The first item of the gift tab (the server lists every shelf there). */
	static ShopItem first() {
		// The first entry in the list's iteration order; an empty list fails the test.
		for (Object o : ActionResultHandler.shopItems) {
			return (ShopItem) o;
		}
		throw new AssertionError("no shop items");
	}

	/** The server's row of the player's mall for the item. */
	static JSONObject row(String itemId) {
		for (Object o : ((Map<?, ?>) server.stored(me().getUid(), "shopItems")).values()) {
			if (((JSONObject) o).optString("itemId").equals(itemId)) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError("no row " + itemId);
	}

	/** Opens the mall (menu 12) on its gift tab. */
	static FutureTask<?> mall() throws Exception {
		FutureTask<?> t = tapMenu(12);
		tapAreaOn(MALL, BOXES);
		return t;
	}

	/** Buys n of the gift tab's first item: its buy button, n taps on "+", 购买. */
	static void buy(int n) throws Exception {
		tapAreaOn(MALL, FIRST);
		await("the buy dialog", () -> onPage(BUY));
		// n = 0 taps "+" not at all, which the client refuses with no quantity.
		for (int i = 0; i < n; i++) {
			tapArea(3);
		}
		tapArea(1);
		await("the mall", () -> onPage(MALL));
	}

	static void refused(String message) throws Exception {
		clearMessages();
		buy(1);
		awaitMessage(message);
	}

	static void close(FutureTask<?> t) throws Exception {
		tapArea(0);
		// t is done only once the menu task opened by mall() ends.
		await("the mall to close", t::isDone);
	}
}
