package masteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameEngine.ActionResultHandler;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import java.util.Map;
import model.user.UserProfile;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * Lord attributes: the HUD menu 22 (group 8) opens page 100 (1 apply, 2/3 power down/up, 4/5 polity down/up, 0 close); a
 * wash picks its count on page 45 (4 more, 1 done); holes 6-8 open the gem picker, page 33 (2 the first, 1 take). Against the stand-in server.
 */
public class LordJobsTest extends GameFixture {
	static final int LORD = 100, COUNT = 45, TREASURE = 33;
	static String player;

	@Before
	public void onHomeIsland() throws Exception {
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
		}
		clearMessages();
	}

	@Test
	public void assignsFreePointsToPowerAndPolity() throws Exception {
		// Two free points: one each to power and polity below.
		points(2);
		int power = me().getPower(), polity = me().getPolity();
		lord();
		tapArea(3);
		tapArea(5);
		tapArea(1);
		// Waiting on the point count to reach 0 confirms the apply's reply has come back.
		await("the points", () -> me().getAttrPoint() == 0);
		closed();
		assertEquals(power + 1, me().getPower());
		assertEquals(polity + 1, me().getPolity());
		assertEquals(0, me().getAttrPoint());
		// The server's stored power matches too, so the apply reached it.
		assertEquals(power + 1, stored().getInt("power"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void washesAPointWithACard() throws Exception {
		points(0);
		int power = me().getPower();
		lord();
		tapArea(2);
		awaitMessage("没有武力洗点卡");
		tapArea(0);
		closed();
		((Map<String, JSONObject>) server.stored(me().getUid(), "playerItems")).put("card", new JSONObject()
				.put("className", "PlayerItem").put("uid", "card").put("itemId", "ExpendItem-2").put("number", 1));
		// The items are loaded again so the client sees the card put on the server.
		assertTrue(call(() -> new ItemsLoader(new com.dorrano.items.owned.ItemsCollection[] { me().playerItems })
				.load("物品信息加载中")));
		lord();
		tapArea(2);
		// One tap on "more"; the checks below expect exactly one point washed: power down 1 and a
		// free point up 1.
		tapAreaOn(COUNT, 4);
		tapArea(1);
		tapAreaOn(LORD, 1);
		awaitMessage("操作成功");
		closed();
		assertEquals(power - 1, me().getPower());
		assertEquals(1, me().getAttrPoint());
		// The card is used up by the wash.
		assertEquals(0, ActionResultHandler.getInstance().getItemCount("ExpendItem-2"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void setsASkillGemInTheFirstHole() throws Exception {
		points(0);
		((Map<String, JSONObject>) server.stored(me().getUid(), "playerItems")).put("gem", new JSONObject()
				.put("className", "PlayerItem").put("uid", "gem").put("itemId", "LordItem-2").put("number", 1));
		assertTrue(call(() -> new ItemsLoader(new com.dorrano.items.owned.ItemsCollection[] { me().playerItems })
				.load("物品信息加载中")));
		lord();
		tapArea(6); // the empty first hole opens the picker of skill gems
		tapAreaOn(TREASURE, 2);
		tapArea(1);
		tapAreaOn(LORD, 1);
		awaitMessage("操作成功");
		closed();
		assertEquals("LordItem-2", me().getHole()[0][0]);
		assertEquals(0, ActionResultHandler.getInstance().getItemCount("LordItem-2"));
	}

	@Test
	public void refusesWithoutPointsOrChanges() throws Exception {
		points(0);
		lord();
		tapArea(3);
		awaitMessage("没有可用的点数");
		tapArea(5);
		tapArea(1);
		awaitMessage("没有发生变化");
		closed();
		// Zero power on the client only, to reach the nothing-to-wash check; set back from the
		// server's value so later tests see matching power.
		me().setPower(0);
		lord();
		tapArea(2);
		awaitMessage("没有点可洗");
		tapArea(0);
		closed();
		me().setPower(stored().getInt("power"));
	}

	@Test
	public void theAttributeRefreshReadsTheServersProfile() throws Exception {
		stored().put("attrPoint", 7);
		assertTrue(onGameThread(() -> RequestAttributeAction.doRequestAttributeAction())); // after a failed apply
		assertEquals(7, me().getAttrPoint());
		stored().put("attrPoint", 3);
		assertTrue(onGameThread(() -> CheckAttributeAction.doCheckAttributeAction())); // when a gem runs out
		assertEquals(3, me().getAttrPoint());
	}

	@Test
	public void anEndedGemLeavesItsHoleAfterOneRefresh() throws Exception { // when a lord gem ends
		points(1);
		// Three holes, each [itemId, end time in ms as a string]; the first gem ends 3000 ms from
		// now, and the other two are empty with "0".
		stored().put("hole", new JSONArray().put(new JSONArray().put("LordItem-2").put("" + (System.currentTimeMillis() + 3000)))
				.put(new JSONArray().put("").put("0")).put(new JSONArray().put("").put("0")));
		lord();
		tapArea(3); // a point to power: the reply brings the hole and the island schedules the gem's end
		tapArea(1);
		closed();
		// after the refresh no end is left to refresh for
		await("the ended gem to leave its hole", () -> me().getHole()[0][0].isEmpty()
				&& GameMain.currentScene.getHoleFinishTime() == Long.MAX_VALUE);
		assertEquals("", stored().getJSONArray("hole").getJSONArray(0).getString(0));
	}

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static JSONObject stored() {
		return (JSONObject) server.stored(me().getUid(), null);
	}

	static void points(int n) throws Exception {
		stored().put("attrPoint", n);
		me().setAttrPoint(n);
	}

	/** Opens the lord panel from the HUD menu: group 8, then its button 22. */
	static void lord() throws Exception {
		// Group 8 is tapped only when it is not already the active menu.
		if (gameEngine.BaseScreen.activeMenu != 8) {
			tapHud(8); // the group of the lord and hero buttons
		}
		tapHud(22);
		await("the lord panel", () -> onPage(LORD));
	}

	static void closed() throws InterruptedException {
		await("the lord panel to close", GameFixture::onHud);
	}
}
