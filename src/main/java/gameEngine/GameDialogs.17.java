package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.util.DateUtil;
import com.dorrano.items.spec.AsObject;
import app.core.MathUtil;
import app.core.SoundPlayer;
import heroAction.PortionSoldierAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import ui.GuidePage;
import ui.HotArea;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;

/**
 * Modal game screens.
 *
 * <p>Each {@code runXxxScreen} method owns a modal loop: it renders a
 * {@link ui.GuidePage}, polls for taps, updates local state accordingly,
 * and returns when the player confirms or cancels.
 */
public class GameDialogs {

    /**
     * Status text shared by the dialogs in this class; it is static, so it holds the value from
     * the last dialog that set it.
     */
    protected static String statusText;

    /**
     * Declared as a byte, but STATE_ACTIVE and ACTION_CONFIRM are derived from it as ints.
     */
    public static final byte STATE_IDLE = (byte) 0;

    /**
     * Evaluates to 1, because the byte STATE_IDLE is promoted to int before the addition.
     */
    public static final int STATE_ACTIVE = STATE_IDLE + 1;

    public static final int RESULT_OK = 1;

    /**
     * Evaluates to 2, the same value as STATE_DONE.
     */
    public static final int ACTION_CONFIRM = STATE_ACTIVE + 1;

    public static final int SHOW_NONE = 0;

    public static final int STATE_DONE = 2;

    protected static int statusCode = 0;

    protected static boolean portionBlocked = false;

    public static boolean flagUnused = false;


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

    /** Returns the portion-blocked flag. */
    public static boolean getPortionBlocked() {
        return portionBlocked;
    }
    protected static boolean portionRetry = false;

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

