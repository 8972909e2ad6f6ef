/*
 * Runs the player's island scene. It parses a map stream into units, tile layers and per-cell
 * scripts, binds the player's buildings onto slot units, and then drives a blocking frame loop in
 * runGame. Each pass of that loop handles touch, advances units and walkers, sends timed server
 * requests, pans and pinch-zooms the view, and draws the world and the home-screen UI. A small
 * interpreter walks short arrays through the scriptCode/scriptPos cursor. Static fields hold the
 * shared message log, notices, floating gains, fight queue and menu slide state.
 */
package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import battle.BattleScene;

import battleaction.CheckPVPAction;
import battleaction.FightBeginPVEAction;
import battleaction.FightEndPVEAction;
import battleaction.FightEndPVPAction;
import battleaction.SetFightMsgNumAction;
import battleaction.UpdateFightAndHeroStatusAction;

import buildAction.IslandBuildAction;

import animation.SpriteAnimation;

import app.core.AssetLoader;
import app.core.BitmapCache;
import app.core.LoadTracker;
import app.core.MathUtil;
import app.core.SoftInput;
import app.core.SoundPlayer;
import app.core.TextUtil;

import cn.belranex.common.shop.ShopType;
import cn.belranex.common.util.RandomUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;

import com.dorrano.items.owned.OwnedItem;

import heroAction.HeroTrainFinishAction;

import island.ActionSprite;
import island.BuildingPlacer;
import island.BuildingSprite;
import island.PathWalkerSprite;
import island.RedeemCodeSprite;
import island.TipSprite;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import mailaction.CheckMailAction;

import mall.RequestShopAction;

import masteraction.CheckAttributeAction;
import masteraction.HistoryGuideOverAction;
import masteraction.RequestAttributeAction;

import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.island.PlayerIsland;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.user.UserProfile;

import system.CheckNoticeAction;
import system.HeartbeatAction;
import system.LoginAfterDataAction;
import system.LoginPrizeAction;
import system.RequestMessageAction;
import system.RoutineAction;
import system.SyncActivityAction;
import system.SyncMacAction;
import system.SyncTimeAction;

import taskAction.CheckTaskConditionAction;

import tradeAction.TradeFinishAction;

import ui.GuidePage;
import ui.HotArea;

public class WorldMap2 {
	public static final int NO_OP = 0;
	public static final int FLAG_PORT = 32768;
	public static final int TIER_ONE = 1;
	public static final int TIER_FIVE = 5;
	public static final int MENU_CLOSED = 0;
	public static final int MENU_SLIDING_IN = 1;
	public static final int MENU_OPEN = 2;
	public static final int MENU_SLIDING_OUT = 3;
	public static final int BYTE_MASK = 255;
	public static final int MODE_THREE = 3;
	public static final int FLAG_PORT_EXT = 32768;
	public static final int FLAG_HOUSE = 16384;
	public static final int ISLAND_COUNT = 3;
	public static final int SYNC_DELAY_MS = 8000;
	public static final int FLAG_BUILDING = 8192;
	public static final int FLAG_SHIP = 4096;
	public static final int TAG_FOUR = 4;
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int LAYER_ZERO = 0;
	public static final int LAYER_ONE = 1;
	public static final int LAYER_TWO = 2;
	public static final int LAYER_THREE = 3;
	public static final int LAYER_FOUR = 4;
	public static final int LAYER_FIVE = 5;
	public static final int ROUTE_ZERO = 0;
	public static final int ROUTE_ONE = 1;
	public static final int ROUTE_TWO = 2;
	public static final int ROUTE_THREE = 3;
	public static final int ROUTE_FOUR = 4;
	public static final int ROUTE_FIVE = 5;
	public static final int ACT_ZERO = 0;
	public static final int ACT_ONE = 1;
	public static final int ACT_TWO = 2;
	public static final int PAGE_FOUR = 4;
	public static final int PAGE_FIVE = 5;
	public static final String RESOURCE_TAG = "resource";
	public static final int SCENE_ZERO = 0;
	public static final int SCENE_ONE = 1;
	public static final int SCENE_TWO = 2;
	public static final int SLOT_ZERO = 0;
	public static final int SLOT_ONE = 1;
	public static final int SLOT_TWO = 2;
	public static final byte FRIEND_GAME = 0;
	public static final byte FRIEND_GAME_ALT = 1;
	public static final byte FRIEND_PLATFORM = 2;
	public static final byte FRIEND_PLATFORM_ALT = 3;
	public static final int PAGE_ZERO = 0;
	public static final int PAGE_ONE = 1;
	public static final int PAGE_TWO = 2;
	public static final int PAGE_THREE = 3;
	private static final int TILE_WIDTH = 32;
	private static final int TILE_HEIGHT = 16;
	/**
	 * Base lifetime, in 100 ms ticks, of a floating item gain in drawMessages; each extra queued
	 * entry shortens it by 15 ticks.
	 */
	private static final int QUEUE_BASE_FRAMES = 45;
	private static final long QUEUE_TICK_INTERVAL = 100L;
	public static final int SCENE_THREE = 3;
	public static final int SCENE_FOUR = 4;
	public static final int SCENE_SIX = 6;
	public static final int SCENE_SEVEN = 7;
	private static final int STATE_ZERO = 0;
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	public static final byte SPACING_LARGE = 40;
	public static final byte SPACING_SMALL = 10;

	/**
	 * worldBlocks, mapView and the cache bitmap are static, so every WorldMap2 instance shares the
	 * most recently loaded map.
	 */
	public static SpriteAnimation[] worldBlocks;
	public static int mapVersion;
	public static WorldMap mapView;
	public static Bitmap cacheBitmap;
	public static Canvas cacheCanvas;
	public static int mapWidth = Integer.MAX_VALUE;
	public static int mapHeight = Integer.MAX_VALUE;
	private static final float minScale = 1.0F;
	private final static float maxScale;
	/**
	 * Centre point of each island's view, indexed by mapIndex; resetView and focusIsland subtract
	 * half the screen from it to get viewX and viewY.
	 */
	private static final int[][] startPositions = { { 775, 341 }, { 810, 1663 }, { 2598, 646 } };
	/**
	 * Per-island view rectangle {minX, minY, maxX, maxY}. The view's top-left is clamped to [minX,
	 * maxX - screenWidth/zoom] and the matching Y range, so island 0 at zoom 1 on an 800 px wide
	 * screen allows viewX from 31 to 666.
	 */
	public static final int[][] viewBounds = { { 31, 0, 1466, 800 }, { 179, 1068, 1519, 1868 }, { 1948, 59, 3377, 859 } };
	public static int maxScrollX = Integer.MAX_VALUE;
	public static int maxScrollY = Integer.MAX_VALUE;
	private static int lastIslandLevel = 0;
	private static int lastPlayerLevel = 0;
	/**
	 * Start of the current 60-second routine window; updateRoutines sends each poll at a fixed
	 * offset from routineBaseTime and uses the flags below to send each one only once per window.
	 */
	public static long routineCheckTime = System.currentTimeMillis();
	public static long routineBaseTime = System.currentTimeMillis();
	public static boolean routineDone = false;
	public static boolean mailChecked = false;
	public static boolean messageRequested = false;
	public static boolean noticeChecked = false;
	public static boolean activityRequested = false;
	/**
	 * Pending fights with status 1 or 2, kept by sortFights in ascending order of due time.
	 * checkFightResult looks only at element 0, whose due time is mirrored in nextFightTime (-1
	 * when the queue is empty).
	 */
	public static Vector fightQueue = null;
	public static long nextFightTime = -1L;
	/**
	 * The PVE fight being repeated automatically, and the server time of its next attempt;
	 * autoBoatTime of -1 switches tickAutoBoat's scheduling off.
	 */
	public static FightPVE autoBoatFight = null;
	public static long autoBoatTime = -1L;
	public static boolean timeSyncPending = true;
	public static boolean timeSyncFlag = true;
	/**
	 * Indexed by UI area id minus 64 in handleInput; a positive entry is looked up as a buff
	 * description when its button is tapped.
	 */
	public static int[] resourceCounts = new int[10];
	public static byte friendListType = 0;
	/**
	 * Index of the first friend shown in the friend panel; the page number is this value divided
	 * by the page size of the current list type.
	 */
	public static int friendListOffset = 0;
	/**
	 * Slide state read by animateMenu: 0 and 3 are the resting top and bottom bars, 1 then 5 move
	 * from the top bar to the bottom one, and 4 then 2 move back.
	 */
	public static int menuState = 0;
	private static boolean modeFlag = false;
	public static Bitmap noticeBitmap = null;
	public static String searchName = "";
	public static boolean messageNeedsReset = true;
	public static Vector noticeList = new Vector();
	public static boolean noticeShowing = false;
	public static Notice currentNotice = null;
	public static long noticeEndTime = 0L;
	/**
	 * Entries are String[3] of {key, amount, group count}. The key is either "resource@" plus a
	 * type number or an item spec id; drawMessages shows entries from the front and removes them.
	 */
	private static Vector resourceQueue = new Vector();
	private static int queueFrame = 0;
	private static int queueMaxFrame = 15;
	/**
	 * Offset from the screen bottom for each animation frame of a floating gain; frames past the
	 * end of the table stay at its last value.
	 */
	private static final int[] queueOffsets = { 202, 218, 230, 242, 254, 263, 272, 280, 286, 291, 295, 298, 300 };
	private static long queueTickTime = System.currentTimeMillis();
	/**
	 * Pixel width and line limit passed to TextUtil.wrapText for the message log; both are smaller
	 * on narrow screens.
	 */
	public static final int messageLeftMargin = !GameConstants2.IS_NARROW_SCREEN ? 195 : 116;
	public static final int messageLineLimit = !GameConstants2.IS_NARROW_SCREEN ? 15 : 10;
	public static Vector messageList = new Vector();
	public static int messageScroll = 0;
	public static long patrolTime = 0L;
	protected static long spawnTime = 0L;

	public int originX;
	public int originY;
	/**
	 * cellFlags[i] lists the trigger types of script cellScripts[i]; runScript runs every script
	 * whose list holds the requested type.
	 */
	public byte[][] cellFlags;
	public short[][] cellScripts;
	public short[] scriptCode;
	/**
	 * Cursor into scriptCode; each nextInt call advances it by one short.
	 */
	public int scriptPos;
	public GuidePage sceneLayer;
	public GuidePage uiLayer;
	public short[][][] layerTiles;
	public short[][] layerLower;
	public short[][] layerUpper;
	public String mapName;
	public long[] mapResourceIds;
	/**
	 * Diamond grid searched by findCell; gridRows and gridCols bound its lookups.
	 */
	private DiamondTile[][] gridCells;
	public byte[] mapFlags;
	public String[] mapStrings;
	public int unitCount;
	/**
	 * units holds the map's own units in [0, fixedUnitCount) and runtime copies after them, up to
	 * unitCount. drawOrderUnits is rebuilt each frame by sortRenderUnits.
	 */
	public MapSprite[] units;
	public MapSprite[] drawOrderUnits;
	/**
	 * Building slots with four bounds values; [1] is the island index and [2] the slot position,
	 * matched against PlayerBuilding entries.
	 */
	public MapSprite[] defenseUnits;
	public MapSprite[] shipUnits;
	public MapSprite[] buildingUnits;
	public MapSprite[] portUnits;
	/**
	 * Number of units read from the map; resetWorld discards every unit added beyond it.
	 */
	public int fixedUnitCount = 0;
	public int visibleUnitCount = 0;
	public float zoom = 1.0F;
	public UserProfile playerProfile = null;
	public int mapIndex = 0;
	public int viewX = 100;
	public int viewY = 100;
	public int screenWidth = GameConstants2.SCREEN_WIDTH;
	public int screenHeight = GameConstants2.SCREEN_HEIGHT;
	public int tileSize = 8;
	public int tileOffset = 0;
	public int maxTileOffset = 0;
	public boolean viewEnabled = true;
	public boolean viewLocked = false;
	public int selectedUnit = -1;
	public boolean touchEnabled = true;
	public boolean scriptRunning = true;
	/**
	 * Saved scriptCode/scriptPos pairs for nested script runs, eight levels deep; each pushScript
	 * must be paired with a popScript.
	 */
	public short[][] scriptStackCode = new short[8][];
	public int[] scriptStackPos = new int[8];
	public byte scriptDepth = 0;
	public boolean worldLoaded = false;
	public long loopStartTime = 0L;
	public boolean loopRunning = false;
	public boolean active = false;
	public boolean friendsLoaded = false;
	public boolean visitingFriend = false;
	public boolean pvpChecked = false;
	public long pvpCheckTime = Long.MAX_VALUE;
	public long frameCount = 0L;
	public boolean sceneDirty = false;
	public boolean sceneFlag = false;
	private long inlayCheckTime = 0L;
	private long trainFinishTime = -1L;
	private long tradeFinishTime = -1L;
	private long holeFinishTime = Long.MAX_VALUE;
	public int fightMsgState = -1;
	/**
	 * Maps a building's number minus one to a shipUnits template index; number 7 reads entry 6,
	 * which gives template 9.
	 */
	protected int[] buildingIndexMap = { 0, 1, 2, 3, 4, 5, 9, 10, 8, 7, 6, 8, 7, 6, 8, 7, 6, 8, 7, 6 };
	public boolean guideTaskOne = false;
	public boolean guideTaskTwo = false;
	int menuOffsetTop = 0;
	int menuOffsetBottom = 0;
	/**
	 * Heights of the top and bottom menu bars; a resting bar sits at the screen height minus its
	 * own height.
	 */
	final int menuHeightTop = GameConstants2.IS_NARROW_SCREEN ? 52 : 78;
	final int menuHeightBottom = GameConstants2.IS_NARROW_SCREEN ? 60 : 84;
	protected boolean menuAtTop = true;
	protected int menuY = GameConstants2.SCREEN_HEIGHT - menuHeightTop;
	final int sceneWidth = 8;
	private float savedZoom = 1.0F;
	private int savedViewX = 0;
	private int savedViewY = 0;
	public boolean dragEnabled = true;
	public boolean focusActive = false;
	private int gridRows = 0;
	private int gridCols = 0;
	final int noCellIndex = -1;
	final int defaultCellIndex = 1;
	public boolean scrolling = false;
	boolean skipRender = false;
	private final int maxFrameCount = 1000;

	static {
		if (GameConstants2.IS_NARROW_SCREEN) {
		}
		// handleZoom clamps zoom to [minScale, maxScale], so on narrow screens both limits are 1
		// and a pinch cannot change the zoom.
		maxScale = GameConstants2.IS_NARROW_SCREEN ? 1.0F : 2.0F;
	}

