package rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import cn.belranex.common.event.GameConfig;
import gameEngine.ActionResultHandler;
import gameEngine.BaseScreen;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.Ranking;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The rankings: the HUD menu 15 opens page 22 (tabs 2 level, 3 PVP, 4 ghost ship; rows 5-9 of 5 a page; 10 opens the
 * picked row's card, page 43; 12/13 page back and on; 0 close), against the stand-in server.
 */
public class RankingJobsTest extends GameFixture {
	static final int RANKS = 22, CARD = 43;
	static String player;

	@Before
	public void withOtherPlayers() throws Exception {
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
			// Six more players make at least seven, more than the 5 rows of a page, so a second
			// page exists; "rk" + a nanoTime remainder + i gives each a distinct name.
			for (int i = 0; i < 6; i++) { // players signed up beside this one fill a second page
				register("rk" + System.nanoTime() % 100000000L + i);
			}
		}
		// Cleared every test, so a null page() means that page is not loaded yet.
		for (java.util.HashMap<?, ?> pages : ActionResultHandler.rankingMaps) {
			pages.clear(); // pages cached for an earlier account
		}
		clearMessages();
	}

	@Test
	public void pagesTabsAndOpensAPlayersCard() throws Exception {
		tapHud(15);
		await("the rankings", () -> onPage(RANKS));
		Ranking[] first = page(GameConfig.rankKeyOne, 0);
		assertEquals(5, first.length);
		// When the first row is the player, the row below is picked instead.
		int other = me().getUid().equals(first[0].getUserUid()) ? 1 : 0;
		tapArea(13);
		await("the second page", () -> page(GameConfig.rankKeyOne, 1) != null);
		// With seven or more players and 5 on the first page, the second holds at least 2.
		assertTrue(page(GameConfig.rankKeyOne, 1).length >= 2);
		tapArea(3); // PVP
		await("the PVP tab", () -> page(GameConfig.rankKeyThree, 0) != null);
		tapArea(4); // ghost ship
		await("the ghost ship tab", () -> page(GameConfig.rankKeyTwo, 0) != null);
		tapArea(2);
		tapArea(5 + other); // a row of another player
		tapArea(10);
		await("the player's card", () -> onPage(CARD));
		tapArea(0);
		tapAreaOn(RANKS, 0);
		await("the rankings to close", GameFixture::onHud);
	}

	@Test
	public void aPagePastTheLastIsNotFound() throws Exception {
		tapHud(15);
		await("the rankings", () -> onPage(RANKS));
		int pages = 0;
		// At most 20 page turns; it stops as soon as the not-found message shows.
		for (int i = 0; i < 20 && !"未找到记录".equals(lastMessage()); i++) {
			tapArea(13);
			pages++;
		}
		awaitMessage("未找到记录");
		assertTrue(pages >= 2);
		tapArea(0);
		await("the rankings to close", GameFixture::onHud);
	}

	@Test
	public void everyTabShowsItsRowsInsideThePanel() throws Exception { // on the 800x480 screen
		tapHud(15);
		await("the rankings", () -> onPage(RANKS));
		String[] keys = { GameConfig.rankKeyOne, GameConfig.rankKeyThree, GameConfig.rankKeyTwo };
		for (int tab : new int[] { 1, 2, 0 }) {
			// Tab t is area 2 + t, the same index page() uses: 0 level, 1 PVP, 2 ghost ship.
			tapArea(2 + tab);
			await("the tab's rows", () -> page(keys[tab], 0) != null);
			idle(500);
			File f = new File("target/ranking-" + tab + ".png");
			saveFrame(f);
			byte[] png = java.nio.file.Files.readAllBytes(f.toPath());
			Bitmap frame = BitmapFactory.decodeByteArray(png, 0, png.length);
			// Any pixel right of the panel whose brightest channel is below 0x50, within the rows
			// band panelTop + 114 to + 260, fails the tab.
			int dark = 0; // text pixels right of the panel, along the rows
			for (int x = BaseScreen.panelRight; x < frame.getWidth(); x++) {
				for (int y = BaseScreen.panelTop + 114; y < BaseScreen.panelTop + 260; y++) {
					int c = frame.getPixel(x, y);
					dark += Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) < 0x50 ? 1 : 0;
				}
			}
			assertEquals("tab " + tab, 0, dark);
		}
		tapArea(0);
		await("the rankings to close", GameFixture::onHud);
	}

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	/** The cached page of a ranking, or null. */
	static Ranking[] page(String type, int page) {
		// The tab index of rankingMaps: rankKeyOne 0, rankKeyThree 1, any other key 2.
		int tab = type.equals(GameConfig.rankKeyOne) ? 0 : type.equals(GameConfig.rankKeyThree) ? 1 : 2;
		return (Ranking[]) ActionResultHandler.rankingMaps[tab].get(page);
	}

	/** Signs an account up on the server as the SDK's register service does. */
	static void register(String name) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(server.getGatewayUrl()).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(new JSONObject().put("command", "service.user.register").put("uid", "")
					.put("data", new JSONObject().put("username", name).put("password", "x"))
					.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The server's verdict is the "code" in the JSON body; getInputStream throws on an HTTP
		// error status.
		assertEquals(200, new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getInt("code"));
	}
}