    /** Returns the portion-retry flag. */
    public static boolean getPortionRetry() {
        return portionRetry;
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
        PlayerSoldier[] availableSoldiers = getSoldiersByIds(minCareerSoldiers);
        Vector<PlayerHero> selectedHeroes = new Vector<PlayerHero>();
        int currentPage = 0;
        boolean cancelled = false;
        boolean running   = true;
        while (running) {
            guidePage.update(false);
            // Dragging has no effect on this screen. The call only polls the page state.
            if (guidePage.isDragging()) {
            }
            if (guidePage.hasAction()) {
                int action = guidePage.getAction();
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
                        availableSoldiers = getSoldiersByIds(minCareerSoldiers);
                        showMessage2("\u914d\u5175\u5931\u8d25"); // "Assigning soldiers failed"
                    }
                }
                // The action is cleared once per frame after handling, so each tap is handled only
                // once.
                guidePage.clearAction();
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
        PlayerSoldier[] availableSoldiers = getSoldiersByIds(
                new int[]{1, 2, 3});
        // These counts per type are what the buttons change. availableSoldiers is kept only to
        // rebuild them and the limits.
        Integer[] soldierCounts   = getSoldierNumbers(availableSoldiers);
        // These limits are computed once from the loaded stock. Confirming compares the assigned
        // totals against them.
        int[] minCareerSoldiers   = sumSoldiersByCareer(availableSoldiers, heroes);
        Vector<PlayerHero> selectedHeroes = new Vector<PlayerHero>();
        boolean cancelled         = false;
        boolean running           = true;

        while (running) {
            guidePage.update(false);
            if (guidePage.isDragging()) {
            }
            if (guidePage.hasAction()) {
                int action = guidePage.getAction();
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
                            soldierCounts);
                } else if (action >= 2 + pageSize * 2
                        && action < 2 + pageSize * 3) {
                    assignSoldierToHero(heroes,
                            (action - 2 - pageSize * 2) + heroOffset,
                            soldierCounts, powerValues, guidePage);
                } else if (action >= 2 + pageSize * 3
                        && action < 2 + pageSize * 4) {
                    assignSoldiers(heroes,
                            (action - 2 - pageSize * 3) + heroOffset,
                            soldierCounts, powerValues);
                } else if (action == 2 + pageSize * 4) {
                    fillSoldiersFromCounts(heroes, specs,
                            selectedFlags, powerValues, soldierCounts);
                } else if (action == 2 + pageSize * 4 + 1) {
                    if (currentPage > 0) currentPage--;
                } else if (action == 2 + pageSize * 4 + 2) {
                    // This button has no action here
                } else if (action == 2 + pageSize * 4 + 3) {
                    if (currentPage < totalPages - 1) currentPage++;
                } else if (action == 1) {
                    // Confirm: the assigned totals must fit the available soldiers
                    int[] currentTotals = sumSoldierCounts(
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
                        availableSoldiers = getSoldiersByIds(
                                new int[]{1, 2, 3});
                        soldierCounts = getSoldierNumbers(availableSoldiers);
                        minCareerSoldiers = sumSoldiersByCareer(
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
                        } else if (getPortionBlocked()) {
                            // With the retry flag set, the screen reloads and lets the player
                            // assign again. Otherwise it closes after a network error. cancelled
                            // stays false, so the collected heroes are returned.
                            if (getPortionRetry()) {
                                heroes = islandData.getHeroesSortedByLevel();
                                specs  = islandData.getHeroSpecs(heroes);
                                selectedFlags = new boolean[heroes.length];
                                formationIndices = new int[selectedFlags.length];
                                Arrays.fill(formationIndices, -1);
                                powerValues  = getHeroPowers(heroes);
                                availableSoldiers = getSoldiersByIds(
                                        new int[]{1, 2, 3});
                                soldierCounts = getSoldierNumbers(availableSoldiers);
                                minCareerSoldiers = sumSoldiersByCareer(
                                        availableSoldiers, heroes);
                                selectedHeroes = new Vector<PlayerHero>();
                                showMessage2("\u914d\u5175\u5931\u8d25");  // "Assigning soldiers failed"
                                currentPage = 0;
                            } else {
                                running = false;
                                showNetworkError();
                            }
                            // The UI is unlocked only on the blocked path, after either the reload
                            // or the network error.
                            setUiLocked(false);
                        }
                    }
                }
                guidePage.clearAction();
            }
            // Narrow screens use a different painter. Both painters receive the same state.
            if (ScreenConfig.narrowScreen) {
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
            guidePage.update(false);
            if (guidePage.isDragging()) {
            }
            if (guidePage.hasAction()) {
                int action   = guidePage.getAction();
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
                                guidePage.resetScroll();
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
                                guidePage.resetScroll();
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
                guidePage.clearAction();
            }
            if (ScreenConfig.narrowScreen) {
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
            data.update(false);
            if (data.hasAction()) {
                int keyCode = data.getAction();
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
                data.clearAction();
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
            page.update(false);
            // Component 0 is started only once, on the first frame it exists and has not started.
            if (page.getComponent(0) != null && !page.getComponent(0).started) {
                page.getComponent(0).start();
            }
            if (page.isDragging()) {
            }
            if (page.hasAction()) {
                int keyCode = page.getAction();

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
                        page.resetPage();
                        currentPage--;
                        selectedOption = -1;
                    }

                    // ── Next page ────
                } else if (keyCode == 2 + pageSize + 1) {
                    if (currentPage < totalPages - 1) {
                        page.resetPage();
                        currentPage++;
                        selectedOption = -1;
                    }

                } else if (keyCode == 2 + pageSize + 2) {
                    showUserProfile();

                } else if (keyCode == 2 + pageSize + 3) {
                    // The ranking opens only when flag bit 0 of the rank key is set. Otherwise the
                    // tap is ignored.
                    if (isFlagSet(GameConfig.rankKeyOne, 0)) {
                        showRankingUi(canvas, ActionResultHandler.rankingMaps);
                    }

                    // ── Enter the ghost-ship fight ──
                } else if (keyCode == 2 + pageSize + 4) {
                    if (checkShipEntry()) {
                        runPveFightDialog(canvas, WorldMap2.autoBoatFight);
                        // Returning here skips clearAction and resetInputFlags. The fight dialog
                        // has already run by this point.
                        return;
                    }
                }
                page.clearAction();
            }

            if (ScreenConfig.narrowScreen) {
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
            page.update(false);
            if (page.hasAction()) {
                int keyCode = page.getAction();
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
                            inputValue = readKeyboardNumber(canvas, ha, keyboardBmp,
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
                page.clearAction();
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
            guidePage.update(false);
            if (guidePage.isDragging()) {
            }
            if (guidePage.hasAction()) {
                int action = guidePage.getAction();
                if (action == 1) {
                    running = true;
                }
                guidePage.clearAction();
            }
            BaseScreen.drawGhostShipFormationScreen(canvas, guidePage);
            showPanel(guidePage);
        }
        // Input flags are reset so the closing tap is not seen again by the caller.
        GameView.resetInputFlags();
    }
}