	public WorldMap2() {
		// Off-screen target shared by all instances through the static fields. renderWorld draws
		// into it whenever zoom differs from 1 and then scales it onto the frame. It is twice the
		// screen size on wide screens, and RGB_565 has no alpha channel.
		if (cacheBitmap == null) {
			cacheBitmap = Bitmap.createBitmap(GameConstants2.IS_NARROW_SCREEN ? GameConstants2.SCREEN_WIDTH : GameConstants2.SCREEN_WIDTH * 2,
					GameConstants2.IS_NARROW_SCREEN ? GameConstants2.SCREEN_HEIGHT : GameConstants2.SCREEN_HEIGHT * 2, Bitmap.Config.RGB_565);
			cacheCanvas = new Canvas(cacheBitmap);
		}
	}

	/**
	 * Decides whether the automatic PVE run goes on: it needs an active fight flagged auto, a won
	 * last fight and a ship level still below the target. When these hold and at least one hero
	 * slot is filled, the next attempt is due 60 s after the fight's begin time (begin 100000
	 * gives 160000). Every other case sets autoBoatTime to -1.
	 */
	public static void checkAutoBoat() {
		ActionResultHandler islandData = GameMain.getInstance().islandData;
		autoBoatFight = ActionResultHandler.getActivePveFight();
		if (autoBoatFight == null || !autoBoatFight.getAuto() || !autoBoatFight.getWin() || autoBoatFight.getShipLevel() >= autoBoatFight.getTargetShipLevel()) {
			autoBoatTime = -1L;
			return;
		}
		boolean allEmpty = true;
		String[][] heros = autoBoatFight.getHeros();
		// A null or zero-length hero array counts as empty.
		if (heros != null && heros.length > 0) {
			for (int i = 0; i < heros.length; i++) {
				if (heros[i] != null) {
					allEmpty = false;
					break;
				}
			}
		}
		if (allEmpty) { // no heroes assigned: stop the automatic battle
			autoBoatFight.setAuto(false);
			autoBoatTime = -1L;
			return;
		}
		System.out.println("初始化时已经挑战完了，autoBoatBtl.getShipLevel() = " + autoBoatFight.getShipLevel());
		autoBoatTime = autoBoatFight.getBegin() + 60000L;
	}

	private String readString() {
		// The index is a resolved operand pair, so a script can pick the string with a literal or
		// through a variable slot.
		return this.mapStrings[nextValue()];
	}

	private void growUnits(int increment) {
		// Only the first unitCount entries are copied and the new slots start null; callers grow
		// the array by 5 whenever it is full.
		MapSprite[] newUnits = new MapSprite[units.length + increment];
		for (int i = 0; i < this.unitCount; i++) {
			newUnits[i] = this.units[i];
		}
		this.units = newUnits;
	}

	/**
	 * Scrolls and un-zooms the view toward a unit, rendering every step itself, so the calling
	 * script blocks until the move ends. With scrollToStart true, every BuildingSprite unit
	 * sharing the given unit's typeCode is made visible and the last match becomes the target;
	 * otherwise the given unit is the target. The width and height arguments become the graphic's
	 * offset, and offsetX/offsetY shift the target point.
	 */
	private void focusUnit(int unitIndex, boolean scrollToStart, boolean disableHits, int offsetX, int offsetY, int width, int height) {
		this.focusActive = true;
		MapSprite u;
		if (!scrollToStart) {
			u = this.units[unitIndex];
			u.graphic.visible = true;
			u.graphic.offsetX = width;
			u.graphic.offsetY = -height;
		} else {
			MapSprite given = this.units[unitIndex];
			u = null;
			for (int i = 0; i < this.unitCount; i++) {
				MapSprite unit = this.units[i];
				if (unit != null && unit.graphic instanceof BuildingSprite && unit.typeCode == given.typeCode) {
					unit.graphic.visible = true;
					unit.graphic.offsetX = width;
					unit.graphic.offsetY = -height;
					u = unit;
				}
			}
		}
		if (u != null) {
			// The target centre is kept half a screen away from every map edge, so the final view
			// stays on the map.
			int targetViewX = MathUtil.clamp(u.posX + offsetX, GameConstants2.SCREEN_WIDTH / 2, mapWidth - GameConstants2.SCREEN_WIDTH / 2);
			int targetViewY = MathUtil.clamp(u.posY - offsetY, GameConstants2.SCREEN_HEIGHT / 2, mapHeight - GameConstants2.SCREEN_HEIGHT / 2);
			int currViewXCenter = (int) (this.viewX + GameConstants2.SCREEN_WIDTH / this.zoom / 2.0f);
			int currViewYCenter = (int) (this.viewY + GameConstants2.SCREEN_HEIGHT / this.zoom / 2.0f);
			float currZoom = this.zoom;
			int totalDx = targetViewX - currViewXCenter;
			int totalDy = targetViewY - currViewYCenter;
			// Longer moves take more steps: dx 300 and dy -200 give 10 + 500/100 = 15 steps. The
			// loop runs from 0 to 15 inclusive and lands exactly on the target at the last step.
			int totalSteps = 10 + (Math.abs(totalDx) + Math.abs(totalDy)) / 100;
			for (int i = 0; i <= totalSteps; i++) {
				int stepViewXCenter = totalDx * i / totalSteps + currViewXCenter;
				int stepViewYCenter = totalDy * i / totalSteps + currViewYCenter;
				// Zoom drops by 10% per step down to a floor of 1 (2.0, 1.8, 1.62 and so on), and
				// the scene layer is rescaled so the touch areas match.
				currZoom = Math.max(1.0f, (float) (currZoom * 0.9));
				this.zoom = currZoom;
				this.sceneLayer.setScale(this.zoom);
				int newViewX = (int) (stepViewXCenter - GameConstants2.SCREEN_WIDTH / 2 / this.zoom);
				int newViewY = (int) (stepViewYCenter - GameConstants2.SCREEN_HEIGHT / 2 / this.zoom);
				// Same clamp as moveView, recomputed on every step because the visible width
				// depends on the current zoom.
				int boundX = (int) (viewBounds[this.mapIndex][2] - GameConstants2.SCREEN_WIDTH / this.zoom);
				int boundY = (int) (viewBounds[this.mapIndex][3] - GameConstants2.SCREEN_HEIGHT / this.zoom);
				this.viewX = MathUtil.clamp(newViewX, viewBounds[this.mapIndex][0], boundX);
				this.viewY = MathUtil.clamp(newViewY, viewBounds[this.mapIndex][1], boundY);
				mapView.setScroll(this.viewX, this.viewY);
				renderFrame();
				GameView.renderFrame();
			}
		}
	}

	public static void addNotice(Notice notice) {
		// With nothing on screen, the notice shows at once for five seconds. Otherwise it is
		// marked due now, so updateNotices picks it up when the current notice expires. Both paths
		// keep it in noticeList for rotation.
		if (!noticeShowing) {
			messageNeedsReset = true;
			currentNotice = notice;
			noticeShowing = true;
			noticeEndTime = System.currentTimeMillis() + 5000L;
		} else {
			notice.nextShowTime = System.currentTimeMillis();
		}
		noticeList.add(notice);
	}

	private void bindBuilding(MapSprite buildingSlot, PlayerBuilding playerBuilding) {
		new BuildingSprite(buildingSlot).bind(playerBuilding);
	}

	/**
	 * Adds text to the scrolling message log, with the newest entry at index 0; blank text is
	 * ignored. Each wrapped line is inserted at the front in turn, so a two-line message ends up
	 * with its second line at index 0.
	 */
	public static void showMessage(String msg) {
		if (StringUtil.isBlank(msg)) {
			return;
		}
		GameMain.getInstance();
		WorldMap2 scene = GameMain.activeScene;
		messageNeedsReset = false;
		String[] lines = TextUtil.wrapText(msg, '\n', messageLeftMargin, messageLineLimit);
		for (int i = 0; i < lines.length; i++) {
			messageList.add(0, lines[i]);
		}
		// A reader scrolled back by 5 or more keeps seeing the same lines, because the scroll
		// grows by the number of lines added.
		if (messageScroll >= 5) {
			messageScroll += lines.length;
		}
		// Once the log passes 50 lines, the loop removes entries starting at position 50, and the
		// scroll is then capped at size minus 4.
		if (messageList.size() > 50) {
			for (int i = 50; i < messageList.size(); i++) {
				messageList.remove(i);
			}
			if (messageScroll >= messageList.size() - 4) {
				messageScroll = messageList.size() - 4;
			}
		}
	}

	/**
	 * Queues a floating item icon and logs a line. The third field "1" makes drawMessages take
	 * exactly one entry for it. The spec must exist, because getName is called on the lookup
	 * result.
	 */
	public static void showItemGain(String itemSpecId, int count) {
		String[] entry = { itemSpecId, "" + count, "1" };
		resourceQueue.add(entry);
		ActionResultHandler.getInstance();
		Item tmp = (Item) ActionResultHandler.getItemSpec2(itemSpecId);
		System.out.println("tmp.getName = " + tmp.getName());
		showMessage("获得 " + tmp.getName() + (count > 1 ? " * " + count : ""));
	}

	/**
	 * Fills the 13-slot array the rob-target dialog expects, leaving slot 11 null. The dialog gets
	 * true here, and false when handleMenu shows the current user.
	 */
	private void showFriendInfo(Friend friend) {
		if (friend != null) {
			String[] info = new String[13];
			info[0] = friend.getFriendId();
			info[1] = friend.getName();
			info[2] = "" + friend.getLevel();
			info[3] = "" + friend.getIslandLevel();
			info[4] = "" + friend.getProsperity();
			info[7] = "" + friend.getLevelRanking();
			info[5] = "" + friend.getShipLevel();
			info[6] = "" + friend.getGender();
			info[8] = "" + friend.getShipRanking();
			info[9] = "" + friend.getPVPWinRanking();
			info[10] = "" + friend.getPvpWinTimes();
			info[12] = friend.getUid();
			GameDialogs.showRobTargetDialog(GameMain.getCanvas(), true, info, false, GameMain.activeScene, false);
		}
	}

