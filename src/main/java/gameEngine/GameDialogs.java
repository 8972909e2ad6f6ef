package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import animation.CanvasHelper;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import app.core.MathUtil;
import app.core.Preferences;
import app.core.SoftInput;
import app.core.InputState;
import island.ResourcePlot;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import mall.RequestShopAction;
import teldevo.QbPayHelper;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.item.CollectItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;
import socialAction.SearchItemAction;
import ui.GuidePage;
import cn.belranex.common.event.GameConfig;
import com.dorrano.items.owned.OwnedItem;
import com.dorrano.items.spec.ItemBase;
import com.dorrano.items.spec.ItemSpecManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.InlayItem;
import ui.HotArea;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCExchange;
import system.LoginTimePrizeAction;
import app.core.DownloadTask;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.event.BuildingType;
import island.IslandMarker;
import buildAction.BuildingOutputAction;
import buildAction.BuildingRemoveAction;
import cn.belranex.common.unit.UnitText;
import island.BuildingSprite;
import model.item.itemspec.cn.x6game.gamedesign.island.Resource;
import model.item.itemspec.cn.x6game.gamedesign.item.Shop;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import app.core.TextUtil;
import galbeVo.CollectResAction;
import android.util.Log;
import app.core.SoundPlayer;
import battleaction.FightBeginPVEAction;
import battleaction.FightBeginPVPAction;
import model.item.cn.x6game.business.battlefield.FightNotice;
import android.graphics.Matrix;
import battleaction.DeclareWarAction;
import cn.belranex.common.shop.ShopCategory;
import cn.belranex.common.shop.ShopType;
import itemaction.BuyItemAction;
import itemaction.ExchangeItemAction;
import mall.BuyShopItemAction;
import masteraction.CheckAttributeAction;
import socialAction.AddFriendAction;
import socialAction.InfoViewAction;
import socialAction.RemoveFriendAction;
import system.RoutineAction;
import battleaction.StopShipFightAction;
import com.dorrano.items.owned.ItemsCollection;
import heroAction.EquipItemAction;
import heroAction.HeroDefenceAction;
import heroAction.HeroFlushAction;
import heroAction.HeroRecruitAction;
import heroAction.HeroRemoveAction;
import heroAction.HeroUpgradeAction;
import heroAction.UnEquipItemAction;
import itemaction.UseItemAction;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import model.item.itemspec.cn.x6game.gamedesign.item.Box;
import model.item.itemspec.cn.x6game.gamedesign.item.DropList;
import socialAction.RefreshFriendAction;
import taskAction.TaskExeAction;
import taskAction.TaskUpSpeedAction;
import battle.UnitType;
import heroAction.HeroTrainBeginAction;
import heroAction.HeroTrainCancelAction;
import heroAction.PortionSoldierAction;
import itemaction.UnInlayItemAction;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import android.graphics.Color;
import buildAction.BuildingUpSpeedAction;
import masteraction.AssignPointAndInlayAction;
import masteraction.RequestAttributeAction;
import heroAction.HeroGrowthUpAction;
import heroAction.RecoverInjureAction;
import itemaction.MixItemAction;
import itemaction.SellItemAction;
import system.CheckNoticeAction;
import system.ExchangeCodeAction;
import system.SendNoticeAction;
import taskAction.TaskCompleteAction;
import battle.BattleScene;
import heroAction.HeroStrengthAction;
import heroAction.RecoverInjureAllAction;
import model.item.itemspec.cn.x6game.gamedesign.npc.FightDragon;
import socialAction.QQFlushPlatformFriendsAction;
import rallatro.SoldierRecruitAction;
import animation.Animation;
import app.core.BitmapCache;
import app.core.LoadTracker;
import rank.RequestRankingAction;
import cn.belranex.common.config.TextLimits;
import mailaction.AcceAttachmentAction;
import mailaction.CheckMailAction;
import mailaction.ReadMailAction;
import mailaction.RemoveMailAction;
import mailaction.SendGMailAction;
import mailaction.SendMailAction;
import model.item.cn.x6game.business.mail.PlayerMail;
import battleaction.FightCancelAction;
import battleaction.FightEndPVEAction;
import battleaction.FightEndPVPAction;
import battleaction.SetFightMsgNumAction;
import battleaction.UpdateFightAndHeroStatusAction;
import socialAction.PushPlayerAction;
import socialAction.SearchAction;
import system.AnswerQuestionAction;
import system.DailyPrizeAction;
import app.account.FindPasswordService;
import app.account.PlayerNameValidateService;
import app.account.RequestQuestionService;
import app.account.UsernameAvailableService;
import island.ActionSprite;
import battleaction.EnterShipAction;
import com.dorrano.analytic.CloudAnalytic;
import system.PlayerRenameAction;
import itemaction.InlayItemAction;
import model.item.cn.x6game.business.buff.PlayerBuff;
import model.item.itemspec.cn.x6game.gamedesign.item.BuffItem;
import tradeAction.TradeBeginAction;
import tradeAction.TradeCancelAction;
import com.dorrano.items.spec.AsObject;

public class GameDialogs {
    public static final int DISPLAY_NONE     = 0;
    public static final int DISPLAY_SINGLE   = 1;
    public static final int DISPLAY_TRIPLE   = 3;
    public static final int DISPLAY_DOUBLE   = 2;
    public static final int OPTION_0     = 0;
    public static final int OPTION_1      = 1;
    public static final int OPTION_2      = 2;
    public static final int OPTION_3      = 3;
    public static final int OPTION_4      = 4;
    public static final int OPTION_5      = 5;
    public static final int OPTION_6      = 6;
    public static final int OPTION_7      = 7;
    public static final int OPTION_8      = 8;
    public static final int OPTION_9      = 9;

    public static String message;
    public static final int PAGE_0      = 0;
    public static final int PAGE_1     = 1;
    public static final int PAGE_2     = 2;
    public static final int PAGE_3     = 3;

    public static final String BAG_FULL_MSG = "背包已满，无法存储更多物品，请先清理背包";
    public static final String BAG_FULL_REWARD_MSG = "背包已满，无法盛放奖励物品，请先清理背包";
    public static final String BAG_FULL_PARTIAL_MSG = "背包已满，或剩余容量不足以盛放奖励物品，请先清理背包";

    public static final byte KIND_0        = 0;
    public static final byte KIND_1       = 1;
    public static final byte KIND_2        = 2;
    public static final byte KIND_3        = 3;
    public static final byte KIND_4        = 4;

    public static final int ROW_10     = 10;
    public static final int ROW_11     = 11;
    public static final int ROW_12     = 12;
    public static final int ROW_13     = 13;

    public static final byte CODE_NONE = -1;
    public static final byte CODE_0 = 0;
    public static final byte CODE_1 = 1;
    public static final byte CODE_2 = 2;
    public static final byte CODE_3 = 3;
    public static final byte CODE_4 = 4;
    public static final byte CODE_5 = 5;
    public static final byte CODE_6 = 6;
    public static final byte CODE_7 = 7;

    public static final byte SIZE_0 = 0;
    public static final byte SIZE_1 = 1;
    public static final byte SIZE_2 = 2;
    public static final byte SIZE_3 = 3;
    public static final byte SIZE_4 = 4;

    public static final String COMING_SOON_TEXT = "暂未开放，敬请期待";

    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    protected static String lastTitle;

    public static final int COLOR_BLUE = 0xFF00B7FF;
    public static final int DEFAULT_LIST_SIZE = 40;
    public static final byte STATE_IDLE = 0;
    public static final byte MODE_ON = 1;

    static Bitmap bufferBitmap;
    static Canvas bufferCanvas;

    public static final int STYLE_0 = 0;
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int PERCENT_FULL = 100;
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int SIDE_0 = 0;
    public static final int SIDE_1 = 1;
    public static final int SIDE_2 = 2;

    public static long busyUntil = 0L;
    public static boolean messagePersistent = false;
    public static int currentPage = 1;
    public static boolean isLoading = false;
    public static boolean loadSucceeded = false;
    public static long lastRefreshTime = 0L;
    protected static int questionIndex = 0;
    protected static int questionTotal = 0;
    protected static Question[] questions = null;
    public static boolean canVisitFriend = true;
    public static boolean nameChecking = true;
    public static boolean usernameChecking = true;
    public static boolean registerReady = true;
    public static boolean waitingInput = false;
    public static boolean pendingRefresh = false;
    public static boolean pendingClose = false;
    public static String currentNotice = "";
    public static ArrayList searchResults = new ArrayList();
    public static String[] friendInfoCache = null;
    public static String gmMailTitle = "";
    public static String gmMailBody = "";
    public static String gmMailSender = "";
    public static String gmMailDate = "";
    public static String gmMailReply = "";
    public static String gmMailExtra = "";
    public static ArrayList exchangeTargets = new ArrayList();
    public static boolean autoFollowUp = false;
    public static String[] guideTexts = new String[]{
        "岛屿最主要的建筑，任何建筑的级别都不能超过遗迹。英雄可以在遗迹中通过修炼获得经验值。", 
        "增加岛屿上的居民数量，并且每小时增加一定的金币数量。", 
        "招募英雄的场所，等级越高英雄的刷新时间越短。君主等级每提高5级，可多招募一名英雄，最多8名。", 
        "跑商的场所，通过好友之间的跑商获得金钱。", 
        "招募士兵的场所，同时可以增加士兵的存储量。每4级增加1点君主武力。", 
        "购买装备的场所，每天有若干次购买宝箱的机会。", 
        "治疗受伤英雄的场所，同时增加君主的武力和政治数值。", 
        "可以查看当前岛屿所种植的资源概况，并且每天有若干次挖宝机会。", 
        "可以配置防守部队，抵御敌人的进攻，并提升防守部队的战力。"
    };

    protected static boolean actionFailed = false;
    protected static boolean reloadSucceeded = false;
    public static boolean taskScrollStarted = false;
    public static boolean flagUnused = false;

    private static void restoreLastServerIndex() {
        GameMain.selectedServerIndex = Preferences.getInt("LAST_SERVER_ID", -1);

        // A missing preference (-1) or an empty server list means no server is selected. Otherwise
        // the stored index is clamped into the list, so a shrunken list still gives a valid index.
        if ((GameMain.selectedServerIndex < 0)
                || (GameMain.serverList.size() <= 0)) {
            GameMain.selectedServerIndex = -1;
        } else {
            GameMain.selectedServerIndex = MathUtil.clamp(GameMain.selectedServerIndex, 0,
                            GameMain.serverList.size() - 1);
        }
    }

    public static void drawCollectionScreen(Canvas canvas) {
        GuidePage mgr = new GuidePage(36, "收藏UI");
        ActionResultHandler owner = GameMain.getInstance().islandData;

        int[] types = new int[4];
        types[0] = 1;
        types[1] = 2;
        types[2] = 3;
        types[3] = 4;

        Vector[] allSuits = collectItemLists(types);

        int cardsPerPage = 5;
        // The initial page count uses tab 0, which matches currentTab starting at 0.
        int totalPages = MathUtil.pageCount(allSuits[0].size(), cardsPerPage);

        CollectItem[][][] collectItems = new CollectItem[allSuits.length][][];
        PlayerItem[][][] playerItems = new PlayerItem[allSuits.length][][];

        for (int i = 0; i < playerItems.length; i++) {
            collectItems[i] = new CollectItem[allSuits[i].size()][];
            playerItems[i] = new PlayerItem[allSuits[i].size()][];

            for (int j = 0; j < allSuits[i].size(); j++) {
                collectItems[i][j] = owner.getCollectItems(
                        (CollectSuit) allSuits[i].elementAt(j));
                playerItems[i][j] = owner.findOwnedCollectItems(collectItems[i][j]);
            }
        }

        boolean running = true;
        int selectedCard = -1;
        int selectedItem = -1;
        int currentPage = 0;
        int currentTab = 0;

        while (running) {
            mgr.handleTouch(false);

            if (mgr.getSlider(0) != null && !mgr.getSlider(0).dragging) {
                mgr.getSlider(0).commitPosition();
            }

            mgr.hasPressedArea();

            if (mgr.hasActiveArea()) {
                int activeId = mgr.getActiveId();

                if (activeId == 0) {
                    running = false;
                } else if (activeId >= 2 && activeId < 7) {
                    int newTab = activeId - 2;

                    if (currentTab != newTab) {
                        currentTab = newTab;
                        totalPages = MathUtil.pageCount(allSuits[currentTab].size(),
                                cardsPerPage);
                        currentPage = 0;
                        selectedCard = -1;
                        selectedItem = -1;
                        mgr.clearSliders();
                    }
                } else if (activeId >= 7 && activeId < 12) {
                    // Card ids 7 to 11 are offsets into the current page. For example, id 9 on
                    // page 1 with 5 cards per page gives card 1*5+2 = 7. Nothing checks the result
                    // against the suit count here; the claim handlers below do that check
                    // themselves.
                    int newCard = activeId - 7 + (currentPage * cardsPerPage);

                    if (selectedCard != newCard) {
                        selectedItem = -1;
                        selectedCard = newCard;
                        mgr.clearSliders();
                    } else {
                        selectedCard = newCard;
                    }
                } else if (activeId == 12) {
                    if (currentPage > 0) {
                        currentPage--;
                        selectedCard = -1;
                        selectedItem = -1;
                        mgr.clearSliders();
                    }
                } else if (activeId == 13) {
                    if (currentPage < (totalPages - 1)) {
                        currentPage++;
                        selectedCard = -1;
                        selectedItem = -1;
                        mgr.clearSliders();
                    }
                } else if (activeId >= 14 && activeId < 20) {
                    if (selectedItem != activeId - 14) {
                        selectedItem = activeId - 14;
                        mgr.clearSliders();
                    }
                } else if (activeId == 20) {
                    // All indices are checked before use, because a card or item can be selected
                    // on a short last page or after a tab change.
                    if ((selectedCard < 0)
                            || (selectedCard >= allSuits[currentTab].size())
                            || (selectedItem < 0)
                            || (selectedItem >= collectItems[currentTab][selectedCard].length)) {
                        showMessage2("没有选择要抢夺的物品");
                    } else {
                        String selectedId = collectItems[currentTab][selectedCard]
                                [selectedItem].getId();
                        // Cleared before the search so that the size check below only sees targets
                        // returned by this search.
                        exchangeTargets.clear();

                        if (SearchItemAction.doSearchItemAction(selectedId, 0)) {
                            if (exchangeTargets.size() > 0) {
                                if (openItemSearch(canvas, selectedId)) {
                                    return;
                                }
                            } else {
                                showMessage2("没有找到目标");
                            }
                        }
                    }
                } else if (activeId == 21) {
                    if ((selectedCard < 0)
                            || (selectedCard >= allSuits[currentTab].size())) {
                        showMessage2("未选择物品");
                    } else {
                        boolean complete = true;

                        for (int i = 0;
                                i < playerItems[currentTab][selectedCard].length;
                                i++) {
                            PlayerItem selectedId = playerItems[currentTab][selectedCard]
                                    [i];

                            // A suit counts as complete only when every piece is owned at least
                            // once. A missing PlayerItem counts as not owned.
                            if ((selectedId == null)
                                    || (selectedId.getNumber() <= 0)) {
                                complete = false;
                            }
                        }

                        if (!complete) {
                            showMessage2("物品未收集全");
                        } else if (showExchangeSuit(canvas,
                                    (CollectSuit) allSuits[currentTab].elementAt(
                                        selectedCard))) {
                            // After a successful exchange, the suit lists and page count are
                            // rebuilt, the owned pieces looked up again and the view returns to
                            // page 0, because the suit contents may have changed.
                            for (int i = 0; i < playerItems.length; i++) {
                                for (int j = 0; j < playerItems[i].length; j++) {
                                    playerItems[i][j] = owner.findOwnedCollectItems(collectItems[i][j]);
                                }
                            }
                            allSuits = collectItemLists(types);
                            totalPages = MathUtil.pageCount(allSuits[currentTab].size(),
                                    cardsPerPage);
                            currentPage = 0;
                            selectedCard = -1;
                        }
                    }
                }

                mgr.releaseActive();
            }

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawCollectionPanel(canvas, mgr, allSuits, currentTab, selectedCard,
                        selectedItem, currentPage, cardsPerPage, totalPages, owner,
                        collectItems[currentTab], playerItems[currentTab]);
            } else {
                BaseScreen.drawCollectionPanel(canvas, mgr, allSuits, currentTab, selectedCard,
                        selectedItem, currentPage, cardsPerPage, totalPages, owner,
                        collectItems[currentTab], playerItems[currentTab]);
            }

            showPanel(mgr);

            // A view state of 0 ends the loop even without the close button, so an outside state
            // change can close the screen.
            if (GameMain.getInstance().viewState == 0) {
                running = false;
            }
        }

        GameView.resetInputFlags();
    }

    public static void drawIntroScroll(Canvas canvas) {
        // The slower frame speed applies only during the intro and is set back to 25 at the end.
        GameConstants2.speed = 12;

        int scrollY = 347 + BaseScreen.baseY;
        scrollY -= 10;

        if (GameConstants2.IS_NARROW_SCREEN) {
            scrollY = 190 + BaseScreen.baseY;
            scrollY -= 10;
        }

        int paused = 0;
        boolean inProgress = true;
        int pointer = 0;

        // slide the scroll up until it reaches its resting position
        while (inProgress) {
            // Moves 8px per frame until it passes -3, then pins at -3 and marks the scroll as
            // paused. The starting point depends on orientation.
            scrollY -= 8;

            if (scrollY < -3) {
                pointer = -3;
                scrollY = -3;
                paused = 1;
                inProgress = false;
            }

            BaseScreen.drawScrollFrame(canvas, scrollY, pointer, paused);
            GameDialogs.tick();
        }

        // short settling bounce after the slide
        int[] frameY = {-3, 5, 12, 18, 22, 24};
        int[] frameOffset = {-3, 0, 2, 3, 1, 0};

        // Starts at frame 1 because frame 0 repeats the resting position already drawn. The last
        // frame uses style 2 instead of 1.
        for (int frame = 1; frame < frameY.length; frame++) {
            BaseScreen.drawScrollFrame(canvas, frameY[frame], frameOffset[frame],
                    frame <= 4 ? 1 : 2);
            GameDialogs.tick();
        }

        GameMain.sleepMillis(2000L);

        GameConstants2.speed = 25;
    }

    private static boolean isActivityCollectSuit() {
        // Reports true only when the activity suit spec has group "ActivitySuit". A blank id, a
        // failed lookup or a cast error gives false.
        String suitId = Sys.activityCollectSuit;

        if (StringUtil.isBlank(suitId)) {
            return false;
        }

        try {
            CollectSuit suit = (CollectSuit) ActionResultHandler.getItemSpec2(suitId);
            String extra = (String) suit.getProperty("group");

            if ("ActivitySuit".equals(extra)) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }

        return false;
    }

    public static void drawSplashLogo(Canvas canvas) {
        long startTime = System.currentTimeMillis();

        // Shows the splash for about 2.4 seconds of wall-clock time, whatever the frame rate.
        while ((System.currentTimeMillis() - startTime) <= 2400L) {
            BaseScreen.drawSplashImage(canvas, "ui/qq_logo.png", 0xFF00263A);

            GameDialogs.tick();
        }
    }

    private static List[] buildShopLists() {
        byte[] containerCodes = new byte[5];
        containerCodes[0] = 0;
        containerCodes[1] = 1;
        containerCodes[2] = 2;
        containerCodes[3] = 3;
        containerCodes[4] = 4;
        List[] shopLists = new List[containerCodes.length];

        for (int i = 0; i < shopLists.length; i++) {
            shopLists[i] = filterShopItems(containerCodes[i]);
        }

        return shopLists;
    }

    public static void drawAnnouncementScreen(Canvas canvas) {
        GuidePage layout = new GuidePage(46,
                "公告UI");

        ActionResultHandler playerInfo = GameMain.getInstance().islandData;
        // Token count is read once before the loop and again after each frame, so a send that uses
        // a token shows up on the next draw.
        int noticeTokenCount = playerInfo.getItemCount("ExpendItem-11");
        String noticeName = ActionResultHandler.getItemSpec2("ExpendItem-11").getName();

        String editText = "";

        int linesPerPage;
        int maxCharsPerLine;

        // Line and width limits differ between vertical and horizontal layouts. They size the
        // joined notice text once, before the loop.
        if (GameConstants2.IS_NARROW_SCREEN) {
            linesPerPage = 11;
            maxCharsPerLine = 376;
        } else {
            linesPerPage = 16;
            maxCharsPerLine = 274;
        }

        String display = joinNotices(maxCharsPerLine, linesPerPage);
        boolean running = true;

        while (running) {
            layout.handleTouch(false);

            if (layout.getSlider(0) != null && !layout.getSlider(0).dragging) {
                layout.getSlider(0).commitPosition();
            }

            layout.hasPressedArea();

            if (layout.hasActiveArea()) {
                switch (layout.getActiveId()) {
                case 0:
                    running = false;

                    break;

                case 1:

                    if (StringUtil.isBlank(editText)) {
                        showMessage2("请编辑公告");
                    } else {
                        // The screen closes only when the send succeeds. A failed send keeps the
                        // edited text so it can be retried.
                        if (sendNotice(editText, noticeName)) {
                            running = false;
                        }
                    }

                    break;

                case 2:
                    SoftInput.showMultiLineInput(editText, 30, 0,
                        "最多30个字符，特殊符号会被删除");

                    editText = SoftInput.getResult();

                    // Trimming runs only on non-blank input, so a cancelled or empty edit keeps
                    // the blank text. The send button then refuses blank text.
                    if (!StringUtil.isBlank(editText)) {
                        editText = StringUtil.filterAndTrim(editText);
                    }

                    break;

                default:
                    break;
                }

                layout.releaseActive();
            }

            GameMain.currentScene.renderFrame();

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawWorldChatDialog(canvas, layout, display, editText,
                    noticeTokenCount, noticeName);
            } else {
                BaseScreen.drawWorldChatDialog(canvas, layout, display, editText, noticeTokenCount,
                    noticeName);
            }

            showPanel(layout);

            noticeTokenCount = playerInfo.getItemCount("ExpendItem-11");
        }

        GameView.resetInputFlags();
    }
    public static void drawTaskScreen(Canvas canvas) {
        GuidePage mgr = new GuidePage(103,
                "史诗任务");

        String[] icons = new String[7];
        icons[0] = "u_203.png";
        icons[1] = "u_204.png";
        icons[2] = "u_238.png";
        icons[3] = "u_239.png";
        icons[4] = "u_196.png";
        icons[5] = "u_240.png";
        icons[6] = "u_241.png";

        boolean animating = false;
        PlayerTask[] playerTasks = getSortedTasks();
        Task[] tasks = toTaskSpecs(playerTasks);
        int baseX = GameConstants2.SCREEN_WIDTH / 2;
        int[] xPositions = new int[playerTasks.length];

        for (int i = 0; i < xPositions.length; i++) {
            xPositions[i] = baseX + ((i - 0) * 80);
        }

        int[] initialPositions = new int[xPositions.length];
        System.arraycopy(xPositions, 0, initialPositions, 0, initialPositions.length);
        boolean running = true;
        int selected = 0;

        int target = 0;

        while (running) {
            if (GameView.pendingSwipe && !animating) {
                // A new target is only picked once the previous move has finished.
                // taskScrollStarted is static and is never reset in this class, so after the first
                // scroll this branch stays closed unless other code clears the flag.
                if ((selected == target) && !taskScrollStarted) {
                    switch (GameView.swipeDirection) {
                    case 1:
                        target = selected + 1;

                        break;

                    case 2:
                        target = selected - 1;

                        break;
                    }

                    // The clamp keeps the target within the card array. For a single task, or when
                    // there are no tasks, the target stays at the edge. With no tasks, the clamp's
                    // upper bound is -1.
                    target = MathUtil.clamp(target, 0, xPositions.length - 1);

                    if (target != selected) {
                        System.arraycopy(xPositions, 0, initialPositions, 0,
                            xPositions.length);
                        taskScrollStarted = true;
                    }
                }

                if (selected != target) {
                    // Drag distance is scaled to a quarter of the finger travel. For example, a
                    // 200px swipe moves the cards 50px.
                    int maxDelta = (GameView.swipeCurX - GameView.swipeStartX)
                            / 4;

                    switch (GameView.swipeDirection) {
                    case 1:
                        // Swiping left (direction 1) gives a negative delta. It is clamped to
                        // between the target's offset and 0, so the cards never move past the
                        // target card. For example, with an 80px spacing and a -120 drag, the
                        // delta stops at -80.
                        maxDelta = Math.max(Math.min(maxDelta, 0),
                                initialPositions[selected] -
                                initialPositions[target]);

                        break;

                    case 2:
                        // The mirror case for direction 2: the delta is kept between 0 and the
                        // positive distance to the previous card.
                        maxDelta = Math.min(Math.max(0, maxDelta),
                                initialPositions[selected] -
                                initialPositions[target]);

                        break;
                    }

                    for (int i = 0; i < xPositions.length; i++) {
                        xPositions[i] = (initialPositions[i] + maxDelta);
                    }

                    // Exact equality works because the deltas are clamped to whole multiples of
                    // the 80px spacing at their extremes. A partial drag leaves selected unchanged
                    // until the glide below finishes.
                    if (xPositions[target] == baseX) {
                        selected = target;
                    }
                }
            }

            // Lifting the finger between cards starts the glide. It keeps running until the target
            // card sits exactly at baseX.
            if (!GameView.pendingSwipe && !animating && (target != selected)) {
                animating = true;
            }

            // after the finger is lifted, glide the target card to the centre
            if (animating && !GameView.pendingSwipe) {
                int scrollOffset = 5;

                if (target > selected) {
                    // Steps of at most 5px, capped by the remaining distance so the card lands
                    // exactly on baseX instead of overshooting.
                    scrollOffset = Math.max(-5, baseX - xPositions[target]);
                } else if (target < selected) {
                    scrollOffset = Math.min(5, baseX - xPositions[target]);
                }

                for (int i = 0; i < xPositions.length; i++) {
                    xPositions[i] += scrollOffset;
                }

                if (xPositions[target] == baseX) {
                    animating = false;
                    selected = target;
                }
            }

            mgr.handleTouch(false);

            if (mgr.hasActiveArea()) {
                switch (mgr.getActiveId()) {
                case 0:
                    running = false;

                    break;

                case 2:

                    if (target == selected) {
                        String iconPath = "ui/" + icons[target];

                        // A true result from the dialog closes the task screen. Otherwise the task
                        // list is reloaded, because the dialog may have changed task state.
                        // xPositions is not rebuilt, so it keeps its original length even if the
                        // task count changes.
                        if (!showTaskDialog(canvas, playerTasks[target], iconPath)) {
                            running = true;
                        } else {
                            running = false;
                        }

                        if (running) {
                            playerTasks = getSortedTasks();
                            tasks = toTaskSpecs(playerTasks);
                        }
                    }

                    break;
                }

                mgr.releaseActive();
            }

            // Skips drawing on the final pass, so nothing is painted after close is requested.
            if (!running) {
                continue;
            }

            GameMain.currentScene.renderFrame();

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawEpicTaskPanel(canvas, mgr, icons, xPositions,
                    playerTasks, tasks);
            } else {
                BaseScreen.drawEpicTaskPanel(canvas, mgr, icons, xPositions, playerTasks,
                    tasks);
            }

            tick();
        }
    }
    public static boolean drawShopScreen(Canvas canvas) {
        GuidePage mgr = new GuidePage(36,
                "UI_商城");
        // The shop request runs before the lists are built, so the lists reflect the fresh
        // request.
        RequestShopAction.doRequestShopAction(ShopType.RMBShop);

        List[] components = buildShopLists();
        int cellsPerPage = getGridSize(0);
        int pageCount = calcMaxPage(components, 0);
        boolean running = true;
        int currentPage = 0;
        int itemId = -1;
        int tabIndex_1 = 0;

        while (running) {
            mgr.handleTouch(false);

            if (mgr.hasActiveArea()) {
                int action = mgr.getActiveId();

                switch (action) {
                case 1:
                case 0:
                    running = false;

                    break;

                case UiIds.RECHARGE_BUTTON:
                    QbPayHelper.pay();

                    break;

                default:

                    // Ids 11 to 15 select the five shop tabs, matching the five lists built by
                    // buildShopLists. Changing tab resets the page and the selection, because page
                    // counts and grid sizes differ per tab.
                    if ((action >= 11) && (action < 16)) {
                        if (tabIndex_1 != (action - 11)) {
                            tabIndex_1 = (action - 11);
                            cellsPerPage = getGridSize(tabIndex_1);
                            pageCount = calcMaxPage(components, tabIndex_1);
                            itemId = -1;
                            currentPage = 0;
                        }
                    } else if (action == GameConstants.SCROLL_UP_ID) {
                        if (currentPage > 0) {
                            currentPage--;
                            itemId = -1;
                        }
                    } else if (action == ((GameConstants.SCROLL_UP_ID + 2) - 1)) {
                        if (currentPage < (pageCount - 1)) {
                            currentPage++;
                            itemId = -1;
                        }
                    } else if ((action >= 16) && (action < (16 + cellsPerPage))) {
                        itemId = action - 16;
                    } else if ((action >= GameConstants.ITEM_BASE_ID) && (action < (GameConstants.ITEM_BASE_ID +
                        cellsPerPage))) {
                        // Cell index plus page offset gives the position in the tab's list. For
                        // example, with 8 cells per page, page 2 and the third cell give index
                        // 2*8+2 = 18.
                        int idx = (action + (currentPage * cellsPerPage)) -
                            GameConstants.ITEM_BASE_ID;

                        if ((idx >= 0) && (idx < components[tabIndex_1].size())) {
                            ShopItem e = (ShopItem) components[tabIndex_1].get(idx);

                            if (e != null) {
                                showShopBuy(canvas, e);
                            }
                        }
                    }
                }

                mgr.releaseActive();
            }

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawShopPage(canvas, mgr, tabIndex_1, components[tabIndex_1],
                    currentPage, itemId, pageCount, cellsPerPage);
            } else {
                BaseScreen.drawShopPage(canvas, mgr, tabIndex_1, components[tabIndex_1],
                    currentPage, itemId, pageCount, cellsPerPage);
            }

            tick();
        }

        return true;
    }
    public static void drawOnlineRewardScreen(Canvas canvas) {
        int targetId = -1;
        Item[] selectedItems = null;

        // Scans every slot without breaking, so targetId ends up at the last enabled, unclaimed
        // slot. selectedItems keeps the last non-null item array seen, which can belong to an
        // earlier slot than targetId when the last slot's items are null.
        for (int i = 0; i < GameMain.playerState.unlocked.length; i++) {
            if (GameMain.playerState.unlocked[i] &&
                    !GameMain.playerState.received[i]) {
                selectedItems = GameMain.playerState.prizeItems[i] != null
                    ? GameMain.playerState.prizeItems[i] : selectedItems;
                targetId = i;
            }
        }

        if (targetId == -1) {
            setMessage("尚未达到领取奖励的在线时长",
                2);

            return;
        }

        // Only targetId is checked for readiness. An unready last slot makes the method return
        // silently, even if an earlier slot is ready.
        if (!GameMain.playerState.claimed[targetId]) {
            return;
        }

        if (selectedItems == null) {
            return;
        }

        showPrizeDialog(canvas, 1, selectedItems, targetId, null,
            null);
    }
    public static void drawEmptyScreen(Canvas canvas) {
    }
    // Drawn once while the server list is being fetched.
    public static void showConnecting(Canvas canvas) {
        CanvasHelper.drawRect(canvas, -1, -1, GameConstants2.SCREEN_WIDTH,
            GameConstants2.SCREEN_HEIGHT, 0xFF000000, true);
        BaseScreen.drawText(canvas, "正在连接服务器……", 24, -1, GameConstants2.SCREEN_WIDTH / 2,
            GameConstants2.SCREEN_HEIGHT / 2, Paint.Align.CENTER);
        tick();
    }

    public static void clearMessage() {
        message = null;
        messagePersistent = false;
        busyUntil = 0L;
    }

    // After login no page of the login screens stays active and no message is left over.
    public static void resetUi() {
        GameView.activeDialog = null;
        clearMessage();
        GameView.resetInputFlags();
    }

    public static void drawServerListError(Canvas canvas) {
        GuidePage mgr = new GuidePage(10086, "");
        boolean running = true;

        int centerX = GameConstants2.SCREEN_WIDTH / 2;
        int centerY = GameConstants2.SCREEN_HEIGHT / 2;

        while (running) {
            mgr.handleTouch(false);

            // Any touch area closes the error screen.
            if (mgr.hasActiveArea()) {
                running = false;
            }

            CanvasHelper.drawRect(canvas, -1, -1, GameConstants2.SCREEN_WIDTH,
                GameConstants2.SCREEN_HEIGHT, 0xFF000000, true);
            BaseScreen.drawBackdrop(mgr, 1, -1, -1, GameConstants2.SCREEN_WIDTH,
                GameConstants2.SCREEN_HEIGHT);
            BaseScreen.drawText(canvas, "服务器列表获取失败，点击屏幕退出", 24, -1, centerX,
                centerY, Paint.Align.CENTER);

            tick();
        }
    }
    /**
     * Maps a resource plot to a status byte for the caller. Unowned plots give 0, 1 or 2. A plot
     * owned by the current user gives 3. Plots owned by someone else give 7 when out of range, 6
     * while endTime is still ahead of server time, 5 when startTime is ahead, and 4 otherwise. The
     * range check and the endTime check come first, so an out-of-range or still-running foreign
     * plot never reports 5 or 4.
     */
    public static byte getPlayerStatusCode(ResourcePlot selectedPlot) {
        // unowned plots: 0 open, 1 not started yet, 2 out of range
        if (StringUtil.isBlank(selectedPlot.ownerUid)) {
            if (!selectedPlot.isInRange()) {
                return 2;
            } else {
                if (selectedPlot.startTime > GameMain.currentServerTime()) {
                    return 1;
                }

                return 0;
            }
        }

        UserProfile ownerData = GameMain.getInstance().userProfile;

        // A blank ownerUid has already returned above, so ownerUid is non-null here and equals()
        // is called on the plot's value, not on the profile's uid.
        if (selectedPlot.ownerUid.equals(ownerData.getUid())) {
            return 3;
        }

        if (!selectedPlot.isInRange()) {
            return 7;
        }

        // Checked before startTime, so a foreign plot whose window has not begun and has not ended
        // reports 6, not 5.
        if (selectedPlot.endTime > GameMain.currentServerTime()) {
            return 6;
        }

        if (selectedPlot.startTime > GameMain.currentServerTime()) {
            return 5;
        }

        return 4;
    }

    protected static String lastMessage;
    public static final int PERCENT_BASE = 100;

    /**
     * Modal loop that picks a count from 0 up to i. Ids 2 and 4 step down and up by one. Id 1
     * keeps the count, and id 0 cancels and returns 0.
     */
    public static int selectCount(Canvas canvas, byte b, int i, int i2) {
        GuidePage guidePage = new GuidePage(45, "英雄UI");
        int i3 = 0;
        boolean z = true;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z = false;
                    i3 = 0;
                } else if (activeId == 2) {
                    if (i3 > 0) {
                        i3--;
                    }
                } else if (activeId == 4) {
                    if (i3 < i) {
                        i3++;
                    }
                } else if (activeId == 3) {
                } else if (activeId == 1) {
                    z = false;
                }
                guidePage.releaseActive();
            }
            // The selector is redrawn every pass, so a step change shows on the next frame.
            BaseScreen.drawCountSelector(canvas, guidePage, b, i, i3, i2);
            GameDialogs.tick();
        }
        // Input flags are cleared before returning, so the tap that closed this dialog is not left
        // pending for the caller.
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Blocks until id 1 is tapped while i2 is nonzero, then returns i2. With i2 equal to 0 the
     * loop never ends.
     */
    public static int selectOption(Canvas canvas, int i, int i2) {
        GuidePage guidePage = new GuidePage(3, "");
        while (true) {
            if (true) {
                guidePage.handleTouch(false);
                if (guidePage.hasActiveArea()) {
                    if (guidePage.getActiveId() == 1) {
                        // A zero i2 leaves the dialog open, because 0 is not returned as a result.
                        if (i2 != 0) {
                            return i2;
                        }
                    } else if (guidePage.getActiveId() == 2) {
                    }
                    guidePage.releaseActive();
                }
                which(canvas, i);
                BaseScreen.drawOptionDialog(canvas, guidePage, i2);
                GameDialogs.showPanel(guidePage);
            } else {
                GameView.resetInputFlags();
                return 10086;
            }
        }
    }

    /**
     * Modal number pad anchored to hotArea. It starts at i5 and caps entry at i6. It returns the
     * edited value only when id 4 confirms, and the original i5 when id 3 closes it. A null bitmap
     * returns i5 straight away.
     */
    public static int inputNumber(Canvas canvas, HotArea hotArea, Bitmap bitmap, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z) {
        if (bitmap != null) {
            GuidePage guidePage = new GuidePage(4, "");
            // Pad width and height depend on screen width. They are used only to place the panel.
            int i9 = GameConstants2.IS_NARROW_SCREEN ? 348 : 464;
            int i10 = GameConstants2.IS_NARROW_SCREEN ? 111 : 154;
            int i11;
            // The pad goes below the hot area. It flips above when its bottom would come within 10
            // px of the screen bottom. For example, with a pad height of 154, an area ending at
            // SCREEN_HEIGHT - 100 places the pad at top - 155.
            if (hotArea.bottom > (GameConstants2.SCREEN_HEIGHT - i10) - 10) {
                i11 = (hotArea.top - i10) - 1;
            } else {
                i11 = hotArea.bottom + 1;
            }
            // The pad is centred on the hot area, then clamped to an 83 px margin on both sides.
            // For example, an area from 100 to 200 with width 464 gives 150 - 232 = -82, which is
            // clamped to 83.
            int i12 = (hotArea.left + ((hotArea.right - hotArea.left) / 2)) - (i9 / 2);
            if (i12 <= 83) {
                i12 = 83;
            } else if (i12 + i9 >= GameConstants2.SCREEN_WIDTH - 83) {
                i12 = (GameConstants2.SCREEN_WIDTH - 83) - i9;
            }
            int i16 = i5;
            while (true) {
                guidePage.handleTouch(false);
                if (guidePage.hasActiveArea()) {
                    int activeId = guidePage.getActiveId();
                    // Ids 5..14 are digit keys. ((id - 5) + 1) % 10 maps id 5 to 1, id 13 to 9 and
                    // id 14 to 0. The digit is appended and the result is capped at i6. For
                    // example, 12 followed by id 7 gives min(123, i6).
                    if (activeId >= 5 && activeId < 15) {
                        i16 = Math.min(((activeId - 5) + 1) % 10 + (i16 * 10), i6);
                    } else if (activeId == 2) {
                        // Backspace drops the last digit: 123 becomes 12. A single digit becomes
                        // 0.
                        i16 = i16 > 9 ? i16 / 10 : 0;
                    } else if (activeId == 3) {
                        // Close without saving: i5 keeps its incoming value.
                        break;
                    } else if (activeId == 4) {
                        // Confirm copies the working value into the return value.
                        i5 = i16;
                        break;
                    }
                    guidePage.releaseActive();
                }
                GameView.invalidateOverlay();
                // Shades the hot area before the pad is drawn on the overlay.
                BaseScreen.fillRect(GameView.overlayCanvas, hotArea.left, hotArea.top, hotArea.right, hotArea.bottom, 2130706432);
                if (GameConstants2.IS_NARROW_SCREEN) {
                    DialogPainter.drawNumberPad(GameView.overlayCanvas, guidePage, i16, i7, i8, z, i12, i11, i, i2, i3, i4, bitmap, hotArea);
                } else {
                    BaseScreen.drawNumberPad(GameView.overlayCanvas, guidePage, i16, i7, i8, z, i12, i11, i, i2, i3, i4, bitmap, hotArea);
                }
                guidePage.drawGuide(canvas);
                GameDialogs.showPanel(guidePage);
            }
            GameView.resetInputFlags();
            // Marks the overlay as no longer needing a redraw once the pad is gone.
            GameView.overlayDirty = false;
            return i5;
        }
        return i5;
    }

    /**
     * Training time dialog. It returns the chosen hours, or -1 on cancel. The total shown is the
     * sum of every hero's calcHourlyOutput for the current time.
     */
    public static int selectTrainingTime(Canvas canvas, ActionResultHandler actionResultHandler, int i, int i2, PlayerHero[] playerHeroArr) {
        GuidePage guidePage = new GuidePage(33, "修炼时间UI");
        int i3 = 0;
        for (int i4 = 0; i4 < playerHeroArr.length; i4++) {
            i3 += actionResultHandler.calcHourlyOutput(playerHeroArr[i4].getLevel(), i);
        }
        boolean z = true;
        int i5 = i;
        int i6 = i3;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 2) {
                    // Id 2 resets the time to 0. Ids 3 and 4 set it by keypad or to the maximum
                    // i2. Each change recomputes the total through sumHeroCost.
                    i6 = sumHeroCost(playerHeroArr, 0);
                    i5 = 0;
                } else if (activeId == 3) {
                    HotArea area = guidePage.activeHot;
                    Bitmap areaBitmap = BaseScreen.getAreaBitmap(area);
                    if (areaBitmap != null) {
                        // The keypad is capped at i2 and opens with an initial value of 0.
                        i5 = inputNumber(canvas, area, areaBitmap, area.left, area.top, area.right, area.bottom, 0, i2, 16, -13822455, true);
                        i6 = sumHeroCost(playerHeroArr, i5);
                    } else {
                        GameDialogs.showMessage(canvas, "输入键盘暂时不可用");
                    }
                } else if (activeId == 4) {
                    i6 = sumHeroCost(playerHeroArr, i2);
                    i5 = i2;
                } else if (activeId == 1) {
                    // A non-positive time only shows a message. The dialog still closes and
                    // returns that value.
                    if (i5 <= 0) {
                        GameDialogs.showMessage2("修炼时间必须大于0");
                    }
                    z = false;
                } else if (activeId == 0) {
                    // -1 marks cancel, so callers can tell it apart from a zero time.
                    i5 = -1;
                    z = false;
                }
                guidePage.releaseActive();
            }
            BaseScreen.drawTrainingTime(canvas, guidePage, i5, i6);
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return i5;
    }

    /**
     * Every row gets the same colour, then the call delegates. A null array passes a null colour
     * array through.
     */
    public static int selectFromDropdown(Canvas canvas, String str, String[] strArr, int i) {
        int[] iArr = null;
        if (strArr != null) {
            int[] iArr2 = new int[strArr.length];
            Arrays.fill(iArr2, -13822455);
            iArr = iArr2;
        }
        return GameDialogs.selectFromDropdownWithColors(canvas, str, strArr, iArr, i);
    }

    /**
     * i is the highlighted row within the visible window. The absolute index is the slider offset
     * plus i. Cancel (id 0) returns the incoming i unchanged, because i3 starts as i.
     */
    public static int selectFromDropdownWithColors(Canvas canvas, String str, String[] strArr, int[] iArr, int i) {
        GuidePage guidePage = new GuidePage(39, "UI_下拉列表");
        boolean z = true;
        int i3 = i;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.getSlider(0) != null && !guidePage.getSlider(0).dragging) {
                guidePage.getSlider(0).commitPosition();
                // After scrolling, the highlight is kept inside the rows left below the new
                // offset.
                i = Math.min(i, strArr.length - (guidePage.sliders == null || guidePage.sliders.length <= 0 || guidePage.getSlider(0) == null ? 0 : guidePage.getSlider(0).getOffset()));
            }
            if (guidePage.hasPressedArea()) {
                int pressedId = guidePage.getPressedId();
                // Pressed ids 2..5 are the four visible rows 0..3. Each is capped at the last row
                // that exists past the offset.
                if (pressedId >= 2 && pressedId < 6) {
                    i = Math.min(pressedId - 2, strArr.length - (guidePage.sliders == null || guidePage.sliders.length <= 0 || guidePage.getSlider(0) == null ? 0 : guidePage.getSlider(0).getOffset()) - 1);
                }
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z = false;
                } else if (activeId == 1) {
                    // Confirm converts to an absolute index, clamped to 0..length-1. For example,
                    // offset 6 and row 2 give 8.
                    i3 = MathUtil.clamp((guidePage.getSlider(0) == null ? 0 : guidePage.getSlider(0).getOffset()) + i, 0, strArr.length - 1);
                    z = false;
                }
                guidePage.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawSelectDialog(canvas, guidePage, str, strArr, iArr, i);
            } else {
                BaseScreen.drawSelectDialog(canvas, guidePage, str, strArr, iArr, i);
            }
            GameDialogs.showPanel(guidePage);
            // The same cap is applied after drawing, so the next frame starts with a valid
            // highlight.
            i = Math.min(i, strArr.length - (guidePage.sliders == null || guidePage.sliders.length <= 0 || guidePage.getSlider(0) == null ? 0 : guidePage.getSlider(0).getOffset()) + -1);
        }
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Returns 0..3 for the slot ids 2..5, and -1 when id 0 or 1 is tapped. When the page reports
     * no target, one more frame is drawn, then the loop exits with -1.
     */
    public static int selectBuildingInlay(Canvas canvas, PlayerBuilding playerBuilding, int i, int i2) {
        GuidePage guidePage = new GuidePage(1000, "UI_建筑选择");
        // Inlay and finish time are read once, before the loop, and are not refreshed while the
        // dialog is open.
        BuildingInlay inlay = ActionResultHandler.getInstance().getInlayOf(playerBuilding);
        long finishTime = ActionResultHandler.getInstance().getUpgradeFinishTime(playerBuilding);
        boolean z = false;
        int i3 = -1;
        while (true) {
            if (z) {
                break;
            }
            guidePage.handleTouch(false);
            if (guidePage.hasActiveArea() && guidePage.getActiveId() >= 2 && guidePage.getActiveId() < 6) {
                i3 = guidePage.getActiveId() + -2;
                break;
            } else if (guidePage.getActiveId() == 1) {
                i3 = -1;
                break;
            } else if (guidePage.getActiveId() == 0) {
                i3 = -1;
                break;
            } else {
                if (guidePage.hasNoTarget()) {
                    z = true;
                }
                GameMain.getInstance();
                GameMain.currentScene.renderFrame();
                if (GameConstants2.IS_NARROW_SCREEN) {
                    DialogPainter.drawBuildingInlayPanel(canvas, guidePage, playerBuilding, inlay, i, i2, finishTime);
                } else {
                    BaseScreen.drawBuildingInlayPanel(canvas, guidePage, playerBuilding, inlay, i, i2, finishTime);
                }
                GameDialogs.showPanel(guidePage);
            }
        }
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Building picker shown in pages of five. i4 is the first index of the page and i2 the row on
     * it, 0..4 or -1. It returns the chosen building id, or -1.
     */
    public static int selectTroop(Canvas canvas, int[] iArr, int i) {
        GuidePage guidePage = new GuidePage(1003, "UI_配兵");
        int i2 = -1;
        int i3 = -1;
        int i4 = 0;
        boolean z = true;
        int[] iArr3 = iArr;
        Building[] buildingsByIds = ActionResultHandler.getInstance().getBuildings(iArr);
        int i5;
        int i6;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                i6 = guidePage.getActiveId();
                if (i6 == 2) {
                    if (i4 > 0) {
                        // Paging moves by five and clears the row selection, so the old row is not
                        // confirmed on the new page.
                        i4 -= 5;
                        i2 = -1;
                    }
                    guidePage.releaseActive();
                } else if (i6 == 3) {
                    if (i4 + 5 < iArr3.length) {
                        i4 += 5;
                        i2 = -1;
                    }
                    guidePage.releaseActive();
                } else if (i6 >= 4 && i6 < 9) {
                    // Ids 4..8 select rows 0..4 of the current page.
                    i2 = i6 + -4;
                }
                if (guidePage.getActiveId() == 1) {
                    // The absolute index is the page start plus the row. For example, page start
                    // 10 and row 3 give index 13. Out of range means -1.
                    i5 = i4 + i2;
                    if (i5 >= 0 && i5 < iArr3.length) {
                        i3 = iArr3[i5];
                        // Below or at island level 1, types 1 and 2 are rejected with a message
                        // when hasBuildingType reports them.
                        if (GameMain.getInstance().userProfile.getIslandLevel() <= 1) {
                            if (i3 == 1 && ActionResultHandler.getInstance().hasBuildingType(1)) {
                                GameDialogs.showMessage2("你必须拥有一个军营");
                                i3 = -1;
                            } else if (i3 == 2 && ActionResultHandler.getInstance().hasBuildingType(2)) {
                                GameDialogs.showMessage2("你必须拥有一个农舍");
                                i3 = -1;
                            }
                        }
                    } else {
                        i3 = -1;
                    }
                    z = false;
                } else if (guidePage.getActiveId() == 0) {
                    z = false;
                    i3 = -1;
                }
            }
            GameMain.getInstance();
            GameMain.currentScene.renderFrame();
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawBuildingList(canvas, i, guidePage, buildingsByIds, i4, i2);
            } else {
                BaseScreen.drawBuildingList(canvas, i, guidePage, buildingsByIds, i4, i2);
            }
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Anything that is not a FightPVE is cast to FightPVP.
     */
    public static int getFightStatus(OwnedItem ownedItem) {
        return ownedItem instanceof FightPVE ? ((FightPVE) ownedItem).getStatus() : ((FightPVP) ownedItem).getStatus();
    }

    /**
     * Sums item counts. Null entries count 0, and a null vector gives 0.
     */
    protected static int countItems(Vector vector) {
        int i = 0;
        if (vector != null) {
            Iterator it = vector.iterator();
            while (true) {
                int i2 = i;
                if (!it.hasNext()) {
                    return i2;
                }
                PlayerItem playerItem = (PlayerItem) it.next();
                i = (playerItem != null ? playerItem.getNumber() : 0) + i2;
            }
        } else {
            return 0;
        }
    }

    /**
     * Reads the third dash-separated field of the task id as an int. For example, "a-b-7" gives 7.
     * A null task gives -1. Fewer than three fields, or a non-numeric field, shows and prints the
     * id, then returns -1.
     */
    protected static int parseTaskIndex(Task task) {
        if (task == null) {
            return -1;
        }
        String[] split = task.getId().split("-");
        try {
            return Integer.parseInt(split[2]);
        } catch (ArrayIndexOutOfBoundsException e) {
            String str = "史诗任务id格式错误，id = " + task.getId();
            GameDialogs.showMessage2(str);
            System.out.println(str);
            return -1;
        } catch (NumberFormatException e2) {
            String str2 = "史诗任务id格式错误，id = " + task.getId();
            GameDialogs.showMessage2(str2);
            System.out.println(str2);
            return -1;
        }
    }

    /**
     * Page count for the list at index i, rounded up and never below 1. For example, 17 entries at
     * a grid size of 8 give 3. A bad index or a null list gives 1.
     */
    private static int calcMaxPage(List[] listArr, int i) {
        if (listArr == null || i < 0 || i >= listArr.length || listArr[i] == null) {
            return 1;
        }
        return Math.max(1, MathUtil.ceilDiv(listArr[i].size(), GameDialogs.getGridSize(i)));
    }

    /**
     * Total of calcHourlyOutput over all heroes for i hours, using the island data from GameMain.
     */
    public static int sumHeroCost(PlayerHero[] playerHeroArr, int i) {
        int i2 = 0;
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        for (int i3 = 0; i3 < playerHeroArr.length; i3++) {
            i2 += actionResultHandler.calcHourlyOutput(playerHeroArr[i3].getLevel(), i);
        }
        return i2;
    }

    protected static int countTrue(boolean[] zArr) {
        int i = 0;
        for (int i2 = 0; i2 < zArr.length; i2++) {
            if (zArr[i2]) {
                i++;
            }
        }
        return i;
    }

    /**
     * Milliseconds left until 60 s after the fight began. The value turns negative once that
     * moment has passed.
     */
    protected static long getFightCountdown(FightPVE fightPVE) {
        return fightPVE.getBegin() + 60000 - GameMain.currentServerTime();
    }

    protected static String getBuildingStateName(byte b) {
        // States 0 and 1, state 3, and states 4..6 each have their own label. Every other state
        // falls back to the last label.
        return (b == 0 || b == 1) ? "占领" : b == 3 ? "收取" : (b == 4 || b == 5 || b == 6) ? "攻打" : "关闭";
    }

    public static String getEquipSlotName(int i) {
        switch (i) {
            case 0:
                return "头盔";
            case 1:
                return "武器";
            case 2:
                return "衣服";
            case 3:
                return "鞋子";
            case 4:
                return "饰品";
            default:
                // Unknown slots give an empty name.
                return "";
        }
    }

    /**
     * Joins the non-blank contents of type 1 notices with "|". The separator goes only between
     * entries. i3 flags that the first entry was written.
     */
    private static String joinNotices(int i, int i2) {
        if (ActionResultHandler.notices == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        int i3 = 0;
        for (int i4 = 0; i4 < ActionResultHandler.notices.size(); i4++) {
            Notice notice = (Notice) ActionResultHandler.notices.elementAt(i4);
            if (!(notice == null || StringUtil.isBlank(notice.getContent()) || notice.getTypeId() != 1)) {
                if (i3 != 0) {
                    stringBuffer.append("|");
                } else {
                    i3 = 1;
                }
                stringBuffer.append(notice.getContent());
            }
        }
        return !StringUtil.isBlank(stringBuffer.toString()) ? stringBuffer.toString() : "";
    }

    protected static String getRefreshText(long j) {
        return j > 0 ? "物品将在" + MathUtil.formatTime(j) + "刷新" : "可购买第一个物品";
    }

    /**
     * Returns the trimmed name, or null on cancel. The checks run in order: length must lie in
     * rankStep..rankMin as the message states, then there must be no characters that filterText
     * changes, then no clash with a spec in the "HeroName" group, then the name must be non-empty.
     */
    protected static String inputHeroName(Canvas canvas, Hero hero) {
        GuidePage guidePage = new GuidePage(45, "英雄UI");
        String str = "";
        boolean z = true;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    str = null;
                    z = false;
                } else if (activeId == 2) {
                    // The entered text replaces str only after SoftInput returns.
                    SoftInput.showInputWithHint(1, str, true, GameConfig.rankMin, 2, "请输入" + GameConfig.rankStep + "~" + GameConfig.rankMin + "个字符");
                    str = SoftInput.getResult();
                } else if (activeId == 1) {
                    // The trimmed text is what gets checked, shown and returned.
                    str = str.trim();
                    String filterText = StringUtil.filterText(str, 2);
                    ArrayList itemsInGroup = ItemSpecManager.getInstance().getItemsInGroup("HeroName");
                    boolean z2 = false;
                    if (itemsInGroup != null) {
                        int i = 0;
                        while (true) {
                            if (i >= itemsInGroup.size()) {
                                break;
                            }
                            ItemBase itemBase = (ItemBase) itemsInGroup.get(i);
                            if (itemBase != null && itemBase.getName() != null && itemBase.getName().equals(str)) {
                                z2 = true;
                                break;
                            }
                            i++;
                        }
                    }
                    if (str.length() < GameConfig.rankStep || str.length() > GameConfig.rankMin) {
                        GameDialogs.showMessage2("名字长度必须在" + GameConfig.rankStep + "~" + GameConfig.rankMin + "个字符之间");
                    } else if (!str.equals(filterText)) {
                        GameDialogs.showMessage2("含特殊字符，请重新起名");
                    } else if (z2) {
                        GameDialogs.showMessage2("该名字与系统名字重复，请重新起名");
                    } else if (str.length() <= 0) {
                        GameDialogs.showMessage2("请输入名字");
                    } else {
                        z = false;
                    }
                }
                guidePage.releaseActive();
            }
            BaseScreen.drawHeroNameInput(canvas, guidePage, hero, str);
            GameDialogs.tick();
        }
        GameView.resetInputFlags();
        return str;
    }

    /**
     * Items that are not equipment get the plain sell prompt. Equipment with no inlays returns
     * null. Otherwise the inlay names are listed.
     */
    protected static String getSellConfirmText(PlayerItem playerItem) {
        boolean z;
        if (playerItem == null) {
            return null;
        }
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        Item itemSpecOf = actionResultHandler.getItemSpecOf(playerItem);
        String str = "是否出售" + itemSpecOf.getName();
        if (!(itemSpecOf instanceof Equipment)) {
            return str;
        }
        InlayItem[] inlays = actionResultHandler.getInlays(playerItem);
        int i = 0;
        while (true) {
            if (i >= inlays.length) {
                z = false;
                break;
            } else if (inlays[i] != null) {
                z = true;
                break;
            } else {
                i++;
            }
        }
        if (!z) {
            return null;
        }
        String str2 = str + "（镶嵌有：";
        for (int i2 = 0; i2 < inlays.length; i2++) {
            if (inlays[i2] != null) {
                str2 = str2 + inlays[i2].getName() + "、";
            }
        }
        // Drops the trailing "、" left by the loop before closing the bracket.
        return str2.substring(0, str2.length() - 1) + "）？";
    }

    protected static HashMap getMap(HashMap[] hashMapArr, int i) {
        return hashMapArr[i];
    }

    /**
     * Equipment picker for slot i, with 8 per page. Ids 10 and 11 change the page. Ids 2..9 pick a
     * slot. It returns the item only if its count is above 0, otherwise null.
     */
    public static PlayerItem selectItem(Canvas canvas, int i) {
        GuidePage guidePage = new GuidePage(34, "UI_英雄饰品");
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        Vector equipmentsMatching = actionResultHandler.getEquipmentsMatching(new int[]{i});
        // Page count is rounded up and never below 1. For example, 9 items give 2 pages.
        int max = Math.max(1, MathUtil.ceilDiv(equipmentsMatching.size(), 8));
        PlayerItem playerItem = null;
        String equipSlotName = GameDialogs.getEquipSlotName(i);
        boolean z = true;
        int i3 = 0;
        int i4 = -1;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.getSlider(0) != null && !guidePage.getSlider(0).dragging) {
                guidePage.getSlider(0).commitPosition();
            }
            if (guidePage.hasActiveArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z = false;
                } else if (activeId == 10) {
                    // Changing the page clears the selection and the slider state.
                    i3 = MathUtil.clamp(i3 - 1, 0, max - 1);
                    guidePage.clearSliders();
                    i4 = -1;
                } else if (activeId == 11) {
                    i3 = MathUtil.clamp(i3 + 1, 0, max - 1);
                    guidePage.clearSliders();
                    i4 = -1;
                } else if (activeId >= 2 && activeId < 10) {
                    // The absolute index is the slot plus the page times 8. For example, page 2
                    // with id 5 gives 3 + 16 = 19.
                    i4 = activeId + -2 + (i3 * 8);
                    guidePage.clearSliders();
                } else if (activeId == 1) {
                    if (i4 >= 0 && i4 < equipmentsMatching.size() && equipmentsMatching.elementAt(i4) != null && ((PlayerItem) equipmentsMatching.elementAt(i4)).getNumber() > 0) {
                        playerItem = (PlayerItem) equipmentsMatching.elementAt(i4);
                    }
                    z = false;
                }
                guidePage.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawItemGrid(canvas, guidePage, i3, equipmentsMatching, 8, equipSlotName, actionResultHandler, max, i4);
            } else {
                BaseScreen.drawItemGrid(canvas, guidePage, i3, equipmentsMatching, 8, equipSlotName, actionResultHandler, max, i4);
            }
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return playerItem;
    }

    /**
     * Same paging as the equipment picker, over the given vector. Confirm returns the entry at the
     * selected index with no count check. Cancel returns null.
     */
    public static PlayerItem selectTreasure(Canvas canvas, Vector vector, String str) {
        GuidePage guidePage = new GuidePage(33, "UI_君主宝物");
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        int max = Math.max(1, MathUtil.ceilDiv(vector.size(), 8));
        PlayerItem playerItem = null;
        boolean z2 = true;
        int i = -1;
        int i2 = 0;
        while (z2) {
            guidePage.handleTouch(false);
            if (guidePage.getSlider(0) != null && !guidePage.getSlider(0).dragging) {
                guidePage.getSlider(0).commitPosition();
            }
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z2 = false;
                } else if (activeId == 10) {
                    if (i2 > 0) {
                        guidePage.clearSliders();
                        i2--;
                        i = -1;
                    }
                } else if (activeId == 11) {
                    // Paging stops at the last page and at page 0 instead of clamping.
                    if (i2 < max - 1) {
                        guidePage.clearSliders();
                        i2++;
                        i = -1;
                    }
                } else if (activeId >= 2 && activeId < 10) {
                    i = activeId + -2 + (i2 * 8);
                    guidePage.clearSliders();
                } else if (activeId == 1) {
                    if (i >= 0 && i < vector.size()) {
                        playerItem = (PlayerItem) vector.elementAt(i);
                    }
                    z2 = false;
                }
                guidePage.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawItemGridPage(canvas, guidePage, actionResultHandler, vector, 8, max, i2, i, str);
            } else {
                BaseScreen.drawItemGridPage(canvas, guidePage, actionResultHandler, vector, 8, max, i2, i, str);
            }
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return playerItem;
    }

	public static final int DEFAULT_LIMIT = 100;

	/**
	 * Retorno: item selecionado, ou null se cancelado
	 * */
	public static PlayerItem selectBuildingInlay(Canvas g, PlayerBuilding building) {
		GuidePage uiPage = new GuidePage(1001, "");
		PlayerItem[] buildingInlay = ActionResultHandler.getInstance().getSpecialItems();
		System.out.println("buildingInlay.length= " + buildingInlay.length);
		boolean appActive = true;
		PlayerItem selectedRune = null;
		int selectedIndex = -1;
		int inlayScroll = 0;
		while (appActive) {
			uiPage.handleTouch(false);
			if (uiPage.hasPressedArea()) {
			}
			if (uiPage.hasActiveArea()) {
				int Snap = uiPage.getActiveId();
				if (Snap == 2) {
					// Scrolling moves by a full row of four; the upper bound length - 4 keeps the
					// last row filled, and Math.max keeps it at 0 when fewer than four items
					// exist.
					inlayScroll = MathUtil.clamp(inlayScroll - 4, 0, Math.max(
							buildingInlay.length - 4, 0));
					uiPage.releaseActive();
					selectedIndex = -1;
				} else if (Snap == 3) {
					inlayScroll = MathUtil.clamp(inlayScroll + 4, 0, Math.max(
							buildingInlay.length - 4, 0));
					uiPage.releaseActive();
					selectedIndex = -1;
				} else if (Snap >= 4 && Snap < 8) {
					// Ids 4 to 7 are the four visible cells; the index is relative to inlayScroll
					// and is converted to an absolute slot only on confirm.
					selectedIndex = Snap - 4;
				}
				// The active id is read again rather than reusing Snap, because the page has not
				// released it yet.
				if (uiPage.getActiveId() == 1) {
					if (selectedIndex == -1) {
						appActive = false;
						selectedRune = null;
					} else {
						int slot = inlayScroll + selectedIndex;
						// A visible cell past the end of the list confirms as no selection instead
						// of indexing out of range.
						selectedRune = slot >= buildingInlay.length ? null : buildingInlay[slot];
						appActive = false;
					}
				} else if (uiPage.getActiveId() == 0) {
					appActive = false;
					selectedRune = null;
				}
			}
			GameMain.getInstance();
			GameMain.currentScene.renderFrame();
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawItemGrid(g, uiPage, buildingInlay, inlayScroll, selectedIndex);
			} else {
				BaseScreen.drawItemGrid(g, uiPage, buildingInlay, inlayScroll, selectedIndex);
			}
			showPanel(uiPage);
		}

		GameView.resetInputFlags();
		return selectedRune;
	}

	public static PlayerItem selectItem(Canvas g, boolean reward) {
		GuidePage bgImg = new GuidePage(36, "UI_行囊");
		ActionResultHandler player = GameMain.getInstance().islandData;
		// Each row lists the item type codes grouped under one bag tab; groupBagItems returns one
		// Vector per row, indexed by the tab number.
		int[][] types = { { 1 }, { 6 }, { 8, 3, 9, 5, 4, 10, 2 }, { 7 } };
		Vector[] items = groupBagItems(types);
		int usedSlots = items[0].size();
		int bagLimit = GameConfig.BAG_CAPACITY;
		// Two grid rows per page, so the page size is twice GRID_SIZE; every slot id from 9 onward
		// is offset by this page.
		int perPage = LayoutConstants.bagColumns * 2;
		// Clamped to at least one page so an empty bag still gives pageCount - 1 = 0 as a valid
		// upper bound for page clamping.
		int pageCount = Math.max(1, MathUtil.pageCount(items[0].size(), perPage));
		Item selectedSpec = null;
		int pageIdx = 0;
		int itemIdx = -1;
		int itemType = 0;
		boolean showFlags = true;
		PlayerItem selected = null;
		PlayerItem playerItem3 = null;
		while (showFlags) {
			bgImg.handleTouch(false);
			if (bgImg.getSlider(0) != null && !bgImg.getSlider(0).enabled) {
				bgImg.getSlider(0).commitPosition();
			}
			if (bgImg.hasActiveArea()) {
			}
			if (bgImg.hasActiveArea()) {
				int id = bgImg.getActiveId();
				if (id == 1 || id == 0) {
					showFlags = false;
				} else if (id >= 4 && id <= 8) {
					if (itemType != id - 4) {
						itemType = id - 4;
						selectedSpec = null;
						pageCount = Math.max(1, MathUtil.pageCount(items[itemType]
								.size(), perPage));
						bgImg.clearSliders();
						selected = null;
						itemIdx = -1;
						pageIdx = 0;
					}
				} else if (id >= 9 && id < 9 + perPage) {
					// Slot ids start at 9, so with a page size of 10, tapping id 12 on page 2
					// selects item 2 * 10 + 3 = 23.
					itemIdx = pageIdx * perPage + id - 9;
					bgImg.clearSliders();
					if (itemIdx < items[itemType].size()) {
						selected = (PlayerItem) items[itemType]
								.elementAt(itemIdx);
						selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
						if (GameMain.gameState.hasLevelPrize
								&& openBoxReward(g, selected, selectedSpec)) {
							// Opening a box changes the bag contents, so the groups, the page
							// count and the selection are rebuilt from fresh data rather than the
							// stale Vectors.
							items = groupBagItems(types);
							pageCount = Math.max(1, MathUtil.pageCount(items[itemType]
									.size(), perPage));
							// Pages can disappear after a refresh; clamping keeps pageIdx inside 0
							// to pageCount - 1.
							pageIdx = MathUtil.clamp(pageIdx, 0, pageCount - 1);
							itemIdx = MathUtil.clamp(itemIdx, 0, (pageIdx + 1)
									* perPage - 1);
							if (itemIdx < items[itemType].size()) {
								selected = (PlayerItem) items[itemType]
										.elementAt(itemIdx);
								selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
							} else {
								selected = null;
								selectedSpec = null;
							}
						}
					} else {
						selected = null;
						selectedSpec = null;
					}
				} else if (id == 2) {
					if (pageIdx > 0) {
						selectedSpec = null;
						bgImg.clearSliders();
						selected = null;
						itemIdx = -1;
						pageIdx--;
					}
				} else if (id == 3) {
					if (pageIdx < pageCount - 1) {
						selectedSpec = null;
						bgImg.clearSliders();
						selected = null;
						itemIdx = -1;
						pageIdx++;
					}
				} else if (id == LayoutConstants.sellButtonId) { // 出售按钮
					if (selected != null && selected.getNumber() > 0
							&& selectedSpec.getSellable()) {
						String title = getSellConfirmText(selected);
						if (showBuySellItemDialog(g, false, selected
								.getUid(), selectedSpec, 1, selected
								.getNumber(), "", BuildingType.Gold, title)) {
							items = groupBagItems(types);
							pageCount = Math.max(1, MathUtil
									.pageCount(items[itemType].size(),
											perPage));
							// The selection stays on the page shown, as in the other refresh paths.
							itemIdx = MathUtil.clamp(itemIdx, 0, (pageIdx + 1)
									* perPage - 1);
							if (itemIdx < items[itemType].size()) {
								selected = (PlayerItem) items[itemType]
										.elementAt(itemIdx);
								selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
							} else {
								selectedSpec = null;
								selected = null;
							}
						}
					}
				} else if (id == LayoutConstants.useButtonId && selected != null
						&& selected.getNumber() > 0) { // 使用按钮
					// In reward mode the use button picks an item to hand back instead of
					// consuming it.
					if (!reward) {
						if (useItem(selected, selectedSpec)) {
							items = groupBagItems(types);
							pageCount = Math.max(1, MathUtil
									.pageCount(items[itemType].size(),
											perPage));
							pageIdx = MathUtil.clamp(pageIdx, 0,
									pageCount - 1);
							itemIdx = MathUtil.clamp(itemIdx, 0,
									(pageIdx + 1) * perPage - 1);
							if (itemIdx < items[itemType].size()) {
								selected = (PlayerItem) items[itemType]
										.elementAt(itemIdx);
								selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
							} else {
								selectedSpec = null;
								selected = null;
							}
							bgImg.clearSliders();
						}
					} else {
						// selecting an item to give away ends the dialog
						playerItem3 = checkMailable(selected);
						if (playerItem3 != null) {
							showFlags = false;
						}
					}
				}
				bgImg.releaseActive();
			}
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawBagPanel(g, bgImg, player, items[itemType],
						selected, selectedSpec, itemType, pageIdx, pageCount,
						perPage, itemIdx, reward, usedSlots, bagLimit);
			} else {
				BaseScreen.drawBagPanel(g, bgImg, player, items[itemType],
						selected, selectedSpec, itemType, pageIdx, pageCount,
						perPage, itemIdx, reward, usedSlots, bagLimit);
			}
			showPanel(bgImg);
			// A view state of 0 closes every modal loop here, so the dialog cannot outlive a scene
			// change.
			if (GameMain.getInstance().viewState == 0) {
				showFlags = false;
			}
			// Refreshed every frame so the capacity readout follows sales and uses; tab 0 holds
			// the type counted against the bag limit.
			usedSlots = items[0].size();
		}
		GameView.resetInputFlags();
		return playerItem3;
	}

	protected static PlayerItem selectGem(Canvas g, Vector[] gems) {
		GuidePage uiPage = new GuidePage(17, "宝石选择UI");
		ActionResultHandler player = GameMain.getInstance().islandData;
		int perPage = Parameter.GEM_GRID_COLUMNS * 2;
		// At least one page so that the clamp bound pageCount - 1 is never negative for an empty
		// group.
		int pageCount = Math.max(MathUtil.pageCount(gems[0].size(), perPage), 1);
		PlayerItem selected = null;
		int selectedIdx = -1;
		int gemType = 0;
		boolean running = true;
		int pageIdx = 0;
		while (running) {
			uiPage.handleTouch(false);
			if (uiPage.getSlider(0) != null && !uiPage.getSlider(0).enabled) {
				uiPage.getSlider(0).commitPosition();
			}
			if (uiPage.hasPressedArea()) {
			}
			if (uiPage.hasActiveArea()) {
				int id = uiPage.getActiveId();
				if (id == 0) {
					selected = null;
					running = false;
				} else if (id >= 2 && id < 7) {
					if (gemType != id - 2) {
						gemType = id - 2;
						pageCount = Math.max(MathUtil.pageCount(gems[gemType].size(), perPage), 1);
						selected = null;
						uiPage.clearSliders();
						selectedIdx = -1;
						pageIdx = 0;
					}
				} else if (id >= 7 && id < perPage + 7) {
					// Tapping the already selected cell does nothing, so the sliders are not reset
					// again.
					if (selectedIdx != pageIdx * perPage + id - 7) {
						selectedIdx = pageIdx * perPage + id - 7;
						// A cell past the end of the current group keeps the index but leaves the
						// previous gem selected.
						if (selectedIdx < gems[gemType].size()) {
							selected = (PlayerItem) gems[gemType].elementAt(selectedIdx);
							uiPage.clearSliders();
						}
					}
				} else if (id == Parameter.BTN_GEM_PREV) {
					pageIdx = MathUtil.clamp(pageIdx - 1, 0, pageCount - 1);
					uiPage.clearSliders();
					selectedIdx = -1;
				} else if (id == Parameter.BTN_GEM_NEXT) {
					pageIdx = MathUtil.clamp(pageIdx + 1, 0, pageCount - 1);
					uiPage.clearSliders();
					selectedIdx = -1;
				} else if (id == 1) {
					running = false;
				}
				uiPage.releaseActive();
			}
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawGemPanel(g, uiPage, gems[gemType], pageIdx, pageCount, player, selectedIdx, gemType);
			} else {
				BaseScreen.drawGemPanel(g, uiPage, gems[gemType], pageIdx, pageCount, player, selectedIdx, gemType);
			}
			showPanel(uiPage);
		}
		GameView.resetInputFlags();
		return selected;
	}

	/**
	 * Returns the chosen prize spec, or null if the dialog is closed; confirming with nothing
	 * chosen only shows a message and keeps the loop running.
	 */
	protected static Item selectSuitExchangeItem(Canvas g, String suitId,
			CollectSuit newSuit) {
		GuidePage bgImg = new GuidePage(1011, "");
		NPCExchange exchange = ((NPCExchange) ActionResultHandler.getItemSpec2(suitId));
		Item _npcSuit = ((Item) ActionResultHandler
				.getItemSpec2(((CollectSuit) ActionResultHandler.getItemSpec2(exchange.getSuits()
						.get(0).toString())).getCollect()[0][0]));
		Item[] stuffs = new Item[newSuit.getPrize().length];
		for (int i = 0; i < stuffs.length; i++) {
			stuffs[i] = ((Item) ActionResultHandler.getItemSpec2(newSuit
					.getPrize()[i][0]));
		}
		boolean showFlags = false;
		Item selectedSpec = null;
		int selectedIdx = -1;
		while (!showFlags) {
			bgImg.handleTouch(false);
			if (bgImg.hasActiveArea()) {
				if (bgImg.getActiveId() == 0) {
					selectedSpec = null;
					showFlags = true;
				} else if (bgImg.getActiveId() == 2) {
					if (selectedIdx < 0) {
						showMessage2("请选择一项物品兑换");
					} else {
						showFlags = true;
					}
				} else if (bgImg.getActiveId() >= 3
						&& bgImg.getActiveId() < 3 + stuffs.length) {
					selectedIdx = bgImg.getActiveId() - 3;
					selectedSpec = stuffs[selectedIdx];
				}
			}
			// Released every frame, even with no active area, so a tap is handled at most once.
			bgImg.releaseActive();
			GameMain.currentScene.renderFrame();
			BaseScreen.drawExchangePanel(g, bgImg, 2, exchange, _npcSuit, null,
					newSuit, selectedIdx, selectedSpec);
			tick();
		}
		return selectedSpec;
	}

	public static void resetTickTimer() {
		// Sets the deadline 100 ms in the past so the next tick does not wait.
		GameDialogs.busyUntil = System.currentTimeMillis() - 100L;
	}

	public static void showTaskPanel(Canvas g) {
		GuidePage uiPage = new GuidePage(102, "任务");
		int selectedTaskIndex = 0;
		PlayerTask[] tasks = ActionResultHandler.getInstance().getTasksByType(0 + 1);
		int currentTab = 0;
		int currentPage = 0;
		boolean running = true;
		while (running) {
			uiPage.handleTouch(false);
			if (uiPage.hasActiveArea()) {
				int activeId = uiPage.getActiveId();
				// Ids 9 to 17 select one of nine tabs; task types are numbered from 1, hence
				// newTab + 1.
				if (activeId >= 9 && activeId < 9 + 9) {
					int newTab = activeId - 9;
					if (currentTab != newTab) {
						tasks = ActionResultHandler.getInstance().getTasksByType(newTab + 1);
						currentPage = 0;
						selectedTaskIndex = 0;
					}
					currentTab = newTab;
				} else if (activeId >= 4 && activeId < 9) {
					// Five tasks per page; ids 4 to 8 map to the cells of the current page.
					selectedTaskIndex = currentPage * 5 + activeId - 4;
				}
				if (activeId == 2) {
					if (tasks != null) {
						int pageCount = MathUtil.pageCount(tasks.length, 5);
						if (currentPage > 0) {
							currentPage--;
							selectedTaskIndex = currentPage * 5;
						}
					}
				}
				if (activeId == 3) {
					if (tasks != null) {
						int pageCount = MathUtil.pageCount(tasks.length, 5);
						if (currentPage < pageCount - 1) {
							// The index is taken before the increment, so it points at the first
							// task of the page being left.
							selectedTaskIndex = currentPage * 5;
							currentPage++;
						}
					}
				}
				if (uiPage.getActiveId() == 1) {
					boolean taskUpdated = false;
					if (tasks != null && selectedTaskIndex < tasks.length) {
						PlayerTask task = tasks[selectedTaskIndex];
						ActionResultHandler.getInstance();
						Task taskCfg = (Task) ActionResultHandler.getItemSpec2(task.getItemId());
						if (taskCfg.getTaskTypeId() == 1) { // 新手任务
							// Beginner tasks reload the list after a confirm whether or not
							// completion succeeded.
							if (task.getStatus() == 2 && completeTask(task)) {
							}
							taskUpdated = true;
						} else if (taskCfg.getTaskTypeId() == 2) { // 君主任务
							if (task.getStatus() == 3) {
								if (GameMain.getInstance().userProfile.getLevel() < taskCfg.getNeedLevel()) {
									showMessage2("等级不够");
								} else {
									boolean doing = false;
									// Only one ruler task may be in progress, with status 1, at a
									// time.
									for (int i = 0; i < tasks.length; i++) {
										if (tasks[i].getStatus() == 1) {
											// 已有进行中的任务
											showMessage2("只能同时进行一个君主任务");
											doing = true;
											break;
										}
									}
									if (!doing) {
										if (taskCfg.getNeedActionPower() > GameMain.getInstance().userProfile.getActionPower()) {
											// 行动力不足
											showMessage2("行动力不足");
										} else if (executeTask(task)) {
										}
									}
								}
							} else if (task.getStatus() == 1) {
								// A task still running before its completion time opens the
								// speed-up dialog instead of completing.
								if (GameMain.remainingMillis(task.getCompTime()) > 0L) {// 任务未完成可以加速
									runTaskRewardDialog(g, task);
								} else {
									if (completeTask(task)) {
										tasks = ActionResultHandler.getInstance()
												.getTasksByType(currentTab + 1);
									}
								}
							} else if (task.getStatus() == 2) {
								if (completeTask(task)) {
									tasks = ActionResultHandler.getInstance()
											.getTasksByType(currentTab + 1);
								}
							}

						} else if (taskCfg.getTaskTypeId() == 3) { // 日常
							// A daily task not yet claimable and not finished today takes no
							// action.
							if (task.getStatus() != 2 && DateUtil.dayDiff(GameMain.currentServerTime(), task.getCompTime()) != 0) {
							} else if (task.getStatus() == 2) {
								completeTask(task);
							} else {
								if (task.getStatus() == 3 && taskCfg.getCanShare()) {
								}
							}
						}
					}
					if (taskUpdated) {
						tasks = ActionResultHandler.getInstance().getTasksByType(currentTab + 1);
						currentPage = 0;
						selectedTaskIndex = 0;
					}
				}
				if (uiPage.getActiveId() == 0) {
					// 退出
					running = false;
				}
				uiPage.releaseActive();
			}

			// The label is recomputed each frame from the selected task, with the same status
			// rules as the confirm handler.
			String taskState = "未完成";
			if (tasks == null) {
				taskState = "无任务";
			} else {
				if (selectedTaskIndex < tasks.length) {
					PlayerTask task = tasks[selectedTaskIndex];
					ActionResultHandler.getInstance();
					Task taskCfg = (Task) ActionResultHandler.getItemSpec2(task.getItemId());
					if (taskCfg.getTaskTypeId() == 1) { // 新手任务
						if (task.getStatus() == 2) {
							taskState = "完成";
						}
					} else if (taskCfg.getTaskTypeId() == 2) { // 君主任务
						if (task.getStatus() == 3) {
							if (GameMain.getInstance().userProfile.getLevel() < taskCfg.getNeedLevel()) {
								taskState = "等级不够";
							} else {
								taskState = "执行";
							}
						} else if (task.getStatus() == 1) {
							if (GameMain.remainingMillis(task.getCompTime()) > 0L/* 任务未完成可以加速 */) {
								taskState = "加速";
							} else {
								taskState = "完成";
							}

						} else if (task.getStatus() == 2) {
							taskState = "完成";
						}
					} else if (taskCfg.getTaskTypeId() == 3 // 日常
							&& (task.getStatus() == 2 || DateUtil.dayDiff(GameMain.currentServerTime(), task.getCompTime()) == 0)) {
						if (task.getStatus() == 2) {
							taskState = "完成";
						} else if (task.getStatus() == 3) {
							taskState = "已经完成";
						}
					}
				}
			}
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawTaskPanel(g, uiPage, currentTab, selectedTaskIndex, currentPage, tasks, taskState);
			} else {
				BaseScreen.drawTaskPanel(g, uiPage, currentTab, selectedTaskIndex, currentPage,
						tasks, taskState);
			}
			showPanel(uiPage);

			if (GameMain.getInstance().viewState == 0)
				running = false;
		}
		GameView.resetInputFlags();
	}

	public static void showTaskDialog(Canvas g, int taskType, String title,
			String content) {
		GuidePage uiPage = new GuidePage(1005, "");
		boolean running = false;
		while (!running) {
			uiPage.handleTouch(false);
			if (uiPage.hasActiveArea()) {
				if (uiPage.getActiveId() == 1) {
					PlayerTask task = ActionResultHandler.getInstance()
							.findTaskById("Task-1-30" + taskType);
					// retry completing the task a few times
					int ttl = 5;
					// Completion is tried up to five times, stopping early if the view closes.
					while (ttl > 0 && !completeTask(task)) {
						if (GameMain.getInstance().viewState == 0)
							break;
						ttl--;
					}
					running = true;
				}
			}
			BaseScreen.drawTaskDialog(g, uiPage, taskType, title, content);
			showPanel(uiPage);
			if (GameMain.getInstance().viewState == 0)
				running = true;
		}
	}

	public static void showLoadingScreen(Canvas g, int id, boolean cache) {
		String str1;
		// Picks which client tag the download runs with, based on the version id passed in.
		if (id == GameMain.clientVersionB) {
			str1 = GameMain.clientTagA;
		} else {
			str1 = GameMain.clientTagB;
		}
		DownloadTask runner = new DownloadTask(str1);
		runner.setId(id);
		// Redraws the progress ring until the download finishes; cache chooses a single render
		// over a timed tick.
		while (DownloadTask.isRunning()) {
			BaseScreen.clearFrame(g);
			BaseScreen.drawProgressRing(g, runner.getProgress(), runner.getTotal(),
					runner.getSpeed());
			if (!cache) {
				tick();
			} else {
				GameView.renderOnce();
			}
		}
	}

	public static void showFriendInfo(Canvas g, IslandMarker select, int x,
			int y) {
		GuidePage uiPage = new GuidePage(2011, "");
		boolean running = false;
		while (!running) {
			uiPage.handleTouch(false);

			if (uiPage.hasActiveArea()) {
				if (uiPage.getActiveId() == 2) {
					showFriendInfo(select.ownerUid, true);
					running = true;
				} else if (uiPage.getActiveId() == 3) {
					// toggle selection of this node on the map
					if (((WorldMapScene) select.owner.game).selectedNode != null
							&& ((WorldMapScene) select.owner.game).selectedNode == select.owner) {
						((WorldMapScene) select.owner.game).selectedNode = null;
					} else {
						((WorldMapScene) select.owner.game).selectedNode = select.owner;
					}

				} else if (uiPage.getActiveId() == 4) {
					if (select.ownerUid.equals(GameMain.getInstance().userProfile
							.getUid())) {
						// The own island switches view directly; the loop ends only if the view
						// change is accepted.
						if (GameMain.getInstance().setViewState(1)) {
							GameMain.activeScene.loopRunning = false;
							running = true;
						}
					} else {
						String s = "加载好友信息";
						showMessageDialog(GameMain.getCanvas(), s);
						GameMain.friendUser = FriendLoader.loadVisitProfile(select.ownerUid, select.islandName, select.level, select.visible2);
						// A null profile means the load failed; the dialog stays open so the
						// player can retry.
						if (GameMain.friendUser != null) {
							s = "加载信息成功";
							showMessageDialog(GameMain.getCanvas(), s);
							if (GameMain.getInstance().setViewState(2)) {
								GameMain.activeScene.loopRunning = false;
							}
							running = true;
						} else {

							s = "网络不稳定，加载好友信息失败";
							showMessageDialog(GameMain.getCanvas(), s);
						}
					}

				} else if (uiPage.getActiveId() == 0) {
					// close
					running = true;
				}

				uiPage.releaseActive();
			}
			// A tap outside every target closes the panel.
			if (uiPage.hasNoTarget()) {
				running = true;
			}

			GameMain.menuScene.renderFrame();
			BaseScreen.drawFriendInfo(g, uiPage, x, y);
			showPanel(uiPage);
		}
		GameView.resetInputFlags();
	}

	public static void showPrizeDialog(Canvas g, int id, Item[] prizes, int arrIdx,
			PlayerItem goods, Item prize) {
		GuidePage bgImg = new GuidePage(48, "UI_奖励");

		String title = null;
		if (id == 0) {
			title = "宝箱奖励";
		} else {
			title = "在线奖励";
		}
		int itemsPerPage = 6;
		int pageAmt = MathUtil.pageCount(prizes.length, itemsPerPage);
		int pageIndex = 0;
		boolean showFlags = true;
		while (showFlags) {
			bgImg.handleTouch(false);

			if (bgImg.hasActiveArea()) {
				int id2 = bgImg.getActiveId();
				if (id2 == 0) {
					System.out.println("cancle");
					showFlags = false;
				} else if (id2 == 1) {

					if (id == 1) {// 在线奖励物品领取
						// The online reward is refused when the owned count plus every prize would
						// exceed the bag capacity.
						if (ActionResultHandler.countOwnedItems() + prizes.length > GameConfig.BAG_CAPACITY) {
							showMessage2("背包已满，"
									+ "或剩余容量不足以盛放奖励物品，请先清理背包");
						} else {
							if (LoginTimePrizeAction.doLoginTimePrizeAction(arrIdx + 1)) {

								GameMain.playerState.cursor++;
								// The reward is recorded locally and saved only after the server
								// action succeeds.
								GameMain.playerState.received[arrIdx] = true;
								GameMain.playerState.decrementPending();
							}
						}

					} else if (id == 0) {
						useItem(goods, prize);
					}
					// Confirming closes the dialog even if the claim was refused or failed.
					showFlags = false;
				}
				if (id2 == 3) {
					if (--pageIndex < 0)
						pageIndex = 0;
				} else if (id2 == 4) {
					// With no prizes pageAmt is 0, so this clamp sets pageIndex to -1.
					if (++pageIndex >= pageAmt)
						pageIndex = pageAmt - 1;
				}
				bgImg.releaseActive();
			}
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawItemRewardDialog(g, bgImg, title, prizes, pageIndex, pageAmt);
			} else {
				BaseScreen.drawItemRewardDialog(g, bgImg, title, prizes, pageIndex, pageAmt);
			}
			bgImg.drawGuide(g);
			GameDialogs.tick();
		}
	}


    public static final int ACTION_CONFIRM = 1;
    public static final int STATE_DONE = 2;

    public static final int SHOW_NONE = 0;


    public static void runBuildingOutputDialog(Canvas paramCanvas, BuildingSprite buildingSprite) {
        PlayerBuilding buildingItem = buildingSprite.building;
        GuidePage guideList = new GuidePage(15, "铁匠铺UI");

        ActionResultHandler resultHandler = GameMain.getInstance().islandData;
        // 获取出售物品信息
        Item goodItem = resultHandler.getBuildingItem(buildingItem.getLevel());
        Shop[] shopItems = resultHandler.getShops();
        Item[] items = resultHandler.getShopItemSpecs(shopItems);

        long time = buildingItem.getLastGetTime();
        long cDTime = ActionResultHandler.getCooldownMillis(buildingItem.getLevel());
        // The remaining chest cooldown is the last claim time plus the level's cooldown minus
        // server time. It is clamped at 0, so a chest that is ready shows no negative time.
        long leaveTime = time + cDTime - GameMain.currentServerTime();
        leaveTime = Math.max(0, leaveTime);
        String leaveTimeStr = getRefreshText(leaveTime);

        // 第一格为宝箱，其后为商品
        int itemCount = items.length + 1;
        int pageCount = GameConstants.GRID_COLUMNS * 2;
        int totalPage = MathUtil.ceilDiv(itemCount, pageCount);

        String[] wrappedNames = getWrappedName(guideList.pageId);
        int selectedItem = -1;
        int currentPage = 0;
        boolean loopRunning = true;
        // The button label depends on the selection. Slot 0 (the chest) reads as claim and every
        // other slot reads as buy. The label is recomputed wherever selectedItem changes.
        String leaveString = (selectedItem == 0) ? "领取" : "购买";

        while (loopRunning) {
            guideList.handleTouch(false);
            if (guideList.hasPressedArea()) {
            }
            if (guideList.hasActiveArea()) {
                int index = guideList.getActiveId();

                if (index == 0) {
                    loopRunning = false;
                } else if (index >= 3 && index < 3 + pageCount) {
                    index -= 3;
                    selectedItem = currentPage * pageCount + index;
                    leaveString = (selectedItem == 0) ? "领取" : "购买";
                } else if (index == GameConstants.prevPageButton) {
                    if (currentPage > 0) {
                        // Changing the page clears the selection, so a slot from another page can
                        // never be confirmed.
                        selectedItem = -1;
                        currentPage--;
                        leaveString = (selectedItem == 0) ? "领取" : "购买";
                    }
                } else if (index == GameConstants.nextPageButton) {
                    if (currentPage < totalPage - 1) {
                        selectedItem = -1;
                        currentPage++;
                        leaveString = (selectedItem == 0) ? "领取" : "购买";
                    }
                } else if (index == GameConstants.confirmButton) {// 领取/购买
                    // Selection 0 takes the chest path. Every check must pass before harvest is
                    // called: the cooldown has elapsed, there is enough gold, and the Box-1 check
                    // on the bag passes.
                    if (selectedItem == 0) {
                        UserProfile user = GameMain.getInstance().userProfile;
                        boolean flag;
                        if (leaveTime > 0) {
                            showMessage2("不可领取宝箱，剩余时间" + leaveTimeStr);
                            flag = false;
                        } else if (user.getGold() < goodItem.getGold()) {
                            showMessage2(
                                    "金钱不足，需要金钱" + goodItem.getGold() + "，现有金钱" + user.getGold());
                            flag = false;
                        } else if (ActionResultHandler.bagFullForOne("Box-1")) {
                            showMessage2("背包已满，无法存储更多物品，请先清理背包");
                            flag = false;
                        } else if (BuildingOutputAction.harvest(buildingItem, buildingSprite, false)) {
                            showMessage2("特殊物品购买成功");
                            flag = true;
                        } else {
                            // When the harvest fails in the blocked state, a retry re-reads the
                            // building from the sprite so later reads use its current data.
                            // Otherwise the connection-lost handling runs. Either way the failure flag
                            // is cleared.
                            if (getActionFailed()) {
                                if (getReloadSucceeded()) {
                                    buildingItem = buildingSprite.building;
                                } else {
                                    backToCover();
                                }
                                setActionFailed(false);
                            }
                            flag = false;
                        }
                        // After a successful claim, the cooldown restarts from the new last claim
                        // time. The level is read again so the countdown shown is current.
                        if (flag) {
                            time = buildingItem.getLastGetTime();
                            cDTime = ActionResultHandler.getCooldownMillis(buildingItem.getLevel());
                            leaveTime = cDTime - (GameMain.currentServerTime() - time);
                            leaveTime = Math.max(0, leaveTime);
                            leaveTimeStr = getRefreshText(leaveTime);
                        }
                    } else if (selectedItem > 0 && selectedItem <= shopItems.length
                            && buyItem(items[selectedItem - 1], shopItems[selectedItem - 1])) {
                    }
                }
                guideList.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawBlacksmithShop(paramCanvas, guideList, itemCount, pageCount, currentPage, totalPage, goodItem,
                        items,
                        leaveTime, selectedItem, leaveTimeStr, wrappedNames, leaveString);
            } else {
                BaseScreen.drawBlacksmithShop(paramCanvas, guideList, itemCount, pageCount, currentPage,
                        totalPage, goodItem,
                        items, leaveTime, selectedItem, leaveTimeStr, wrappedNames, leaveString);
            }

            showPanel(guideList);
            // The countdown is recomputed every frame from the stored time and cooldown, so the
            // remaining time counts down while the dialog is open.
            leaveTime = cDTime - (GameMain.currentServerTime() - time);// 更新领取时间
            leaveTime = Math.max(0, leaveTime);
            leaveTimeStr = getRefreshText(leaveTime);// 更新领取剩余时间

            // View state 0 ends the loop from outside, so the dialog closes when the game leaves
            // this view.
            if (GameMain.getInstance().viewState == 0) {
                loopRunning = false;
            }
        }
        GameView.resetInputFlags();
    }

    public static void runResourcePlotDialog(Canvas canvas, ResourcePlot plot) {
        Resource resource = (Resource) ActionResultHandler.getItemSpec2(plot.resourceKey);
        GuidePage guideRes = new GuidePage(2010, "");
        // The plot state decides what the action button does. It is re-read every frame after
        // drawing, so a change from outside the dialog, such as a battle ending, takes effect on
        // the next tap.
        byte state = getPlayerStatusCode(plot);
        String stateText = describePlotState(plot);
        String infoText = getPlotInfoText(plot);
        boolean openNext = false;
        boolean occupy = true;
        boolean loopFlag = false;
        while (!loopFlag) {
            guideRes.handleTouch(false);
            if (guideRes.hasActiveArea()) {
                if (guideRes.getActiveId() == 1) {
                    switch (state) {
                        case 0:
                            occupy = true;
                            openNext = true;
                            loopFlag = true;
                            break;
                        case 1:
                        case 5:
                            showMessage2("资源点正在争夺中，请等待战斗结束再发起占领。");
                            break;
                        case 3: {
                            // 按已过时间折算产出
                            long interval = resource.getInterval() * 1000;
                            long remaining = plot.lastUpdate + interval - GameMain.currentServerTime();
                            long output;
                            if (remaining <= 0L) {
                                output = resource.getOutputValue();
                                long heroExp = resource.getHeroExp();
                            } else {
                                output = (interval - remaining) * resource.getOutputValue() / interval;
                            }
                            // Collecting needs at least 50 action power. This is checked before
                            // the zero‑output check, so the power message takes priority.
                            if (GameMain.getInstance().userProfile.getActionPower() < 50) {
                                showMessage2("行动力不足,采集资源需要50点行动力");
                                break;
                            }
                            if (output <= 0L) {
                                showMessage2("未产出资源,无法采集");
                                break;
                            }
                            // The plot is addressed to the server as "x-y" from its map
                            // coordinates.
                            if (CollectResAction.doCollectResAction(plot.tileX + "-" + plot.tileY)) {
                                // On success, the last collect time is reset locally, so the next
                                // output estimate starts from now.
                                plot.lastUpdate = GameMain.currentServerTime();
                                openNext = false;
                                loopFlag = true;
                                break;
                            }
                            showMessage2("收取资源失败");
                            break;
                        }
                        case 4:
                            occupy = false;
                            openNext = true;
                            loopFlag = true;
                            break;
                        case 6:
                            showMessage2("对方资源点处于免战状态，不能发起战斗");
                            break;
                        default:
                            openNext = false;
                            loopFlag = true;
                            break;
                    }
                } else if (guideRes.getActiveId() == 0) {// 关闭
                    openNext = false;
                    loopFlag = true;
                }
                guideRes.releaseActive();
            }
            BaseScreen.drawResourcePanel(canvas, guideRes, resource, plot, stateText, infoText);
            tick();
            state = getPlayerStatusCode(plot);
            stateText = describePlotState(plot);
            infoText = getPlotInfoText(plot);
        }
        // The follow‑up occupy or attack dialog opens only after this loop has ended, so the two
        // dialogs never run their loops together. State 0 leads to occupy and state 4 leads to
        // attack.
        if (openNext) {
            if (occupy) {
                confirmWithItem(canvas, plot);
            } else {
                showItemConfirm(canvas, plot);
            }
        }
    }

    // --- 工具 ---
    public static void idleForSeconds(Canvas canvas, GuidePage guideDialog, int delaySec) {
        // The wait uses wall‑clock time and keeps drawing and ticking, so the screen stays live
        // during the delay.
        long t = System.currentTimeMillis() + delaySec * 1000;
        while (System.currentTimeMillis() < t) {
            which(canvas, 2);
            guideDialog.drawGuide(canvas);
            tick();
        }
    }

    public static void showMessage(Canvas canvas, String message) {
        GameView.flushInput();
        System.out.println("showMessage= " + message);
        setMessage(message, 4);
        GameView.renderFrame();

        GameMain.sleepMillis(500L);
        GameMain.waitWhileLoading();
    }

    public static void showHeadDialog(Canvas paramCanvas, String paramString1, String paramString2,
            String headUrl) {
        WorldMap2.messageNeedsReset = true;

        GameDialogs.showDialog(paramCanvas, paramString1, paramString2, headUrl, 1);
    }

    public static void showDialog(Canvas paramCanvas, String paramString1, String content,
            String headUrl, int layer) {
        System.out.println("showDialog headPath= " + headUrl);
        GuidePage guideDialog = new GuidePage(2, "");
        guideDialog.markFinished();

        // 文本折行
        String[] lines;
        int maxLine;
        int lineLen;
        // Narrow screens wrap the text into at most 10 lines 200 wide. Other screens use 16 lines
        // 331 wide.
        if (GameConstants2.IS_NARROW_SCREEN) {
            maxLine = 10;
            lineLen = 200;
        } else {
            maxLine = 16;
            lineLen = 331;
        }
        lines = TextUtil.wrapText(content, '|', lineLen, maxLine);
        int lineCount = lines.length;
        boolean loopFlag = false;
        int showLine = 0;
        while (!loopFlag) {
            guideDialog.handleTouch(false);
            if (guideDialog.hasActiveArea()) {
                if (guideDialog.getActiveId() == 2) {
                    // Each next tap moves the view two lines down, and only while at least one
                    // line remains beyond the current one. For example, with 5 lines, showLine
                    // goes 0 → 2 → 4 and then stops.
                    if (showLine + 1 < lineCount) {
                        showLine += 2;
                    }
                } else if (guideDialog.getActiveId() == 0) {
                    loopFlag = true;
                }
                guideDialog.releaseActive();
            }
            which(paramCanvas, layer);
            Canvas overlay = GameView.overlayCanvas;
            GameView.invalidateOverlay();

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawChoiceDialog(overlay, guideDialog, headUrl, paramString1, lines, maxLine,
                        showLine);
            } else {
                BaseScreen.drawChoiceDialog(overlay, guideDialog, headUrl, paramString1, lines, maxLine,
                        showLine);
            }

            // Overlay visibility is switched off only for the tick and back on after it, so the
            // overlay drawn this frame shows again from the next frame.
            GameView.overlayVisible = false;
            tick();
            GameView.overlayVisible = true;
        }
        GameView.resetInputFlags();
    }

    public static void runPveFightDialog(Canvas canvas, FightPVE autoFightParam) {
        GuidePage guideFight = new GuidePage(23, "挑战UI");

        // 数据初始化
        boolean isMainScene = true;
        ActionResultHandler resultHandler = GameMain.getInstance().islandData;
        UserProfile user = GameMain.getInstance().userProfile;
        PlayerHero[] fightShipHeros = resultHandler.getLastShipHeroes();
        // A null hero list becomes an empty array, so the spec lookup and power calculation always
        // receive an array.
        if (fightShipHeros == null) {
            fightShipHeros = new PlayerHero[0];
        }
        Hero[] forceHeros = resultHandler.getHeroSpecs(fightShipHeros);
        int shipTeamForce = resultHandler.calcTeamPower(isMainScene, fightShipHeros);

        int targetShipLev = getNextShipLevel(autoFightParam);
        // 目标战斗力
        NPCGroup g = resultHandler.getNpcGroupAt(targetShipLev);
        int targetForce = 0;
        if (g != null) {
            targetForce = g.getFightStrength();
        }
        long countdown = getFightCountdown(autoFightParam);
        String[] fightMenu = getChallengeButtonLabels(autoFightParam);
        FightPVE autoFight = autoFightParam;
        boolean ended = false;
        while (!ended) {
            guideFight.handleTouch(true);
            if (guideFight.hasPressedArea()) {
            }
            if (guideFight.hasActiveArea()) {

                int navAction = guideFight.getActiveId();
                if (navAction == 0) {// 关闭
                    ended = true;
                } else if (navAction == 3) {// 设置军队
                    // While an auto challenge is running, winning and still below its target ship
                    // level, the army cannot be changed.
                    if (autoFight.getAuto() && autoFight.getWin()
                            && autoFight.getShipLevel() < autoFight.getTargetShipLevel()) {
                        showMessage2("自动挑战中不可设置军队");
                    } else {
                        PlayerHero[] selected = runSoldierAssignScreen(canvas);
                        if (selected != null) {
                            forceHeros = resultHandler.getHeroSpecs(selected);
                            shipTeamForce = resultHandler.calcTeamPower(isMainScene, selected);
                            fightShipHeros = selected;
                        }
                    }
                } else if (navAction == 4) {// 开始战斗
                    if (startPveFight(autoFight, isMainScene, fightShipHeros, countdown)) {
                    } else if (getActionFailed()) {
                        if (getReloadSucceeded()) {

                            // After a retry, the heroes, power, auto fight, target level, target
                            // strength, countdown and menu are all rebuilt from fresh data. This
                            // keeps everything shown consistent with the server.
                            fightShipHeros = resultHandler.getLastWarHeroes();
                            if (fightShipHeros == null) {
                                fightShipHeros = new PlayerHero[0];
                            }
                            forceHeros = resultHandler.getHeroSpecs(fightShipHeros);
                            shipTeamForce = resultHandler.calcTeamPower(isMainScene, fightShipHeros);

                            WorldMap2.checkAutoBoat();
                            autoFight = WorldMap2.autoBoatFight;
                            targetShipLev = getNextShipLevel(autoFight);
                            // 目标战斗力
                            g = resultHandler.getNpcGroupAt(targetShipLev);
                            targetForce = g.getFightStrength();
                            countdown = getFightCountdown(autoFight);
                            fightMenu = getChallengeButtonLabels(autoFight);
                        } else {
                            // When the retry is refused, both this dialog and the current scene
                            // loop stop, and the view is reset to 0.
                            ended = true;
                            GameMain.currentScene.loopRunning = false;
                            showMessage(GameMain.getCanvas(), "网络状况不好，请检查网路");
                            GameMain.getInstance().setViewState(0);
                        }
                        setActionFailed(false);
                    }
                } else if (navAction == 5) {
                    if (continueShipFight(autoFight, isMainScene, fightShipHeros, countdown)) {
                        fightShipHeros = resultHandler.getLastWarHeroes();
                        if (fightShipHeros == null) {
                            fightShipHeros = new PlayerHero[0];
                        }
                        forceHeros = resultHandler.getHeroSpecs(fightShipHeros);
                    } else if (getActionFailed() && getReloadSucceeded()) {
                        fightShipHeros = resultHandler.getLastWarHeroes();
                        if (fightShipHeros == null) {
                            fightShipHeros = new PlayerHero[0];
                        }
                        forceHeros = resultHandler.getHeroSpecs(fightShipHeros);
                        shipTeamForce = resultHandler.calcTeamPower(isMainScene, fightShipHeros);

                        WorldMap2.checkAutoBoat();
                        autoFight = WorldMap2.autoBoatFight;
                        targetShipLev = getNextShipLevel(autoFight);
                        // 目标战斗力
                        g = resultHandler.getNpcGroupAt(targetShipLev);
                        targetForce = g.getFightStrength();
                        countdown = getFightCountdown(autoFight);
                        fightMenu = getChallengeButtonLabels(autoFight);
                        setActionFailed(false);
                        if (autoFight.getWin() && startPveFightChecked(
                                autoFight, isMainScene, fightShipHeros, true, countdown)) {
                        }
                    }
                } else if (navAction == 6) { // 退出
                    ended = confirmExit(autoFight);
                }
                guideFight.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawBattleDetail(canvas, guideFight, user, isMainScene, fightShipHeros,
                        forceHeros, autoFight,
                        shipTeamForce, targetForce, countdown, fightMenu, targetShipLev);
            } else {
                BaseScreen.drawBattleDetail(canvas, guideFight, user, isMainScene, fightShipHeros,
                        forceHeros, autoFight,
                        shipTeamForce, targetForce, countdown, fightMenu, targetShipLev);
            }

            showPanel(guideFight);
            // The target strength, countdown, team power and auto‑fight state are refreshed every
            // frame. The auto fight is re‑read after tickAutoBoat, because that tick can replace
            // WorldMap2.autoBoatFight.
            g = resultHandler.getNpcGroupAt(targetShipLev);// 更新目标战斗力
            if (g != null) {
                targetForce = g.getFightStrength();
            }
            countdown = getFightCountdown(autoFight);// 更新倒计时

            GameMain.currentScene.tickAutoBoat(false);

            shipTeamForce = resultHandler.calcTeamPower(isMainScene, fightShipHeros);// 更新玩家战斗力
            autoFight = WorldMap2.autoBoatFight;
            fightMenu = getChallengeButtonLabels(autoFight);// 更新自动挑战菜单
            targetShipLev = getNextShipLevel(autoFight);// 更新目标等级

            if (GameMain.getInstance().viewState == 0) {
                ended = true;
            }
        }
    }

    public static void runDemolishDialog(Canvas paramCanvas, PlayerBuilding paramPlayerBuilding,
            BuildingSprite paramBuildingSprite) {
        GuidePage guideDemolish = new GuidePage(41, "UI_民居");
        String[] contents = getWrappedName(guideDemolish.pageId);
        boolean loopRunning = true;
        while (loopRunning) {
            guideDemolish.handleTouch(false);
            if (guideDemolish.hasPressedArea()) {
            }
            if (guideDemolish.hasActiveArea()) {
                if (guideDemolish.getActiveId() == 0) {// 关闭
                    loopRunning = false;
                } else if (guideDemolish.getActiveId() == 2) {// 拆除
                    // Only a building with status 1 can be removed. Any other status shows the
                    // under‑construction or upgrade message.
                    if (paramPlayerBuilding.getStatus() == 1) {
                        if (BuildingRemoveAction.removeBuilding(paramPlayerBuilding, paramBuildingSprite)) {
                            loopRunning = false;
                        }
                    } else {
                        showMessage2("处于建造或升级状态的建筑不可拆除");
                    }
                }

                guideDemolish.releaseActive();
            }
            // -----------------------------
            // 绘制对话框
            // -----------------------------
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawFarmPanel(paramCanvas, guideDemolish, contents);
            } else {
                BaseScreen.drawFarmPanel(paramCanvas, guideDemolish, contents);
            }

            showPanel(guideDemolish);
        }
        GameView.resetInputFlags();
    }

    public static void runHeroDetailDialog(Canvas canvas, PlayerHero pHero, Hero hero) {
        GuidePage guideHero = new GuidePage(33, "UI_英雄详情");

        ActionResultHandler resultHandler = GameMain.getInstance().islandData;

        PlayerItem[] equippedItems = resultHandler.getEquippedItems(pHero);
        Equipment[] equipments = toEquipmentSpecs(equippedItems);
        int[] invCount = { 0, 1, 2, 3, 4 };
        int[] enableNumber = getExpendItemCounts();
        int[] costNumber = getStrengthCosts(pHero);
        int needExp = resultHandler.getExpRequired(pHero);
        // The experience percentage is shown only when needExp is positive and not
        // Integer.MAX_VALUE. Otherwise 0 is shown. This guarantees there is never a division by
        // zero.
        String percent = MathUtil.formatPercent(
                needExp > 0 && needExp != Integer.MAX_VALUE ? (float) pHero.getExp() / needExp : 0.0F, 0);

        boolean loopFlag = false;
        int currentTab = 0;
        int surSelected = -1;
        while (!loopFlag) {
            guideHero.handleTouch(false);
            if (guideHero.hasPressedArea()) {
            }
            if (guideHero.hasActiveArea()) {
                int navAction = guideHero.getActiveId();
                if (navAction == 0) {// 关闭
                    // Closing the dialog or switching tabs sets busyUntil to −1.
                    busyUntil = -1;
                    loopFlag = true;
                } else if (navAction >= 2 && navAction < 6) { // 切换页面
                    int idx = navAction - 2;
                    if (currentTab != idx) {
                        // The advancement tab (index 3) is refused once the upgrade count exceeds
                        // the last index of UnitText.unitLevels.
                        if (idx == 3 && pHero.getUpgradeTimes() > UnitText.unitLevels.length - 1) {
                            showMessage2("进阶已达最大次数，无法再进阶");
                        } else {
                            busyUntil = -1;
                            if (idx == 0) {
                                surSelected = -1;
                            }
                            // The touch areas are cleared on a tab switch, because each tab lays
                            // out different areas.
                            guideHero.clearAreas();
                            currentTab = idx;
                        }
                    }
                } else if (navAction == 6) {// 退役
                    if (dismissHero(pHero)) {
                        loopFlag = true;
                    }
                } else if (currentTab == 0) {
                    if (navAction >= 7 && navAction <= 11) {
                        int idx = navAction - 7;
                        // The first tap on a slot selects it and shows the equipped item's
                        // description. A second tap on the same slot equips.
                        if (idx == surSelected) {
                            // 装备物品
                            busyUntil = -1;
                            if (equipItem(invCount, navAction, pHero, idx)) {
                                equippedItems = resultHandler.getEquippedItems(pHero);
                                equipments = toEquipmentSpecs(equippedItems);
                            }
                        } else {
                            // 显示说明
                            if (equippedItems != null && idx >= 0 && idx < equippedItems.length
                                    && equippedItems[idx] != null) {
                                setMessage(getItemDescription(equippedItems[idx]), 3600);
                            }
                            surSelected = idx;
                        }
                    } else if (navAction == 12) {// 卸下
                        if (unequipItem(pHero, surSelected)) {
                            equippedItems = resultHandler.getEquippedItems(pHero);
                            equipments = toEquipmentSpecs(equippedItems);
                        }
                        // After an unequip attempt, the selection is always cleared, whether or
                        // not it succeeded.
                        surSelected = -1;
                    }
                } else if (currentTab == 1) {
                    // After a successful strengthen, grow or upgrade, both the item counts and the
                    // costs are re‑read, because both can change.
                    if (navAction == 7 && strengthenHero(pHero, enableNumber[0], costNumber[0])) {
                        enableNumber = getExpendItemCounts();
                        costNumber = getStrengthCosts(pHero);
                    }
                } else if (currentTab == 2) {
                    if (navAction == 7 && growHero(pHero, enableNumber[1], costNumber[1])) {
                        enableNumber = getExpendItemCounts();
                        costNumber = getStrengthCosts(pHero);
                    }
                } else if (currentTab == 3 && navAction == 7 && upgradeHero(pHero, enableNumber[2], costNumber[2])) {
                    enableNumber = getExpendItemCounts();
                    costNumber = getStrengthCosts(pHero);
                }
                guideHero.releaseActive();
            }
            // -----------------------------
            // 绘制英雄详情
            // -----------------------------
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawHeroPanel(canvas, guideHero, currentTab, hero, pHero, equippedItems,
                        equipments, enableNumber, costNumber, percent, surSelected);
            } else {
                BaseScreen.drawHeroPanel(canvas, guideHero, currentTab, hero, pHero, equippedItems,
                        equipments, enableNumber, costNumber, percent, surSelected);
            }

            showPanel(guideHero);

            if (GameMain.getInstance().viewState == 0) {
                loopFlag = true;
            }
        }

        GameView.resetInputFlags();
    }

    public static void runTaskRewardDialog(Canvas paintDC, PlayerTask huoboTask) {
        GuidePage guideSrc = new GuidePage(1002, "");
        boolean loopFlag = false;

        int navAction = 0;

        int jTypeCpBg = 0;
        BuildingType jCurrencyType = BuildingType.Coupon;
        while (!loopFlag) {
            guideSrc.handleTouch(true);
            // The costs are recomputed every frame from the time left (delta, in ms). The coupon
            // option takes half the remaining seconds and the gem option a quarter, each at least
            // 4 s.
            long delta = GameMain.remainingMillis(huoboTask.getCompTime());
            int min = (int) (delta / 1000 / 2);
            int minCouponTime = min < 4 ? 4 : min;
            min = (int) (delta / 1000 / 4);
            int minYuanbaoTime = min < 4 ? 4 : min;
            int[] needCreditsArr = new int[3];
            // Each credit covers 4 minutes, rounded up, with a minimum of 1. For example, with 30
            // min left: option 0 needs ceil(30/4) = 8. The coupon option is 900 s → 3.75 → 4. The
            // gem option is 450 s → 1.875 → 2.
            needCreditsArr[0] = Math.max((int) (Math.ceil(delta / 1000.0F / 60 / 4)), 1);
            needCreditsArr[1] = Math.max((int) (Math.ceil(minYuanbaoTime / 60.0F / 4)), 1);
            needCreditsArr[2] = Math.max((int) (Math.ceil(minCouponTime / 60.0F / 4)), 1);
            if (guideSrc.hasActiveArea()) {
                navAction = guideSrc.getActiveId();
                if (navAction >= 2 && navAction <= 4) {
                    jTypeCpBg = navAction - 2;
                } else if (navAction >= 5 && navAction <= 6) {
                    int type = navAction - 5;
                    if (type == 0) {
                        jCurrencyType = BuildingType.Coupon;
                    } else {
                        jCurrencyType = BuildingType.Yuanbao;
                    }
                } else if (navAction == 1) {
                    // jTypeCpBg (0–2) picks which of the three costs is charged.
                    int credits = needCreditsArr[jTypeCpBg];
                    if (jCurrencyType == BuildingType.Coupon) {
                        if (credits > GameMain.getInstance().userProfile.getCoupon()) {
                            showMessage(paintDC, "点券不足");
                            // A shortage message or a confirm exits the loop directly with break,
                            // skipping releaseActive. resetInputFlags after the loop still runs.
                            break;
                        }
                    } else if (jCurrencyType == BuildingType.Yuanbao
                            && credits > GameMain.getInstance().userProfile.getYuanbao()) {
                        showMessage(paintDC, "宝石不足");
                        break;
                    }
                    // The credits are converted back to seconds at 240 s each (4 min × 60).
                    if (speedUpTask(huoboTask, jCurrencyType, credits * 4 * 60)) {
                    }
                    break;
                } else if (navAction == 0) {// 关闭
                    break;
                }

                guideSrc.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawTaskTimeRewardPanel(paintDC, guideSrc, huoboTask, delta, minYuanbaoTime,
                        minCouponTime,
                        jTypeCpBg,
                        jCurrencyType, needCreditsArr);
            } else {
                BaseScreen.drawTaskTimeRewardPanel(paintDC, guideSrc, huoboTask, delta, minYuanbaoTime,
                        minCouponTime,
                        jTypeCpBg,
                        jCurrencyType, needCreditsArr);
            }

            showPanel(guideSrc);
            if (GameMain.getInstance().viewState == 0) {
                loopFlag = true;
            }
        }

        GameView.resetInputFlags();
    }

    public static void runPlatformDialog(Canvas paintDC, Task taskSpec, PlayerTask huoboTask) {
        GuidePage guideSrc = new GuidePage(1012, "");
        boolean loopFlag = false;
        int navAction = 0;
        // Selection index 0 maps to platform id 5 and index 1 to id 3. Area ids 2 and up choose a
        // platform.
        int[] platformIDs = { 5, 3 };
        int choosePlatform = -1;

        while (loopFlag == false) {
            guideSrc.handleTouch(false);

            if (guideSrc.hasActiveArea()) {
                navAction = guideSrc.getActiveId();
                if (navAction == 1) {// 确定
                    // Confirm does nothing until a platform has been chosen. The dialog stays open
                    // after the platform is shown.
                    if (choosePlatform >= 0) {
                        GameActivity.instance.showGamePlatform(platformIDs[choosePlatform]);
                    } else {
                        showMessage2("请先选择一个平台");
                    }
                }

                if (navAction == 0) {// 关闭
                    loopFlag = true;
                }
                if (navAction >= 2 && navAction < platformIDs.length + 2) {// 选择平台
                    choosePlatform = navAction - 2;
                }
                guideSrc.releaseActive();
            }
            BaseScreen.drawPlatformPanel(paintDC, guideSrc, taskSpec, huoboTask, choosePlatform);
            showPanel(guideSrc);
        }
    }

    public static void runUpgradeDialog(Canvas canvas, boolean isIsland, int newLvl) {
        String newFunctionName;
        String title;
        if (isIsland) {
            newFunctionName = ActionResultHandler.getInstance()
                    .getExpSet(3, newLvl).getName();
            title = "岛屿升级";
        } else {
            // Every level up grants one attribute point. Levels that are multiples of 5 below 36
            // (5, 10 … 35) also grant one more recruitable hero.
            newFunctionName = "君主荣升" + newLvl + "级，属性点+1"
                    + ((newLvl < 36 && newLvl % 5 == 0) ? "，可招募英雄+1." : ".");
            title = "君主升级";
        }
        GuidePage guideSrc = new GuidePage(1010, "");
        boolean loopFlag = false;

        while (!loopFlag) {
            guideSrc.handleTouch(false);
            if (guideSrc.hasActiveArea() && guideSrc.getActiveId() == 0) {// 关闭
                loopFlag = true;
            }
            // The active scene is rendered underneath first, and then the upgrade panel is drawn
            // over it each frame.
            GameMain.activeScene.renderFrame();
            BaseScreen.drawUpgradePanel(canvas, guideSrc, title,
                    newFunctionName);
            tick();
        }

    }

    /**
     * Static state and helpers for the modal dialogs. Each show method runs its own input loop until
     * the dialog closes.
     */






	// ---- Ranking dialog ----

	public static void showRankingUi(Canvas canvas, HashMap[] rankMaps) {
		GuidePage gui = new GuidePage(22, "英雄榜UI");
		UserProfile user = GameMain.getInstance().userProfile;

		// The tab order here sets which map index and tab id go with which key. The second tab is
		// rankKeyThree.
		String[] rankKeys = { GameConfig.rankKeyOne, GameConfig.rankKeyThree, GameConfig.rankKeyTwo };
		int activeRank = 0;
		int pageIndex = 0;

		String[] headers = getRankHeaders(rankKeys[activeRank]);
		int[] columns = getButtonLayout(rankKeys[activeRank]);
		int selectedRow = -1;

		// Get initial ranking data for default rank
		Ranking[] ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
		String[][] rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, selectedRow);

		boolean showing = true;
		while (showing) {
			gui.handleTouch(false);
			if (gui.hasPressedArea()) {
			}

			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 0) {
					// Close button
					showing = false;
				} else if (activeId >= 2 && activeId < 2 + 3) {
					// Rank type tab selection
					int newRank = activeId - 2;
					// The tab changes only if page 0 of the new key can be looked up. Otherwise
					// the old tab stays shown.
					if (activeRank != newRank && lookupRanking(rankKeys[newRank], 0)) {
						activeRank = newRank;
						headers = getRankHeaders(rankKeys[activeRank]);
						columns = getButtonLayout(rankKeys[activeRank]);
						pageIndex = 0;
						selectedRow = -1;
						ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, selectedRow);
					}
				} else if (activeId >= 5 && activeId < 10) {
					// Row selection
					int rowIndex = activeId - 5;
					if (selectedRow != rowIndex) {
						selectedRow = rowIndex;
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, selectedRow);
					}
				} else if (activeId == 10) {
					// View detail for selected rank entry
					if (selectedRow >= 0 && selectedRow < rows.length) {
						// Column 5 of a built row holds the player's uid. It is compared with the
						// user's own uid to pick the profile view.
						String targetUid = rows[selectedRow][5];
						if (targetUid.equals(user.getUid())) {
							showUserProfile();
						} else {
							// The ranking closes only when the friend view reports true.
							if (showFriendInfo(targetUid, true)) {
								showing = false;
							}
						}
					}
				} else if (activeId == 11) {
					// Self profile
					showUserProfile();
				} else if (activeId == 12) {
					// Previous page
					if (pageIndex > 0 && lookupRanking(rankKeys[activeRank], pageIndex - 1)) {
						pageIndex--;
						ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, -1);
						selectedRow = -1;
					}
				} else if (activeId == 13) {
					// Next page
					if (pageIndex < 99 && lookupRanking(rankKeys[activeRank], pageIndex + 1)) {
						pageIndex++;
						ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, -1);
						selectedRow = -1;
					}
				}

				gui.releaseActive();
			}

			// Draw ranking panel
			if (showing) {
				if (GameConstants2.IS_NARROW_SCREEN) {
					DialogPainter.drawRankingPanel(canvas, gui, headers, rows, columns,
							selectedRow, pageIndex, 5, activeRank);
				} else {
					BaseScreen.drawRankingPanel(canvas, gui, headers, rows, columns,
							selectedRow, pageIndex, 5, activeRank);
				}
				showPanel(gui);
			}
		}
		// Clears input left from the last touch so it does not reach the screen underneath.
		GameView.resetInputFlags();
	}

	/**
	 * Helper to show a GuidePage as a modal dialog panel.
	 * Draws the guide and sets it as active view.
	 */
	protected static void showPanel(GuidePage gui) {
		openPanel(gui, true);
	}

	/**
	 * Draws the page, makes it the active dialog and current guide, then renders the scene and
	 * overlay under it.
	 */
	// Shows the frame drawn so far on the screen.
	protected static void renderScene() {
		GameView.renderFrame();
	}

	// The overlay is shown once by renderScene; it is cleared so the next frame starts without it.
	protected static void renderOverlay() {
		GameView.overlayDirty = false;
		GameView.overlayBuffer.eraseColor(Color.TRANSPARENT);
	}

	// Leaves the game for the cover: the scene loop stops and the view goes back to login.
	protected static void backToCover() {
		GameMain.currentScene.loopRunning = false;
		GameMain.getInstance().setViewState(0);
	}

	protected static void openPanel(GuidePage gui, boolean fullRepaint) {
		gui.drawGuide(GameMain.getCanvas());
		GameView.activeDialog = gui;
		renderScene();
		renderOverlay();

		GuidePage.current = gui;
		// Notify the scene when a page is entered for the first time or re-entered
		if(!gui.finished && gui.enterCount==1)
		{
			System.out.println("fireEvent(Const.EVENT_ENTERUI)");
			GameMain.getInstance().currentScene.runScript(5);
		}else if(gui.enterCount>=2){
			if(GameMain.getInstance().currentScene!=null)
			GameMain.currentScene.runScript(6);
		}
	}

	// ---- Message result ----




	// ---- Show message ----

	public static void showMessage(String msg) {
		showMessage(GameMain.getCanvas(), msg);
	}

	/** Sets the status message; a negative duration keeps it until it is replaced. */
	public static void setMessage(String msg, int duration) {
		if (duration < 0) {
			message = msg;
			messagePersistent = true;
		} else {
			message = msg;
			messagePersistent = false;
			busyUntil = System.currentTimeMillis() + duration * 1000;
		}
	}

	// Adds the selected heroes that still have soldiers
	protected static void collectAvailableHeroes(Vector result, PlayerHero[] team, boolean[] selected) {
		for (int i = 0; i < team.length; i++) {
			if (selected[i] && team[i] != null && team[i].getSoldierNum() > 0) {
				result.add(team[i]);
			}
		}
	}

	public static void setActionFailed(boolean v) {
		actionFailed = v;
	}

	// ---- Utility static helpers ----

	protected static void removeSlot(int[] array, int slotIndex) {
		for (int i = 0; i < array.length; i++) {
			// array[slotIndex] is never greater than itself, so the compared value stays fixed
			// until the final assignment.
			if (array[i] > array[slotIndex]) {
				array[i]--;
			}
		}
		array[slotIndex] = -1;
	}

	public static void sortByBeginTime(OwnedItem[] arr) {
		for (int i = 0; i < arr.length - 1; i++) {
			for (int j = arr.length - 1; j > i; j--) {
				long timeA = arr[j] instanceof FightPVE ? ((FightPVE) arr[j]).getBegin() : ((FightPVP) arr[j]).getBegin();
				long timeB = arr[j-1] instanceof FightPVE ? ((FightPVE) arr[j-1]).getBegin() : ((FightPVP) arr[j-1]).getBegin();
				if (timeA > timeB) {
					OwnedItem tmp = arr[j];
					arr[j] = arr[j-1];
					arr[j-1] = tmp;
				}
			}
		}
	}

	protected static void fillTrainHours(PlayerHero[] team, int[] result) {
		GameMain.currentScene.checkTrain(false);
		Arrays.fill(result, 0);
		for (int i = 0; i < team.length; i++) {
			if (team[i].getStatus() == 5) {
				result[i] = (int) team[i].getTrainHour();
			}
		}
	}

	// Check if user can engage in combat; shows error if not
	public static boolean checkFightAllowed(int targetIslandLevel, long targetProtectEnd) {
		UserProfile user = GameMain.getInstance().userProfile;
		int userLevel = user.getIslandLevel();
		long buffEnd = getBuffEndTime();

		if (userLevel < 4) {
			showMessage2("自己岛屿未到4级，处于新手保护中，不能发起战斗");
			return true;
		} else if (GameMain.currentServerTime() < buffEnd) {
			showMessage2("自己处于免战状态，不能发起战斗");
			return true;
		} else if (targetIslandLevel < 4) {
			showMessage2("对方岛屿未到4级，处于新手保护中，不能发起战斗");
			return true;
		} else if (GameMain.currentServerTime() < targetProtectEnd) {
			showMessage2("对方处于免战状态，不能发起战斗");
			return true;
		}
		return false;
	}

	// ---- Deploy troops dialog ----

	public static boolean showDeployDialog(Canvas canvas, byte type, String[] ownerInfo, String targetUid, NPCGroup npcGroup, ResourcePlot resPos) {
		SoundPlayer.switchTrack(1, true);
		GuidePage gui = new GuidePage(19, "出征UI");
		ActionResultHandler handler = GameMain.getInstance().islandData;
		UserProfile user = GameMain.getInstance().userProfile;

		PlayerHero[] lastWarHeroes = handler.getLastWarHeroes();
		Hero[] heroSpecs = handler.getHeroSpecs(lastWarHeroes);
		int myPower = handler.calcTeamPower(true, lastWarHeroes);

		String npcId;
		int targetFightStrength;
		String targetName;

		switch (type) {
			case 1:
				targetName = ownerInfo[1];
				npcId = null;
				// -1 marks an unknown strength for player targets.
				targetFightStrength = -1;
				break;
			case 2:
				targetName = npcGroup.getName();
				targetFightStrength = npcGroup.getFightStrength();
				npcId = null;
				break;
			case 3: {
				// The resource spec names the NPC group that guards it
				npcId = ((Resource) ActionResultHandler.getItemSpec2(resPos.resourceKey)).getNpcId();
				NPCGroup guardGroup = (NPCGroup) ActionResultHandler.getItemSpec2(npcId);
				targetName = guardGroup.getName();
				targetFightStrength = guardGroup.getFightStrength();
				break;
			}
			case 4:
				targetName = resPos.ownerName;
				npcId = null;
				targetFightStrength = -1;
				break;
			default:
				targetName = null;
				npcId = null;
				targetFightStrength = -1;
				break;
		}

		Object pvpTarget = null;
		boolean doFight = true;
		boolean launched = false;
		while (doFight) {
			gui.handleTouch(false);
			if (gui.hasPressedArea()) {
			}
			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 0) {
					doFight = false;
				} else if (activeId == 2) {
					// Target selection button
					if (type == 0) {
						pvpTarget = runTargetSelectScreen(canvas);
						if (pvpTarget != null) {
							if (pvpTarget instanceof NPCGroup) {
								targetName = ((NPCGroup) pvpTarget).getName();
								targetFightStrength = ((NPCGroup) pvpTarget).getFightStrength();
							} else if (pvpTarget instanceof FightNotice) {
								targetName = ((FightNotice) pvpTarget).getTargetName();
								targetFightStrength = -1;
							}
						}
					} else {
						showMessage2("不可选择目标");
					}
				} else if (activeId == 4) {
					// Soldier editor
					PlayerHero[] result = runSoldierAssignScreen(canvas);
					if (result != null) {
						heroSpecs = handler.getHeroSpecs(result);
						myPower = handler.calcTeamPower(true, result);
						lastWarHeroes = result;
					}
				} else if (activeId == 5) {
					// Launch attack button
					switch (type) {
						case 0:
							if (pvpTarget == null) {
								showMessage2("没有选择目标");
							} else if (!validateHeroes(lastWarHeroes)) {
								boolean result = false;
								if (pvpTarget instanceof NPCGroup) {
									result = FightBeginPVEAction.doNormalPVEFightBeginAction(((NPCGroup) pvpTarget).getId(), lastWarHeroes, false);
								} else if (pvpTarget instanceof FightNotice) {
									FightNotice notice = (FightNotice) pvpTarget;
									if (canAttackTarget(notice.getTargetUid(), 5, 0L)) {
										result = FightBeginPVPAction.doNormalPVPBeginAction(notice.getTargetUid(), lastWarHeroes);
									}
								}
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									doFight = false;
									showMessage2("出征成功");
								} else {
									// When a failed launch left the failure flagged, a retry reloads the
									// team from the handler and the flag is always cleared
									// afterwards.
									if (getActionFailed()) {
										if (getReloadSucceeded()) {
											lastWarHeroes = handler.getLastWarHeroes();
											heroSpecs = handler.getHeroSpecs(lastWarHeroes);
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setActionFailed(false);
									}
								}
							}
							break;
						case 1: {
							// ownerInfo[0] = target UID
							int resCount = 1;
							long protectEnd = 0L;
							try {
								resCount = Integer.parseInt(ownerInfo[3]);
								protectEnd = Long.parseLong(ownerInfo[11]);
							} catch (Exception ignored) {}
							if (!validateHeroes(lastWarHeroes) && canSeizeIsland(ownerInfo[0], resCount, protectEnd)) {
								boolean result = FightBeginPVPAction.doSeizeItemBeginAction(ownerInfo[0], targetUid, lastWarHeroes);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("抢夺预约成功");
									doFight = false;
								} else {
									if (autoFollowUp) {
										refreshFriendIfNeeded(ownerInfo[0]);
									}
									if (getActionFailed()) {
										if (getReloadSucceeded()) {
											lastWarHeroes = handler.getLastWarHeroes();
											heroSpecs = handler.getHeroSpecs(lastWarHeroes);
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setActionFailed(false);
									}
								}
							}
							break;
						}
						case 2:
							if (!validateHeroes(lastWarHeroes)) {
								boolean result = FightBeginPVEAction.doDragonFightBeginAction(npcGroup.getId(), lastWarHeroes, false);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("出征成功");
									doFight = false;
								} else {
									if (getActionFailed()) {
										if (getReloadSucceeded()) {
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setActionFailed(false);
									}
								}
							}
							break;
						case 3:
							if (!validateHeroes(lastWarHeroes)) {
								boolean result = FightBeginPVEAction.doOccupyResFightBeginAction(npcId, lastWarHeroes, resPos.tileX, resPos.tileY, false);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("出征成功");
									doFight = false;
								} else {
									if (getActionFailed()) {
										if (getReloadSucceeded()) {
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setActionFailed(false);
									}
								}
							}
							break;
						case 4:
							if (!validateHeroes(lastWarHeroes) && isAttackAllowed(resPos.ownerUid, resPos.endTime)) {
								boolean result = FightBeginPVPAction.doSeizeResBeginAction(resPos.ownerUid, lastWarHeroes, resPos.tileX, resPos.tileY);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("出征成功");
									doFight = false;
								} else {
									if (getActionFailed()) {
										if (getReloadSucceeded()) {
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setActionFailed(false);
									}
								}
							}
							break;
						default:
							break;
					}
				}
				gui.releaseActive();
			}

			// Draw the deploy dialog
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawDeployDialog(canvas, gui, handler, user, true, lastWarHeroes, heroSpecs, myPower, targetName, targetFightStrength);
			} else {
				BaseScreen.drawDeployDialog(canvas, gui, handler, user, true, lastWarHeroes, heroSpecs, myPower, targetName, targetFightStrength);
			}
			showPanel(gui);
			// A viewState of 0 closes the dialog even without input.
			if (GameMain.getInstance().viewState == 0) {
				doFight = false;
			}
		}
		GameView.resetInputFlags();
		// The army panel is shown only after a successful launch.
		if (launched) {
			drawArmyPanel(canvas);
		}
		return launched;
	}

	// ---- Ghost Ship setup dialog ----

	public static boolean showGhostShipSetup(Canvas canvas, int defaultUnits, int minimumUnits, int maxUnits, FightPVE fightRecord, PlayerHero[] selectedHeroes) {
		GuidePage gui = new GuidePage(36, "幽灵船挑战设置UI");
		ActionResultHandler handler = GameMain.getInstance().islandData;

		int panelW = 384;
		int panelH = 288;
		int panelX = (BaseScreen.left + BaseScreen.right - panelW) / 2;
		int panelY = (BaseScreen.top + BaseScreen.bottom - panelH) / 2;
		int panelRight = panelX + panelW;
		int panelBottom = panelY + panelH;

		int ghostLevel = fightRecord != null ? fightRecord.getShipLevel() + 1 : 1;
		NPCGroup npcGroup = handler.getNpcGroupAt(ghostLevel);
		boolean autoMode = false;
		boolean doFight = true;
		boolean finish = false;
		FightPVE pveRecord = fightRecord;
		boolean repeatMode = false;
		int currentSoldierCount = defaultUnits;

		while (doFight) {
			gui.handleTouch(false);
			if (gui.hasPressedArea()) {
			}

			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 2) {
					currentSoldierCount = minimumUnits;
				} else if (activeId == 3) {
					HotArea box = gui.activeHot;
					Bitmap inputBuffer = BaseScreen.cropBitmap(box);
					if (inputBuffer != null) {
						int val = inputNumber(canvas, box, inputBuffer, box.left, box.top, box.right, box.bottom, currentSoldierCount, maxUnits, 16, 0xFF2D1609, true);
						// Clamps typed input to the allowed range. For example, with min 10 and
						// max 500, an input of 3 becomes 10 and 900 becomes 500.
						currentSoldierCount = Math.min(Math.max(val, minimumUnits), maxUnits);
					} else {
						showMessage(canvas, "输入键盘暂时不可用");
					}
				} else if (activeId == 4) {
					currentSoldierCount = maxUnits;
				} else if (activeId == 5) {
					autoMode = !autoMode;
				} else if (activeId == 6) {
					if (!repeatMode) {
						repeatMode = true;
					} else {
						repeatMode = false;
					}
				} else if (activeId == 1) {
					boolean started = FightBeginPVEAction.doAutoBoatBtlBeginAction(npcGroup.getId(), selectedHeroes, currentSoldierCount, repeatMode, autoMode, false);
					if (started) {
						if (pveRecord == null) {
							// With no record passed in, the fight just started is used. It must be
							// non-null, because getWin is called on it next.
							pveRecord = ActionResultHandler.getActivePveFight();
						}
						WorldMap2.autoBoatFight = pveRecord;
						if (WorldMap2.autoBoatFight.getWin()) {
							// After a win, the next auto run is due 60000 ms (one minute) after
							// the fight began. -1 means there is no next run.
							WorldMap2.autoBoatTime = pveRecord.getBegin() + 60000L;
						} else {
							WorldMap2.autoBoatTime = -1L;
						}
						finish = true;
						doFight = false;
					} else {
						if (getActionFailed()) {
							if (getReloadSucceeded()) {
								WorldMap2.checkAutoBoat();
								if (pveRecord != null) {
									ghostLevel = pveRecord.getShipLevel() + 1;
								} else {
									ghostLevel = 1;
								}
								npcGroup = handler.getNpcGroupAt(ghostLevel);
							} else {
								showNetworkError();
							}
							setActionFailed(false);
						}
					}
				} else if (activeId == 0) {
					doFight = false;
				}
				gui.releaseActive();
			}

			BaseScreen.drawShipSetup(canvas, gui, panelX, panelY, panelRight, panelBottom, currentSoldierCount, autoMode, repeatMode);
			showPanel(gui);
			GameMain.currentScene.tickAutoBoat(false);

			// Follow the ship level of the current auto boat fight
			pveRecord = WorldMap2.autoBoatFight;
			int newLevel;
			if (pveRecord != null) {
				newLevel = pveRecord.getShipLevel() + 1;
			} else {
				newLevel = 1;
			}
			if (newLevel != ghostLevel) {
				npcGroup = handler.getNpcGroupAt(newLevel);
			}
			if (GameMain.getInstance().viewState == 0) {
				doFight = false;
			}
			ghostLevel = newLevel;
		}
		GameView.resetInputFlags();
		return finish;
	}

	// ---- Shop buy dialog ----

	public static boolean showShopBuy(Canvas canvas, ShopItem item) {
		GuidePage gui = new GuidePage(47, "商城购买");
		UserProfile user = GameMain.getInstance().userProfile;

		BuildingType moneyType;
		int maxQuantity;

		if (!item.testContainMoneyType(BuildingType.Yuanbao)) {
			Log.d("mall", "cann't buy by yuanbao");
			if (!item.testContainMoneyType(BuildingType.Coupon)) {
				Log.d("mall", "cann't buy by coupon");
				return false;
			}
			moneyType = BuildingType.Coupon;
			// Integer division gives the most the balance affords. For example, 250 coupons at a
			// price of 30 gives 8.
			maxQuantity = user.getCoupon() / item.getPriceInMoneyType(moneyType);
		} else {
			moneyType = BuildingType.Yuanbao;
			maxQuantity = user.getYuanbao() / item.getPriceInMoneyType(moneyType);
		}

		boolean closed = false;
		int currentQuantity = 0;
		boolean success = false;
		while (!closed) {
			gui.handleTouch(false);
			// An unlocked slider is reset every frame.
			if (gui.getSlider(0) != null && !gui.getSlider(0).dragging) {
				gui.getSlider(0).commitPosition();
			}
			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 2) {
					HotArea box = gui.activeHot;
					Bitmap inputBuffer = BaseScreen.cropBitmap(box);
					if (inputBuffer != null) {
						int val = inputNumber(canvas, box, inputBuffer, box.left, box.top, box.right, box.bottom, currentQuantity, maxQuantity, 16, 0xFF2D1609, true);
						val = MathUtil.clamp(val, 0, maxQuantity);
						currentQuantity = val;
					} else {
						showMessage(canvas, "输入键盘暂时不可用");
					}
				} else if (activeId == 5) {
					// Switching currency recomputes the cap and resets the quantity to 0, so the
					// old count never exceeds the new balance.
					if (item.testContainMoneyType(BuildingType.Coupon) && moneyType != BuildingType.Coupon) {
						moneyType = BuildingType.Coupon;
						maxQuantity = user.getCoupon() / item.getPriceInMoneyType(BuildingType.Coupon);
						currentQuantity = 0;
					}
				} else if (activeId == 6) {
					if (item.testContainMoneyType(BuildingType.Yuanbao) && moneyType != BuildingType.Yuanbao) {
						moneyType = BuildingType.Yuanbao;
						maxQuantity = user.getYuanbao() / item.getPriceInMoneyType(BuildingType.Yuanbao);
						currentQuantity = 0;
					}
				} else if (activeId == 3) {
					if (currentQuantity < maxQuantity) {
						currentQuantity++;
					}
				} else if (activeId == 4) {
					if (currentQuantity > 0) {
						currentQuantity--;
					}
				} else if (activeId == 1) {
					// Buying closes the dialog whether it succeeds or fails. Only a successful buy
					// returns true.
					if (buyShopItem(item, currentQuantity, moneyType)) {
						success = true;
					}
					closed = true;
				} else if (activeId == 0) {
					// Close leaves the loop straight away, skipping releaseActive and this frame's
					// drawing.
					break;
				}
				gui.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawShopDialog(canvas, gui, item, currentQuantity, moneyType);
			} else {
				BaseScreen.drawShopDialog(canvas, gui, item, currentQuantity, moneyType);
			}
			tick();
		}
		GameView.resetInputFlags();
		return success;
	}

	// ---- Show redeem code ----

	public static boolean showRedeemCode(Canvas canvas, String code, int paginated) {
		GuidePage gui = new GuidePage(1011, "");
		int lineCount;
		int charsPerLine;

		if (GameConstants2.IS_NARROW_SCREEN) {
			charsPerLine = 218;
			lineCount = 12;
		} else {
			lineCount = 16;
			charsPerLine = 331;
		}

		// '|' is passed to wrapText as the separator character.
		String[] lines = TextUtil.wrapText(code, '|', charsPerLine, lineCount);

		int pageIndex = 0;
		boolean hasMore = false;
		boolean doClose = false;
		// The last page shows a button text that depends on the mode
		String newText = "继续";
		// pageIndex is still 0 here, so this only applies when the text wraps to two lines or
		// fewer.
		if (pageIndex >= lines.length - 2) {
			if (paginated == 0) {
				newText = "领取";
			} else if (paginated == 1) {
				newText = null;
			} else if (paginated == 2) {
				newText = "继续";
			}
		}

		while (!doClose) {
			gui.handleTouch(false);
			if (gui.hasActiveArea()) {
				if (gui.getActiveId() == 0) {
					doClose = true;
					hasMore = false;
				} else if (gui.getActiveId() == 2) {
					// Advances two lines per press. On the last page the same button closes the
					// dialog instead.
					if (pageIndex < lines.length - 2) {
						pageIndex += 2;
					} else {
						doClose = true;
					}
					if (pageIndex >= lines.length - 2) {
						if (paginated == 0) {
							newText = "领取";
						} else if (paginated == 1) {
							newText = null;
						} else if (paginated == 2) {
							newText = "继续";
						}
					}
					hasMore = true;
				}
			}
			gui.releaseActive();
			GameMain.currentScene.renderFrame();
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.showListDialog(canvas, gui, "u_134.png", "内测兑换码领取", newText, lines, pageIndex, -1);
			} else {
				BaseScreen.showListDialog(canvas, gui, "u_134.png", "内测兑换码领取", newText, lines, pageIndex, -1);
			}
			tick();
		}
		return hasMore;
	}

    /**
     * Modal dialogs. Each method runs its own input and draw loop until a hot area ends it, and many
     * of them read or write the shared static fields below.
     */
    protected static String currentText;
    public static final int SPACING = 40;
    public static final int STATE_ACTIVE = 1;
    public static String selectedFriendName = "";
    public static String friendNote = "";
    public static String friendRemark = "";

    /**
     * Blocks until area 2 is hit, which returns true, or area 0 or 3 is hit, which returns false.
     * No other hot area ends the loop.
     */
    public static boolean showTextDialog(Canvas canvas, String message, String confirmLabel, String cancelLabel, int fontSize, boolean forceDraw) {
        boolean result = false;
        GuidePage mv = new GuidePage(3, "");
        mv.markFinished();

        int dialogWidth = GameConstants2.IS_NARROW_SCREEN ? 275 : 350;
        Paint bigPaint = new Paint();
        bigPaint.setTextSize(GameConstants2.IS_NARROW_SCREEN ? 12.0F : 21.0F);
        // The width is truncated to a whole pixel before it is compared with the dialog width.
        float textWidth = (float) ((int) bigPaint.measureText(message));

        // 根据文本宽度自动计算行数
        int lineCount = (textWidth < (float) dialogWidth) ? 1
                : (textWidth < (float) (dialogWidth * 2)) ? 2
                : (textWidth >= (float) (dialogWidth * 2)) ? 2 : 1;
        // 自动增加对话框宽度以容纳完整文本
        if (textWidth >= (float) (dialogWidth * 2)) {
            // Text wider than two lines widens the box so that it fits in two lines. For example,
            // 800 px of text against 350 px exceeds 700, so the width becomes 400.
            dialogWidth = (int) (textWidth / 2.0F);
        }

        // The loop ends when this becomes true, so the name reads inverted.
        boolean isRunning = false;
        while (!isRunning) {
            // Input is polled before drawing, so a press is acted on in the same frame it is seen.
            mv.handleTouch(false);
            if (mv.hasActiveArea()) {
                if (mv.getActiveId() == 2) {
                    result = true;
                    isRunning = true;
                } else if (mv.getActiveId() == 0 || mv.getActiveId() == 3) {
                    result = false;
                    isRunning = true;
                }
                // Releasing the active area stops the same press from being handled again on the
                // next pass.
                mv.releaseActive();
            }

            // 绘制对话框
            which(canvas, fontSize);
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawMessageBox(canvas, mv, message, confirmLabel, cancelLabel, dialogWidth, lineCount);
            } else {
                BaseScreen.drawMessageBox(canvas, mv, message, confirmLabel, cancelLabel, dialogWidth, lineCount);
            }

            // With forceDraw the frame is pushed straight out; otherwise showPanel presents it.
            if (forceDraw) {
                GameView.renderOnce();
            } else {
                showPanel(mv);
            }
        }
        // Clears leftover touch state so the closing tap does not reach the screen underneath.
        GameView.resetInputFlags();
        return result;
    }

    /**
     * Area 2 returns true and area 3 returns false. Unlike showTextDialog, area 0 does not close
     * this dialog, and input flags are not reset on exit.
     */
    public static boolean showTwoButtonDialog(Canvas canvas, String msg, String okLabel, String cancelLabel, String extraText, boolean immediate) {
        boolean result = false;
        GuidePage mv = new GuidePage(2005, "");
        boolean isRunning = false;
        while (!isRunning) {
            mv.handleTouch(false);
            if (mv.hasActiveArea()) {
                if (mv.getActiveId() == 2) {
                    isRunning = true;
                    result = true;
                } else if (mv.getActiveId() == 3) {
                    isRunning = true;
                    result = false;
                }
                mv.releaseActive();
            }

            BaseScreen.drawTwoButtonBox(canvas, mv, msg, okLabel, cancelLabel, extraText);

            if (immediate) {
                GameView.renderOnce();
            } else {
                tick();
            }
        }
        return result;
    }

    /**
     * BOX_NAMES, boxItems and LEVEL_THRESHOLDS are parallel arrays indexed together, and the loop
     * length comes from LEVEL_THRESHOLDS. Returns true once a matching box is opened at a high
     * enough level, even when it has no prize list. A match below the level shows a message,
     * scanning continues, and false is returned.
     */
    public static boolean openBoxReward(Canvas canvas, PlayerItem playerItem, Item theItem) {
        String boxId = theItem.getId();
        int playerLevel = ActionResultHandler.getInstance().profile.getLevel();
        for (int i = 0; i < PrizeBoxTable.LEVEL_THRESHOLDS.length; i++) {
            if (boxId.equals(PrizeBoxTable.BOX_NAMES[i])) {
                if (playerLevel >= PrizeBoxTable.LEVEL_THRESHOLDS[i]) {
                    System.out.println("进入宝箱奖励界面");
                    if (PrizeBoxTable.boxItems[i] != null) {
                        showPrizeDialog(canvas, 0, PrizeBoxTable.boxItems[i], 0, playerItem, theItem);
                    }
                    return true;
                }
                setMessage("岛主等级不足！不能使用！", 2);
            }
        }
        return false;
    }

    /**
     * Area 0 returns true and area 3 returns false. Area 2 claims the reward and stays open.
     */
    protected static boolean showTaskDialog(Canvas canvas, PlayerTask playerTask, String extraInfo) {
        boolean result = false;
        GuidePage mv = new GuidePage(104, "史诗任务");
        Task task = (Task) playerTask.getItemSpec();
        String taskDesc = describeTaskPrize(task);
        boolean isRunning = true;
        PlayerTask currentTask = playerTask;
        while (isRunning) {
            mv.handleTouch(false);
            if (mv.hasActiveArea()) {
                switch (mv.getActiveId()) {
                    case 0:
                        isRunning = false;
                        result = true;
                        break;
                    case 2:
                        if (completeTask(currentTask)) {
                        }
                        // 领取后刷新任务实例
                        currentTask = (PlayerTask) GameMain.getInstance().userProfile.playerTasks.getItemByUID(currentTask.getUid());
                        break;
                    case 3:
                        isRunning = false;
                        result = false;
                        break;
                }
                mv.releaseActive();
            }

            // The scene is redrawn under the dialog every frame, before the panel is drawn over
            // it.
            GameMain.currentScene.renderFrame();

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawTaskDetail(canvas, mv, currentTask, task, taskDesc, extraInfo);
            } else {
                BaseScreen.drawTaskDetail(canvas, mv, currentTask, task, taskDesc, extraInfo);
            }
            tick();
        }
        return result;
    }

    /**
     * Four items per page. For example, 9 items give ceilDiv(9, 4) = 3 pages. Returns whether an
     * exchange succeeded.
     */
    protected static boolean showExchangeSuit(Canvas canvas, CollectSuit suit) {
        GuidePage mv = new GuidePage(42, "兑换_UI");
        Item[] exchangeItems = GameMain.getInstance().islandData.getPrizeItems(suit);
        int itemsPerPage = 4;
        int totalPages = MathUtil.ceilDiv(exchangeItems.length, itemsPerPage);
        int currentPage = 0;
        int selectedItem = -1;
        boolean isRunning = true;
        boolean exchanged = false;
        while (isRunning) {
            mv.handleTouch(false);

            // The slider is initialized lazily, once, on the first frame it exists.
            if (mv.getSlider(0) != null && !mv.getSlider(0).dragging) {
                mv.getSlider(0).commitPosition();
            }
            if (mv.hasPressedArea()) {
            }

            if (mv.hasActiveArea()) {
                int id = mv.getActiveId();
                if (id == 0) {
                    isRunning = false;
                } else if (id == 6) {
                    // Turning a page clears the selection, so the exchange button cannot act on an
                    // item from another page.
                    if (currentPage > 0) {
                        currentPage--;
                        selectedItem = -1;
                    }
                } else if (id == 7) {
                    if (currentPage < totalPages - 1) {
                        currentPage++;
                        selectedItem = -1;
                    }
                } else if (id >= 2 && id < 6) {
                    // Slot areas 2 to 5 map to an absolute index. For example, page 2 with area 3
                    // gives 2*4+1 = 9. That index may lie past the end of the list on the last
                    // page, which is why the exchange branch checks its bounds.
                    int realIdx = currentPage * itemsPerPage + (id - 2);
                    selectedItem = realIdx;
                } else if (id == 8 && selectedItem >= 0 && selectedItem < exchangeItems.length
                        && exchangeItems[selectedItem] != null) {
                    if (ActionResultHandler.isInventoryFull()) {
                        showMessage2("背包已满，无法存储更多物品，请先清理背包");
                    } else if (exchangeItem(suit.getId(), exchangeItems[selectedItem].getId())) {
                        isRunning = false;
                        exchanged = true;
                    }
                }
                mv.releaseActive();
            }

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawCollectSuitPanel(canvas, mv, suit, exchangeItems, selectedItem, currentPage, itemsPerPage, totalPages);
            } else {
                BaseScreen.drawCollectSuitPanel(canvas, mv, suit, exchangeItems, selectedItem, currentPage, itemsPerPage, totalPages);
            }

            showPanel(mv);

            // View state 0 closes the dialog from outside the loop as well.
            if (GameMain.getInstance().viewState == 0) {
                isRunning = false;
            }
        }
        GameView.resetInputFlags();
        return exchanged;
    }

    public static boolean showNpcGroupDialog(Canvas canvas, NPCGroup group) {
        return showDeployDialog(canvas, (byte) 2, null, null, group, null);
    }

    public static boolean showBuyItemDialog(Canvas canvas, boolean isBuy, String itemSourceId,
                                            Item item, int itemId, int maxCount,
                                            String sellItemId, BuildingType sellPrice) {
        return showBuySellItemDialog(canvas, isBuy, itemSourceId, item, itemId,
                maxCount, sellItemId, sellPrice, null);
    }

    /**
     * Buy or sell a quantity of one item. Buying uses the full gold price and selling uses a
     * quarter of it. For example, gold 100 sells at 25 each, so 3 sell for 75. Returns true only
     * when the server action succeeds or a pending retry goes through.
     */
    public static boolean showBuySellItemDialog(Canvas canvas, boolean isBuy, String itemSourceId,
                                                Item item, int itemId, int maxCount,
                                                String sellItemId, BuildingType sellPrice,
                                                String message) {
        GuidePage mv = new GuidePage(36, "UI_买入出售");
        // Typed quantity entry is offered when buying, or when more than one unit can be sold.
        boolean selectedInput = isBuy || (maxCount > 1);
        // Centers a fixed 384x240 box inside the play area.
        int bx = (BaseScreen.areaLeft + BaseScreen.areaRight - 384) / 2;
        int by = (BaseScreen.areaTop + BaseScreen.areaBottom - 240) / 2;
        int bw = 384;
        int bh = 240;
        int rightEdge = bx + bw;
        int bottomEdge = by + bh;
        float priceRate = isBuy ? 1.0F : 0.25F;
        int isSellPrice = (int) (item.getGold() * priceRate);
        int totalIsellPrice = itemId * isSellPrice;
        UserProfile userProfile = GameMain.getInstance().userProfile;
        int userGold = userProfile.getGold();

        boolean result = false;
        boolean isRunning = true;
        while (isRunning) {
            mv.handleTouch(false);
            if (mv.hasActiveArea()) {
            }
            // This dialog reacts to presses rather than to active-area releases.
            if (mv.hasPressedArea()) {
                int id = mv.getActiveId();
                if (id == 2) {
                    // The quantity is always kept within 0..maxCount, and the total is recomputed
                    // after every change.
                    itemId = MathUtil.clamp(itemId - 1, 0, maxCount);
                    totalIsellPrice = itemId * isSellPrice;
                } else if (id == 4) {
                    itemId = MathUtil.clamp(itemId + 1, 0, maxCount);
                    totalIsellPrice = itemId * isSellPrice;
                } else if (selectedInput && id == 3) {
                    HotArea hotArea = mv.activeHot;
                    Bitmap captured = BaseScreen.captureArea(hotArea);
                    if (captured != null) {
                        // The keypad accepts 0..999999, and the result is then clamped to
                        // maxCount.
                        itemId = MathUtil.clamp(
                                inputNumber(canvas, hotArea, captured,
                                        hotArea.left, hotArea.top, hotArea.right, hotArea.bottom,
                                        0, 999999, 16, -13822455, true),
                                0, maxCount);
                        totalIsellPrice = itemId * isSellPrice;
                    } else {
                        showMessage(canvas, "输入键盘暂时不可用");
                    }
                } else if (id == 1) {
                    if (isBuy && userProfile.getGold() < item.getGold()) {
                        showMessage2("金钱不足，需要金钱" + item.getGold() + "，现有" + userProfile.getGold());
                    } else if (!isBuy || item == null || !ActionResultHandler.bagFullFor(item.getId(), itemId)) {
                        if (isBuy) {
                            if (BuyItemAction.doBuyItemAction(sellItemId, itemId, sellPrice)) {
                                showMessage2("购买成功");
                                isRunning = false;
                                result = true;
                            } else {
                                // After a failed buy, a routine sync runs before checking whether
                                // a blocked request can be retried.
                                RoutineAction.doRoutineAction();
                                if (getActionFailed()) {
                                    if (getReloadSucceeded()) {
                                        isRunning = false;
                                        result = true;
                                    } else {
                                        showNetworkError();
                                    }
                                    setActionFailed(false);
                                }
                            }
                        } else {
                            boolean canProceed = true;
                            if (!StringUtil.isBlank(message)) {
                                canProceed = showConfirm(canvas, message, "确定", "取消", 2);
                            }
                            if (canProceed) {
                                // Selling near the gold cap asks again before proceeding. For
                                // example, gold 900 with cap 1000 and a total of 150 reaches 1050,
                                // which triggers the second warning. Declining closes the dialog
                                // with false.
                                if (userProfile.getGold() >= userProfile.getGoldMax()) {
                                    canProceed = showTextDialog(canvas, "请谨慎出售物品，你已无法储存更多金钱，是否继续出售？", "出售", "取消", 2, false);
                                } else if (userProfile.getGold() + totalIsellPrice > userProfile.getGoldMax()) {
                                    canProceed = showTextDialog(canvas, "出售后金钱将超上限，下次登录游戏将会减去超过部分，是否出售？", "出售", "取消", 2, false);
                                }
                            }
                            if (canProceed) {
                                if (sellItem(itemSourceId, itemId)) {
                                    isRunning = false;
                                    result = true;
                                }
                            } else {
                                isRunning = false;
                                result = false;
                            }
                        }
                    } else {
                        showMessage2("背包已满，无法存储更多物品，请先清理背包");
                    }
                } else if (id == 0) {
                    isRunning = false;
                    result = false;
                }
                mv.releaseActive();
            }
            BaseScreen.drawBuySellPanel(canvas, mv, bx, by, rightEdge, bottomEdge, isBuy, item, itemId, totalIsellPrice, userGold, selectedInput);

            showPanel(mv);

            if (GameMain.getInstance().viewState == 0) {
                isRunning = false;
            }
        }
        GameView.resetInputFlags();
        return result;
    }

    /**
     * targetInfo is read at indexes 0 (uid), 1 (name), 2 (an int), 3, 6 (a boolean), 11 and 12, so
     * it must hold at least 13 entries. The loop ends on area 0, after a friend is removed, or
     * through the early return after a successful visit load, which skips resetInputFlags.
     */
    public static boolean showRobTargetDialog(Canvas canvas, boolean isFriendLevel, String[] targetInfo,
                                              boolean isAddFriend, WorldMap2 worldMap, boolean isRobPopup) {
        GuidePage mv = new GuidePage(43, "抢夺_选择目标_UI");

        boolean result = false;
        String friendName = targetInfo[1];
        boolean isRunning = false;

        // After one removal the loop ends, so removal is sent at most once per opening.
        boolean hasAllowedBefore = false;
        while (!isRunning) {
            mv.handleTouch(false);
            if (mv.hasPressedArea()) {
            }
            if (mv.hasActiveArea()) {
                int id = mv.getActiveId();
                if (id == 0) {
                    isRunning = true;
                    result = false;
                } else if (id == 2) {
                    showMessage2("此功能暂未开放，敬请期待");
                } else if (id == 3) {
                    if (isFriendLevel) {
                        if (isAddFriend) {
                            if (ActionResultHandler.getInstance().isFriendName(friendName)) {
                                showMessage2("已在好友列表");
                            } else if (AddFriendAction.doAddFriendAction(targetInfo[0])) {
                                setMessage("成功添加" + friendName + "为好友", 2);
                            }
                        } else if (hasAllowedBefore) {
                            showMessage2(targetInfo[1] + "已经删除");
                        } else {
                            RemoveFriendAction.doRemoveFriendAction(targetInfo[12]);
                            isRunning = true;
                            hasAllowedBefore = true;
                        }
                    } else {
                        showMessage2("暂未开放，敬请期待");
                    }
                } else if (id == 4) {
                    declareWar(targetInfo[0], targetInfo[3], targetInfo[11]);
                } else if (id == 5) {
                    selectedFriendName = targetInfo[1];
                    friendRemark = "";
                    friendNote = "";
                    applyMode(canvas, 2);
                    // View state 4 needs the menu scene redrawn after the mode change.
                    if (GameMain.getInstance().viewState == 4) {
                        GameMain.getInstance();
                        GameMain.menuScene.renderFrame();
                    }
                } else if (id == 6) {
                    boolean canProceed = true;
                    // The reload prompt appears only when the player is already visiting this same
                    // uid.
                    if (GameMain.getInstance().viewState == 2
                            && GameMain.currentUser.getUid().equals(targetInfo[0])) {
                        canProceed = showTextDialog(canvas, "是否重新加载 " + targetInfo[1] + " 的数据", "重载", "取消", 0, false);
                    }
                    if (canProceed) {
                        showMessageDialog(GameMain.getCanvas(), "加载好友信息");
                        // Integer.parseInt throws NumberFormatException if targetInfo[2] is not
                        // numeric.
                        GameMain.friendUser = FriendLoader.loadVisitProfile(targetInfo[0],
                                targetInfo[1],
                                Integer.parseInt(targetInfo[2]),
                                Boolean.parseBoolean(targetInfo[6]));
                        if (GameMain.friendUser != null) {
                            showMessageDialog(GameMain.getCanvas(), "加载信息成功");
                            if (GameMain.getInstance().setViewState(2)) {
                                GameMain.activeScene.loopRunning = false;
                            }
                            result = true;
                            return result;
                        }
                        showMessageDialog(GameMain.getCanvas(), "网络不稳定，加载好友信息失败");
                    }
                }
                mv.releaseActive();
            }

            // The cached overlay is copied in as the background each frame, before the world map
            // and the panel are drawn.
            GameView.frameCanvas.drawBitmap(GameView.overlayBuffer, new Matrix(), null);

            if (worldMap != null) {
                worldMap.renderFrame();
            }

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawIslandInfo(canvas, isFriendLevel, mv, targetInfo, isAddFriend, isRobPopup);
            } else {
                BaseScreen.drawIslandInfo(canvas, isFriendLevel, mv, targetInfo, isAddFriend, isRobPopup);
            }

            openPanel(mv, false);
        }

        GameView.resetInputFlags();
        return result;
    }

    public static boolean showStringArrayDialog(Canvas canvas, String[] data, String title) {
        return showDeployDialog(canvas, (byte) 1, data, title, null, null);
    }

    /**
     * Tag types 0 to 4 select push, new, or a category check. Any other value, or a null item,
     * gives false.
     */
    private static boolean isShopItemTagged(ShopItem shopItem, byte tagType) {
        boolean result = false;
        if (shopItem != null && tagType >= 0 && tagType <= 4) {
            switch (tagType) {
                case 0:
                    result = shopItem.getPush();
                    break;
                case 1:
                    result = shopItem.getIsnew();
                    break;
                case 2:
                    result = ShopCategory.Power == ShopCategory.fromCategory(shopItem.getCategory());
                    break;
                case 3:
                    result = ShopCategory.Polity == ShopCategory.fromCategory(shopItem.getCategory());
                    break;
                case 4:
                    result = ShopCategory.Box == ShopCategory.fromCategory(shopItem.getCategory());
                    break;
            }
        }
        return result;
    }

    /**
     * The item must accept the given currency. A non-positive quantity or price fails, and so does
     * a capped item (sellMax > 0) that has sold out.
     */
    private static boolean buyShopItem(ShopItem shopItem, int quantity, BuildingType currency) {
        boolean success = false;
        if (shopItem != null && currency != null && shopItem.testContainMoneyType(currency)) {
            if (quantity <= 0) {
                showMessage2("请输入购买数量");
                success = false;
            } else {
                if (ActionResultHandler.bagFullFor(shopItem.getItemId(), quantity)) {
                    showMessage2("背包已满，无法存储更多物品，请先清理背包");
                }
                if (shopItem.getPriceInMoneyType(currency) <= 0) {
                    success = false;
                } else if (shopItem.getSellMax() > 0 && shopItem.getSellNum() >= shopItem.getSellMax()) {
                    showMessage2("该商品已售完");
                    success = false;
                } else if (BuyShopItemAction.doBuyShopItemAction(shopItem.getItemId(), quantity, currency, ShopType.RMBShop, shopItem.getPriceInMoneyType(currency))) {
                    success = true;
                    showMessage2("购买成功");
                } else {
                    // Every failure resyncs. Code 2 also rechecks attributes, and unlisted codes
                    // set the refresh time to -1 so the shop reloads.
                    int errorCode = BuyShopItemAction.getErrorCode();
                    switch (errorCode) {
                        case 2:
                            RoutineAction.doRoutineAction();
                            CheckAttributeAction.doCheckAttributeAction();
                            break;
                        case 100:
                            RoutineAction.doRoutineAction();
                            break;
                        default:
                            RoutineAction.doRoutineAction();
                            RequestShopAction.nextRefreshTimeMillis = -1L;
                            break;
                    }
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * A blank uid or the player's own uid is refused.
     */
    protected static boolean canAttackTarget(String targetUid, int countingTimes, long fightBillNum) {
        if (StringUtil.isBlank(targetUid)) {
            return false;
        } else if (targetUid.equals(GameMain.getInstance().userProfile.getUid())) {
            showMessage2("不能攻打自己");
            return false;
        } else if (checkFightAllowed(countingTimes, fightBillNum)) {
            return false;
        } else {
            long nowTime = GameMain.currentServerTime();
            UserProfile userProfile = GameMain.getInstance().userProfile;
            // The per-day counters are zeroed when the last notice time falls on an earlier day.
            if (DateUtil.dayDiff(nowTime, userProfile.getFightNoticeTime()) > 0) {
                userProfile.setFightNoticeTimes(0);
                userProfile.setFightNoticeItem(0);
            }
            // Free fights are the counted fights minus item-paid ones. Once they reach
            // Sys.fightNoticeTimes, an "ExpendItem-9" must be held and its use confirmed.
            if (userProfile.getFightNoticeTimes() - userProfile.getFightNoticeItem()
                    >= Sys.fightNoticeTimes) {
                String itemName = ActionResultHandler.getItemSpec2("ExpendItem-9").getName();
                int idItemNum = GameMain.getInstance().islandData.getItemCount("ExpendItem-9");
                if (idItemNum <= 0) {
                    showMessage2("今日免费战斗次数已用完，且没有" + itemName + "，不可发起战斗");
                    return false;
                }
                String msg = "今日免费战斗次数已用完，是否使用一个" + itemName + "发起战斗？";
                return showConfirm(GameMain.getCanvas(), msg, "确定", "取消", 2);
            } else {
                return true;
            }
        }
    }

    /**
     * A blank uid or the player's own uid is refused. Otherwise the result is the negation of
     * canStartBattle.
     */
    protected static boolean isAttackAllowed(String targetUid, long fightBillNum) {
        if (StringUtil.isBlank(targetUid)) {
            return false;
        } else if (targetUid.equals(GameMain.getInstance().userProfile.getUid())) {
            showMessage2("不能攻打自己");
            return false;
        } else {
            return !canStartBattle(fightBillNum);
        }
    }

    /**
     * Returns true on success, or when a blocked request is retried successfully. A failed retry
     * shows the network error.
     */
    protected static boolean exchangeItem(String suitId, String targetItemId) {
        boolean result = false;
        if (ExchangeItemAction.doExchangeItemAction(suitId, targetItemId)) {
            showMessage2("兑换成功");
            result = true;
        } else if (getActionFailed()) {
            if (getReloadSucceeded()) {
                result = true;
            } else {
                showNetworkError();
            }
            setActionFailed(false);
        }
        return result;
    }

    /**
     * A blank uid or the player's own uid is refused.
     */
    protected static boolean declareWar(String targetUid, String fightLvStr, String minLevelStr) {
        if (StringUtil.isBlank(targetUid)) {
            return false;
        } else if (targetUid.equals(GameMain.getInstance().userProfile.getUid())) {
            showMessage2("不能对自己宣战");
            return false;
        } else {
            UserProfile userProfile = GameMain.getInstance().userProfile;
            long nowTime = GameMain.currentServerTime();
            boolean found = false;
            boolean isSucess = false;
            for (int i = 0; i < userProfile.fightNotices.size(); i++) {
                FightNotice fightNotice = (FightNotice) userProfile.fightNotices.getItemAt(i);
                // Only the first notice against this target is checked.
                if (fightNotice.getTargetUid().equals(targetUid)) {
                    // only the first notice against this target is checked
                    found = nowTime < fightNotice.getNoticeTime() + 90000000L;
                    break;
                }
            }
            int fightLv = 1;
            long minLevel = 0L;
            // If parsing fails, the defaults 1 and 0 remain. If only the second parse fails,
            // fightLv keeps its parsed value.
            try {
                fightLv = Integer.parseInt(fightLvStr);
                minLevel = Long.parseLong(minLevelStr);
            } catch (Exception e) {
            }
            if (found) {
                showMessage2("已宣战，无需重复宣战");
                isSucess = false;
            } else {
                isSucess = checkFightAllowed(fightLv, minLevel) ? false : true;
            }
            if (isSucess) {
                isSucess = DeclareWarAction.doDeclareWarAction(targetUid);
                // A follow-up refresh runs only when the global autoFollowUp flag is set.
                if (autoFollowUp) {
                    refreshFriendIfNeeded(targetUid);
                }
            }
            return isSucess;
        }
    }

    /**
     * Opens the target dialog on friendInfoCache and then clears it, so a later call never shows
     * stale data. A failed query shows a message and returns false.
     */
    public static boolean showFriendInfo(String uid, boolean isFriend) {
        boolean isNewOpen = false;
        if (InfoViewAction.doInfoViewAction(uid)) {
            isNewOpen = showRobTargetDialog(GameMain.getCanvas(), isFriend, friendInfoCache, true, null, false);
            friendInfoCache = null;
        } else {
            showMessage2("查询失败，请重试");
        }
        return isNewOpen;
    }

	protected static int counter = 0;
	
	/** 刷新酒馆英雄，使用道具刷新时先询问用户；如刷新成功则返回true */
	protected static boolean refreshTavern(String count, boolean itemId, int value) {
		boolean flag;
		if (itemId) {
			/* 提示消耗道具刷新 */
			Item refreshCrystal = (Item) ActionResultHandler.getItemSpec2("ExpendItem-8");
			if (value > 0) {
				/* 弹出文字对话框，选择是否使用道具刷新 */
				String message = "是否使用" + refreshCrystal.getName() + "立刻刷新酒馆？";
				boolean dialogResult = showTextDialog(GameMain.getCanvas(), message,
						"使用", "不用", 2, false);
				if (dialogResult) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				showMessage2("没有" + refreshCrystal.getName() + "，不可刷新");
				flag = false;	
			}
		} else {
			flag = true;	
		}
		// flag is reset here so it reports only the server outcome, not just that the user agreed.
		if (flag) {
			flag = false;
			if (HeroFlushAction.doHeroFlushAction(count, itemId)) {
				flag = true;
				showMessage2("刷新成功");
			} else if (getActionFailed()) {
				if (getReloadSucceeded()) {
					flag = true; // 重试成功
				} else {
					showNetworkError(); // 显示网络错误信息
				}
				setActionFailed(false);
			}
		}
		return flag;
	}
	
	/** 开始副本战斗，如成功发送请求，则返回true */
	protected static boolean beginShipFight(FightPVE fight, boolean enableSkills, PlayerHero[] team) {
		/*Begin a new pve fight*/
		ActionResultHandler data = GameMain.getInstance().islandData;
		// The next stage is one above the fight's current ship level, and the NPC group at that
		// index is the opponent.
		int nextIndex = fight.getShipLevel() + 1;
		boolean result = FightBeginPVEAction.doFightBeginPVEAction(data.getNpcGroupAt(nextIndex).getId(), team, 
						1, nextIndex, enableSkills, false, false);
		return (result);
	}
	
	/** 继续副本战斗，如成功发送请求，则返回true */
	protected static boolean continueShipFight(FightPVE fight, boolean enableSkills, PlayerHero[] team, long minDuration) {
		boolean dialog = false;
		boolean result = true;	
		
		// A timed-out auto-win run offers to stop the challenge instead of starting a new fight.
		if (isAutoWinTimeout(fight)) {
			String message = "确定要停止挑战";
			boolean dialogResult = showTextDialog(GameMain.getCanvas(), message,
						"确定", "取消", 2, false);
			if (dialogResult) {
				if (StopShipFightAction.doStopShipFightAction()) {
					result = true;
				} else if (getActionFailed()) {
					if (getReloadSucceeded()) {
						WorldMap2.checkAutoBoat();
						// After a retried stop, success means auto fighting is now off.
						result = !WorldMap2.autoBoatFight.getAuto();
					} else {
						result = true;
						showNetworkError();
					}
					setActionFailed(false);
				}
			} 
		} else {
			/* 开始PVE */
			dialog = true;
			result = runShipFight(fight, enableSkills, team, dialog, minDuration);
		}
		return (result);
	}
	
	/** 执行副本挑战，如成功发送请求，则返回true */
	protected static boolean runShipFight(FightPVE fight, boolean enableSkills, PlayerHero[] team, boolean doFight, long minDuration) {
		boolean result = false;
		if (fight.getStatus() == 6) {
			if (fight.getAuto()) { // 自动挑战
				// During an auto challenge that is still winning below its target level, a new
				// round is refused until the current one ends.
				if (fight.getWin() && fight.getShipLevel() < fight.getTargetShipLevel()) {
					String message = "正在自动挑战中，请等待挑战结束后再开始下一轮挑战";
					showMessage2(message); // 提示等待
				} else {
					result = startPveFightChecked(fight, enableSkills, team, doFight, minDuration);
				}
			} else { // 手动挑战
				result = startPveFightChecked(fight, enableSkills, team, doFight, minDuration);
			}
		} else {
			result = startPveFightChecked(fight, enableSkills, team, doFight, minDuration);
		}
		return (result);		
	}

	/** 招募英雄，如成功发送请求，则返回true */
	protected static boolean recruitHero(PlayerBuilding building, TavernHero[] tavern, 
			Hero[] guide, int heroIndex) {
		boolean result = false;
		ActionResultHandler data = GameMain.getInstance().islandData;
		// An empty slot, an out-of-range index or a hero with status 4 means there is nothing to
		// recruit.
		if (tavern == null || heroIndex >= tavern.length || tavern[heroIndex] == null || tavern[heroIndex].getStatus() == 4) {
			showMessage2("此处暂时无英雄");
		} else if (data.getHeroesSortedByLevel().length >= data.getLordLevelCap()) {
			showMessage2("英雄个数已达上限，不可再招募");
		} else {
			String heroName = "";
			boolean found = false;
			// A tavern hero without a name must be named first; cancelling the input returns null
			// and skips the request.
			if (StringUtil.isBlank(tavern[heroIndex].getName())) {
				/* 提示输入名字 */
				heroName = inputHeroName(GameMain.getCanvas(), guide[heroIndex]);
				if (heroName != null) {
					found = true;
				}
			} else {
				found = true;
			}
			// A cancelled name also reaches the blocked-connection check below, but without a
			// request having been made.
			if (found && HeroRecruitAction.doHeroRecruitAction(building, tavern[heroIndex], heroName)) {
				result = true;
				showMessage2("招募成功");
			} else if (getActionFailed()) {
				if (getReloadSucceeded()) {
					result = true; // 重试成功
				} else {
					showNetworkError(); // 显示网络错误信息
				}
			}
		}
		return result;
	}

	/** 解雇英雄，如成功发送请求，则返回true */
	protected static boolean dismissHero(PlayerHero hero) {
		boolean result = false;
		int status = hero.getStatus();
		ActionResultHandler data = GameMain.getInstance().islandData;
		if (status == 5) {
			showMessage2("不能解雇处于修炼状态的英雄");
		} else if (status == 3 || ActionResultHandler.isHeroBusy(hero)) {
			showMessage2("不能解雇处于战斗状态的英雄");
		} else if (data.hasEquippedItem(hero)) {
			showMessage2("解雇之前请先卸载英雄身上的装备");
		} else {
			String message = "确定要解雇英雄吗？";
			boolean dialogResult = showTextDialog(GameMain.getCanvas(), message, "确定", "取消", 2, false);
			if (dialogResult) { // 确定解雇
				if (HeroRemoveAction.doHeroRemoveAction(hero.getUid())) {
					result = true;
				} else if (getActionFailed()) {
					if (getReloadSucceeded()) {
						// After a retry, dismissal counts as done only if the hero is no longer in
						// the army.
						if (!isHeroInArmy(hero)) {
							result = true;
						} else {
							message = "解雇失败，请重试";
							showMessage2(message);
						}
					} else {
						showNetworkError(); // 显示网络错误信息
					}
					setActionFailed(false);
				}
			}
		}
		return result;
	}

	/** 卸载装备，如成功发送请求，则返回true */
	protected static boolean unequipItem(PlayerHero hero, int slot) {
		PlayerItem[] items = GameMain.getInstance().islandData.getEquippedItems(hero);
		boolean found = false;
		// An empty or out-of-range slot returns false with no message.
		if (items == null || slot < 0 || slot >= items.length || items[slot] == null) {
			// nothing to unequip
		} else if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
			String message = "战斗状态不可卸载装备";
			showMessage2(message);
		} else if (ActionResultHandler.isInventoryFull()) {
			String message = "背包已满，无法存储更多物品，请先清理背包";
			showMessage2(message);
		} else { // 提示确定卸下装备
			String message = "确定要卸下装备吗？";
			boolean dialogResult = showTextDialog(GameMain.getCanvas(), message, "确定", "取消", 2, false);
			if (dialogResult) {
				found = true;
			}
		}
		if (found) {
			found = false;
			if (UnEquipItemAction.doUnEquipItemAction(slot, hero.getUid())) {
				found = true;
				String message = "卸载成功";
				showMessage2(message);
			} else if (getActionFailed()) {
				if (getReloadSucceeded()) {
					found = true; // 重试成功
				} else {
					showNetworkError(); // 显示网络错误信息
				}
				setActionFailed(false);
			}
		}
		return (found);
	}

	/** 进阶英雄，如成功发送请求，则返回true */
	protected static boolean upgradeHero(PlayerHero hero, int spindleNum, int requiredNum) {
		boolean result = false;
		if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
			String message = "战斗状态不可进阶";
			showMessage2(message);
		} else {
			int ringNum = hero.getUpgradeTimes();
			// The upgrade count indexes the level table, so a count at or past its length means no
			// further upgrade is possible.
			if (ringNum >= UnitText.unitLevels.length) {
				String message = "进阶次数已达上限";
				showMessage2(message);
			} else if (hero.getLevel() < UnitText.unitLevels[ringNum]) {
				String message = "未达到进阶等级" + UnitText.unitLevels[ringNum];
				showMessage2(message);
			} else if (spindleNum < requiredNum) {
				String message = "进阶卷轴未达到"+requiredNum+"个";
				showMessage2(message);
			} else {
				if (HeroUpgradeAction.doHeroUpgradeAction(hero.getUid())) {
					result = true;
				} else if (getActionFailed()) {
					if (getReloadSucceeded()) {
						result = true; // 重试成功
					} else {
						showNetworkError(); // 显示网络错误信息
					}
					setActionFailed(false);
				}
			}
		}
		return (result);
	}

	/** 使用物品，如成功发送请求，则返回true */
	protected static boolean useItem(PlayerItem item, Item spec) {
		boolean result = false;
		if (spec.getUseable()) {
			UserProfile userProfile = GameMain.getInstance().userProfile;
			if (userProfile.getLevel() < spec.getLevel()) {
				String message = "岛主等级不足！不能使用！";
				showMessage2(message);
			} 
			/* 行动力已满时不使用行动力道具 */
			else if (item.getItemId().equals("ExpendItem-1")) {
				int actionMax = GameMain.getInstance().islandData.getExpSet(1, userProfile.getLevel()).getActionPower();
				if (userProfile.getActionPower() >= actionMax) {
					String message = "君主行动力满，无需使用" + spec.getName();
					showMessage2(message);
				} else {
					result = true;
				}
			} else {
				result = true;
			}
			/* 宝箱开出的物品数超出背包容量时提示 */
			if (result && spec.getTypeId() == 8) {
				Box box = null;
				// A spec whose type is 8 but is not a Box leaves box null and skips the capacity
				// check.
				try {
					box = (Box) spec;
				} catch (Exception error) {
				}
				if (box != null) {
					String dropId = box.getDropListId();		
					if (!StringUtil.isBlank(dropId)){
						DropList dropList = (DropList) ActionResultHandler.getItemSpec2(dropId);
						if (dropList != null) {
							int count = ActionResultHandler.countOwnedItems();
							int dropNum = dropList.getDropNumber();
							if (count + dropNum > GameConfig.BAG_CAPACITY) {
								String message = "背包已满，无法存储更多物品，请先清理背包";
								showMessage2(message);
								result = false;
							}
						}
					}
				}
			}
			if (result) {
				result = false;
				if (UseItemAction.doUseItemAction(item.getUid())) {
					result = true;
					String message = "物品使用成功";
					showMessage2(message);
				} else if (getActionFailed()) {
					if (getReloadSucceeded()) {
						result = true; // 重试成功
					} else {
						showNetworkError(); // 显示网络错误信息
					}
					setActionFailed(false);
				}
			}
		}
		return (result);
	}

	/** 开始任务，如成功发送请求，则返回true */
	public static boolean executeTask(PlayerTask task) {
		boolean result = false;
		if (TaskExeAction.doTaskExeAction(task)) {
			result = true;
		} else if (getActionFailed()) {
			if (getReloadSucceeded()) {
				// After a retry, the task counts as started only if its status became 1.
				result = (task.getStatus() == 1);
			} else {
				showNetworkError(); // 显示网络错误信息
			}
			setActionFailed(false);
		}
		return (result);
	}

	/** 加速任务，如成功发送请求，则返回true */
	protected static boolean speedUpTask(PlayerTask task, 
			BuildingType building, int buildingId) {
		boolean result = false;
		if (TaskUpSpeedAction.doTaskUpSpeedAction(task, building, buildingId)) {
			result = true;
		} else if (getActionFailed()) {
			if (getReloadSucceeded()) {
				// A retried speed-up always reports false even when the retry succeeds, so the
				// caller does not treat it as done.
				result = false;
			} else {
				showNetworkError(); // 显示网络错误信息
			}
			setActionFailed(false);
		}
		return (result);
	}

	/** 请求购买物品，如成功发送请求，则返回true */
	protected static boolean buyItem(Item item, Shop shop) {
        if (item != null) {
            int gold = GameMain.getInstance().userProfile.getGold();
            // Integer division gives how many whole items the gold can buy; e.g. 250 gold at 100
            // each allows 2, so the dialog range is 1 to 2.
            int maxNumber = gold / item.getGold();
            if (maxNumber <= 0) {
                showMessage2("你的金钱不够购买此物品");
            } else {
                return (showBuyItemDialog(GameMain.getCanvas(), true, "", item, 1, maxNumber, shop.getId(), BuildingType.Gold));
            }
        }
        return false;
	}

	/** 刷新好友，如成功发送请求，则返回true */
	public static boolean refreshFriends(boolean usePlatform, int page) {
		boolean result = false;
		UserProfile pp = GameMain.getInstance().userProfile;
		ItemsCollection inputFriends = null;
		if (usePlatform) {
			inputFriends = pp.platformFriends;
		} else {
			inputFriends = pp.friends;
		}
		
		// With no friends at all, only page 0 reports success, which returns to the first page.
		if (inputFriends != null && inputFriends.size() > 0) {
			int refreshNum = GameConstants.PAGE_SIZE_GAME;
			if (usePlatform) {
				refreshNum = GameConstants.PAGE_SIZE_PLATFORM;
			}
			/* 这次请求的开始序号 */
			int start = page * refreshNum;
			// end is clamped to the collection size, so a last partial page sends fewer IDs; e.g.
			// page size 10, page 2, 25 friends gives start 20, end 25 and five IDs.
			int end = Math.min(refreshNum * (page + 1),inputFriends.size());
			// A page past the end gives start >= end, so no request is sent and false is returned.
			if (start < end) {
				/* 放入信息里面的好友ID数组 */
				String[] data = new String[end - start];
				for (int i = start; i < end; i++) {
					OwnedItem ownedFriend = (OwnedItem) inputFriends.getItemAt(i);
					// A null entry leaves its slot in the ID array null rather than shortening the
					// array.
					if (ownedFriend != null) {
						if (usePlatform) {
							data[i - start] = ((PlatformFriend) ownedFriend)
									.getUid();
						} else {
							data[i - start] = ((Friend) ownedFriend).getUid();
						}
					}
				}
				result = RefreshFriendAction.doRefreshFriendAction(data,
						usePlatform);
			}
		} else if (page == 0) {
			/* 回到第一页 */
			result = true;
		}
		return (result);
	}

	/** 更换装备，如成功发送请求，则返回true */
	protected static boolean equipItem(int[] itemToHero, int slot, PlayerHero hero, 
			int equipSlot) {
		ActionResultHandler data = GameMain.getInstance().islandData;
		boolean result = false;
		if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
			String message = "战斗状态不可更换装备";
			showMessage2(message);
		} else {
			// Slot numbers are offset by 7 before indexing itemToHero, so slot must be at least 7
			// and within 7 + itemToHero.length.
			int itemIndex = itemToHero[slot - 7];
			PlayerItem item = selectItem(GameMain.getCanvas(), itemIndex);
			if (item != null) {
				Equipment spec = (Equipment) data.getItemSpecOf(item);
				Hero unit = data.getHeroSpec(hero);
				// A career ID of 0 on the equipment means any career may wear it.
				if (spec.getCareerId() == unit.getCareerId() || spec.getCareerId() == 0) {
					/* 英雄没达到装备等级提示 */
					if (spec.getLevel() > hero.getLevel()) {
						showMessage2("应该到达" + spec.getLevel() + "级才可装备");
					} else {
						if (EquipItemAction.doEquipItemAction(
								item.getUid(), equipSlot, hero.getUid())) {
							result = true;
							String message = "装备成功";
							showMessage2(message);
						} else if (getActionFailed()) {
							if (getReloadSucceeded()) {
								result = true; // 重试成功
							} else {
								showNetworkError(); // 显示网络错误信息
							}
							setActionFailed(false);
						}
					}
				} else {
					String message = UnitText.jobName(spec.getCareerId())
							+ "专属装备，不可使用";
					showMessage2(message);
				}
			}
		}
		return result;
	}

	/** 如果input中每个元素都不小于limits中对应的元素，则返回true */
	protected static boolean allWithinLimits(int[] input, int[] limits) {
		boolean result = true;
		// Only the first limits.length entries are compared, so input must be at least as long as
		// limits; an empty limits array always gives true.
		for (int i = 0; i < limits.length; i += 1) {
			if (limits[i] > input[i]) {
				result = false;
				break;
			}
		}
		return (result);
	}

	/** 请求设置英雄防守，如成功发送请求，则返回true */
	protected static boolean setHeroDefence(String[] heroIds, boolean isAdd) {
		boolean result = false;
		if (HeroDefenceAction.doHeroDefenceAction(heroIds, isAdd)) {
			String message = "设置成功";
			showMessage2(message);
			result = true;
		} else if (getActionFailed()) {
			if (getReloadSucceeded()) {
				result = true; // 重试成功
			} else {
				showNetworkError(); // 显示网络错误信息
			}
			setActionFailed(false);
		}
		return (result);
	}
	
	/** 撤下英雄所带的士兵，处理成功返回true */
	protected static boolean withdrawSoldiers(PlayerHero[] includedHeroes, 
			int heroIndex, Integer[] armyQuantity) {
		boolean result = false;
		if (includedHeroes != null && heroIndex < includedHeroes.length 
				&& includedHeroes[heroIndex] != null && includedHeroes[heroIndex].getSoldierNum() > 0) {
			PlayerHero hero = includedHeroes[heroIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				/* 清空英雄带兵数 */
				int soldierCount = hero.getSoldierNum();
				hero.setSoldierNum(0);
				/* 部队内添加士兵 */
				Hero hSpec = (Hero) hero.getItemSpec();
				// Career IDs start at 1, so index careerId - 1 picks that career's pool; a null
				// pool drops the withdrawn soldiers while the hero is still cleared to zero and
				// true is returned.
				Integer soldiers = armyQuantity[hSpec.getCareerId() - 1];
				if (soldiers != null) {
					soldiers = soldiers + soldierCount;
					armyQuantity[hSpec.getCareerId() - 1] = new Integer(soldiers);
				}
				result = true;
			}
		}
		return (result);
	}
	
	/** 配兵，处理成功返回true */
	protected static boolean trainSoldiers(PlayerHero[] includedHeroes, int heroIndex,
			Integer[] armyQuantity, int[] limits) {
		boolean result = false;
		if (includedHeroes != null && heroIndex < includedHeroes.length 
				&& includedHeroes[heroIndex] != null) {
			PlayerHero hero = includedHeroes[heroIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				Hero hSpec = (Hero) hero.getItemSpec();
				Integer troops = armyQuantity[hSpec.getCareerId() - 1];
				// Training needs troops in the career's pool and a hero below its limit; otherwise
				// nothing changes and false is returned.
				if (troops != null && troops.intValue() > 0
						&& hero.getSoldierNum() < limits[heroIndex]) {
					int oldCount = hero.getSoldierNum();
					int newMax = oldCount + troops.intValue();
					int newCount = Math.min(limits[heroIndex], newMax);
					hero.setSoldierNum(newCount);
					// The barracks lose only what the hero actually gained; e.g. limit 50, hero
					// 30, barracks 40 gives newCount 50 and leaves 20 in the barracks.
					int newTroops = troops.intValue() - (newCount - oldCount);
					armyQuantity[hSpec.getCareerId() - 1] = new Integer(newTroops);
					result = true;
				}
			}
		}
		return (result);
	}

	/** 士兵数量输入框，处理成功返回true */
	public static boolean inputSoldierNumber(PlayerHero[] includedHero,
			int playerIndex, Integer[] tavern, int[] limit, GuidePage gp) {
		boolean result = false;
		if (includedHero != null && playerIndex < includedHero.length && includedHero[playerIndex] != null) {
			/* 获得管理器 */
			ActionResultHandler data = GameMain.getInstance().islandData;			
			PlayerHero hero = includedHero[playerIndex];
			Hero hSpec = (Hero) hero.getItemSpec();
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				/* 兵营中是否有可配置的兵 */
				Integer troops = tavern[hSpec.getCareerId() - 1];
				if (troops != null) {
					int oldCount = hero.getSoldierNum();
					int newMax = oldCount + troops.intValue();
					int newCount = Math.min(limit[playerIndex], newMax);				
					HotArea area = gp.activeHot;
					Bitmap image = BaseScreen.renderArea(area);
					if (image != null) {
						// The entered number starts at the current count and is capped at
						// newCount, which is the lesser of the hero limit and current count plus
						// barracks troops.
						int tmp = inputNumber(GameMain.getCanvas(), area, image, area.left, area.top, area.right, area.bottom, oldCount, newCount, 16, -13822455, true);
						// Only a changed value counts as success; the barracks pool moves by the
						// difference, so lowering the count returns soldiers to it.
						if (oldCount != tmp) {
							result = true;
							hero.setSoldierNum(tmp);
							int newTroops = troops.intValue() - (tmp - oldCount);
							tavern[hSpec.getCareerId() - 1] = new Integer(newTroops);
						}
					} else {
						String message = "输入键盘暂时不可用";
						showMessage2(message);
					}
				}
			}
		}
		return (result);
	}

	/** 返还士兵，处理成功返回true */
	protected static boolean returnSoldiers(PlayerHero[] includedHeroes, int heroIndex, PlayerSoldier[] armyQuantity) {
		boolean result = false;
		if (includedHeroes != null && heroIndex < includedHeroes.length && 
				includedHeroes[heroIndex] != null && includedHeroes[heroIndex].getSoldierNum() > 0) {
			PlayerHero hero = includedHeroes[heroIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				/* 清空英雄带兵数 */
				int soldierCount = hero.getSoldierNum();
				hero.setSoldierNum(0);
				/* 兵营中添加士兵 */
				Hero hSpec = data.getHeroSpec(hero);
				// A null soldier entry for the career means the hero is cleared to zero without
				// adding the count anywhere, and true is still returned.
				PlayerSoldier soldier = armyQuantity[hSpec.getCareerId() - 1];
				if (soldier != null) {
					soldier.setNumber(soldier.getNumber() + soldierCount);
				}
				result = true;
			}
		}
		return (result);
	}
	
	/** 分配士兵，处理成功返回true */
	protected static boolean assignSoldiers(PlayerHero[] includedHero, int playerIndex, 
			PlayerSoldier[] tavern, int[] limit) {
		boolean result = false;
		if (includedHero != null && playerIndex < includedHero.length && includedHero[playerIndex] != null) {
			PlayerHero hero = includedHero[playerIndex];
			ActionResultHandler data = GameMain.getInstance().islandData;
			/* 战斗中的英雄不可配兵 */
			if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
				String message = "处于战斗状态的英雄无法配兵";
				showMessage2(message);
			} else {
				Hero spec = data.getHeroSpec(includedHero[playerIndex]);
				PlayerSoldier soldier = tavern[spec.getCareerId() - 1];
				/* 兵营中是否有可配置的兵 */
				if (soldier != null && soldier.getNumber() > 0 && 
						includedHero[playerIndex].getSoldierNum() < limit[playerIndex]) {
					int oldCount = includedHero[playerIndex].getSoldierNum();
					int newMax = oldCount + soldier.getNumber();
					int newCount = Math.min(limit[playerIndex], newMax);
					includedHero[playerIndex].setSoldierNum(newCount);
					// Same transfer as trainSoldiers, applied directly to the PlayerSoldier entry
					// instead of an Integer slot.
					soldier.setNumber(soldier.getNumber() - (newCount - oldCount));
					result = true;
				}
			}
		}
		return (result);
	}


	protected static int currentState = 0;

	protected static boolean assignSoldierToHero(final PlayerHero[] hero, final int index,
			final PlayerSoldier[] soldier, final int[] soldierMax, final GuidePage page) {

		if (hero == null || index >= hero.length || hero[index] == null) {
			return true;
		}

		final ActionResultHandler pd = GameMain.getInstance().islandData;
		final PlayerHero h = hero[index];
		final Hero spec = pd.getHeroSpec(h);

		if (h.getStatus() == 3 || ActionResultHandler.isHeroBusy(h)) {
			showMessage2("处于战斗状态的英雄无法配兵");
			return true;
		}

		// Soldier arrays are indexed by careerId - 1, so careerId must be in 1..soldier.length.
		final PlayerSoldier ps = soldier[spec.getCareerId() - 1];
		if (ps != null) {
			final int old = h.getSoldierNum();
			// The input cannot exceed the hero's cap nor what this hero already holds plus the
			// free pool; with cap 500, 120 free and 300 held, the most is 420.
			final int max = Math.min(soldierMax[index], ps.getNumber() + old);

			final HotArea a = page.activeHot;
			final Bitmap input = BaseScreen.buildInputBitmap(a);
			if (input != null) {
				final int result = inputNumber(GameMain.getCanvas(), a, input, a.left, a.top, a.right, a.bottom,
						old, max, 16, -13822455, true);
				if (old != result) {
					h.setSoldierNum(result);
					// Moves the difference between hero and pool so the career total stays
					// unchanged; lowering the number returns soldiers to the pool.
					ps.setNumber(ps.getNumber() - (result - old));
				}
			} else {
				showMessage("输入键盘暂时不可用");
			}
		}

		return true;
	}

	protected static boolean portionSoldiersAndTrain(final PlayerHero[] heros, final Hero[] spec,
			final boolean[] selected, final int[] soldierMax, final int[] peopleNum, final Vector new_soldiers) {
		// Heroes are reordered and collected before the request is sent; the action sends the
		// selected heroes.
		refreshHeroOrder(heros, selected, soldierMax);
		collectAvailableHeroes(new_soldiers, heros, selected);
		if (PortionSoldierAction.doPortionSoldierAction(heros, selected)) {
			showMessage2("配兵成功");
			return true;
		} else {
			if (getActionFailed()) {
				final boolean result;
				// On retry the pending soldier list is cleared and false is returned so the caller
				// can try again; otherwise the error is shown and true ends the dialog.
				if (getReloadSucceeded()) {
					new_soldiers.clear();
					result = false;
				} else {
					result = true;
					showNetworkError();
				}
				// The failure flag is cleared on every blocked path, whether the retry is taken or
				// not.
				setActionFailed(false);
				return result;
			}
			return false;
		}
	}

	protected static boolean fillSoldiersFromCounts(final PlayerHero[] hero, final Hero[] spec,
			final boolean[] selected, final int[] soldierMax, final Integer[] alv) {
		boolean valid = false;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] && spec != null && i < spec.length && spec[i] != null) {
				final PlayerHero currentHero = hero[i];
				final Integer mount = alv[spec[i].getCareerId() - 1];
				if (mount != null && mount.intValue() > 0 && currentHero.getSoldierNum() < soldierMax[i]) {
					final int old = currentHero.getSoldierNum();
					// Same cap as manual assignment: the hero is filled as far as the cap and the
					// remaining count allow.
					final int max = Math.min(soldierMax[i], mount.intValue() + old);
					if (old < max) {
						currentHero.setSoldierNum(max);
						// The leftover count is written back so the next hero of the same career
						// draws from what remains.
						final int valid2 = mount.intValue() - (max - old);
						final Integer mount2 = new Integer(valid2);
						alv[spec[i].getCareerId() - 1] = mount2;
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	protected static boolean fillSoldiersFromStock(final PlayerHero[] hero, final Hero[] spec,
			final boolean[] selected, final int[] soldierMax, final PlayerSoldier[] soldier) {
		boolean valid = false;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] && spec != null && i < spec.length && spec[i] != null) {
				final PlayerHero currentHero = hero[i];
				final PlayerSoldier specSoldier = soldier[spec[i].getCareerId() - 1];
				if (specSoldier != null && specSoldier.getNumber() > 0
						&& currentHero.getSoldierNum() < soldierMax[i]) {
					final int old = currentHero.getSoldierNum();
					final int max = Math.min(soldierMax[i], specSoldier.getNumber() + old);
					if (old < max) {
						currentHero.setSoldierNum(max);
						// Deducted from the shared stock at once, so heroes earlier in the
						// selection order are filled first.
						specSoldier.setNumber(specSoldier.getNumber() - (max - old));
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	protected static boolean cancelHeroTraining(final PlayerHero[] heros, final boolean[] selected) {
		final Vector vect = new Vector();
		for (int i = 0; i < selected.length; i++) {
			if (heros[i].getStatus() == 5 && selected[i]) {
				vect.add(new Integer(i));
			}
		}
		if (vect.size() > 0) {
			final String[] uids = new String[vect.size()];
			for (int i = 0; i < vect.size(); i++) {
				uids[i] = heros[((Integer) vect.elementAt(i)).intValue()].getUid();
			}
			if (HeroTrainCancelAction.doHeroTrainCancelAction(uids)) {
				return true;
			} else {
				if (getActionFailed()) {
					final boolean result = getReloadSucceeded() ? true : false;
					if (!result) {
						showNetworkError();
					}
					setActionFailed(false);
					return result;
				}
			}
		}
		return false;
	}

	protected static boolean toggleHeroSelection(final PlayerHero[] hero, final boolean[] selected, final int index,
			final int[] soldierMax) {
		if (selected == null || index >= selected.length) {
			return true;
		}
		// At most four heroes may be selected; deselecting is always allowed.
		if (!selected[index] && countTrue(selected) >= 4) {
			showMessage2("最多只能选择4个英雄");
			return true;
		}
		final PlayerHero h = hero[index];
		final ActionResultHandler pd = GameMain.getInstance().islandData;
		// Heroes in training (status 5) or in battle (status 3, or busy) are forced unselected.
		if (h.getStatus() == 5) {
			showMessage2("无法选择处于修炼状态的英雄");
			selected[index] = false;
			return true;
		}
		if (h.getStatus() == 3 || ActionResultHandler.isHeroBusy(h)) {
			showMessage2("无法选择处于战斗状态的英雄");
			selected[index] = false;
			return true;
		}
		selected[index] = !selected[index];
		if (selected[index]) {
			// Selecting and deselecting keep the soldierMax slot order in step with the selection.
			setNextIndex(soldierMax, index);
		} else {
			removeSlot(soldierMax, index);
		}
		return true;
	}

	protected static boolean beginHeroTraining(final PlayerHero[] heros, final boolean[] selected,
			final int[] soldierMax) {
		final Vector vect = new Vector();
		boolean has_training = false;
		final ActionResultHandler pd = GameMain.getInstance().islandData;
		for (int i = 0; i < selected.length; i++) {
			final int staus = heros[i].getStatus();
			// Only idle heroes (status 2) that are selected start training; any busy hero only
			// triggers the warning.
			if (staus == 2 && selected[i]) {
				vect.add(new Integer(i));
			} else if (staus == 3 || ActionResultHandler.isHeroBusy(heros[i])) {
				has_training = true;
			}
		}

		if (has_training) {
			showMessage2("战斗中的英雄不可修炼");
		}

		if (vect.size() > 0) {
			final UserProfile user = GameMain.getInstance().userProfile;
			final PlayerHero[] heroes = new PlayerHero[vect.size()];
			final String[] ids = new String[vect.size()];
			final int[] soldier = new int[ids.length];
			for (int i = 0; i < vect.size(); i++) {
				final int index = ((Integer) vect.elementAt(i)).intValue();
				ids[i] = heros[index].getUid();
				soldier[i] = soldierMax[index];
				heroes[i] = heros[index];
			}

			// Training is refused as a whole if any chosen hero still needs to advance.
			if (!noHeroCanUpgrade(heroes)) {
				showMessage2("请去除需要进阶的英雄");
				return false;
			}

			final int cost = sumHeroCost(heroes, 1);
			// Hours the gold can pay for at the per-hour cost of all chosen heroes, capped at 8; a
			// cost of zero would divide by zero.
			final int canSelectHours = user.getGold() / cost;
			final int maxHours = Math.min(canSelectHours, 8);

			final int hour = selectTrainingTime(GameMain.getCanvas(), pd, 0, maxHours, heroes);
			// Zero hours means the picker was cancelled or nothing is affordable, and no request
			// is sent.
			if (hour > 0) {
				final String[] uids = new String[heroes.length];
				for (int i = 0; i < uids.length; i++) {
					uids[i] = heroes[i].getUid();
				}
				if (!HeroTrainBeginAction.doHeroTrainBeginAction(uids, hour)) {
					if (getActionFailed()) {
						final boolean result = getReloadSucceeded() ? true : false;
						if (!result) {
							showNetworkError();
						}
						setActionFailed(false);
					}
				}
				// True is returned once hours were chosen, even if the request failed.
				return true;
			}
		}
		return false;
	}

	protected static boolean unInlayItemFromHero(final PlayerItem[] e, final int location, final Item[] items,
			final int gemSlot, final PlayerHero hero) {
		final boolean valid = e != null && location >= 0 && location < e.length && e[location] != null && items != null
				&& gemSlot >= 0 && gemSlot < items.length && items[gemSlot] != null;
		if (!valid) {
			return false;
		}

		// Removal is refused when the bag check for the freed gem says so, before any request goes
		// out.
		if (ActionResultHandler.bagFullFor(items[gemSlot].getId(), 1)) {
			showMessage2("背包已满，无法存储更多物品，请先清理背包");
			return false;
		}

		if (UnInlayItemAction.doUnInlayItemAction(e[location].getUid(), gemSlot, hero.getUid())) {
			showMessage2("摘除成功");
			return true;
		}
		if (getActionFailed()) {
			final boolean result = getReloadSucceeded() ? true : false;
			if (!result) {
				showNetworkError();
			}
			setActionFailed(false);
			return result;
		}
		return false;
	}

	protected static int[] countSoldiersByCareer(final int[] careers) {
		final ActionResultHandler pd = GameMain.getInstance().islandData;
		final int[] counts = new int[careers.length];
		for (int i = 0; i < careers.length; i++) {
			final PlayerSoldier ps = pd.findSoldierByCareer(careers[i]);
			if (ps != null) {
				counts[i] = ps.getNumber();
			}
		}

		final PlayerHero[] heroes = pd.getHeroesSortedByLevel();
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++) {
				if (heroes[i] == null) {
					continue;
				}
				final Hero hSpec = pd.getHeroSpec(heroes[i]);
				final int index = MathUtil.indexOf(careers, hSpec.getCareerId());
				// MathUtil.indexOf returns the index of a hero's career in careers; each hero's
				// career must appear there, or the index is out of range.
				counts[index] += heroes[i].getSoldierNum();
			}
		}

		return counts;
	}

	// Soldiers per career: free counts plus the soldiers already assigned to heroes.
	public static int[] totalSoldiersFromCounts(final Integer[] counts, final PlayerHero[] heros) {
		// Sized for exactly three careers; careerId 1..3 maps to index 0..2, and counts longer
		// than three would overflow.
		final int[] totals = new int[3];
		for (int i = 0; i < counts.length; i++) {
			final Integer count = counts[i];
			if (count != null) {
				totals[i] = count;
			}
		}
		for (int i = 0; i < heros.length; i++) {
			final PlayerHero hero = heros[i];
			if (hero != null) {
				// Hero soldiers are added on top of the free count, so the total is everything
				// owned per career.
				final int career = ((Hero) hero.getItemSpec()).getCareerId() - 1;
				final int current = totals[career];
				totals[career] = hero.getSoldierNum() + current;
			}
		}
		return totals;
	}

	// How many soldiers of each kind the player can still recruit with the current gold, crop and capacity.
	protected static int[] computeRecruitLimits(final String[] soldierIds, final int used) {
		final UserProfile user = GameMain.getInstance().userProfile;
		final int[] limits = new int[soldierIds.length];
		// Capacity never goes below zero even if more soldiers are in use than the maximum.
		final int max = Math.max(0, user.getSoldierMax() - used);
		for (int i = 0; i < limits.length; i++) {
			final Soldier spec = (Soldier) ActionResultHandler.getItemSpec2(soldierIds[i]);
			// Each limit is the smallest of free capacity, gold / unit gold and crop / unit crop;
			// a spec with zero gold or crop cost would divide by zero.
			limits[i] = Math.min(max,
					Math.min(Math.min(user.getGold() / spec.getGold(), user.getCrop() / spec.getCrop()), max));
		}
		return limits;
	}

	protected static int[] getTrainHours(final PlayerHero[] heros) {
		final int[] hours = new int[heros.length];
		for (int i = 0; i < heros.length; i++) {
			if (heros[i].getStatus() == 5) {
				hours[i] = (int) heros[i].getTrainHour();
			}
		}
		return hours;
	}

	// Experience gained so far from the elapsed training time (ms); -1 for heroes not in training.
	protected static int[] computeTrainExp(final PlayerHero[] heros, final long[] elapsed) {
		final int[] exp = new int[heros.length];
		for (int i = 0; i < heros.length; i++) {
			if (heros[i].getStatus() == 5 && elapsed[i] >= 0L) {
				// Elapsed milliseconds are floored to whole hours; 5,399,999 ms counts as 1 hour.
				final int hours = (int) (elapsed[i] / 3600000L);
				if (hours > heros[i].getTrainHour()) {
					exp[i] = heros[i].getTrainExp();
				} else {
					// Integer division happens first: with trainExp 100 over 3 hours the rate is
					// 33, so 2 hours give 66, not 66.67; once hours exceed trainHour the full
					// trainExp is granted.
					exp[i] = (int) (hours * (heros[i].getTrainExp() / heros[i].getTrainHour()));
				}
				exp[i] = MathUtil.clamp(exp[i], 0, heros[i].getTrainExp());
			} else {
				exp[i] = -1;
			}
		}
		return exp;
	}

	public static int[] totalSoldiersFromStock(final PlayerSoldier[] soldiers, final PlayerHero[] heros) {
		final int[] totals = new int[3];
		for (int i = 0; i < soldiers.length; i++) {
			final PlayerSoldier soldier = soldiers[i];
			if (soldier != null) {
				totals[i] = soldier.getNumber();
			}
		}
		for (int i = 0; i < heros.length; i++) {
			final PlayerHero hero = heros[i];
			if (hero != null) {
				// Same career mapping as totalSoldiersFromCounts: careerId 1..3 to index 0..2.
				final int career = ((Hero) hero.getItemSpec()).getCareerId() - 1;
				final int current = totals[career];
				totals[career] = hero.getSoldierNum() + current;
			}
		}
		return totals;
	}

	public static Integer[] toSoldierCounts(final PlayerSoldier[] soldiers) {
		final Integer[] counts = new Integer[soldiers.length];
		for (int i = 0; i < soldiers.length; i++) {
			final PlayerSoldier soldier = soldiers[i];
			if (soldier != null) {
				counts[i] = new Integer(soldier.getNumber());
			}
		}
		return counts;
	}

	// Index 0 holds every bag item of the listed types, index i + 1 the items of types[i].
	protected static Vector[] groupBagItems(final int[][] types) {
		final ActionResultHandler pd = GameMain.getInstance().islandData;
		final Vector[] groups = new Vector[types.length + 1];
		groups[0] = new Vector();
		for (int i = 0; i < types.length; i++) {
			groups[i + 1] = pd.getPlayerItemsOfTypes(types[i], false);
			groups[0].addAll(groups[i + 1]);
		}
		return groups;
	}

	// The player's heroes, highest level first, whose career is one of careers.
	protected static Vector collectHeroes(final ActionResultHandler pd, final int[] careers) {
		final Vector heroes = new Vector();
		final PlayerHero[] all = pd.getHeroesSortedByLevel();
		for (int i = 0; i < all.length; i++) {
			if (MathUtil.indexOf(careers, pd.getHeroSpec(all[i]).getCareerId()) >= 0) {
				heroes.add(all[i]);
			}
		}
		return heroes;
	}

	// Index 0 holds all heroes, index i + 1 the heroes matching careers[i].
	protected static Vector[] groupHeroesByCareers(final int[][] careers) {
		final ActionResultHandler pd = GameMain.getInstance().islandData;
		final Vector[] groups = new Vector[careers.length + 1];
		for (int i = 0; i < careers.length; i++) {
			groups[i + 1] = collectHeroes(pd, careers[i]);
		}
		groups[0] = new Vector();
		for (int i = 1; i < groups.length; i++) {
			groups[0].addAll(groups[i]);
		}
		return groups;
	}

	protected static Equipment[] toEquipmentSpecs(final PlayerItem[] items) {
		int i = 0;
		final Equipment[] equipments;
		if (items == null) {
			equipments = new Equipment[0];
		} else {
			final ActionResultHandler pd = GameMain.getInstance().islandData;
			equipments = new Equipment[items.length];
			for (; i < equipments.length; i++) {
				equipments[i] = (Equipment) pd.getItemSpecOf(items[i]);
			}
		}
		return equipments;
	}

	// Each entry is {item id, expiry time}; only items that have not expired yet are kept.
	protected static Item[] parseTimedItems(final String[][] entries) {
		int i = 0;
		// Always three slots, indexed like entries, so more than three entries would overflow; an
		// expired, unparsable or unknown entry leaves its slot null.
		final Item[] items = new Item[3];
		if (entries != null) {
			for (; i < entries.length; i++) {
				if (entries[i] != null) {
					try {
						// Both the parse and the spec lookup sit inside the try, so a bad
						// timestamp or a short row only skips that entry.
						if (Long.parseLong(entries[i][1]) > GameMain.currentServerTime()) {
							items[i] = (Item) ActionResultHandler.getItemSpec2(entries[i][0]);
						}
					} catch (Exception ex) {
						System.out.println("类型转换错误");
					}
				}
			}
		}
		return items;
	}

	protected static Soldier[] toSoldierSpecs(final String[] ids) {
		final Soldier[] soldiers = new Soldier[ids.length];
		for (int i = 0; i < soldiers.length; i++) {
			soldiers[i] = (Soldier) ActionResultHandler.getItemSpec2(ids[i]);
		}
		return soldiers;
	}

	protected static Task[] toTaskSpecs(final PlayerTask[] tasks) {
		final Task[] specs;
		if (tasks == null) {
			// When tasks is null the result is null, not an empty array; callers must check before
			// indexing.
			specs = null;
		} else {
			specs = new Task[tasks.length];
			for (int i = 0; i < tasks.length; i++) {
				specs[i] = (Task) tasks[i].getItemSpec();
			}
		}
		return specs;
	}

	protected static String[][] buildRankingRows(final Ranking[] rankings, final String type, final int page,
			final int pageSize, final int selected) {
		// Columns are: selection marker, rank, name, value, extra, user uid.
		final int[] dims = {rankings.length, 6};
		final String[][] rows = (String[][]) Array.newInstance(String.class, dims);
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (int i = 0; i < rankings.length; i++) {
			final Ranking ranking = rankings[i];
			rows[i][0] = selected == i ? "" : null;
			// Rank is global across pages: page 2 with page size 10 starts at 21.
			rows[i][1] = "" + (page * pageSize + i + 1);
			rows[i][2] = StringUtil.isBlank(ranking.getName()) ? "--" : ranking.getName();
			if (!type.equals(GameConfig.rankKeyTwo)) {
				rows[i][3] = "" + ranking.getVal();
				rows[i][4] = "" + ranking.getOther();
			} else {
				rows[i][3] = "幽灵船" + ranking.getVal() + "层";
				// For the ghost ship ranking the extra value is a time in milliseconds, shown as
				// date and time.
				final Date date = new Date(ranking.getOther());
				rows[i][4] = format.format(date);
			}
			rows[i][5] = ranking.getUserUid();
		}
		return rows;
	}

	// Returns the chosen option (0..3), or -1 when the menu is closed.
	public static int showBuildingMenu(final Canvas canvas, final PlayerBuilding building, final int x, final int y) {
		final GuidePage page = new GuidePage(1004, "UI_建筑选择");
		int choice;
		while (true) {
			if (0 != 0) {
				choice = -1;
				break;
			}
			page.handleTouch(false);
			// Selections 2..5 map to menu options 0..3; selections 0 and 1 and a tap outside the
			// menu close it.
			if (page.hasActiveArea() && page.getActiveId() >= 2 && page.getActiveId() < 6) {
				choice = page.getActiveId() - 2;
				break;
			}
			if (page.hasActiveArea() && page.getActiveId() == 1) {
				choice = -1;
				break;
			}
			if (page.hasActiveArea() && page.getActiveId() == 0) {
				choice = -1;
				break;
			}
			if (page.hasNoTarget()) {
				choice = -1;
				break;
			}
			which(canvas, 1);
			if (!GameConstants2.IS_NARROW_SCREEN) {
				BaseScreen.drawBuildingMenu(canvas, page, building, x, y);
			} else {
				DialogPainter.drawBuildingMenu(canvas, page, building, x, y);
			}
			showPanel(page);
		}
		// Input is cleared after leaving so the closing tap does not reach the screen below.
		InputState.clear();
		return choice;
	}

	protected static int getNextShipLevel(final FightPVE pve) {
		final int shipLevel = pve.getShipLevel();
		// After 60 s from the fight's start the next level is offered; the result stays within
		// 1..100.
		return MathUtil.clamp(GameMain.currentServerTime() > pve.getBegin() + 60000L ? shipLevel + 1 : shipLevel, 1,
				100);
	}

	protected static int sum(final int[] values) {
		int total = 0;
		for (final int value : values) {
			total += value;
		}
		return total;
	}

	public static long getFightBegin(final OwnedItem item) {
		// Any item that is not a FightPVE is treated as FightPVP.
		return item instanceof FightPVE ? ((FightPVE) item).getBegin() : ((FightPVP) item).getBegin();
	}

	public static UnitType getUnitTypeByCode(final int type) {
		// Unknown types fall back to archer, the same as type 2.
		UnitType soldierType = UnitType.TYPE_ARCHER;
		switch (type) {
			case 1:
				soldierType = UnitType.TYPE_RIDER;
				break;
			case 2:
				soldierType = UnitType.TYPE_ARCHER;
				break;
			case 3:
				soldierType = UnitType.TYPE_MUSKETEER;
				break;
			default:
				break;
		}
		return soldierType;
	}

	public static String describePlotState(final ResourcePlot plot) {
		String text;
		switch (getPlayerStatusCode(plot)) {
			case 0:
				text = "可占领";
				break;
			case 1:
			case 5:
				text = "战斗倒计时:" + MathUtil.formatTime(plot.startTime - GameMain.currentServerTime());
				break;
			case 2:
				text = "未被占领 超出距离";
				break;
			case 3:
				text = "可采集(消耗50点行动力)";
				// Exactly 50 action points is already reported as too few.
				if (GameMain.getInstance().userProfile.getActionPower() <= 50) {
					text = "可采集(行动力不足)";
				}
				break;
			case 4:
				text = "可攻打";
				break;
			case 6:
				text = "免战倒计时:" + MathUtil.formatTime(plot.endTime - GameMain.currentServerTime());
				break;
			case 7:
				text = "已被占领 超出距离";
				break;
			default:
				text = "未知";
				break;
		}
		return text;
	}

	// Owner and output of a resource plot, shown under its state in the plot dialog.
	protected static String getPlotInfoText(final ResourcePlot plot) {
		final Resource resource = (Resource) ActionResultHandler.getItemSpec2(plot.resourceKey);
		return "占领者:" + (StringUtil.isBlank(plot.ownerName) ? "无" : plot.ownerName) + " 产量:"
				+ resource.getOutputValue() + "/" + DateUtil.formatDuration(resource.getInterval() * 1000L);
	}

	protected static int getTaskOrder(final Task task) {
		return task.getShowOrder();
	}

	protected static String describeTaskPrize(final Task task) {
		String text = "";
		final String[][] prize = task.getPrize();
		if (prize != null && prize.length > 0) {
			text = "";
			for (int i = 0; i < prize.length; i++) {
				String line = text + ((Item) ActionResultHandler.getItemSpec2(prize[i][0])).getName();
				// Each prize row is {item id, amount}; a non-numeric amount throws.
				final int amount = Integer.parseInt(prize[i][1]);
				if (amount > 1) {
					line = line + " * " + amount;
				}
				text = line + " ";
			}
		}
		if (task.getTaskExp() > 0) {
			text = text + "岛主经验+" + task.getTaskExp() + " ";
		}
		if (task.getTaskGold() > 0) {
			text = text + "金钱+" + task.getTaskGold() + " ";
		}
		return task.getTaskCoupon() > 0 ? text + "点券+" + task.getTaskCoupon() : text;
	}

	private static List filterShopItems(final byte type) {
		final List list = new ArrayList();
		for (int i = 0; i < ActionResultHandler.shopItems.size(); i++) {
			final ShopItem item = (ShopItem) ActionResultHandler.shopItems.get(i);
			if (isShopItemTagged(item, type)) {
				list.add(item);
			}
		}
		return list;
	}

	// Returns the item if it may be mailed, otherwise shows the reason and returns null.
	protected static PlayerItem checkMailable(final PlayerItem item) {
		final PlayerItem result;
		if (item == null) {
			result = null;
		} else if (!GameMain.getInstance().islandData.getItemSpecOf(item).getGiveable()) {
			showMessage2("绑定的物品的不可邮寄");
			result = null;
		} else if (hasInlaidGems(item)) {
			showMessage2("镶嵌有宝石的装备不可邮寄");
			result = null;
		} else {
			result = item;
		}
		return result;
	}


	public static void runWashDialog(Canvas canvas) {
		// Touch area ids on the wash page: 0 closes, 1 commits, 2..5 move points, 6..8 pick the
		// three hole slots.
		final int CMD_IN = 0x01;
		final int CMD_POWER_DOWN = 0x02;
		final int CMD_POWER_UP = 0x03;
		final int CMD_POLITY_DOWN = 0x04;
		final int CMD_POLITY_UP = 0x05;

		GuidePage page = new GuidePage(100, "UI_岛主");
		ActionResultHandler islandData = GameMain.getInstance().islandData;
		UserProfile w = GameMain.getInstance().userProfile;
		int power = w.getPower();
		// Runtime bonus on top of the base stat, shown beside it; recomputed after every commit.
		int _power = w.getRuntimePower() - w.getPower();

		int polity = w.getPolity();
		int _polity = w.getRuntimePolity() - w.getPolity();

		int attrPoint = w.getAttrPoint();

		String[][] data = w.getHole();
		Item[] stone = parseTimedItems(data);
		PlayerItem[] pi = new PlayerItem[3];
		Vector[] islandVec = getTypeLists();

		int glhCount = islandData.getItemCount("ExpendItem-2");
		int tjhCount = islandData.getItemCount("ExpendItem-3");

		// Base values at open; points above them are free to take back, points below them cost a
		// wash card each.
		int o_polity = polity;
		int o_power = power;
		int judge = 1;
		Item stoneCur = null;
		// show the description of the selected stone
		boolean togView = false;
		// the selected stone is the one already set in the hole
		boolean fromHole = false;
		int stoneId = -1;
		long frame = 0;
		while (judge != 0) {

			page.handleTouch(false);
			if (page.hasPressedArea()) {
			}
			if (page.hasActiveArea()) {
				int preId = page.getActiveId();
				if (preId == 0) {

					// Closing without commit returns the item reserved for each slot, since
					// choosing one decremented its count.
					for (int k = 0; k < pi.length; k++) {
						if (pi[k] != null)
							pi[k].setNumber(pi[k].getNumber() + 1);
					}

					judge = 0;
				} else if (preId == CMD_POWER_DOWN) {
					// Taking back a point added in this session is free and does not touch the
					// card count.
					if (power > o_power) {
						attrPoint++;
						power--;
					} else if (power <= 0) {
						showMessage2("没有点可洗");
					} else if (glhCount <= 0) {
						showMessage2("没有武力洗点卡");
					} else {
						// Points that can be washed at once are capped by both the stat and the
						// cards held, e.g. power 7 with 3 cards allows at most 3.
						int cur = Math.min(power, glhCount);
						byte typ = 0;
						int r = selectCount(canvas, typ, cur, glhCount);

						attrPoint += r;
						power -= r;
						glhCount -= r;
					}
				} else if (preId == CMD_POWER_UP) {
					// Raising back toward the base undoes a paid wash, so one card is refunded and
					// one free point spent.
					if (power < o_power) {
						power++;
						glhCount++;
						showMessage2("将消耗" + (o_power - power) + "个武力洗点卡");
						attrPoint--;
					} else if (attrPoint > 0) {
						attrPoint--;
						power++;
					} else {
						showMessage2("没有可用的点数");
					}
				} else if (preId == CMD_POLITY_DOWN) {
					if (polity > o_polity) {
						polity--;
						attrPoint++;
					} else if (polity <= 0) {
						showMessage2("没有点可洗");
					} else if (tjhCount <= 0) {
						showMessage2("没有政治洗点卡");
					} else {
						int cur = Math.min(polity, tjhCount);
						int r = selectCount(canvas, (byte) 1, cur, tjhCount);

						polity -= r;
						tjhCount -= r;
						attrPoint += r;
					}
				} else if (preId == CMD_POLITY_UP) {
					if (polity < o_polity) {
						polity++;
						// Unlike the power branch, this message is drawn on the canvas, and the
						// card refund comes after it.
						showMessage(canvas, "将消耗" + (o_polity - polity) + "个政治洗点卡");
						tjhCount++;
						attrPoint--;
					} else if (attrPoint > 0) {
						polity++;
						attrPoint--;
					} else {
						showMessage2("没有可用的点数");
					}
				} else if (preId >= 6 && preId < 6 + 3) {

					// Slot index 0..2; slot 0 takes a skill gem, the others a lord treasure.
					int pp = preId - 6;

					// A newly chosen item in pi wins over the stone already set in the hole when
					// both exist.
					if (pi != null && (pp >= 0) && (pp < pi.length) && pi[pp] != null) {
						stoneCur = (Item) islandData.getSpecOf((OwnedItem) pi[pp]);
						fromHole = false;
					} else if (stone != null && (pp >= 0) && (pp < stone.length) && stone[pp] != null) {

						stoneCur = stone[pp];
						fromHole = true;
					} else {
						stoneCur = null;
						fromHole = false;
					}

					// A second tap on the same slot, or a tap on an empty slot, opens the picker;
					// a first tap on a filled slot only shows its description.
					if (stoneId == pp || stoneCur == null) {

						String sName = pp == 0 ? "技能宝石" : "君主宝物";
						PlayerItem substitute = selectTreasure(canvas, islandVec[pp], sName);

						if (substitute != null) {

							if (pi[pp] == null) {
								// Choosing the item already in the hole changes nothing and
								// reserves nothing.
								if (stone[pp] == null || !substitute.getItemId().equals(stone[pp].getId())) {

									pi[pp] = substitute;

									substitute.setNumber(substitute.getNumber() - 1);

									islandVec = getTypeLists();

									// Resetting pp clears the selection so the next tap on this
									// slot shows the description again.
									pp = -1;
								}
							} else {
								if (!substitute.getItemId().equals(pi[pp].getItemId())) {

									// Swapping a reserved item returns the old one to stock before
									// reserving the new one.
									pi[pp].setNumber(pi[pp].getNumber() + 1);

									pi[pp] = null;

									if (stone[pp] == null || !substitute.getItemId().equals(stone[pp].getId())) {

										pi[pp] = substitute;

										substitute.setNumber(substitute.getNumber() - 1);
									}

									islandVec = getTypeLists();

									pp = -1;
								}
							}
						}
						togView = false;
					} else {
						togView = true;
					}

					stoneId = pp;
				} else if (preId == CMD_IN) {

					// Signed deltas against the base; negative means washed points, positive means
					// assigned points.
					int diffP = power - o_power;
					int diffS = polity - o_polity;

					ArrayList sids = new ArrayList();
					boolean flag = false;
					for (int o = 0; o < pi.length; o++) {
						// Only slots whose chosen item differs from the hole's current stone are
						// sent, as "uid@slot".
						boolean j = ((pi[o] != null)
								&& ((stone[o] == null) || (!pi[o].getItemId().equals(stone[o].getId())))) ? true : false;
						if (j) {
							sids.add(pi[o].getUid() + "@" + o);

							// Replacing an existing stone destroys it, so that case needs the
							// confirmation below.
							if (stone != null && (o < stone.length) && stone[o] != null) {
								flag = true;
							}
						}

					}

					// With nothing changed the dialog just closes.
					if (diffP == 0 && diffS == 0 && sids.size() <= 0) {
						showMessage2("没有发生变化");
						judge = 0;
					} else {

						boolean result = true;

						if (flag && sids.size() > 0) {
							result = showTextDialog(canvas, "镶嵌后，旧的宝石将被摧毁，是否镶嵌？", "确定", "取消", 2,
									false);
						}

						if (!result) {

							// A declined inlay returns every reserved item and leaves the loop
							// without resetting the dialog state.
							for (int k = 0; k < pi.length; k++) {
								if (pi[k] != null)
									pi[k].setNumber(pi[k].getNumber() + 1);
							}
							break;
						}

						boolean flg_suc1 = AssignPointAndInlayAction.doAssignPointAndInlayAction(diffP, diffS,
								sids);
						if (flg_suc1) {

							// After a successful commit every local copy is reloaded from the
							// profile, so base values and card counts match the server.
							GameMain.currentScene.scheduleHole();

							o_power = w.getPower();
							_power = w.getRuntimePower() - w.getPower();

							o_polity = w.getPolity();
							_polity = w.getRuntimePolity() - w.getPolity();

							attrPoint = w.getAttrPoint();

							data = w.getHole();
							stone = parseTimedItems(data);
							pi = new PlayerItem[3];
							islandVec = getTypeLists();

							glhCount = islandData.getItemCount("ExpendItem-2");
							tjhCount = islandData.getItemCount("ExpendItem-3");
							stoneId = -1;
							power = o_power;
							polity = o_polity;
							showMessage2("操作成功");
							judge = 0;
						} else {
							// On failure the attributes are fetched again until they load or the
							// player goes back to the cover; the page stays open either way.
							boolean llx1 = true;
							while (llx1) {
								boolean flg_suc_1 = RequestAttributeAction.doRequestAttributeAction();
								if (flg_suc_1) {

									Item[] stone_2 = parseTimedItems(w.getHole());

									// give back the items that did not make it into a hole
									for (int j = 0; j < pi.length; j++) {
										// Reserved items that did not end up in their hole after
										// the reload are returned to stock.
										boolean diff = (pi[j] != null)
												&& ((stone_2 == null || j > stone_2.length - 1) || (stone_2[j] == null)
														|| (!pi[j].getItemId().equals(stone_2[j].getId())))
																? true
																: false;

										if (diff) {
											pi[j].setNumber(pi[j].getNumber() + 1);
										}

									}

									GameMain.currentScene.scheduleHole();

									o_power = w.getPower();
									_power = w.getRuntimePower() - w.getPower();

									o_polity = w.getPolity();
									_polity = w.getRuntimePolity() - w.getPolity();

									attrPoint = w.getAttrPoint();

									data = w.getHole();
									stone = parseTimedItems(data);
									pi = new PlayerItem[3];
									islandVec = getTypeLists();

									glhCount = islandData.getItemCount("ExpendItem-2");
									tjhCount = islandData.getItemCount("ExpendItem-3");
									power = o_power;
									polity = o_polity;
									stoneId = -1;
									llx1 = false;
									continue;
								} else {
									boolean choose = showConfirm(canvas, "数据加载失败，继续加载还是返回封面？", "继续", "封面",
											2);
									if (!choose) {
										llx1 = false;
										backToCover();
									}
								}
							}
						}
					}
				}
				page.releaseActive();
			}

			// Narrow screens use a separate layout painter with the same arguments.
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawIslandStatus(canvas, page, w, islandData, power, _power, polity, _polity, attrPoint,
						stone, pi, stoneId, frame);
			} else {
				BaseScreen.drawIslandStatus(canvas, page, w, islandData, power, _power, polity, _polity, attrPoint,
						stone, pi, stoneId, frame);
			}

			page.drawGuide(canvas);
			if (togView && stoneCur != null) {
				String ts;
				if (fromHole) {
					String stoneStr = "";
					// The hole entry holds the stone's end time in index 1; any bad or missing
					// value leaves the time text empty.
					if (data != null && stoneId >= 0) {
						try {
							if (stoneId < data.length && data[stoneId] != null && data[stoneId].length >= 2
									&& data[stoneId][1] != null) {
								long leftTime = Long.parseLong(data[stoneId][1]) - GameMain.currentServerTime();
								stoneStr = DateUtil.formatDuration(leftTime);
							}
						} catch (Exception eEx) {
						}
					}
					ts = stoneCur.getName() + "(" + stoneStr + "):" + stoneCur.getDescription();
				} else {
					ts = stoneCur.getName() + ":" + stoneCur.getDescription();
				}
				setMessage(ts, -1);
			}
			showPanel(page);

			// An external viewState of 0 ends every dialog loop, for example after a return to the
			// cover.
			judge = GameMain.getInstance().viewState == 0 ? 0 : judge;
			frame++;

		}
		GameView.resetInputFlags();
	}

	/**
	 * Draws the layer under a dialog: 1 the active scene, 2 background plus the open dialog, 100
	 * black; 0, 3 and other values draw nothing.
	 */
	protected static void which(Canvas canvas, int panel) {
		if (panel != 0) {
			if (panel == 1) {
				GameMain.activeScene.renderFrame();
			} else if (panel == 2) {
				drawBackground(); // the frame on screen is the background
				drawBackground(canvas);
				if (GameView.activeDialog != null) {
					GameView.activeDialog.drawGuide(canvas);
				}
			} else if (panel != 3 && panel == 100) {
				canvas.drawColor(Color.BLACK);
			}
		}
	}

	public static void runDigDialog(Canvas canvas, BuildingSprite ui) {
		PlayerBuilding top = ui.building;
		GuidePage page = new GuidePage(37, "伐木场UI");
		int idx = -1;
		ActionResultHandler map = GameMain.getInstance().islandData;
		UserProfile w = GameMain.getInstance().userProfile;
		// Daily digging limit for this sawmill level.
		int T_MAX = map.getSawmillOutput(top.getLevel());
		String[] fullName = getWrappedName(page.pageId);
		int[][] tast = map.getResourceBuildingCounts();
		int judge = 1;
		while (judge != 0) {
			page.handleTouch(false);
			if (page.hasPressedArea()) {
			}
			if (page.hasActiveArea()) {
				int preId = page.getActiveId();
				if (preId == 0) {
					judge = 0;
				} else if (preId >= 3 && preId < 6) {
					idx = preId - 3;
				} else if (preId == 6) {
					if (idx < 0) {
						showMessage2("请选择箱子");
					} else if (top.getFindTimes() >= T_MAX) {
						showMessage2("今日挖宝次数已达上限，请明日再挖");
					} else {
						long fnow = GameMain.currentServerTime();
						// Seconds since the last dig; digs less than 3 s apart are refused.
						int ftime = (int) ((fnow - top.getLastGetTime()) / 1000);
						if (ActionResultHandler.isInventoryFull()) {
							showMessage2("背包已满，无法存储更多物品，请先清理背包");
						} else if (ftime < 3) {
							showMessage2("请稍候在挖，两次挖宝时间间隔不可小于" + 3 + "秒");
						} else {
							boolean result = BuildingOutputAction.harvest(top, ui, false);
							if (!result) {
								// A failed dig while requests are blocked asks to retry with fresh
								// building data or to go to the cover; the failure flag is cleared in
								// every failure case.
								if (getActionFailed()) {
									if (getReloadSucceeded()) {

										top = ui.building;
									} else {
										backToCover();
									}
								}
								setActionFailed(false);

							}
						}
					}
				}

				page.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawMiningPanel(canvas, page, idx, w, T_MAX, fullName, tast, top);
			} else {
				BaseScreen.drawMiningPanel(canvas, page, idx, w, T_MAX, fullName, tast, top);
			}
			showPanel(page);
			long ytime = GameMain.currentServerTime();
			// a new day resets the digging count
			if (DateUtil.dayDiff(ytime, top.getLastGetTime()) >= 1) {
				top.setFindTimes(0);
			}
			judge = GameMain.getInstance().viewState == 0 ? 0 : judge;

		}
		GameView.resetInputFlags();
	}

	public static void handleMenuAction(Canvas canvas, GuidePage panel, int action) {
		switch (action) {
		// Cases 10..13 draw one frame with rendering skipped and reset the view before switching
		// screens: 10 bag, 11 task list, 12 mall, 13 enhance.
		case 10: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			selectItem(canvas, false);
			break;
		}
		case 11: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			showTaskPanel(canvas);
			break;
		}
		case 12: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			drawShopScreen(GameMain.getCanvas());
			break;
		}
		case 13: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			drawInlayPanel(canvas);
			break;
		}
		case 14: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			// Fight message state 2 selects mode 1, any other state mode 0.
			applyMode(canvas, GameMain.currentScene.fightMsgState == 2 ? 1 : 0);
			break;
		}
		case 15: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			if (lookupRanking(GameConfig.rankKeyOne, 0)) {
				showRankingUi(canvas, ActionResultHandler.rankingMaps);
			}

			break;
		}
		case 16: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			applyMode(canvas, 0);
			break;
		}
		case 17: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			drawCollectionScreen(canvas);
			break;
		}
		case 18: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			break;
		}
		case 19: {
			openFriendList(panel);
			break;
		}
		case 20: {
			waitForFriendData(panel);
			break;
		}
		case 22: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			runWashDialog(canvas);
			break;
		}
		case 23: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			showHeroLevelUI(canvas);
			break;
		}
		case 24: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			runPortionScreen(canvas);
			break;
		}

		case 25: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			checkFightMsgAndExit();
			break;
		}

		default:
			break;
		}
	}

	public static void showMessageDialog(Canvas canvas, String sText) {
		GameView.flushInput();
		System.out.println("showMessage= " + sText);
		setMessage(sText, 3);
		GameView.renderFrame();
	}

	public static void showConfirm(Canvas canvas, String sText, String s1, String s2) {
		showDialog(canvas, sText, s1, s2, 2);
	}

	public static void runTavernDialog(Canvas canvas, PlayerBuilding ui) {
		GuidePage page = new GuidePage(12, "UI_酒馆");
		ActionResultHandler ml = GameMain.getInstance().islandData;
		UserProfile w = GameMain.getInstance().userProfile;
		long lby = ui.getLastGetTime();
		long dif = ml.getBuildingInterval(ui);
		long tillEnd = lby + dif - GameMain.currentServerTime();
		int cards = ml.getItemCount("ExpendItem-8");
		// A refresh period already over on open triggers a free refresh before the first draw; the
		// dialog closes if that refresh ended the view.
		if (tillEnd <= 0) {
			if (refreshTavern(ui.getUid(), false, cards)) {
				lby = ui.getLastGetTime();
				dif = ml.getBuildingInterval(ui);
				tillEnd = lby + dif - GameMain.currentServerTime();
				cards = ml.getItemCount("ExpendItem-8");
			}
			if (GameMain.getInstance().viewState == 0) {
				return;
			}
		}

		TavernHero[] ths = ml.getTavernHeroes();
		ths = ths != null ? ths : new TavernHero[0];
		Hero[] hths = ml.getTavernHeroSpecs(ths);
		String[] fullName = getWrappedName(page.pageId);
		int judge = 1;
		int idx = 0;
		while (judge != 0) {
			page.handleTouch(false);
			if (page.hasPressedArea()) {
			}
			if (page.hasActiveArea()) {
				int preId = page.getActiveId();
				if (preId == 0) {
					judge = 0;
				} else if (preId >= 3 && preId < 3 + 3) {
					idx = preId - 3;
				} else if (preId >= 6 && preId < 6 + 3) {
					idx = preId - 6;
					boolean his = recruitHero(ui, ths, hths, idx);
					if (his) {
						ths = ml.getTavernHeroes();
						// The hero list may be null, and an empty array keeps the painter and
						// recruit code free of null checks.
						ths = ths != null ? ths : new TavernHero[0];
						hths = ml.getTavernHeroSpecs(ths);
					}

				} else if (preId == 3 + 3 + 3) {
					boolean hyu = refreshTavern(ui.getUid(), true, cards);
					if (hyu) {
						lby = ui.getLastGetTime();
						dif = ml.getBuildingInterval(ui);
						tillEnd = lby + dif - GameMain.currentServerTime();
						ths = ml.getTavernHeroes();
						hths = ml.getTavernHeroSpecs(ths);
						cards = (ml.getItemCount("ExpendItem-8"));
					}
				}

				page.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawTavernPanel(canvas, page, ths, hths, idx, w, tillEnd, fullName);
			} else {
				BaseScreen.drawTavernPanel(canvas, page, ths, hths, idx, w, tillEnd, fullName);
			}
			showPanel(page);

			// The countdown is recomputed each frame and expiry refreshes the list while the
			// dialog stays open.
			tillEnd = lby + dif - GameMain.currentServerTime();
			if (tillEnd <= 0) {
            	if (refreshTavern(ui.getUid(), false, cards)) {
            		lby = ui.getLastGetTime();
                    dif = ml.getBuildingInterval(ui);
                    tillEnd = lby + dif - GameMain.currentServerTime();
                    ths = ml.getTavernHeroes();
                    hths = ml.getTavernHeroSpecs(ths);
                    cards = (ml.getItemCount("ExpendItem-8"));
                }
            }
			judge = GameMain.getInstance().viewState == 0 ? 0 : judge;
		}
		GameView.resetInputFlags();
	}

	public static void runUpSpeedDialog(Canvas canvas, PlayerBuilding building, BuildingSprite ui) {
		GuidePage menu = new GuidePage(1002, "");

		BuildingType FooResInstance = BuildingType.Coupon;

		int keys = 0;

		boolean whichIsOn = false;

		while (!whichIsOn) {
			menu.handleTouch(true);
			// Milliseconds left on the upgrade, recomputed each frame so costs follow the clock.
			long c = GameMain.remainingMillis(building.getUpFinishTime());
			// The second and third options are built on half and a quarter of the remaining
			// seconds, floored at 4.
			int minutes = (int) (c / 1000 / 2);
			minutes = minutes < 4 ? 4 : minutes;
			int minute = (int) (c / 1000 / 4);
			minute = minute < 4 ? 4 : minute;
			// cost of each speed-up option, one unit per four minutes
			int[] yR = new int[] { (int) Math.max((int) Math.ceil(c / 1000.0f / 60 / 4), 1),
					(int) Math.max((int) Math.ceil((minute / 60.0f / 4)), 1),
					(int) Math.max((int) Math.ceil((minutes / 60.0f / 4)), 1) };

			if (menu.hasActiveArea()) {

				int preId = menu.getActiveId();

				// Ids 2..4 choose one of three options; id 5 pays in coupons, id 6 in yuanbao.
				if (preId >= 2 && preId <= 2 + 2) {
					keys = preId - 2;

				} else if (preId >= 5 && preId <= 5 + 1) {

					if (preId - 5 == 0) {
						FooResInstance = BuildingType.Coupon;
					} else {
						FooResInstance = BuildingType.Yuanbao;
					}

				} else if (preId == 1) {

					int costC = yR[keys];

					if (FooResInstance == BuildingType.Coupon) {
						if (costC > GameMain.getInstance().userProfile.getCoupon()) {
							setMessage("点券不足", 2);
							// Lack of funds shows the message and closes the dialog instead of
							// staying on it.
							break;
						}
					} else if (FooResInstance == BuildingType.Yuanbao) {
						if (costC > GameMain.getInstance().userProfile.getYuanbao()) {
							setMessage("宝石不足", 2);
							break;
						}
					}

					ui.demolishing = true;

                  boolean result = BuildingUpSpeedAction.doBuildingUpSpeedAction(building, FooResInstance,
                          costC * 4 * 60, ui);

					// If the retry is refused the scene loop stops and the view drops to 0,
					// closing every open dialog.
					if (!result && getActionFailed()) {
						if (!getReloadSucceeded()) {
							GameMain.currentScene.loopRunning = false;

							showMessage(GameMain.getCanvas(), "网络状况不好，请检查网路");
							GameMain.getInstance().setViewState(0);
						}
						setActionFailed(false);
					}

					break;
				} else if (preId == 0) {
					break;
				}

				menu.releaseActive();
			}

			GameMain.currentScene.renderFrame();
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawBuildingSpeedUpPanel(canvas, menu, building, c, minute, minutes, keys, FooResInstance,
						yR);
			} else {
				BaseScreen.drawBuildingSpeedUpPanel(canvas, menu, building, c, minute, minutes, keys, FooResInstance,
						yR);
			}
			showPanel(menu);

		}
		GameView.resetInputFlags();
	}

	protected static void openFriendList(GuidePage panel) {
		// Friends are listed only after the scene has loaded its data, and only when the world map
		// menu is closed.
		if (!GameMain.currentScene.sceneDirty) {
			showMessage2("正在加载好友信息");
			return;
		}
		if (WorldMap2.menuState != 0) {
			return;
		}
		boolean flag = false;
		// Without visit rights the list opens from cached data without a refresh.
		if (!canVisitFriend) {
			flag = true;

		} else {
			if (refreshFriends(false, 0)) {
				flag = true;
			}
		}
		if (flag) {
			GameMain.currentScene.guideTaskOne = true;
			WorldMap2.friendListType = 0;
			panel.clearAreas();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			GameMain.currentScene.setMenuMode(1);
		}
	}

	public static void showMessage2(String message) {
		setMessage(message, currentPage);
	}

	/**
	 * Load result after a failed action reloaded the player's data: once the reload succeeded, the
	 * failure message kept by setMessage(String) is shown and dropped.
	 */
	public static void showMessage2(boolean reloaded) {
		if (reloaded && !StringUtil.isBlank(lastMessage)) {
			showMessage2(lastMessage);
		}
		lastMessage = null;
	}


	protected static int correctCount = 0;


	public static void setReloadSucceeded(boolean b) {
		GameDialogs.reloadSucceeded = b;
	}

	// Gives the slot at index one more than the highest value in the array.
	protected static void setNextIndex(int[] idx, int index) {
		int min = -1;
		for (int i = 0; i < idx.length; i++) {
			if (idx[i] > min) {
				min = idx[i];
			}
		}
		// With an empty or all-negative array the slot gets 0.
		idx[index] = min + 1;
	}

	protected static void refreshHeroOrder(PlayerHero[] heros, boolean[] state, int[] idx) {
		// The order matters: dead heroes go first, then negative indices are cleared, then the
		// rest is sorted.
		removeDeadHeroes(heros, state, idx);
		resetNegativeValues(idx);
		sortHeroesByValue(heros, state, idx);

	}


	public static boolean isBusy() {
		// Busy until busyUntil inclusive, measured on the device clock, not server time.
		return System.currentTimeMillis() <= busyUntil;
	}






	/**
	 * Shows a message and returns true when either side is under battle
	 * protection.
	 */
	public static boolean canStartBattle(long enemyNewUserBuffExpire) {
		boolean canNotFightMsg = false;
		long startTime = getBuffEndTime();
		if (GameMain.currentServerTime() < startTime) {
			showMessage2("自己处于免战状态，不能发起战斗");
			canNotFightMsg = true;
		} else if (GameMain.currentServerTime() < enemyNewUserBuffExpire) {
			showMessage2("对方资源点处于免战状态，不能发起战斗");
			canNotFightMsg = true;
		}
		return canNotFightMsg;
	}

	public static boolean confirmIslandMove(Canvas canvas, int x, int y) {
		String string = "岛屿坐标 X:" + x + "  Y:" + y
				+ "|是否将岛屿迁到此处？|（迁岛将消耗一个迁移卷轴，并失去新势力范围之外的资源点。）";

		GuidePage confirmMovePage = new GuidePage(2012, "");

		int signal = 0;
		boolean confirmed = false;
		while (signal == 0) {
			confirmMovePage.handleTouch(false);

			if (confirmMovePage.hasActiveArea()) {
				if (confirmMovePage.getActiveId() == 1) {
					signal = 1;
					confirmed = true;
				} else if (confirmMovePage.getActiveId() == 0) {
					signal = 1;
					confirmed = false;
				}
				confirmMovePage.releaseActive();
			}

			if (confirmMovePage.hasNoTarget()) {
				signal = 1;
			}

			GameMain.menuScene.renderFrame();
			BaseScreen.drawGuideMessage(canvas, confirmMovePage, string, true);
			showPanel(confirmMovePage);
		}

		GameView.resetInputFlags();
		return confirmed;
	}

	public static boolean confirmWithItem(Canvas canvas, ResourcePlot plot) {
		return showDeployDialog(canvas, (byte) 3, null, null, null, plot);
	}

	public static boolean showExchangeCodeDialog(Canvas canvas, String str,
			int type) {
		GuidePage exchangeCodeDialog = new GuidePage(1011, "");

		String[] lines = TextUtil.wrapText(str, '|', 331, 16);

		String menuRight = "继续";
		// The final button label depends on type only once the last page is reached; with two
		// lines per page, from >= lines.length - 2 means the last page is showing, so a text of
		// two lines or fewer starts on it.
		if (0 >= lines.length - 2) {
			if (type == 0) {
				menuRight = "兑换";
			} else if (type == 1) {
				menuRight = null;
			} else if (type == 2) {
				menuRight = "继续";
			}
		}
		boolean confrim = false;
		int signal = 0;
		int from = 0;
		int slot = 0;
		while (signal == 0) {
			exchangeCodeDialog.handleTouch(false);
			if (exchangeCodeDialog.hasActiveArea()) {
				if (exchangeCodeDialog.getActiveId() == 0) {
					confrim = false;
					signal = 1;
				} else if (exchangeCodeDialog.getActiveId() == 3) {
					HotArea codeTxt = exchangeCodeDialog.activeHot;
					Bitmap whiteBg = BaseScreen.loadHotBitmap(codeTxt);
					if (whiteBg != null) {
						// The entered code is taken as an int between 0 and Integer.MAX_VALUE and
						// later sent as its decimal string, so leading zeros typed by the user are
						// not kept.
						slot = inputNumber(canvas, codeTxt, whiteBg,
								codeTxt.left, codeTxt.top, codeTxt.right,
								codeTxt.bottom, 0, Integer.MAX_VALUE, 20,
								0xFFE1D3BB, true);
					} else {
						showMessage(canvas, "输入键盘暂时不可用");
					}
				} else if (exchangeCodeDialog.getActiveId() == 2) {
					// Each press of button 2 pages forward by two lines until the last page; only
					// on the last page does it submit the code. A failed exchange resets the
					// entered number to 0 and keeps the dialog open.
					if (from < lines.length - 2) {
						from += 2;
					} else {
						if (ExchangeCodeAction.exchangeCodeAction(String
								.valueOf(slot))) {
							showMessage2("领取奖品成功");
							signal = 1;
						} else {
							showMessage2("网络问题或者激活码错误");
						}
						slot = 0;
					}
					if (from >= lines.length - 2) {
						if (type == 0) {
							menuRight = "兑换";
						} else if (type == 1) {
							menuRight = null;
						} else if (type == 2) {
							menuRight = "继续";
						}
					}
					confrim = true;

				}
			}
			// The active area is released every frame, even when nothing was pressed, so a touch
			// cannot be handled twice.
			exchangeCodeDialog.releaseActive();
			GameMain.currentScene.renderFrame();
			if (GameConstants2.IS_NARROW_SCREEN)
				DialogPainter.showListDialog(canvas, exchangeCodeDialog,
						"u_134.png", "内测兑换码领取", menuRight, lines, from, slot);
			else
				BaseScreen.showListDialog(canvas, exchangeCodeDialog,
						"u_134.png", "内测兑换码领取", menuRight, lines, from, slot);
			tick();

		}

		return confrim;
	}

	public static boolean showConfirm(Canvas canvas, String text,
			String confirmText, String cancelText, int messageArea) {
		return showTextDialog(canvas, text, confirmText, cancelText,
				messageArea, false);
	}

	protected static boolean sellItem(String itemUID, int number) {
		boolean executed = false;

		if (SellItemAction.doSellItemAction(itemUID, number)) {
			showMessage2("出售成功");
			executed = true;
		} else {
			// After a failed sale a routine sync runs before the retry check, so the retry sees
			// current server state.
			RoutineAction.doRoutineAction();

			// Only a blocked request offers a retry; the failure flag is cleared afterwards whether the
			// retry worked or not.
			if (getActionFailed()) {
				executed = getReloadSucceeded();
				if (!executed) {
					showNetworkError();
				}
				setActionFailed(false);
			}
		}

		return executed;
	}

	protected static boolean canSeizeIsland(String seizeUserUid,
			int telegraphsNumber, long checkDate) {

		boolean seize = false;

		if (StringUtil.isBlank(seizeUserUid)) {
			seize = false;
		} else if (seizeUserUid.equals(GameMain.getInstance().userProfile
				.getUid())) {
			showMessage2("不能抢夺自己");
			seize = false;
		} else if (checkFightAllowed(telegraphsNumber, checkDate)) {
			seize = false;
		} else {

			UserProfile player = GameMain.getInstance().userProfile;

			// A stored seize time from an earlier day resets both counters before the limit is
			// checked, so the limit applies per server day.
			if (DateUtil.dayDiff(GameMain.currentServerTime(),
					player.getFightSeizeTime()) > 0) {
				player.setFightSeizeTimes(0) ;
				player.setFightSeizeItem(0);
			}

			// Free seizes left are the day's seize count minus the seizes paid with ExpendItem-12;
			// once that reaches Sys.fightSeizeTimes a seize needs the item and a confirmation.
			if (player.getFightSeizeTimes() - player.getFightSeizeItem() < Sys.fightSeizeTimes) {
				seize = true;
			} else {
				String itemName = ActionResultHandler
						.getItemSpec2("ExpendItem-12").getName();
				if (GameMain.getInstance().islandData
						.getItemCount("ExpendItem-12") <= 0) {
					showMessage2("今日免费抢夺次数已用完，且没有" + itemName + "，不可抢夺");
					seize = false;
				} else {
					String msg = "今日免费抢夺次数已用完，是否使用一个" + itemName + "抢夺？";
					seize = showConfirm(GameMain.getCanvas(), msg, "确定", "取消",
							2);
				}
			}

		}

		return seize;
	}

	/**
	 * Sends a notice when the channel is free and a notice item is owned.
	 * 
	 * @param uids
	 *            notice text
	 * @param command
	 *            name of the required item, used in the message
	 */
	protected static boolean sendNotice(String uids, String command) {
		boolean needFree = true;

		// Any notice of type 1 still running at server time blocks sending, so only one such
		// notice can occupy the channel at a time.
		for (int i = 0; i < ActionResultHandler.notices.size(); i++) {
			Notice notice = (Notice) ActionResultHandler.notices.elementAt(i);

			if (notice.getTypeId() == 1
					&& GameMain.currentServerTime() < notice.getEndDate()) {
				needFree = false;
				break;
			}
		}

		boolean result = false;

		if (needFree) {
			ActionResultHandler islandData = GameMain.getInstance().islandData;

			if (islandData.getItemCount("ExpendItem-11") > 0) {
				result = SendNoticeAction
						.doSendNoticeAction(uids);
				// Notices are reloaded after the send attempt whatever its result, so the next
				// busy check sees the new notice.
				CheckNoticeAction.doCheckNoticeAction(ActionResultHandler.notices);
			} else {
				showMessage2("没有" + command + "，不能发送公告");
			}

		} else {
			showMessage2("频道被占用，请2分钟后再做尝试。");
		}

		return result;
	}

	protected static boolean startPveFight(FightPVE pve, boolean immediate,
			PlayerHero[] fightHeroes, long myFightEnd) {
		boolean fight = isFightBlocked(pve);
		if (fight) {
			return showFightView((OwnedItem) pve);
		}

		fight = runShipFight(pve, immediate, fightHeroes, false, myFightEnd);

		return fight;
	}

	protected static boolean startPveFightChecked(FightPVE pve,
			boolean immediate, PlayerHero[] fightHeroes, boolean multi,
			long myFightEnd) {

		boolean canFight = false;

		// Checks run in this order and the first failing one gives the only message shown; ship
		// level 100 is the top, so multi-level setup starts one level above the current one, at
		// most 100.
		if (pve.getShipDeadTimes() >= Sys.shipDeadTimes) {
			showMessage2("失败次数已达" + Sys.shipDeadTimes + "，请先退出挑战");
			canFight = false;
		} else if (fightHeroes == null || fightHeroes.length <= 0) {
			showMessage2("没有选择英雄，请先设置军队");
			canFight = false;
		} else if (myFightEnd > 0) {
			showMessage2("请等待当前挑战结束再开始新的挑战");
			canFight = false;
		} else if (heroesHaveStatus(fightHeroes, 5)) {
			showMessage2("请移除处于修炼状态的英雄");
			canFight = false;
		} else if (heroesHaveStatus(fightHeroes, 3)) {
			showMessage2("请移除处于征战状态的英雄");
			canFight = false;
		} else {
			if (!multi) {
				if (pve.getShipLevel() >= 100) {
					showMessage2("已经挑战到顶层");
					canFight = false;
				} else {
					if (beginShipFight(pve, immediate, fightHeroes)) {
						canFight = true;
						WorldMap2.checkAutoBoat();
					}
				}
			} else {
				if (pve.getShipLevel() >= 100) {
					showMessage2("已经挑战到顶层");
				} else {
					// For example ship level 57 gives a setup range from 58 to 100.
					int fromLevel = Math.min(pve.getShipLevel() + 1, 100);
					int maxLevel = 100;
					canFight = showGhostShipSetup(GameMain.getCanvas(),
							fromLevel, fromLevel, maxLevel, pve, fightHeroes);

					if (canFight) {
						WorldMap2.checkAutoBoat();
					}
				}
			}
		}

		return canFight;
	}

	protected static boolean isHeroInArmy(PlayerHero hero) {

		ActionResultHandler islandData = GameMain.getInstance().islandData;

		PlayerHero[] fightHeroes = islandData.getHeroesSortedByLevel();
		boolean inArmy = false;
		for (int i = 0; i < fightHeroes.length; i += 1) {
			if (fightHeroes[i].getUid().equals(hero.getUid())) {
				inArmy = true;
				break;
			}
		}

		return inArmy;
	}

	protected static boolean healHero(PlayerHero hero, int goldNeed) {

		int status = hero.getStatus();

		UserProfile profile = GameMain.getInstance().userProfile;
		ActionResultHandler islandData = GameMain.getInstance().islandData;

		boolean result = false;

		if (status == 3 || islandData.isHeroBusy(hero)) {
			showMessage2("不能医疗处于战斗状态的英雄");
		} else if (profile.getGold() < goldNeed) {
			showMessage2("金币不足，拥有" + profile.getGold() + "，需要" + goldNeed);
		} else {

			if (RecoverInjureAction.doRecoverInjureAction(hero.getUid())) {
				showMessage2("医疗成功");
				result = true;
			} else if (getActionFailed()) {
				if (getReloadSucceeded()) {
					result = true;
				} else {
					showNetworkError();
				}
				setActionFailed(false);
			}
		}

		return result;
	}

	protected static boolean growHero(PlayerHero hero, int growthUpBoltCount,
			int level2) {

		if (hero.getGrowth() >= Sys.heroMaxGrowthOnPlayer) {
			showMessage2("成长值已达最大" + Sys.heroMaxGrowthOnPlayer + "，不可继续成长");
			return false;
		}

		ActionResultHandler islandData = GameMain.getInstance().islandData;
		int status = hero.getStatus();
		if (status == 3 || islandData.isHeroBusy(hero)) {
			showMessage2("战斗状态不可成长");
			return false;
		}

		boolean result = false;
		int oldGrowth = hero.getGrowth();

		if (growthUpBoltCount < level2) {
			showMessage2("需要" + level2 + "个成长卷轴，当前只有" + growthUpBoltCount
					+ "个");
		} else if (HeroGrowthUpAction.doHeroGrowthUpAction(hero.getUid())) {
			showMessage2("成长成功，成长点加" + (hero.getGrowth() - oldGrowth));
			result = true;
		} else if (getActionFailed()) {
			if (getReloadSucceeded()) {
				result = true;
			} else {
				showNetworkError();
			}
			setActionFailed(false);
		}

		return result;
	}

	protected static boolean completeTask(PlayerTask currentTask) {

		boolean result = false;
		PlayerTask task = currentTask;

		if (task == null) {
			result = false;
		} else {

			Task taskSpec = (Task) task.getItemSpec();

			if (taskSpec != null) {
				String[][] prizes = taskSpec.getPrize();
				if (prizes != null && prizes.length > 0) {
					int count = 0;
					for (int i = 0; i < prizes.length; i += 1) {
						if (prizes[i] == null) {
							continue;
						}
						if (prizes[i].length >= 2) {
							count += 1;
						}
					}

					// Every prize entry with at least an id and a count is assumed to take one bag
					// slot; if the bag would go past GameConfig.BAG_CAPACITY no request is sent.
					if (ActionResultHandler.countOwnedItems() + count > GameConfig.BAG_CAPACITY) {
						showMessage2("背包已满，无法盛放奖励物品，请先清理背包");
						return false;
					}
				}
			}

			// Retries until the task completes or the retry is declined
			boolean go = true;
			// A plain failure that is not a blocked request leaves go true, so the request is sent
			// again until it succeeds or a retry is declined.
			while (go) {
				if (TaskCompleteAction.doTaskCompleteAction(task)) {

					go = false;
					result = true;
				} else if (getActionFailed()) {

					if (getReloadSucceeded()) {
						// After a retry the task is reloaded by uid; status 3 there counts as
						// already completed even when the retry call itself gave no success.
						task = (PlayerTask) GameMain.getInstance().userProfile.playerTasks
								.getItemByUID(task.getUid());

						if (task.getStatus() == 3) {
							go = false;
							result = true;
						}
					} else {
						go = false;
					}

					setActionFailed(false);
				}

			}
		}

		return result;
	}

	protected static boolean noHeroCanUpgrade(PlayerHero[] heroes) {
		if (heroes == null) {
			return false;
		}

		for (int i = 0; i < heroes.length; ++i) {
			PlayerHero playerHero = heroes[i];
			if (playerHero == null) {
				continue;
			}

			int upgradeTimes = playerHero.getUpgradeTimes();
			// upgradeTimes indexes UnitText.unitLevels, so values outside the table are skipped
			// instead of throwing; any hero at or above its level threshold makes the result
			// false. A null array returns false.
			if ((upgradeTimes >= 0)
					&& (upgradeTimes < UnitText.unitLevels.length)) {
				if (playerHero.getLevel() >= UnitText.unitLevels[upgradeTimes]) {
					return false;
				}
			}
		}

		return true;
	}

	protected static boolean heroesHaveStatus(PlayerHero[] heroes, int status) {
		boolean find = false;

		ActionResultHandler islandData = GameMain
				.getInstance().islandData;

		for (int i = 0; i < heroes.length; i += 1) {
			if (heroes[i] == null) {
				continue;
			}
			// For status 3 a hero that islandData reports as busy also counts; the loop stops at
			// the first match, so the last assignment before the break decides the result.
			if (status == 3) {

				if (heroes[i].getStatus() == status
						|| islandData.isHeroBusy(heroes[i])) {
					find = true;
				} else {
					find = false;
				}

			} else if (heroes[i].getStatus() == status) {
				find = true;
			} else {
				find = false;
			}

			if (find) {
				break;
			}
		}

		return find;
	}

	protected static boolean mixItem(PlayerItem[] mergeItems) {
		ActionResultHandler islandData = GameMain
				.getInstance().islandData;

		// Only the first item chooses what is mixed; a null first entry returns false without a
		// request.
		if (mergeItems[0] != null) {
			InlayItem item = ((InlayItem) islandData
					.getItemSpecOf(mergeItems[0]));
			if (StringUtil.isBlank(item.getMixItemId())) {
				showMessage2("已是最高级，不可再合成");
				return false;
			} else if (ActionResultHandler.isInventoryFull()
					&& mergeItems[0].getNumber() > 3
					&& islandData.getItemCount(item.getMixItemId()) <= 0) {
				showMessage2("背包已满，无法存储更多物品，请先清理背包");
				return false;
			} else {
				if (MixItemAction.doMixItemAction(item.getId())) {
					showMessage2("合成成功");
					return true;
				} else {
					RoutineAction.doRoutineAction();
					boolean result = false;

					if (getActionFailed()) {
						if (getReloadSucceeded()) {
							result = true;
						} else {
							result = false;
							showNetworkError();
						}
						setActionFailed(false);
					}
					return result;
				}
			}
		}

		return false;
	}

	public static String[] getItemNames(OwnedItem[] itemByStatus) {
		String[] names = new String[itemByStatus.length];

		for (int i = 0; i < names.length; i += 1) {
			OwnedItem item = itemByStatus[i];
			if (item instanceof FightPVE) {
				names[i] = ((NPCGroup) ActionResultHandler
						.getItemSpec2(((FightPVE) item).getNpcGroupId()))
						.getName();
			} else if (item instanceof FightPVP) {
				names[i] = ((FightPVP) item).getTargetName();
			} else if (item instanceof FightNotice) {
				names[i] = ((FightNotice) item).getTargetName();
			} else {
				names[i] = " ";
			}
		}

		return names;
	}

	protected static Vector[] buildVectorGroups(int[][] typeIds) {
		if (typeIds == null) {
			return null;
		}

		ActionResultHandler islandData = GameMain.getInstance().islandData;

		// Slot 0 holds the union of all groups and slots 1..n hold the matches for typeIds[i - 1],
		// so group indexes are shifted by one.
		Vector[] groups = new Vector[typeIds.length + 1];

		for (int i = 1; i < groups.length; i += 1) {
			groups[i] = islandData.getInlaysMatching(typeIds[i - 1]);
		}

		groups[0] = new Vector();

		for (int i = 1; i < groups.length; i += 1) {
			groups[0].addAll(groups[i]);
		}

		return groups;
	}

	/**
	 * Maps the listed input codes to indexes 0 to 8; any other value gives -1, which callers must
	 * check before indexing.
	 */
	public static int toIndex(int value) {
		switch (value) {
		case 37:
			return 7;
		case 38:
			return 6;
		case 41:
			return 1;
		case 15:
			return 5;
		case 44:
			return 8;
		case 14:
			return 4;
		case 13:
			return 0;
		case 12:
			return 2;
		case 11:
			return 3;
		default:
			return -1;
		}
	}

	public static long getItemEnd(OwnedItem item) {
		// Every item that is not a FightPVE is cast to FightPVP, so any other type throws
		// ClassCastException.
		return item instanceof FightPVE ? ((FightPVE) item).getEnd()
				: ((FightPVP) item).getEnd();
	}

	public static void showHeroLevelUI(Canvas canvas) {
		GuidePage page = new GuidePage(101, "UI_英雄一级界面");

		ActionResultHandler islandData = GameMain.getInstance().islandData;

		PlayerHero[] sortedHeroes = islandData.getHeroesSortedByLevel();
		Hero[] heroSpecs = islandData.getHeroSpecs(sortedHeroes);

		boolean show = true;
		while (show) {
			page.handleTouch(false);

			if (page.hasActiveArea()) {
			}

			if (page.hasActiveArea()) {

				if (page.getActiveId() == 0) {
					show = false;
				} else {
					// Hero buttons start at id 2, so id 2 opens the first hero of the level-sorted
					// list; the list and specs are rebuilt after the detail dialog because it may
					// change heroes.
					int heroIndex = page.getActiveId() - 2;
					if (heroIndex >= 0 && heroIndex < sortedHeroes.length) {
						runHeroDetailDialog(canvas, sortedHeroes[heroIndex],
								heroSpecs[heroIndex]);
						sortedHeroes = islandData.getHeroesSortedByLevel();
						heroSpecs = islandData.getHeroSpecs(sortedHeroes);
					}
				}
				page.releaseActive();
			}
			if (GameConstants2.IS_NARROW_SCREEN)
				DialogPainter.drawHeroPanel(canvas, page, sortedHeroes,
						heroSpecs);
			else
				BaseScreen.drawHeroPanel(canvas, page, sortedHeroes, heroSpecs);
			showPanel(page);

			// The loop also ends when the view state becomes 0, not only through the close button.
			if (GameMain.getInstance().viewState == 0) {
				show = false;
			}
		}

		GameView.resetInputFlags();

	}

	public static void showSmallDragon(Canvas canvas, String str) {
		GuidePage smallDragonPage = new GuidePage(1008, "");

		String tip = str;
		if (tip == null) {
			tip = GameMain.getTipText();
			ActionResultHandler.getInstance().profile.getLevel();
			ActionResultHandler.getInstance().profile.getIslandLevel();
			GameMain.countIslandSlots();
		}

		String[] lines;
		int index = 0;

		if (GameConstants2.IS_NARROW_SCREEN)
			lines = TextUtil.wrapText(tip, '|', 188, 10);
		else
			lines = TextUtil.wrapText(tip, '|', 331, 16);

		boolean done = false;
		while (!done) {
			smallDragonPage.handleTouch(false);

			if (smallDragonPage.hasActiveArea()) {
				if (smallDragonPage.getActiveId() == 0) {
					if (str == null) {
						GameMain.clearSlot(GameMain.findCurrentSlot());
						GameMain.updateMapState();
					}
					done = true;

				} else if (smallDragonPage.getActiveId() == 2) {
					// For the default tip, closing the last page clears the current slot and any
					// level slot; if none existed and no island slots remain, a fresh tip is
					// loaded and shown from its first page.
					if (index >= lines.length - 2) {
						if (str == null) {
							int num = GameMain.countIslandSlots();
							int slot = GameMain.findCurrentSlot();
							int choseSlot = GameMain.findLevelSlot();

							boolean isDone = num > 0 || slot > -1
									|| choseSlot > -1;

							done = isDone;

							GameMain.clearSlot(slot);
							if (choseSlot > -1)
								GameMain.clearSlot(choseSlot);

							GameMain.updateMapState();

							if (!isDone) {
								num = GameMain.countIslandSlots();
								if (num == 0) {
									tip = GameMain.getTipText();
									if (GameConstants2.IS_NARROW_SCREEN)
										lines = TextUtil.wrapText(tip, '|',
												188, 10);
									else
										lines = TextUtil.wrapText(tip, '|',
												331, 16);
									index = 0;
								} else {
									done = true;
								}
							}

							if (done)
								break;
						} else {
							done = true;
						}
					} else {
						index += 2;
					}
				}
			}

			smallDragonPage.releaseActive();
			WorldMapScene.instance.renderFrame();
			BaseScreen.drawSmallDragonDialog(canvas, smallDragonPage,
					"u_135.png", "小龙", null, -1, lines, index, true);
			GameView.renderFrame();
			tick();
		}

	}


    public static final byte  VALUE = 0;
    public static final int  NULL = 1;

    protected static int watchNum = 0;


    public  static void showTrainingDialog(Canvas canvas, PlayerBuilding building, BuildingSprite sprite) {
        GuidePage page = new GuidePage(13,"遗迹UI");
        ActionResultHandler handler = GameMain.getInstance().islandData;
        PlayerHero[] heroes = handler.getHeroesSortedByLevel();
        Hero[] heroSpecs = handler.getHeroSpecs(heroes);
        int heroCount = heroes.length;
        int pageCount = MathUtil.ceilDiv(heroCount, 4);
        boolean[] aniTask = new boolean[heroCount];
        int[] hours = getTrainHours(heroes);
        long[] elapsed = getTrainRemainingTimes(heroes);
        int[] collect6way = computeTrainExp(heroes, elapsed);
        String[] wrappedTexts = getWrappedName(page.pageId);
        int pageIndex = 0;
        boolean running=true;
        while (running)
        {
            page.handleTouch(false);
            int activeId;
            if(!page.hasPressedArea());
            else{

            }
            if(page.hasActiveArea())
            {
                activeId=page.getActiveId();
                if (activeId == 0)
                {
                    running=false;
                }
                else if (activeId >= 3 && activeId < 7)
                {
                    // Hot areas 3..6 are the four hero slots of the current page, so slot
                    // (activeId - 3) maps to hero index pageIndex * 4 + slot; e.g. page 2,
                    // activeId 5 gives 2 * 4 + 5 - 3 = 10. Indexes past the last hero on a short
                    // final page are ignored.
                    int index = activeId + (pageIndex * 4) - 3;
                    if (index < heroCount)
                    {
                        aniTask[index] = ( !aniTask[index]);
                    }
                }
                else if (activeId == 7)
                {
                    int start = pageIndex * 4;
                    // Select-all and clear-all only touch the current page; the end is capped at
                    // heroCount so a last page with fewer than four heroes does not overrun
                    // aniTask.
                    Arrays.fill(aniTask, start, Math.min(start + 4, heroCount), true);
                }
                else if (activeId == 8)
                {
                    int start = pageIndex * 4;
                    Arrays.fill(aniTask, start, Math.min(start + 4, heroCount), false);
                }
                else if (activeId == 9)
                {
                    // Paging is clamped to 0..pageCount-1, so pressing previous on the first page
                    // or next on the last page leaves pageIndex unchanged.
                    pageIndex = MathUtil.clamp(pageIndex - 1, 0, pageCount - 1);
                }
                else if (activeId == 10)
                {
                    pageIndex = MathUtil.clamp(pageIndex + 1, 0, pageCount - 1);
                }
                else if(activeId == 11)
                {
                    // The stop-training request is sent only after the player confirms in the text
                    // dialog; the && skips cancelHeroTraining when the dialog is declined.
                    if (showTextDialog(canvas, "确认要停止修炼吗？", "确认", "取消", 2, false) && cancelHeroTraining(heroes, aniTask))
                    {
                        // After a successful stop or start, hours are reloaded from the heroes and
                        // every selection is cleared, so stale checkboxes cannot be applied to the
                        // new training state.
                        hours = getTrainHours(heroes);
                        GameMain.currentScene.scheduleTrain();
                        Arrays.fill(aniTask, false);
                    }
                }
                else if(activeId ==12)
                {
                    if(beginHeroTraining(heroes, aniTask, hours))
                    {
                        GameMain.currentScene.scheduleTrain();
                        hours = getTrainHours(heroes);
                        Arrays.fill(aniTask, false);
                    }
                }
                page.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawRelicPanel(canvas, page, heroes, heroSpecs, aniTask, hours, elapsed, collect6way, pageIndex, 4, pageCount, wrappedTexts);
            } else {
                BaseScreen.drawRelicPanel(canvas, page, heroes, heroSpecs, aniTask, hours, elapsed, collect6way, pageIndex, 4, pageCount, wrappedTexts);
            }
            showPanel(page);
            // Elapsed time and gained experience are recomputed after each drawn frame, so the
            // panel's timers advance while the dialog stays open.
            elapsed = getTrainRemainingTimes(heroes);
            collect6way = computeTrainExp(heroes, elapsed);
            fillTrainHours(heroes, hours);
            // viewState 0 closes the dialog from outside as well as through the close button, so
            // the loop cannot outlive the view that opened it.
            if(GameMain.getInstance().viewState == 0)
            {
                running=false;
            }
        }
        // Input flags are cleared on exit so the touch that closed the dialog is not handled again
        // by the screen underneath.
        GameView.resetInputFlags();
        return;
    }

    /**
     * Called repeatedly while waiting: until friends are loaded it only shows a message and starts
     * a single friend refresh, never a second one while one is still loading.
     */
    protected  static void waitForFriendData(GuidePage page)
    {
        if(!GameMain.currentScene.friendsLoaded){
            showMessage2("正在加载好友信息");
            if(!(QQFlushPlatformFriendsAction.isLoadingQQFriend()))
            {
                QQFlushPlatformFriendsAction.doQQFlushPlatformFriendsAction();
            }
        }
        else if(WorldMap2.menuState==0){
            boolean flag= true;
            // When canVisitFriend is false the refresh is skipped and the visit proceeds with the
            // friend list already held.
            if(canVisitFriend){
                flag= refreshFriends(true,0);
            }
            if(flag){
                GameMain.currentScene.visitingFriend=true;
                WorldMap2.friendListType=2;
                page.reset();
                GameMain.currentScene.resetView();
                BaseScreen.selectedIndex=-1;
                GameMain.currentScene.setMenuMode(1);
            }
        }
    }


    public static void setMessage(String message) {
            lastMessage=message;
    }

    /**
     * Clears the selection of any selected hero with no soldiers left and removes that hero's slot
     * from hours; heros and select_hero must have at least the same length.
     */
    protected  static void removeDeadHeroes(PlayerHero[] heros, boolean[] select_hero, int[] hours)
    {
        for (int itor1 = 0; itor1 < heros.length; itor1++)
        {
            if (select_hero[itor1] && heros[itor1].getSoldierNum() <= 0)
            {
                select_hero[itor1] = false;
                removeSlot(hours, itor1);
            }
        }
    }

    protected static boolean showDragonChallenge(Canvas canvas, int index){
            GuidePage page = new GuidePage(1009, "");
            ActionResultHandler.getInstance();
            FightDragon dragon = (FightDragon) ActionResultHandler.getItemSpec2("FightDragon-" + index);
            int fontSize;
            int lineWidth;
            if (GameConstants2.IS_NARROW_SCREEN) {
                fontSize = 10;
                lineWidth = 200;
            } else {
                fontSize = 16;
                lineWidth = 331;
            }
            // Only the text before the first '|' in the dragon description is shown here; the part
            // after it is used when choosing a group.
            String[] wrappedTexts = TextUtil.wrapText(dragon.getDescription().split("\\|")[0], '|', lineWidth, fontSize);
            boolean confirmed=false;
            boolean done=false;
            int scroll=0;
            while(!done) {
                page.handleTouch(false);
                if(page.hasActiveArea()){
                    if(page.getActiveId()==0){
                        done=true;
                    }
                    else if(page.getActiveId()==2){
                        // 描述未翻完时先翻页，翻完后检查资源
                        if(scroll<wrappedTexts.length-3){
                            scroll+=3;
                        }else{
                            if(GameMain.getInstance().userProfile.getWood()<dragon.getWood()){
                                showMessage2("木材不足");
                            }
                            else if(GameMain.getInstance().userProfile.getCrop()<dragon.getCrop()){
                                showMessage2("食物不足");
                            }
                            else if(GameMain.getInstance().userProfile.getMine()<dragon.getMine()){
                                showMessage2("矿物不足");
                            }else {
                                confirmed=true;
                            }
                            // Any confirm press on the last page closes the dialog, but the result
                            // is true only when all three resources are enough.
                            done=true;
                        }
                    }
                }
                page.releaseActive();
                GameMain.currentScene.drawScene();
                BaseScreen.drawDragonPanel(canvas, page, "u_16" + index + ".png", "", dragon, -1, wrappedTexts, scroll, false);
                tick();
            }


            return confirmed;
        }

    public static boolean showItemConfirm(Canvas canvas,ResourcePlot boardConstructable){
        // Type 4 of the shared dialog with only the plot passed; the text arguments are left null.
        return showDeployDialog(canvas, (byte) 4, null, null, null, boardConstructable);
    }

    public static boolean showBuyCoinDialog(
            Canvas canvas, String actionName, String xuanyaoDescription, String iconPath) {
        GuidePage page = new GuidePage(3, "购买龙币");
        while (true) {
            if (0 != 0) break;
            page.handleTouch(false);
            if (page.hasActiveArea()) {
                int activeId = page.getActiveId();
                if (activeId == 1 || activeId == 0) {
                    break;
                }
                page.releaseActive();
            }
            BaseScreen.drawBuyCoinPanel(canvas, page, xuanyaoDescription, iconPath);
            showPanel(page);
        }
        GameView.resetInputFlags();
        // Always returns false: either close button only dismisses the panel.
        return false;
    }

    public static boolean showYesNoDialog(Canvas canvas, String s1, String s2, String title, int index) {
        GuidePage page = new GuidePage(3, "");
        page.markFinished();
        boolean firstFrame = true;
        boolean flag = false;
        boolean done = false;
        while (! done) {
            page.handleTouch(false);
            if(page.hasActiveArea()) {
                if(page.getActiveId() == 2) {
                    flag = true;
                    done = true;
                } else if(page.getActiveId() == 0 || page.getActiveId() == 3) {
                    flag = false;
                    done = true;
                }
                page.releaseActive();
            }
            which(canvas, index);
            // The last argument is false only on the first frame, so the panel can tell its first
            // draw from later ones.
            BaseScreen.drawYesNoPanel(canvas, page, s1, s2, title, ! firstFrame);
            tick();
            firstFrame = false;
        }
        GameView.resetInputFlags();
        return flag;
    }

    protected static boolean trainSoldiers(String specId, int count){
            boolean success = false;
            if (count <= 0) {
                showMessage2("请选择训练数量");
            } else if (SoldierRecruitAction.doSoldierRecruitAction(specId, count)) {
                showMessage2("训练成功");
                success = true;
            } else if (getActionFailed()) {
                if (getReloadSucceeded()) {
                    success = true;
                } else {
                    showNetworkError();
                }
                setActionFailed(false);
            }
            return success;
        }


    protected static boolean strengthenHero(PlayerHero hero, int actualCards, int neededCards){
        ActionResultHandler handler = GameMain.getInstance().islandData;
        boolean success = false;
        // Status 3 or a busy hero blocks strengthening before the limit, card count or server
        // request are checked.
        if (hero.getStatus() == 3 || ActionResultHandler.isHeroBusy(hero)) {
            showMessage2("战斗状态不可强化");
        } else if (hero.getStrengthTimes() >= Sys.heroStrengthMax) {
            showMessage2("强化次数已达最大");
        } else if (actualCards < neededCards) {
            showMessage2("需要" + neededCards + "个强化卷轴，当前只有" + actualCards + "个");
        } else if (HeroStrengthAction.doHeroStrengthAction(hero.getUid())) {
            showMessage2("强化成功");
            success = true;
        } else if (getActionFailed()) {
            if (getReloadSucceeded()) {
                success = true;
            } else {
                showNetworkError();
            }
            setActionFailed(false);
        }
        return success;
    }


    protected static boolean hasInlaidGems(PlayerItem item) {
            ActionResultHandler handler = GameMain.getInstance().islandData;
            Item itemSpec = handler.getItemSpecOf(item);
            if (itemSpec != null && itemSpec instanceof Equipment) {
                InlayItem[] inlayItems = handler.getInlays(item);
                for (int i = 0; i < inlayItems.length; i++) {
                    if (inlayItems[i] != null) {
                        return true;
                    }
                }
            }
            return false;
        }

    protected static boolean submitTask(PlayerTask task) {
        boolean success;
        if (task == null) {
            success = false;
        } else {
            // Only status 2 leads to claiming the reward; statuses 1, 3 and 4 show a message and
            // every other status quietly returns false.
            switch (task.getStatus()) {
                case 1:
                    showMessage2("任务尚未完成");
                    return false;
                case 2:
                    return completeTask(task);
                case 3:
                    showMessage2("任务已完成");
                    break;
                case 4:
                    showMessage2("任务尚未开启");
                    return false;
                default:
                    break;
            }
            success = false;
        }
        return success;
    }

    protected static boolean healAllHeroes(PlayerHero[] heros, int cost) {
        UserProfile profile = GameMain.getInstance().userProfile;
        boolean success = false;
        // An empty hero list and too little gold are both rejected before any heal request is
        // sent.
        if (heros.length <= 0) {
            showMessage2("没有可被医疗的英雄");
        } else if (profile.getGold() < cost) {
            showMessage2("金币不足，拥有金币" + profile.getGold() + "，需要" + cost);
        } else if (RecoverInjureAllAction.doRecoverInjureAllAction()) {
            showMessage2("全部医疗成功");
            success = true;
        } else if (getActionFailed()) {
            if (getReloadSucceeded()) {
                success = true;
            } else {
                showNetworkError();
            }
            setActionFailed(false);
        }
        return success;
    }

    protected static int[] getStrengthCosts(PlayerHero hero) {
        // Scrolls needed by the hero panel's tabs, in tab order: strengthen, grow, advance.
        return new int[]{getStrengthScrollCost(hero), getStrengthGoldCost(hero), getStrengthSuccessRate(hero)};
    }

    // Growth scrolls needed for the next growth: one each time [guess: no table gives the cost].
    protected static int getStrengthGoldCost(PlayerHero hero) {
        return 1;
    }

    // Advance scrolls needed for the next advance: one more for each advance already made [guess].
    protected static int getStrengthSuccessRate(PlayerHero hero) {
        return hero.getUpgradeTimes() + 1;
    }

    // 每场战斗距下一个时间点的剩余毫秒数，-1 表示无倒计时
    public static long[] getFightCountdowns(OwnedItem[] items) {
        long[] countdowns = new long[items.length];
        for (int i = 0; i < countdowns.length; i++) {
            OwnedItem item = items[i];
            if (!(item instanceof FightPVP) && !(item instanceof FightPVE)) {
                if (item instanceof FightNotice) {
                    FightNotice notice = (FightNotice) item;
                    if (!notice.getIsSponsor() && GameMain.currentServerTime() < notice.getNoticeTime() + 3600000L) {
                        countdowns[i] = notice.getNoticeTime() + 3600000L - GameMain.currentServerTime();
                    } else {
                        countdowns[i] = -1L;
                    }
                } else {
                    countdowns[i] = -1L;
                }
            } else {
                int fightStatus = getFightStatus(item);
                long startTime = getFightBegin(item);
                long endTime = getItemEnd(item);
                // Status 1 counts down to the start, status 2 to the end, and status 6 to one
                // minute (60000 ms) after the start; statuses 3 to 5 return -1. Any other status
                // keeps the array default of 0.
                switch (fightStatus) {
                    case 1:
                        countdowns[i] = startTime - GameMain.currentServerTime();
                        break;
                    case 2:
                        countdowns[i] = endTime - GameMain.currentServerTime();
                        break;
                    case 3:
                        countdowns[i] = -1L;
                        break;
                    case 4:
                        countdowns[i] = -1L;
                        break;
                    case 5:
                        countdowns[i] = -1L;
                        break;
                    case 6:
                        countdowns[i] = startTime + 60000L - GameMain.currentServerTime();
                        break;
                    default:
                        break;
                }
            }
        }
        return countdowns;
    }

    // 修炼中的英雄返回已修炼的毫秒数，其他返回 -1
    protected static long[] getTrainRemainingTimes(PlayerHero[] heros) {
        long[] times = new long[heros.length];
        for (int i = 0; i < heros.length; i++) {
            if (heros[i].getStatus() != 5) {
                times[i] = -1L;
            } else {
                long duration = (long) (heros[i].getTrainHour() * 60.0F * 60.0F * 1000.0F);
                long trainFinishTime = heros[i].getTrainFinishTime();
                times[i] = GameMain.currentServerTime() - (trainFinishTime - duration);
            }
        }
        return times;
    }

    protected static String[] getChallengeButtonLabels(FightPVE pve) {
        String[] labels = {"军队设置", "开始挑战", "自动挑战", "退出挑战"};
        labels[1] = getStartChallengeLabel(pve);
        labels[2] = getAutoChallengeLabel(pve);
        return labels;
    }

    protected static Vector[] getTypeLists() {
        ActionResultHandler handler = GameMain.getInstance().islandData;
        int[][] types = {{2}, {10}};
        Vector[] lists = new Vector[types.length + 1];
        for (int i = 0; i < types.length; i++) {
            lists[i] = handler.getPlayerItemsOfTypes(types[i], false);
        }
        // The third list reuses the same Vector as the second rather than a copy, so changes made
        // through one appear in the other.
        lists[2] = lists[1];
        return lists;
    }

    protected static PlayerSoldier[] getSoldiers(int[] ids) {
        ActionResultHandler handler = GameMain.getInstance().islandData;
        PlayerSoldier[] soldiers = new PlayerSoldier[ids.length];
        for (int i = 0; i < soldiers.length; i++) {
            soldiers[i] = handler.findSoldierByCareer(ids[i]);
        }
        return soldiers;
    }

    protected static int getStrengthScrollCost(PlayerHero hero) {
        // Scrolls needed for the next strengthening are odd and rise by two each time: 1, 3, 5 ...
        // for 0, 1, 2 earlier strengthenings.
        return (hero.getStrengthTimes() + 1) * 2 - 1;
    }

    // While an auto run is still winning below its target, the auto button stops it.
    protected static String getAutoChallengeLabel(FightPVE pve) {
        return isAutoWinTimeout(pve) ? "停止挑战" : "自动挑战";
    }

    protected static String getStartChallengeLabel(FightPVE pve) {
        return isFightBlocked(pve) ? "观看战斗" : "开始挑战";
    }

    public static String getItemDescription(PlayerItem item) {
        String text;
        if (item == null) {
            text = null;
        } else {
            ActionResultHandler handler = GameMain.getInstance().islandData;
            Item itemSpec = handler.getItemSpecOf(item);
            // Assumes every item has a spec; a null spec here would throw, unlike hasInlaidGems,
            // which checks for null.
            text = itemSpec.getName() + "：" + itemSpec.getDescription();
            if (itemSpec instanceof Equipment) {
                InlayItem[] inlayItems = handler.getInlays(item);
                boolean hasInlay = false;
                for (int i = 0; i < inlayItems.length; i++) {
                    if (inlayItems[i] != null) {
                        hasInlay = true;
                        break;
                    }
                }
                if (hasInlay) {
                    String withInlays = text + "镶嵌有：";
                    for (int i = 0; i < inlayItems.length; i++) {
                        if (inlayItems[i] != null) {
                            withInlays = withInlays + inlayItems[i].getName() + "、";
                        }
                    }
                    // Drops the trailing '、' after the last gem name and ends the text with '。'.
                    return withInlays.substring(0, withInlays.length() - 1) + "。";
                }
            }
        }
        return text;
    }

    protected static NPCGroup selectDragonGroup(Canvas canvas, int index) {
        GuidePage page = new GuidePage(1009, "");
        FightDragon dragon = (FightDragon) ActionResultHandler.getItemSpec2("FightDragon-" + index);
        // Uses the part of the description after the first '|'; a description without '|' would
        // throw here.
        String[] wrappedTexts = TextUtil.wrapText(dragon.getDescription().split("\\|")[1], '|', 331, 16);
        int selected = 0;
        boolean done = false;
        while (!done) {
            page.handleTouch(false);
            if (page.hasActiveArea()) {
                if (page.getActiveId() == 0) {
                    // -1 marks a cancelled choice; confirm without tapping a group keeps the
                    // default, group 0.
                    selected = -1;
                    done = true;
                } else if (page.getActiveId() == 2) {
                    done = true;
                } else if (page.getActiveId() >= 3 && page.getActiveId() <= 5) {
                    // Hot areas 3..5 pick group 0..2, matching the three NPC group ids read from
                    // the dragon.
                    selected = page.getActiveId() - 3;
                }
            }
            page.releaseActive();
            GameMain.currentScene.drawScene();
            BaseScreen.drawDragonPanel(canvas, page, "u_16" + index + ".png", "", dragon, selected, wrappedTexts, 0, false);
            tick();
        }
        NPCGroup group;
        if (selected < 0) {
            group = null;
        } else {
            NPCGroup[] groups = new NPCGroup[3];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = (NPCGroup) ActionResultHandler.getItemSpec2(dragon.getNpcGroupId()[i]);
            }
            group = groups[selected];
        }
        return group;
    }

    protected static void emptyHook(){
       }

    public static void showRecruitPanel(Canvas canvas) {
        GuidePage page = new GuidePage(10, "UI_配兵");
        // Centers a 384x240 panel inside the current view bounds.
        int left = (BaseScreen.viewLeft + BaseScreen.viewRight - 384) / 2;
        int top = (BaseScreen.viewTop + BaseScreen.viewBottom - 240) / 2;
        int right = left + 384;
        int bottom = top + 240;
        while (true) {
            if (1 == 0) break;
            page.handleTouch(false);
            if (page.hasActiveArea()) {

            }
            if (page.hasPressedArea()) {
                page.getActiveId();
            }
            BaseScreen.drawRecruitPanel(canvas, page, left, top, right, bottom);
            showPanel(page);
        }
        GameView.resetInputFlags();
    }

    public static void purchaseItem(Canvas canvas, String exchangeCode) {
            if (showExchangeConfirm(canvas, exchangeCode)) {
                CollectSuit collectsuit = findCollectSuit(canvas, exchangeCode);
                if (collectsuit != null) {
                    Item selectedItem = selectSuitExchangeItem(canvas, exchangeCode, collectsuit);
                    if (selectedItem != null) {
                        if (ActionResultHandler.isInventoryFull()) {
                            showMessage2("背包已满，无法存储更多物品，请先清理背包");
                        } else {
                            exchangeItem(collectsuit.getId(), selectedItem.getId());
                        }
                    }
                }
            }
        }
    public static void showBarracksDialog(Canvas canvas, PlayerBuilding building, BuildingSprite sprite) {
        GuidePage page = new GuidePage(14,"军营UI");
            UserProfile up = GameMain.getInstance().userProfile;
        int[] careers = {1,2,3};
        int[] soldierCounts = countSoldiersByCareer(careers);
        int maxCount = sum(soldierCounts);
        String[] specIds = {"Soldier-1","Soldier-2","Soldier-3"};
        Soldier[] soldierRef = toSoldierSpecs(specIds);
        int[] capacities = computeRecruitLimits(specIds, maxCount);
        int[] amounts = new int[specIds.length];
        String[] wrappedNames = getWrappedName(page.pageId);
        int open = 1;
        int startSlot= 0;
        while (open != 0) {
            page.handleTouch(false);
            if (page.hasPressedArea()) {
            }
            if (page.hasActiveArea()) {
                int activeId = page.getActiveId();
                if (activeId == 0) {
                    open = 0;
                } else if (activeId == 2) {// 拆除
                    // Only a building in status 1 may be removed; the dialog closes only when
                    // removal succeeds.
                    if (building.getStatus() == 1) {
                        if (BuildingRemoveAction.removeBuilding(building, sprite)) {
                            open = 0;
                        }
                    } else {
                        showMessage2("处于建造或升级状态的建筑不可拆除");
                    }
                } else if (activeId >= 3 && activeId < 6) {
                    startSlot = activeId - 3;
                } else if (activeId == 6) {
                    if (amounts[startSlot] > 0) {
                        amounts[startSlot] = 0;
                    }
                } else if (activeId == 7) {// 输入数字量
                    HotArea hot=page.activeHot;
                    Bitmap sbbmp = BaseScreen.getAreaBitmap(hot);
                    if (null != sbbmp) {
                        // Typed amounts are limited to 0..capacity of the selected soldier type.
                        amounts[startSlot] = inputNumber(canvas, hot, sbbmp, hot.left, hot.top, hot.right, hot.bottom, 0,
                                capacities[startSlot], 16, -13822455, true);
                    } else {
                        showMessage(canvas, "输入键盘暂时不可用");
                    }
                } else if (activeId == 8) {
                    amounts[startSlot] = capacities[startSlot];
                } else if (activeId == 9) {
                    if(trainSoldiers(soldierRef[startSlot].getId(),amounts[startSlot])) {
                        // After a successful recruit, counts and capacities are reloaded and all
                        // typed amounts reset, since capacity depends on the largest per-career
                        // count.
                        soldierCounts=countSoldiersByCareer(careers);
                        maxCount=sum(soldierCounts);
                        Arrays.fill(amounts, 0);
                        capacities=computeRecruitLimits(specIds,maxCount);
                    }
                }
                page.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawArmyPanel(canvas, page, wrappedNames, up, soldierCounts, soldierRef, amounts, startSlot);
            } else {
                BaseScreen.drawArmyPanel(canvas, page, wrappedNames, up, soldierCounts, soldierRef, amounts, startSlot);
            }
            showPanel(page);
            if(GameMain.getInstance().viewState == 0){
                open =0;
            }
        }
        GameView.resetInputFlags();
    }

    protected static void resetNegativeValues(int[] values){
            for (int i = 0; i < values.length; i++) {
                if (values[i] < 0) {
                    // Negative entries are replaced by 100, not clamped to 0.
                    values[i] = 100;
                }
            }
        }

    protected static void sortHeroesByValue(PlayerHero[] heroes, boolean[] aniTask , int[] trainingHours){
            // Bubble sort by trainingHours, ascending; heroes and aniTask are swapped together so
            // each hero keeps its own hours and selection.
            for (int i = 0; i < trainingHours.length - 1; i++) {
                for (int j = trainingHours.length - 1; j > i; j--) {
                    if (trainingHours[j - 1] > trainingHours[j]) {
                        PlayerHero tempHero = heroes[j];
                        heroes[j] = heroes[j - 1];
                        heroes[j - 1] = tempHero;
                        int tempHours = trainingHours[j];
                        trainingHours[j] = trainingHours[j - 1];
                        trainingHours[j - 1] = tempHours;
                        boolean tempSelected = aniTask[j];
                        aniTask[j] = aniTask[j - 1];
                        aniTask[j - 1] = tempSelected;

                    }
                }
            }
        }

    protected static boolean showFightView(OwnedItem fight){
        boolean show=false;
        if(fight instanceof FightPVP||fight instanceof FightPVE) {
            int fightStatus = getFightStatus(fight);
            // Only fight statuses 2, 3, 4 and 6 can be watched.
            if (fightStatus == 2 || fightStatus == 3 || fightStatus == 6 || fightStatus == 4) {
                show = true;
            }
        }
        if(show){
            BattleScene.running = true;
            GameMain.resourceLoader = new BattleScene(fight);
            // start() is followed by a direct run() call, so run also executes on the calling
            // thread.
            GameMain.resourceLoader.start();
            GameMain.resourceLoader.run();
        }
        else{
            showMessage2("当前不可观看战斗");
        }
        return show;
    }

    // Dialog and popup screens: the loading loop, ranking lookups, hero checks, battle replay,
    // exchange dialogs and the daily question prompt.

    // 数据加载的成功/失败，成功为true,失败为false
    // 加载开始时间
    static Bitmap backBitmap;


    /**
     * 加载等待循环
     */
    public static boolean runLoading(String msg) {
        if (GameConstants2.profilingEnabled) {
            LoadTracker.track(false, 0);
        }
        isLoading = true;
        loadSucceeded = false; // 初始化状态
        lastRefreshTime = System.currentTimeMillis();
        long secondsWaited;
        Animation anim = new Animation("/a_loading", 0, true);
        // Runs until something else clears isLoading; loadSucceeded must be set before that for
        // this call to report success.
        while (isLoading) {
            if (ItemsLoader.loading) {
                // While items are loading, the wait is measured from the loader's last tick in
                // server time, so it restarts each time the loader progresses or the retry prompt
                // is answered.
                secondsWaited = (GameMain.currentServerTime() - ItemsLoader.lastTickTime) / 1000;
            } else {
                secondsWaited = (System.currentTimeMillis() - lastRefreshTime) / 1000;
            }
            GameView.overlayDirty = true;
            BaseScreen.drawLoading(GameView.overlayCanvas, anim, secondsWaited);
            tick();
            if (ItemsLoader.loading) {
                // 数据加载没有完成
                if (ItemsLoader.yieldRequested) {
                    ItemsLoader.retryEnabled = showTextDialog(GameMain.getCanvas(), "数据载入失败，继续还是返回封面？", "继续", "封面", 0, false);
                    // Restarting the tick time here keeps the wait display from counting the time
                    // spent in the prompt.
                    ItemsLoader.lastTickTime = GameMain.currentServerTime();
                    ItemsLoader.yieldRequested = false;
                }
            }
        }
        if (loadSucceeded) {
            if (ActionResultHandler.fightReportShown == false) {
                showMessage2("操作成功");
                // Assigns the value the test just checked, so the flag is false whenever this
                // branch is left.
                ActionResultHandler.fightReportShown = false;
            }
            if (GameConstants2.profilingEnabled) {
                LoadTracker.track(true, System.currentTimeMillis() - lastRefreshTime);
            }
        }
        return loadSucceeded; // 返回操作成败结果
    }

    protected static boolean startBattleReplay(OwnedItem item) {
        boolean ok;
        if ((item instanceof FightPVP) || (item instanceof FightPVE)) {
            int st = getFightStatus(item);
            // Only status codes 2, 3, 4 and 6 allow a replay; any other status, or an item that is
            // neither FightPVP nor FightPVE, shows a message instead.
            ok = (st == 2 || st == 3 || st == 6 || st == 4);
        } else {
            ok = false;
        }
        if (ok) {
            BattleScene.running = true;
            // Frees cached bitmaps before the battle scene loads its own, and again after setup,
            // with a short pause on narrow screens.
            BitmapCache.clearPrimary();
            System.gc();
            if (GameConstants2.IS_NARROW_SCREEN)
                GameMain.sleepMillis(250);
            GameMain.resourceLoader = new BattleScene(item);
            GameMain.resourceLoader.start();
            // Both loops copy stored HP into each unit after start(); they rely on leftHp and
            // rightHp being at least as long as their team's unit array.
            for (int i = 0; i < GameMain.resourceLoader.getLeftTeam().getUnits().length; i++) {
                GameMain.resourceLoader.getLeftTeam().getUnits()[i].getHealth().setHp(GameMain.resourceLoader.leftHp[i]);
            }
            for (int i = 0; i < GameMain.resourceLoader.getRightTeam().getUnits().length; i++) {
                GameMain.resourceLoader.getRightTeam().getUnits()[i].getHealth().setHp(GameMain.resourceLoader.rightHp[i]);
            }
            BitmapCache.clearPrimary();
            System.gc();
            if (GameConstants2.IS_NARROW_SCREEN)
                GameMain.sleepMillis(250);
            GameMain.resourceLoader.timing = true;
            GameMain.resourceLoader.elapsed = 50;
            GameMain.resourceLoader.runWithCanvas();
        } else {
            showMessage2("当前不可观看战斗");
        }
        return ok;
    }

    protected static String[] getRankHeaders(String key) {
        // Returns null for any key other than the three ranking keys, so callers must handle a
        // missing header.
        String[] header = null;
        if (key.equals(GameConfig.rankKeyOne)) {
            header = new String[]{
                    "选择", "名次", "岛主", "岛主级别", "繁荣度"
            };
        } else if (key.equals(GameConfig.rankKeyTwo)) {
            header = new String[]{
                    "选择", "名次", "岛主", "最高记录", "时间"
            };
        } else if (key.equals(GameConfig.rankKeyThree)) {
            header = new String[]{
                    "选择", "名次", "岛主", "胜利场次", "征战总场次"
            };
        }
        return header;
    }

    protected static String getFightButtonText2(FightPVE fight) {
        return isAutoWinTimeout(fight) ? "停止挑战" : "自动挑战";
    }

    protected static int[] getHeroPowers(PlayerHero[] heros) {
        int[] powerList = new int[heros.length];
        for (int i = 0; i < powerList.length; i++) {
            if (heros[i] != null)
                powerList[i] = 50 * heros[i].getLevel();
        }
        return powerList;
    }

    // 屏幕断网提示
    public static void showNetworkError() {
        GameMain.currentScene.loopRunning = false;
        showMessage("网络状况不好，请检查网路");
        GameMain.getInstance().setViewState(0);
    }

    protected static boolean validateHeroes(PlayerHero[] heros) {
        if (heros == null || heros.length <= 0) {
            showMessage2("没有选择英雄");
            // Returns true when the selection is rejected and a message has been shown; false
            // means the heroes may be used. Checks run in order, so only the first problem is
            // reported.
            return true;
        } else if (heroesHaveStatus(heros, 5)) {
            showMessage2("请移除处于修炼状态的英雄");
            return true;
        } else if (heroesHaveStatus(heros, 3)) {
            showMessage2("请移除处于征战状态的英雄");
            return true;
        } else if (hasHeroWithoutSoldiers(heros)) {
            showMessage2("请移除带兵为0的英雄或为其配兵");
            return true;
        }
        return false;
    }

    protected static void drawBackground(Canvas canvas) {
        CanvasHelper.drawImageAnchored(canvas, backBitmap, 0, 0, 0, 0);
    }

    protected static boolean lookupRanking(String tab, int playerId) {
        boolean found = false;
        // Cached entries are checked first; the server is asked only on a miss, and the cache is
        // checked again after the request.
        if (ActionResultHandler.hasRankingEntry(tab, playerId)) {
            found = true;
        } else if (RequestRankingAction.doRequestRankingAction(tab, playerId)) {
            if (ActionResultHandler.hasRankingEntry(tab, playerId)) {
                found = true;
            } else {
                showMessage2("未找到记录");
            }
        } else {
            showMessage2("排名获取失败，请重试");
        }
        return found;
    }

    public static void showNpcGroup(Canvas canvas, int npcGroupId) {
        // The group detail dialog opens only if the challenge prompt returns true and a group is
        // chosen.
        if (showDragonChallenge(canvas, npcGroupId)) {
            // 获取选择的npcGroup
            NPCGroup npcGroup = selectDragonGroup(canvas, npcGroupId);
            if (npcGroup != null) {
                // 显示npcGroup详情
                showNpcGroupDialog(canvas, npcGroup);
            }
        }
    }

    // 教堂界面
    public static void showTeamSelection(Canvas canvas, PlayerBuilding tc, BuildingSprite tcRef) {
        GuidePage dialog = new GuidePage(38, "UI_教堂");
        ActionResultHandler items = GameMain.getInstance().islandData;
        UserProfile user = GameMain.getInstance().userProfile;
        PlayerHero[] injuredHeroes = getInjuredHeroes();
        Hero[] specs = items.getHeroSpecs(injuredHeroes);
        int[] healCosts = calcHealGold(injuredHeroes);
        int totalCost = sumOf(healCosts);
        int pageSize = 3;
        // Rounds up so a partial page counts; for example 7 injured heroes at 3 per page give 3
        // pages. With no injured heroes this is 0, and the down button does nothing.
        int totalPages = MathUtil.ceilDiv(injuredHeroes.length, pageSize);
        int topIndent = 0;
        String[] lines = getWrappedName(dialog.pageId);
        boolean active = true;
        while (active) {
            dialog.handleTouch(false);
            if (dialog.hasPressedArea()) {
                //按下
            }
            if (dialog.hasActiveArea()) {
                // 松手
                int btn = dialog.getActiveId();
                if (btn == 0) {// 返回按钮
                    active = false;
                } else if (btn == 3) {
                    // After a successful heal the injured list, costs, page count and scroll
                    // position are all rebuilt so they stay in step with each other.
                    if (healAllHeroes(injuredHeroes, totalCost)) {
                        injuredHeroes = getInjuredHeroes();
                        specs = items.getHeroSpecs(injuredHeroes);
                        healCosts = calcHealGold(injuredHeroes);
                        totalCost = sumOf(healCosts);
                        totalPages = MathUtil.ceilDiv(injuredHeroes.length, pageSize);
                        topIndent = 0;
                    }
                } else if (btn == 4) {// 上翻
                    if (topIndent > 0) {
                        topIndent--;
                    }
                } else if (btn == 5) {// 下翻
                    if (topIndent < totalPages - 1) {
                        topIndent++;
                    }
                } else if (btn >= 6 && btn < 9) {// 点按英雄
                    // Buttons 6 to 8 are the three visible slots; topIndent counts pages, not
                    // rows. Example: button 7 on page 2 (topIndent 1) gives 7 + 3 - 6 = 4, the
                    // fifth injured hero. The length check covers a short last page.
                    int slotIdx = (btn + topIndent * pageSize) - 6;
                    if (slotIdx < injuredHeroes.length && healHero(injuredHeroes[slotIdx], healCosts[slotIdx])) {
                        injuredHeroes = getInjuredHeroes();
                        specs = items.getHeroSpecs(injuredHeroes);
                        healCosts = calcHealGold(injuredHeroes);
                        totalCost = sumOf(healCosts);
                        totalPages = MathUtil.ceilDiv(injuredHeroes.length, pageSize);
                        topIndent = 0;
                    }
                }
                dialog.releaseActive();
            }
            // 渲染对话框
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawSchoolPanel(canvas, dialog, user, injuredHeroes, specs, topIndent, pageSize, totalPages, healCosts, totalCost, lines);
            } else {
                BaseScreen.drawSchoolPanel(canvas, dialog, user, injuredHeroes, specs, topIndent, pageSize, totalPages, healCosts, totalCost, lines);
            }
            showPanel(dialog);
            // View state 0 also closes the dialog, for example after showNetworkError resets the
            // view.
            if (GameMain.getInstance().viewState == 0) {
                active = false;
            }
        }
        GameView.resetInputFlags();
    }

    protected static String[] getWrappedName(int guideId) {
        int entryIdx = toIndex(guideId);
        // An unknown guide id gives an empty name, which produces an empty array.
        return splitIntoLines(entryIdx >= 0 ? guideTexts[entryIdx] : "", 20);
    }


    /**
     * Cuts into fixed-length pieces without regard to words; the last piece may be shorter.
     * Example: 45 characters at 20 per line give pieces of 20, 20 and 5. Empty text gives an empty
     * array.
     */
    public static String[] splitIntoLines(String text, int maxLen) {
        Vector chunks = new Vector();
        for (int i = 0; i < text.length(); i += maxLen) {
            int end = Math.min(i + maxLen, text.length());
            chunks.add(text.substring(i, end));
        }
        String[] result = new String[chunks.size()];
        for (int j = 0; j < result.length; j++) {
            result[j] = (String) chunks.elementAt(j);
        }
        while (chunks.size() > 0) {
            chunks.remove(0);
        }
        return result;
    }

    protected static int getUpgradeStage(PlayerHero hero) {
        return hero.getUpgradeTimes() + 3;
    }

    private static int getGridSize(int loc) {
        // Only the low byte of loc is tested, so values such as 256 also give size 2.
        return (byte) loc == 0 ? 2 : GameConstants.gridSize;
    }

    protected static Vector[] collectItemLists(int[] typeIds) {
        ActionResultHandler items = GameMain.getInstance().islandData;
        // Index 0 holds every suit, with the activity suit first when one is active; index i + 1
        // holds the suits for typeIds[i].
        Vector[] groupedLists = new Vector[typeIds.length + 1];
        for (int i = 0; i < typeIds.length; i++) {
            groupedLists[i + 1] = items.getCollectSuitsByQuality(typeIds[i]);
        }
        groupedLists[0] = new Vector();
        if (isActivityCollectSuit()) {
            CollectSuit activityItem = (CollectSuit) ActionResultHandler.getItemSpec2(Sys.activityCollectSuit);
            groupedLists[0].add(activityItem);
        }
        for (int i = 1; i < groupedLists.length; i++) {
            groupedLists[0].addAll(groupedLists[i]);
        }
        return groupedLists;
    }

    protected static int getGrowthStage(PlayerHero hero) {
        return hero.getGrowthUpTimes() + 1;
    }

    protected static int sumOf(int[] arr) {
        int total = 0;
        for (int i = 0; i < arr.length; i++) {
            total += arr[i];
        }
        return total;
    }

    protected static boolean showExchangeConfirm(Canvas canvas, String npcExchangeId) {
        GuidePage dialog = new GuidePage(1011, "");
        NPCExchange exchange = (NPCExchange) ActionResultHandler.getItemSpec2(npcExchangeId);
        // Shows the item from the first collect entry of the first suit, so the exchange must list
        // at least one suit.
        CollectSuit suitRef = (CollectSuit) ActionResultHandler.getItemSpec2(exchange.getSuits().get(0).toString());
        Item itemSpec = (Item) ActionResultHandler.getItemSpec2(suitRef.getCollect()[0][0]);
        boolean confirmed = false;
        boolean active = false;
        while (!active) {
            dialog.handleTouch(false);
            if (dialog.hasActiveArea()) {
                if (dialog.getActiveId() == 0) { // 放弃按钮。
                    confirmed = false;
                    active = true;
                } else if (dialog.getActiveId() == 2) {// 兑换按钮
                    confirmed = true;
                    active = true;
                }
            }
            // Released on every pass, including passes with no active area, so a press is handled
            // only once.
            dialog.releaseActive();
            GameMain.currentScene.renderFrame();
            // 渲染对话框
            BaseScreen.drawExchangePanel(canvas, dialog, 0, exchange, itemSpec, null, null, 0, null);
            tick();
        }
        return confirmed;
    }

    protected static CollectSuit findCollectSuit(Canvas canvas, String param) {
        GuidePage dialog = new GuidePage(1011, "");
        NPCExchange exchange = (NPCExchange) ActionResultHandler.getItemSpec2(param);
        CollectSuit baseSuit = (CollectSuit) ActionResultHandler.getItemSpec2(exchange.getSuits().get(0).toString());
        Item exchangeItem = (Item) ActionResultHandler.getItemSpec2(baseSuit.getCollect()[0][0]);
        CollectSuit[] suits = new CollectSuit[exchange.getSuits().size()];
        for (int i = 0; i < suits.length; i++) {
            suits[i] = (CollectSuit) ActionResultHandler.getItemSpec2(exchange.getSuits().get(i).toString());
        }
        int selectedIndex = -1;
        boolean active = false;
        CollectSuit chosenSuit = null;
        while (!active) {
            dialog.handleTouch(false);
            if (dialog.hasActiveArea()) {
                if (dialog.getActiveId() == 0) { // 放弃按钮。
                    chosenSuit = null;
                    active = true;
                } else if (dialog.getActiveId() == 2) {// 使用按钮
                    if (selectedIndex < 0) {
                        showMessage2("请选择使用的数量");
                    } else {
                        // chosenSuit is set together with selectedIndex, so once selectedIndex is
                        // 0 or more it is not null here. The required count is parsed from the
                        // suit's first prize entry and throws if that text is not an integer.
                        if ((ActionResultHandler.getInstance().getItemCount(exchangeItem.getId()) < Integer.parseInt(chosenSuit.getPrize()[0][1]))) {
                            showMessage2(exchangeItem.getName() + " 数量不足");
                        } else {
                            active = true;
                        }
                    }
                } else if (dialog.getActiveId() >= 3 && dialog.getActiveId() < suits.length + 3) {
                    selectedIndex = dialog.getActiveId() - 3;
                    chosenSuit = suits[selectedIndex];
                }
            }
            dialog.releaseActive();
            GameMain.currentScene.renderFrame();
            // 渲染对话框
            BaseScreen.drawExchangePanel(canvas, dialog, 1, exchange, exchangeItem, suits, null, selectedIndex, null);
            tick();
        }
        return chosenSuit;
    }

    // 每日答题
    public static void runHomeScreen(Canvas canvas) {
        WorldMap2 worldMap = GameMain.currentScene;
        WorldMap2.messageNeedsReset = true;
        // Five questions are picked once and kept across calls, together with the progress
        // counter.
        if (questions == null) {
            questions = ActionResultHandler.pickRandomQuestions(5);
        }
        // Only one round per day: it stops if the stored question time falls on the current server
        // day.
        if (DateUtil.dayDiff(GameMain.currentServerTime(), GameMain.getInstance().userProfile.getQuestionTime()) == 0) {
            showMessage2("每天一次");
            return;
        }
        // Leaves when the first five answers are used up or the confirm dialog is accepted; each
        // pass advances counter and stops on the first handled input, so a later call resumes from
        // the saved counter instead of starting over.
        while (counter >= 5 || !confirmDialog(canvas)) {
            for (int i = counter; i < 5; i++) {
                if (handleCanvasInput(canvas)) {
                    counter++;
                    return;
                }
                counter++;
            }
            if (isCanvasReady(canvas)
                    || DateUtil.dayDiff(GameMain.currentServerTime(), GameMain.getInstance().userProfile.getQuestionTime()) == 0) {
                return;
            }
        }
    }

    // Dialog screens: mail, watchtower, message dialogs and friend refresh.

    public static void applyMode(Canvas g, int lastCategory) {
        int itemIndex = 0;

        if (GameMain.currentScene.mailChecked) {
            GuidePage uiPage = new GuidePage(24, "邮件UI");

            // Only a dialog opened straight into compose mode (category 2) starts with the detail
            // view flag set; the flag is fixed for the whole dialog.
            int detailViewState = (lastCategory == 2) ? 1 : 0;

            PlayerMail[] mails;
            Vector selectedItems = new Vector();
            int pageIndex = 0;
            PlayerMail selectedMail = null;
            PlayerItem detailItem = null;
            boolean running = true;

            //在收邮件的时候等待
            while (CheckMailAction.isCheakingMail || !GameMain.currentScene.mailChecked) {
                showMessageDialog(g, "正在收邮件");
            }

            // Category 0 reads the unread list (false); any other starting category, including the
            // compose views, opens on the read list.
            mails = ActionResultHandler.getInstance().getSortedMails(!(lastCategory == 0));

            while (running) {
                uiPage.handleTouch(false);
                if (uiPage.getSlider(0) != null && !uiPage.getSlider(0).dragging) {
                    itemIndex = uiPage.getSlider(0).getOffset();
                }

                if (uiPage.hasActiveArea()) {
                    int touchedRegion = uiPage.getActiveId();
                    if (touchedRegion == 0) {
                        running = false;
                    }
                    // Inbox tabs handle touches only while no mail is open, but compose mode (2)
                    // always handles them here because the panel is drawn without the opened mail
                    // in that mode.
                    if ((selectedMail == null) || (lastCategory == 2)) {
                        switch (lastCategory) {
                            case 0:  //收件箱
                                if (touchedRegion == 5) {// 书写GM邮件
                                    // Dropping the list and checkbox regions (5 to 19) keeps stale
                                    // hit areas from the inbox active once the compose layout is
                                    // shown.
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 3;
                                } else if (touchedRegion == 4) {//写邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 2;
                                } else if (touchedRegion == 9) {//下一页
                                    if (mails != null) {
                                        // Moves forward only while another page exists: with 12
                                        // mails ceilDiv(12, 5) is 3 pages, so the index stops at
                                        // 2; an empty list gives 0 pages and the index stays put.
                                        pageIndex = ((pageIndex + 1) < MathUtil.ceilDiv(mails.length, 5)) ? (pageIndex + 1) : pageIndex;
                                    }
                                } else if (touchedRegion == 8) {//上一页
                                    if (pageIndex > 0) {
                                        pageIndex--;
                                    }
                                } else if (touchedRegion == 6) {//全选或取消全选
                                    if (mails != null && mails.length > 0) {
                                        // Select-all toggles: while any mail on the list is
                                        // unselected it adds the missing ones without duplicates;
                                        // once every mail is selected the same button clears the
                                        // selection.
                                        if (selectedItems.size() < mails.length) {
                                            for (int i = 0; i < mails.length; i++) {
                                                PlayerMail mailItem = mails[i];
                                                if (!selectedItems.contains(mailItem)) {
                                                    selectedItems.add(mailItem);
                                                }
                                            }
                                        } else {
                                            selectedItems.clear();
                                        }
                                    }
                                } else if (touchedRegion == 3) {//切换到已读邮件
                                    mails = ActionResultHandler.getInstance().getSortedMails(true);
                                    selectedItems.clear();
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 1;
                                    pageIndex = 0;
                                    selectedMail = null;
                                } else if (touchedRegion == 7) {//删除选中邮件
                                    if (selectedItems.size() == 0) {
                                        showMessage2("没有选定邮件");
                                    } else if (ActionResultHandler.hasMailWithItem(selectedItems)) {
                                        showMessage2("附件未收取");
                                    } else {
                                        // The server request goes out first, then the same mails
                                        // are dropped from the local profile so the list rebuilt
                                        // next no longer shows them.
                                        RemoveMailAction.doRemoveMailAction(selectedItems);

                                        for (int i = 0; i < selectedItems.size(); i++) {
                                            GameMain.getInstance().userProfile.playerMails.removeItem((OwnedItem) selectedItems.get(i));
                                        }
                                        // Rebuilds the unread list and resets to page 0, because
                                        // the old page index may point past the shortened list.
                                        mails = ActionResultHandler.getInstance().getSortedMails(false);
                                        selectedItems.clear();
                                        GameMain.currentScene.updateFightMsg();
                                        pageIndex = 0;
                                    }
                                } else if (touchedRegion >= 10 && touchedRegion < 15) {//选中
                                    // Maps a checkbox row on the current page to an index in the
                                    // full mail list: rows 10 to 14 hold five mails per page, so
                                    // on page 2 region 12 gives 12 + 10 - 10 = 12.
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 10;
                                    if (mails != null && selectedIndex < mails.length) {
                                        PlayerMail selected = mails[selectedIndex];

                                        if (selectedItems.contains(selected)) {
                                            selectedItems.remove(selected);
                                        } else {
                                            selectedItems.add(selected);
                                        }

                                    }
                                } else if (touchedRegion >= 15 && touchedRegion < 20) {//查看邮件
                                    // Same page mapping as the checkboxes but for rows 15 to 19,
                                    // so on page 1 region 17 gives 17 + 5 - 15 = 7; the bounds
                                    // check skips empty rows on the last page.
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 15;
                                    if (mails != null && selectedIndex < mails.length) {
                                        selectedMail = mails[selectedIndex];
                                        // Opening a mail sends the read action and refreshes the
                                        // mail state before the detail view clears the list
                                        // regions.
                                        ReadMailAction.doReadMailAction(selectedMail);
                                        GameMain.currentScene.updateFightMsg();
                                        uiPage.clearAreaRange(5, 20);
                                    }
                                }
                                break;
                            case 1: //已读
                                if (touchedRegion == 2) { //切换到未读
                                    mails = ActionResultHandler.getInstance().getSortedMails(false);
                                    selectedItems.clear();
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 0;
                                    pageIndex = 0;
                                    selectedMail = null;
                                } else if (touchedRegion == 5) {// 书写GM邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 3;
                                } else if (touchedRegion == 4) {//写邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 2;
                                } else if (touchedRegion == 9) {//向下一页
                                    if (mails != null) {
                                        // Same forward paging rule as the inbox: the page index
                                        // never reaches ceilDiv(length, 5).
                                        pageIndex = ((pageIndex + 1) < MathUtil.ceilDiv(mails.length, 5)) ? (pageIndex + 1) : pageIndex;
                                    }
                                } else if (touchedRegion == 8) {//向上一页
                                    if (pageIndex > 0) {
                                        pageIndex--;
                                    }
                                } else if (touchedRegion == 6) {//全选或取消全选
                                    if (mails != null && mails.length > 0) {
                                        if (selectedItems.size() < mails.length) {
                                            for (int i = 0; i < mails.length; i++) {
                                                PlayerMail mailItem = mails[i];
                                                if (!selectedItems.contains(mailItem)) {
                                                    selectedItems.add(mailItem);
                                                }
                                            }
                                        } else {
                                            selectedItems.clear();
                                        }
                                    }
                                } else if (touchedRegion == 7) {//清除
                                    if (selectedItems.size() == 0) {
                                        showMessage2("没有选定邮件");
                                    } else if (ActionResultHandler.hasMailWithItem(selectedItems)) {
                                        showMessage2("附件未收取");
                                    } else {
                                        RemoveMailAction.doRemoveMailAction(selectedItems);

                                        for (int i = 0; i < selectedItems.size(); i++) {
                                            GameMain.getInstance().userProfile.playerMails.removeItem((OwnedItem) selectedItems.get(i));
                                        }
                                        // The read tab rebuilds the read list (true) after
                                        // deleting, matching the tab the user is on.
                                        mails = ActionResultHandler.getInstance().getSortedMails(true);
                                        selectedItems.clear();
                                        GameMain.currentScene.updateFightMsg();
                                        pageIndex = 0;
                                    }
                                } else if (touchedRegion >= 10 && touchedRegion < 15) //选中
                                {
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 10;
                                    if (mails != null && selectedIndex < mails.length) {
                                        PlayerMail selected = mails[selectedIndex];

                                        if (selectedItems.contains(selected)) {
                                            selectedItems.remove(selected);
                                        } else {
                                            selectedItems.add(selected);
                                        }

                                    }
                                } else if (touchedRegion >= 15 && touchedRegion < 20) {//查看邮件
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 15;
                                    if (mails != null && selectedIndex < mails.length) {
                                        selectedMail = mails[selectedIndex];
                                        ReadMailAction.doReadMailAction(selectedMail);
                                        GameMain.currentScene.updateFightMsg();
                                        uiPage.clearAreaRange(5, 20);

                                    }
                                }
                                break;
                            case 2://写邮件
                            case 3://给GM发邮件
                                if (touchedRegion == 4) { //写邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 2;
                                } else if (touchedRegion == 5) { //写GM邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 3;
                                } else if (touchedRegion == 3) { //切换到已读邮件
                                    mails = ActionResultHandler.getInstance().getSortedMails(true);
                                    selectedItems.clear();
                                    pageIndex = 0;
                                    // Switching tabs from compose clears regions 6 to 14 only, a
                                    // narrower range than the list tabs use.
                                    uiPage.clearAreaRange(6, 15);
                                    lastCategory = 1;
                                    detailItem = null;
                                } else if (touchedRegion == 2) {//切换成未读
                                    mails = ActionResultHandler.getInstance().getSortedMails(false);
                                    selectedItems.clear();
                                    uiPage.clearAreaRange(6, 15);
                                    lastCategory = 0;
                                    detailItem = null;
                                } else if (touchedRegion == 6) {//通过软键盘输入联系人名字
                                    // GM mail has a fixed recipient, so every recipient-editing
                                    // region is refused in category 3.
                                    if (lastCategory == 3) {
                                        showMessage2("无法修改GM邮件地址");
                                    } else {
                                        SoftInput.showInputWithHint(1, friendName, true, GameConfig.nameLength, 0, "输入对方昵称,最多" + GameConfig.nameLength + "个字符");
                                        // The typed name replaces the recipient with whatever the
                                        // soft input returns.
                                        friendName = SoftInput.getResult();
                                    }

                                } else if (touchedRegion == 7) {//使用上次选择的好友名字
                                    if (lastCategory == 3) {
                                        showMessage2("无法修改GM邮件地址");
                                    } else {
                                        if (!StringUtil.isBlank("newMailSelectName")) {
                                            friendName = selectedFriendName;
                                        }
                                    }

                                } else if (touchedRegion == 8) {//通过下拉菜单输入联系人名字
                                    if (lastCategory == 3) {
                                        showMessage2("无法修改GM邮件地址");
                                    } else {
                                        // Builds the dropdown from the profile friend list in its
                                        // stored order, so a dropdown index maps straight back to
                                        // a friend.
                                        String[] selectNames = new String[GameMain.getInstance().userProfile.friends.size()];
                                        for (int i = 0; i < selectNames.length; i++) {
                                            selectNames[i] = ((Friend) GameMain.getInstance().userProfile.friends.getItemAt(i)).getName();
                                        }
                                        int prevSelect = 0;
                                        if (!StringUtil.isBlank("newMailSelectName")) {
                                            for (int i = 0; i < selectNames.length; i++) {
                                                // Preselects the friend chosen last time; if the
                                                // name is no longer found the dropdown opens on the
                                                // first entry.
                                                if (selectedFriendName.equals(selectNames[i])) {
                                                    prevSelect = i;
                                                    break;
                                                }
                                            }
                                        }
                                        int selectedFriend = selectFromDropdown(g, "好友列表", selectNames, prevSelect);
                                        // Only a result inside the list is taken; any other return
                                        // leaves the recipient and remembered name unchanged.
                                        if (selectedFriend >= 0 && selectedFriend < selectNames.length) {
                                            friendName = selectNames[selectedFriend];
                                            selectedFriendName = selectNames[selectedFriend];
                                        }
                                    }

                                } else if (touchedRegion == 9) { //编辑主题
                            		// Compose keeps two separate drafts, one for player mail and
                            		// one for GM mail, so switching between them never overwrites
                            		// the other's text.
                            		boolean sendToGM = (lastCategory == 3) ;
                            		
                                    SoftInput.showInputWithHint(1, !sendToGM ? friendNote : gmMailTitle, true, TextLimits.maxTitleLength, 0,
                                            "输入主题," + TextLimits.minTextLength + "至" + TextLimits.maxTitleLength + "个字符");
                                    if( sendToGM ) {
                                    	gmMailTitle = SoftInput.getResult();
                                    }else {
                                    	friendNote = SoftInput.getResult();
                                    }
                                } else if (touchedRegion == 10) { //编辑内容
                                	
                                	boolean sendToGM = (lastCategory == 3) ;
                                	// Content uses the multi-line input, limited to the content
                                	// length, while the title uses the single-line input with the
                                	// title limit.
                                	String text = !sendToGM ? friendRemark : gmMailBody;
                                    String info = "输入内容，" + TextLimits.minTextLength + "至" + TextLimits.maxContentLength + "个字符";
                                    SoftInput.showMultiLineInput(text, TextLimits.maxContentLength, 0, info);
                                    if( sendToGM ) {
                                    	gmMailBody = SoftInput.getResult();
                                    }else {
                                    	friendRemark = SoftInput.getResult();
                                    }
                                } else if (touchedRegion == 11) { //编辑附件
                                    if (lastCategory == 3) {
                                        showMessage2("发送给GM的邮件无法添加附件");
                                    } else {
                                        // GM mail never carries an attachment; player mail gets
                                        // the picked item, kept until a send succeeds or the tab
                                        // is left.
                                        detailItem = selectItem(g, true);
                                    }

                                } else if (touchedRegion == 12) { //发送
                                	// Validation runs in order recipient, title blank, title
                                	// length, content blank, content length, self-mail; the first
                                	// failure shows a message and the break leaves the switch
                                	// without sending.
                                	boolean sendToGM = (lastCategory == 3);
                                	if( !sendToGM ) {
                                		if (StringUtil.isBlank(friendName)) {
                                			setMessage("发送人不能为空", 1);
                                			break;
                                		}
                                	}
                                	
                                	// Blank is checked before length so an empty title gets the
                                	// empty message rather than the too-short one.
                                	if ( StringUtil.isBlank(!sendToGM ? friendNote : gmMailTitle) ){ 
                                		setMessage("主题不能为空", 1);
                                		break;
                                	}
                                	if( (!sendToGM ? friendNote : gmMailTitle).length() < TextLimits.minTextLength ){
                                		showMessage2("主题字符数不能小于"+TextLimits.minTextLength);
                                		break;
                                	} 
                                	if( (!sendToGM ? friendNote : gmMailTitle).length() > TextLimits.maxTitleLength ){
                                		showMessage2("主题字符数不能大于"+TextLimits.maxTitleLength);
                                		break;
                                	}
                                	if ( StringUtil.isBlank( !sendToGM ? friendRemark : gmMailBody) ){ 
                                		setMessage("内容不能为空", 1);
                                		break;
                                	}
                                	if( (!sendToGM ? friendRemark : gmMailBody).length() < TextLimits.minTextLength ){
                                		showMessage2("内容字符数不能小于"+TextLimits.minTextLength);
                                		break;
                                	}
                                	if ((!sendToGM ? friendRemark : gmMailBody).length() > TextLimits.maxContentLength) {
                                		showMessage2("内容字符数不能大于" + TextLimits.maxContentLength);
                                		break;
                                	} 
                                	// Self-mail is checked last and only for player mail, against
                                	// the profile's own name.
                                	if( !sendToGM  && friendName.equals(GameMain.getInstance().userProfile.getName()) ){
                                		setMessage("不可以给自己发送邮件", 1);
                                		break;
                                	}
                                	
                                    // Drafts and the attachment are cleared only when the send
                                    // action reports success, so a failed send keeps the text for
                                    // another try.
                                    boolean actionResultSuccess = !sendToGM
                                            ? (SendMailAction.doSendMailAction(detailItem, friendNote, friendRemark, friendName))
                                            : SendGMailAction.doSendGMailAction(gmMailTitle, gmMailBody);
                                    if (actionResultSuccess) {
                                        // Both drafts are cleared together after any successful
                                        // send.
                                        friendNote = friendRemark = "";
                                        gmMailTitle = gmMailBody = "";
                                        detailItem = null;
                                    }
                                }
                        }
                    } else {   //查看邮件内容
                        // From an opened mail, returning to the tab already shown keeps its list,
                        // selection and page; switching tabs reloads the list and resets them.
                        if (touchedRegion == 2) { //未读箱
                            uiPage.clearAreaRange(5, 20);
                            // Sliders are cleared as the detail view is left so the list view
                            // starts without the detail slider state.
                            uiPage.clearSliders();
                            if (lastCategory != 0) {
                                mails = ActionResultHandler.getInstance().getSortedMails(false);
                                selectedItems.clear();
                                lastCategory = 0;
                                pageIndex = 0;
                            }
                            selectedMail = null;
                        } else if (touchedRegion == 3) { //已读箱
                            uiPage.clearAreaRange(5, 20);
                            uiPage.clearSliders();
                            if (lastCategory != 1) {
                                mails = ActionResultHandler.getInstance().getSortedMails(true);
                                selectedItems.clear();
                                lastCategory = 1;
                                pageIndex = 0;
                            }
                            selectedMail = null;
                        } else if (touchedRegion == 4) { //写邮件
                            selectedMail = null;
                            uiPage.clearAreaRange(5, 20);
                            uiPage.clearSliders();
                            lastCategory = 2;
                        } else if (touchedRegion == 5) { //写GM邮件
                            selectedMail = null;
                            uiPage.clearAreaRange(5, 20);
                            uiPage.clearSliders();
                            lastCategory = 3;
                        } else if (touchedRegion == 6) {   //收取附件
                            // Only mails with an item id offer an attachment; the part before the
                            // first "@" is treated as the item spec id.
                            if (!StringUtil.isBlank(selectedMail.getItemId())) {
                                String itemSpecId = "";
                                try {
                                    itemSpecId = selectedMail.getItemId().split("@")[0];
                                } catch (Exception e) {
                                }

                                // The claim is refused only when the bag is known to have no room
                                // for that spec.
                                if (!StringUtil.isBlank(itemSpecId) && ActionResultHandler.bagFullForOne(itemSpecId)) {
                                    showMessage2("背包已满，无法存储更多物品，请先清理背包");
                                } else {
                                    AcceAttachmentAction.doAcceAttachmentAction(selectedMail);
                                }
                            }
                        } else if (touchedRegion == 7) {//返回，不删除
                            selectedMail = null;
                        } else if (touchedRegion == 8) {   //回复
                            // Reply works only from the read tab; it fills the recipient with the
                            // sender and prefixes the title unless it already starts with the
                            // reply marker.
                            if (lastCategory == 1) {
                                friendName = selectedMail.getSenderName();
                                if (selectedMail.getTitle().startsWith("回复")) {
                                    friendNote = selectedMail.getTitle();
                                } else {
                                    // The title is converted from its unicode char form before the
                                    // prefix is added, while an already prefixed title is reused
                                    // unchanged.
                                    friendNote = "回复 " + StringUtil.fromUnicodeChars(selectedMail.getTitle());
                                }
                                friendRemark = "";
                                uiPage.clearAreaRange(5, 20);
                                lastCategory = 2;
                                selectedItems.clear();
                                pageIndex = 0;
                            }
                        } else if (touchedRegion == 9) { //加入好友
                            // 类型8为加好友请求邮件，内容格式为 uid@名字
                            if (selectedMail.getTypeId() == 8) {
                                String uid = "";
                                String name = "";
                                try {
                                    // Content must split into at least two parts on "@"; a missing
                                    // part throws, is swallowed, and the blank check below then
                                    // skips the request.
                                    uid = selectedMail.getContent().split("@")[0];
                                    name = selectedMail.getContent().split("@")[1];
                                } catch (Exception e) {
                                }

                                if (!StringUtil.isBlank(uid) && !StringUtil.isBlank(name)) {
                                    // An existing friend is found by name only, so the request is
                                    // not sent again for a name already in the list.
                                    boolean isHave = ActionResultHandler.getInstance().isFriendName(name);
                                    if (isHave) {
                                        showMessage2("已在好友列表");
                                    } else {
                                        AddFriendAction.doAddFriendAction(uid);
                                    }
                                }
                            }
                        }
                    }
                    // Releasing the active region after handling means each touch is processed
                    // once rather than every frame.
                    uiPage.releaseActive();
                }

                // Narrow screens use a separate painter; both get the same arguments, and compose
                // mode never shows the opened mail.
                if (GameConstants2.IS_NARROW_SCREEN) {//设置UI绘图方法
                    DialogPainter.drawMailPanel(g, uiPage, lastCategory, mails, (lastCategory == 2) ? null : selectedMail, itemIndex, pageIndex, selectedItems, detailItem, detailViewState == 1);
                } else {
                    BaseScreen.drawMailPanel(g, uiPage, lastCategory, mails, (lastCategory == 2) ? null : selectedMail, itemIndex, pageIndex, selectedItems, detailItem, detailViewState == 1);
                }

                // Showing the panel ends each frame of the loop.
                showPanel(uiPage);

            }
            // Input flags are reset on exit so the touch that closed the dialog does not reach the
            // screen below.
            GameView.resetInputFlags();
        } else {
            showMessageDialog(g, "正在收邮件");
        }
    }

    /**
     * Returns counts in a fixed order of three expend items; callers index the array by that
     * order.
     */
    protected static int[] getExpendItemCounts() {
        ActionResultHandler handler = GameMain.getInstance().islandData;
        return new int[]{handler.getItemCount("ExpendItem-6"),
                handler.getItemCount("ExpendItem-5"),
                handler.getItemCount("ExpendItem-4")};
    }

    /**
     * Watchtower dialog: shows the tower text and defending heroes, lets the player reassign
     * defenders, and recomputes the defence score.
     */
    public static void runHarvestDialog(final Canvas g, final PlayerBuilding pb, final BuildingSprite bs) {
        int score;
        GuidePage uiPage = new GuidePage(44, "哨塔UI");
        ActionResultHandler actionHandler = GameMain.getInstance().islandData;
        UserProfile userProfile = GameMain.getInstance().userProfile;
        // The bonus shown is tower level times the per-level tower addition, formatted with no
        // decimals.
        String str = "哨塔可以配置防守部队并提高防守部队的战力。" + pb.getLevel() + "级哨塔增加防守战力" + MathUtil.formatDecimal((pb.getLevel() * Sys.battleTowerAddition), 0) + "。";
        // The description is wrapped to lines of 20 before the loop, so it is built once per
        // dialog.
        String[] strs = splitIntoLines(str, 20);
        PlayerHero[] heroes = actionHandler.getDefendingHeroes();
        Hero[] heroSpecs = actionHandler.getHeroSpecs(heroes);
        score = actionHandler.calcTowerPower(true, heroes, pb.getLevel());
        boolean running = true;

        while (running) {
            uiPage.handleTouch(false);
            if (uiPage.hasPressedArea()) {
            }

            if (uiPage.hasActiveArea()) {
                int touchedRegion = uiPage.getActiveId();
                if (touchedRegion == 0) {
                    running = false;
                } else if (touchedRegion == 4) {
                    PlayerHero[] newHeroes = runSoldierAssignScreen(g);
                    if (newHeroes != null) {
                        String[] heroUids = new String[newHeroes.length];
                        for (int i = 0; i < heroUids.length; i++) {
                            heroUids[i] = newHeroes[i].getUid();
                        }
                        // Local heroes and score change only if the server accepts the new
                        // defenders; otherwise the old lineup stays on screen.
                        if (setHeroDefence(heroUids, true)) {
                            heroes = newHeroes;
                            heroSpecs = actionHandler.getHeroSpecs(heroes);
                            score = actionHandler.calcTowerPower(true, heroes, pb.getLevel());
                        }
                    }
                }

                uiPage.releaseActive();
            }

            // 显示UI
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawTowerPanel(g, uiPage, strs, true, userProfile, heroes, heroSpecs, score);
            } else {
                BaseScreen.drawTowerPanel(g, uiPage, strs, true, userProfile, heroes, heroSpecs, score);
            }

            showPanel(uiPage);

            // The score is recomputed every frame after drawing, so a change shows on the next
            // frame.
            score = actionHandler.calcTowerPower(true, heroes, pb.getLevel());


            // Leaving the game view state closes the dialog even without a touch.
            if (GameMain.getInstance().viewState == 0) {
                running = false;
            }

        }
        GameView.resetInputFlags();
    }

    protected static boolean isFightBlocked(FightPVE fight) {

        // A fight is blocked while inside the retreat window or when retreat is allowed after a
        // win.
        return isWithinRetreatWindow(fight) || canRetreatAfterWin(fight);

    }

    /**
     * Modal message with one confirm button; closes on region 2 or region 0.
     */
    public static void showMessageDialog2(Canvas g, String s) {
        GuidePage uiPage = new GuidePage(3, "");
        uiPage.markFinished();
        boolean running = true;
        final int minWidth = 350;
        int touchBtn = 2;

        int panelWidth = minWidth;
        int colNum = 1;

        // Text is measured at size 21 to pick the layout: under 350 pixels one line, under 700 two
        // lines at 350, wider text two lines at half its width, so 900 pixels gives a 450 panel.
        Paint tempP = new Paint();
        tempP.setTextSize(21);
        int ellipsis = (int) tempP.measureText(s);
        if (ellipsis < minWidth) {
            // 默认宽度，单行显示
        } else if (ellipsis < minWidth * 2) {
            panelWidth = minWidth;
            colNum = 2;
        } else if (ellipsis >= minWidth * 2) {
            panelWidth = ellipsis / 2;
            colNum = 2;
        }


        while (running) {
            uiPage.handleTouch(false);
            if (uiPage.hasActiveArea()) {
                if (uiPage.getActiveId() == touchBtn || uiPage.getActiveId() == 0) {
                    running = false;
                }
                uiPage.releaseActive();
            }

            // Layer 0 is redrawn under the panel every frame before the message.
            which(g, 0);

            BaseScreen.drawMessagePanel(g, uiPage, s, "确定", panelWidth, colNum);

            tick();
        }

        GameView.resetInputFlags();
    }

    /**
     * True if any hero has zero or fewer soldiers; an empty array gives false.
     */
    protected static boolean hasHeroWithoutSoldiers(PlayerHero[] heroes) {
        boolean hasEmptyHero = false;
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i].getSoldierNum() <= 0) {
                hasEmptyHero = true;
            }
        }

        return hasEmptyHero;
    }

    /**
     * Returns five layout numbers for the given rank key, with separate sets for narrow screens;
     * an unknown key returns null.
     */
    protected static int[] getButtonLayout(String keyId) {
        int[] result = null;
        if (keyId.equals(GameConfig.rankKeyOne)) {
            result = GameConstants2.IS_NARROW_SCREEN
                    ? new int[]{45, 42, 85, 85, 103}
                    : new int[]{67, 69, 137, 175, 148};
        } else if (keyId.equals(GameConfig.rankKeyTwo)) {
            result = GameConstants2.IS_NARROW_SCREEN
                    ? new int[]{45, 42, 55, 96, 108}
                    : new int[]{67, 69, 108, 166, 183};

        } else if (keyId.equals(GameConfig.rankKeyThree)) {
            result = GameConstants2.IS_NARROW_SCREEN
                    ? new int[]{45, 42, 85, 85, 96}
                    : new int[]{67, 69, 137, 175, 148};

        }
        return result;
    }

    public static String friendName = "";

    /**
     * Runs at most once per arm: when the flag is set, refreshes the uid in whichever friend list
     * holds it, then always clears the flag, even for a blank uid.
     */
    public static void refreshFriendIfNeeded(String uid) {
        if (autoFollowUp) {
            if (!StringUtil.isBlank(uid)) {
                UserProfile userProfile = GameMain.getInstance().userProfile;
                for (int j = 0; j < userProfile.friends.size(); j++) {
                    Friend f = (Friend) userProfile.friends.getItemAt(j);
                    if (f != null) {
                        if (f.getUid() != null && f.getUid().equals(uid)) {
                            // Stops at the first match, so a uid is refreshed once per list.
                            RefreshFriendAction.doRefreshFriendActionUnSync(new String[]{uid}, false);
                            break;
                        }
                    }
                }

                for (int j = 0; j < userProfile.platformFriends.size(); j++) {
                    PlatformFriend f = (PlatformFriend) userProfile.platformFriends.getItemAt(j);
                    if (f != null) {
                        if (f.getUid() != null && f.getUid().equals(uid)) {
                            // The flag true marks the platform friend list, so a uid in both lists
                            // is refreshed twice, once per kind.
                            RefreshFriendAction.doRefreshFriendActionUnSync(new String[]{uid}, true);
                            break;
                        }
                    }
                }

                autoFollowUp = false;
            } else {
                autoFollowUp = false;
            }
        }
    }

    /** 对话框、搜索、答题、登录等界面交互的静态入口。 */
    public static final int DEFAULT_COUNT = 9;
    public static final byte STATE_OFF = 0;
    public static final byte STATE_ON = 1;
    static Canvas backCanvas;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static boolean active = false;

    /**
     * This blocks while drawing a loading animation until RequestAttributeAction clears
     * isDoingAction. Both flags are set before the loop so an old result cannot end the wait
     * early. The elapsed time passed to the animation is in whole seconds.
     */
    public static boolean waitForLoad() {
        RequestAttributeAction.isDoingAction = true;
        RequestAttributeAction.isActionSuccess = false;
        long loadingStart = System.currentTimeMillis();
        Animation loadingAnim = new Animation("/a_loading", 0, true);
        while (RequestAttributeAction.isDoingAction) {
            long elapsedSec = (System.currentTimeMillis() - loadingStart) / 1000L;
            GameView.overlayDirty = true;
            BaseScreen.drawAnimation(GameView.overlayCanvas, loadingAnim, elapsedSec);
            tick();
        }
        if (RequestAttributeAction.isActionSuccess) {
            showMessage2("\u8f7d\u5165\u6210\u529f");
        } else {
            showMessage2("\u8f7d\u5165\u5931\u8d25");
        }
        return RequestAttributeAction.isActionSuccess;
    }
    protected static boolean confirmDialog(Canvas canvas) {
        GuidePage guide = new GuidePage(1007, "");
        boolean confirmed = false;
        boolean done = false;
        while (!done) {
            guide.handleTouch(false);
            if (guide.hasActiveArea()) {
                if (guide.getActiveId() == 0) {
                    confirmed = true;
                    done = true;
                }
                if (guide.getActiveId() == 2) {
                    done = true;
                }
            }
            GameMain.currentScene.renderFrame();
            BaseScreen.drawQuizPanel(canvas, guide, 0, null, counter, -1, correctCount);
            tick();
        }
        return confirmed;
    }
    /**
     * A manual fight can only be retreated within 60000 ms (one minute) of its begin time, using
     * server time.
     */
    protected static boolean isWithinRetreatWindow(FightPVE fight) {
        return !fight.getAuto()
                && GameMain.currentServerTime() < fight.getBegin() + 60000L;
    }
    /**
     * Gold per hero is (100 - health) * ((level - 1) * Sys.heroRecoverInjureGold + 10). At health
     * 60 and level 1 that is 40 * 10 = 400, whatever the rate. The result array matches heroes
     * index for index.
     */
    protected static int[] calcHealGold(PlayerHero[] heroes) {
        int[] costs = new int[heroes.length];
        for (int i = 0; i < heroes.length; i++) {
            // Health above 100 would give a negative cost. Nothing here clamps it, so callers
            // depend on health staying in 0..100.
            costs[i] = (100 - heroes[i].getHealth())
                    * ((heroes[i].getLevel() - 1) * Sys.heroRecoverInjureGold + 10);
        }
        return costs;
    }
    public static void tick() { flushFrame(); }

    public static void drawCenteredText(Canvas canvas, String keyword) {
        GuidePage guide = new GuidePage(1006, "");
        if (searchResults.size() == 0 && StringUtil.isBlank(keyword)) {
            PushPlayerAction.doPushPlayerAction();
        }
        if (!StringUtil.isBlank(keyword)) {
            searchResults.clear();
            SearchAction.doSearchAction(15, keyword, 0 + 1);
        } else {
            keyword = "";
        }
        String[] sortGroupLabels = new String[] { "\u6635\u79f0", "\u7b49\u7ea7", "\u63a8\u8350" };
        int sortType = 2;
        int page = 0;
        int currentFilter = 2;
        int levelFilter = 1;
        boolean done = false;
        boolean forceRefresh = false;
        while (!done) {
            guide.handleTouch(false);
            if (guide.hasActiveArea()) {
                int action = guide.getActiveId();
                switch (action) {
                case 0:
                    done = true;
                    break;

                case 4:
                    if (currentFilter != 2) {
                        if (page > 0) page--;
                    }
                    break;

                case 5:
                    if (currentFilter == 2) {
                        break;
                    }
                    // Results come in pages of 12 rows. A page is only advanced locally when the
                    // list already holds more rows than the pages shown so far; otherwise the
                    // request goes to the server.
                    if (searchResults.size() > (page + 1) * 12) {
                        page++;
                        break;
                    } else if (searchResults.size() == 0 || searchResults.size() >= (page + 1) * 12) {
                        forceRefresh = true;
                    } else {
                        showMessage2("\u6ca1\u6709\u66f4\u591a\u4e86");
                        break;
                    }
                    // falls through: fetch the next page with the current filter

                case 3:
                    if (currentFilter == 0) {
                        if (StringUtil.isBlank(keyword)) {
                            showMessage2("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
                        } else if (keyword.equals(GameMain.getInstance().userProfile.getName())) {
                            showMessage2("\u4e0d\u80fd\u641c\u7d22\u81ea\u5df1");
                        } else {
                            searchResults.clear();
                            SearchAction.doSearchAction(15, "" + keyword, 0 + 1);
                            sortType = currentFilter;
                            page = 0;
                        }
                    } else if (currentFilter == 1) {
                        if (levelFilter <= 0) {
                            showMessage2("\u6ca1\u6709\uff10\u7ea7\u73a9\u5bb6");
                        } else {
                            int queryPage;
                            if (!forceRefresh) {
                                queryPage = page;
                                if (searchResults.size() != 0) {
                                    // A nonzero remainder means the server already returned a
                                    // short page, which was the last one, so asking again would
                                    // return nothing new.
                                    if (searchResults.size() % 12 != 0) {
                                        showMessage2("\u6ca1\u6709\u66f4\u591a\u4e86");
                                        break;
                                    }
                                    // The page to fetch next is derived from the rows already
                                    // held. Holding 24 rows gives queryPage 2, which is sent to
                                    // the server as page 3 because the server pages start at 1.
                                    queryPage = searchResults.size() / 12;
                                    if (queryPage < page) {
                                        showMessage2("\u6ca1\u6709\u66f4\u591a\u4e86");
                                        break;
                                    }
                                }
                            } else {
                                forceRefresh = false;
                                queryPage = page;
                                // On a forced refresh with rows already loaded, the fetch targets
                                // the page after the current one. Moving here from page 0 with 12
                                // rows sends page 2.
                                if (searchResults.size() != 0) queryPage = page + 1;
                            }
                            SearchAction.doSearchAction(14, "" + levelFilter, queryPage + 1);
                            // page follows queryPage so the panel shows the rows the new request
                            // appends to searchResults.
                            page = queryPage;
                        }
                    } else if (currentFilter == 2) {
                        // The recommended list is rebuilt from scratch. Both branches reset
                        // sortType and page the same way, so a failed push still marks the view as
                        // current.
                        searchResults.clear();
                        if (!PushPlayerAction.doPushPlayerAction()) {
                            sortType = currentFilter;
                            page = 0;
                        } else {
                            sortType = currentFilter;
                            page = 0;
                        }
                    }
                    break;

                case 2:
                    int selectedGroup = selectFromDropdown(canvas, "\u641c\u7d22\u6761\u4ef6", sortGroupLabels, 0);
                    if (selectedGroup >= 0 && selectedGroup != currentFilter) {
                        guide.clearAreaRange(2, DEFAULT_LIST_SIZE);
                        forceRefresh = false;
                        searchResults.clear();
                        // sortType keeps the old filter, so currentFilter == sortType is false
                        // until a search runs under the new filter. The panel receives that flag.
                        sortType = currentFilter;
                        currentFilter = selectedGroup;
                        page = 0;
                    }
                    break;

                case 19:
                    SoftInput.showInputWithHint(1, keyword, true, GameConfig.nameLength, 0, "");
                    String typed = SoftInput.getResult();
                    // sortType -1 matches no filter, so the panel treats the results as stale
                    // after the keyword changes until case 3 runs again.
                    if (!keyword.equals(typed)) { keyword = typed; sortType = -1; }
                    else { keyword = typed; }
                    break;

                case 20: {
                    HotArea levelBtn = guide.activeHot;
                    Bitmap btnBmp = BaseScreen.getHotBitmap(levelBtn);
                    int resultVal = 0;
                    if (btnBmp != null) {
                        resultVal = inputNumber(canvas, levelBtn, btnBmp,
                                levelBtn.left, levelBtn.top, levelBtn.right, levelBtn.bottom,
                                levelFilter, 999,
                                GameConstants2.IS_NARROW_SCREEN ? 0x000F : 0x0017,
                                GameConstants2.IS_NARROW_SCREEN ? -1 : -2108998, false);
                    }
                    // A negative result from the number input, or no button bitmap at all, leaves
                    // the level filter unchanged.
                    if (resultVal < 0) resultVal = levelFilter;
                    if (resultVal != levelFilter) {
                        searchResults.clear();
                        levelFilter = resultVal;
                        sortType = -1;
                        page = 0;
                        forceRefresh = false;
                    }
                    break;
                }
                } // end switch

                // Ids 6 through 17 are the 12 visible rows. The row index is offset by page * 12
                // into searchResults and checked against its size, because the last page can be
                // partial.
                if (action >= 6 && action < 18) {
                    int rowIndex = action - 6;
                    if (page * 12 + rowIndex < searchResults.size()) {
                        String[] selected = (String[]) searchResults.get(rowIndex + page * 12);
                        boolean result = showRobTargetDialog(canvas, true, selected, true, null, false);
                        GameView.invalidateOverlay();
                        if (result) done = true;
                    }
                }
            }
            guide.releaseActive();
            if (GameConstants2.IS_NARROW_SCREEN)
                DialogPainter.drawAddFriendPanel(canvas, guide, searchResults, currentFilter, page, keyword, true, levelFilter, currentFilter == sortType);
            else
                BaseScreen.drawAddFriendPanel(canvas, guide, searchResults, currentFilter, page, keyword, true, levelFilter, currentFilter == sortType);
            showPanel(guide);
        }
    }
    protected static boolean isCanvasReady(Canvas canvas) {
        GuidePage guide = new GuidePage(1007, "");
        boolean ready = false;
        boolean done = false;
        while (!done) {
            guide.handleTouch(false);
            if (guide.hasActiveArea()) {
                if (guide.getActiveId() == 0) {
                    ready = true;
                    done = true;
                }
                if (guide.getActiveId() == 2) {
                    // Five correct answers claim the quiz reward, and only if the inventory has
                    // room. Any other score restarts the round with five new random questions and
                    // zeroed counters.
                    if (correctCount == 5) {
                        if (ActionResultHandler.isInventoryFull()) {
                            showMessage2("\u80cc\u5305\u5df2\u6ee1\uff0c\u65e0\u6cd5\u76db\u653e\u5956\u52b1\u7269\u54c1\uff0c\u8bf7\u5148\u6e05\u7406\u80cc\u5305");
                        } else {
                            AnswerQuestionAction.doAnswerQuestionAction();
                        }
                    } else {
                        counter = 0;
                        correctCount = 0;
                        questions = ActionResultHandler.pickRandomQuestions(5);
                    }
                    done = true;
                }
            }
            GameMain.currentScene.renderFrame();
            BaseScreen.drawQuizPanel(canvas, guide, 2, null, counter, -1, correctCount);
            tick();
        }
        return ready;
    }
    /**
     * Auto fights only. A won fight may retreat while its ship level is below the target's, or
     * within the first minute. A lost fight may retreat only within the first minute.
     */
    protected static boolean canRetreatAfterWin(FightPVE fight) {
        return fight.getAuto()
                && (fight.getWin()
                        && (fight.getShipLevel() < fight.getTargetShipLevel()
                                || GameMain.currentServerTime()
                                        < fight.getBegin() + 60000L)
                    || !fight.getWin()
                        && GameMain.currentServerTime()
                                < fight.getBegin() + 60000L);
    }
    protected static void drawBackground() {
        if (backBitmap == null) {
            // The back buffer is created once at screen size in RGB_565, then refreshed from the
            // frame buffer on every call.
            backBitmap = Bitmap.createBitmap(GameConstants2.SCREEN_WIDTH, GameConstants2.SCREEN_HEIGHT, Bitmap.Config.RGB_565);
            backCanvas = new Canvas(backBitmap);
        }
        CanvasHelper.drawImageAnchored(backCanvas, GameView.frameBuffer, 0, 0, 0, 0);
    }
    protected static boolean handleCanvasInput(Canvas canvas) {
        GuidePage guide = new GuidePage(1007, "");
        int selectedAnswer = -1;
        boolean done = false;
        while (!done) {
            guide.handleTouch(false);
            if (guide.hasActiveArea()) {
                if (guide.getActiveId() == 0) {
                    // Leaving before choosing an answer steps counter back, so the same question
                    // is asked again on re-entry.
                    if (selectedAnswer < 0) counter--;
                    return true;
                }
                // Only the first choice among ids 3 to 5 counts. It maps to answer index 0 to 2
                // and is compared with the question's answer, so later taps cannot add to
                // correctCount.
                if (selectedAnswer < 0 && guide.getActiveId() >= 3 && guide.getActiveId() <= 5) {
                    selectedAnswer = guide.getActiveId() - 3;
                    if (selectedAnswer == questions[counter].getAnswer()) {
                        correctCount++;
                    }
                }
                if (guide.getActiveId() == 2) {
                    done = true;
                }
            }
            GameMain.currentScene.renderFrame();
            BaseScreen.drawQuizPanel(canvas, guide, 1, questions[counter], counter, selectedAnswer, correctCount);
            tick();
        }
        return false;
    }
    protected static boolean openItemSearch(Canvas canvas, String searchKey) {
        GuidePage guide = new GuidePage(43, "\u5151\u6362_UI");
        // Four targets per page with at least one page, so an empty list still shows page 1 of 1.
        // Ten targets give 3 pages.
        int totalPages = Math.max(1, MathUtil.ceilDiv(exchangeTargets.size(), 4));
        int curPage = 0;
        int selectedIndex = -1;
        boolean active = true;
        while (active) {
            guide.handleTouch(false);
            if (guide.hasPressedArea()) {}
            if (guide.hasActiveArea()) {
                int action = guide.getActiveId();
                if (action == 0) {
                    active = false;
                } else {
                    if (action >= 2 && action < GameConstants.LIST_ROWS + 2) {
                        // A list id maps to an absolute index: id 3 on page 2 is 3 + 8 - 2 = 9.
                        // The index is bounds-checked again before any use.
                        selectedIndex = action + curPage * 4 - 2;
                    } else if (action == GameConstants.BTN_CONFIRM) {
                        if (selectedIndex >= 0 && selectedIndex < exchangeTargets.size())
                            showRobTargetDialog(canvas, true, (String[]) exchangeTargets.get(selectedIndex), true, null, false);
                        else showMessage2("\u6ca1\u6709\u9009\u4e2d\u76ee\u6807");
                    } else if (action == GameConstants.BTN_PREV) {
                        // Changing page clears the selection, because the selected index points
                        // into the old page.
                        if (curPage > 0) { curPage--; selectedIndex = -1; }
                    } else if (action == GameConstants.BTN_NEXT) {
                        if (curPage < totalPages - 1) { curPage++; selectedIndex = -1; }
                    } else if (action == 1) {
                        if (selectedIndex >= 0 && selectedIndex < exchangeTargets.size()) {
                            String[] target = (String[]) exchangeTargets.get(selectedIndex);
                            if (target != null) {
                                // Element 0 of a target row is compared with the player's uid, so
                                // the player cannot pick themselves.
                                if (target[0].equals(
                                        GameMain.getInstance().userProfile.getUid()))
                                    showMessage2("\u4e0d\u80fd\u62a2\u593a\u81ea\u5df1");
                                else if (showStringArrayDialog(canvas, target, searchKey)) {
                                    return true;
                                }
                            }
                        } else {
                            showMessage2("\u6ca1\u6709\u9009\u4e2d\u76ee\u6807");
                        }
                    }
                }
                guide.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN)
                DialogPainter.drawTargetSelectDialog(canvas, guide, exchangeTargets, curPage, 4, totalPages, selectedIndex);
            else
                BaseScreen.drawTargetSelectDialog(canvas, guide, exchangeTargets, curPage, 4, totalPages, selectedIndex);
            showPanel(guide);
        }
        GameView.resetInputFlags();
        return false;
    }
    protected static boolean isAutoWinTimeout(FightPVE fight) {
        return fight.getAuto() && fight.getWin() && fight.getShipLevel() < fight.getTargetShipLevel();
    }
    protected static void flushFrame() { GameView.renderFrame(); }
    public static void showDailyPrize(Canvas canvas) {
        GuidePage guide = new GuidePage(1008, "");
        Question quiz = ActionResultHandler.getInstance().pickDifferentQuestion(null);
        // The wrap width and line count depend on screen width. The character 124 is the break
        // marker passed to wrapText.
        int charsPerLine = GameConstants2.IS_NARROW_SCREEN ? 0xBC : 0x14B;
        int linesPerPage = GameConstants2.IS_NARROW_SCREEN ? 10 : 16;
        String[] quizLines = TextUtil.wrapText(quiz.getQuestion(), (char) 124, charsPerLine, linesPerPage);
        int displayStart = 0;
        boolean done = false;
        while (!done) {
            guide.handleTouch(false);
            if (guide.hasActiveArea()) {
                if (guide.getActiveId() == 0) {
                    done = true;
                } else if (guide.getActiveId() == 2) {
                    // Each tap of button 2 scrolls two lines. At the end of the text, a player
                    // whose daily prize time is on the same server day gets a different question.
                    // Otherwise the prize is claimed if the inventory has room.
                    if (displayStart < quizLines.length - 2) {
                        displayStart += 2;
                    } else if (DateUtil.dayDiff(GameMain.currentServerTime(), GameMain.getInstance().userProfile.getDailyPrizeTime()) == 0) {
                        quiz = ActionResultHandler.getInstance().pickDifferentQuestion(quiz);
                        quizLines = TextUtil.wrapText(quiz.getQuestion(), (char) 124, charsPerLine, linesPerPage);
                        displayStart = 0;
                    } else {
                        if (ActionResultHandler.isInventoryFull()) {
                            showMessage2("\u80cc\u5305\u5df2\u6ee1\uff0c\u65e0\u6cd5\u76db\u653e\u5956\u52b1\u7269\u54c1\uff0c\u8bf7\u5148\u6e05\u7406\u80cc\u5305");
                        } else {
                            DailyPrizeAction.doDailyPrizeAction();
                        }
                    }
                }
            }
            guide.releaseActive();
            GameMain.currentScene.renderFrame();
            BaseScreen.drawPagedDialog(canvas, guide, "u_135.png", "\u5c0f\u9f99", null, -1, quizLines, displayStart, false);
            tick();
        }
    }
    protected static boolean confirmExit(FightPVE fight) {
        String promptMsg = null;
        // The prompt appears only while lives remain unused, and reports the remaining count. With
        // none left, the exit goes ahead without asking.
        if (fight.getShipDeadTimes() < Sys.shipDeadTimes) {
            promptMsg = "\u8fd8\u6709" + (Sys.shipDeadTimes - fight.getShipDeadTimes())
                    + "\u6761\u751f\u547d\u672a\u4f7f\u7528\uff0c\u786e\u5b9a\u8981\u9000\u51fa\uff1f";
        }
        if (promptMsg == null
                || showTextDialog(GameMain.getCanvas(), promptMsg, "\u786e\u5b9a", "\u53d6\u6d88", 2, false)) {
            // When the cancel request fails while blocked, a retry re-checks the auto-boat fight.
            // Status 4 counts as a successful exit. The failure flag is cleared on both paths.
            if (FightCancelAction.doFightCancelAction(fight.getUid(), false)) return true;
            if (getActionFailed()) {
                boolean exitSuccess = false;
                if (getReloadSucceeded()) {
                    WorldMap2.checkAutoBoat();
                    if (WorldMap2.autoBoatFight.getStatus() == 4) exitSuccess = true;
                    else showMessage2("\u9000\u51fa\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                } else {
                    showNetworkError();
                }
                setActionFailed(false);
                return exitSuccess;
            }
        }
        return false;
    }
    protected static void checkFightMsgAndExit() {
        System.out.println("FightEndPVEAction.isWaitingResult = " + FightEndPVEAction.isWaitingResult
                + ", \nFightEndPVPAction.isWaitingResult = " + FightEndPVPAction.isWaitingResult
                + ", \nUpdateFightAndHeroStatusAction.isWaitingResult = " + UpdateFightAndHeroStatusAction.isWaitingResult);
        // Fight messages are cleared only when no fight-end or status update is still waiting on
        // the server. Otherwise a reply arriving later could leave the count wrong.
        if (!FightEndPVEAction.isWaitingResult
                && !FightEndPVPAction.isWaitingResult
                && !UpdateFightAndHeroStatusAction.isWaitingResult) {
            GameMain.getInstance().userProfile.setFightMsgNum(0);
            SetFightMsgNumAction.doSetFightMsgNumAction(0);
            drawArmyPanel(GameMain.getCanvas());
        } else {
            showMessage2("\u6b63\u5728\u7b49\u5f85\u670d\u52a1\u5668\u56de\u5e94\uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
        }
    }
    public static void showLoginPanel(Canvas canvas) {
        GuidePage guide = new GuidePage(2000, "");
        // The platform uid is cleared each time the login panel opens.
        GameMain.getInstance().platformUid = null;
        boolean hasAnnouncement = false;
        boolean done = false;
         while(!done){
            guide.handleTouch(false);
            if (guide.hasActiveArea()) {
                int action = guide.getActiveId();
                if (action == 2) {
                     String oldName = GameMain.logInName;
                    SoftInput.showInputWithHint(1, GameMain.logInName, true, 12, 1, "\u5927\u5c0f\u5199\u5b57\u6bcd\u6216\u8005\u6570\u5b57\uff0c\u6700\u591a12\u4e2a\u5b57\u7b26");
                    GameMain.logInName = SoftInput.getResult();
                        // a changed user name invalidates the entered password
                        if (!GameMain.logInName.equals(oldName)) {
                            GameMain.password = "";
                        }
                    } else if (action == 3) {
                        SoftInput.showInputWithHint(1, GameMain.password, true, 12, 1, "\u5927\u5c0f\u5199\u5b57\u6bcd\u6216\u8005\u6570\u5b57\uff0c\u6700\u591a12\u4e2a\u5b57\u7b26");
                        GameMain.password = SoftInput.getResult();
                    } else if (action == 4) {
                        // A client at or above clientVersionA but not equal to clientVersionB may
                        // update or go on. Cancelling sets done and leaves the panel.
                        if ((Sys.curClientVersion >= GameMain.clientVersionA)
                                && (Sys.curClientVersion != GameMain.clientVersionB)) {
                            if (showTextDialog(canvas, "\u6709\u65b0\u6e38\u620f\u7248\u672c\u63a8\u51fa,\u662f\u5426\u66f4\u65b0(\u5f53\u524d\u7248\u672c\u53ef\u7ee7\u7eed\u4f7f\u7528)?", "\u66f4\u65b0", "\u53d6\u6d88", 0, false)) {
                                showLoadingScreen(canvas, GameMain.clientVersionB, false);
                            } else {
                                done = true;
                            }
                        } else if (Sys.curClientVersion < GameMain.clientVersionA) {
                            if (showTwoButtonDialog(canvas, "\u68c0\u6d4b\u5230\u6e38\u620f\u6709\u6700\u65b0\u7248\u672c", "\u4e3a\u4e86\u4f60\u80fd\u591f\u5c3d\u5feb\u4f53\u9a8c\u6e38\u620f\u6700\u65b0\u7684\u7cbe\u5f69\u5185\u5bb9,\u8bf7\u82b1\u8d39\u6570\u5206\u949f\u8fdb\u884c\u6e38\u620f\u66f4\u65b0.", "\u81ea\u52a8\u66f4\u65b0", "\u9000\u51fa\u6e38\u620f", false)) {
                                 showLoadingScreen(canvas, GameMain.clientVersionB, false);
                            } else{
                                GameActivity.instance.quitGame();
                            }
                        }
                        // Login is refused while the server status is being checked, during
                        // maintenance, or when the name or password is blank. Only then does the
                        // version check run again before done is set.
                        if (GameMain.needsReload) {
                             showMessage2("\u6b63\u5728\u68c0\u6d4b\u670d\u52a1\u5668\u72b6\u6001");
                        } else if (!GameMain.canEnter) {
                             showMessage2("\u670d\u52a1\u5668\u7ef4\u62a4\u4e2d");
                        } else if (StringUtil.isBlank(GameMain.logInName)) {
                             showMessage2("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                        } else if (StringUtil.isBlank(GameMain.password)) {
                             showMessage2("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                        } else if ((Sys.curClientVersion >= GameMain.clientVersionA)
                                && (Sys.curClientVersion != GameMain.clientVersionB)) {
                            if (showTextDialog(canvas, "\u6709\u65b0\u6e38\u620f\u7248\u672c\u63a8\u51fa,\u662f\u5426\u66f4\u65b0(\u5f53\u524d\u7248\u672c\u53ef\u7ee7\u7eed\u4f7f\u7528)?", "\u66f4\u65b0", "\u53d6\u6d88", 0, false)) {
                                 showLoadingScreen(canvas, GameMain.clientVersionB, false);
                            } else {
                                done = true;
                            }
                        } else if ((Sys.curClientVersion >= GameMain.clientVersionA)
                                && (Sys.curClientVersion != GameMain.clientVersionB)) {
                            if (showTextDialog(canvas, "\u6709\u65b0\u6e38\u620f\u7248\u672c\u63a8\u51fa,\u662f\u5426\u66f4\u65b0(\u5f53\u524d\u7248\u672c\u53ef\u7ee7\u7eed\u4f7f\u7528)?", "\u66f4\u65b0", "\u53d6\u6d88", 0, false)) {
                                 showLoadingScreen(canvas, GameMain.clientVersionB, false);
                            } else {
                                done = true;
                            }
                        } else if (Sys.curClientVersion < GameMain.clientVersionA) {
                            if (showTwoButtonDialog(canvas, "\u68c0\u6d4b\u5230\u6e38\u620f\u6709\u6700\u65b0\u7248\u672c", "\u4e3a\u4e86\u4f60\u80fd\u591f\u5c3d\u5feb\u4f53\u9a8c\u6e38\u620f\u6700\u65b0\u7684\u7cbe\u5f69\u5185\u5bb9,\u8bf7\u82b1\u8d39\u6570\u5206\u949f\u8fdb\u884c\u6e38\u620f\u66f4\u65b0.", "\u81ea\u52a8\u66f4\u65b0", "\u9000\u51fa\u6e38\u620f", false)) {
                                 showLoadingScreen(canvas, GameMain.clientVersionB, false);
                            } else{
                                GameActivity.instance.quitGame();
                            }
                        } else
                            done = true;
                    } else if (action == 6) {
                        if (GameMain.needsReload) {
                             showMessage2("\u6b63\u5728\u68c0\u6d4b\u670d\u52a1\u5668\u72b6\u6001");
                        } else if (!GameMain.canRegister) {
                             showMessage2("\u6ce8\u518c\u529f\u80fd\u5173\u95ed");
                         } else {
                             if (showRegister(canvas)) {
                            }
                         }
                    } else if (action == 5) {
                         if (showChangePassword(canvas)) {
                        }
                    }
                guide.releaseActive();
            }
             // The announcement is shown once per panel session, and only when no other message is
             // being shown.
             if (!isBusy() && GameMain.announcement != null && !StringUtil.isBlank(GameMain.announcement.getContent()) && !hasAnnouncement) {
                 setMessage(GameMain.announcement.getContent(), 10);
                 hasAnnouncement = true;
            }
            if(GameConstants2.IS_NARROW_SCREEN)
                DialogPainter.drawLoginPanel(canvas, guide, GameMain.logInName, GameMain.password, false);
            else
                BaseScreen.drawLoginPanel(canvas, guide, GameMain.logInName, GameMain.password, false);
			guide.drawGuide(canvas);
			tick();
        }
    }

    /**
     * 弹窗/对话处理 -- GameDialogs
     * 管理选服、注册账号、设置昵称、找回密码、随机迁岛、进入幽灵船等 UI 交互
     */
	public static final int STATE_CONFIRM = 2;

	public static boolean nameAvailable = true;
	public static boolean usernameAvailable = false;
	public static boolean inDialog = false;
	// Set by the code-validate listeners: whether the last code checked can be used.
	public static boolean codeAvailable = false;

	/**
	 * 显示服务器选择菜单
	 * @return 服务器索引
	 */
	public static int selectServer(Canvas g) {
		// SRA is the highlighted slot: 0 is the recent server, 1..n are the n recommended servers,
		// and n+1+index is an entry of the full list. With 3 recommended servers, the full-list
		// entry at index 14 is slot 18.
		int SRA = -1;
		boolean done = false;
		GuidePage guide = new GuidePage(2001, "");
		restoreLastServerIndex();
		int selectedId = GameMain.selectedServerIndex;
		// Twelve servers per page, rounded up. For example, 25 servers give 3 pages.
		int maxPage = MathUtil.ceilDiv(GameMain.serverList.size(), 12);
		int page = 0;
		String pagination = (page + 1) + "/" + maxPage;
		// The recent slot starts highlighted only when a previous server index was restored.
		SRA = GameMain.selectedServerIndex >= 0 ? 0 : -1;
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				int activeId = guide.getActiveId();
				switch (activeId) {
						// 翻页-左
					case 3:
						if(page > 0) {
							page--;
							pagination = (page + 1) + "/" + maxPage;
							// Turning the page drops a selection taken from the full list. Recent
							// and recommended selections are kept.
							if(SRA >= GameMain.pushServerIndices.length + 1) {
								selectedId = -1;
								SRA = -1;
							}
						}
						break;
						// 翻页-右
					case 4:
						if(page < maxPage - 1) {
							page++;
							pagination = (page + 1) + "/" + maxPage;
							if(SRA >= GameMain.pushServerIndices.length + 1) {//若点击了后面侧的“全部”
								selectedId = -1;
								SRA = -1;
							}
						}
						break;
						// 上一次所选服务器
					case 2:
						if(GameMain.selectedServerIndex >= 0 && GameMain.selectedServerIndex < GameMain.serverList.size()) {
							selectedId = GameMain.selectedServerIndex;
							SRA = 0;
						}
						break;
						// 确定
					case 1:
						if (selectedId >= 0 && selectedId < GameMain.serverList.size()) {
							// A server with status 0 cannot be confirmed, so the loop keeps
							// running until another server is chosen.
							if (((Server) GameMain.serverList.get(selectedId)).getStatus() == 0) {
								showMessage2("服务器维护中");
							} else {
								done = true;
							}
						}
						break;
					default:
						// 推荐服务器
						if (activeId >= 5 && activeId < GameMain.pushServerIndices.length + 5) {
							int pushServerIndexPushServerIndices = activeId - 5;
							selectedId = GameMain.pushServerIndices[pushServerIndexPushServerIndices];
							//处于第几个位置（+1因为recent占了0）
							SRA = pushServerIndexPushServerIndices + 1;
						}
						// 右侧“全部”列表
						else if (activeId >= 10 && activeId < 22) {
							// Ids 10 to 21 are the twelve rows of the current page. For example,
							// on page 1, id 12 maps to server index 2 + 12 = 14.
							int index = activeId - 10 + 12 * page;
							// A row past the end of the list leaves both the highlight and the
							// selection unchanged.
							SRA = (index < GameMain.serverList.size()) ? GameMain.pushServerIndices.length + 1 + index : SRA;
							selectedId = (index < GameMain.serverList.size()) ? index : selectedId;
						}
						break;
				}
				guide.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawServerSelect(g, guide, page, SRA, pagination);
			} else {
				BaseScreen.drawServerSelect(g, guide, page, SRA, pagination);
			}
			guide.drawGuide(g);
			tick();
		}
		return selectedId;
	}

	public static void ensureNetwork() {
		// The error is shown only when no network, neither wifi nor mobile data, is ready.
		if (!com.dorrano.social.sgdp.Utils.isNetworkAvailable(GameActivity.instance)) {
			showMessage2("没有网络");
		}
	}

	/**
	 * 创建昵称
	 * @param g 画布
	 * @return 是否设置昵称成功
	 */
	public static Boolean createNickname(Canvas g) {
		boolean tempRtn = false;
		String input = "";
		boolean createPlayer = false;
		boolean isMale = false;
		boolean isFemale = false;
		boolean done = false;
		GuidePage guide = new GuidePage(2004, "");
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				switch (guide.getActiveId()) {
						// 选择女性
					case 2:
						isMale = false;
						isFemale = true;
						break;
						// 选择男性
					case 3:
						isMale = true;
						isFemale = false;
						break;
						// 输入海盗名称
					case 4:
						SoftInput.showInputWithHint(1, input, true, 6, 2, "输入昵称，2-6字符");
						input = SoftInput.getResult();
						// Names shorter than 2 characters are cleared here and are never sent for
						// checking.
						if (StringUtil.isBlank(input) || input.length() < 2) {
							showMessage2("昵称不能为空或长度过短");
							input = "";
						} else {
							PlayerNameValidateService.checkPlayerName(input);
						}
						break;
						// 创建角色
					case 1:
						// A gender must be picked first. Then creation is refused while the name
						// check flags say it is still pending or the name is taken.
						if (isFemale || isMale) {
							if (StringUtil.isBlank(input)) {
								showMessage2("昵称为空");
							} else if (nameChecking) {
								showMessage2("正在检测昵称");
							} else if (!nameAvailable) {
								showMessage2("昵称已被使用");
							} else {
								createPlayer = PlayerRenameAction.doPlayerRenameAction(input, isFemale);
								if (createPlayer) {
									tempRtn = true;
									done = true;
								} else {
									showMessage2("设置昵称失败");
								}
							}
						} else {
							showMessage2("点击头像选择性别");
						}
				}
				guide.releaseActive();
			}
			BaseScreen.drawNicknameEntry(g, guide, input, isFemale, isMale);
			guide.drawGuide(g);
			tick();
		}
		return tempRtn;
	}

	protected static boolean retryDataLoad() {
		boolean looping = true;
		boolean rtn = false;
		while (looping) {
			if (RequestAttributeAction.doRequestAttributeAction()) {
				GameMain.currentScene.scheduleTrade();
				rtn = true;
				looping = false;
			} else {
				// Choosing the cover ends the loop with false. Choosing continue repeats the
				// request with no limit.
				if (!showConfirm(GameMain.getCanvas(), "数据载入失败，继续还是返回封面？", "继续", "封面", 0)) {
					showNetworkError();
					looping = false;
				}
			}
		}
		return rtn;
	}

	/**
	 * 载入玩家信息
	 */
	protected static void loadPlayerInfo() {
		boolean connecting = true;
		boolean success = false;
		while (connecting) {
			//载入玩家属性
			success = RequestAttributeAction.doRequestAttributeAction();
			if (success) {
				GameMain.currentScene.scheduleTrade();
				connecting = false;
			} else {
				// The confirm answer drives the loop: continue retries, while the cover choice
				// stops and shows the network error.
				connecting = showConfirm(GameMain.getCanvas(), "玩家信息加载失败，继续加载还是返回封面？", "继续", "封面", 2);
				if (!connecting) {
					showNetworkError();
				}
			}
		}
		//加载物品数据
		if (success) {
			ItemsCollection[] its = new ItemsCollection[] {GameMain.getInstance().userProfile.playerItems};
			new ItemsLoader(its).load("物品数据载入中……");
		}
	}

	/**
	 * 注册用户
	 * @param g
	 * @return 是否注册成功
	 */
	public static boolean showRegister(Canvas g) {
		GuidePage guide = new GuidePage(2002, "");
		// Both flags are reset on entry, so registration stays blocked until a username check for
		// this dialog clears usernameChecking.
		usernameChecking = true;
		registerReady = true;
		boolean done = false;
		boolean registerSuccess = false;
		String username = "";
		String passwd1 = "";
		String passwd2 = "";
		String email = "";
		String question = "我的生日？";
		String answer = "";
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				switch (guide.getActiveId()) {
						// 注册
					case 1:
						if (usernameChecking) {
							showMessage2("正在验证用户名");
						} else if (usernameAvailable == false) {
							showMessage2("用户名不可用");
						}
						else if (StringUtil.isBlank(username) == false && StringUtil.isBlank(passwd1) == false && StringUtil.isBlank(email) == false && StringUtil.isBlank(question) == false && StringUtil.isBlank(answer) == false) {
							GameMain.logInName = username;
							GameMain.password = passwd1;
							GameMain.email = email;
							GameMain.question = question;
							GameMain.extraField = "";
							GameMain.answer = answer;
							GameMain.getInstance().registerAccount();
							// Success is read from isWaiting right after registerAccount returns.
							if (GameMain.getInstance().isWaiting) {
								done = true;
								registerSuccess = true;
							} else {
								showMessage2("注册失败");
							}
						} else {
							showMessage2("注册信息不完整");
						}
						break;
						// 取消
					case 0:
						done = true;
						registerSuccess = false;
						break;
						// 输入“用户名”
					case 3:
						SoftInput.showInputWithHint(1, username, true, 12, 1, "大小写字母或者数字，4-12字符");
						username = SoftInput.getResult();
						if (StringUtil.isBlank(username) || username.length() < 4) {
							username = "";
							showMessage2("帐号不能为空或长度过短");
						} else {
							// Marked as checking again before each request, so a result for an
							// older username cannot allow registration.
							usernameChecking = true;
							UsernameAvailableService.checkUsername(username);
						}
						break;
						// 输入密码
					case 4:
						SoftInput.showInputWithHint(1, passwd1, true, 12, 1, "大小写字母或者数字，4-12字符");
						passwd1 = SoftInput.getResult();
						if (StringUtil.isBlank(passwd1) || passwd1.length() < 4) {
							showMessage2("密码不能为空或长度过短");
							passwd1 = "";
						} else {
							// Analytics events fire only for values that passed the local checks.
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_PASSWORD", "", "", "", "", 1);
						}
						break;
						// 再次输入密码
					case 5:
						if (StringUtil.isBlank(passwd1)) {
							showMessage2("请先输入密码");
						} else {
							SoftInput.showInputWithHint(1, passwd2, true, 12, 1, "再次输入密码，大小写字母或者数字，4-12字符");
							passwd2 = SoftInput.getResult();
							if (passwd2.equals(passwd1) == false) {
								showMessage2("两次输入密码不同");
								// On a mismatch, both passwords are cleared so they must be
								// entered again as a pair.
								passwd2 = "";
								passwd1 = "";
							} else {
								CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_REPEAT_PASSWORD", "", "", "", "", 1);
							}
						}
						break;
						// 输入电子邮箱
					case 6:
						SoftInput.showInputWithHint(32, email, true, 50, 0, "安全邮箱地址");
						email = SoftInput.getResult();
						if (StringUtil.isBlank(email) == true) {
							email = "";
							showMessage2("邮箱不能为空");
						} else if (!StringUtil.isEmail(email)) {
							email = "";
							showMessage2("邮箱格式不正确");
						} else {
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_EMAIL", "", "", "", "", 1);
						}
						break;
						// 输入密码问题
					case 7:
						SoftInput.showInputWithHint(1, question, true, 10, 0, "密保问题，4-10字符");
						question = SoftInput.getResult();
						if (StringUtil.isBlank(question) == true || question.length() < 4) {
							showMessage2("密保问题不能为空或长度过短");
							question = "";
						} else {
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_QUESTION", "", "", "", "", 1);
						}
						break;
						// 输入密码答案
					case 8:
						SoftInput.showInputWithHint(1, answer, true, 10, 0, "密保答案，4-10字符");
						answer = SoftInput.getResult();
						if (StringUtil.isBlank(answer) == true || answer.length() < 4) {
							showMessage2("密保答案不能为空或长度过短");
							answer = "";
						} else {
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_QUESTION_ANSWER", "", "", "", "", 1);
						}
						break;
				}
			}
			// Unlike the other dialogs, the active area is released on every frame, even when
			// nothing was touched.
			guide.releaseActive();

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.showRegisterDialog(g, guide, "", username, passwd1, passwd2, email, question, answer);
			} else {
				BaseScreen.drawRegisterDialog(g, guide, "", username, passwd1, passwd2, email, question, answer);
			}
			guide.drawGuide(g);
			tick();
		}
		return registerSuccess;
	}


	/**
	 * 设置新密码
	 * @param g
	 */
	public static boolean showChangePassword(Canvas g) {
		GuidePage guide = new GuidePage(2003, "");
		usernameChecking = true;
		String username = GameMain.logInName;
		boolean done = false;
		// currentNotice holds the security question shown to the user. It must be non-blank before
		// the change is allowed.
		currentNotice = "";
		if (StringUtil.isBlank(username) == false) {
			RequestQuestionService.requestQuestion(username);
		}
		String passwd1 = "";
		String passwd2 = "";
		String answer = "";
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				switch (guide.getActiveId()) {
						// 取消
					case 0:
						done = true;
						break;
						// 更改密码
					case 1:
						if (StringUtil.isBlank(username) == false && StringUtil.isBlank(passwd1) == false && StringUtil.isBlank(currentNotice) == false && StringUtil.isBlank(answer) == false) {
							GameMain.logInName = username;
							GameMain.password = passwd1;
							boolean changePasswordSuccess = FindPasswordService.runFindPassword(username, answer, passwd1, GameMain.loginTimestamp);
							if (changePasswordSuccess) {
								showMessage2("更改密码成功");
								done = true;
							} else {
								showMessage2("更改密码失败");
							}
						} else {
							showMessage2("信息不完整");
						}
						break;
						// 输入“用户名”
					case 3:
						// While inDialog is set, the username cannot be edited, so the question on
						// screen keeps matching the account.
						if (inDialog) {
							showMessage2("正在获取密保问题");
						} else {
							SoftInput.showInputWithHint(1, username, true, 12, 1, "大小写字母或者数字，4-12字符");
							username = SoftInput.getResult();
							if (StringUtil.isBlank(username) || username.length() < 4) {
								showMessage2("帐号不能为空或长度过短");
								username = "";
							} else {
								// The old question is cleared before requesting a new one, so a
								// stale question cannot satisfy the change check.
								GameDialogs.currentNotice = "";
								RequestQuestionService.requestQuestion(username);
							}
						}
						break;
						// “答案”
					case 8:
						if (StringUtil.isBlank(username)) {
							showMessage2("请先输入帐号");
						} else {
							SoftInput.showInputWithHint(1, answer, true, 10, 0, "密保答案，4-10字符");
							answer = SoftInput.getResult();
							if (StringUtil.isBlank(answer) || answer.length() < 4) {
								showMessage2("密保答案不能为空或长度过短");
								answer = "";
							}
						}
						break;
						// 输入新密码
					case 4:
						SoftInput.showInputWithHint(1, passwd1, true, 12, 1, "大小写字母或者数字，4-12字符");
						passwd1 = SoftInput.getResult();
						if (StringUtil.isBlank(passwd1) || passwd1.length() < 4) {
							showMessage2("密码不能为空或长度过短");
							passwd1 = "";
						}
						break;
						// 再次输入新密码
					case 5:
						if (StringUtil.isBlank(passwd1)) {
							showMessage2("请先输入密码");
						} else {
							SoftInput.showInputWithHint(1, passwd2, true, 12, 1, "再次输入密码，大小写字母或者数字，4-12字符");
							passwd2 = SoftInput.getResult();
							if (passwd2.equals(passwd1) == false) {
								showMessage2("两次输入密码不同");
								passwd2 = "";
								passwd1 = "";
							}
						}
						break;
				}
			}
			guide.releaseActive();
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.showRetrievePasswordDialog(g, guide, "", username, passwd1, passwd2, currentNotice, answer);
			} else {
				BaseScreen.drawRetrieveDialog(g, guide, "", username, passwd1, passwd2, currentNotice, answer);
			}
			guide.drawGuide(g);
			tick();
		}
		// Always returns false. A successful change only ends the loop.
		return false;
	}

	/**
	 * 剿匪动态中的紧急情报按时间排序，并把已被过期的情报放在后面，还没过期的放前面
	 */
	public static FightNotice[] getSortedFightNotices() {
		UserProfile up = GameMain.getInstance().userProfile;
		List<FightNotice> nearlyFightNotices = new ArrayList<FightNotice>();
		List<FightNotice> newFightNotices = new ArrayList<FightNotice>();
		List<FightNotice> outDateFightNotices = new ArrayList<FightNotice>();
		for(int i = 0; i < up.fightNotices.size(); i++) {
			FightNotice fn = (FightNotice) up.fightNotices.getItemAt(i);
			// 过期的情报
			if(GameMain.currentServerTime() > fn.getNoticeTime() + 25 * 3600 * 1000) {
				outDateFightNotices.add(fn);
			} else if(GameMain.currentServerTime() < fn.getNoticeTime() + 60 * 60 * 1000) {
				newFightNotices.add(fn);
			} else {
				nearlyFightNotices.add(fn);
			}
		}

		// An ascending bubble sort on notice time. It only swaps strictly greater neighbours, so
		// notices with equal times keep their order.
		for(int i = 0; i < nearlyFightNotices.size() - 1; i++) {
			for(int j = nearlyFightNotices.size() - 1; j > i; j--) {
				if(nearlyFightNotices.get(j - 1).getNoticeTime() > nearlyFightNotices.get(j).getNoticeTime()) {
					FightNotice fn = nearlyFightNotices.get(j - 1);
					nearlyFightNotices.set(j - 1, nearlyFightNotices.get(j));
					nearlyFightNotices.set(j, fn);
				}
			}
		}

		for(int i = 0; i < newFightNotices.size() - 1; i++) {
			for(int j = newFightNotices.size() - 1; j > i; j--) {
				if(newFightNotices.get(j - 1).getNoticeTime() > newFightNotices.get(j).getNoticeTime()) {
					FightNotice fn = newFightNotices.get(j - 1);
					newFightNotices.set(j - 1, newFightNotices.get(j));
					newFightNotices.set(j, fn);
				}
			}
		}
		List<FightNotice> top = new ArrayList<FightNotice>();
		// The final order is the in-between group, then the new group, then the expired group.
		// Expired notices are not sorted and keep their collection order.
		top.addAll(nearlyFightNotices);
		top.addAll(newFightNotices);
		top.addAll(outDateFightNotices);
		FightNotice[] result = new FightNotice[top.size()];
		top.toArray(result);
		return result;
	}

	/**
	 * 检查能否进入幽灵船，次数用完时可消耗道具进入，返回是否进入幽灵船
	 */
	protected static boolean checkEnterGhostShip() {
		boolean canEnter;
		// A fight whose status is not 4 is entered directly, without using an attempt.
		if (WorldMap2.autoBoatFight != null && WorldMap2.autoBoatFight.getStatus() != 4) {
			canEnter = true;
		} else if (WorldMap2.autoBoatFight == null) {
			canEnter = enterShip();
		} else if (WorldMap2.autoBoatFight.getShipTimes() - WorldMap2.autoBoatFight.getUsedItemTimes() < Sys.shipTimes) {
			canEnter = enterShip();
		} else if (WorldMap2.autoBoatFight.getUsedItemTimes() < Sys.shipUseItemTimes) {
			Vector vector = GameMain.getInstance().islandData.getItemsById("ExpendItem-7");
			PlayerItem item;
			if (vector.size() > 0) {
				item = (PlayerItem) vector.elementAt(0);
			} else {
				item = null;
			}
			// A missing item counts as a quantity of 0.
			int count = item == null ? 0 : item.getNumber();
			String name = ((Item) ActionResultHandler.getItemSpec2("ExpendItem-7")).getName();
			if (count <= 0) {
				showMessage2("没有" + name + "，不能进入");
				canEnter = false;
			} else {
				String prompt = "是否使用一个" + name + "进入幽灵船？";
				canEnter = showTextDialog(GameMain.getCanvas(), prompt, "确定", "取消", 2, false) ? enterShip() : false;
			}
		} else {
			showMessage2("今日进入幽灵船次数已达上限，请明日再进");
			canEnter = false;
		}
		return canEnter;
	}

	/**
	 * 询问是否随机迁岛，返回是否迁岛
	 */
	public static boolean showRandomIslandMove(Canvas g) {
		boolean randomMove = false;
		// During the 24-hour cooldown (86,400,000 ms after the last move), the move is offered
		// only if drawRandomIslandPanel returns true. Otherwise nothing moves.
		if(GameMain.getInstance().userProfile.getRandomIslandTime() + 24 * 3600 * 1000 - GameMain.currentServerTime() > 0 && !drawRandomIslandPanel(g)) {
			GameView.resetInputFlags();
			randomMove = false;
		}
		else {
			GuidePage guide = new GuidePage(2012, "");
			boolean done = false;

			while(!done) {
				guide.handleTouch(false);

				if(guide.hasActiveArea()) {
					if(guide.getActiveId() == 1) {
						done = true;
						randomMove = true;
					}
					else if(guide.getActiveId() == 0) {
						done = true;
						randomMove = false;
					}

					guide.releaseActive();
				}

				// If the guide loses its target, the dialog closes without moving.
				if(guide.hasNoTarget()) {
					done = true;
				}

				GameMain.menuScene.renderFrame();
				BaseScreen.drawPrompt(g, guide,"是否将岛屿搬迁至大地图的随机位置？（迁岛后将失去新势力范围之外的资源点。每次使用随机迁岛功能后，都会有24小时冷却时间。）",true);
				showPanel(guide);
			}
			GameView.resetInputFlags();
		}
		return randomMove;
	}

	protected static boolean enterShip() {
		boolean tempRtn = false;
		if(EnterShipAction.doEnterShipAction()) {
			WorldMap2.checkAutoBoat();
			tempRtn = true;
		} else if(getActionFailed()) {
			if(getReloadSucceeded()) {
				WorldMap2.checkAutoBoat();
				tempRtn = (WorldMap2.autoBoatFight.getStatus() != 4);
			} else {
				tempRtn = false;
				showNetworkError();
			}
			// The failure flag is cleared only on this blocked path, whatever the retry result.
			setActionFailed(false);
		}
		return tempRtn;
	}

   protected static String promptText;
   public static final byte DEFAULT_MODE = 0;
   public static final int DIALOG_TYPE = 2;
   public static final int MAX_PERCENT = 100;
   protected static int currentIndex = 0;

   protected static boolean drawRandomIslandPanel(Canvas canvas) {
      // One random move is allowed per 24 hours (86,400,000 ms) after the last one.
      long nextTime = GameMain.getInstance().userProfile.getRandomIslandTime() + 86400000L;
      GuidePage dialog = new GuidePage(2012, "");
      boolean midCancel = false;

      // Either button or a tap with no target closes the panel without moving.
      while (!midCancel) {
         dialog.handleTouch(false);
         if (dialog.hasActiveArea()) {
            if (dialog.getActiveId() == 1) {
               midCancel = true;
            } else if (dialog.getActiveId() == 0) {
               midCancel = true;
            }

            dialog.releaseActive();
         }

         if (dialog.hasNoTarget()) {
            midCancel = true;
         }

         String msg = "每24小时只能进行一次随机迁岛,距离下次迁岛还有"
            + MathUtil.formatDuration(nextTime - GameMain.currentServerTime())
            + "(剩余时间)";
         // Once the wait is over the method returns true without waiting for input.
         if (nextTime - GameMain.currentServerTime() <= 0L) {
            GameView.resetInputFlags();
            return true;
         }

         GameMain.menuScene.renderFrame();
         BaseScreen.drawTextPanel(canvas, dialog, msg, false);
         showPanel(dialog);
      }

      GameView.resetInputFlags();
      return false;
   }

   protected static void showUserProfile() {
      UserProfile userProfile = GameMain.getInstance().userProfile;
      // The slot order is what showRobTargetDialog expects; slot 12 is left empty on purpose and
      // slot 11 holds stat 4.
      String[] data = new String[13];
      data[0] = userProfile.getUid();
      data[1] = userProfile.getName();
      data[2] = userProfile.getLevel() + "";
      data[3] = userProfile.getIslandLevel() + "";
      data[4] = userProfile.getIslandProsperity() + "";
      data[5] = userProfile.getShipLevel() + "";
      data[6] = userProfile.getGender() + "";
      data[7] = userProfile.getLevelRanking() + "";
      data[8] = userProfile.getShipRanking() + "";
      data[9] = userProfile.getPVPRanking() + "";
      data[10] = userProfile.getPVPWinTimes() + "";
      data[12] = "";
      data[11] = ActionResultHandler.getBuffEndTime(4) + "";
      showRobTargetDialog(GameMain.getCanvas(), true, data, false, null, true);
   }

   public static void drawTradePanel(Canvas canvas) {
      GuidePage dialog = new GuidePage(11, "码头UI");
      ActionResultHandler island = GameMain.getInstance().islandData;
      UserProfile profile = GameMain.getInstance().userProfile;
      Friend[] sailingFriends = island.getFriends();
      String[] ids = new String[sailingFriends.length];

      for (int n = 0; n < ids.length; n++) {
         ids[n] = sailingFriends[n].getUid();
      }

      // Three friends per page, with at least one page so the clamps below get a valid upper bound
      // when the list is empty.
      int numOfPage = Math.max(MathUtil.ceilDiv(sailingFriends.length, 3), 1);
      String[] names = getWrappedName(dialog.pageId);
      // The number of trade targets allowed at once grows with island level: level 5 allows 8.
      int maxNum = profile.getIslandLevel() + 3;
      boolean[] select = new boolean[sailingFriends.length];
      int numOfSelect = 0;
      // Status 1 means a trade is already running; its targets are marked as selected so the list
      // shows them.
      if (profile.getTradeStatus() == 1) {
         // mark the friends that are already trade targets
         for (int n = 0; n < profile.getTradeTarget().length; n++) {
            int index = MathUtil.indexOf(ids, profile.getTradeTarget()[n]);
            if (index >= 0) {
               select[index] = true;
               numOfSelect++;
            }
         }
      }

      int goldPrize;
      String remainTime;
      int targetCount;
      if (profile.getTradeStatus() == 1) {
         remainTime = GameMain.formatRemaining(profile.getTradeFinishTime());
         targetCount = profile.getTradeTarget().length;
         goldPrize = profile.getTradeGoldPrize();
      } else {
         // Reward estimate before starting, for example tradeGold 100, island level 4 and 2
         // targets gives 800.
         goldPrize = Sys.tradeGold * profile.getIslandLevel() * numOfSelect;
         targetCount = numOfSelect;
         remainTime = "--";
      }

      int page = 0;
      boolean running = true;

      while (running) {
         dialog.handleTouch(false);
         if (dialog.hasPressedArea()) {
         }

         if (dialog.hasActiveArea()) {
            int n = dialog.getActiveId();
            if (n >= 3 && n < 6) {
               // Friend buttons are ids 3..5; on page 2, button 4 gives index 4 + 6 - 3 = 7.
               int index = n + page * 3 - 3;
               // Selection can only change in status 2; while a trade runs the list is read only.
               if (index < sailingFriends.length && profile.getTradeStatus() == 2) {
                  // A new selection is refused once the limit is reached, but deselecting is
                  // always allowed.
                  if (numOfSelect >= maxNum && !select[index]) {
                     showMessage2("跑商个数已达上限");
                  } else {
                     select[index] = !select[index];
                     if (select[index]) {
                        numOfSelect++;
                        goldPrize = Sys.tradeGold * profile.getIslandLevel() * numOfSelect;
                        targetCount = numOfSelect;
                     } else {
                        numOfSelect--;
                        goldPrize = Sys.tradeGold * profile.getIslandLevel() * numOfSelect;
                        targetCount = numOfSelect;
                     }
                  }
               }
            } else if (n == 6) {
               page = MathUtil.clamp(page - 1, 0, numOfPage - 1);
            } else if (n == 7) {
               page = MathUtil.clamp(page + 1, 0, numOfPage - 1);
            } else if (n == 8) {
               if (profile.getTradeStatus() == 1) {
                  if (showTextDialog(
                        canvas, "中途取消不获得任何金币，确定要取消跑商?", "确定", "取消", 2, false
                     )) {
                     if (TradeCancelAction.doTradeCancelAction()) {
                        GameMain.currentScene.scheduleTrade();
                        showMessage2("跑商取消成功");
                        remainTime = "--";
                     } else {
                        if (retryDataLoad()) {
                        }

                        showMessage2("跑商取消失败");
                     }
                  }
               } else if (numOfSelect <= 0) {
                  showMessage2("没有选择跑商的目的地");
               } else if (numOfSelect > maxNum) {
                  showMessage2("最多可同时开始的个数是" + maxNum + "，当前选中" + numOfSelect);
               } else {
                  Vector item1 = island.getItemsById("ExpendItem-10");
                  Item spec = (Item)ActionResultHandler.getItemSpec2("ExpendItem-10");
                  boolean success;
                  // Under the daily limit the trade starts free; otherwise it needs one of the
                  // listed expend item and the player's consent to use it.
                  if (profile.getTradeTimes() < Sys.tradeTimes) {
                     success = true;
                  } else if (item1 != null
                     && item1.size() > 0
                     && item1.elementAt(0) != null
                     && ((PlayerItem)item1.elementAt(0)).getNumber() > 0
                  ) {
                     success = showTextDialog(
                        canvas,
                        "今日跑商次数已达上限，是否使用一个"
                           + island.getItemSpecOf((PlayerItem)item1.elementAt(0))
                              .getName()
                           + "跑商？",
                        "使用",
                        "不用",
                        2,
                        false
                     );
                  } else {
                     showMessage2(
                        "今日跑商次数已达上限，且无可供跑商的" + spec.getName()
                     );
                     success = false;
                  }

                  if (success) {
                     // Builds the target uid list in friend-list order from the selected flags;
                     // its size equals numOfSelect.
                     String[] target = new String[numOfSelect];
                     int i = 0;

                     for (int k = 0; k < select.length; k++) {
                        if (select[k]) {
                           target[i] = ids[k];
                           i++;
                        }
                     }

                     if (target.length > 0) {
                        if (TradeBeginAction.doTradeBeginAction(target)) {
                           GameMain.currentScene.scheduleTrade();
                           showMessage2("开始跑商");
                        } else {
                           loadPlayerInfo();
                        }
                     }
                  }
               }
            } else if (n == 0) {
               running = false;
            }

            dialog.releaseActive();
         }

         if (GameConstants2.IS_NARROW_SCREEN) {
            DialogPainter.drawFriendPanel(
               canvas,
               dialog,
               sailingFriends,
               page,
               3,
               numOfPage,
               names,
               -1,
               profile,
               select,
               targetCount,
               remainTime,
               goldPrize,
               maxNum
            );
         } else {
            BaseScreen.drawFriendPanel(
               canvas,
               dialog,
               sailingFriends,
               page,
               3,
               numOfPage,
               names,
               -1,
               profile,
               select,
               targetCount,
               remainTime,
               goldPrize,
               maxNum
            );
         }

         showPanel(dialog);
         // The trade state is refreshed after every frame so the remaining time and status follow
         // the server clock.
         GameMain.currentScene.checkTrade(false);
         if (profile.getTradeStatus() == 1) {
            remainTime = GameMain.formatRemaining(profile.getTradeFinishTime());
         } else {
            remainTime = "--";
         }

         // The daily count is reset once the server day has moved on from the finish time minus
         // 1.5 hours.
         if (DateUtil.dayDiff(
               GameMain.currentServerTime(),
               profile.getTradeFinishTime() - 3600000L - 1800000L
            )
            >= 1) {
            profile.setTradeTimes(0);
         }

         // viewState 0 means another view has taken over, so the loop exits.
         if (GameMain.getInstance().viewState == 0) {
            running = false;
         }
      }

      GameView.resetInputFlags();
   }

   protected static long getBuffEndTime() {
      UserProfile userProfile = GameMain.getInstance().userProfile;

      // Returns the end time of the first buff of type 4, or 0 when the player has none.
      for (int n = 0; n < userProfile.playerBuffs.size(); n++) {
         PlayerBuff playerBuff = (PlayerBuff)userProfile.playerBuffs.getItemAt(n);
         BuffItem buff = (BuffItem)playerBuff.getItemSpec();
         if (buff.getTypeId() == 4) {
            return playerBuff.getEndTime();
         }
      }

      return 0L;
   }

   public static void drawInlayPanel(Canvas canvas) {
      GuidePage dialog = new GuidePage(16, "强化UI");
      ActionResultHandler island = GameMain.getInstance().islandData;
      // Groups the owned gems by type; group 0 also fills the "all gems" entry of the filter list.
      int[][] itemTypeDics = new int[][]{{0}, {1}, {2}, {3}};
      Vector[] gemTypes = buildVectorGroups(itemTypeDics);
      Vector items = gemTypes[0];
      int numPerPage = GameConstants.gridColumns * GameConstants.gridRows;
      int numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
      // Four mix slots, of which 0, 1 and 3 are used for the three gems.
      PlayerItem[] targetItem = new PlayerItem[4];
      PlayerHero[] sortedHero = island.getHeroesSortedByLevel();
      Item[] newInlays = new Item[3];
      Item[] oldInlays = new Item[3];
      String[] gemTypeStrs = new String[]{"全部宝石", "攻击宝石", "防御宝石", "敏捷宝石", "体力宝石"};
      int[] gemTypeStrColors = new int[gemTypeStrs.length];
      // Default text colour, also used for an empty hero entry.
      Arrays.fill(gemTypeStrColors, -13822455);
      String[] heroStr = new String[sortedHero.length];
      int[] heroStrColors = new int[heroStr.length];

      for (int n = 0; n < sortedHero.length; n++) {
         Hero heroSpec = island.getHeroSpec(sortedHero[n]);
         String name = heroSpec != null && !StringUtil.isBlank(heroSpec.getName())
            ? heroSpec.getName()
            : "--";
         // A hero's own name is preferred over the spec name; a null hero shows an empty string.
         if (sortedHero[n] != null) {
            if (!StringUtil.isBlank(sortedHero[n].getName())) {
               name = sortedHero[n].getName();
            }
         } else {
            name = "";
         }

         heroStr[n] = name;
         if (sortedHero[n] != null) {
            heroStrColors[n] = BaseScreen.getHeroNameColor(sortedHero[n]);
         } else {
            heroStrColors[n] = -13822455;
         }
      }

      String itemTypeStr = gemTypeStrs[0];
      // gems chosen for each inlay slot but not yet confirmed
      PlayerItem[] tmpTargetItem = new PlayerItem[3];
      int toggle = 0;
      int userToggle = 0;
      int touchedItem = -1;
      boolean running = true;
      int selectedEquip = -1;
      String[] listStrs = gemTypeStrs;
      int[] listColors = gemTypeStrColors;
      int selectedSlot = -1;
      int page = 0;
      int heroIndex = 0;
      String title = "选择宝石";
      PlayerHero selectedHero = null;
      PlayerItem[] equipments = null;

      while (running) {
         dialog.handleTouch(false);
         if (dialog.getSlider(0) != null && !dialog.getSlider(0).dragging) {
            dialog.getSlider(0).commitPosition();
         }

         if (dialog.hasPressedArea()) {
         }

         if (dialog.hasActiveArea()) {
            int n = dialog.getActiveId();
            if (n == 0) {
               // give back the pending gems
               for (int m = 0; m < tmpTargetItem.length; m++) {
                  if (tmpTargetItem[m] != null) {
                     tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                  }
               }

               running = false;
            } else if (n == 2) {
               // Going back to the gem tab resets all hero-side state and gives back pending gems
               // so their counts return to the stock.
               if (userToggle != 0) {
                  dialog.clearAreas();
                  items = gemTypes[0];
                  numPerPage = GameConstants.gridColumns * GameConstants.gridRows;
                  numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
                  equipments = null;
                  newInlays = new Item[3];
                  oldInlays = new Item[3];

                  for (int m = 0; m < tmpTargetItem.length; m++) {
                     if (tmpTargetItem[m] != null) {
                        tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                        tmpTargetItem[m] = null;
                     }
                  }

                  toggle = 0;
                  userToggle = 0;
                  title = "选择宝石";
                  listColors = gemTypeStrColors;
                  listStrs = gemTypeStrs;
                  selectedSlot = -1;
                  selectedEquip = -1;
                  page = 0;
                  itemTypeStr = "选择宝石";
                  selectedHero = null;
               }
            } else if (n == 3) {
               if (userToggle != 1) {
                  dialog.clearAreas();
                  title = "选择英雄";
                  heroIndex = -1;
                  userToggle = 1;
                  listColors = heroStrColors;
                  listStrs = heroStr;
                  itemTypeStr = "选择英雄";
               }
            } else if (userToggle == 0) {
               if (n == 4) {
                  int picked = selectFromDropdownWithColors(
                     canvas, title, listStrs, listColors, toggle
                  );
                  if (picked >= 0) {
                     itemTypeStr = listStrs[picked];
                     items = gemTypes[picked];
                     numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
                     dialog.clearSliders();
                     targetItem[0] = null;
                     targetItem[1] = null;
                     targetItem[3] = null;
                     toggle = picked;
                     page = 0;
                     touchedItem = -1;
                  }
               } else if (n >= 5 && n < numPerPage + 5) {
                  // Grid buttons start at id 5, so with page 1 and 12 per page, button 7 gives
                  // item 1*12 + 2 = 14.
                  touchedItem = page * numPerPage + n - 5;
                  // A mix uses three identical gems, placed in targetItem slots 0, 1 and 3; slot 2
                  // is never set here.
                  int[] slotDic = new int[]{0, 1, 3};
                  if (touchedItem < items.size()) {
                     PlayerItem item = (PlayerItem)items.elementAt(touchedItem);
                     // The touched gem is only accepted when at least three are owned, for example
                     // a count of 2 clears all three slots.
                     if (item.getNumber() >= slotDic.length) {
                        for (int m = 0; m < slotDic.length; m++) {
                           targetItem[slotDic[m]] = item;
                        }
                     } else {
                        for (int m = 0; m < slotDic.length; m++) {
                           targetItem[slotDic[m]] = null;
                        }

                        showMessage2("数量不够，须集齐" + slotDic.length + "个");
                     }
                  } else {
                     for (int m = 0; m < slotDic.length; m++) {
                        targetItem[slotDic[m]] = null;
                     }
                  }

                  dialog.clearSliders();
               } else if (n == GameConstants.prevPageId) {
                  if (page > 0) {
                     page--;
                     dialog.clearSliders();
                     targetItem[0] = null;
                     targetItem[1] = null;
                     targetItem[3] = null;
                     touchedItem = -1;
                  }
               } else if (n == GameConstants.nextPageId) {
                  if (page < numOfPage - 1) {
                     page++;
                     dialog.clearSliders();
                     targetItem[0] = null;
                     targetItem[1] = null;
                     targetItem[3] = null;
                     touchedItem = -1;
                  }
               } else if (n == GameConstants.mixButtonId && mixItem(targetItem)) {
                  // After a successful mix the counts have changed, so the groups are rebuilt and
                  // the grid goes back to the first page of the current filter.
                  gemTypes = buildVectorGroups(itemTypeDics);
                  items = gemTypes[toggle];
                  numPerPage = GameConstants.gridColumns * GameConstants.gridRows;
                  numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
                  targetItem = new PlayerItem[4];
                  targetItem[0] = null;
                  targetItem[1] = null;
                  targetItem[3] = null;
                  dialog.clearSliders();
                  touchedItem = -1;
                  page = 0;
               }
            } else if (userToggle == 1) {
               if (n == 4) {
                  int picked = selectFromDropdownWithColors(
                     canvas, title, listStrs, listColors, 0
                  );
                  // Choosing the hero that is already selected keeps the pending gems as they are.
                  if (picked >= 0 && heroIndex != picked) {
                     itemTypeStr = listStrs[picked];
                     selectedHero = sortedHero[picked];
                     equipments = island.getEquippedItems(selectedHero);
                     selectedEquip = -1;
                     Arrays.fill(newInlays, null);
                     Arrays.fill(oldInlays, null);

                     // Changing hero drops the selected equipment and gives back every pending
                     // gem, since pending gems are tied to one piece of equipment.
                     for (int m = 0; m < tmpTargetItem.length; m++) {
                        if (tmpTargetItem[m] != null) {
                           tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                           tmpTargetItem[m] = null;
                        }
                     }

                     heroIndex = picked;
                     selectedSlot = -1;
                  }
               } else if (n >= 5 && n < 10) {
                  if (selectedEquip != n - 5) {
                     selectedEquip = n - 5;
                     if (equipments != null
                        && selectedEquip < equipments.length
                        && equipments[selectedEquip] != null
                     ) {
                        newInlays = island.getInlays(equipments[selectedEquip]);
                        if (newInlays == null) {
                           newInlays = new Item[3];
                        } else if (newInlays.length < 3) {
                           // Inlay arrays are always kept at length three so slot indexes 10..12
                           // map straight onto them.
                           Item[] padded = new Item[3];
                           System.arraycopy(newInlays, 0, padded, 0, newInlays.length);
                           newInlays = padded;
                        }

                        // oldInlays is a separate copy, so filling newInlays later does not change
                        // the baseline used for the diff.
                        oldInlays = new Item[3];
                        System.arraycopy(newInlays, 0, oldInlays, 0, newInlays.length);

                        // Switching to other equipment gives back all pending gems, because they
                        // belonged to the previous item's slots.
                        for (int m = 0; m < tmpTargetItem.length; m++) {
                           if (tmpTargetItem[m] != null) {
                              tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                              tmpTargetItem[m] = null;
                           }
                        }
                     }

                     selectedSlot = -1;
                  }
               } else if (n >= 10 && n < 13) {
                  // The first tap on a slot only selects it; a second tap on the same slot opens
                  // the gem picker.
                  if (selectedSlot != n - 10) {
                     selectedSlot = n - 10;
                  } else {
                     gemTypes = buildVectorGroups(itemTypeDics);
                     // The gem lists are rebuilt before and after the pick so the grid shows
                     // counts that include the reservation just made.
                     PlayerItem gem = selectGem(canvas, gemTypes);
                     if (gem != null) {
                        if (tmpTargetItem[selectedSlot] != null) {
                           // A second gem with the same id does nothing; a different gem returns
                           // one unit of the previous pending gem and reserves one of the new one.
                           if (!tmpTargetItem[selectedSlot].getItemId().equals(gem.getItemId())) {
                              tmpTargetItem[selectedSlot]
                                 .setNumber(tmpTargetItem[selectedSlot].getNumber() + 1);
                              tmpTargetItem[selectedSlot] = gem;
                              // Pending gems are reserved by lowering their count at once; every
                              // path that drops a pending gem must add one back, or the stock
                              // shown drifts.
                              gem.setNumber(gem.getNumber() - 1);
                           }
                        } else {
                           // Picking a gem for an empty pending slot adds the gem that is already
                           // inlaid there back to the stock count, on the expectation that it will
                           // be replaced.
                           if (oldInlays[selectedSlot] != null) {
                              island.addItemNumber(oldInlays[selectedSlot], 1);
                           }

                           tmpTargetItem[selectedSlot] = gem;
                           gem.setNumber(gem.getNumber() - 1);
                        }

                        gemTypes = buildVectorGroups(itemTypeDics);
                     }
                  }
               } else if (n == 13) {
                  if (equipments != null
                     && selectedEquip >= 0
                     && selectedEquip < equipments.length
                     && equipments[selectedEquip] != null
                  ) {
                     if (selectedHero.getStatus() != 3
                        && !ActionResultHandler.isHeroBusy(selectedHero)) {
                        // Set to false as soon as any slot holds a pending gem that differs from
                        // the current inlay; if it stays true, nothing is sent and the "no new
                        // gem" message is shown.
                        boolean unchanged = true;

                        // keep only the slots whose gem differs from the current inlay
                        for (int m = 0; m < tmpTargetItem.length; m++) {
                           // A slot whose pending gem matches its current inlay is cleared, so
                           // only real changes go to the server; the matching gem is not counted
                           // back here.
                           if (tmpTargetItem[m] != null
                              && (oldInlays[m] == null || !tmpTargetItem[m].getItemId().equals(oldInlays[m].getId()))) {
                              unchanged = false;
                           } else {
                              tmpTargetItem[m] = null;
                           }
                        }

                        if (!unchanged) {
                           // The array sent holds null for every slot that should stay unchanged.
                           if (InlayItemAction.doInlayItemAction(
                              equipments[selectedEquip].getUid(), tmpTargetItem, selectedHero.getUid()
                           )) {
                              // After success the slots are rebuilt from the server's inlays,
                              // padded to three, and oldInlays is copied from them so later diffs
                              // compare against the new state.
                              InlayItem[] inlays = island.getInlays(equipments[selectedEquip]);
                              if (inlays == null) {
                                 newInlays = new Item[3];
                              } else {
                                 newInlays = new Item[3];
                                 System.arraycopy(inlays, 0, newInlays, 0, inlays.length);
                              }

                              System.arraycopy(newInlays, 0, oldInlays, 0, newInlays.length);
                              Arrays.fill(tmpTargetItem, null);
                              showMessage2("镶嵌成功");
                           } else {
                              // On failure, every pending gem that differs from the shown inlay
                              // gets its deducted unit back, and the count that was added for the
                              // old inlay is taken away again.
                              for (int m = 0; m < tmpTargetItem.length; m++) {
                                 if (tmpTargetItem[m] != null
                                    && (newInlays[m] == null
                                       || !tmpTargetItem[m].getItemId().equals(newInlays[m].getId()))) {
                                    tmpTargetItem[m]
                                       .setNumber(tmpTargetItem[m].getNumber() + 1);
                                    if (oldInlays[m] != null) {
                                       island.addItemNumber(oldInlays[m], -1);
                                    }
                                 }
                              }

                              Arrays.fill(tmpTargetItem, null);
                              InlayItem[] inlays = island.getInlays(equipments[selectedEquip]);
                              if (inlays == null) {
                                 newInlays = new Item[3];
                              } else {
                                 newInlays = new Item[3];
                                 System.arraycopy(inlays, 0, newInlays, 0, inlays.length);
                              }

                              System.arraycopy(newInlays, 0, oldInlays, 0, newInlays.length);
                              showMessage2("镶嵌失败");
                           }

                           gemTypes = buildVectorGroups(itemTypeDics);
                        } else {
                           showMessage2("没有选择新宝石");
                        }
                     } else {
                        showMessage2("战斗状态不可更换装备");
                     }
                  } else {
                     showMessage2("该处无装备");
                  }
               } else if (n == 14
                  && unInlayItemFromHero(
                     equipments, selectedEquip, oldInlays, selectedSlot, selectedHero
                  )) {
                  // After a successful removal, the baseline is reloaded from the server state of
                  // the selected equipment.
                  oldInlays = island.getInlays(equipments[selectedEquip]);
               }
            }

            dialog.releaseActive();
         }

         if (GameConstants2.IS_NARROW_SCREEN) {
            DialogPainter.drawEnhancePage(
               canvas,
               dialog,
               userToggle,
               itemTypeStr,
               title,
               listStrs,
               items,
               page,
               numOfPage,
               numPerPage,
               island,
               touchedItem,
               targetItem,
               equipments,
               selectedEquip,
               oldInlays,
               selectedSlot,
               tmpTargetItem
            );
         } else {
            BaseScreen.drawEnhancePage(
               canvas,
               dialog,
               userToggle,
               itemTypeStr,
               title,
               listStrs,
               items,
               page,
               numOfPage,
               numPerPage,
               island,
               touchedItem,
               targetItem,
               equipments,
               selectedEquip,
               oldInlays,
               selectedSlot,
               tmpTargetItem
            );
         }

         showPanel(dialog);
         if (GameMain.getInstance().viewState == 0) {
            running = false;
         }
      }

      GameView.resetInputFlags();
   }

   public static void drawArmyPanel(Canvas canvas) {
      SoundPlayer.switchTrack(1, true);
      GuidePage dialog = new GuidePage(18, "军情UI");
      UserProfile userProfile = GameMain.getInstance().userProfile;
      ActionResultHandler island = GameMain.getInstance().islandData;
      OwnedItem[] items = island.getTopItems();
      String[] itemStrings = getItemNames(items);
      long[] remainTimeArray = getFightCountdowns(items);
      int toggle = 0;
      int numPerPage = 5;
      // Five reports per page and at least one page, so paging works with an empty list.
      int numOfPage = Math.max(1, MathUtil.ceilDiv(items.length, numPerPage));
      WorldMap2.sortFights();
      int touchedItem = -1;
      boolean success = true;

      while (success) {
         dialog.handleTouch(false);
         if (dialog.hasPressedArea()) {
         }

         if (dialog.hasActiveArea()) {
            int n = dialog.getActiveId();
            if (n == 0) {
               success = false;
            } else if (n >= 2 && n < 2 + numPerPage) {
               // Report buttons start at id 2; a touch past the end of the list leaves the
               // selection unchanged.
               int index = n - 2 + toggle * numPerPage;
               if (index < items.length) {
                  touchedItem = index;
               }
            } else if (n == 8) {
               if (toggle > 0) {
                  toggle--;
               }
            } else if (n == 9) {
               if (toggle < numOfPage - 1) {
                  toggle++;
               }
            } else if (n == 7) {
               // Replay and detail view act only on a valid selected report.
               if (touchedItem >= 0 && touchedItem < items.length) {
                  startBattleReplay(items[touchedItem]);
               }
            } else if (n == 10 && touchedItem >= 0 && touchedItem < items.length) {
               showFightView(items[touchedItem]);
            }

            dialog.releaseActive();
         }

         if (GameConstants2.IS_NARROW_SCREEN) {
            DialogPainter.drawMilitaryPanel(
               canvas,
               dialog,
               items,
               itemStrings,
               remainTimeArray,
               touchedItem,
               toggle,
               numPerPage,
               numOfPage,
               userProfile
            );
         } else {
            BaseScreen.drawMilitaryPanel(
               canvas,
               dialog,
               items,
               itemStrings,
               remainTimeArray,
               touchedItem,
               toggle,
               numPerPage,
               numOfPage,
               userProfile
            );
         }

         showPanel(dialog);
         // Remaining times are refreshed every frame so the countdowns keep moving.
         remainTimeArray = getFightCountdowns(items);
         WorldMap2.checkFightResult(false);
         GameMain.currentScene.tickAutoBoat(false);
         if (GameMain.getInstance().viewState == 0) {
            success = false;
         }
      }

      GameView.resetInputFlags();
   }

    /**
     * Modal game screens.
     *
     * <p>Each {@code runXxxScreen} method owns a modal loop: it renders a
     * {@link ui.GuidePage}, polls for taps, updates local state accordingly,
     * and returns when the player confirms or cancels.
     */

    /**
     * Status text shared by the dialogs in this class; it is static, so it holds the value from
     * the last dialog that set it.
     */
    protected static String statusText;

    /**
     * Declared as a byte, but STATE_ACTIVE and ACTION_CONFIRM are derived from it as ints.
     */

    /**
     * Evaluates to 1, because the byte STATE_IDLE is promoted to int before the addition.
     */

    public static final int RESULT_OK = 1;

    /**
     * Evaluates to 2, the same value as STATE_DONE.
     */



    protected static int statusCode = 0;




    /**
     * Returns the heroes that are injured (health &lt; 100) and have
     * status 2 or 5.
     *
     * @return array of matching heroes, never {@code null}
     */
    protected static PlayerHero[] getInjuredHeroes() {
        // The result keeps the order of this level-sorted array, so injured heroes come out in
        // level order too.
        PlayerHero[] heroes = GameMain.getInstance().islandData.getHeroesSortedByLevel();
        ArrayList list = new ArrayList();
        for (int i1 = 0; i1 < heroes.length; ++i1) {
            PlayerHero hero = heroes[i1];
            // Both conditions must hold: health below 100, and status 2 or 5. A hero at full
            // health is skipped whatever its status.
            if ((hero.getHealth() < 100)
                    && (
                    hero.getStatus() == 2
                            || hero.getStatus() == 5
            )
            ) {
                list.add(hero);
            }
        }
        // The list is copied into a typed array, so callers get an empty array rather than null
        // when no hero matches.
        PlayerHero[] list2 = new PlayerHero[list.size()];
        for (int i2 = 0; i2 < list2.length; ++i2) {
            list2[i2] = (PlayerHero) list.get(i2);
        }
        return list2;
    }

    /** Set by a failed action's listener until the caller that started the action has handled it. */
    public static boolean getActionFailed() {
        return actionFailed;
    }

    /**
     * Convenience wrapper that delegates to {@link #showDeployDialog} with
     * mode 0 and no further arguments.
     */
    public static boolean runPortionScreen(Canvas canvas) {
        // Mode 0 with every optional argument null; whatever showDeployDialog returns is passed
        // straight back.
        return showDeployDialog(
                canvas,
                (byte)0,
                null, null,
                null, null
        );
    }

    /** Whether the reload after the last failed action succeeded. */
    public static boolean getReloadSucceeded() {
        return reloadSucceeded;
    }

    /**
     * Army setup screen: up to four heroes per page, with buttons to select
     * heroes and distribute the available soldiers among them.
     *
     * <p>If confirming fails, hero and soldier data are reloaded and the
     * selection is reset.
     *
     * @return the selected heroes if the player confirmed,
     *         or {@code null} if they cancelled
     */
    public static PlayerHero[] runFormationScreen(Canvas canvas) {
        // Page id 20 is also used by the soldier-count formation screen, so both screens share one
        // layout.
        GuidePage guidePage = new GuidePage(
                20,
                "\u519b\u961f\u8bbe\u7f6eUI"  // "Army Setup UI"
        );
        ActionResultHandler islandData = GameMain.getInstance().islandData;
        PlayerHero[] sortedHeroes = islandData.getHeroesSortedByLevel();
        Hero[]       specs        = islandData.getHeroSpecs(sortedHeroes);
        boolean[] selectedFlags   = new boolean[sortedHeroes.length];
        int[] formationIndices    = new int[selectedFlags.length];
        // -1 marks a hero that has no place in the formation yet. Every reset below must refill
        // the array with -1, not leave it at 0.
        Arrays.fill(formationIndices, -1);
        // Power values are indexed like sortedHeroes. They must be rebuilt whenever the hero array
        // is reloaded, or the indices stop matching.
        int[] powerValues         = getHeroPowers(sortedHeroes);
        int pageSize              = 4;
        // Math.max(0, ...) allows 0 pages when there are no heroes. The next-page test then
        // compares against -1 and never advances.
        int totalPages            = Math.max(0, MathUtil.ceilDiv(
                sortedHeroes.length, pageSize));
        // Soldier type ids 1, 2 and 3
        int[] minCareerSoldiers = new int[]{
                1, 2,
                3
        };
        // Soldiers are looked up by the type ids above. The same id array is used again when the
        // stock is reloaded after a failed confirm.
        PlayerSoldier[] availableSoldiers = getSoldiers(minCareerSoldiers);
        Vector<PlayerHero> selectedHeroes = new Vector<PlayerHero>();
        int currentPage = 0;
        boolean cancelled = false;
        boolean running   = true;
        while (running) {
            guidePage.handleTouch(false);
            // Dragging has no effect on this screen. The call only polls the page state.
            if (guidePage.dragging) {
            }
            if (guidePage.hasActiveArea()) {
                int action = guidePage.getActiveId();
                // Buttons only address the current page, so each hero index is the button's offset
                // within its group plus this page offset. Example: page 1 with pageSize 4 gives
                // offset 4, and action 7 is the second return button (7 - 2 - 4 = 1), which maps
                // to hero index 5.
                int heroOffset = currentPage * pageSize;

                // ── Cancel / back ────────────────────────────
                if (action == 0) {
                    // Cancel sets cancelled, so null is returned instead of the selection.
                    running   = false;
                    cancelled = true;
                    // ── Toggle hero selection ──
                } else if (action >= 2 && action < 2 + pageSize) {
                    // On the last page the computed index can be past sortedHeroes.length when the
                    // page is only partly filled. The index is passed on unchanged.
                    toggleHeroSelection(sortedHeroes, selectedFlags,
                            (action - 2) + heroOffset, formationIndices);
                } else if (action >= 2 + pageSize
                        && action < 2 + pageSize * 2) {
                    returnSoldiers(sortedHeroes,
                            (action - 2 - pageSize) + heroOffset,
                            availableSoldiers);
                } else if (action >= 2 + pageSize * 2
                        && action < 2 + pageSize * 3) {
                    assignSoldierToHero(sortedHeroes,
                            (action - 2 - pageSize * 2) + heroOffset,
                            availableSoldiers, powerValues, guidePage);
                } else if (action >= 2 + pageSize * 3
                        && action < 2 + pageSize * 4) {
                    assignSoldiers(sortedHeroes,
                            (action - 2 - pageSize * 3) + heroOffset,
                            availableSoldiers, powerValues);
                } else if (action == 2 + pageSize * 4) {
                    fillSoldiersFromStock(sortedHeroes, specs,
                            selectedFlags, powerValues, availableSoldiers);
                    // ── Previous page ────────────────────────────
                } else if (action == 2 + pageSize * 4 + 1) {
                    if (currentPage > 0) currentPage--;
                } else if (action == 2 + pageSize * 4 + 2) {
                    // This button has no action here
                } else if (action == 2 + pageSize * 4 + 3) {
                    // ── Next page ────────────────────────────
                    if (currentPage < totalPages - 1) currentPage++;
                } else if (action == 1) {
                    // ── Confirm formation ───────────────
                    if (portionSoldiersAndTrain(sortedHeroes, specs,
                            selectedFlags, formationIndices, powerValues,
                            selectedHeroes)) {
                        running = false;
                    } else {
                        // After a failed confirm, every per-hero array is rebuilt from freshly
                        // loaded data. This keeps the selection, indices and soldier stock the
                        // same length as the new hero list.
                        sortedHeroes = islandData.getHeroesSortedByLevel();
                        specs        = islandData.getHeroSpecs(sortedHeroes);
                        selectedFlags = new boolean[sortedHeroes.length];
                        formationIndices = new int[selectedFlags.length];
                        Arrays.fill(formationIndices, -1);
                        powerValues  = getHeroPowers(sortedHeroes);
                        // The Vector is cleared in place here, while the other screen creates a
                        // new one. Either way the next confirm starts from an empty selection.
                        selectedHeroes.clear();
                        availableSoldiers = getSoldiers(minCareerSoldiers);
                        showMessage2("\u914d\u5175\u5931\u8d25"); // "Assigning soldiers failed"
                    }
                }
                // The action is cleared once per frame after handling, so each tap is handled only
                // once.
                guidePage.releaseActive();
            }
            // Drawing happens every frame, whether or not there was an action.
            BaseScreen.drawFormationScreen(canvas, guidePage,
                    sortedHeroes, specs, selectedFlags, formationIndices,
                    totalPages, pageSize, currentPage, availableSoldiers);
            showPanel(guidePage);
            // When viewState drops to 0 the loop ends without a cancel. The selection collected so
            // far is then returned, possibly as an empty array.
            if (GameMain.getInstance().viewState == 0) {
                running = false;
            }
        }
        // Null means cancelled. A confirmed screen returns an array, even an empty one.
        PlayerHero[] result = null;
        if (!cancelled) {
            // The Vector is copied into an array, so later changes to the Vector do not reach the
            // caller.
            result = new PlayerHero[selectedHeroes.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (PlayerHero) selectedHeroes.elementAt(i);
            }
        }
        // Input flags are reset on exit so the tap that closed the screen does not reach the next
        // screen.
        GameView.resetInputFlags();
        return result;
    }

    /**
     * Army setup screen working on soldier counts per type.
     *
     * <p>On confirmation the assigned totals are checked against the
     * available soldiers, then {@link PortionSoldierAction} is run. If the
     * check or a retried action fails, hero and soldier data are reloaded and
     * the selection is reset.
     *
     * @return the selected heroes if the player confirmed,
     *         or {@code null} if they cancelled
     */
    public static PlayerHero[] runSoldierAssignScreen(Canvas canvas) {
        GuidePage guidePage = new GuidePage(
                20,
                "\u519b\u961f\u8bbe\u7f6eUI"  // "Army Setup UI"
        );
        ActionResultHandler islandData = GameMain.getInstance().islandData;

        PlayerHero[]  heroes       = islandData.getHeroesSortedByLevel();
        Hero[]        specs        = islandData.getHeroSpecs(heroes);
        boolean[]     selectedFlags = new boolean[heroes.length];
        int[]         formationIndices = new int[selectedFlags.length];
        Arrays.fill(formationIndices, -1);
        int[]         powerValues   = getHeroPowers(heroes);
        int currentPage             = 0;
        int pageSize                = 4;
        int totalPages              = Math.max(0, MathUtil.ceilDiv(heroes.length, pageSize));
        PlayerSoldier[] availableSoldiers = getSoldiers(
                new int[]{1, 2, 3});
        // The buttons move soldiers between availableSoldiers and the heroes; these counts per
        // type are read back from it before each frame is drawn.
        Integer[] soldierCounts   = toSoldierCounts(availableSoldiers);
        // These limits are computed once from the loaded stock. Confirming compares the assigned
        // totals against them.
        int[] minCareerSoldiers   = totalSoldiersFromStock(availableSoldiers, heroes);
        Vector<PlayerHero> selectedHeroes = new Vector<PlayerHero>();
        boolean cancelled         = false;
        boolean running           = true;

        while (running) {
            guidePage.handleTouch(false);
            if (guidePage.dragging) {
            }
            if (guidePage.hasActiveArea()) {
                int action = guidePage.getActiveId();
                int heroOffset = currentPage * pageSize;
                if (action == 0) {
                    running   = false;
                    cancelled = true;
                } else if (action >= 2 && action < 2 + pageSize) {
                    toggleHeroSelection(heroes, selectedFlags,
                            (action - 2) + heroOffset, formationIndices);
                } else if (action >= 2 + pageSize && action < 2 + pageSize * 2) {
                    returnSoldiers(heroes,
                            (action - 2 - pageSize) + heroOffset,
                            availableSoldiers);
                } else if (action >= 2 + pageSize * 2
                        && action < 2 + pageSize * 3) {
                    assignSoldierToHero(heroes,
                            (action - 2 - pageSize * 2) + heroOffset,
                            availableSoldiers, powerValues, guidePage);
                } else if (action >= 2 + pageSize * 3
                        && action < 2 + pageSize * 4) {
                    assignSoldiers(heroes,
                            (action - 2 - pageSize * 3) + heroOffset,
                            availableSoldiers, powerValues);
                } else if (action == 2 + pageSize * 4) {
                    fillSoldiersFromStock(heroes, specs,
                            selectedFlags, powerValues, availableSoldiers);
                } else if (action == 2 + pageSize * 4 + 1) {
                    if (currentPage > 0) currentPage--;
                } else if (action == 2 + pageSize * 4 + 2) {
                    // This button has no action here
                } else if (action == 2 + pageSize * 4 + 3) {
                    if (currentPage < totalPages - 1) currentPage++;
                } else if (action == 1) {
                    // Confirm: the assigned totals must fit the available soldiers
                    int[] currentTotals = totalSoldiersFromCounts(
                            soldierCounts, heroes);
                    // If any total is over its limit, all state is reloaded and the page is reset
                    // to 0. Nothing is sent.
                    if (!allWithinLimits(minCareerSoldiers, currentTotals)) {
                        showMessage2(
                                "\u58eb\u5175\u6570\u91cf\u4e0d\u591f\uff0c\u8bf7\u91cd\u65b0\u914d\u5175");  // "Not enough soldiers, please assign again"
                        heroes = islandData.getHeroesSortedByLevel();
                        specs  = islandData.getHeroSpecs(heroes);
                        selectedFlags = new boolean[heroes.length];
                        formationIndices = new int[selectedFlags.length];
                        Arrays.fill(formationIndices, -1);
                        powerValues  = getHeroPowers(heroes);
                        availableSoldiers = getSoldiers(
                                new int[]{1, 2, 3});
                        soldierCounts = toSoldierCounts(availableSoldiers);
                        minCareerSoldiers = totalSoldiersFromStock(
                                availableSoldiers, heroes);
                        // A new Vector replaces the old one, so heroes collected by an earlier
                        // confirm are dropped.
                        selectedHeroes = new Vector<PlayerHero>();
                        currentPage = 0;
                    } else {
                        // The hero order is refreshed before the selected heroes are collected, so
                        // the collected list follows the refreshed order.
                        refreshHeroOrder(heroes, selectedFlags, formationIndices);
                        collectAvailableHeroes(selectedHeroes, heroes, selectedFlags);
                        // On success the screen closes, and selectedHeroes already holds the
                        // heroes that were sent.
                        if (PortionSoldierAction.doPortionSoldierAction(heroes, selectedFlags)) {
                            showMessage2("\u914d\u5175\u6210\u529f");  // "Assigning soldiers succeeded"
                            running = false;
                        } else if (getActionFailed()) {
                            // With the retry flag set, the screen reloads and lets the player
                            // assign again. Otherwise it closes after a network error. cancelled
                            // stays false, so the collected heroes are returned.
                            if (getReloadSucceeded()) {
                                heroes = islandData.getHeroesSortedByLevel();
                                specs  = islandData.getHeroSpecs(heroes);
                                selectedFlags = new boolean[heroes.length];
                                formationIndices = new int[selectedFlags.length];
                                Arrays.fill(formationIndices, -1);
                                powerValues  = getHeroPowers(heroes);
                                availableSoldiers = getSoldiers(
                                        new int[]{1, 2, 3});
                                soldierCounts = toSoldierCounts(availableSoldiers);
                                minCareerSoldiers = totalSoldiersFromStock(
                                        availableSoldiers, heroes);
                                selectedHeroes = new Vector<PlayerHero>();
                                showMessage2("\u914d\u5175\u5931\u8d25");  // "Assigning soldiers failed"
                                currentPage = 0;
                            } else {
                                running = false;
                                showNetworkError();
                            }
                            // The failure flag is cleared only on the blocked path, after either the reload
                            // or the network error.
                            setActionFailed(false);
                        }
                    }
                }
                guidePage.releaseActive();
            }
            soldierCounts = toSoldierCounts(availableSoldiers);
            // Narrow screens use a different painter. Both painters receive the same state.
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawFormationScreen(canvas, guidePage,
                        heroes, specs, selectedFlags, formationIndices,
                        totalPages, pageSize, currentPage, soldierCounts);
            } else {
                BaseScreen.drawFormationScreen(canvas, guidePage,
                        heroes, specs, selectedFlags, formationIndices,
                        totalPages, pageSize, currentPage, soldierCounts);
            }
            showPanel(guidePage);
            if (GameMain.getInstance().viewState == 0) {
                running = false;
            }
        }
        PlayerHero[] result = null;
        if (!cancelled) {
            result = new PlayerHero[selectedHeroes.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (PlayerHero) selectedHeroes.elementAt(i);
            }
        }
        GameView.resetInputFlags();
        return result;
    }

    /**
     * Returns the player's tasks of type 5, sorted ascending by
     * {@link #getTaskOrder(Task)}.
     */
    public static PlayerTask[] getSortedTasks() {
        UserProfile userProfile = GameMain.getInstance().userProfile;
        List list              = new ArrayList();
        for (int i = 0; i < userProfile.playerTasks.size(); ++i) {
            PlayerTask task = (PlayerTask) userProfile.playerTasks.getItemAt(i);
            // Only tasks of type 5 are kept. An empty result gives an empty array.
            if (((Task) task.getItemSpec()).getTaskTypeId() == 5) {
                list.add(task);
            }
        }

        // Bubble sort by task order
        for (int i = 0; i < list.size() - 1; ++i) {
            for (int j = list.size() - 1; j > i; --j) {
                if (getTaskOrder(
                        (Task) ((PlayerTask)list.get(j - 1)).getItemSpec())
                        > getTaskOrder((Task) ((PlayerTask)list.get(j)).getItemSpec())
                ) {
                    PlayerTask task = (PlayerTask) list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, task);
                }
            }
        }
        PlayerTask[] sorted = new PlayerTask[list.size()];
        list.toArray(sorted);
        return sorted;
    }

    /**
     * Target selection screen with four tabs: tabs 0 and 1 list NPC groups
     * (tab 1 only unlocked ones), tab 2 is not open yet, and tab 3 lists
     * fight notices that are at least one hour and at most 25 hours old.
     *
     * @return the selected {@link NPCGroup} or {@link FightNotice}, or
     *         {@code null} if the player cancelled
     */
    public static Object runTargetSelectScreen(Canvas canvas) {
        GuidePage guidePage = new GuidePage(
                33, "\u9009\u62e9\u76ee\u6807UI");  // "Select Target UI"
        NPCGroup[] npcGroups    = ActionResultHandler.getPveNpcGroups();
        NPCGroup[] taskGroups   = ActionResultHandler.getTaskNpcGroups();
        boolean[] completedFlags = ActionResultHandler.getTaskCompletedFlags();
        // At least one page is counted even with no groups, so "page 1 of 1" can be shown for an
        // empty list.
        int totalPages          = Math.max(MathUtil.ceilDiv(npcGroups.length, 4), 1);
        FightNotice[] fightNotices = getSortedFightNotices();
        // Groups listed in the current tab
        NPCGroup[] shownGroups  = npcGroups;
        AsObject result         = null;
        int selectedIndex       = -1;
        int tabIndex            = 0;
        boolean running         = true;
        int currentPage         = 0;
        int pageSize            = 4;

        while (running) {
            guidePage.handleTouch(false);
            if (guidePage.dragging) {
            }
            if (guidePage.hasActiveArea()) {
                int action   = guidePage.getActiveId();
                // ── Cancel / close ──
                if (action == 0) {
                    running = false;
                    // ── Switch active tab ──
                } else if (action >= 2 && action < 6) {
                    if (tabIndex != action - 2) {
                        switch (action - 2) {
                            case 0:
                                // Scroll is reset for tabs 0 and 3 only. Tab 1 keeps the current
                                // scroll position.
                                guidePage.clearSliders();
                                totalPages = Math.max(
                                        MathUtil.ceilDiv(npcGroups.length, pageSize), 1);
                                currentPage  = 0;
                                shownGroups  = npcGroups;
                                tabIndex     = action - 2;
                                selectedIndex = -1;
                                break;
                            case 1:
                                // While the first run's history guide is not finished, tab 1
                                // cannot be opened and the current tab stays active.
                                if (GameMain.firstRun && !GameMain.getInstance().userProfile.getIsHistoryGuidOver()) {
                                    showMessage2("\u65f6\u673a\u672a\u5230"); // "The time has not come yet"
                                } else {
                                    totalPages = Math.max(
                                            MathUtil.ceilDiv(taskGroups.length, pageSize), 1);
                                    currentPage  = 0;
                                    shownGroups  = taskGroups;
                                    tabIndex     = action - 2;
                                    selectedIndex = -1;
                                    // This break and the one after the if/else both leave the
                                    // switch. The tab only changes in the else branch.
                                    break;
                                }
                                break;
                            case 2:
                                // Tab 2 only shows a message. tabIndex is not changed, so it can
                                // never become 2.
                                showMessage2("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85"); // "Not open yet, stay tuned"
                                break;
                            case 3:
                                guidePage.clearSliders();
                                totalPages = Math.max(
                                        MathUtil.ceilDiv(fightNotices.length, pageSize), 1);
                                currentPage   = 0;
                                tabIndex      = action - 2;
                                selectedIndex = -1;
                                break;
                        }
                    }
                    // ── Tap a target in the visible list ──
                } else if (action >= 6 && action < 6 + pageSize) {
                    // Example: page 2 with pageSize 4 and action 7 gives 7 + 8 - 6 = 9, the tenth
                    // entry.
                    int targetIdx = action + pageSize * currentPage - 6;
                    switch (tabIndex) {
                        case 0:
                            if (targetIdx >= 0 && targetIdx < shownGroups.length) {
                                selectedIndex = targetIdx;
                            }
                            break;
                        case 1:
                            if (targetIdx >= 0 && targetIdx < shownGroups.length) {
                                // completedFlags is indexed by position in taskGroups, because on
                                // tab 1 shownGroups is taskGroups.
                                if (completedFlags[targetIdx]) {
                                    selectedIndex = targetIdx;
                                } else {
                                    showMessage2("\u8be5\u602a\u7269\u7ec4\u5c1a\u672a\u89e3\u9501"); // "This monster group is not unlocked yet"
                                }
                            }
                            break;
                        case 3:
                            if (targetIdx >= 0 && targetIdx < fightNotices.length) {
                                FightNotice target = fightNotices[targetIdx];
                                // The time window is checked both on tap and on confirm, because
                                // server time moves on while the screen is open. A notice exactly
                                // 25 hours old still passes, because the test is a strict "greater
                                // than".
                                if (GameMain.currentServerTime()
                                        > target.getNoticeTime() + 90000000L) {
                                    // 90,000,000 ms = 25 hours after the notice
                                    showMessage2("\u76ee\u6807\u5df2\u5931\u6548"); // "Target expired"
                                } else if (GameMain.currentServerTime()
                                        < target.getNoticeTime() + 3600000L) {
                                    // Selectable only one hour after the notice
                                    showMessage2(
                                            "\u6b63\u5728\u5907\u6218\u4e2d\uff0c\u4e0d\u53ef\u9009\u62e9");  // "Preparing for battle, cannot select"
                                } else {
                                    selectedIndex = targetIdx;
                                }
                            }
                            break;
                    }
                    // ── Previous page ──
                } else if (action == 10) {
                    if (currentPage > 0) {
                        currentPage--;
                        // The selection is cleared on a page change, because selectedIndex is an
                        // absolute index and the entry may no longer be visible.
                        selectedIndex = -1;
                    }
                    // ── Next page ──
                } else if (action == 11) {
                    if (currentPage < totalPages - 1) {
                        currentPage++;
                        selectedIndex = -1;
                    }
                    // ── Confirm selection ──
                } else if (action == 1) {
                    // No case exists for tab 2, because it can never become active.
                    switch (tabIndex) {
                        case 0:
                            if (selectedIndex >= 0 && selectedIndex < shownGroups.length) {
                                result = shownGroups[selectedIndex];
                                running = false;
                            }
                            break;
                        case 1:
                            if (selectedIndex >= 0 && selectedIndex < shownGroups.length) {
                                if (completedFlags[selectedIndex]) {
                                    result = shownGroups[selectedIndex];
                                    running = false;
                                } else {
                                    showMessage2("\u8be5\u602a\u7269\u7ec4\u5c1a\u672a\u89e3\u9501"); // "This monster group is not unlocked yet"
                                }
                            }
                            break;
                        case 3:
                            if (selectedIndex >= 0 && selectedIndex < fightNotices.length) {
                                FightNotice target = fightNotices[selectedIndex];
                                if (GameMain.currentServerTime()
                                        > target.getNoticeTime() + 90000000L) {
                                    showMessage2("\u5df2\u5931\u6548\uff0c\u8bf7\u5148\u5ba3\u6218"); // "Expired, declare war first"
                                } else if (GameMain.currentServerTime()
                                        < target.getNoticeTime() + 3600000L) {
                                    showMessage2(
                                            "\u5907\u6218\u4e2d\uff0c\u8bf7\u7b49\u5f85\u5907\u6218\u5b8c\u6210");   // "Preparing for battle, please wait until it is done"
                                } else {
                                    running = false;
                                    result  = target;
                                }
                            }
                            break;
                    }
                }
                guidePage.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawTargetSelectScreen(canvas, guidePage,
                        shownGroups, selectedIndex, tabIndex,
                        currentPage, totalPages, pageSize,
                        completedFlags, fightNotices);
            } else {
                BaseScreen.drawTargetSelectScreen(canvas, guidePage,
                        shownGroups, selectedIndex, tabIndex,
                        currentPage, totalPages, pageSize,
                        completedFlags, fightNotices);
            }
            // This loop does not check viewState. It ends only through cancel or a successful
            // confirm.
            showPanel(guidePage);
        }
        // result stays null when the player cancels.
        GameView.resetInputFlags();
        return result;
    }

    /**
     * Sets {@link #flagUnused} when any task other than Task-1-301,
     * Task-1-302, Task-1-303 and the type-5 tasks has status 2.
     */
    public static void updateActiveTaskFlag() {
        // The flag is cleared first, so it reflects only the current task list.
        flagUnused = false;
        UserProfile userProfile = GameMain.getInstance().userProfile;
        for (int i = 0; i < userProfile.playerTasks.size(); ++i) {
            PlayerTask task = (PlayerTask) userProfile.playerTasks.getItemAt(i);
            Task taskSpec = (Task) task.getItemSpec();
            // The spec is cast once more at each check. The first matching task ends the scan.
            if (taskSpec != null
                    && !((Task) taskSpec).getId().equals("Task-1-301")
                    && !((Task) taskSpec).getId().equals("Task-1-302")
                    && !((Task) taskSpec).getId().equals("Task-1-303")
                    && ((Task) taskSpec).getTaskTypeId() != 5
                    && task != null
                    && task.getStatus() == 2) {
                flagUnused = true;
                // One match is enough, so the scan stops here.
                break;
            }
        }
    }

    /**
     * Dragon-coin purchase screen. Buttons 3 and 4 switch the info text
     * between the Q-coin and the Shenzhoufu card option.
     */
    public static void runBuyDragonCoinScreen() {
        // Page id 50 is the purchase screen; loopFlag is never set, so the loop ends only through
        // the break below.
        GuidePage data = new GuidePage(50, "\u8d2d\u4e70\u9f99\u5e01");  // "Buy Dragon Coins"
        boolean loopFlag = false;
        String infoText = "\u4f7f\u7528Q\u5e01\u8d2d\u4e70\u9f99\u5e01";  // "Use Q-coins to buy dragon coins"
        Canvas canvas = GameMain.getCanvas();
        int option = 0;
        while (!loopFlag) {
            data.handleTouch(false);
            if (data.hasActiveArea()) {
                int keyCode = data.getActiveId();
                if (keyCode == 1 || keyCode == 0) {
                    // Both confirm and cancel leave the loop here, before clearAction, the draw
                    // and showPanel.
                    break;
                } else if (keyCode == 3) {
                    // Q-coin option
                    infoText = "\u4f7f\u7528Q\u5e01\u8d2d\u4e70\u9f99\u5e01"; // "Use Q-coins to buy dragon coins"
                    // The option value tells the painter which payment choice to highlight: 0 for
                    // Q-coin, 1 for card.
                    option = 0;
                } else if (keyCode == 4) {
                    // Shenzhoufu card option
                    infoText = "\u9009\u62e9\u795e\u5dde\u4ed8\u8d2d\u4e70\u65b9\u5f0f\uff0c"
                            + "\u53ef\u4ee5\u76f4\u63a5\u4f7f\u7528\u795e\u5dde\u884c\u5145\u503c\u5361\u8d2d\u4e70\u9f99\u5e01"; // "Choose Shenzhoufu, pay directly with a Shenzhouxing top-up card"
                    option = 1;
                }
                data.releaseActive();
            }
            BaseScreen.drawBuyDragonCoinScreen(canvas, data, option, infoText);
            showPanel(data);
        }
        GameView.resetInputFlags();
    }

    /**
     * Ghost ship screen: lists NPC groups three per page and offers the
     * user profile, the ranking and entering the ghost-ship fight.
     *
     * <p>The ship times of the fight are reset to 0 once its enter time is
     * at least one day old.
     */
    public static void runGhostShipScreen(Canvas canvas) {
        // The music is switched before the page is built, so it plays while the screen loads.
        SoundPlayer.switchTrack(1, true);
        GuidePage page = new GuidePage(
                21, "\u5e7d\u7075\u8239UI"); // "Ghost Ship UI"
        ActionResultHandler data = GameMain.getInstance().islandData;
        UserProfile profile      = GameMain.getInstance().userProfile;
        FightPVE fight           = ActionResultHandler.getActivePveFight();
        NPCGroup[] candidates    = data.getDropNpcGroups();
        int pageSize    = 3;
        // With no candidates this gives 0 pages, so next page never advances.
        int totalPages  = MathUtil.ceilDiv(candidates.length, pageSize);
        int selectedOption = -1;
        int currentPage  = 0;
        boolean loopFlag = false;
        while (!loopFlag) {
            page.handleTouch(false);
            // Component 0 is started only once, on the first frame it exists and has not started.
            if (page.getSlider(0) != null && !page.getSlider(0).dragging) {
                page.getSlider(0).commitPosition();
            }
            if (page.dragging) {
            }
            if (page.hasActiveArea()) {
                int keyCode = page.getActiveId();

                if (keyCode == 0) {   // cancel
                    loopFlag = true;

                    // ── Select a group ─────────────────────
                } else if (keyCode >= 2 && keyCode < 2 + pageSize) {
                    // Example: page 1 with keyCode 3 gives 1 * 3 + 1 = 4. The value is not checked
                    // against candidates.length here.
                    selectedOption = currentPage * pageSize + -2 + keyCode;

                    // ── Previous page ─
                } else if (keyCode == 2 + pageSize) {
                    if (currentPage > 0) {
                        // The page view is reset only when the page actually changes.
                        page.clearSliders();
                        currentPage--;
                        selectedOption = -1;
                    }

                    // ── Next page ────
                } else if (keyCode == 2 + pageSize + 1) {
                    if (currentPage < totalPages - 1) {
                        page.clearSliders();
                        currentPage++;
                        selectedOption = -1;
                    }

                } else if (keyCode == 2 + pageSize + 2) {
                    showUserProfile();

                } else if (keyCode == 2 + pageSize + 3) {
                    // The ranking opens only when flag bit 0 of the rank key is set. Otherwise the
                    // tap is ignored.
                    if (lookupRanking(GameConfig.rankKeyOne, 0)) {
                        showRankingUi(canvas, ActionResultHandler.rankingMaps);
                    }

                    // ── Enter the ghost-ship fight ──
                } else if (keyCode == 2 + pageSize + 4) {
                    if (checkEnterGhostShip()) {
                        runPveFightDialog(canvas, WorldMap2.autoBoatFight);
                        // Returning here skips clearAction and resetInputFlags. The fight dialog
                        // has already run by this point.
                        return;
                    }
                }
                page.releaseActive();
            }

            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawGhostShipScreen(canvas, page,
                        profile, fight, candidates,
                        currentPage, pageSize, totalPages, selectedOption);
            } else {
                BaseScreen.drawGhostShipScreen(canvas, page,
                        profile, fight, candidates,
                        currentPage, pageSize, totalPages, selectedOption);
            }
            showPanel(page);

            // This check runs every frame. Once a day or more has passed since the fight's enter
            // time, its ship times are reset to 0.
            if (WorldMap2.autoBoatFight != null
                    && DateUtil.dayDiff(GameMain.currentServerTime(),
                    WorldMap2.autoBoatFight.getEnterTime()) >= 1) {
                WorldMap2.autoBoatFight.setShipTimes(0);
            }

            if (GameMain.getInstance().viewState == 0) {
                loopFlag = true;
            }
        }
        GameView.resetInputFlags();
    }

    /**
     * Screen for buying dragon coins with Q-coins. Button 3 opens a number
     * keyboard; the entered amount is kept between 0 and 45.
     */
    public static void runQCoinPurchaseScreen() {
        GuidePage page = new GuidePage(
                51, "Q\u5e01\u8d2d\u4e70\u9f99\u5e01"); // "Buy Dragon Coins with Q-coins"
        boolean loopFlag   = false;
        Canvas canvas     = GameMain.getCanvas();
        int inputValue     = 0;
        while (!loopFlag) {
            page.handleTouch(false);
            if (page.hasActiveArea()) {
                int keyCode = page.getActiveId();
                // Button 1 is ignored on this screen. Only cancel (0) leaves it, and only 3 opens
                // the keyboard.
                if (keyCode != 1) {
                    if (keyCode == 0) {
                        break;
                    } else if (keyCode == 3) {
                        // ── Input Q-coin amount ──────────────────────────
                        HotArea ha = page.activeHot;
                        Bitmap keyboardBmp = BaseScreen.getKeyboardBitmap(ha);
                        if (keyboardBmp != null) {
                            // Input is limited to 45 here, and the result is clamped again below.
                            inputValue = inputNumber(canvas, ha, keyboardBmp,
                                    ha.left, ha.top, ha.right, ha.bottom,
                                    inputValue,
                                    45,
                                    16,
                                    -13822455,
                                    true);
                            // The clamp keeps the amount in 0..45 whatever the keyboard returns.
                            inputValue = MathUtil.clamp(inputValue, 0, 45);
                        } else {
                            showMessage(canvas, "\u8f93\u5165\u952e\u76d8\u6682\u65f6\u4e0d\u53ef\u7528"); // "Keyboard temporarily unavailable"
                        }
                    }
                }
                page.releaseActive();
            }
            // The value 10 is passed to the painter unchanged with the amount entered.
            BaseScreen.drawQCoinPurchaseScreen(canvas, page, 10, inputValue);
            showPanel(page);
        }
        GameView.resetInputFlags();
    }

    /**
     * Ghost ship army setup screen; closes when button 1 is tapped.
     */
    public static void runGhostShipFormationScreen(Canvas canvas) {
        GuidePage guidePage = new GuidePage(
                35,
                "\u5e7d\u7075\u8239\u519b\u961f\u8bbe\u7f6eUI");  // "Ghost Ship Army Setup UI"
        // Despite its name, setting running to true ends the loop. Only button 1 closes this
        // screen.
        boolean running = false;
        while (!running) {
            guidePage.handleTouch(false);
            if (guidePage.dragging) {
            }
            if (guidePage.hasActiveArea()) {
                int action = guidePage.getActiveId();
                if (action == 1) {
                    running = true;
                }
                guidePage.releaseActive();
            }
            BaseScreen.drawGhostShipFormationScreen(canvas, guidePage);
            showPanel(guidePage);
        }
        // Input flags are reset so the closing tap is not seen again by the caller.
        GameView.resetInputFlags();
    }
}
