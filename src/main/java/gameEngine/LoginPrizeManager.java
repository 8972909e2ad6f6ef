/*
 * Tracks online-time rewards in three slots that unlock 5, 15 and 30 minutes after startTime.
 * refreshPrizes is the repeated entry point. Once all three prize box ids in Sys are non-empty, it
 * loads each slot's items from the box's drop list, marks slots whose recorded level is at least
 * 3, and updates completed. It then looks up the LOGIN_TIME_PRIZE record among the user's activity
 * prizes, zeroing its levels when DateUtil reports a day difference, and unlocks at most one
 * elapsed slot per call, counting it in pendingCount. received is public and not set here. It and
 * pendingCount, which decrementPending lowers, feed the completion checks.
 */
package gameEngine;

import cn.belranex.common.activity.ActivityIds;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.Sys;

import app.core.MathUtil;

import com.dorrano.items.owned.ItemsCollection;

import model.item.cn.x6game.business.activity.ActivityPrize;
import model.item.itemspec.cn.x6game.gamedesign.item.Box;
import model.item.itemspec.cn.x6game.gamedesign.item.DropList;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;

public class LoginPrizeManager {

    public static final int SLOT_FIVE_MIN = 0;
    public static final int SLOT_FIFTEEN_MIN = 1;
    public static final int SLOT_THIRTY_MIN = 2;
    public static final int SLOT_COUNT = 3;
    public static final int LEVEL_CAP = 3;
    /**
     * Indexed by the SLOT_ constants.
     */
    public static final int[] SLOT_MINUTES = {5, 15, 30};

    ActivityPrize activityPrize;
    /**
     * A slot stays null until its box resolves. fetchPrizeItems retries only the slots that are
     * still null.
     */
    public Item[][] prizeItems = new Item[SLOT_COUNT][];
    public boolean[] unlocked = new boolean[SLOT_COUNT];
    public boolean configLoaded = false;
    private int pendingCount = 0;
    public int cursor = 0;
    public boolean[] received = new boolean[SLOT_COUNT];
    /**
     * claimed stops a slot from being unlocked twice by this manager, even before received is set.
     */
    public boolean[] claimed = new boolean[SLOT_COUNT];
    /**
     * Set from the activity record's levels. A marked slot is never unlocked by tryClaimLeveled
     * and is skipped by the countdown.
     */
    public boolean[] levelReached = new boolean[SLOT_COUNT];
    public boolean completed = false;

    boolean firstRun = true;

    public long startTime;


    public LoginPrizeManager(long startTime) {
        this.startTime = startTime;
    }

    private boolean isSlotElapsed(int slot) {
        long current = System.currentTimeMillis();
        // The minute count is multiplied in int arithmetic before being added to a long; 30 * 60 *
        // 1000 = 1,800,000 fits easily. For slot 1 the target is startTime + 900,000 ms.
        long targetTime = startTime + SLOT_MINUTES[slot] * 60 * 1000;
        // True exactly when the current time has reached the target.
        return Math.max(0L, targetTime - current) == 0L;
    }

    /**
     * Returns null for an empty id, a missing box or a box with no drop list. Otherwise it returns
     * one Item per drop-list row, in row order, using column 0 of each row as the spec id.
     */
    public static Item[] loadPrizeItems(String lpKey) {
        if (lpKey.equals("")) {
            return null;
        }
        // 获取宝箱
        Box box = (Box) ActionResultHandler.getItemSpec2(lpKey);
        if (box == null) {
            return null;
        }
        if (box.getDropListId() == null) {
            return null;
        }
        // 获取掉落列表
        DropList dl = (DropList) ActionResultHandler.getItemSpec2(box.getDropListId());
        String[][] dropitems = dl.getDropItems();
        String[] items = new String[dropitems.length];
        for (int i = 0; i < dropitems.length; i++) {
            items[i] = dropitems[i][0];
        }

        Item[] itemArr = new Item[items.length];
        for (int i = 0; i < itemArr.length; i++) {
            itemArr[i] = (Item) ActionResultHandler.getItemSpec2(items[i]);
            System.out.println("------" + itemArr[i].getId());
        }

        return itemArr;
    }

