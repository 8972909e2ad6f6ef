package gameEngine;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import app.core.SoftInput;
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
		shadows = { ScreenSurfaceShadow.class, GameFixture.PageShadow.class, GameFixture.MessageShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameFixture {
	/** Page ids of the start screens (GuidePage ids in GameDialogs). */
	public static final int LOGIN = 2000, SERVERS = 2001, REGISTER = 2002, FIND_PASSWORD = 2003, NICKNAME = 2004;
	public static final long TIMEOUT = 60000;

	protected static GameServer server;
	protected static Thread game;
	/** Every status message the game showed, in order (GameDialogs.message as the frames read it). */
	protected static final List<String> messages = new ArrayList<>();
	/** The account, password and nickname of the last {@link #loginFresh()}. */
	protected static String account, password, nickname;
	private static int accounts;

	/** Starts the server and the game unless they run. */
	protected static void startGame() throws Exception {
		if (server == null) {
			server = GameServer.start(0);
			String url = server.getGatewayUrl();
			System.setProperty("backend.gateway", url.substring(0, url.indexOf('/', "http://".length())));
		}
		if (game == null || !game.isAlive()) {
			GameMain.instance = null;
			Robolectric.buildActivity(GameActivity.class).setup();
			game = findThread("GameMain");
		}
	}

	/** The page whose loop reads the touches now (the one GuidePage.handleTouch ran for last). */
	public static GuidePage page() {
		return PageShadow.page;
	}

	/** Whether the page with this id reads the touches now (its loop runs). */
	public static boolean onPage(int pageId) {
		GuidePage p = PageShadow.page;
		return p != null && p.pageId == pageId && System.currentTimeMillis() - PageShadow.readAt < 1000;
	}

	/** Goes to the login panel: picks the first recommended server, or leaves the home island for the cover. */
	protected static void toLoginPanel() throws Exception {
		startGame();
		await("the server list, the login panel or the home island", () -> onPage(SERVERS) || onPage(LOGIN)
				|| onPage(REGISTER) || onPage(FIND_PASSWORD) || onPage(NICKNAME) || inScene());
		if (onPage(NICKNAME)) {
			nameThePlayer();
		}
		if (onPage(REGISTER) || onPage(FIND_PASSWORD)) {
			tapArea(0); // 返回
		} else if (onPage(SERVERS)) {
			tapArea(5); // the first recommended server
			tapArea(1); // confirm
		} else if (inScene()) {
			// a panel left open on the island (its loop reads the touches, not the scene's) is closed first
			for (int i = 0; i < 5 && !PageShadow.sceneRead && area(0) != null; i++) {
				tapArea(0);
				idle(200);
			}
			onGameThread(() -> {
				GameDialogs.backToCover();
				return null;
			});
		}
		await("the login panel and the server state", () -> onPage(LOGIN) && !GameMain.needsReload);
	}

	/** Waits until a page with this id other than the given one reads the touches (a panel opened anew). */
	public static void awaitPage(int pageId, GuidePage not) throws InterruptedException {
		await("page " + pageId, () -> onPage(pageId) && page() != not);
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
		account = "t" + Long.toString(System.nanoTime() % 1000000000L, 36) + accounts;
		password = "pw" + accounts + "x";
		register(account, password, "t" + accounts + "@example.com", "answer" + accounts);
		await("the login panel after registering", () -> onPage(LOGIN));
		tapArea(4); // 登录
		await("the nickname panel", () -> onPage(NICKNAME) || inScene());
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
		clearMessages();
		tapArea(1); // 注册
		await("the register result", () -> {
			synchronized (messages) {
				return messages.stream().anyMatch(m -> !m.equals("尝试注册"));
			}
		});
	}

	/** Fails the test unless the condition comes true within TIMEOUT while the main looper idles. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		if (!waitFor(condition, TIMEOUT)) {
			throw new AssertionError("timed out waiting for " + what + " (page " + GuidePage.currentPageId
					+ ", viewState " + GameMain.getInstance().viewState + ", messages " + messages + ")");
		}
	}

	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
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
			lastNoted = GameDialogs.message;
		}
	}

	private static String lastNoted;

	static void noteMessage() {
		noteMessage(GameDialogs.message);
	}

	static void noteMessage(String m) {
		synchronized (messages) {
			if (m != null && !m.equals(lastNoted)) {
				messages.add(m);
			}
			lastNoted = m;
		}
	}

	/** A finger down and up at screen point (x, y), held until the page loop has read both. */
	public static void tap(int x, int y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		int reads = PageShadow.reads;
		GameActivity.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		waitFor(() -> PageShadow.reads - reads >= 2, 5000);
		int armed = PageShadow.armed, reads2 = PageShadow.reads;
		GameActivity.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		// the loop may block in what the tap starts, so the tap is done once it is taken or two reads missed it
		waitFor(() -> PageShadow.armed != armed || PageShadow.reads - reads2 >= 2, 5000);
	}

	/** Taps the middle of the hot area with this id on the page that reads the touches, once it is drawn. */
	public static void tapArea(int id) throws Exception {
		for (int tries = 0; tries < 3; tries++) {
			await("hot area " + id, () -> area(id) != null && page().enterCount > 2);
			GuidePage p = page();
			HotArea a = area(id);
			int armed = PageShadow.armed;
			tap(toScreen(p, "X", (a.left + a.right) / 2), toScreen(p, "Y", (a.top + a.bottom) / 2));
			if (PageShadow.armed != armed) {
				return;
			}
		}
		throw new AssertionError("hot area " + id + " on page " + page().pageId + " takes no tap");
	}

	static HotArea area(int id) {
		GuidePage p = page();
		if (p == null) {
			return null;
		}
		for (HotArea a : p.areas) {
			if (a != null && a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** Page to screen coordinates, the inverse of GuidePage.toPageX/Y. */
	static int toScreen(GuidePage page, String axis, int v) throws Exception {
		java.lang.reflect.Field offset = GuidePage.class.getDeclaredField("offset" + axis);
		java.lang.reflect.Field scale = GuidePage.class.getDeclaredField("scale" + axis);
		offset.setAccessible(true);
		scale.setAccessible(true);
		return Math.round((v - offset.getInt(page)) * scale.getFloat(page));
	}

	/** Types into the input field SoftInput opened and confirms it, as the keyboard's action key does. */
	public static void type(String words) throws InterruptedException {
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
		Thread t = new Thread(task, "ui-entry");
		t.start();
		await("the call to return", task::isDone);
		return task.get();
	}

	/** Saves the frame on screen as a PNG. */
	public static void saveFrame(File f) throws Exception {
		Bitmap frame = ScreenSurfaceShadow.HOLDER.snapshot();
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
		static volatile int reads, armed;
		static volatile long readAt;
		/** Whether the last read was the scene's own (its layers read with isFirstFrame set, the panels without). */
		static volatile boolean sceneRead;
		static final ConcurrentLinkedQueue<FutureTask<?>> tasks = new ConcurrentLinkedQueue<>();
		private static boolean running;

		@RealObject
		GuidePage real;

		@Implementation
		protected void handleTouch(boolean isFirstFrame) {
			noteMessage();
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
			reflector(PageReflector.class, real).handleTouch(isFirstFrame);
			page = real;
			sceneRead = isFirstFrame;
			readAt = System.currentTimeMillis();
			if (real.hasActiveArea()) {
				armed++;
			}
			reads++;
		}
	}

	/** Notes every status message the game sets (GameDialogs.setMessage), as it sets it. */
	@Implements(GameDialogs.class)
	public static class MessageShadow {
		@Implementation
		protected static void setMessage(String msg, int duration) {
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
	}

	@ForType(GuidePage.class)
	interface PageReflector {
		@Direct
		void handleTouch(boolean isFirstFrame);
	}
}
