package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import animation.Animation;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import core.Profiler;
import battle.BattleScene;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.Sys;
import com.dorrano.items.owned.OwnedItem;
import island.BuildingSprite;
import java.util.Vector;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCExchange;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import model.user.UserProfile;
import rank.RequestRankingAction;
import ui.GuidePage;

// Dialog and popup screens: the loading loop, ranking lookups, hero checks, battle replay,
// exchange dialogs and the daily question prompt.
public class GameDialogs {
    public static final int DEFAULT_LIST_SIZE = 40;
    protected static String lastMessage;

    public static final byte STATE_IDLE = 0;
    public static final byte MODE_ON = 1;
    public static boolean isLoading = false; // 加载状态
    // 数据加载的成功/失败，成功为true,失败为false
    public static boolean loadSucceeded = false;
    // 加载开始时间
    public static long lastRefreshTime = 0;
    static Bitmap backBitmap;

    protected static int counter = 0;
    protected static Question[] questions = null;

    /**
     * 加载等待循环
     */
    public static boolean runLoading(String msg) {
        if (GameConstants2.profilingEnabled) {
            Profiler.report(false, 0);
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
                Profiler.report(true, System.currentTimeMillis() - lastRefreshTime);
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
                GameMain.resourceLoader.getLeftTeam().getUnits()[i].getStats().setHp(GameMain.resourceLoader.leftHp[i]);
            }
            for (int i = 0; i < GameMain.resourceLoader.getRightTeam().getUnits().length; i++) {
                GameMain.resourceLoader.getRightTeam().getUnits()[i].getStats().setHp(GameMain.resourceLoader.rightHp[i]);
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
        GameMain.currentScene.isSceneLoaded = false;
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
                    if (treatAllHeroes(injuredHeroes, totalCost)) {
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
        return (byte) loc == 0 ? 2 : GameConstants3.gridSize;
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
            CollectSuit activityItem = (CollectSuit) ActionResultHandler.getItemSpec(Sys.activityCollectSuit);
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
        NPCExchange exchange = (NPCExchange) ActionResultHandler.getItemSpec(npcExchangeId);
        // Shows the item from the first collect entry of the first suit, so the exchange must list
        // at least one suit.
        CollectSuit suitRef = (CollectSuit) ActionResultHandler.getItemSpec(exchange.getSuits().get(0).toString());
        Item itemSpec = (Item) ActionResultHandler.getItemSpec(suitRef.getCollect()[0][0]);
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
            GameMain.currentScene.tickScene();
            // 渲染对话框
            BaseScreen.drawExchangePanel(canvas, dialog, 0, exchange, itemSpec, null, null, 0, null);
            tick();
        }
        return confirmed;
    }

    protected static CollectSuit findCollectSuit(Canvas canvas, String param) {
        GuidePage dialog = new GuidePage(1011, "");
        NPCExchange exchange = (NPCExchange) ActionResultHandler.getItemSpec(param);
        CollectSuit baseSuit = (CollectSuit) ActionResultHandler.getItemSpec(exchange.getSuits().get(0).toString());
        Item exchangeItem = (Item) ActionResultHandler.getItemSpec(baseSuit.getCollect()[0][0]);
        CollectSuit[] suits = new CollectSuit[exchange.getSuits().size()];
        for (int i = 0; i < suits.length; i++) {
            suits[i] = (CollectSuit) ActionResultHandler.getItemSpec(exchange.getSuits().get(i).toString());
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
            GameMain.currentScene.tickScene();
            // 渲染对话框
            BaseScreen.drawExchangePanel(canvas, dialog, 1, exchange, exchangeItem, suits, null, selectedIndex, null);
            tick();
        }
        return chosenSuit;
    }

    // 每日答题
    public static void runHomeScreen(Canvas canvas) {
        WorldMap2 worldMap = GameMain.worldMap;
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
}