    /**
     * The else-if chain unlocks at most one slot per call: the earliest elapsed slot that is
     * neither received nor claimed. At 20 minutes, the first call unlocks the 5-minute slot and
     * the next call unlocks the 15-minute slot.
     */
    private void tryClaimFree() {
        if (isSlotElapsed(SLOT_FIVE_MIN) && !received[SLOT_FIVE_MIN]
                && !claimed[SLOT_FIVE_MIN]) {
            unlocked[SLOT_FIVE_MIN] = true;
            pendingCount++;
            claimed[SLOT_FIVE_MIN] = true;
        } else if (isSlotElapsed(SLOT_FIFTEEN_MIN)
                && !received[SLOT_FIFTEEN_MIN] && !claimed[SLOT_FIFTEEN_MIN]) {
            unlocked[SLOT_FIFTEEN_MIN] = true;
            pendingCount++;
            claimed[SLOT_FIFTEEN_MIN] = true;
        } else if (isSlotElapsed(SLOT_THIRTY_MIN)
                && !received[SLOT_THIRTY_MIN] && !claimed[SLOT_THIRTY_MIN]) {
            unlocked[SLOT_THIRTY_MIN] = true;
            pendingCount++;
            claimed[SLOT_THIRTY_MIN] = true;
        }
    }

    /**
     * The same as tryClaimFree, but it also skips slots whose level in the activity record already
     * reaches 3.
     */
    private void tryClaimLeveled() {
        if (isSlotElapsed(SLOT_FIVE_MIN) && !received[SLOT_FIVE_MIN]
                && !claimed[SLOT_FIVE_MIN] && !levelReached[SLOT_FIVE_MIN]) {
            unlocked[SLOT_FIVE_MIN] = true;
            pendingCount++;
            claimed[SLOT_FIVE_MIN] = true;
        } else if (isSlotElapsed(SLOT_FIFTEEN_MIN)
                && !received[SLOT_FIFTEEN_MIN] && !claimed[SLOT_FIFTEEN_MIN]
                && !levelReached[SLOT_FIFTEEN_MIN]) {
            unlocked[SLOT_FIFTEEN_MIN] = true;
            pendingCount++;
            claimed[SLOT_FIFTEEN_MIN] = true;
        } else if (isSlotElapsed(SLOT_THIRTY_MIN)
                && !received[SLOT_THIRTY_MIN] && !claimed[SLOT_THIRTY_MIN]
                && !levelReached[SLOT_THIRTY_MIN]) {
            unlocked[SLOT_THIRTY_MIN] = true;
            pendingCount++;
            claimed[SLOT_THIRTY_MIN] = true;
        }
    }

    /**
     * Only ever sets completed, never clears it. This happens when nothing is pending and a
     * reachable final slot has been received: the 30-minute slot, the 15-minute slot when level3
     * is at least 3, or the 5-minute slot when both level2 and level3 are at least 3. The levels
     * are parsed with parseInt, so non-numeric text throws NumberFormatException.
     */
    public void updateCompletion() {
        if (activityPrize == null) {
            return;
        }
        int k1 = Integer.parseInt(activityPrize.getLevel1());
        int k2 = Integer.parseInt(activityPrize.getLevel2());
        int k3 = Integer.parseInt(activityPrize.getLevel3());
        if (isSlotElapsed(SLOT_THIRTY_MIN) && received[SLOT_THIRTY_MIN]
                && pendingCount == 0) {
            completed = true;
        }
        if (isSlotElapsed(SLOT_FIFTEEN_MIN) && k3 >= LEVEL_CAP
                && received[SLOT_FIFTEEN_MIN] && pendingCount == 0) {
            completed = true;
        }
        if (isSlotElapsed(SLOT_FIVE_MIN) && k2 >= LEVEL_CAP && k3 >= LEVEL_CAP
                && received[SLOT_FIVE_MIN] && pendingCount == 0) {
            completed = true;
        }
    }

    public void findActivityPrize(ItemsCollection ac) {
        // configLoaded becomes true once all three ids are non-empty and is never reset.
        if (!Sys.loginTimePrize5.equals("")
                && !Sys.loginTimePrize15.equals("")
                && !Sys.loginTimePrize30.equals(""))
            configLoaded = true;

        if (ac.size() <= 0)
            return;
        // The record is looked up only until it is found. Each item is cast to ActivityPrize, and
        // if several match, the last one is kept.
        if (activityPrize != null)
            return;

        for (int i = 0; i < ac.size(); i++) {
            if (((ActivityPrize) ac.getItemAt(i)).getActivityId() == ActivityIds.LOGIN_TIME_PRIZE) {
                activityPrize = (ActivityPrize) ac.getItemAt(i);

                if (isDayElapsed()) {
                    // 超过一天，清除记录
                    activityPrize.setLevel1("0");
                    activityPrize.setLevel2("0");
                    activityPrize.setLevel3("0");
                    System.out.println("过了一天，持续在线奖励记录被清空了");
                }
            }
        }
    }

