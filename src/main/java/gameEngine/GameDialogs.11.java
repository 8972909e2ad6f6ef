package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.core.MathUtil;
import app.core.TextUtil;
import battle.BattleScene;
import buildAction.BuildingRemoveAction;
import island.BuildingSprite;
import island.ResourcePlot;
import ui.GuidePage;
import ui.HotArea;

import cn.belranex.common.util.Sys;
import com.dorrano.items.owned.OwnedItem;
import heroAction.HeroStrengthAction;
import heroAction.RecoverInjureAllAction;
import java.util.Arrays;
import java.util.Vector;

import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.InlayItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.FightDragon;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import model.user.UserProfile;
import socialAction.QQFlushPlatformFriendsAction;

import rallatro.SoldierRecruitAction;

public class GameDialogs {

    protected static String lastMessage;
    public static final byte  VALUE = 0;
    public static final int  NULL = 1;
    public static final int  STATE_DONE = 2;

    protected static int watchNum = 0;

    public static boolean canVisitFriend = true;

    public  static void showTrainingDialog(Canvas canvas, PlayerBuilding building, BuildingSprite sprite) {
        GuidePage page = new GuidePage(13,"遗迹UI");
        ActionResultHandler handler = GameMain.getInstance().islandData;
        PlayerHero[] heroes = handler.getHeroesSortedByLevel();
        Hero[] heroSpecs = handler.getHeroSpecs(heroes);
        int heroCount = heroes.length;
        int pageCount = MathUtil.ceilDiv(heroCount, 4);
        boolean[] aniTask = new boolean[heroCount];
        int[] hours = getTrainingHours(heroes);
        long[] elapsed = getTrainRemainingTimes(heroes);
        int[] collect6way = getTrainingExpGained(heroes, elapsed);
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
                        hours = getTrainingHours(heroes);
                        GameMain.currentScene.refreshHeroes();
                        Arrays.fill(aniTask, false);
                    }
                }
                else if(activeId ==12)
                {
                    if(beginHeroTraining(heroes, aniTask, hours))
                    {
                        GameMain.currentScene.refreshHeroes();
                        hours = getTrainingHours(heroes);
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
            collect6way = getTrainingExpGained(heroes, elapsed);
            syncTrainingHours(heroes, hours);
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
                GameMain.currentScene.setMode(1);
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
        return showDialog(canvas, (byte) 4, null, null, null, boardConstructable);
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
        page.initLayout();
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
            drawLayer(canvas, index);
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
            } else if (getPortionBlocked()) {
                if (getPortionRetry()) {
                    success = true;
                } else {
                    showNetworkError();
                }
                setUiLocked(false);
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
        } else if (getPortionBlocked()) {
            if (getPortionRetry()) {
                success = true;
            } else {
                showNetworkError();
            }
            setUiLocked(false);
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
                    return claimTaskReward(task);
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
        } else if (getPortionBlocked()) {
            if (getPortionRetry()) {
                success = true;
            } else {
                showNetworkError();
            }
            setUiLocked(false);
        }
        return success;
    }

    protected static int[] getStrengthCosts(PlayerHero hero) {
        // Order of the returned array: scroll cost, gold cost, success rate.
        return new int[]{getStrengthScrollCost(hero), getStrengthGoldCost(hero), getStrengthSuccessRate(hero)};
    }

    // 每场战斗距下一个时间点的剩余毫秒数，-1 表示无倒计时
    public static long[] getFightCountdowns(OwnedItem[] items) {
        long[] countdowns = new long[items.length];
        for (int i = 0; i < countdowns.length; i++) {
            OwnedItem item = items[i];
            if (!(item instanceof FightPVP) && !(item instanceof FightPVE)) {
                if (item instanceof FightNotice) {
                    FightNotice notice = (FightNotice) item;
                    if (!notice.getIsSponsor() && GameMain.getServerTime() < notice.getNoticeTime() + 3600000L) {
                        countdowns[i] = notice.getNoticeTime() + 3600000L - GameMain.getServerTime();
                    } else {
                        countdowns[i] = -1L;
                    }
                } else {
                    countdowns[i] = -1L;
                }
            } else {
                int fightStatus = getFightStatus(item);
                long startTime = getFightStartTime(item);
                long endTime = getFightEndTime(item);
                // Status 1 counts down to the start, status 2 to the end, and status 6 to one
                // minute (60000 ms) after the start; statuses 3 to 5 return -1. Any other status
                // keeps the array default of 0.
                switch (fightStatus) {
                    case 1:
                        countdowns[i] = startTime - GameMain.getServerTime();
                        break;
                    case 2:
                        countdowns[i] = endTime - GameMain.getServerTime();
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
                        countdowns[i] = startTime + 60000L - GameMain.getServerTime();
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
                times[i] = GameMain.getServerTime() - (trainFinishTime - duration);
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
            lists[i] = handler.listByTypes(types[i], false);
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
            soldiers[i] = handler.getSoldier(ids[i]);
        }
        return soldiers;
    }

    protected static int getStrengthScrollCost(PlayerHero hero) {
        // Scrolls needed for the next strengthening are odd and rise by two each time: 1, 3, 5 ...
        // for 0, 1, 2 earlier strengthenings.
        return (hero.getStrengthTimes() + 1) * 2 - 1;
    }

    protected static String getStartChallengeLabel(FightPVE pve) {
        return isFightInProgress(pve) ? "观看战斗" : "开始挑战";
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
        int maxCount = maxValue(soldierCounts);
        String[] specIds = {"Soldier-1","Soldier-2","Soldier-3"};
        Soldier[] soldierRef = loadSoldiers(specIds);
        int[] capacities = loadSoldierCapacities(specIds, maxCount);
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
                        maxCount=maxValue(soldierCounts);
                        Arrays.fill(amounts, 0);
                        capacities=loadSoldierCapacities(specIds,maxCount);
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

}
