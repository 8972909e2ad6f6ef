/*
 * Runs the game's top-level loop on its own thread. run() switches on viewState between five
 * modes: server setup (3), login (0), world map (1), friend island (2) and menu (4). Each branch
 * blocks until its step or scene returns, then the loop goes round again. Login, item reloads and
 * registration wait by spinning on flags such as initPending, isLoginPending, dataLoadDone,
 * itemsPending and isRegistering, and draw loading progress while they wait. The listener objects
 * built with this are registered for the matching events. Shared static state holds the current
 * user, the scenes, a server-time offset, resource flags and a per-account table of map-hint
 * states kept in worldMapData.bin.
 */
package gameEngine;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import app.account.LenovoPidService;
import app.account.LoginNoticeService;
import app.account.PretreatmentService;
import app.account.PushServerListService;
import app.core.BitmapCache;
import app.core.InputState;
import app.core.LoadTracker;
import app.core.MathUtil;
import app.core.Preferences;
import app.core.SoundPlayer;

import animation.Animation;
import battle.BattleScene;

import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;

import com.lenovo.leos.push.PsAuthenServiceL;
import com.dorrano.analytic.CloudAnalytic;
import com.dorrano.core.Config;
import com.dorrano.core.DorraNo;
import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.ServiceManager;
import com.dorrano.users.services.LoginService;
import com.dorrano.users.services.PlatformLoginService;
import com.dorrano.users.services.RegisterService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.user.UserProfile;

import system.LoginDataAction;

