package gameEngine;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import app.core.SoftInput;
import battle.BattleScene;
import island.ActionSprite;
import island.BuildingPlacer;
import island.BuildingSprite;
import server.GameServer;
import ui.GuidePage;
import ui.HotArea;

/**
 * The shared host of the game for tests: extend it. It starts the stand-in server and points the gateway at it, starts
 * GameActivity under Robolectric and keeps idling the main looper while it waits, taps GameView and types into the
 * input fields as a player does, and logs in a fresh account through the program's own screens (server list, login
 * panel, register panel, nickname) until the home island scene runs. The server and the game run once per JVM and are
 * shared by the test classes; {@link #loginFresh()} switches to a new account through the cover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi",
		shadows = { ScreenSurfaceShadow.class, GameFixture.PageShadow.class, GameFixture.MessageShadow.class,
				GameFixture.UiThreadShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameFixture {
	/** Page ids of the start screens (GuidePage ids in GameDialogs). */
	public static final int LOGIN = 2000, SERVERS = 2001, REGISTER = 2002, FIND_PASSWORD = 2003, NICKNAME = 2004;
	/** Page id of a narrator's dialog (GameDialogs.showDialog), as the story script of a new account shows it. */
	public static final int STORY = 2;
	// How long await waits, in ms, before it fails the test.
	public static final long TIMEOUT = 60000;
	/** How long a loop may go without reading the touches and still count as reading them. */
	static final long READ_TIMEOUT = 10000;

	protected static GameServer server;
	protected static Thread game;
	/** Every status message the game showed, in order (GameDialogs.message as the frames read it). */
	protected static final List<String> messages = new ArrayList<>();
	/** The account, password and nickname of the last {@link #loginFresh()}. */
	protected static String account, password, nickname;
	/** How many narrator dialogs the last {@link #readStory()} closed. */
	protected static int storyRead;
	private static int accounts;

	/** Lets the game thread go on (held since the last test ended). */
	@Before
	public void releaseGame() {
		MessageShadow.hold = false;
	}

	/**
	 * Holds the game thread at its next frame while Robolectric resets the environment between tests: the default
	 * locales are empty for a moment then, and a Paint made meanwhile throws and ends the game thread.
	 */
	@After
	public void holdGame() throws InterruptedException {
		MessageShadow.hold = true;
		// waitFor gives up early if the game thread has died, so this never waits the full 5 s for
		// a thread that cannot hold.
		waitFor(() -> MessageShadow.held, 5000);
	}

	/** Starts the server and the game unless they run. */
	protected static void startGame() throws Exception {
		if (server == null) {
			server = GameServer.start(0);
			String url = server.getGatewayUrl();
			System.setProperty("backend.gateway", url.substring(0, url.indexOf('/', "http://".length())));
		}
		if (game == null || !game.isAlive()) {
			// Cleared before the activity is built again, since the previous game thread has ended
			// or never ran.
			GameMain.instance = null;
			Robolectric.buildActivity(GameActivity.class).setup();
			// Fails at once if setup started no thread named GameMain.
			game = findThread("GameMain");
		}
	}

	/**
	 * The page whose loop reads the touches now (the one GuidePage.handleTouch ran for last; for a scene, its HUD
	 * rather than the layer of its elements, which it reads in the same frame).
	 */
	public static GuidePage page() {
		return PageShadow.page;
	}

	/**
	 * Whether the page with this id reads the touches now: the next read of the touches, begun after this call, is
	 * the page's (so a page whose loop has ended does not count, however recently it read).
	 */
	public static boolean onPage(int pageId) {
		GuidePage p = nextRead().page;
		return p != null && p.pageId == pageId;
	}

	/**
	 * The next read of the touches that begins after this call, once it is done (while the main looper idles). An
	 * empty read if no loop reads the touches within READ_TIMEOUT; the last read if called on the game thread.
	 */
	static Read nextRead() {
		// A wait on the game thread would stop the very reads it waits for.
		if (Thread.currentThread() == game) {
			return PageShadow.last;
		}
		// Only a read numbered above the current start count qualifies: one that began after this
		// call. last is set once that read is finished.
		int after = PageShadow.started;
		try {
			if (waitFor(() -> PageShadow.last.seq > after, READ_TIMEOUT)) {
				return PageShadow.last;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The empty read carries the start count seen at the call.
		return new Read(null, false, after);
	}

	/** One read of the touches: the page, whether it was the scene's own, and its number. */
	static final class Read {
		final GuidePage page;
		final boolean scene;
		final int seq;

		Read(GuidePage page, boolean scene, int seq) {
			this.page = page;
			this.scene = scene;
			this.seq = seq;
		}
	}

	/** Goes to the login panel: picks the first recommended server, or leaves the home island for the cover. */
	protected static void toLoginPanel() throws Exception {
		startGame();
		GuidePage[] at = new GuidePage[1];
		// A one-slot array, since the lambda cannot assign a local; it holds the page of the last
		// poll, null when only the scene was seen.
		await("the server list, the login panel or the home island", () -> {
			at[0] = nextRead().page;
			int id = at[0] == null ? -1 : at[0].pageId;
			return id == SERVERS || id == LOGIN || id == REGISTER || id == FIND_PASSWORD || id == NICKNAME
					|| inScene();
		});
		int id = at[0] == null ? -1 : at[0].pageId;
		if (id == NICKNAME) {
			nameThePlayer();
		}
		if (id == REGISTER || id == FIND_PASSWORD) {
			tapArea(at[0], 0); // 返回
		} else if (id == SERVERS) {
			tapArea(at[0], 5); // the first recommended server
			tapArea(at[0], 1); // confirm
		} else if (id != LOGIN) {
			// a panel left open on the island (its loop reads the touches, not the scene's) is closed first
			for (int i = 0; i < 5; i++) {
				Read r = nextRead();
				if (r.page == null || r.scene || area(r.page, 0) == null) {
					break;
				}
				tapArea(r.page, 0);
				await("the panel " + r.page.pageId + " to close", () -> nextRead().page != r.page);
			}
			// backToCover runs between two frames on the game thread, as a tap's handler would.
			onGameThread(() -> {
				GameDialogs.backToCover();
				return null;
			});
		}
		// The login panel alone is not enough; needsReload must also have cleared.
		await("the login panel and the server state", () -> onPage(LOGIN) && !GameMain.needsReload);
	}

	/** Waits until a page with this id other than the given one reads the touches (a panel opened anew). */
	public static void awaitPage(int pageId, GuidePage not) throws InterruptedException {
		await("page " + pageId, () -> {
			GuidePage p = nextRead().page;
			return p != null && p.pageId == pageId && p != not;
		});
	}

	/** Whether the scene's HUD reads the touches (no panel open over it). */
	public static boolean onHud() {
		return page() == GameMain.currentScene.uiLayer;
	}

	/** Whether the home island scene runs. */
	public static boolean inScene() {
		GameMain m = GameMain.getInstance();
		return m.viewState == 1 && GameMain.currentScene != null && GameMain.currentScene.loopRunning
				&& GameMain.currentScene.frameCount > 0;
	}

	/**
	 * Registers a fresh account on the register panel, logs in with it, names the player on the nickname panel and
	 * waits until the home island scene runs. Returns the account name.
	 */
	protected static String loginFresh() throws Exception {
		toLoginPanel();
		accounts++;
		// Base 36 of the nanoTime below 10^9 takes at most six digits, with the counter appended:
		// 123456789 and the first account give "t21i3v91".
		account = "t" + Long.toString(System.nanoTime() % 1000000000L, 36) + accounts;
		password = "pw" + accounts + "x";
		register(account, password, "t" + accounts + "@example.com", "answer" + accounts);
		await("the login panel after registering", () -> onPage(LOGIN));
		tapArea(4); // 登录
		await("the nickname panel", () -> onPage(NICKNAME) || inScene());
		// The nickname panel may never show if the scene already runs.
		if (onPage(NICKNAME)) {
			nameThePlayer();
		}
		return account;
	}

	/** Picks a gender and a new nickname on the nickname panel and waits for the home island. */
	protected static void nameThePlayer() throws Exception {
		tapArea(3); // male
		tapArea(4);
		nickname = "岛" + accounts + "_" + (System.nanoTime() % 100);
		type(nickname);
		await("the nickname check", () -> !GameDialogs.nameChecking);
		tapArea(1); // 创建角色
		await("the home island", GameFixture::inScene);
		readStory();
	}

	/** Reads a new account's story on the home island to its end: closes each narrator dialog until the guide is over. */
	protected static void readStory() throws Exception {
		storyRead = 0;
		BooleanSupplier over = () -> GameMain.getInstance().userProfile.getIsHistoryGuidOver();
		// Stops when the guide is over, or when neither the guide ends nor a narrator dialog reads
		// within READ_TIMEOUT.
		while (waitFor(() -> over.getAsBoolean() || onPage(STORY), READ_TIMEOUT) && !over.getAsBoolean()) {
			tapAreaOn(STORY, 0); // 结束
			storyRead++;
		}
	}

	/** Opens the register panel from the login panel, fills and sends it; returns once a result message shows. */
	protected static void register(String name, String pwd, String email, String answer) throws Exception {
		tapArea(6); // 注册
		await("the register panel", () -> onPage(REGISTER));
		tapArea(3);
		type(name);
		await("the user name check", () -> !GameDialogs.usernameChecking);
		tapArea(4);
		type(pwd);
		tapArea(5);
		type(pwd);
		tapArea(6);
		type(email);
		tapArea(8);
		type(answer);
		// Cleared before the send, so a message shown earlier cannot pass as the result.
		clearMessages();
		tapArea(1); // 注册
		await("the register result", () -> {
			synchronized (messages) {
				// Any message other than 尝试注册 counts as the result, whether it reports success or
				// failure.
				return messages.stream().anyMatch(m -> !m.equals("尝试注册"));
			}
		});
	}

	/** Fails the test unless the condition comes true within TIMEOUT while the main looper idles. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		if (!waitFor(condition, TIMEOUT)) {
			StringBuilder at = new StringBuilder();
			StackTraceElement[] stack = game == null ? new StackTraceElement[0] : game.getStackTrace();
			// At most 12 frames of the game thread, skipping method-handle and generated lambda
			// frames.
			for (int i = 0, n = 0; i < stack.length && n < 12; i++) {
				if (!stack[i].getClassName().startsWith("java.lang.invoke.") && !stack[i].getMethodName().contains("$$")) {
					at.append("\n\tgame thread at ").append(stack[i]);
					n++;
				}
			}
			throw new AssertionError("timed out waiting for " + what + " (page " + GuidePage.currentPageId
					+ ", viewState " + GameMain.getInstance().viewState + ", messages " + messages + ")" + at);
		}
	}

	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			// A dead or unstarted game thread ends the wait at once, reported as a timeout.
			if (System.currentTimeMillis() > end || game == null || !game.isAlive()) {
				return false;
			}
			idle(5);
		}
		return true;
	}

	/** Idles the main looper (runOnUiThread work, the input view switch) for about ms of real time. */
	public static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			// Each step moves the looper's clock 5 ms and also sleeps 5 ms, so the looper's clock
			// and real time advance together.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			noteMessage();
			Thread.sleep(5);
		} while (System.currentTimeMillis() < end);
	}

	/** The last message shown, or null. */
	public static String lastMessage() {
		noteMessage();
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	/** Waits until the game shows this message (after any shown before the call to clearMessages). */
	public static void awaitMessage(String text) throws InterruptedException {
		await("the message \"" + text + "\"", () -> {
			noteMessage();
			synchronized (messages) {
				return messages.contains(text);
			}
		});
	}

	public static void clearMessages() {
		synchronized (messages) {
			messages.clear();
			// The message showing now is taken as already noted, so it is not recorded again as a
			// new one.
			lastNoted = GameDialogs.message;
		}
	}

	private static String lastNoted;

	static void noteMessage() {
		noteMessage(GameDialogs.message);
	}

	static void noteMessage(String m) {
		synchronized (messages) {
			// A message set twice in a row is noted once. A null is never noted, but it resets
			// lastNoted, so the same text after it counts again.
			if (m != null && !m.equals(lastNoted)) {
				messages.add(m);
			}
			lastNoted = m;
		}
	}

	/**
	 * A finger down and up at screen point (x, y): down before the next read of the touches, up after two reads saw
	 * it down; returns once two reads saw it up or one took it.
	 */
	public static void tap(int x, int y) throws InterruptedException {
		touch(null, -1, x, y);
	}

	/**
	 * A finger down at screen point (x, y), moved to (toX, toY) in one step once a read saw it down, and up there after
	 * two reads saw it moved (a scene's loop scrolls its map by the move in between, as a player's drag does). Returns
	 * whether a page took it as a tap.
	 */
	public static boolean drag(int x, int y, int toX, int toY) throws InterruptedException {
		Touch t = new Touch(null, -1, x, y);
		t.to = new int[] { toX, toY };
		return touch(t).taken;
	}

	/** Taps the middle of the hot area with this id on the page that reads the touches (see the next method). */
	public static void tapArea(int id) throws Exception {
		tapArea(null, id);
	}

	/**
	 * Taps the middle of the hot area with this id on this page, or (page null) on the first page that reads the
	 * touches with such an area, the scene's own layer (page 0, which hit-tests the scene's items) aside. The finger
	 * goes down between two reads of the page once it takes a press (past its first reads, not busy) and up before
	 * the page's next read. The tap is made again only when the page did not take it (no press on the area, or no
	 * selection of it on release).
	 */
	public static void tapArea(GuidePage page, int id) throws Exception {
		// Up to five tries. A canceled touch, which took the whole TIMEOUT, fails at once.
		for (int tries = 1;; tries++) {
			Touch t = touch(page, id, 0, 0);
			if (t.taken) {
				return;
			}
			if (t.cancel || tries == 5) {
				GuidePage p = t.page != null ? t.page : page != null ? page : page();
				throw new AssertionError("hot area " + id + " on page " + (p == null ? "none" : p.pageId)
						+ " takes no tap (" + (t.page == null ? "no page read it" : t.pressed ? "released off it"
								: "not pressed") + ", page " + GuidePage.currentPageId + ", messages " + messages + ")");
			}
		}
	}

	/** Waits until the page with this id reads the touches, then taps its hot area with this id. */
	public static void tapAreaOn(int pageId, int id) throws Exception {
		await("page " + pageId, () -> onPage(pageId));
		for (int tries = 1;; tries++) {
			Touch t = touch(null, id, 0, 0, pageId);
			if (t.taken) {
				return;
			}
			if (t.cancel || tries == 5) {
				throw new AssertionError("hot area " + id + " on page " + pageId + " takes no tap ("
						+ (t.page == null ? "no page read it" : t.pressed ? "released off it" : "not pressed") + ")");
			}
		}
	}

	/** Taps the HUD button with this id of the scene that runs (its uiLayer), once the scene reads the touches. */
	public static void tapHud(int id) throws Exception {
		tapArea(GameMain.currentScene.uiLayer, id);
	}

	/**
	 * Opens the HUD menu entry with this id (GameConstants.groupTable) as a player does: a tap on its group's button
	 * unless that group is open, then a tap on the entry where it is drawn. The task returned is done once the scene
	 * reads the touches again: the entry's handler, with any panel it opened, has returned.
	 */
	public static FutureTask<?> tapMenu(int id) throws Exception {
		WorldMap2 scene = GameMain.currentScene;
		for (int[] group : GameConstants.groupTable) {
			for (int i = 1; i < group.length; i++) {
				if (group[i] == id && BaseScreen.activeMenu != group[0]) {
					tapHud(group[0]);
				}
			}
		}
		tapHud(id);
		// Taken after the tap returns, so isDone needs a scene read that starts later than the
		// tap.
		int seq = PageShadow.started; // the read that took the tap or a later one
		// This task is never run, so get would block. Only isDone is meant to be polled.
		return new FutureTask<Void>(() -> null) {
			@Override
			public boolean isDone() {
				Read r = PageShadow.last;
				return r.seq > seq && r.scene && (r.page == scene.uiLayer || r.page == scene.sceneLayer);
			}
		};
	}

	/** Closes the panel with this page id (its area 0), tapping again if a tap went astray. */
	public static void close(int pageId) throws Exception {
		await("page " + pageId, () -> onPage(pageId));
		// At most three taps; one that lands while the panel is already going is ignored.
		for (int i = 0; i < 3 && onPage(pageId); i++) {
			try {
				tapArea(0);
			} catch (AssertionError e) {
				// closed meanwhile
			}
			waitFor(() -> !onPage(pageId), 2000);
		}
		await("page " + pageId + " to close", () -> !onPage(pageId));
	}

	/** Closes what a failed test left open (a replay, each panel's close button) until home reads taps again. */
	public static void backOut(BooleanSupplier home) throws Exception {
		// Up to eight rounds, each of which waits 1 s for home.
		for (int i = 0; i < 8 && !waitFor(home, 1000); i++) {
			// Ends a replay still running, so its loop lets go of the touches.
			BattleScene.running = false;
			for (HotArea a : page().areas) {
				if (a != null && a.id == 0) {
					try {
						tapArea(0);
					} catch (AssertionError e) {
						// the panel went meanwhile
					}
					break;
				}
			}
		}
	}

	/**
	 * Waits until the page reads the touches (no panel open over it) and shows the hot area with this id, then taps its
	 * middle on the screen (the page need not take it).
	 */
	public static void tapWhenShown(GuidePage page, int id) throws Exception {
		await("hot area " + id + " on page " + page.pageId, () -> page() == page && area(page, id) != null);
		HotArea a = area(page, id);
		tap(toScreen(page, "X", (a.left + a.right) / 2), toScreen(page, "Y", (a.top + a.bottom) / 2));
	}

	/** A building sprite of this type on the home island whose building the player owns, or null. */
	public static BuildingSprite sprite(int type) {
		WorldMap2 scene = GameMain.currentScene;
		for (int i = 0; i < scene.unitCount; i++) {
			MapSprite u = scene.units[i];
			if (u != null && u.graphic instanceof BuildingSprite && ((BuildingSprite) u.graphic).buildingType == type
					&& GameMain.getInstance().userProfile.playerBuildings
							.getItemByUID(((BuildingSprite) u.graphic).building.getUid()) != null) {
				return (BuildingSprite) u.graphic;
			}
		}
		return null;
	}

	/**
	 * Taps the home island's map unit whose sprite is of this kind (the trader's TipSprite, the dragon's PromptSprite)
	 * where it is drawn on the screen (tapWhereDrawn), once the island's HUD reads the touches.
	 */
	public static FutureTask<?> tapUnit(Class<? extends ActionSprite> kind) throws Exception {
		WorldMap2 scene = GameMain.currentScene;
		await("the home island to read the touches", () -> page() == scene.uiLayer);
		for (int i = 0; i < scene.unitCount; i++) {
			if (scene.units[i] != null && kind.isInstance(scene.units[i].graphic)) {
				return tapWhereDrawn(scene.units[i].graphic);
			}
		}
		throw new AssertionError("no " + kind.getSimpleName() + " on the map");
	}

	/** A free slot of the home island for the slot group (BuildingPlacer.slotGroups) that the island level opens, or null. */
	public static BuildingPlacer freeSlot(int group) {
		WorldMap2 scene = GameMain.currentScene;
		for (int i = 0; i < scene.unitCount; i++) {
			MapSprite u = scene.units[i];
			if (u != null && u.graphic instanceof BuildingPlacer && u.boundsO[0] == group && u.boundsO[1] == 0
					&& u.boundsO[3] <= GameMain.getInstance().userProfile.getIslandLevel() && u.active2
					&& ((BuildingPlacer) u.graphic).builder == null) {
				return (BuildingPlacer) u.graphic;
			}
		}
		return null;
	}

	/**
	 * Builds the row'th building of the slot group's list (page 1003) on a free slot in build mode, then leaves build
	 * mode, where buildings take no taps; returns the new building's sprite.
	 */
	public static BuildingSprite build(int group, int row) throws Exception {
		BuildingPlacer p = freeSlot(group);
		if (p == null) {
			throw new AssertionError("no free slot of group " + group);
		}
		if (!p.owner.active) {
			tapHud(2); // build mode
			await("build mode", () -> p.owner.active);
		}
		FutureTask<?> t = tapWhereDrawn(p);
		tapAreaOn(1003, 4 + row);
		tapArea(1);
		await("the building", t::isDone);
		if (p.builder == null) {
			throw new AssertionError("not built: " + messages);
		}
		tapHud(2);
		await("build mode to end", () -> !p.owner.active);
		return (BuildingSprite) p.builder.graphic;
	}

	/**
	 * Taps a sprite where its scene (the home or a visited island, the world map) draws it (the middle of its area,
	 * through the map's camera), as a player does, and fails unless the scene's layer takes the tap on it. The task
	 * returned is done once the scene reads the touches again: the sprite's touch handler, with any panel it opened,
	 * has returned.
	 */
	public static FutureTask<?> tapWhereDrawn(ActionSprite s) throws Exception {
		WorldMap2 scene = s.owner.game;
		HotArea a = s.owner.shape;
		// Waits one read so the layer's camera is set before its offset and scale are read below.
		nextRead(); // a scene that has just come reads the touches once before its loop first sets the layer's camera
		int x = toScreen(scene.sceneLayer, "X", (a.left + a.right) / 2), y = toScreen(scene.sceneLayer, "Y", (a.top + a.bottom) / 2);
		// Taken is not enough; the layer's active area must also be this sprite's shape and not a
		// neighbour's.
		if (!touch(null, -1, x, y).taken || scene.sceneLayer.activeHot != a) {
			throw new AssertionError("the sprite drawn at " + x + "," + y + " takes no tap");
		}
		int seq = PageShadow.started; // the read that took the tap or a later one
		return new FutureTask<Void>(() -> null) {
			@Override
			public boolean isDone() {
				Read r = PageShadow.last;
				return r.seq > seq && r.scene && (r.page == scene.uiLayer || r.page == scene.sceneLayer);
			}
		};
	}

	/** Hands a tap to the reads of the touches and waits until it is done (or undone after TIMEOUT). */
	static Touch touch(GuidePage page, int area, int x, int y) throws InterruptedException {
		return touch(page, area, x, y, -1);
	}

	static Touch touch(GuidePage page, int area, int x, int y, int pageId) throws InterruptedException {
		Touch t = new Touch(page, area, x, y);
		t.pageId = pageId;
		return touch(t);
	}

	static Touch touch(Touch t) throws InterruptedException {
		PageShadow.touch = t;
		try {
			if (!waitFor(() -> t.state == Touch.DONE, TIMEOUT)) {
				// Canceled after TIMEOUT; the game thread then has 5 s to let the finger up
				// off-screen and mark the tap DONE.
				t.cancel = true;
				waitFor(() -> t.state == Touch.DONE, 5000);
			}
		} finally {
			// Cleared only if no later touch has replaced this one.
			if (PageShadow.touch == t) {
				PageShadow.touch = null;
			}
		}
		return t;
	}

	static HotArea area(int id) {
		return area(page(), id);
	}

	static HotArea area(GuidePage p, int id) {
		if (p == null) {
			return null;
		}
		HotArea[] areas = p.areas;
		for (HotArea a : areas) {
			if (a != null && a.id == id) {
				return a;
			}
		}
		return null;
	}

	/**
	 * A tap on its way through the reads of the touches, stepped on the game thread right before and after each read
	 * (so no read sees the finger half down): the finger goes down, then up, and the page's answer is noted.
	 */
	static final class Touch {
		static final int WAIT = 0, DOWN = 1, PRESSED = 2, UP = 3, DONE = 4;
		final GuidePage target;
		final int area;
		/** The id of the page that must read it, if no page is given (-1: any but the scene's own layer). */
		int pageId = -1;
		int x, y, reads;
		/** Where a drag moves the finger before it goes up, or null for a tap. */
		int[] to;
		long downTime;
		/** The page that read the finger down. */
		volatile GuidePage page;
		volatile int state;
		volatile boolean pressed, taken, cancel;

		Touch(GuidePage target, int area, int x, int y) {
			this.target = target;
			this.area = area;
			this.x = x;
			this.y = y;
		}

		/** Whether this read can take the press on the hot area: the page's own, past its first reads, not busy. */
		boolean takesPress(GuidePage p) {
			// The page is the given target, else the page with pageId, else any page but 0. A page
			// above id 1 must also be the current guide step.
			return (target != null ? p == target : pageId >= 0 ? p.pageId == pageId : p.pageId != 0)
					&& area(p, area) != null && p.enterCount >= 1
					&& (p.pageId <= 1 || GuidePage.lastGuideStep == p.pageId) && !GuidePage.busy;
		}

		void before(GuidePage p) {
			if (cancel && state != DONE) {
				if (state != WAIT) {
					// Let go far off-screen, so no area is selected by the release.
					send(MotionEvent.ACTION_UP, -10000, -10000);
				}
				state = DONE;
			} else if (state == WAIT && (area < 0 || takesPress(p))) {
				if (area >= 0) {
					HotArea a = area(p, area);
					try {
						x = toScreen(p, "X", (a.left + a.right) / 2);
						y = toScreen(p, "Y", (a.top + a.bottom) / 2);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
				// Every event of one gesture carries this same down time.
				downTime = SystemClock.uptimeMillis();
				page = p;
				state = DOWN;
				send(MotionEvent.ACTION_DOWN, x, y);
			} else if (state == PRESSED && to != null) {
				x = to[0];
				y = to[1];
				// The move happens once; reads restarts so the finger goes up only after two reads
				// saw it moved.
				to = null;
				reads = 0;
				send(MotionEvent.ACTION_MOVE, x, y);
			} else if (state == PRESSED && (area < 0 ? reads >= 2 : p == page)) {
				reads = 0;
				state = UP;
				// a press on another area is let go off it, so that nothing is selected
				send(MotionEvent.ACTION_UP, pressed ? x : -10000, pressed ? y : -10000);
			}
		}

		void after(GuidePage p) {
			if (state == DOWN && p == page) {
				// For an area tap, the press counts only if the page pressed that very area.
				pressed = area < 0 || p.pressedArea != null && p.pressedArea.id == area;
				reads = 1;
				state = PRESSED;
			} else if (state == PRESSED) {
				reads++;
			} else if (state == UP && (area < 0 || p == page)) {
				reads++;
				// An area tap is taken only if it was pressed and the page's active area is the
				// same id. A raw tap is taken if any read after release has an active area.
				taken = area < 0 ? taken || p.hasActiveArea() : pressed && p.hasActiveArea() && p.getActiveId() == area;
				// An area tap ends at the page's first read after release. A raw tap ends once
				// taken, or after two reads.
				if (area >= 0 || taken || reads >= 2) {
					state = DONE;
				}
			}
		}

		void send(int action, int sx, int sy) {
			GameActivity.gameView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
					sx, sy, 0));
		}
	}

	/** Page to screen coordinates, the inverse of GuidePage.toPageX/Y. */
	public static int toScreen(GuidePage page, String axis, int v) throws Exception {
		java.lang.reflect.Field offset = GuidePage.class.getDeclaredField("offset" + axis);
		java.lang.reflect.Field scale = GuidePage.class.getDeclaredField("scale" + axis);
		offset.setAccessible(true);
		scale.setAccessible(true);
		// (v - offset) * scale, rounded: with offset 40 and scale 1.5, page x 100 is screen x 90.
		return Math.round((v - offset.getInt(page)) * scale.getFloat(page));
	}

	/** Types into the input field SoftInput opened and confirms it, as the keyboard's action key does. */
	public static void type(String words) throws InterruptedException {
		// The field must be the one SoftInput opened, and also the activity's editText.
		await("an input field", () -> SoftInput.waiting && GameActivity.inputEditText != null
				&& GameActivity.inputEditText == GameActivity.editText);
		GameActivity.inputEditText.setText(words);
		GameActivity.inputEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		await("the game view back", () -> !SoftInput.waiting && GameActivity.inputEditText == null);
	}

	/**
	 * Runs the code on the game thread between two frames of the loop that reads the touches (a UI entry runs there
	 * as a tap would run it) and returns its result. Code that opens a modal panel must go through
	 * {@link #startOnGameThread}, since the panel waits for taps.
	 */
	public static <T> T onGameThread(Callable<T> code) throws Exception {
		// The task is run from handleTouch, so await only returns once some loop reads the
		// touches.
		FutureTask<T> task = startOnGameThread(code);
		await("the game thread to run the code", task::isDone);
		return task.get();
	}

	public static <T> FutureTask<T> startOnGameThread(Callable<T> code) {
		FutureTask<T> task = new FutureTask<>(code);
		PageShadow.tasks.add(task);
		return task;
	}

	/** Runs a blocking UI entry (an action's do..., which waits for its reply) on a worker thread while idling. */
	public static <T> T call(Callable<T> code) throws Exception {
		FutureTask<T> task = new FutureTask<>(code);
		// Its own thread, so this thread stays free to idle the main looper that the call's reply
		// needs.
		Thread t = new Thread(task, "ui-entry");
		t.start();
		await("the call to return", task::isDone);
		return task.get();
	}

	/** Saves the frame on screen as a PNG. */
	public static void saveFrame(File f) throws Exception {
		Bitmap frame = ScreenSurfaceShadow.HOLDER.snapshot();
		// Falls back to the frame buffer when the surface holds no snapshot.
		if (frame == null) {
			frame = GameView.frameBuffer;
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static Thread findThread(String name) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(name) && t.isAlive()) {
				return t;
			}
		}
		throw new AssertionError("no thread " + name);
	}

	/**
	 * Every loop of the game reads the touches once a frame through GuidePage.handleTouch: this notes the page, counts
	 * the reads, notes the message shown and runs the code queued for the game thread, then reads the touches.
	 */
	@Implements(GuidePage.class)
	public static class PageShadow {
		static volatile GuidePage page;
		static volatile int reads, armed, started;
		static volatile long readAt;
		/** Whether the last read was the scene's own (its layers read with isFirstFrame set, the panels without). */
		static volatile boolean sceneRead;
		/** The last read done. */
		static volatile Read last = new Read(null, false, 0);
		/** The tap on its way, if any. */
		static volatile Touch touch;
		static final ConcurrentLinkedQueue<FutureTask<?>> tasks = new ConcurrentLinkedQueue<>();
		private static boolean running;

		@RealObject
		GuidePage real;

		@Implementation
		protected void handleTouch(boolean isFirstFrame) {
			int seq;
			// The read number is taken under a lock, so each read gets its own number.
			synchronized (PageShadow.class) {
				seq = ++started;
			}
			noteMessage();
			// A queued task that opens a panel runs that panel's loop inside this call. The flag
			// keeps those nested reads from running the rest of the queue.
			if (!running) {
				running = true;
				try {
					for (FutureTask<?> t; (t = tasks.poll()) != null;) {
						t.run();
					}
				} finally {
					running = false;
				}
			}
			Touch t = touch;
			if (t != null) {
				t.before(real);
			}
			reflector(PageReflector.class, real).handleTouch(isFirstFrame);
			if (t != null) {
				t.after(real);
			}
			// The element layer (page 0) of a scene reads beside its HUD, and is not taken as the
			// page that reads the touches.
			if (!isFirstFrame || real.pageId != 0) { // a scene's element layer reads beside its HUD (uiLayer)
				page = real;
				sceneRead = isFirstFrame;
			}
			readAt = System.currentTimeMillis();
			if (real.hasActiveArea()) {
				armed++;
			}
			reads++;
			// Published only after the read is done, so nextRead never returns a read still in
			// progress.
			last = new Read(real, isFirstFrame, seq);
		}
	}

	/**
	 * Work a thread other than the main one hands to Activity.runOnUiThread (an action's request) waits on the main
	 * looper until that thread has drawn a frame (GameDialogs.tick) or read the touches since, or has ended: the
	 * request's reply must not come before the poster waits for it (runLoading sets GameDialogs.isLoading as it
	 * begins, and the reply's listener clears it). A poster that does neither within 2 s gets its work run anyway.
	 */
	@Implements(Activity.class)
	public static class UiThreadShadow extends ShadowActivity {
		@Implementation
		@Override
		protected void runOnUiThread(Runnable work) {
			Thread poster = Thread.currentThread();
			if (poster == Looper.getMainLooper().getThread()) {
				super.runOnUiThread(work);
				return;
			}
			// Counts taken when the work is posted; the work waits until either of them has moved
			// on.
			int ticks = MessageShadow.ticks(poster), reads = PageShadow.started;
			long until = System.currentTimeMillis() + 2000;
			super.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (MessageShadow.ticks(poster) > ticks || poster == game && PageShadow.started > reads
							|| !poster.isAlive() || System.currentTimeMillis() > until) {
						work.run();
					} else {
						// Checked again every 1 ms of the looper's clock.
						new Handler(Looper.getMainLooper()).postDelayed(this, 1);
					}
				}
			});
		}
	}

	/** Notes every status message the game sets (GameDialogs.setMessage), as it sets it, and the frames drawn. */
	@Implements(GameDialogs.class)
	public static class MessageShadow {
		private static final Map<Thread, Integer> TICKS = new ConcurrentHashMap<>();

		static int ticks(Thread t) {
			return TICKS.getOrDefault(t, 0);
		}

		static volatile boolean hold, held;

		@Implementation
		protected static void tick() {
			// Frames are counted per thread, so runOnUiThread can tell whether its poster has
			// drawn one since.
			TICKS.merge(Thread.currentThread(), 1, Integer::sum);
			if (Thread.currentThread() == game) {
				// An interrupt of the game thread also ends the hold.
				while (hold && !Thread.currentThread().isInterrupted()) {
					held = true;
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				held = false;
			}
			reflector(DialogsReflector.class).tick();
		}

		@Implementation
		protected static void setMessage(String msg, int duration) {
			// Under the messages lock, so clearMessages cannot run between the message being set
			// and its being noted.
			synchronized (messages) {
				reflector(DialogsReflector.class).setMessage(msg, duration);
				noteMessage(msg);
			}
		}
	}

	@ForType(GameDialogs.class)
	interface DialogsReflector {
		@Static
		@Direct
		void setMessage(String msg, int duration);

		@Static
		@Direct
		void tick();
	}

	@ForType(GuidePage.class)
	interface PageReflector {
		@Direct
		void handleTouch(boolean isFirstFrame);
	}
}