    /**
     * Each slot is fetched only while still null, so repeated calls cost nothing once all three
     * have loaded.
     */
    public void fetchPrizeItems() {
        if (prizeItems[SLOT_FIVE_MIN] == null) {
            prizeItems[SLOT_FIVE_MIN] = loadPrizeItems(Sys.loginTimePrize5);
            if (prizeItems[SLOT_FIVE_MIN] != null)
                System.out.println("获取了5分钟奖励");
        }
        if (prizeItems[SLOT_FIFTEEN_MIN] == null) {
            prizeItems[SLOT_FIFTEEN_MIN] = loadPrizeItems(Sys.loginTimePrize15);
            if (prizeItems[SLOT_FIFTEEN_MIN] != null)
                System.out.println("获取了15分钟奖励");
        }
        if (prizeItems[SLOT_THIRTY_MIN] == null) {
            prizeItems[SLOT_THIRTY_MIN] = loadPrizeItems(Sys.loginTimePrize30);
            if (prizeItems[SLOT_THIRTY_MIN] != null)
                System.out.println("获取了30分钟奖励");
        }
    }

    public void markLevelsReached() {

        if (activityPrize != null) {
            int k1 = Integer.parseInt(activityPrize.getLevel1());
            int k2 = Integer.parseInt(activityPrize.getLevel2());
            int k3 = Integer.parseInt(activityPrize.getLevel3());

            if (k1 >= 3) {
                levelReached[SLOT_FIVE_MIN] = true;
            }
            if (k2 >= 3) {
                levelReached[SLOT_FIFTEEN_MIN] = true;
            }
            if (k3 >= 3) {
                levelReached[SLOT_THIRTY_MIN] = true;
            }
        }
    }

    /**
     * Picks the first slot that is neither reached nor marked and formats the time left until it;
     * with none left it returns 00:00. minutes is the whole minutes of elapsed time within the
     * current hour (seconds modulo 3600, divided by 60). At 7 minutes elapsed, slot 0 is passed
     * and slot 1 gives 8 minutes, which is 480,000 ms.
     */
    public String getCountdownText() {
        String result = "00:00";

        for (int i = 0; i < SLOT_MINUTES.length; i++) {
            long currentTime = System.currentTimeMillis();
            long wakingTime = Math.max(0L, currentTime - startTime);
            long seconds = wakingTime / 1000L;
            long nanos = seconds % 3600L;
            long minutes = nanos / 60L;

            if (minutes < SLOT_MINUTES[i] && !levelReached[i]) {
                String nowTime = MathUtil.formatTime(
                        SLOT_MINUTES[i] * 60 * 1000 + startTime - currentTime);

                int pos = nowTime.length();
                // Drops the first three characters of the formatted time.
                result = nowTime.substring(3, pos);
                break;
            }
        }
        return result;
    }

    /**
     * The configured steps use the record found on an earlier call. On the call where configLoaded
     * first becomes true, the item fetch waits until the next call, but the claim step already
     * runs.
     */
    public void refreshPrizes() {

        if (configLoaded) {
            fetchPrizeItems();
            markLevelsReached();
            updateCompletion();
        }

        findActivityPrize(GameMain.getInstance().userProfile.activityPrizes);

        if (activityPrize == null) {
            // 没有活动记录时，只按在线时长解锁
            if (configLoaded) {
                tryClaimFree();
            }
        } else {
            if (firstRun) {
                if (activityPrize != null) {
                    System.out.println("level1 =" + activityPrize.getLevel1());
                    System.out.println("level2 =" + activityPrize.getLevel2());
                    System.out.println("level3 =" + activityPrize.getLevel3());
                }
                firstRun = false;
            }

            if (configLoaded) {
                tryClaimLeveled();
            }
        }
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void decrementPending() {
        pendingCount--;
    }

    /**
     * Each level counts up to 3, and done means a total of at least 9 or all three slots received.
     * Levels 3, 5 and 1 give 3+3+1=7, which is not done.
     */
    public boolean isAllDone() {
        int receivedCount = 0;
        for (int i = 0; i < received.length; i++) {
            if (received[i]) {
                receivedCount++;
            }
        }

        int levelSum = 0;
        if (activityPrize != null) {
            int k1 = Integer.parseInt(activityPrize.getLevel1());
            levelSum += Math.min(LEVEL_CAP, k1);
            int k2 = Integer.parseInt(activityPrize.getLevel2());
            levelSum += Math.min(LEVEL_CAP, k2);
            int k3 = Integer.parseInt(activityPrize.getLevel3());
            levelSum += Math.min(LEVEL_CAP, k3);
        }

        int optimalSum = SLOT_COUNT * LEVEL_CAP;
        boolean result = levelSum >= optimalSum || receivedCount >= SLOT_COUNT;
        return result;
    }

    public boolean isDayElapsed() {
        // False whenever no activity record has been found.
        return activityPrize != null
                && DateUtil.dayDiff(startTime, activityPrize.getActivityTime()) > 0;
    }
}