public class GameMain
  implements Runnable
{
  /**
   * Ceiling for the loading bar during the waiting phases. login() uses the literal 90 for the
   * same cap and fills the last ten points in its closing animation.
   */
  public static final int LOAD_PERCENT_MAX = 90;
  public static final int HERO_MAX_GROWTH = 40;
  public static final int RES_ISLANDS = 0;
  public static final int RES_BUILDINGS = 1;
  public static final int RES_ITEMS = 2;
  public static final int RES_TASKS = 3;
  public static final int RES_HEROS = 4;
  public static final int RES_SOLDIERS = 5;
  public static final int RES_TAVERN_HEROS = 6;
  public static final int RES_BUFFS = 7;
  public static final int RES_PVP = 8;
  public static final int RES_PVE = 9;
  public static final int RES_FRIENDS = 10;
  public static final int RES_MAILS = 11;
  public static final int LEVEL_RANGE_COUNT = 4;
  /**
   * Returned by getTipText whenever the current map slot has not been marked used.
   */
  public static final String WELCOME_TEXT = "欢迎你第一次来到世界地图0000减肥的世界法律监督见风使舵龙卷风无可厚非巍峨见附件是的房间就是打开了附近的思考老骥伏枥开始关键是地方";
  public static final int MAX_TIP_LEVEL = 5;
  public static final int TIP_LEVEL_LOW = 2;
  public static final int TIP_LEVEL_MID = 3;
  public static final int MAX_ISLANDS = 7;
  public static final int SYNC_TIMEOUT = 300;
  private static final int LOAD_STEP = 3;
  private static final int LOAD_TICK = 5;
  public static final String MAP_DATA_FILE = "worldMapData.bin";
  /**
   * Filled by selectPushServers with at most three serverList indices whose servers report push
   * support, each stored as a byte.
   */
  public static byte[] pushServerIndices;
  public static final int MODE_LOGIN = 0;
  public static final int MODE_MAIN_SCENE = 1;
  public static final int MODE_FRIEND_SCENE = 2;
  public static final int MODE_INIT = 3;
  public static final int MODE_MENU = 4;
  public static final int PERCENT_MAX = 100;
  /**
   * Read from the system property backend.gateway, with a fixed default. isGameServerUrl and
   * resolveUrl treat any URL that starts with this prefix as a gateway URL.
   */
  public static final String GATEWAY_HOST = System.getProperty("backend.gateway", "http://rr2.cnxingcloud.info");
  /**
   * Singleton slot, created lazily by getInstance.
   */
  static GameMain instance;
  public static WorldMap2 currentScene = null;

  public static IslandScene friendScene = null;

  public static WorldMap2 activeScene = null;

  public static WorldMapScene menuScene = null;
  public static UserProfile currentUser;
  public static UserProfile friendUser;
  public static LoginPrizeManager playerState;
  public static PrizeBoxTable gameState;
  /**
   * Reset to all zeros by run() after each successful login.
   */
  public static int[] slotFlags = new int[100];

  /**
   * Server time minus local time in milliseconds. loadOwnerUser sets it, and currentServerTime,
   * formatRemaining and remainingMillis add it to System.currentTimeMillis().
   */
  public static long serverTimeOffset = 0L;

  public static BattleScene resourceLoader = null;

  public static String pendingMessage = null;

  public static String loginUserId = null;
  public static boolean isInitSuccess = true;
  private static String resolvedHost = "";

  /**
   * Server entries indexed by position. configureEnvironment reads the selected entry,
   * selectPushServers scans the list, and run() gives up in setup mode when the list is empty.
   */
  public static List serverList = new ArrayList();
  public static int selectedServerIndex = -1;
  public static String deviceId = "";
  public static String loginTimestamp = "";
  public static String imeiId = "";
  public static Notice announcement = null;
  public static boolean canEnter = true;
  public static boolean canRegister = true;
  public static boolean needsReload = false;

  public static int clientVersionB = Sys.curClientVersion;
  public static int clientVersionC = Sys.curClientVersion;
  public static String clientTagA = "";

  public static int clientVersionA = Sys.curClientVersion;
  public static String clientTagB = "";
  /**
   * Percentage from 0 to 100 shown by the loading screens. login() computes it from elapsed time
   * and loadSpeed.
   */
  public static int loadProgress = 0;

  /**
   * Progress points gained per second of elapsed time. At 10, the 90-point cap is reached after 9
   * seconds, which is why login() back-dates loginStartTime by 9000 ms.
   */
  public static int loadSpeed = 10;
  /**
   * getMapBitmap alternates between these two images.
   */
  public static final String[] loadingImages = { "ui/u_190.png", "ui/u_194.png" };

  public static final String[] gameTips = { "必须拥有强大的部队", "幽灵船奖励丰厚", "岛主武力可提高部队战力", "在哨塔中设置防守", "修炼中的英雄可参加防守", "英雄最高成长值是40", "英雄最多强化5级", "40级英雄可以进阶", "60级英雄可以进阶", "80级英雄可以进阶", "多让英雄在遗迹修炼", "尽量用各种方法提高战力", "挑战幽灵船请量力而为", "注意酒馆中有名字的英雄", "受伤的英雄战力会降低", "穿装备的英雄不能被解雇", "多给装备镶嵌宝石", "加速好友建筑获得经验", "偷取好友资源获得经验", "打开宝箱获得奖励", "连续登陆天天得大礼", "删除过期邮件加快登陆速度", "经常查看自己的邮件", "不是所有物品都可以邮寄", "活跃度在每天0点后重置" };
  /**
   * When the current tip was chosen. getRandomTip picks a new tip once more than 3000 ms have
   * passed.
   */
  private static long tipTimestamp = 0L;
  private static int tipIndex = 0;
  public static String lastError = "";
  public static boolean loginOk = false;
  /**
   * login() sets this to true before starting LoginDataAction, then spins until it becomes false.
   */
  public static boolean dataLoadDone = false;
  public static String logInName = "";
  public static String password = "";
  public static String email = "";
  public static String question = "";
  public static String answer = "";
  public static String extraField = "";

  public static boolean firstRun = true;

  /**
   * Indexed by the RES_* constants. A slot that is pending and not yet loaded makes
   * processResources start a load for it and keep looping.
   */
  public static boolean[] resourceLoaded = new boolean[20];
  public static boolean[] resourcePending = new boolean[20];
  /**
   * Incremented by setResourceReady and set back to zero only when processResources finds nothing
   * pending.
   */
  public static int resourceDoneCount = 0;

  public static boolean isResourceDone = false;

  /**
   * doAuthenticate sets this to true and pumps dialogs until it is false again.
   */
  public static boolean isSceneLoaded = false;
  public static String pendingText = "";
  public static String jumpingText = "正在跳转";
  /**
   * doAuthenticate spins on this after starting the platform-ID request.
   */
  public static boolean waitingLogin = true;
  public static boolean waitingPlatform = true;
  public static final String[] worldIntroTexts = { "你现在看到的是世界海图，这里散布着无数的岛屿，它们属于不同的岛主。", "那些座落在岛屿附近的小岛叫做资源点，它们能够不停的产出不同资源。", "你可以抢夺势力范围内的资源点，并随时收获上面的资源。", "如果不满意当前的岛屿位置，你可以选择随机搬迁到其它地方。（点击问号按钮可以获得更多小龙提示。）" };
  public static final int[] levelThresholds = { 1, 3, 15, 20, 25, 30, 40, 50, 60, 70, 80, 90 };

  /**
   * Inclusive island-level ranges, one per row of resourceHints. For example, island level 5 falls
   * in {4, 5}, so getTipText uses row 1.
   */
  public static final int[][] levelRanges = { { 1, 3 }, { 4, 5 }, { 6, 6 }, { 7, 7 } };

  public static final int[] islandLevels = { -1, -1, -1, -1, -1, -1, -1, -1 };
  /**
   * Maps island levels 1 to 8 onto columns 0 to 7 of the hint-state tables and of islandHints. For
   * example, island level 4 maps to column 3.
   */
  public static final int[] islandLevelsIndex = { 1, 2, 3, 4, 5, 6, 7, 8 };

  /**
   * One hint per column of the hint-state tables. Each entry holds two parts separated by '|'.
   */
  public static final String[] islandHints = { "点击海图上的岛屿，可以选择查看岛主名片和势力范围。|点击海图上的资源点，可以查看资源点的详细信息。（点击问号按钮可以获得更多小龙提示。）", "如果不满意自己当前的岛屿位置，可以手动搬迁到其它随机地点。|迁岛之后，将失去新势力范围之外的资源点。（点击问号按钮可以获得更多小龙提示。）", "资源点战斗中不可以迁岛。|合理的利用免战书，可以保护岛屿和资源点免受损害。（点击问号按钮可以获得更多小龙提示。）", "你的岛屿已经达到4级，现在拥有更大的势力范围。下次扩大势力范围，需要岛屿达到8级。|你可以抢占自己势力范围内任意类型和等级的资源点。（点击问号按钮可以获得更多小龙提示。）", "刚刚抢到的资源点会处于短暂的免战保护期。|抢夺资源点没有次数限制。（点击问号按钮可以获得更多小龙提示。）", "你在哨塔中配置的部队也会防守你的资源点。|岛主技能和阵型带来的战力加成，不会在战斗中显示出来。（点击问号按钮可以获得更多小龙提示。）", "战胜火焰之翼和魔沼之牙这两条巨龙，可以获得高级道具，大幅度提高战力。|英雄自身的属性对战力影响很大，请尽量用各种方式强化他们。（点击问号按钮可以获得更多小龙提示。）", "你的岛屿已经达到8级，现在拥有更大的势力范围。|如果缺少资源，可以对别人进行宣战，抢夺他们的资源。（点击问号按钮可以获得更多小龙提示。）" };

  /**
   * Pools of general tips. getTipText picks a row by island level and then a random entry from
   * that row.
   */
  public static final String[][] resourceHints = { { "在世界海图中，你可以点击别人的岛屿，查看他们的名片。", "默认不显示空岛，如需显示，请点击显示空岛按钮。", "点击自己的岛屿，可以选择查看自己的势力范围。", "如果不满意自己当前的岛屿位置，可以手动搬迁到其它随机地点。", "迁岛之后，将失去新势力范围之外的资源点。", "资源点战斗中不可以迁岛。", "合理的利用免战书，可以保护岛屿和资源点免受损害。" }, { "点击自己的岛屿，可以选择查看自己的势力范围。", "如果不满意自己当前的岛屿位置，可以手动搬迁到其它随机地点。", "迁岛之后，将失去新势力范围之外的资源点。", "资源点战斗中不可以迁岛。", "合理的利用免战书，可以保护岛屿和资源点免受损害。", "你可以抢占自己势力范围内任意类型和等级的资源点。", "刚刚抢到的资源点会处于短暂的免战保护期。", "抢夺资源点没有次数限制。", "资源点的资源和武将经验可以随时收获，没有损失。" }, { "合理的利用免战书，可以保护岛屿和资源点免受损害。", "你可以抢占自己势力范围内任意类型和等级的资源点。", "刚刚抢到的资源点会处于短暂的免战保护期。", "抢夺资源点没有次数限制。", "资源点的资源和武将经验可以随时收获，没有损失。", "只有尽量提升战力，才能保卫自己的岛屿和资源点。", "你在哨塔中配置的部队也会防守你的资源点。", "岛主技能和阵型带来的战力加成，不会在战斗中显示出来。", "刚刚抢到的资源点会处于短暂的免战保护期。" }, { "资源点的资源和武将经验可以随时收获，没有损失。", "只有尽量提升战力，才能保卫自己的岛屿和资源点。", "你在哨塔中配置的部队也会防守你的资源点。", "岛主技能和阵型带来的战力加成，不会在战斗中显示出来。", "刚刚抢到的资源点会处于短暂的免战保护期。", "你可以通过挑战幽灵船来获取装备和宝石，从而提升部队的战力。", "战胜火焰之翼和魔沼之牙这两条巨龙，可以获得高级道具，大幅度提高战力。", "英雄自身的属性对战力影响很大，请尽量用各种方式强化他们。", "如果缺少资源，可以对别人进行宣战，抢夺他们的资源。" } };

  public static byte currentMapIndex = 0;

  public static Animation worldMap = null;

  /**
   * One account name per persisted map slot, ten in all. Empty or null entries count as free.
   */
  public static String[] mapNames = new String[10];

  /**
   * loadMapData stores each slot's own index here.
   */
  public static byte[] mapLevels = new byte[mapNames.length];

  public static byte currentMapSlot = 0;

  /**
   * False until a slot has been marked used. While false, getTipText returns WELCOME_TEXT and
   * markSlotDone and clearSlot do nothing.
   */
  public static boolean[] mapSlotUsed = new boolean[mapNames.length];

  /**
   * Per slot and column: 0 means the hint is not reached yet, a positive value is the level stored
   * by saveSlot and still pending, and -2 means the hint is done.
   */
  public static byte[][] mapIslandStates;

  public static byte[][] mapResourceStates;

  /**
   * Index within the chosen resourceHints row of the tip getTipText returned last.
   */
  public static int lastTipIndex = -1;
  public static String lastTipText = "";
  public UserProfile userProfile = null;
  /**
   * Selects the branch of run(). It starts at 3 so the first pass performs server setup.
   */
  public int viewState;
  public boolean isSynced;
  public boolean isLoginPending;
  public boolean loginSucceeded;
  /**
   * Index into serverList. It defaults to 1, is replaced by the server dialog's choice, and is
   * saved as LAST_SERVER_ID after a successful login.
   */
  private int selectedServer;
  public Handler handler;
  boolean isLoggingIn = false;

  /**
   * Volatile so that the spin loop in registerAccount reads a fresh value on each pass.
   */
  volatile boolean isRegistering = false;

  boolean isWaiting = false;

  /**
   * Success callback that registerAccount passes to RegisterService.
   */
  private IEventListener onLoginResult = new RegisterSuccessListener(this);

  private IEventListener onLoginError = new RegisterFailListener(this);

  /**
   * Success callback that registerLogin and platformLogin pass to their login services.
   */
  private IEventListener onRegisterResult = new RegisterResponseListener(this);

  /**
   * Error callback that registerLogin and platformLogin pass to their login services.
   */
  private IEventListener onRegisterError = new LoginResultListener(this);
  public boolean loginReady;
  boolean isTimedOut;
  /**
   * Start time for the elapsed-time progress that login() draws.
   */
  long loginStartTime = 0L;
  /**
   * initDorraNo sets both flags to true, and login() waits until both are false.
   */
  boolean initPending = true;
  boolean dorraNoPending = true;
  /**
   * Volatile because reloadItems spins on it after calling collection.load.
   */
  volatile boolean itemsPending = true;

  private IEventListener onItemsLoaded = new ReloadSuccessListener(this);

  private IEventListener onItemsError = new ReloadFailureListener(this);

  /**
   * Registered for ENGINE_INITED and ENGINE_INITERROR by initDorraNo and removed again in login().
   */
  private IEventListener onEngineInited = new DorraNoInitListener(this);

  private IEventListener onEngineInitError = new InitFailedListener(this);

  /**
   * Registered for RESOURCE_LOADED and RESOURCE_LOAD_ERROR by initDorraNo and removed by
   * removeResourceListeners.
   */
  private IEventListener onResourceLoaded = new ResourceLoadedListener(this);
  int retryCount = 0;
  private IEventListener onResourceLoadError = new GameLoadListener(this);
  /**
   * Wraps the logged-in profile. loadOwnerUser also stores it in
   * ActionResultHandler.cachedInstance.
   */
  public ActionResultHandler islandData;
  public IEventListener onOwnerUserLoaded = new PlayerDataLoadedListener(this);

  public IEventListener onOwnerUserError = new ItemsLoadFailedListener(this);
  private IEventListener onUserInfoLoaded = new UserInfoLoadedListener(this);

  private IEventListener onUserInfoLoadFailed = new UserInfoLoadFailedListener(this);

  /**
   * doAuthenticate sets this to null and starts the platform-ID request only if it has become
   * non-null after the wait.
   */
  String platformUid = "";
  public String loginPlatformName = null;
  ItemsCollection loadingItems;
  /**
   * Named in the reload message that reloadItems shows.
   */
  String loadingItemName;

  /**
   * Private, so the only instance comes from getInstance. viewState starts at 3, which sends the
   * first loop pass to server setup.
   */
  private GameMain()
  {
    this.viewState = 3;

    this.isSynced = false;

    this.isLoginPending = true;

    this.loginSucceeded = false;

    this.selectedServer = 1;

    this.loginReady = true;

    this.isTimedOut = false;
  }

  /**
   * Adds the four engine listeners before calling init, so events raised during init can reach
   * them. Then it sets the platform app-id config.
   */
  private void initDorraNo()
  {
    PrintStream out = System.out;
    DorraNo.instance();
    out.println("DorraNo.instance().autoLogin= " + DorraNo.autoLogin);
    this.initPending = true;
    this.dorraNoPending = true;
    DorraNo.instance().addEventListener(DorraNoEvent.ENGINE_INITED, this.onEngineInited);
    DorraNo.instance().addEventListener(DorraNoEvent.ENGINE_INITERROR, this.onEngineInitError);
    DorraNo.instance().addEventListener(DorraNoEvent.RESOURCE_LOADED, this.onResourceLoaded);
    DorraNo.instance().addEventListener(DorraNoEvent.RESOURCE_LOAD_ERROR, this.onResourceLoadError);
    DorraNo.instance().init(GameActivity.instance);
    Config.setConfig("platefrom_app_id", "qq");
  }

  /**
   * Counterpart for the two resource listeners added in initDorraNo. login() removes the engine
   * listeners itself.
   */
  final void removeResourceListeners() {
    DorraNo.instance().removeEventListener(DorraNoEvent.RESOURCE_LOADED, this.onResourceLoaded);
    DorraNo.instance().removeEventListener(DorraNoEvent.RESOURCE_LOAD_ERROR, this.onResourceLoadError);
  }
  /**
   * True if any resourceLoaded entry is false. processResources keeps rendering while this holds.
   */
  private static boolean hasUnloadedResource() {
    boolean found = false;
    for (int i = 0; i < resourceLoaded.length; ++i) {
      if (!resourceLoaded[i]) {
        found = true;
        break;
      }
    }

    return found;
  }
  /**
   * True if any resourcePending entry is true. processResources repeats its load pass while this
   * holds.
   */
  private static boolean hasPendingResource() {
    boolean found = false;
    for (int i = 0; i < resourcePending.length; ++i) {
      if (resourcePending[i]) {
        found = true;
        break;
      }
    }

    return found;
  }
  /**
   * Reads DORRANO_GAME_APPID from the activity's meta-data; 128 is PackageManager.GET_META_DATA.
   * If the activity is not found, it logs the error and returns null.
   */
  private static String readAppId() {
    String appId = null;
    try {
      ActivityInfo activityInfo = GameActivity.instance.getPackageManager().getActivityInfo(GameActivity.instance.getComponentName(), 128);

      appId = activityInfo.metaData.get("DORRANO_GAME_APPID").toString();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return appId;
  }
  /**
   * Each entry is a [key, value] pair split from "key@value". The first matching key's value is
   * parsed as an int, for example "playerItems@12" gives 12. A missing key gives 0, and a
   * non-numeric value throws NumberFormatException.
   */
  private int lookupIntValue(String[][] entries, String key) {
    int value = 0;
    for (int j = 0; j < entries.length; ++j) {
      if (key.equals(entries[j][0])) {
        value = Integer.parseInt(entries[j][1]);
        break;
      }
    }

    return value;
  }
  /**
   * Switches image every two seconds of the given elapsed time. For example, 3000 ms gives 3 / 2 =
   * 1, so image 1, and 5000 ms gives 2 % 2 = 0, so image 0.
   */
  public static Bitmap getMapBitmap(long time) {
    int i = (int)((int)(time / 1000L) / 2);

    int j = i % loadingImages.length;

    return BitmapCache.getCachedPrimary(loadingImages[j]);
  }

  public static GameMain getInstance()
  {
    if (instance == null)
      instance = new GameMain();

    return instance;
  }

  /**
   * Marks the columns matching the player level and island level as done (-2), but only in memory
   * and only for a used slot. saveMapData must run to persist the change.
   */
  public static void markSlotDone(int level, int islandLevel)
  {
    if (mapSlotUsed[currentMapSlot] != false) {
      int i = MathUtil.indexOf(islandLevels, level);

      if (i > -1) {
        mapIslandStates[currentMapSlot][i] = -2;
      }

      int j = MathUtil.indexOf(islandLevelsIndex, islandLevel);

      if (j > -1)
        mapResourceStates[currentMapSlot][j] = -2;
    }
  }

  /**
   * Shows a reload message, starts an asynchronous load with the two item listeners, and polls
   * every 100 ms until itemsPending is false. It blocks the calling thread, so it must not run on
   * the UI thread.
   */
  private void reloadItems(ItemsCollection collection) {
    this.loadingItems = collection;

    GameDialogs.showMessage(getCanvas(), "正在重新载入 " + this.loadingItemName);

    this.itemsPending = true;

    collection.load(this.onItemsLoaded, this.onItemsError);

    while (this.itemsPending)
      sleepMillis(100L);
  }

  /**
   * Reloads the collection until it holds at least expectedSize items, with at most five reloads.
   * For example, with expectedSize 10 and a size that stays at 8, it reloads five times and then
   * sets isInitSuccess to false. A collection that is already big enough, including any with an
   * expected size of 0, is not reloaded.
   */
  private void loadItemsUntil(ItemsCollection collection, int expectedSize, String name)
  {
    this.loadingItemName = name;
    if (collection.size() < expectedSize) {
      int i = 5;
      do { if (i <= 0) {
          isInitSuccess = false;
          return;
        }
        reloadItems(collection);
        --i; } while (collection.size() < expectedSize);
    }
  }

  /**
   * Stores the platform uid as the sig_user config value and turns off the engine's automatic
   * login.
   */
  private void onPlatformLogin(String platformName, String uid) {
    System.out.println("平台登录 平台名 " + platformName + " uid " + uid);
    Config.setConfig("sig_user", uid);
    DorraNo.instance(); DorraNo.autoLogin = false;
  }

  private void loadCollections(boolean skipSocial) {
    // With no collections info, it returns at once and switches to the world map only when the
    // profile name is blank. Otherwise the info is parsed as "key@count" pairs separated by '|'.
    if (this.userProfile.getCollectionsInfo() == null) {
      if (StringUtil.isBlank(this.userProfile.getName())) setViewState(1); return;
    }

    String info = this.userProfile.getCollectionsInfo();
    String[] parts = info.split("\\|");

    String[][] entries = new String[parts.length][];
    for (int i = 0; i < entries.length; ++i)
      entries[i] = parts[i].split("@");

    loadItemsUntil(this.userProfile.playerIslands, lookupIntValue(entries, "playerIslands"), "playerIslands");

    loadItemsUntil(this.userProfile.playerBuildings, lookupIntValue(entries, "playerBuildings"), "playerBuildings");

    loadItemsUntil(this.userProfile.playerTasks, lookupIntValue(entries, "playerTasks"), "playerTasks");

    loadItemsUntil(this.userProfile.playerItems, lookupIntValue(entries, "playerItems"), "playerItems");

    loadItemsUntil(this.userProfile.playerSoldiers, lookupIntValue(entries, "playerSoldiers"), "playerSoldiers");

    loadItemsUntil(this.userProfile.playerHeros, lookupIntValue(entries, "playerHeros"), "playerHeros");

    loadItemsUntil(this.userProfile.tavernHeros, lookupIntValue(entries, "tavernHeros"), "tavernHeros");

    loadItemsUntil(this.userProfile.fightPVEs, lookupIntValue(entries, "fightPVEs"), "fightPVEs");

    loadItemsUntil(this.userProfile.fightPVPs, lookupIntValue(entries, "fightPVPs"), "fightPVPs");

    loadItemsUntil(this.userProfile.playerBuffs, lookupIntValue(entries, "playerBuffs"), "playerBuffs");

    // When skipSocial is true, friends and mails are not checked or reloaded.
    if (!(skipSocial))
    {
      loadItemsUntil(this.userProfile.friends, lookupIntValue(entries, "friends"), "friends");

      loadItemsUntil(this.userProfile.playerMails, lookupIntValue(entries, "playerMails"), "playerMails");
    }

    // The world map is entered only if every loadItemsUntil call reached its expected count.
    if (isInitSuccess)
      setViewState(1);
  }
  /**
   * A null URL throws inside the try block and yields false.
   */
  public static boolean isGameServerUrl(String url) {
    boolean result = false;
    try {
      result = url.startsWith(GATEWAY_HOST);
    }
    catch (Exception e) {
    }
    return result;
  }

  /**
   * The time argument is not read. The tip changes only after more than three seconds since the
   * last pick.
   */
  public static String getRandomTip(long time) {
    if (System.currentTimeMillis() - tipTimestamp > 3000L) {
      tipIndex = MathUtil.random(-1 + gameTips.length);
      tipTimestamp = System.currentTimeMillis();
    }
    return gameTips[tipIndex];
  }

  /**
   * Replaces the gateway host in a gateway URL with its resolved IP address, keeping any explicit
   * port; getPort() is -1 when no port is given. If resolution fails, the gateway string itself is
   * cached, so later calls return the URL unchanged without resolving again. URLs without the
   * gateway prefix are returned as they are.
   */
  public static String resolveUrl(String url) {
    String result;
    if (url.startsWith(GATEWAY_HOST)) {
      if (StringUtil.isBlank(resolvedHost)) {
        try {
          java.net.URL gateway = new java.net.URL(GATEWAY_HOST);
          resolvedHost = "http://" + InetAddress.getByName(gateway.getHost()).getHostAddress() + (gateway.getPort() < 0 ? "" : ":" + gateway.getPort());
        }
        catch (Exception e) {
          resolvedHost = GATEWAY_HOST;
        }
      }
      result = resolvedHost + url.substring(GATEWAY_HOST.length(), url.length());
    }
    else result = url;

    return result;
  }

  /**
   * Marks a resource as pending and not loaded for processResources and counts the request.
   */
  public static void setResourceReady(int index) {
    resourcePending[index] = true;
    resourceLoaded[index] = false;
    ++resourceDoneCount;
  }
  /**
   * Reloads the file first, which also picks the slot for logInName. It stores the positive level
   * values in the matching columns and then writes the whole table back.
   */
  public static void saveSlot(int level, int islandLevel) {
    loadMapData();

    int i = MathUtil.indexOf(islandLevels, level);
    if (i > -1) mapIslandStates[currentMapSlot][i] = (byte)level;

    int j = MathUtil.indexOf(islandLevelsIndex, islandLevel);
    if (j > -1) mapResourceStates[currentMapSlot][j] = (byte)islandLevel;

    saveMapData();
  }

  /**
   * Clears one column in both tables. It does nothing when the current slot is unused or the index
   * is negative; the index itself is not range-checked.
   */
  public static void clearSlot(int index) {
    if (mapSlotUsed[currentMapSlot] == false) return; if (index < 0) return;

    mapIslandStates[currentMapSlot][index] = -2;
    mapResourceStates[currentMapSlot][index] = -2;
  }

  /**
   * Waits by yielding in a loop until the deadline, so the CPU stays busy and no
   * InterruptedException can occur.
   */
  public static void sleepMillis(long millis)
  {
    long l = System.currentTimeMillis() + millis;
    while (l > System.currentTimeMillis())
      Thread.yield();
  }

  /**
   * Requests a frame and then waits in 30 ms steps until GameView.rendering becomes true or the
   * timeout expires.
   */
  public static void waitForLoad(long timeout)
  {
    GameView.renderFrame();
    long l = System.currentTimeMillis() + timeout;
    while (!(GameView.rendering))
    {
      if (System.currentTimeMillis() >= l)
        break;

      Thread.yield();
      sleepMillis(30L);
    }
  }

  /**
   * Formats the time left until endTime on the server clock, clamped at zero so times already
   * passed show as zero.
   */
  public static String formatRemaining(long endTime)
  {
    long l = endTime - (System.currentTimeMillis() + serverTimeOffset);

    return MathUtil.formatTime(Math.max(0L, l));
  }

  /**
   * Requests a frame and then yields until rendering is false, with no timeout.
   */
  public static void waitWhileLoading()
  {
    GameView.renderFrame();
    while (GameView.rendering)
      Thread.yield();
  }

  public static long remainingMillis(long endTime) {
    long l = endTime - (System.currentTimeMillis() + serverTimeOffset);

    return Math.max(0L, l);
  }

  public static Canvas getCanvas()
  {
    return GameView.frameCanvas;
  }

  public static long currentServerTime() {
    return System.currentTimeMillis() + serverTimeOffset;
  }

  /**
   * Clears only the loaded flags; the pending flags are left as they are.
   */
  public static void resetResourceFlags()
  {
    for (int i = 0; i < resourceLoaded.length; ++i)
      resourceLoaded[i] = false;

    isResourceDone = false;
  }

  /**
   * Posts StDataFetcher to the UI thread and pumps dialogs until isSceneLoaded becomes false. Only
   * if platformUid has been set by then does it start the platform-ID request and pump dialogs
   * until waitingLogin is false.
   */
  public static void doAuthenticate()
  {
    int status;
    getInstance().platformUid = null;

    status = PsAuthenServiceL.getStatus(GameActivity.instance);

    System.out.println("status= " + status);
    System.out.println("");

    isSceneLoaded = true;

    GameActivity.instance.runOnUiThread(new StDataFetcher());

    while (isSceneLoaded) {
      GameDialogs.tick();
    }
    if (getInstance().platformUid != null)
    {
      waitingPlatform = true;
      waitingLogin = true;

      LenovoPidService.runGetLenovoPid(getInstance().platformUid, readAppId());

      while (waitingLogin)
        GameDialogs.tick();
    }
  }

  /**
   * File layout: ten UTF names (null written as empty), ten level bytes, ten used flags, then 10×8
   * island-state bytes and 10×8 resource-state bytes. loadMapData reads the data in the same
   * order.
   */
  public static void saveMapData()
  {
    try {
      FileOutputStream fileOut = GameActivity.instance.openFileOutput("worldMapData.bin", 0);

      DataOutputStream dataOut = new DataOutputStream(fileOut);

      for (int i = 0; i < mapNames.length; ++i) {
        mapNames[i] = (mapNames[i] == null ? "" : mapNames[i]);
        dataOut.writeUTF(mapNames[i]);
      }

      for (int j = 0; j < mapLevels.length; ++j) {
        dataOut.writeByte(mapLevels[j]);
      }

      for (int slot = 0; slot < mapSlotUsed.length; ++slot) {
        dataOut.writeBoolean(mapSlotUsed[slot]);
      }

      for (int k = 0; k < mapIslandStates.length; ++k) {
        for (int l = 0; l < mapIslandStates[k].length; ++l) {
          dataOut.writeByte(mapIslandStates[k][l]);
        }
      }

      for (int m = 0; m < mapResourceStates.length; ++m) {
        for (int n = 0; n < mapResourceStates[m].length; ++n) {
          dataOut.writeByte(mapResourceStates[m][n]);
        }
      }

      dataOut.flush();

      fileOut.flush();

      dataOut.close();

      fileOut.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the layout written by saveMapData. If the file is missing, the in-memory arrays are
   * kept. It then picks the slot for logInName, rebuilds the world-map animation and refreshes its
   * state.
   */
  public static void loadMapData()
  {
    try {
      FileInputStream fileIn = GameActivity.instance.openFileInput("worldMapData.bin");

      DataInputStream dataIn = new DataInputStream(fileIn);

      for (int i = 0; i < mapNames.length; ++i) {
        mapNames[i] = dataIn.readUTF();
      }

      for (int j = 0; j < mapLevels.length; ++j) {
        mapLevels[j] = dataIn.readByte();
      }

      for (int slot = 0; slot < mapSlotUsed.length; ++slot) {
        mapSlotUsed[slot] = dataIn.readBoolean();
      }

      for (int k = 0; k < mapIslandStates.length; ++k) {
        for (int l = 0; l < mapIslandStates[k].length; ++l) {
          mapIslandStates[k][l] = dataIn.readByte();
        }
      }

      for (int m = 0; m < mapResourceStates.length; ++m) {
        for (int n = 0; n < mapResourceStates[m].length; ++n) {
          mapResourceStates[m][n] = dataIn.readByte();
        }
      }

      dataIn.close();

      fileIn.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    String name = logInName;

    // indexOf gives -1 when the name is absent, and the byte cast keeps it at -1.
    currentMapSlot = ((byte)MathUtil.indexOf(mapNames, name));

    int count = 0;

    // Counts the non-empty names only for a new account. The next slot is then the one after them,
    // for example slot 4 when slots 0 to 3 are taken.
    if (currentMapSlot == -1) {
      for (int i = 0; i < mapNames.length; ++i) {
        if ((mapNames[i] != null) && (!"".equals(mapNames[i]))) {
          ++count;
        }
      }
    }

    // all slots taken: drop the oldest one and reuse the last slot
    if (count >= mapNames.length)
    {
      for (int i1 = 1; i1 < mapNames.length; ++i1) {
        mapNames[(i1 - 1)] = mapNames[i1];
      }

      for (int i2 = 1; i2 < mapLevels.length; ++i2) {
        mapLevels[(i2 - 1)] = mapLevels[i2];
      }

      for (int i3 = 1; i3 < mapSlotUsed.length; ++i3) {
        mapSlotUsed[(i3 - 1)] = mapSlotUsed[i3];
      }

      for (int i4 = 1; i4 < mapIslandStates.length; ++i4) {
        mapIslandStates[(i4 - 1)] = mapIslandStates[i4];
      }

      for (int i5 = 1; i5 < mapResourceStates.length; ++i5) {
        mapResourceStates[(i5 - 1)] = mapResourceStates[i5];
      }

      // With count at 10, the new account takes slot 9 after the shift.
      currentMapSlot = ((byte)(count - 1));
      mapSlotUsed[currentMapSlot] = false;
      // The new rows are all zeros, meaning no hint has been reached yet.
      mapIslandStates[currentMapSlot] = new byte[islandLevels.length];

      mapResourceStates[currentMapSlot] = new byte[islandLevels.length];
    }
    else if (currentMapSlot == -1)
    {
      currentMapSlot = ((byte)count);
    }
    mapNames[currentMapSlot] = name;
    mapLevels[currentMapSlot] = currentMapSlot;
    // The animation resource depends on the narrow-screen flag.
    worldMap = new Animation(GameConstants2.IS_NARROW_SCREEN ? "a_mapwhs" : "/a_mapwh", 0, true);

    updateMapState();
  }

  /**
   * Selects animation 1 when any hint is pending or the current level has just reached an unshown
   * column, and animation 0 otherwise.
   */
  public static void updateMapState()
  {
    int i = countIslandSlots();
    int j = findLevelSlot();

    if ((j > -1) || (i > 0)) {
      j = 1;
    } else {
      j = 0;
    }

    worldMap.setAnimIndex(j, true);

    worldMap.looping = true;
  }

  /**
   * Counts the columns of the current slot where either table holds a positive, pending value.
   */
  public static int countIslandSlots()
  {
    int i = 0;
    for (int j = 0; j < mapIslandStates[currentMapSlot].length; ++j) {
      if ((mapIslandStates[currentMapSlot][j] > 0) || (mapResourceStates[currentMapSlot][j] > 0)) {
        ++i;
      }
    }

    return i;
  }

  /**
   * Finds the first column with a positive value, preferring the island table within a column. It
   * returns that stored island level's column in islandLevelsIndex; for example, a stored 4
   * returns column 3.
   */
  public static int findCurrentSlot()
  {
    byte b = -1;

    for (int i = 0; i < mapIslandStates[currentMapSlot].length; ++i) {
      if (mapIslandStates[currentMapSlot][i] > 0)
        b = mapIslandStates[currentMapSlot][i];
      else if (mapResourceStates[currentMapSlot][i] > 0)
        b = mapResourceStates[currentMapSlot][i];
      else
        continue;

      break;
    }

    if (b > -1) {
      return MathUtil.indexOf(islandLevelsIndex, b);
    }

    return -1;
  }

  /**
   * Succeeds when the profile's level or island level maps to a column that is still 0 in its
   * table, but it always returns the island-level column. For example, island level 4 with
   * resource state 0 at column 3 returns 3.
   */
  public static int findLevelSlot()
  {
    int i = ActionResultHandler.getInstance().profile.getLevel();
    int j = ActionResultHandler.getInstance().profile.getIslandLevel();

    int k = MathUtil.indexOf(islandLevels, i);
    int l = MathUtil.indexOf(islandLevelsIndex, j);

    if (((k > -1) && (mapIslandStates[currentMapSlot][k] == 0)) || ((l > -1) && (mapResourceStates[currentMapSlot][l] == 0)))
    {
      return l;
    }

    return -1;
  }

  /**
   * Priority order: the welcome text for an unused slot, then a pending hint, then a newly reached
   * hint, then a random general tip. The profile's level is read but not used.
   */
  public static String getTipText()
  {
    ActionResultHandler.getInstance().profile.getLevel();
    int j = ActionResultHandler.getInstance().profile.getIslandLevel();

    int k = findCurrentSlot();
    int l = findLevelSlot();

    int i1 = 0;
    String text;
    if (mapSlotUsed[currentMapSlot] == false) {
      text = WELCOME_TEXT;
    }
    else if (k > -1) {
      text = islandHints[k];
    }
    else if (l > -1) {
      text = islandHints[l];
    } else {
      // Island levels 1 to 7 pick their levelRanges row, and levels below 1 stay at row 0. Levels
      // of 8 and above pick a random row from 1 upward.
      if (j < 8) {
        i1 = 0;
        for (int i2 = 0; i2 < levelRanges.length; ++i2) {
          if ((j < levelRanges[i2][0]) || (j > levelRanges[i2][1]))
            continue;
          i1 = i2;
          break;
        }
      }
      else {
        i1 = MathUtil.random(1, resourceHints.length - 1);
      }

      lastTipIndex = MathUtil.random(-1 + resourceHints[i1].length);

      text = resourceHints[i1][lastTipIndex];
    }

    return text;
  }

  /**
   * Pairs each name with the URL at the same index; both arrays have nine entries. Every Server
   * gets status 1. If the host lookup fails, the hostname is used instead of its address.
   */
  private static void initServerList() {
    String[] serverNames = { "本地开发22", "腾讯服务器", "第一次内测版本", "行云开发服务器", "第一次内测升级版", "世纪互联", "压力测试服务器", "联想推广服务器", "远程测试" };

    String host = "rr2.cnxingcloud.info";
    try {
      host = InetAddress.getByName("rr2.cnxingcloud.info").getHostAddress();
    } catch (Exception e) {
    }
    String[] serverUrls = { "http://192.168.0.22:8080/GameServer/back", "http://dk.3g.qq.com/zone1/back", GATEWAY_HOST + "/4017983526_online/back", "http://" + host + "/1650382749_online/back", "http://" + host + "/4017983526_online/back", "http://203.0.113.10:8084/A2/back", "http://192.168.0.230:8080/GameServer/back", GATEWAY_HOST + "/6521749803_online/back", "http://203.0.113.10:8084/A2/back" };

    serverList.clear();
    for (int i = 0; i < serverNames.length; ++i) {
      Server server = new Server(null);
      server.setServerName(serverNames[i]);
      server.setGameServerURL(serverUrls[i]);
      server.setStatus(1);
      serverList.add(server);
    }
  }

  /**
   * Points the gateway config at a resolved setup URL and starts the push server-list service.
   * run() then waits until PushServerListService.pushing is false.
   */
  private static void configureGateway() {
    String url = GATEWAY_HOST + "/3047815692_online/back";
    if (isGameServerUrl(url)) url = resolveUrl(url);
    Config.setConfig("gateway", url);
    PushServerListService.startPushServerList();
  }

  /**
   * Keeps the first three servers, in list order, that report push support.
   */
  private static void selectPushServers()
  {
    ArrayList indices = new ArrayList();
    for (int i = 0; i < serverList.size(); ++i) {
      Server server = (Server)serverList.get(i);
      if (server.getPush()) {
        indices.add(Integer.valueOf(i));
        if (indices.size() >= 3) break;
      }
    }
    pushServerIndices = new byte[indices.size()];
    for (int j = 0; j < pushServerIndices.length; ++j)
      pushServerIndices[j] = ((byte)((Integer)indices.get(j)).intValue());
  }

  private void runInit()
  {
    configureGateway();
  }

  /**
   * Resets the login flags before sending, so login() waits for this request's outcome.
   */
  private void registerLogin() {
    System.out.println("register this.logInName= " + logInName);
    this.isLoginPending = true;
    this.loginSucceeded = false;

    ServiceManager.instance().send(new LoginService(logInName, password, this.onRegisterResult, this.onRegisterError));
  }

  private void platformLogin()
  {
    System.out.println("register this.logInName= " + logInName);
    this.isLoginPending = true;
    this.loginSucceeded = false;

    ServiceManager.instance().send(new PlatformLoginService(new UserProfile(Boolean.valueOf(true)), this.onRegisterResult, this.onRegisterError));
  }

  /**
   * Derives the clock offset from the server-side last login time. For example, a server time of
   * 1,000,500 against a local time of 1,000,000 gives an offset of 500. It then wraps the profile
   * in a new ActionResultHandler and clears isLoginPending, which ends login()'s wait.
   */
  final void loadOwnerUser()
  {
    this.userProfile = ((UserProfile)DorraNo.getOwnerUser());
    long l = (long) this.userProfile.getLastLoginTime();
    long oldOffset = serverTimeOffset;
    serverTimeOffset = l - System.currentTimeMillis();

    System.out.println("fightMsgNum = " + this.userProfile.getFightMsgNum());
    System.out.println("name = " + this.userProfile.getName());
    this.islandData = new ActionResultHandler();
    this.islandData.profile = this.userProfile;
    ActionResultHandler data = this.islandData; ActionResultHandler.cachedInstance = this.islandData;
    this.isLoginPending = false;
  }

  /**
   * Sets the session config: language, 30-second socket and connection timeouts, and the selected
   * server's URL as gateway when the index is valid and the URL is not blank. It also turns off
   * the engine's automatic login and item loading, so loadCollections does that work.
   */
  private void configureEnvironment() {
    BaseScreen.clear(getCanvas());
    BaseScreen.clear(getCanvas());

    Config.setConfig("localGDP", "true");
    Config.setConfig("lang", "cn");
    Remoting.SO_TIMEOUT = 30000;
    Remoting.CONNECTION_TIMEOUT = 30000;

    if ((this.selectedServer >= 0) && (this.selectedServer < serverList.size())) {
      Server server = (Server)serverList.get(this.selectedServer);
      if ((server != null) && (!(StringUtil.isBlank(server.getGameServerURL()))))
      {
        Config.setConfig("gateway", server.getGameServerURL());
      }
    }
    Config.setConfig("plateform_sig_api_key", "testPlatform2");
    Config.setConfig("xa_target", "4125");
    int prefixLength = "http://".length();
    String gateway = (String)Config.getConfig("gateway");

    // 47 is the character '/', searched for after the scheme.
    int i = gateway.indexOf(47, prefixLength);
    if (i < 0) {
      gateway.substring(prefixLength);
    }
    else {
      gateway.substring(prefixLength, i);
      gateway.substring(i);
    }

    DorraNo.autoLogin = false;
    DorraNo.autoLoadItems = false;
  }

  /**
   * Always returns true.
   */
  public boolean setViewState(int state) {
    this.viewState = state;
    return true;
  }

  /**
   * Builds the registration object, with the question and answer passed through toUnicodeChars and
   * loginTimestamp sent as imeiId. It sends the request, then polls every 100 ms until
   * isRegistering is false.
   */
  public void registerAccount() {
    AsObject object = new AsObject();
    System.out.println("register this.logInName= " + logInName);
    object.setProperty("username", logInName);
    object.setProperty("password", password);
    object.setProperty("email", email);
    object.setProperty("question", StringUtil.toUnicodeChars(question));
    object.setProperty("answer", StringUtil.toUnicodeChars(answer));
    object.setProperty("imeiId", loginTimestamp);

    System.out.println("正在注册");
    this.isRegistering = true;

    ServiceManager.instance().send(new RegisterService(object, this.onLoginResult, this.onLoginError));

    GameDialogs.showMessage(getCanvas(), "尝试注册");

    while (this.isRegistering)
      sleepMillis(100L);
  }

  public String getMacAddress()
  {
    WifiManager wifiManager = (WifiManager)GameActivity.instance.getSystemService("wifi");

    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    return wifiInfo.getMacAddress();
  }

  /**
   * Runs the whole login sequence in the calling thread: engine init, the login request, data
   * loading, and a closing progress animation. It returns true only when both loginReady and
   * loginOk hold at the end.
   */
  public boolean login()
  {
    loginTimestamp = "" + System.currentTimeMillis();

    deviceId = StringUtil.toUnicodeChars(loginTimestamp);
    // Pre-fills the account name, and the password when saving is enabled, from stored
    // preferences.
    logInName = Preferences.getString("default_id", "");
    boolean savePassword = Preferences.getBoolean("IS_SAVE_PASSWORD", true);
    if (savePassword) {
      password = Preferences.getString("IS_SAVED_PASSWORD", "");
    }
    loadProgress = 0;

    InputState.clear();
    GameDialogs.showLoginPanel(getCanvas());

    if (!GameConstants2.usePlatformLogin) {}
    this.loginReady = true;
    this.loginStartTime = System.currentTimeMillis();

    LoadTracker.track(false, 0L);
    initDorraNo();
    tipIndex = MathUtil.random(-1 + gameTips.length);
    tipTimestamp = System.currentTimeMillis();

    // Progress equals loadSpeed times elapsed seconds, capped at 90. For example, 4.5 s at speed
    // 10 gives 45.
    while ((this.initPending) || (this.dorraNoPending)) {
      long l1 = System.currentTimeMillis() - this.loginStartTime;
      int i3 = (int)(loadSpeed * l1 / 1000L);
      i3 = Math.min(90, i3);
      loadProgress = i3;
      if (GameConstants2.IS_NARROW_SCREEN) {
        DialogPainter.drawLevelInfo(GameView.frameCanvas, l1);
      }
      else {
        BaseScreen.drawLoading(GameView.frameCanvas, l1);
      }
      GameDialogs.tick();
    }

    // The engine listeners are no longer needed once init has finished.
    DorraNo.instance().removeEventListener(DorraNoEvent.ENGINE_INITED, this.onEngineInited);
    DorraNo.instance().removeEventListener(DorraNoEvent.ENGINE_INITERROR, this.onEngineInitError);


    if (GameConstants2.usePlatformLogin)
      platformLogin();
    else {
      registerLogin();
    }
    // With platform login, this loop only pumps dialogs; the progress drawing runs only for
    // account login.
    while (this.isLoginPending) {
      if (!(GameConstants2.usePlatformLogin)) {
        long elapsed = System.currentTimeMillis() - this.loginStartTime;
        int l3 = (int)(loadSpeed * elapsed / 1000L);
        l3 = Math.min(90, l3);
        loadProgress = l3;
        if (GameConstants2.IS_NARROW_SCREEN) {
          DialogPainter.drawLevelInfo(GameView.frameCanvas, elapsed);
        }
        else {
          BaseScreen.drawLoading(GameView.frameCanvas, elapsed);
        }
        GameDialogs.tick();
      }
      GameDialogs.tick(); }

    // A failed login shows lastError and returns before any user data is touched.
    if (!(this.loginSucceeded)) {
      GameDialogs.showMessageDialog(getCanvas(), lastError);
      return false;
    }
    GameDialogs.clearMessage();

    UserProfile ownerUser = (UserProfile)DorraNo.getOwnerUser();
    // Setting the flag before starting LoginDataAction lets the loop below wait for it to be
    // cleared.
    dataLoadDone = true;
    loginOk = true;
    LoginDataAction.doLoginDataAction();

    while (dataLoadDone) {
      long l2 = System.currentTimeMillis() - this.loginStartTime;
      int i4 = (int)(loadSpeed * l2 / 1000L);
      i4 = Math.min(90, i4);
      loadProgress = i4;
      if (GameConstants2.IS_NARROW_SCREEN) {
        DialogPainter.drawLevelInfo(GameView.frameCanvas, l2);
      }
      else {
        BaseScreen.drawLoading(GameView.frameCanvas, l2);
      }
      GameDialogs.tick();
    }
    loadProgress = 90;
    // Back-dating the start by 9000 ms makes elapsed-time progress at speed 10 begin at 90,
    // matching the bar.
    this.loginStartTime = (System.currentTimeMillis() - 9000L);

    if ((this.loginReady) && (loginOk)) {
      int step = 0;
      boolean animating = true;
      // The base progress is 90 plus step/4, so it reaches 100 by step 40 at the latest. The loop
      // ends once loadProgress reaches 100.
      while (animating) {
        loadProgress = (90 + step * 10 / 40);

        long l4 = System.currentTimeMillis() - this.loginStartTime;
        int i6 = (int)(loadSpeed * l4 / 1000L);
        loadProgress = MathUtil.clamp(loadProgress, i6, 100);

        if (GameConstants2.IS_NARROW_SCREEN) {
          DialogPainter.drawLevelInfo(GameView.frameCanvas, l4);
        }
        else {
          BaseScreen.drawLoading(GameView.frameCanvas, l4);
        }

        GameDialogs.tick();
        animating = loadProgress < 100;
        ++step;
      }
    }

    long l5 = System.currentTimeMillis() - this.loginStartTime;

    LoadTracker.track(true, l5);

    boolean success = (this.loginReady) && (loginOk);

    // On success, the account name, server index and, when enabled, the password are saved for the
    // next start.
    if (success) {
      Preferences.putString("default_id", logInName);
      Preferences.putInt("LAST_SERVER_ID", this.selectedServer);

      boolean keepPassword = Preferences.getBoolean("IS_SAVE_PASSWORD", true);
      if (keepPassword) {
        Preferences.putString("IS_SAVED_PASSWORD", password);
      }
    }
    else {
      GameDialogs.showMessage2("登录失败");
    }

    return (this.loginReady) && (loginOk);
  }

  /**
   * In each pass, it marks non-pending resources as loaded, starts a CollectionLoadTask for each
   * pending building, task, item, hero, PVE or PVP resource, and renders the current scene until
   * nothing is unloaded. It returns true when a pass ends more than 30 s after the start. It
   * returns false, resetting the counter, once nothing is pending.
   */
  public boolean processResources()
  {
    long l1 = System.currentTimeMillis();

    while (hasPendingResource()) {
      for (int i = 0; i < resourcePending.length; ++i) {
        if (resourcePending[i])
          resourceLoaded[i] = false;
        else {
          resourceLoaded[i] = true;
        }
      }

      if (resourcePending[1]) {
        new CollectionLoadTask(this.userProfile.playerBuildings, 1).load();
      }

      if (resourcePending[3]) {
        new CollectionLoadTask(this.userProfile.playerTasks, 3).load();
      }

      if (resourcePending[2]) {
        new CollectionLoadTask(this.userProfile.playerItems, 2).load();
      }

      if (resourcePending[4]) {
        new CollectionLoadTask(this.userProfile.playerHeros, 4).load();
      }

      if (resourcePending[9]) {
        new CollectionLoadTask(this.userProfile.fightPVEs, 9).load();
      }

      if (resourcePending[8]) {
        new CollectionLoadTask(this.userProfile.fightPVPs, 8).load();
      }

      while (hasUnloadedResource()) {
        GameDialogs.setMessage("资源加载中" + MathUtil.formatTime(System.currentTimeMillis() - l1), -1);

        GameMain gameMain = instance;
        currentScene.renderFrame();

        GameDialogs.tick();
      }

      long l2 = System.currentTimeMillis() - l1;

      if (l2 > 30000L)
      {
        return true;
      }
    }

    resourceDoneCount = 0;
    return false;
  }

  @Override
  public void run()
  {
    // Prepares a Looper for this worker thread before any scene work.
    Looper.prepare();
    BaseScreen.init();

    boolean running = true;
    boolean newScene = true;

    while (running) {
      // Reset on each pass, so an item-load failure affects only the pass in which it happened.
      isInitSuccess = true;
      switch (this.viewState) {
      case 0:
        // Clears all resource requests before login.
        for (int j = 0; j < resourcePending.length; ++j) {
          resourcePending[j] = false;
          resourceLoaded[j] = true;
        }

        BitmapCache.clearPrimary();

        SoundPlayer.switchTrack(0, true);

        if (login()) {
          Arrays.fill(slotFlags, 0);

          GameView.loginShown = false;

          GameDialogs.resetUi();

          // Passing true skips friends and mails.
          loadCollections(true);

          if (StringUtil.isBlank(this.userProfile.getName())) {
            System.out.println("isInitSucess= " + isInitSuccess);
            GameDialogs.createNickname(getCanvas());
          }

          CloudAnalytic.instance().trackEvent(GameActivity.instance, "count", "login_and_register", "login", "", "", "", "", 1);

          AnalyticsTracker.trackActivation();

          playerState = new LoginPrizeManager(System.currentTimeMillis());
          gameState = new PrizeBoxTable();

          newScene = true;
        }break;
      case 1:
        BitmapCache.clearPrimary();

        if (GameConstants2.IS_NARROW_SCREEN) {
          System.gc();
          sleepMillis(250L);
        }

        // The world is loaded only on the first entry after a login; later returns reuse
        // currentScene.
        if (newScene) {
          currentScene = WorldMap2.loadWorld(0, GameConstants2.SCREEN_WIDTH, GameConstants2.SCREEN_HEIGHT);
        }

        this.viewState = 1;
        activeScene = currentScene;

        currentScene.active = true;

        currentScene.runGame();
        newScene = false;
        break;
      case 2:
        BitmapCache.clearPrimary();

        System.out.println("MODE_FRIEND_SCENE");

        ActionResultHandler.resetInstance();
        // The friend scene is rebuilt on each visit, and currentUser becomes friendUser.
        currentUser = friendUser;
        friendScene = IslandScene.load(0, GameConstants2.SCREEN_WIDTH, GameConstants2.SCREEN_HEIGHT);

        friendScene.active = true;

        activeScene = friendScene;

        friendScene.runGame();
        break;
      case 3:
        runInit();

        InputState.clear();
        GameDialogs.showConnecting(getCanvas());

        // Waits for the push server-list request that configureGateway started.
        while (PushServerListService.pushing) {
          Thread.yield();
        }
        if (serverList.size() > 0) {
          selectPushServers();

          this.selectedServer = GameDialogs.selectServer(getCanvas());
          configureEnvironment();

          announcement = null;
          canEnter = true;
          LoginNoticeService.requestLoginNotice();

          needsReload = true;
          PretreatmentService.requestPretreatment();

          loginTimestamp = ("" + System.currentTimeMillis());
          this.viewState = 0; break;
        }

        // With no servers, it shows the error, destroys the activity and ends the loop.
        GameDialogs.drawServerListError(getCanvas());
        GameActivity.instance.onDestroy();

        running = false;

        break;
      case 4:
        BitmapCache.clearPrimary();
        // The menu scene is created once and reused on later visits.
        if (menuScene == null) {
          menuScene = new WorldMapScene(); }
        activeScene = menuScene;

        menuScene.runGame();

        break;
      default:
        break;
      }
    }
  }

  static
  {
    // one row of hint states per saved map slot
    int[] islandDims = { mapNames.length, islandHints.length };
    // Creates a 10×8 byte array, one column per island hint, with every entry starting at 0,
    // meaning not reached.
    mapIslandStates = (byte[][]) Array.newInstance(byte.class, islandDims);

    int[] resourceDims = { mapNames.length, islandHints.length };
    mapResourceStates = (byte[][]) Array.newInstance(byte.class, resourceDims);
  }
}