	/**
	 * Handles the fight at the head of fightQueue once server time reaches nextFightTime and no
	 * end or status request is still waiting. Status 1 sends the PVE or PVP end request, chosen by
	 * the fight's class; status 2 sends a status update. A nextFightTime above zero implies a
	 * non-empty queue, which sortFights keeps true.
	 */
	public static void checkFightResult(boolean fulltime) {
		if (nextFightTime <= 0L || GameMain.currentServerTime() < nextFightTime) {
			return;
		}
		boolean waiting = FightEndPVEAction.isWaitingResult || FightEndPVPAction.isWaitingResult || UpdateFightAndHeroStatusAction.isWaitingResult;
		if (waiting) {
			return;
		}
		OwnedItem b = (OwnedItem) fightQueue.elementAt(0);
		switch (GameDialogs.getFightStatus(b)) {
		case 1:
			if (b instanceof FightPVE) {
				FightEndPVEAction.doFightEndPVEAction(b.getUid(), fulltime);
			} else {
				FightEndPVPAction.doFightEndPVPAction(b.getUid(), fulltime);
			}
			break;
		case 2:
			boolean isPVP = b instanceof FightPVP;
			UpdateFightAndHeroStatusAction.doUpdateFightAndHeroStatusAction(b.getUid(), isPVP, fulltime);
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the friend panel one page forward (refresh true) or back, and returns whether the
	 * offset changed. When GameDialogs.canVisitFriend is set, the page is first fetched and the
	 * move happens only if that returns true. With page size 5 and offset 10 the current page is
	 * 2: forward requests page 3 and sets offset 15, back requests page 1 and sets offset 5.
	 */
	private boolean turnFriendPage(boolean platform, boolean refresh) {
		int pageSize;
		if (platform) {
			pageSize = GameConstants.PAGE_SIZE_PLATFORM;
		} else {
			pageSize = GameConstants.PAGE_SIZE_GAME;
		}
		int currentPage = friendListOffset / pageSize;
		UserProfile profile = GameMain.getInstance().userProfile;
		boolean allowRefresh;
		if (refresh) {
			// Forward stops when the next page would start at or past the end of the friends list.
			if (friendListOffset + pageSize >= profile.friends.size()) {
				return false;
			}
			if (GameDialogs.canVisitFriend) {
				currentPage++;
				allowRefresh = GameDialogs.refreshFriends(platform, currentPage);
			} else {
				allowRefresh = true;
			}
			if (allowRefresh) {
				friendListOffset += pageSize;
				return allowRefresh;
			}
		} else {
			if (friendListOffset <= 0) {
				return false;
			}
			if (GameDialogs.canVisitFriend && !GameDialogs.refreshFriends(platform, Math.max(currentPage - 1, 0))) {
				allowRefresh = false;
			} else {
				allowRefresh = true;
			}
			if (allowRefresh) {
				friendListOffset -= pageSize;
				// A backward step never goes below zero; offset 3 with page size 5 returns to 0.
				friendListOffset = Math.max(friendListOffset, 0);
			}
		}
		return allowRefresh;
	}

	/**
	 * Reads 38 animation blocks in order from the world asset. A two-byte header is skipped, and a
	 * short read before each block is dropped; block i gets frameIndex i. On a read error the
	 * trace is printed and the remaining entries stay null, which loadMap checks before reloading
	 * images.
	 */
	public static SpriteAnimation[] loadWorldBlocks(long[] mapResourceIds) {
		SpriteAnimation[] blocks = new SpriteAnimation[38];
		try {
			DataInputStream in = AssetLoader.openDataStream("worldData/a");
			in.skip(2L);
			for (int i = 0; i < 38; i++) {
				long resMask = mapResourceIds[i / 64];
				int resIndex = i % 64;
				in.readShort();
				blocks[i] = new SpriteAnimation();
				blocks[i].frameIndex = i;
				blocks[i].readFrom(in);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blocks;
	}

	private void resetWorld() {
		// Runtime units above fixedUnitCount are dropped and the count is reset, so the next
		// addUnitCopy starts right after the map's own units.
		for (int i = this.unitCount; i > this.fixedUnitCount; i--) {
			if (i < units.length && this.units[i] != null) {
				units[i] = null;
			}
		}
		this.unitCount = this.fixedUnitCount;
		// Every building slot goes back to empty and tappable, with its visibility following
		// modeFlag.
		for (int i = 0; i < defenseUnits.length; i++) {
			((BuildingPlacer) this.defenseUnits[i].graphic).builder = null;
			this.defenseUnits[i].active2 = true;
			this.defenseUnits[i].shape.enabled = true;
			this.defenseUnits[i].active = modeFlag;
		}
		// Replacing these graphics makes placeInitialBuildings bind them again, since it skips
		// units that already hold a BuildingSprite.
		this.buildingUnits[0].graphic = new ActionSprite(this.buildingUnits[0]);
		this.buildingUnits[3].graphic = new ActionSprite(this.buildingUnits[3]);
		this.buildingUnits[4].graphic = new ActionSprite(this.buildingUnits[4]);
		System.gc();
		// Buildings are placed only after the slots are reset, so placeBuildings sees every slot
		// free.
		placeBuildings();
		placeInitialBuildings();
	}

	private boolean isBlocked() {
		return false;
	}

	/**
	 * For each guide flag that is set, finds its task and, when that task has status 1, asks for
	 * task condition check 37 or 38. The flags are read from GameMain.currentScene, which need not
	 * be this instance.
	 */
	private void checkTaskGuide() {
		UserProfile player = GameMain.getInstance().userProfile;
		if (GameMain.currentScene.guideTaskOne) {
			for (int i = 0; i < player.playerTasks.size(); i++) {
				PlayerTask pt = (PlayerTask) player.playerTasks.getItemAt(i);
				if (pt.getItemId().equals("Task-1-109")) {
					if (pt.getStatus() == 1) {
						CheckTaskConditionAction.doCheckTaskConditionAction(37);
					}
					break;
				}
			}
		}
		if (GameMain.currentScene.guideTaskTwo) {
			for (int i = 0; i < player.playerTasks.size(); i++) {
				PlayerTask pt = (PlayerTask) player.playerTasks.getItemAt(i);
				if (pt.getItemId().equals("Task-1-111")) {
					if (pt.getStatus() == 1) {
						CheckTaskConditionAction.doCheckTaskConditionAction(38);
					}
					return;
				}
			}
			return;
		}
	}

	private void toggleMode() {
		// modeFlag is static and is also read by resetWorld and removeUnitFrom, so re-enabled
		// slots follow the current mode.
		modeFlag = !modeFlag;
		if (this.defenseUnits != null) {
			for (int i = 0; i < this.defenseUnits.length; i++) {
				this.defenseUnits[i].active = modeFlag;
			}
		}
	}

	private void clearSelection() {
		// Undoes focusUnit by hiding every unit's graphic, not only the focused one.
		this.focusActive = false;
		for (int i = 0; i < unitCount; i++) {
			MapSprite u = this.units[i];
			if (u != null && u.graphic != null) {
				u.graphic.visible = false;
			}
		}
	}

	private void updateGuideUnits() {
		// Only the first entry of each position array is used, because unitIds holds a single
		// unit. This runs unless it is a first run with the history guide still open.
		if (!GameMain.firstRun || GameMain.getInstance().userProfile.getIsHistoryGuidOver()) {
			int[] unitIds = { 211 };
			int[] frames = { 0, 0, 0 };
			int[] xs = { 1465, 1284, 1428 };
			int[] ys = { 581, 468, 638 };
			for (int i = 0; i < unitIds.length; i++) {
				placeUnit(this.units[unitIds[i]], frames[i], xs[i], ys[i]);
			}
		}
	}

	private void renderWorld() {
		// Units are drawn in posY order so lower units cover higher ones. At zoom 1 drawing goes
		// straight to the frame canvas; otherwise it goes to cacheCanvas at scale 1, and the
		// bitmap is scaled by zoom onto the frame at the end.
		sortRenderUnits();
		boolean zoomed = this.zoom != 1.0;
		Canvas activeCanvas = zoomed ? WorldMap2.cacheCanvas : GameView.frameCanvas;
		mapView.draw(activeCanvas);
		// One pass per map layer; the length of mapFlags is the layer count read from the map.
		for (int layer = 0; layer < mapFlags.length; layer++) {
			drawLayer(activeCanvas, layer);
		}
		// Overlays are drawn after all layers, so they sit on top of every unit.
		for (int i = 0; i < visibleUnitCount; i++) {
			drawOrderUnits[i].stepForward();
			drawOrderUnits[i].drawOverlay(activeCanvas, viewX, viewY);
		}
		if (!this.skipRender) {
			this.sceneLayer.drawGuide(activeCanvas);
		}
		if (zoomed) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Matrix bmpMatrix = new Matrix();
			bmpMatrix.postScale(this.zoom, this.zoom);
			GameView.frameCanvas.drawBitmap(cacheBitmap, bmpMatrix, paint);
		}
	}

	/**
	 * Builds a world from the map asset. A leading unsigned-short count of ints is skipped,
	 * readMap parses the rest, and the screen size is stored before loadMap loads tiles and
	 * sprites. loadMap runs even if parsing failed, on whatever was read.
	 */
	public static WorldMap2 loadWorld(int mapIndex, int width, int height) {
		WorldMap2 world = new WorldMap2();
		try {
			DataInputStream in = AssetLoader.openDataStream("worldData/s0");
			int spriteDataSize = in.readUnsignedShort();
			for (int i = 0; i < spriteDataSize; i++) {
				in.readInt();
			}
			world.readMap(in);
			world.screenWidth = width;
			world.screenHeight = height;
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		world.loadMap();
		return world;
	}

	/**
	 * A single floating resource gain, not part of a group.
	 */
	public static void showResourceGain(int type, int amount) {
		queueResource(type, amount, 1);
	}

	/**
	 * Appends a unit, growing the array by 5 when full, and registers its touch area under its
	 * index. The rectangle is the unit's position plus its current frame's min and max offsets, so
	 * the frame must already be set.
	 */
	private MapSprite addUnit(MapSprite unit) {
		if (this.unitCount >= this.units.length) {
			growUnits(5);
		}
		unit.game = this;
		unit.unitIndex = (short) this.unitCount;
		this.units[this.unitCount] = unit;
		this.unitCount++;
		unit.shape = this.sceneLayer.addArea(unit, unit.unitIndex, unit.posX + unit.getCurrentMinX(), unit.posY + unit.getCurrentMinY(),
				unit.posX + unit.getCurrentMaxX(), unit.posY + unit.getCurrentMaxY());
		return unit;
	}

	public static void drawMessages(Canvas c) {
		// Only the head of the queue is drawn each frame.
		if (resourceQueue.size() == 0) {
			return;
		}
		String[] s = (String[]) resourceQueue.get(0);
		if (s[0].startsWith(RESOURCE_TAG)) {
			// A resource group draws its first count entries stacked 40 px apart, so all entries
			// of the group must already be queued together.
			int amount = Integer.parseInt(s[2]);
			for (int i = 0; i < amount; i++) {
				String[] b = (String[]) resourceQueue.get(i);
				int type = Integer.parseInt(b[0].split("@")[1]);
				int count = Integer.parseInt(b[1]);
				// Frames beyond the table stay at its last offset, and wide screens add 60. At
				// frame 3 the first row sits 242 + 60 = 302 px above the bottom and the second row
				// 262 px.
				int startY = queueFrame < queueOffsets.length ? queueOffsets[queueFrame] : queueOffsets[queueOffsets.length - 1];
				BaseScreen.drawResourceIcon(c, type, count, GameConstants2.SCREEN_WIDTH / 2, GameConstants2.SCREEN_HEIGHT - (startY
						+ (GameConstants2.IS_NARROW_SCREEN ? 0 : 60) - i * 40));
			}
		} else {
			BaseScreen.drawItemFloat(c, (Item) ActionResultHandler.getItemSpec2(s[0]), Integer.parseInt(s[1]), queueFrame,
					GameConstants2.SCREEN_HEIGHT - (queueFrame < queueOffsets.length ? queueOffsets[queueFrame] : queueOffsets[queueOffsets.length - 1]));
		}
		// The animation frame advances at most once per 100 ms, whatever the frame rate.
		if (System.currentTimeMillis() - queueTickTime >= QUEUE_TICK_INTERVAL) {
			queueTickTime = System.currentTimeMillis();
			queueFrame++;
		}
		// A resource group leaves after 15 frames. An item needs more than 15 frames and more than
		// 45 - (queued - 1) * 15: alone it stays 46 frames (about 4.6 s), while with three or more
		// queued it leaves after 16.
		if (queueFrame > queueMaxFrame && queueFrame > QUEUE_BASE_FRAMES - (resourceQueue.size() - 1) * 15
				|| s[0].startsWith(RESOURCE_TAG) && queueFrame > queueMaxFrame) {
			queueFrame = 0;
			int showNum = Integer.parseInt(s[2]);
			// A group count of 0 still removes one entry, so the queue always moves on.
			if (showNum == 0) {
				showNum = 1;
			}
			for (int i = 0; i < showNum; i++) {
				resourceQueue.remove(0);
			}
		}
	}

	public static void queueResource(int type, int amount, int count) {
		// drawMessages recovers the type from the part after "@". A count above 1 tells it to draw
		// that many entries from the front together.
		String[] s = { RESOURCE_TAG + "@" + type, "" + amount, "" + count };
		resourceQueue.add(s);
	}

	/**
	 * Builds one line listing only the positive amounts and shows it both as a dialog message and
	 * in the message log.
	 */
	public static void showLootGain(int woodAmount, int foodAmount, int oreAmount) {
		StringBuffer buf = new StringBuffer("全部收获:");
		if (woodAmount > 0) {
			buf.append(" 木材 " + woodAmount);
		}
		if (foodAmount > 0) {
			buf.append(" 粮食 " + foodAmount);
		}
		if (oreAmount > 0) {
			buf.append(" 矿石 " + oreAmount);
		}
		GameDialogs.setMessage(buf.toString(), 2);
		showMessage(buf.toString());
	}

	private void updateLevelRewards() {
		// runGame seeds both levels before its loop, so a dialog appears only for increases seen
		// while the loop runs.
		if (lastIslandLevel < this.playerProfile.getIslandLevel()) {
			GameDialogs.runUpgradeDialog(GameMain.getCanvas(), true, this.playerProfile.getIslandLevel());
			lastIslandLevel = this.playerProfile.getIslandLevel();
		}
		if (lastPlayerLevel < this.playerProfile.getLevel()) {
			GameDialogs.runUpgradeDialog(GameMain.getCanvas(), false, this.playerProfile.getLevel());
			lastPlayerLevel = this.playerProfile.getLevel();
		}
	}

	private void checkPvp() {
		// Fires once per runGame, at a random moment up to a minute after entry, as set there.
		if (!pvpChecked && GameMain.currentServerTime() > pvpCheckTime) {
			CheckPVPAction.doCheckPVPAction();
			pvpChecked = true;
		}
	}

	private void removeUnit(int unitIndex) {
		// The unit stays in the array; it is only released and hidden.
		this.units[unitIndex].release();
		this.units[unitIndex].active2 = false;
		this.units[unitIndex].active = false;
	}

	public static void checkHeartbeat() {
		// HeartbeatAction.beatTime sets when the next beat is due; this is called once per loop
		// pass.
		if (GameMain.currentServerTime() > HeartbeatAction.beatTime) {
			HeartbeatAction.doHeartbeatAction();
		}
	}

	protected static void refreshShop() {
		// Skipped while a shop request is waiting, so only one request is in flight at a time.
		if (!RequestShopAction.isWaiting && GameMain.currentServerTime() > RequestShopAction.nextRefreshTimeMillis) {
			RequestShopAction.doRequestShopAction(ShopType.RMBShop);
		}
	}

	/**
	 * Rebuilds fightQueue from fights with status 1 or 2 and sorts them by due time: begin time
	 * for status 1, end time otherwise. A status-1 fight beginning at 100 and a status-2 fight
	 * ending at 50 sort with the second first, making nextFightTime 50. An empty queue sets
	 * nextFightTime to -1.
	 */
	public static void sortFights() {
		OwnedItem[] fights = GameMain.getInstance().islandData.getTopItemsSorted();
		if (fightQueue != null) {
			fightQueue.clear();
		} else {
			fightQueue = new Vector();
		}
		int[] statuses = { 1, 2 };
		for (int i = 0; i < fights.length; i++) {
			if (MathUtil.indexOf(statuses, GameDialogs.getFightStatus(fights[i])) >= 0) {
				fightQueue.add(fights[i]);
			}
		}
		// Bubble sort: each inner pass carries the earliest remaining due time down to position i.
		for (int i = 0; i < fightQueue.size() - 1; i++) {
			for (int j = fightQueue.size() - 1; j > i; j--) {
				OwnedItem a = (OwnedItem) fightQueue.elementAt(j);
				OwnedItem b = (OwnedItem) fightQueue.elementAt(j - 1);
				long t1 = (GameDialogs.getFightStatus(a) == 1) ? GameDialogs.getFightBegin(a) : GameDialogs.getItemEnd(a);
				long t2 = (GameDialogs.getFightStatus(b) == 1) ? GameDialogs.getFightBegin(b) : GameDialogs.getItemEnd(b);
				if (t1 < t2) {
					fightQueue.set(j, b);
					fightQueue.set(j - 1, a);
				}
			}
		}
		if (fightQueue.size() > 0) {
			OwnedItem top = (OwnedItem) fightQueue.elementAt(0);
			nextFightTime = (GameDialogs.getFightStatus(top) == 1) ? GameDialogs.getFightBegin(top) : GameDialogs.getItemEnd(top);
		} else {
			nextFightTime = -1L;
			StackTraceElement tmp = Thread.currentThread().getStackTrace()[0];
			System.out.println(tmp.toString());
		}
	}

	public long getTrainFinishTime() {
		return this.trainFinishTime;
	}

	/**
	 * Finds the earliest training finish among heroes with status 5 and schedules the check one
	 * second after it. With no such hero, -1 is stored and checkTrain stays idle, as it does for
	 * any value not above zero.
	 */
	public void scheduleTrain() {
		PlayerHero[] heroes = GameMain.getInstance().islandData.getHeroesSortedByLevel();
		long earliest = -1L;
		for (int i = 0; i < heroes.length; i++) {
			if (heroes[i].getStatus() == 5
					&& (earliest < 0L || heroes[i].getTrainFinishTime() < earliest)) {
				earliest = heroes[i].getTrainFinishTime();
			}
		}
		setTrainFinishTime(earliest > 0L ? 1000L + earliest : earliest);
	}

	public long getTradeFinishTime() {
		return this.tradeFinishTime;
	}

	public void scheduleTrade() {
		// Only trade status 1 schedules a check, one second after the profile's finish time.
		UserProfile player = GameMain.getInstance().userProfile;
		if (player.getTradeStatus() == 1) {
			setTradeFinishTime(player.getTradeFinishTime() + 1000L);
		} else {
			setTradeFinishTime(-1L);
		}
	}

	public long getHoleFinishTime() {
		return this.holeFinishTime;
	}

	/**
	 * Picks the soonest positive expiry from the second column of each hole row. A value that
	 * fails to parse counts as -1 and is skipped. With none found, Long.MAX_VALUE is stored, which
	 * server time never passes.
	 */
	public void scheduleHole() {
		long nextFinish = Long.MAX_VALUE;
		String[][] hole = GameMain.getInstance().userProfile.getHole();
		if (hole != null) {
			for (int i = 0; i < hole.length; i++) {
				if (hole[i] != null) {
					long finish = -1L;
					try {
						finish = Long.parseLong(hole[i][1]);
					} catch (Exception ex) {
						System.out.println("君主宝石，到期时间，类型转换异常");
					}
					if (finish > 0L && finish < nextFinish) {
						nextFinish = finish;
					}
				}
			}
		}
		setHoleFinishTime(nextFinish);
	}

	public boolean checkAttribute() {
		// Rescheduling happens only after the attribute request reports success; otherwise the
		// same expiry triggers again on the next frame.
		if (this.holeFinishTime > 0L && GameMain.currentServerTime() > this.holeFinishTime && CheckAttributeAction.doCheckAttributeAction()) {
			scheduleHole();
		}
		return true;
	}

	protected void resetView() {
		// Each reset returns to island 0 at zoom 1, centred on its start point.
		this.zoom = 1.0F;
		this.mapIndex = 0;
		this.viewX = startPositions[this.mapIndex][0] - GameConstants2.SCREEN_WIDTH / 2;
		this.viewY = startPositions[this.mapIndex][1] - GameConstants2.SCREEN_HEIGHT / 2;
		mapView.setScroll(this.viewX, this.viewY);
	}

	protected void onTimeSync() {
		// Both flags must be cleared elsewhere before updateRoutines will request another sync.
		timeSyncPending = true;
		timeSyncFlag = true;
		SyncTimeAction.updateSystemTime();
	}

	public void updateAchievements() {
		ActionResultHandler.getInstance().removeUnpushedMails();
	}

	public void updateFightMsg() {
		// A positive state lets the fight-message button open its dialog, with state 2 selecting
		// mode 1.
		fightMsgState = ActionResultHandler.getInstance().getUnreadMailState();
	}

	/**
	 * Gathers building slots: units with flag 2048 and exactly four bounds values. Each starts
	 * hidden, and each must carry a BuildingPlacer graphic, because later code casts it to one.
	 * Slots whose fourth value is at most 5 are only counted for the log.
	 */
	protected void collectDefenseUnits() {
		Vector v = new Vector();
		int stabilizers = 0;
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].hasFlag(2048) && this.units[i].boundsO.length == 4) {
				if (this.units[i].boundsO[3] <= 5) {
					stabilizers++;
				}
				v.add(this.units[i]);
			}
		}
		System.out.println("地基数量= " + stabilizers);
		this.defenseUnits = new MapSprite[v.size()];
		for (int i = 0; i < this.defenseUnits.length; i++) {
			this.defenseUnits[i] = (MapSprite) v.get(i);
			this.defenseUnits[i].active = false;
		}
	}

	protected void collectShipUnits() {
		// 21 templates indexed by their single bounds value, which must be below 21;
		// placeBuildingUnit copies these through buildingIndexMap.
		this.shipUnits = new MapSprite[21];
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].hasFlag(4096) && this.units[i].boundsO.length == 1) {
				this.shipUnits[this.units[i].boundsO[0]] = this.units[i];
			}
		}
	}

	protected void collectBuildingUnits() {
		// 15 fixed building units indexed by their bounds value; placeInitialBuildings and
		// resetWorld address entries 0 to 6 directly.
		this.buildingUnits = new MapSprite[15];
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].hasFlag(8192) && this.units[i].boundsO.length == 1) {
				this.buildingUnits[this.units[i].boundsO[0]] = this.units[i];
			}
		}
	}

	protected void collectPortUnits() {
		// Boat templates are collected only on wide screens, matching spawnPatrol's early return
		// on narrow ones; otherwise portUnits stays null.
		if (!GameConstants2.IS_NARROW_SCREEN) {
			this.portUnits = new MapSprite[10];
			for (int i = 0; i < this.unitCount; i++) {
				if (this.units[i] != null && this.units[i].hasFlag(32768)) {
					this.portUnits[units[i].boundsO[0]] = units[i];
				}
			}
		}
	}

	protected void updateUnits() {
		// Scene touches are handled before units release, so taps see this frame's state.
		this.sceneLayer.handleTouch(true);
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].active2) {
				this.units[i].release2();
			}
		}
	}

	/**
	 * Each groupTable row starts with a menu id followed by the area ids of its buttons. The row
	 * matching activeMenu has those areas cleared; with no match nothing happens.
	 */
	public void clearMenuButtons() {
		int groupIndex = -1;
		for (int i = 0; i < GameConstants.groupTable.length; i++) {
			if (GameConstants.groupTable[i][0] == BaseScreen.activeMenu) {
				groupIndex = i;
				break;
			}
		}
		if (groupIndex >= 0) {
			for (int i = 1; i < GameConstants.groupTable[groupIndex].length; i++) {
				this.uiLayer.clearArea(GameConstants.groupTable[groupIndex][i]);
			}
		}
	}

	/**
	 * Advances the menu slide by 8 px per frame. Leaving the top bar, state 1 moves it down until
	 * it is off screen, then state 5 raises the bottom bar from the screen edge to rest and stops
	 * in state 3. States 4 and 2 do the reverse and stop in state 0. A 78 px top bar takes ten
	 * frames in state 1, since ten 8 px steps first pass its height.
	 */
	protected void animateMenu() {
		if (menuState == 0) {
			this.uiLayer.setLimit(Integer.MAX_VALUE);
			this.menuOffsetTop = GameConstants2.SCREEN_HEIGHT - this.menuHeightTop;
			this.menuAtTop = true;
			this.menuY = this.menuOffsetTop;
		} else if (menuState == 3) {
			this.uiLayer.setLimit(Integer.MAX_VALUE);
			this.menuOffsetBottom = GameConstants2.SCREEN_HEIGHT - this.menuHeightBottom;
			this.menuAtTop = false;
			this.menuY = this.menuOffsetBottom;
		} else if (menuState == 1) {
			this.menuOffsetTop += 8;
			this.menuAtTop = true;
			this.menuY = this.menuOffsetTop;
			if (this.menuOffsetTop >= GameConstants2.SCREEN_HEIGHT) {
				menuState = 5;
				this.menuOffsetBottom = GameConstants2.SCREEN_HEIGHT;
				this.menuAtTop = false;
				this.menuY = this.menuOffsetBottom;
			}
		} else if (menuState == 2) {
			this.menuOffsetTop -= 8;
			this.menuAtTop = true;
			this.menuY = this.menuOffsetTop;
			if (this.menuOffsetTop <= GameConstants2.SCREEN_HEIGHT - this.menuHeightTop) {
				menuState = 0;
				this.menuOffsetTop = GameConstants2.SCREEN_HEIGHT - this.menuHeightBottom;
				this.menuY = this.menuOffsetTop;
			}
		} else if (menuState == 4) {
			this.menuOffsetBottom += 8;
			this.menuAtTop = false;
			this.menuY = this.menuOffsetBottom;
			if (this.menuOffsetBottom >= GameConstants2.SCREEN_HEIGHT) {
				menuState = 2;
				this.menuOffsetTop = GameConstants2.SCREEN_HEIGHT;
				this.menuAtTop = true;
				this.menuY = this.menuOffsetTop;
			}
		} else if (menuState == 5) {
			this.menuOffsetBottom -= 8;
			this.menuAtTop = false;
			this.menuY = this.menuOffsetBottom;
			if (this.menuOffsetBottom <= GameConstants2.SCREEN_HEIGHT - this.menuHeightBottom) {
				this.menuOffsetBottom = GameConstants2.SCREEN_HEIGHT - this.menuHeightBottom;
				menuState = 3;
				this.menuAtTop = false;
				this.menuY = this.menuOffsetBottom;
			}
		}
	}

	protected void handleZoom() {
		// With no second finger down, the current zoom and view are saved as the pinch baseline.
		if (!GameView.multiTouch) {
			this.savedZoom = this.zoom;
			this.savedViewX = this.viewX;
			this.savedViewY = this.viewY;
		} else {
			// Finger spans are Manhattan distances. The new zoom is the baseline times the current
			// span over the start span, then clamped; 1.0 * 300 / 200 = 1.5.
			int deltaStart = Math.abs(GameView.pointerX[0] - GameView.pointerX[1]) + Math.abs(GameView.pointerY[0] - GameView.pointerY[1]);
			int deltaEnd = Math.abs(GameView.pointerCurX[0] - GameView.pointerCurX[1]) + Math.abs(GameView.pointerCurY[0] - GameView.pointerCurY[1]);
			// A zero start span is skipped, since it would be the divisor.
			if (deltaStart != 0) {
				int midX = (GameView.pointerCurX[0] + GameView.pointerCurX[1]) / 2;
				int midY = (GameView.pointerCurY[0] + GameView.pointerCurY[1]) / 2;
				float prevZoom = this.zoom;
				this.zoom = deltaEnd * this.savedZoom / deltaStart;
				this.zoom = MathUtil.clamp(this.zoom, minScale, maxScale);
				// The view shifts by the pinch midpoint times the zoom change over the new zoom;
				// with midX 400, going from 1.0 to 1.5 grows viewX by 133.
				this.viewX = (int) (this.viewX + midX * (this.zoom - prevZoom) / this.zoom);
				this.viewY = (int) (this.viewY + midY * (this.zoom - prevZoom) / this.zoom);
				this.sceneLayer.setScale(this.zoom);
			}
		}
	}

	protected void createSceneLayer() {
		// Needs mapWidth and mapHeight from loadMap. Each unit's area id is its unitIndex, which
		// addUnit and clearArea rely on.
		this.sceneLayer = new GuidePage(0, "场景原件触摸", 0, 0, mapWidth, mapHeight);
		for (int i = 0; i < this.unitCount; i++) {
			this.units[i].shape = this.sceneLayer.addArea(this.units[i], this.units[i].unitIndex, this.units[i].posX + this.units[i].getCurrentMinX(),
					this.units[i].posY + this.units[i].getCurrentMinY(), this.units[i].posX + this.units[i].getCurrentMaxX(),
					this.units[i].posY + this.units[i].getCurrentMaxY());
		}
	}

	protected void createUiLayer() {
		this.uiLayer = new GuidePage(1, "场景UI", 0, 0, GameConstants2.SCREEN_WIDTH, GameConstants2.SCREEN_HEIGHT);
	}

	protected void updateAllUnits() {
		// Gives every loaded unit one tick during setup.
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null) {
				this.units[i].tick();
			}
		}
	}

	protected void sortRenderUnits() {
		// The first pass only sizes the array. It counts units in view regardless of active2, so
		// the array can end up with unused slots.
		this.visibleUnitCount = 0;
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].checkInView()) {
				this.visibleUnitCount++;
			}
		}
		this.drawOrderUnits = new MapSprite[this.visibleUnitCount];
		this.visibleUnitCount = 0;
		for (int i = 0; i < this.unitCount; i++) {
			MapSprite unit = this.units[i];
			if (unit != null && unit.inView && unit.active2) {
				// Insertion by ascending posY. Equal posY keeps index order because the scan stops
				// at the first unit not above. posY 300, 100 and 200 sort to 100, 200, 300.
				int insertPos = 0;
				while (insertPos < this.visibleUnitCount && this.drawOrderUnits[insertPos].posY < unit.posY) {
					insertPos++;
				}
				for (int k = this.visibleUnitCount; k > insertPos; k--) {
					this.drawOrderUnits[k] = this.drawOrderUnits[k - 1];
				}
				this.drawOrderUnits[insertPos] = unit;
				this.visibleUnitCount++;
			}
		}
	}

	protected void tickUnits() {
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].active2 && this.units[i].graphic != null) {
				this.units[i].graphic.onShow();
			}
		}
	}

	// synchronized: the help and steal listeners redraw the friend's island from the SDK's threads while its loop draws
	public synchronized void renderFrame() {
		// Each frame calls onShow for active units, then draws the world, steps the menu slide
		// once and draws the home-screen UI; narrow screens skip the UI while scrolling.
		tickUnits();
		System.currentTimeMillis();
		renderWorld();
		animateMenu();
		System.currentTimeMillis();
		if (!GameConstants2.IS_NARROW_SCREEN || !this.scrolling) {
			drawScene();
		}
		this.skipRender = false;
	}

	/**
	 * Decodes a script operand. Kind 1 queries game state through resolveItem, kind 2 reads
	 * variable slot GameMain.slotFlags[value], and any other kind is a literal. So (2, 9) yields
	 * slotFlags[9] and (0, 9) yields 9.
	 */
	public int resolveValue(int kind, int value) {
		switch (kind) {
		case 1:
			value = resolveItem(value);
			break;
		case 2:
			value = GameMain.slotFlags[value];
			break;
		default:
			break;
		}
		return value;
	}

	public void setTrainFinishTime(long t) {
		this.trainFinishTime = t;
	}

	/**
	 * Fixes depth where walking units overlap buildings. A building's front line is its posY minus
	 * half the horizontal distance minus 10. A walker below that line is redrawn over the
	 * building; otherwise the building is redrawn, clipped to the walker's box, to cover it. Later
	 * layer-1 non-building units that overlap the walker are then redrawn in that clip.
	 */
	protected void drawOverlays(Canvas c) {
		MapSprite actor;
		MapSprite obstacle;
		for (int i = 0; i < visibleUnitCount; i++) {
			actor = drawOrderUnits[i];
			if (actor.graphic instanceof PathWalkerSprite) {
				for (int k = 0; k < visibleUnitCount; k++) {
					obstacle = drawOrderUnits[k];
					if (!(obstacle.graphic instanceof BuildingSprite)) {
						continue;
					}
					if (!MathUtil.intersects(actor.posX + actor.getCurrentMinX(),
							actor.posY + actor.getCurrentMinY(), actor.posX + actor.getCurrentMaxX(),
							actor.posY + actor.getCurrentMaxY(), obstacle.posX + obstacle.getCurrentMinX(),
							obstacle.posY + obstacle.getCurrentMinY(), obstacle.posX + obstacle.getCurrentMaxX(),
							obstacle.posY + obstacle.getCurrentMaxY())) {
						continue;
					}
					// A building at posY 500 with a walker 40 px to the side gives 500 - 20 - 10 =
					// 470, so a walker at posY 480 is drawn in front.
					if (obstacle.posY
							- Math.abs(actor.posX - obstacle.posX) / 2 - 10 < actor.posY) {
						actor.drawFrame(c, viewX, viewY);
					} else {
						c.save();
						c.clipRect(actor.posX + actor.getCurrentMinX() - viewX, actor.posY
								+ actor.getCurrentMinY() - viewY, actor.posX + actor.getCurrentMaxX()
								- viewX, actor.posY + actor.getCurrentMaxY() - viewY);
						obstacle.drawFrame(c, viewX, viewY);
						c.restore();
					}
					c.save();
					c.clipRect(actor.posX + actor.getCurrentMinX() - viewX, actor.posY
							+ actor.getCurrentMinY() - viewY, actor.posX + actor.getCurrentMaxX()
							- viewX, actor.posY + actor.getCurrentMaxY() - viewY);
					for (int j = k + 1; j < visibleUnitCount; j++) {
						MapSprite o2 = drawOrderUnits[j];
						if (o2.layer != 1) {
							continue;
						}
						if (o2.graphic instanceof BuildingSprite) {
							continue;
						}
						if (!MathUtil.intersects(actor.posX + actor.getCurrentMinX(),
								actor.posY + actor.getCurrentMinY(), actor.posX + actor.getCurrentMaxX(),
								actor.posY + actor.getCurrentMaxY(), o2.posX + o2.getCurrentMinX(),
								o2.posY + o2.getCurrentMinY(), o2.posX + o2.getCurrentMaxX(),
								o2.posY + o2.getCurrentMaxY())) {
							continue;
						}
						o2.drawFrame(c, viewX, viewY);
					}
					c.restore();
				}
			}
		}
	}

	protected void drawLayer(Canvas c, int layer) {
		for (int i = 0; i < this.visibleUnitCount; i++) {
			MapSprite sprite = this.drawOrderUnits[i];
			if (sprite != null && sprite.layer == layer) {
				sprite.drawFrame(c, this.viewX, this.viewY);
			}
		}
		// Overlays run after layer 1, so the walker fix-ups land on top of that layer's plain
		// draw.
		if (layer == 1) {
			drawOverlays(c);
		}
	}

	public void drawBackground(Canvas c, int resId) {
	}

	protected void handleKey(GuidePage page, int activeId) {
		// While messageNeedsReset is set, the first press of 51 or 52 only clears it. After that,
		// 51 scrolls five lines toward older messages while the scroll is below size minus 5. 52
		// scrolls back five with a floor of 0, or straight to 0 if the page reports a recent
		// press. 54 closes the panel area.
		if (messageNeedsReset && (activeId == 51 || activeId == 52)) {
			messageNeedsReset = false;
		} else if (activeId == 51) {
			if (messageScroll < messageList.size() - 5) {
				messageScroll += 5;
			}
		} else if (activeId == 52) {
			messageScroll -= 5;
			messageScroll = Math.max(0, messageScroll);
			if (page.isActiveRecent()) {
				messageScroll = 0;
			}
		} else if (activeId == 54) {
			page.clearArea(activeId);
			messageNeedsReset = true;
		}
	}

	/**
	 * Reverses placeBuildingUnit. The BuildingSprite's game field leads back to the slot, which
	 * loses its builder, regains its touch area and active2, and takes its visibility from
	 * modeFlag. The building's area is removed and the unit hidden.
	 */
	public void removeUnitFrom(MapSprite sprite) {
		MapSprite slot = ((BuildingSprite) sprite.graphic).game;
		slot.active2 = true;
		((BuildingPlacer) slot.graphic).builder = null;
		slot.shape.enabled = true;
		slot.active = modeFlag;
		this.sceneLayer.clearArea(sprite.unitIndex);
		removeUnit(sprite.unitIndex);
		sprite.active2 = false;
		sprite.active = false;
		slot.active2 = true;
	}

	/**
	 * Moves a unit and shows it, keeping the old position in oldX/oldY. The frame is set before
	 * the touch rectangle is recomputed, so the rectangle matches the new frame's bounds. A null
	 * unit is ignored.
	 */
	public void placeUnit(MapSprite sprite, int animIndex, int posX, int posY) {
		if (sprite == null)
			return;

		sprite.active2 = true;
		sprite.active = true;
		sprite.inView = true;
		sprite.setAnimIndex(animIndex, true);
		sprite.oldX = sprite.posX;
		sprite.oldY = sprite.posY;
		sprite.posX = posX;
		sprite.posY = posY;
		sprite.shape.left = sprite.posX + sprite.getCurrentMinX();
		sprite.shape.top = sprite.posY + sprite.getCurrentMinY();
		sprite.shape.right = sprite.posX + sprite.getCurrentMaxX();
		sprite.shape.bottom = sprite.posY + sprite.getCurrentMaxY();
	}

	/**
	 * Parses the map in a fixed order that must match the asset exactly; each array is preceded by
	 * its count.
	 */
	public void readMap(DataInputStream in) throws IOException {
		this.mapName = in.readUTF();
		mapVersion = in.readShort();

		// Read as a signed byte, so a usable count is at most 127.
		byte resourceCount = in.readByte();
		this.mapResourceIds = new long[resourceCount];
		for (int i = 0; i < resourceCount; i++) {
			this.mapResourceIds[i] = in.readLong();
		}

		// One flag per draw layer; renderWorld uses this length as the layer count.
		byte flagCount = in.readByte();
		this.mapFlags = new byte[flagCount];
		for (int i = 0; i < flagCount; i++) {
			this.mapFlags[i] = in.readByte();
		}

		// String pool that readString indexes from scripts.
		short itemCount = in.readShort();
		this.mapStrings = new String[itemCount];
		for (int i = 0; i < itemCount; i++) {
			this.mapStrings[i] = in.readUTF();
		}

		short count = in.readShort();
		this.unitCount = count;
		this.fixedUnitCount = this.unitCount;
		// Ten spare slots allow runtime copies before growUnits is needed; each unit's index
		// equals its array position.
		this.units = new MapSprite[count + 10];
		this.drawOrderUnits = new MapSprite[count + 10];
		for (int i = 0; i < count; i++) {
			this.units[i] = new MapSprite(this);
			this.units[i].read(in);
			this.units[i].unitIndex = (short) i;
		}

		short layerCount = in.readShort();
		this.layerTiles = new short[layerCount][][];
		for (int i = 0; i < layerCount; i++) {
			byte rowCount = in.readByte();
			this.layerTiles[i] = new short[rowCount][];
			for (int j = 0; j < rowCount; j++) {
				// Stored lengths are in bytes, so shifting right by one gives the number of
				// shorts; 12 bytes give 6 shorts.
				int len = in.readShort() >> 1;
				this.layerTiles[i][j] = new short[len];
				for (int k = 0; k < len; k++) {
					this.layerTiles[i][j][k] = in.readShort();
				}
			}
		}

		this.layerUpper = new short[layerCount][];
		for (int i = 0; i < layerCount; i++) {
			int len = in.readShort() >> 1;
			this.layerUpper[i] = new short[len];
			for (int j = 0; j < len; j++) {
				this.layerUpper[i][j] = in.readShort();
			}
		}

		// Each cell carries its trigger-type bytes followed by its script of shorts, whose length
		// is again given in bytes.
		short cellCount = in.readShort();
		this.cellFlags = new byte[cellCount][];
		this.cellScripts = new short[cellCount][];
		for (int i = 0; i < cellCount; i++) {
			byte flagLen = in.readByte();
			this.cellFlags[i] = new byte[flagLen];
			for (int j = 0; j < flagLen; j++) {
				this.cellFlags[i][j] = in.readByte();
			}
			int scriptLen = in.readShort() >> 1;
			this.cellScripts[i] = new short[scriptLen];
			for (int k = 0; k < scriptLen; k++) {
				this.cellScripts[i][k] = in.readShort();
			}
		}
	}

	/**
	 * Returns the touch areas of visible interactive units. It walks drawOrderUnits backwards, so
	 * the front-most units, drawn last, come first. The argument is returned only when no draw
	 * order has been built yet.
	 */
	public HotArea[] collectVisibleItems(HotArea[] a) {
		if (this.drawOrderUnits == null) {
			return a;
		}

		Vector vec = new Vector();
		for (int i = this.drawOrderUnits.length - 1; i >= 0; i--) {
			if (this.drawOrderUnits[i] == null)
				continue;
			if (this.drawOrderUnits[i].graphic instanceof ActionSprite
					|| this.drawOrderUnits[i].graphic instanceof RedeemCodeSprite
					|| this.drawOrderUnits[i].graphic instanceof BuildingSprite
					|| this.drawOrderUnits[i].graphic instanceof TipSprite
					|| this.drawOrderUnits[i].graphic instanceof PathWalkerSprite) {
				vec.add(this.drawOrderUnits[i].shape);
			}
		}

		HotArea[] result = new HotArea[vec.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (HotArea) vec.elementAt(i);
		}
		return result;
	}

	public void updateNotices() {
		// When the current notice's five seconds are up, a notice ending within 20 s is dropped
		// unless its type is 1. Otherwise a type-1 notice is never shown again, and other notices
		// wait their interval in minutes (5 gives 300000 ms). The scan then shows a due notice,
		// with the last due one in list order winning.
		if (noticeShowing && System.currentTimeMillis() >= noticeEndTime) {
			noticeShowing = false;
			if (currentNotice.getEndDate() < GameMain.currentServerTime() + 20000L) {
				if (currentNotice.getTypeId() != 1) {
					noticeList.remove(currentNotice);
				}
			} else if (currentNotice.getTypeId() == 1) {
				currentNotice.nextShowTime = Long.MAX_VALUE;
			} else {
				currentNotice.nextShowTime = System.currentTimeMillis() + currentNotice.getInterval() * 60 * 1000;
			}
			for (int i = 0; i < noticeList.size(); i++) {
				if (((Notice) noticeList.get(i)).nextShowTime <= System.currentTimeMillis()) {
					noticeShowing = true;
					messageNeedsReset = true;
					currentNotice = (Notice) noticeList.get(i);
					noticeEndTime = System.currentTimeMillis() + 5000L;
				}
			}
		}
	}

	/**
	 * On wide screens, spawns a walker between two buildings at most once a second, once the
	 * player has four or more buildings. Spawning continues while the walker count is at most 6
	 * and at most buildings / 4, so 12 buildings allow up to 4 walkers.
	 */
	public void spawnPatrol() {
		if (GameConstants2.IS_NARROW_SCREEN) {
			return;
		}
		if (this.playerProfile.playerBuildings.size() < 4 || patrolTime > System.currentTimeMillis()) {
			return;
		}
		if (countPatrols() > 6 || countPatrols() > this.playerProfile.playerBuildings.size() / 4) {
			return;
		}
		// Side islands use addPatrol instead of the route table.
		if (this.mapIndex > 0) {
			addPatrol(this.mapIndex);
			patrolTime = System.currentTimeMillis() + 1000L;
			return;
		}
		patrolTime = System.currentTimeMillis() + 1000L;
		// A route row gives two building types in [0] and [1]; [2] above zero forces walker kind
		// 0, otherwise the kind is random.
		int[] data = PathWalkerSprite.ROUTE_TABLE[MathUtil.randomInt(0, PathWalkerSprite.ROUTE_TABLE.length - 1)];
		Vector fps1 = findUnits(data[0], 0);
		Vector fps2 = findUnits(data[1], 0);
		if (fps1.size() == 0 || fps2.size() == 0) {
			return;
		}
		BuildingSprite s1, s2;
		// The direction is random: either list may supply the start building.
		if (MathUtil.randomInt(0, 100) % 2 == 0) {
			s1 = (BuildingSprite) fps1.get(MathUtil.randomInt(fps1.size() - 1));
			s2 = (BuildingSprite) fps2.get(MathUtil.randomInt(fps2.size() - 1));
		} else {
			s2 = (BuildingSprite) fps1.get(MathUtil.randomInt(fps1.size() - 1));
			s1 = (BuildingSprite) fps2.get(MathUtil.randomInt(fps2.size() - 1));
		}
		int kind;
		if (data[2] > 0) {
			kind = 0;
		} else {
			kind = MathUtil.randomInt(1, 3);
		}
		MapSprite pu = null;
		// An inactive walker of the same kind, held in boundsO[0], is reused before a new copy of
		// the port template is added.
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].graphic instanceof PathWalkerSprite && !this.units[i].active2 && this.units[i].boundsO[0] == kind) {
				pu = this.units[i];
				pu.active2 = true;
				break;
			}
		}
		MapSprite walker = pu == null ? addUnitCopy(this.portUnits[kind]) : pu;
		new PathWalkerSprite(walker, s1, s2);
	}

	protected int countPatrols() {
		int total = 0;
		for (int i = 0; i < this.unitCount; i++) {
			if (this.units[i] != null && this.units[i].active2 && this.units[i].graphic instanceof PathWalkerSprite) {
				total++;
			}
		}
		return total;
	}

	protected void updatePatrols() {
		// After a delay of MathUtil.randomInt(8, 10) seconds, picks a random group. The first
		// walker in that group that is not talking and is more than 60 px (Manhattan) from its
		// route's last point starts talking, and the method returns.
		if (spawnTime > System.currentTimeMillis()) {
			return;
		}
		spawnTime = System.currentTimeMillis() + MathUtil.randomInt(8, 10) * 1000;
		int group = MathUtil.randomInt(3);
		for (int i = 0; i < this.units.length; i++) {
			if (this.units[i] != null && this.units[i].active2 && this.units[i].graphic instanceof PathWalkerSprite
					&& group == this.units[i].boundsO[0]) {
				PathWalkerSprite sprite = (PathWalkerSprite) this.units[i].graphic;
				if (!sprite.talking) {
					int dx = Math.abs(sprite.owner.posX - ((int[]) sprite.route.get(sprite.route.size() - 1))[0]);
					if (Math.abs(sprite.owner.posY - ((int[]) sprite.route.get(sprite.route.size() - 1))[1]) + dx > 60) {
						sprite.startTalk();
						return;
					}
				}
			}
		}
	}

	public MapSprite addUnitCopy(MapSprite source) {
		// Same registration as addUnit, but for a copy of a template unit; the copy's index is its
		// new array position.
		MapSprite newUnit = source.copy(source);
		if (this.unitCount >= this.units.length) {
			growUnits(5);
		}
		newUnit.unitIndex = (short) this.unitCount;
		this.units[this.unitCount] = newUnit;
		this.unitCount++;
		newUnit.shape = this.sceneLayer.addArea(newUnit, newUnit.unitIndex, newUnit.posX + newUnit.getCurrentMinX(), newUnit.posY + newUnit.getCurrentMinY(),
				newUnit.posX + newUnit.getCurrentMaxX(), newUnit.posY + newUnit.getCurrentMaxY());
		return newUnit;
	}

	/**
	 * Fills a slot with a building. The slot is hidden, and the number after the dash in the item
	 * id, minus one, picks a template through buildingIndexMap ("X-7" gives template 9). The copy
	 * is shown at the slot's position. The slot's placer and the BuildingSprite's game field point
	 * at each other, so removeUnitFrom can undo the placement.
	 */
	public MapSprite placeBuildingUnit(MapSprite slot, PlayerBuilding building) {
		// 关闭建筑槽掩码
		slot.shape.enabled = false;
		slot.active2 = false;
		slot.active = false;

		int buildingId = Integer.parseInt(building.getItemId().split("-")[1]) - 1;
		MapSprite bm = addUnitCopy(shipUnits[this.buildingIndexMap[buildingId]]);
		bm.active2 = bm.active = true; // the building model is a hidden template; its copy is shown and tapped
		BuildingSprite bu = new BuildingSprite(bm);
		bu.bind(building);
		((BuildingPlacer) slot.graphic).builder = bm;
		bu.game = slot;
		bm.setPosition(slot.posX, slot.posY);
		return bm;
	}

	public void runGame() {
		// Each entry starts on island 0 at zoom 1.
		resetView();
		if (!this.worldLoaded) {
			SyncMacAction.doSyncMacAction();
			SyncActivityAction.doSyncActivityAction();

			if (GameConstants2.loginHookEnabled) {
			}

			// Runs on first entry only. The unit groups must be collected, and loadPlayerData must
			// set playerProfile, before placeBuildings runs.
			createSceneLayer();
			createUiLayer();
			updateAllUnits();
			updateGuideUnits();
			collectDefenseUnits();
			collectShipUnits();
			collectBuildingUnits();
			collectPortUnits();
			loadPlayerData();
			placeBuildings();
			placeInitialBuildings();
			updateAchievements();
			updateFightMsg();
			onTimeSync();
			scheduleTrain();
			scheduleTrade();
			scheduleHole();
			LoadTracker.track(false, 0L);
			this.sceneDirty = false;
			LoginAfterDataAction.doLoginAfterDataAction();

			if (GameConstants2.loginHookEnabled) {
			}

			this.worldLoaded = true;
		}
		// Seeding the last-seen levels here keeps updateLevelRewards from showing dialogs for
		// levels reached before entry.
		lastIslandLevel = this.playerProfile.getIslandLevel();
		lastPlayerLevel = this.playerProfile.getLevel();
		sortFights();
		checkAutoBoat();
		this.pvpChecked = false;
		this.pvpCheckTime = GameMain.currentServerTime() + RandomUtil.randomInt(0, 60000);
		this.loopStartTime = System.currentTimeMillis();
		this.loopRunning = true;
		// Runs until a handler clears loopRunning, which returns mid-frame, or
		// ItemsLoader.yieldRequested is set. The first pass (frameCount 0) skips game logic and
		// only renders.
		while (this.loopRunning) {
			checkHeartbeat();
			if (BattleScene.running) {
				GameMain.resourceLoader.pump();
			}
			if (ItemsLoader.yieldRequested) {
				break;
			}
			if (this.frameCount != 0L) {
				runScript(3);
				spawnPatrol();
				updatePatrols();
				handleInput();
				if (!this.loopRunning) {
					return;
				}
				updateUnits();
				if (!this.loopRunning) {
					return;
				}
				updateRoutines();
				checkInlays();
				checkFightResult(true);
				tickAutoBoat(true);
				checkTrain(true);
				checkTrade(true);
				refreshShop();
				GameMain.playerState.refreshPrizes();
				GameMain.gameState.refreshLevelPrize();

				if (!this.pvpChecked) {
					checkPvp();
				}
				updateNotices();
				checkAttribute();
				checkNetwork();
			}
			updateLevelRewards();
			SoundPlayer.switchTrack(0, false);
			// View work runs on every pass: pinch zoom, then drag with clamping, then the same
			// scroll is sent to the tile map and the touch layer so taps map to world positions.
			handleZoom();
			moveView(false);
			mapView.setScroll(this.viewX, this.viewY);
			this.sceneLayer.setOffset(this.viewX, this.viewY);
			GameView.activeDialog = null;
			renderFrame();
			GameDialogs.tick();
			this.frameCount += 1L;
		}
	}

	/**
	 * On first runs only, runs every cell script whose trigger list holds scriptType, each in its
	 * own saved frame. scriptRunning false means keep executing; execScript stops once it becomes
	 * true. A cell that lists the type twice runs twice.
	 */
	public void runScript(int scriptType) {
		if (!GameMain.firstRun || this.cellFlags == null) {
			return;
		}
		for (int i = 0; i < this.cellFlags.length; i++) {
			for (int j = 0; j < this.cellFlags[i].length; j++) {
				if (scriptType == this.cellFlags[i][j]) {
					pushScript();
					this.scriptCode = this.cellScripts[i];
					this.scriptPos = 0;
					this.scriptRunning = false;
					execScript();
					popScript();
				}
			}
		}
	}

	public void setTradeFinishTime(long t) {
		this.tradeFinishTime = t;
	}

	public void drawUi(Canvas c) {
		BaseScreen.drawGuideOverlay(c, this.uiLayer);
	}

	/**
	 * Starts the next automatic PVE fight once autoBoatTime passes. The fight is against NPC group
	 * shipLevel + 1, using the stored heroes, each found by the uid in its first column. At the
	 * target level, scheduling stops. Returns false only while a begin request is waiting.
	 */
	public boolean tickAutoBoat(boolean endofbattle) {
		if (FightBeginPVEAction.isWaitingResult) {
			return false;
		}
		ActionResultHandler islandData = GameMain.getInstance().islandData;
		if (autoBoatTime > 0L && GameMain.currentServerTime() >= autoBoatTime) {
			if (autoBoatFight.getShipLevel() < autoBoatFight.getTargetShipLevel()) {
				NPCGroup g = islandData.getNpcGroupAt(autoBoatFight.getShipLevel() + 1);
				String[][] heros = autoBoatFight.getHeros();
				PlayerHero[] ph = new PlayerHero[heros.length];
				for (int i = 0; i < heros.length; i++) {
					ph[i] = islandData.findHeroByUid(heros[i][0]);
				}
				FightBeginPVEAction.doAutoBoatBtlBeginAction(g.getId(), ph, autoBoatFight.getTargetShipLevel(), autoBoatFight.getAutoInjury(),
						autoBoatFight.getAutoSoldier(), endofbattle);
			} else {
				if (autoBoatFight.getAuto()) {
				}
				autoBoatTime = -1L;
			}
		}
		return true;
	}

	/**
	 * Query codes for script operand kind 1: guide state (3, 6, 7); whether any building has
	 * status 2 (8, as 1 or 0); island level (9); island count (10); building placer targets (11 to
	 * 13). Unknown codes give -1.
	 */
	public int resolveItem(int item) {
		int result;
		switch (item) {
		case 3:
			result = GuidePage.lastGuideStep;
			break;
		case 6:
			result = GuidePage.lastSelectedPage;
			break;
		case 7:
			result = GuidePage.lastSelectedId;
			break;
		case 8:
			result = 0;
			try {
				for (int i = 0; i < GameMain.getInstance().userProfile.playerBuildings.size(); i++) {
					if (((PlayerBuilding) GameMain.getInstance().userProfile.playerBuildings.getItemAt(i)).getStatus() == 2) {
						result = 1;
						break;
					}
				}
			} catch (Exception e) {
			}
			break;
		case 9:
			result = GameMain.getInstance().userProfile.getIslandLevel();
			break;
		case 10:
			result = GameMain.getInstance().userProfile.playerIslands.size();
			break;
		case 11:
			result = BuildingPlacer.targetRow;
			break;
		case 12:
			result = BuildingPlacer.targetLevel;
			break;
		case 13:
			result = BuildingPlacer.targetSlot;
			break;
		default:
			result = -1;
			break;
		}
		return result;
	}

	/**
	 * Script arithmetic: op 0 adds, 1 subtracts, 2 multiplies, 3 divides, and other codes add.
	 * Division truncates toward zero, so 7 / 2 = 3.
	 */
	public int calcValue(int left, int op, int right) {
		int result;
		switch (op) {
		case 0:
			result = left + right;
			break;
		case 1:
			result = left - right;
			break;
		case 2:
			result = left * right;
			break;
		case 3:
			result = left / right;
			break;
		default:
			result = left + right;
			break;
		}
		return result;
	}

	/**
	 * Collects the BuildingSprites of occupied slots on island layer whose building type matches.
	 * A slot counts as occupied when it is inactive and its placer has a builder. Any exception
	 * ends the scan and returns what was found so far.
	 */
	protected Vector findUnits(int type, int layer) {
		Vector found = new Vector();
		try {
			for (int i = 0; i < this.defenseUnits.length; i++) {
				if (!this.defenseUnits[i].active2 && this.defenseUnits[i].boundsO[1] == layer
						&& ((BuildingPlacer) this.defenseUnits[i].graphic).builder != null
						&& ((BuildingSprite) ((BuildingPlacer) this.defenseUnits[i].graphic).builder.graphic).buildingType == type) {
					found.add((BuildingSprite) ((BuildingPlacer) this.defenseUnits[i].graphic).builder.graphic);
				}
			}
		} catch (Exception e) {
		}
		return found;
	}

	protected void loadPlayerData() {
		this.playerProfile = GameMain.getInstance().userProfile;
	}

	public void setHoleFinishTime(long t) {
		this.holeFinishTime = t;
	}

	public void checkTrain(boolean endofbattle) {
		// Skipped while an earlier finish request is still waiting.
		if (this.trainFinishTime > 0L && GameMain.currentServerTime() > this.trainFinishTime && !HeroTrainFinishAction.isWaitingResult) {
			HeroTrainFinishAction.doHeroTrainFinishAction(endofbattle);
		}
	}

	/**
	 * Finds the diamond cell holding a pixel by testing the 3x3 block around column x/32 - 1 and
	 * row y/8 - 1; (100, 40) tests columns 2 to 4 and rows 4 to 6. The first cell whose 32x16
	 * diamond contains the point wins, and null means none did.
	 */
	public DiamondTile findCell(int x, int y) {
		int baseCol = x / 32 - 1;
		int baseRow = y / 8 - 1;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (baseCol + i >= 0 && baseRow + j >= 0 && baseCol + i < this.gridCols && baseRow + j < this.gridRows
						&& MathUtil.withinDiamond(x - this.gridCells[baseRow + j][baseCol + i].pixelX, y - this.gridCells[baseRow + j][baseCol + i].pixelY,
								32, 16)) {
					return this.gridCells[baseRow + j][baseCol + i];
				}
			}
		}
		return null;
	}

	/**
	 * Gives building units 1, 2, 5 and 6 a RedeemCodeSprite, and binds units 0, 3 and 4 to the
	 * player's building of that type when one exists. The instanceof checks let it run again after
	 * resetWorld without duplicating sprites.
	 */
	public void placeInitialBuildings() {
		if (!(this.buildingUnits[1].graphic instanceof RedeemCodeSprite)) {
			new RedeemCodeSprite(this.buildingUnits[1], 1);
		}
		if (!(this.buildingUnits[2].graphic instanceof RedeemCodeSprite)) {
			new RedeemCodeSprite(this.buildingUnits[2], 2);
		}
		if (!(this.buildingUnits[5].graphic instanceof RedeemCodeSprite)) {
			new RedeemCodeSprite(this.buildingUnits[5], 5);
		}
		if (!(this.buildingUnits[6].graphic instanceof RedeemCodeSprite)) {
			new RedeemCodeSprite(this.buildingUnits[6], 6);
		}
		try {
			if (!(this.buildingUnits[0].graphic instanceof BuildingSprite)) {
				PlayerBuilding p = ActionResultHandler.getInstance().findBuildingByType(0);
				if (p != null) {
					bindBuilding(this.buildingUnits[0], p);
				}
			}
			if (!(this.buildingUnits[3].graphic instanceof BuildingSprite)) {
				PlayerBuilding p = ActionResultHandler.getInstance().findBuildingByType(3);
				if (p != null) {
					bindBuilding(this.buildingUnits[3], p);
				}
			}
			if (!(this.buildingUnits[4].graphic instanceof BuildingSprite)) {
				PlayerBuilding p = ActionResultHandler.getInstance().findBuildingByType(4);
				if (p != null) {
					bindBuilding(this.buildingUnits[4], p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addStep(int amount) {
		this.scriptPos += amount;
	}

	public void checkTrade(boolean endofbattle) {
		// Nothing happens until the finish time passes with no request waiting; a true result from
		// the finish action ends the check.
		if (this.tradeFinishTime <= 0L || GameMain.currentServerTime() <= this.tradeFinishTime || TradeFinishAction.isWaitingResult) {
			return;
		}
		if (TradeFinishAction.doTradeFinishAction(endofbattle)) {
			return;
		}
		// Otherwise attributes are requested until they load or the player picks the cover option.
		// yieldRequested is set only while the dialog is up. A loaded trade status of 2 clears the
		// schedule and announces the prize.
		boolean retry = true;
		while (retry) {
			if (RequestAttributeAction.doRequestAttributeAction()) {
				UserProfile p = GameMain.getInstance().userProfile;
				if (p.getTradeStatus() == 2) {
					GameMain.currentScene.setTradeFinishTime(-1L);
					GameDialogs.showMessage2("跑商正常结束，获得金钱" + p.getTradeGoldPrize());
				}
				retry = false;
				continue;
			}
			ItemsLoader.yieldRequested = true;
			boolean goOn = GameDialogs.showTextDialog(GameMain.getCanvas(), "数据载入失败，继续还是返回封面？", "继续", "封面", 0, false);
			ItemsLoader.yieldRequested = false;
			if (!goOn) {
				retry = false;
				GameDialogs.showNetworkError();
			}
		}
	}

	/**
	 * Places each player building on the slot whose island index and position match. The island
	 * index is the number after the dash in the island's item id, minus one ("Island-2" gives 1),
	 * and is compared with boundsO[1]; the building's local position is compared with boundsO[2].
	 * With no islands, nothing is placed.
	 */
	protected void placeBuildings() {
		PlayerBuilding[] playerBuildings = new PlayerBuilding[this.playerProfile.playerBuildings.size()];
		for (int i = 0; i < playerBuildings.length; i++) {
			playerBuildings[i] = (PlayerBuilding) this.playerProfile.playerBuildings.getItemAt(i);
		}
		for (int i = 0; i < playerBuildings.length; i++) {
			for (int k = 0; k < this.defenseUnits.length; k++) {
				if (this.playerProfile.playerIslands.size() == 0) {
					return;
				}
				PlayerIsland island = (PlayerIsland) this.playerProfile.playerIslands.getItemByUID(playerBuildings[i].getIslandId());
				int islandIndex = Integer.parseInt(island.getItemId().split("-")[1]) - 1;
				if (islandIndex == this.defenseUnits[k].boundsO[1] && playerBuildings[i].getLocal() == this.defenseUnits[k].boundsO[2]) {
					this.defenseUnits[k].shape.enabled = false;
					placeBuildingUnit(this.defenseUnits[k], playerBuildings[i]);
				}
			}
		}
	}

	/**
	 * Executes one opcode, reading its operands from the script cursor; most operands are
	 * kind/value pairs read through nextValue. Unknown opcodes read nothing, which leaves the
	 * cursor on their operands.
	 */
	public void runCommand(int command) {
		switch (command) {
		case 0:
			GameMain.sleepMillis((long) nextValue());
			break;
		case 1: {
			// Sets a variable from a target pair and a value pair. Only target kind 2 writes
			// slotFlags; any other target skips the two-short value pair.
			int kind = nextInt();
			int slot = nextInt();
			if (kind == 2) {
				int lastValue = GameMain.slotFlags[slot];
				GameMain.slotFlags[slot] = nextValue();
				int changedValue = GameMain.slotFlags[slot];
				if (slot == 9) {
					System.out.println("民居 oldValue = " + lastValue + ", newValue = " + changedValue);
				}
				break;
			}
			addStep(2);
			break;
		}
		case 2: {
			int kind = nextInt();
			int slot = nextInt();
			if (kind == 2) {
				// Stores a random value between two operands; a non-variable target skips both
				// pairs, four shorts.
				GameMain.slotFlags[slot] = MathUtil.randomInt(nextValue(), nextValue());
				break;
			}
			addStep(4);
			break;
		}
		case 3: {
			int kind = nextInt();
			int slot = nextInt();
			if (kind == 2) {
				// Stores a value computed from left, op and right pairs; a non-variable target
				// skips all three, six shorts.
				GameMain.slotFlags[slot] = calcValue(nextValue(), nextValue(), nextValue());
				break;
			}
			addStep(6);
			break;
		}
		// If/else: a leading short, then the condition, then two branch lists, each a short, a
		// count and entries of a length short followed by the opcode. The chosen list runs while
		// scriptRunning stays false, and skipList steps over the other.
		case 4: {
			nextInt();
			if (evalCondition()) {
				nextInt();
				int count = nextInt();
				for (int i = 0; i < count && !this.scriptRunning; i++) {
					nextInt();
					runCommand(nextInt());
				}
				skipList();
				break;
			}
			skipList();
			nextInt();
			int count = nextInt();
			for (int i = 0; i < count && !this.scriptRunning; i++) {
				nextInt();
				runCommand(nextInt());
			}
			break;
		}
		case 7: {
			int idx = nextValue();
			placeUnit(this.units[idx], nextValue(), nextValue(), nextValue());
			break;
		}
		case 14: {
			String title = readString();
			String text = readString();
			String btn = readString();
			GameDialogs.showHeadDialog(GameMain.getCanvas(), title, text, btn);
			break;
		}
		case 15: {
			nextValue();
			String text = readString();
			GameDialogs.showMessage(GameView.frameCanvas, text);
			break;
		}
		case 29:
			focusUnit(nextValue(), nextBool(), nextBool(), nextValue(), nextValue(), nextValue(), nextValue());
			break;
		case 30: {
			int seconds = nextValue();
			// Blocks for that many seconds while still rendering frames, so animations keep
			// moving.
			long deadline = System.currentTimeMillis() + seconds * 1000;
			while (System.currentTimeMillis() < deadline) {
				renderFrame();
				GameView.renderFrame();
			}
			break;
		}
		case 31: {
			// nextIndex takes the slot number raw and ignores its kind.
			int slotIndex = nextIndex();
			String taskKey = readString();
			GameMain.slotFlags[slotIndex] = ActionResultHandler.getInstance().getTaskState(taskKey);
			break;
		}
		case 32: {
			// Highlights a touch area on the UI layer (fullscreen true) or on the current page;
			// the tutorial flag is set only when isUI is true.
			int areaId = nextValue();
			boolean isUI = nextBool();
			boolean fullscreen = nextBool();
			if (isUI) {
				if (!fullscreen) {
					GuidePage.current.tutorialRequired = true;
				} else {
					this.uiLayer.tutorialRequired = true;
				}
			}
			if (fullscreen) {
				this.uiLayer.highlightArea(areaId);
			} else {
				GuidePage.current.highlightArea(areaId);
			}
			this.focusActive = true;
			break;
		}
		case 33: {
			String title = readString();
			String text = readString();
			String btn = readString();
			GameDialogs.showConfirm(GameMain.getCanvas(), title, text, btn);
			break;
		}
		case 34:
			// false clears the current page's highlights; true clears the UI layer's.
			if (!nextBool()) {
				GuidePage.current.tutorialRequired = false;
				GuidePage.current.clearHighlights();
			} else {
				this.uiLayer.tutorialRequired = false;
				this.uiLayer.clearHighlights();
			}
			this.focusActive = false;
			System.out.println("clearFocusButton");
			break;
		case 35: {
			int idx = nextValue();
			GameDialogs.idleForSeconds(GameMain.getCanvas(), GuidePage.current, idx);
			break;
		}
		case 36:
			clearSelection();
			break;
		case 37: {
			Boolean state = nextBool();
			if (modeFlag != state.booleanValue()) {
				toggleMode();
			}
			break;
		}
		case 38:
			clearMenuButtons();
			BaseScreen.activeMenu = -1;
			break;
		case 39: {
			int idx = nextValue();
			String title = readString();
			String text = readString();
			GameDialogs.showTaskDialog(GameMain.getCanvas(), idx, title, text);
			break;
		}
		case 40:
			// The busy flag is set to the inverse of the operand.
			GuidePage.busy = !nextBool();
			break;
		case 41: {
			int slotIdx = nextIndex();
			GameMain.slotFlags[slotIdx] = GameMain.getInstance().userProfile.getIsHistoryGuidOver() ? 1 : 0;
			break;
		}
		case 42:
			// Repeats the request until the profile reports the history guide finished, blocking
			// the script meanwhile.
			while (!GameMain.getInstance().userProfile.getIsHistoryGuidOver()) {
				HistoryGuideOverAction.doHistoryGuideOverAction();
			}
			break;
		default:
			break;
		}
	}

	protected void moveView(boolean unrestricted) {
		// Any touch that is not idle cancels scrolling mode.
		if (!GameView.inputIdle) {
			this.scrolling = false;
		}

		int deltaX = 0;
		int deltaY = 0;
		if (GameView.inputIdle && !GameView.multiTouch) {
			if (GameView.lastTouchX != GameView.dragX || GameView.lastTouchY != GameView.dragY) {
				// The drag is divided by zoom, so at zoom 2 a 60 px finger move shifts the view 30
				// units, opposite to the finger, and the content follows it.
				deltaX = (int) ((GameView.lastTouchX - GameView.dragX) / this.zoom);
				deltaY = (int) ((GameView.lastTouchY - GameView.dragY) / this.zoom);
				GameView.lastTouchX = GameView.dragX;
				GameView.lastTouchY = GameView.dragY;
				// A move of 20 or more counts as a scroll and clears the pressed area, so a drag
				// does not end as a tap.
				if ((deltaX != 0 || deltaY != 0) && Math.abs(deltaX) + Math.abs(deltaY) >= 20) {
					if (this.dragEnabled) {
						this.scrolling = true;
					}
					this.sceneLayer.pressedArea = null;
				}
			}
		}
		int maxX = (int) (viewBounds[this.mapIndex][2] - GameConstants2.SCREEN_WIDTH / this.zoom);
		int maxY = (int) (viewBounds[this.mapIndex][3] - GameConstants2.SCREEN_HEIGHT / this.zoom);
		// Unrestricted moves stop only at 0; the normal clamp keeps the view inside the island's
		// viewBounds at the current zoom.
		if (unrestricted) {
			this.viewX = MathUtil.clamp(this.viewX + deltaX, 0, Integer.MAX_VALUE);
			this.viewY = MathUtil.clamp(this.viewY + deltaY, 0, Integer.MAX_VALUE);
		} else {
			this.viewX = MathUtil.clamp(this.viewX + deltaX, viewBounds[this.mapIndex][0], maxX);
			this.viewY = MathUtil.clamp(this.viewY + deltaY, viewBounds[this.mapIndex][1], maxY);
		}
	}

	/**
	 * Narrow and wide screens use different home-screen painters; the guide overlay is skipped for
	 * the frame after skipRender is set.
	 */
	protected void drawScene() {
		if (GameConstants2.IS_NARROW_SCREEN) {
			DialogPainter.drawHomeScreen(GameView.frameCanvas, this.uiLayer, this.playerProfile, this.menuAtTop, this.menuY);
		} else {
			BaseScreen.drawHomeScreen(GameView.frameCanvas, this.uiLayer, this.playerProfile, this.menuAtTop, this.menuY);
		}
		if (!this.skipRender) {
			this.uiLayer.drawGuide(GameView.frameCanvas);
		}
	}

	/**
	 * Handles friend-panel buttons; handleInput calls it only while the bottom panel rests
	 * (menuState 3). List types 2 and 3 use the platform page size. Slot buttons start at id 37,
	 * so with page size 5 and offset 10, id 39 opens friend 12. Id 44 returns home from a visit,
	 * ending the loop, or slides the panel away on the player's own island.
	 */
	public boolean handleMenu(int id) {
		boolean handled = true;
		boolean isPlat;
		if (friendListType != 2 && friendListType != 3) {
			isPlat = false;
		} else {
			isPlat = true;
		}

		int pageSize;
		if (isPlat) {
			pageSize = GameConstants.PAGE_SIZE_PLATFORM;
		} else {
			pageSize = GameConstants.PAGE_SIZE_GAME;
		}

		if (id == 21) {
			isBlocked();
		} else if (id == 44) {
			if (GameMain.getInstance().viewState == 2) {
				if (GameMain.getInstance().setViewState(1)) {
					this.loopRunning = false;
					GameDialogs.showMessageDialog(GameMain.getCanvas(), "返回我的岛屿");
					return handled;
				}
			} else if (GameMain.getInstance().viewState == 1) {
				checkTaskGuide();
				setMenuMode(4);
			}
		} else if (id == 46) { // 友人面板，开始搜索好友
			SoftInput.showInputWithHint(1, searchName, true, 12, 2, "输入昵称");
			searchName = SoftInput.getResult();
		} else if (id == 47) { // 友人列表，执行搜索按钮
			// The search refuses the player's own name and a blank name; a found friend's index
			// becomes the list offset.
			if (GameMain.getInstance().userProfile.getName().equals(searchName)) {
				GameDialogs.showMessage2("不能搜索自己");
				return false;
			}
			if (StringUtil.isBlank(searchName)) {
				GameDialogs.showMessage2("输入搜索的名字");
				return false;
			}
			int index = ActionResultHandler.getInstance().findFriendIndex(searchName, friendListOffset);
			if (index >= 0) {
				friendListOffset = index;
			} else if (GameDialogs.showTextDialog(GameMain.getCanvas(), "好友不存在，是否搜索其他玩家？", "搜索", "返回", 0, false)) {
				try {
					GameDialogs.drawCenteredText(GameMain.getCanvas(), "" + searchName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == 45) {
			try {
				GameDialogs.drawCenteredText(GameMain.getCanvas(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == 48) {
			GameDialogs.refreshFriends(isPlat, Math.max(friendListOffset / pageSize, 0));
		} else if (id == 35) { // 好友面板，好友翻页
			turnFriendPage(isPlat, false);
		} else if (id == 36) { // 好友面板，好友翻页
			turnFriendPage(isPlat, true);
		} else if (id >= 37 && id < pageSize + 37) { // 查看好友信息
			int friendIndex = id - 37 + friendListOffset;
			UserProfile profile = GameMain.getInstance().userProfile;
			switch (friendListType) {
			case 0:
			case 1:
				if (friendIndex < profile.friends.size()) {
					showFriendInfo((Friend) profile.friends.getItemAt(friendIndex));
				}
				break;
			case 2:
			case 3:
				if (friendIndex < profile.platformFriends.size()) {
					GameDialogs.showFriendInfo(((PlatformFriend) profile.platformFriends.getItemAt(friendIndex)).getFriendId(), false);
				}
				break;
			default:
				break;
			}
		} else if (id == 60) {
			// A user with no prosperity is shown through the friend-info dialog; otherwise a
			// 13-slot profile like showFriendInfo's is built.
			if (GameMain.currentUser.getIslandProsperity() <= 0) {
				GameDialogs.showFriendInfo(GameMain.currentUser.getUid(), true);
			} else {
				String[] profile = new String[13];
				profile[0] = GameMain.currentUser.getUid();
				profile[1] = GameMain.currentUser.getName();
				profile[2] = "" + GameMain.currentUser.getLevel();
				profile[6] = "" + GameMain.currentUser.getGender();
				profile[3] = "" + GameMain.currentUser.getIslandLevel();
				GameMain.getInstance();
				profile[4] = "" + GameMain.currentUser.getIslandProsperity();
				profile[7] = "" + GameMain.currentUser.getLevelRanking();
				profile[5] = "" + GameMain.currentUser.getShipLevel();
				profile[8] = "" + GameMain.currentUser.getShipRanking();
				profile[9] = "" + GameMain.currentUser.getPVPRanking();
				profile[10] = "" + GameMain.currentUser.getPVPWinTimes();
				GameMain.getInstance();
				GameDialogs.showRobTargetDialog(GameMain.getCanvas(), false, profile,
						!ActionResultHandler.getInstance().isFriendName(GameMain.currentUser.getName()), null, false);
			}
		}
		return false;
	}

	/**
	 * Handles the UI layer's active button for this frame. A pressed area sets inputIdle false,
	 * which stops moveView from dragging. After the id-specific branch, every id also goes to
	 * GameDialogs.handleMenuAction and, while the bottom panel rests, to handleMenu. A tap with no
	 * target closes any open menu group.
	 */
	protected void handleInput() {
		this.uiLayer.handleTouch(true);
		if (this.uiLayer.hasPressedArea()) {
			GameView.inputIdle = false;
		}
		if (this.uiLayer.hasActiveArea()) {
			long now = System.currentTimeMillis();
			int activeId = this.uiLayer.getActiveId();

			// After any build attempt, owning an island of level activeId - 3 moves the view to
			// island activeId - 4; id 5 checks level 2 and focuses island 1.
			if (activeId >= 3 && activeId <= 6) {
				if (activeId == 3) { // 地图按钮
					if (Sys.openMap) {
						GameMain.getInstance().setViewState(4);
						this.loopRunning = false;
					} else {
						GameDialogs.setMessage("本功能尚未开放", 2);
					}
				} else if (activeId == 5) { // 副岛
					if (!ActionResultHandler.getInstance().hasIslandOfLevel(2)) { // 没有建造副岛
						if (this.playerProfile.getIslandLevel() < 4) {
							GameDialogs.setMessage("建造第一个分岛需岛屿等级达4级", 2);
						} else {
							IslandBuildAction.addPlayerIsland(2);
						}
					}
				} else if (activeId == 6 && !ActionResultHandler.getInstance().hasIslandOfLevel(3)) {
					if (this.playerProfile.getIslandLevel() < 8) {
						GameDialogs.setMessage("建造第二个分岛需岛屿等级达8级", 2);
					} else if (this.playerProfile.playerIslands.size() <= 1) {
						GameDialogs.setMessage("建造第二个分岛需建造第一个分岛", 2);
					} else {
						IslandBuildAction.addPlayerIsland(3);
					}
				}
				if (ActionResultHandler.getInstance().hasIslandOfLevel(activeId - 4 + 1)) { // 点中分岛按钮，定位到分岛上
					focusIsland(activeId - 4);
				}
			} else if (activeId == 34) {
				if (this.fightMsgState > 0) {
					GameDialogs.applyMode(GameMain.getCanvas(), this.fightMsgState == 2 ? 1 : 0);
				}
			} else if (activeId >= 7 && activeId <= 9) {
				// Tapping the open menu group closes it; tapping another group switches to it.
				clearMenuButtons();
				if (activeId != BaseScreen.activeMenu) {
					BaseScreen.activeMenu = activeId;
				} else {
					BaseScreen.activeMenu = -1;
				}
				if (activeId == 7) {
					this.guideTaskOne = false;
					this.guideTaskTwo = false;
				}
			} else if (activeId == 26) {
				GameDialogs.showDailyPrize(GameMain.getCanvas());
			} else if (activeId == 27) {
				GameDialogs.showNpcGroup(GameMain.getCanvas(), 1);
			} else if (activeId == 28) {
				GameDialogs.showNpcGroup(GameMain.getCanvas(), 2);
			} else if (activeId == 68) {
				GameDialogs.drawAnnouncementScreen(GameMain.getCanvas());
			} else if (this.uiLayer.getActiveId() == 2) {
				toggleMode();
			} else if (activeId == 62) { // 登录礼包
				if (ActionResultHandler.bagFullFor("Box-34", 1)) {
					GameDialogs.showMessage2("背包已满，无法盛放奖励物品，请先清理背包");
				} else {
					LoginPrizeAction.doLoginPrizeAction();
				}
			} else if (activeId == 63) {
				GameDialogs.drawOnlineRewardScreen(GameMain.getCanvas());
			} else if (activeId >= 64 && activeId < 68) {
				int idx = activeId - 64;
				if (resourceCounts[idx] > 0) {
					GameDialogs.setMessage(ActionResultHandler.cachedInstance.getBuffDescription(resourceCounts[idx]), 3);
				}
			} else if (activeId >= 50 && activeId <= 54) {
				handleKey(this.uiLayer, activeId);
			} else if (activeId == 33) { // 背景音乐
				if (SoundPlayer.musicEnabled) {
					SoundPlayer.pauseMusic();
				} else {
					SoundPlayer.resumeMusic();
				}
			} else if (activeId == 30) {
				GameMain.getInstance().userProfile.setFightMsgNum(0);
				SetFightMsgNumAction.doSetFightMsgNumAction(0);
				GameDialogs.drawArmyPanel(GameMain.getCanvas());
			} else if (activeId == 70) {
				GameDialogs.canVisitFriend = !GameDialogs.canVisitFriend;
			}
			try {
				GameDialogs.handleMenuAction(getCanvas(), this.uiLayer, activeId);
				if (menuState == 3) {
					handleMenu(activeId);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// On narrow screens, a handler that took 100 ms or more frees the primary bitmap cache
			// and requests a garbage collection.
			if (System.currentTimeMillis() - now >= 100L && GameConstants2.IS_NARROW_SCREEN) {
				BitmapCache.clearPrimary();
				System.gc();
			}
		}
		if (this.uiLayer.hasNoTarget()) {
			clearMenuButtons();
			BaseScreen.activeMenu = -1;
		}
		this.uiLayer.releaseActive();
	}

	/**
	 * Modes 1 and 4 start the top-to-bottom and bottom-to-top slides, clearing the old bar's areas
	 * and passing 7 to setLimit. Modes 0 and 3 snap a bar to rest without changing menuState.
	 */
	public void setMenuMode(int mode) {
		if (mode == 1) {
			clearMenuButtons();
			BaseScreen.activeMenu = -1;
			this.menuOffsetTop = GameConstants2.SCREEN_HEIGHT - this.menuHeightTop;
			this.uiLayer.clearAreaRange(7, 107);
			this.uiLayer.setLimit(7);
			menuState = 1;
		}
		if (mode == 4) {
			clearMenuButtons();
			BaseScreen.activeMenu = -1;
			this.menuOffsetBottom = GameConstants2.SCREEN_HEIGHT - this.menuHeightBottom;
			this.uiLayer.clearAreaRange(7, 135);
			this.uiLayer.setLimit(7);
			menuState = 4;
		}
		if (mode == 0) {
			this.uiLayer.setLimit(Integer.MAX_VALUE);
			this.menuOffsetTop = GameConstants2.SCREEN_HEIGHT - this.menuHeightTop;
			this.menuAtTop = true;
			this.menuY = this.menuOffsetTop;
		}
		if (mode == 3) {
			this.uiLayer.setLimit(Integer.MAX_VALUE);
			this.menuOffsetBottom = GameConstants2.SCREEN_HEIGHT - this.menuHeightBottom;
			this.menuAtTop = false;
			this.menuY = this.menuOffsetBottom;
		}
	}

	protected void focusIsland(int islandIndex) {
		// Switches viewBounds to that island and recentres at zoom 1; the scene layer is rescaled
		// so the touch areas line up.
		this.mapIndex = islandIndex;
		this.zoom = 1.0F;
		this.sceneLayer.setScale(this.zoom);
		this.viewX = startPositions[this.mapIndex][0] - GameConstants2.SCREEN_WIDTH / 2;
		this.viewY = startPositions[this.mapIndex][1] - GameConstants2.SCREEN_HEIGHT / 2;
		mapView.setScroll(this.viewX, this.viewY);
	}

	/**
	 * On side islands at least two candidate buildings are needed. If the two random picks
	 * coincide, no walker spawns this time.
	 */
	protected void addPatrol(int type) {
		Vector v = findPatrolUnits(type);
		if (v.size() >= 2) {
			int startIndex = MathUtil.randomInt(0, v.size() - 1);
			int endIndex = MathUtil.randomInt(0, v.size() - 1);
			if (startIndex != endIndex) {
				MapSprite newBoat = addUnitCopy(this.portUnits[MathUtil.randomInt(3)]);
				new PathWalkerSprite(newBoat, (BuildingSprite) v.get(startIndex), (BuildingSprite) v.get(endIndex));
			}
		}
	}

	public Canvas getCanvas() {
		return GameView.frameCanvas;
	}

	/**
	 * A random row of MESSAGE_INDEX_TABLE lists the allowed slot positions; occupied slots on the
	 * island whose position is in that row supply the buildings. An exception returns the partial
	 * list.
	 */
	protected Vector findPatrolUnits(int type) {
		int index = MathUtil.randomInt(PathWalkerSprite.MESSAGE_INDEX_TABLE.length - 1);
		int[] table = PathWalkerSprite.MESSAGE_INDEX_TABLE[index];
		Vector v = new Vector();
		try {
			for (int i = 0; i < this.defenseUnits.length; i++) {
				if (!this.defenseUnits[i].active2 && this.defenseUnits[i].boundsO[1] == type
						&& ((BuildingPlacer) this.defenseUnits[i].graphic).builder != null
						&& MathUtil.indexOf(table, this.defenseUnits[i].boundsO[2]) >= 0) {
					v.add((BuildingSprite) ((BuildingPlacer) this.defenseUnits[i].graphic).builder.graphic);
				}
			}
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * With a non-negative map version, loads the tile map and derives the map's pixel size and
	 * scroll limits. It then gives every unit its animation block by typeCode and reloads the
	 * block images. Any Throwable is printed, leaving the later steps undone.
	 */
	public void loadMap() {
		try {
			if (mapVersion >= 0) {
				mapView = WorldMap.load(screenWidth, screenHeight, this);
				mapWidth = mapView.mapColumns * mapView.tileWidth;
				mapHeight = mapView.mapRows * mapView.tileHeight;
				maxScrollX = Math.max(0, mapWidth - screenWidth);
				maxScrollY = Math.max(0, mapHeight - screenHeight);
				if (this.mapFlags.length > 0) {
					byte firstFlag = this.mapFlags[0];
				} else {
					int lastObject = mapView.objectCount - 1;
				}
			}
			worldBlocks = loadWorldBlocks(this.mapResourceIds);
			for (int i = 0; i < this.unitCount; i++) {
				// typeCode must be below 38, the number of blocks loaded.
				this.units[i].data = worldBlocks[this.units[i].typeCode];
				this.units[i].setAnimIndex(this.units[i].animIndex, true);
			}
			if (mapView != null) {
				mapView.update();
			}
			for (int i = 0; i < worldBlocks.length; i++) {
				if (worldBlocks[i] != null) {
					worldBlocks[i].reloadImage();
				}
			}
		} catch (Throwable b) {
			b.printStackTrace();
		}
	}

	/**
	 * Saves the cursor before a nested run; scriptDepth must stay below eight.
	 */
	public void pushScript() {
		this.scriptStackCode[this.scriptDepth] = this.scriptCode;
		this.scriptStackPos[this.scriptDepth] = this.scriptPos;
		this.scriptDepth++;
	}

	public void popScript() {
		this.scriptDepth--;
		this.scriptCode = this.scriptStackCode[this.scriptDepth];
		this.scriptPos = this.scriptStackPos[this.scriptDepth];
	}

	/**
	 * Runs one cell script: a condition gates it, followed by an action count, and each action is
	 * a length short followed by its opcode. It stops early when scriptRunning turns true or the
	 * view state becomes 0.
	 */
	public void execScript() {
		if (!this.evalCondition())
			return;
		if (GameMain.getInstance().viewState == 0)
			return;

		int actionCount = nextInt();

		for (int i = 0; i < actionCount; i++) {
			if (this.scriptRunning)
				break;

			short cmd = this.scriptCode[this.scriptPos++];
			runCommand(this.scriptCode[this.scriptPos++]);

			if (GameMain.getInstance().viewState == 0)
				break;
		}
	}

	/**
	 * Reads a condition tree. Type 0 compares two operand pairs with op 0 to 5 (==, !=, <, >, <=,
	 * >=); type 1 is AND and any other type is OR over count nested conditions. Every nested
	 * condition is evaluated even after the result is known, which keeps the cursor moving past
	 * all of them.
	 */
	public boolean evalCondition() {
		int cond = nextInt();
		boolean result;
		if (cond == 0) {
			int valueA = nextValue();
			int op = nextInt();
			int valueB = nextValue();

			switch (op) {
			case 0:
				result = (valueA == valueB);
				break;
			case 1:
				result = (valueA != valueB);
				break;
			case 2:
				result = (valueA < valueB);
				break;
			case 3:
				result = (valueA > valueB);
				break;
			case 4:
				result = (valueA <= valueB);
				break;
			case 5:
				result = (valueA >= valueB);
				break;
			default:
				result = false;
				break;
			}
		} else if (cond == 1) {
			int count = nextInt();
			result = true;
			for (int i = 0; i < count; i++) {
				if (!evalCondition()) {
					result = false;
				}
			}
		} else {
			int count = nextInt();
			result = false;
			for (int i = 0; i < count; i++) {
				if (evalCondition()) {
					result = true;
				}
			}
		}
		return result;
	}

	public int nextInt() {
		return this.scriptCode[this.scriptPos++];
	}

	public boolean nextBool() {
		// Only a resolved value of 1 counts as true.
		return nextValue() == 1;
	}

	public int nextValue() {
		// An operand is two shorts, kind then value, resolved by resolveValue.
		return resolveValue(nextInt(), nextInt());
	}

	public int nextIndex() {
		// Skips the kind short and returns the raw value.
		nextInt();
		return nextInt();
	}

	/**
	 * Steps over a branch list: a short, a count, and for each entry a byte length whose half is
	 * the number of shorts to skip, so length 6 skips 3.
	 */
	public void skipList() {
		nextInt();
		int c = nextInt();
		for (int i = 0; i < c; i++) {
			addStep(nextInt() >> 1);
		}
	}

	/**
	 * Spreads periodic server polls over each 60-second window: the routine action at once, mail
	 * after 8 s, messages after 16 s, notices after 24 s and activity after 32 s, each sent once
	 * per window. Nothing runs while routineSyncDisabled is set.
	 */
	protected void updateRoutines() {
		if (GameConstants2.routineSyncDisabled) {
			return;
		}

		if (System.currentTimeMillis() > routineCheckTime) {
			routineCheckTime = System.currentTimeMillis() + 60000L;
			routineBaseTime = System.currentTimeMillis();
			routineDone = false;
			mailChecked = false;
			messageRequested = false;
			noticeChecked = false;
			activityRequested = false;
			if (!timeSyncPending && !timeSyncFlag) {
				onTimeSync();
			}
		}

		if (!routineDone && routineBaseTime < System.currentTimeMillis()) {
			RoutineAction.doRoutineAction();
			routineDone = true;
		}

		if (!mailChecked && routineBaseTime + 8000L < System.currentTimeMillis()) {
			CheckMailAction.doCheckMailAction();
			mailChecked = true;
		}

		if (!messageRequested && routineBaseTime + 16000L < System.currentTimeMillis()) {
			RequestMessageAction.doRequestMessageAction();
			messageRequested = true;
		}

		if (!noticeChecked && routineBaseTime + 24000L < System.currentTimeMillis()) {
			CheckNoticeAction.doCheckNoticeAction(ActionResultHandler.notices);
			noticeChecked = true;
		}

		if (!activityRequested && routineBaseTime + 32000L < System.currentTimeMillis()) {
			SyncActivityAction.doSyncActivityAction();
			activityRequested = true;
		}
	}

	/**
	 * Checks building inlays at most once a minute. A non-permanent inlay whose upgrade finish has
	 * passed triggers one attribute check and a one-minute wait. Otherwise the next check is
	 * pulled forward to the soonest finish, so a finish 20 s away brings the next check to 20 s.
	 */
	protected void checkInlays() {
		if (this.inlayCheckTime < GameMain.currentServerTime()) {
			this.inlayCheckTime = GameMain.currentServerTime() + 60L * 1000L;
			for (int i = 0; i < GameMain.getInstance().userProfile.playerBuildings.size(); i++) {
				BuildingInlay inlay = ActionResultHandler.getInstance().getInlayOf(
						(PlayerBuilding) GameMain.getInstance().userProfile.playerBuildings.getItemAt(i));
				if (inlay != null && !inlay.getIsForever()) {
					long finish = ActionResultHandler.getInstance().getUpgradeFinishTime(
							(PlayerBuilding) GameMain.getInstance().userProfile.playerBuildings.getItemAt(i));
					if (finish > 0L && finish < GameMain.currentServerTime()) {
						CheckAttributeAction.doCheckAttributeAction();
						this.inlayCheckTime = GameMain.currentServerTime() + 60L * 1000L;
						return;
					}
					if (finish != 0L && this.inlayCheckTime > finish) {
						this.inlayCheckTime = finish;
					}
				}
			}
		}
	}

	/**
	 * After four or more resource loads, a true result from processResources stops the loop, shows
	 * a network message and returns to view state 0. Otherwise the time is resynced and, if
	 * resource 1 was pending before processing, the world is rebuilt.
	 */
	protected void checkNetwork() {
		if (GameMain.resourceDoneCount >= 4) {
			boolean wasResourceRequested = GameMain.resourcePending[1];
			if (GameMain.getInstance().processResources()) {
				this.loopRunning = false;
				GameDialogs.showMessage2("网络状况不好，请检查网络");
				GameMain.getInstance().setViewState(0);
			} else {
				SyncTimeAction.updateSystemTime();
				if (wasResourceRequested) {
					resetWorld();
				}
			}
		}
	}
}
