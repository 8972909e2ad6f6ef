package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import animation.Animation;
import animation.CanvasHelper;
import app.core.MathUtil;
import app.core.SoftInput;
import app.core.TextUtil;
import battleaction.FightCancelAction;
import battleaction.FightEndPVEAction;
import battleaction.FightEndPVPAction;
import battleaction.SetFightMsgNumAction;
import battleaction.UpdateFightAndHeroStatusAction;
import cn.belranex.common.config.InputLimits;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import java.util.ArrayList;
import masteraction.RequestAttributeAction;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import socialAction.PushPlayerAction;
import socialAction.SearchAction;
import system.AnswerQuestionAction;
import system.DailyPrizeAction;
import ui.GuidePage;
import ui.HotArea;

/** 对话框、搜索、答题、登录等界面交互的静态入口。 */
public class GameDialogs {
    public static final int DEFAULT_COUNT = 9;
    public static String message;
    protected static String lastMessage;
    public static final int DEFAULT_LIST_SIZE = 40;
    public static final byte STATE_OFF = 0;
    public static final byte STATE_ON = 1;
    static Bitmap backBitmap;
    static Canvas backCanvas;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    protected static int counter = 0;
    protected static int correctCount = 0;
    protected static Question[] questions = null;
    public static boolean active = false;
    public static ArrayList searchResults = new ArrayList<>();
    public static ArrayList exchangeTargets = new ArrayList<>();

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
                    SoftInput.showInputWithHint(1, keyword, true, InputLimits.nameMaxLength, 0, "");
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
                    if (action >= 2 && action < GameConstants3.LIST_ROWS + 2) {
                        // A list id maps to an absolute index: id 3 on page 2 is 3 + 8 - 2 = 9.
                        // The index is bounds-checked again before any use.
                        selectedIndex = action + curPage * 4 - 2;
                    } else if (action == GameConstants3.BTN_CONFIRM) {
                        if (selectedIndex >= 0 && selectedIndex < exchangeTargets.size())
                            showRobTargetDialog(canvas, true, (String[]) exchangeTargets.get(selectedIndex), true, null, false);
                        else showMessage2("\u6ca1\u6709\u9009\u4e2d\u76ee\u6807");
                    } else if (action == GameConstants3.BTN_PREV) {
                        // Changing page clears the selection, because the selected index points
                        // into the old page.
                        if (curPage > 0) { curPage--; selectedIndex = -1; }
                    } else if (action == GameConstants3.BTN_NEXT) {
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
            // Status 4 counts as a successful exit. The UI lock is released on both paths.
            if (FightCancelAction.doFightCancelAction(fight.getUid(), false)) return true;
            if (getPortionBlocked()) {
                boolean exitSuccess = false;
                if (getPortionRetry()) {
                    WorldMap2.checkAutoBoat();
                    if (WorldMap2.autoBoatFight.getStatus() == 4) exitSuccess = true;
                    else showMessage2("\u9000\u51fa\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                } else {
                    showNetworkError();
                }
                setUiLocked(false);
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
                        } else if (!GameMain.soundEnabled) {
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
}
