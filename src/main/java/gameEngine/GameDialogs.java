package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.CanvasHelper;
import cn.belranex.common.enums.ShopType;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import app.core.MathUtil;
import app.core.Preferences;
import app.core.SoftInput;
import island.ResourcePlot;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import mall.RequestShopAction;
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
    public static boolean inDialog = true;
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

    protected static boolean portionBlocked = false;
    protected static boolean portionRetry = false;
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
        PlayerData owner = GameMain.getInstance().islandData;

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
                playerItems[i][j] = owner.findPlayerItems(collectItems[i][j]);
            }
        }

        boolean running = true;
        int selectedCard = -1;
        int selectedItem = -1;
        int currentPage = 0;
        int currentTab = 0;

        while (running) {
            mgr.handleTouch(false);

            if (mgr.getSlider(0) != null && !mgr.getSlider(0).active) {
                mgr.getSlider(0).resetPress();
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
                            // rebuilt and the view returns to page 0, because the suit contents
                            // may have changed. collectItems and playerItems are not rebuilt.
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

            if (GameConstants2.GAME_VERT) {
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

        if (GameConstants2.GAME_VERT) {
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
            CollectSuit suit = (CollectSuit) PlayerData.getItemSpec(suitId);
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
            shopLists[i] = listByKind(containerCodes[i]);
        }

        return shopLists;
    }

    public static void drawAnnouncementScreen(Canvas canvas) {
        GuidePage layout = new GuidePage(46,
                "公告UI");

        PlayerData playerInfo = GameMain.getInstance().islandData;
        // Token count is read once before the loop and again after each frame, so a send that uses
        // a token shows up on the next draw.
        int noticeTokenCount = playerInfo.getItemCount("ExpendItem-11");
        String noticeName = PlayerData.getItemSpec("ExpendItem-11").getName();

        String editText = "";

        int linesPerPage;
        int maxCharsPerLine;

        // Line and width limits differ between vertical and horizontal layouts. They size the
        // joined notice text once, before the loop.
        if (GameConstants2.GAME_VERT) {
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

            if (layout.getSlider(0) != null && !layout.getSlider(0).active) {
                layout.getSlider(0).resetPress();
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
                        editText = StringUtil.trimPlatform(editText);
                    }

                    break;

                default:
                    break;
                }

                layout.releaseActive();
            }

            GameMain.currentScene.refresh();

            if (GameConstants2.GAME_VERT) {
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
                    int maxDelta = (GameView.swipeEndX - GameView.swipeStartX)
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

            GameMain.currentScene.refresh();

            if (GameConstants2.GAME_VERT) {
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
                    } else if (action == GameConstants3.SCROLL_UP_ID) {
                        if (currentPage > 0) {
                            currentPage--;
                            itemId = -1;
                        }
                    } else if (action == ((GameConstants3.SCROLL_UP_ID + 2) - 1)) {
                        if (currentPage < (pageCount - 1)) {
                            currentPage++;
                            itemId = -1;
                        }
                    } else if ((action >= 16) && (action < (16 + cellsPerPage))) {
                        itemId = action - 16;
                    } else if ((action >= GameConstants3.ITEM_BASE_ID) && (action < (GameConstants3.ITEM_BASE_ID +
                        cellsPerPage))) {
                        // Cell index plus page offset gives the position in the tab's list. For
                        // example, with 8 cells per page, page 2 and the third cell give index
                        // 2*8+2 = 18.
                        int idx = (action + (currentPage * cellsPerPage)) -
                            GameConstants3.ITEM_BASE_ID;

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

            if (GameConstants2.GAME_VERT) {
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
        for (int i = 0; i < GameMain.playerState.rewardEnabled.length; i++) {
            if (GameMain.playerState.rewardEnabled[i] &&
                    !GameMain.playerState.rewardClaimed[i]) {
                selectedItems = GameMain.playerState.rewardItems[i] != null
                    ? GameMain.playerState.rewardItems[i] : selectedItems;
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
        if (!GameMain.playerState.rewardReady[targetId]) {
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
            BaseScreen.drawAlignedText(canvas, "服务器列表获取失败，点击屏幕退出", 24, -1, centerX,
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

}
