package gameEngine;
import android.graphics.Canvas;

import buildAction.BuildingOutputAction;
import buildAction.BuildingRemoveAction;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.unit.UnitText;
import island.BuildingSprite;
import island.ResourcePlot;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.island.Resource;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.item.Shop;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;

import ui.GuidePage;
import app.core.MathUtil;
import app.core.TextUtil;
import galbeVo.CollectResAction;

public class GameDialogs {
    protected static String lastMessage;

    public static final byte STATE_IDLE = 0;
    public static final int ACTION_CONFIRM = 1;
    public static final int STATE_DONE = 2;

    public static final int SHOW_NONE = 0;

    public static long busyUntil = 0L;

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
        int pageCount = GameConstants3.shopColumns * 2;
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
                } else if (index == GameConstants3.prevPageButton) {
                    if (currentPage > 0) {
                        // Changing the page clears the selection, so a slot from another page can
                        // never be confirmed.
                        selectedItem = -1;
                        currentPage--;
                        leaveString = (selectedItem == 0) ? "领取" : "购买";
                    }
                } else if (index == GameConstants3.nextPageButton) {
                    if (currentPage < totalPage - 1) {
                        selectedItem = -1;
                        currentPage++;
                        leaveString = (selectedItem == 0) ? "领取" : "购买";
                    }
                } else if (index == GameConstants3.confirmButton) {// 领取/购买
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
                        } else if (ActionResultHandler.canUseItem("Box-1")) {
                            showMessage2("背包已满，无法存储更多物品，请先清理背包");
                            flag = false;
                        } else if (BuildingOutputAction.harvest(buildingItem, buildingSprite, false)) {
                            showMessage2("特殊物品购买成功");
                            flag = true;
                        } else {
                            // When the harvest fails in the blocked state, a retry re-reads the
                            // building from the sprite so later reads use its current data.
                            // Otherwise the connection-lost handling runs. Either way the UI lock
                            // is released.
                            if (getPortionBlocked()) {
                                if (getPortionRetry()) {
                                    buildingItem = buildingSprite.building;
                                } else {
                                    handleConnectionLost();
                                }
                                setUiLocked(false);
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
        Resource resource = (Resource) ActionResultHandler.getItemSpec(plot.resourceId);
        GuidePage guideRes = new GuidePage(2010, "");
        // The plot state decides what the action button does. It is re-read every frame after
        // drawing, so a change from outside the dialog, such as a battle ending, takes effect on
        // the next tap.
        byte state = getPlotState(plot);
        String stateText = getStateText(state);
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
                            long remaining = plot.lastCollectTime + interval - GameMain.currentServerTime();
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
                            if (CollectResAction.doCollectResAction(plot.x + "-" + plot.y)) {
                                // On success, the last collect time is reset locally, so the next
                                // output estimate starts from now.
                                plot.lastCollectTime = GameMain.currentServerTime();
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
            state = getPlotState(plot);
            stateText = getStateText(state);
            infoText = getPlotInfoText(plot);
        }
        // The follow‑up occupy or attack dialog opens only after this loop has ended, so the two
        // dialogs never run their loops together. State 0 leads to occupy and state 4 leads to
        // attack.
        if (openNext) {
            if (occupy) {
                runOccupyDialog(canvas, plot);
            } else {
                runAttackDialog(canvas, plot);
            }
        }
    }

    // --- 工具 ---
    public static void idleForSeconds(Canvas canvas, GuidePage guideDialog, int delaySec) {
        // The wait uses wall‑clock time and keeps drawing and ticking, so the screen stays live
        // during the delay.
        long t = System.currentTimeMillis() + delaySec * 1000;
        while (System.currentTimeMillis() < t) {
            drawLayer(canvas, 2);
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
            drawLayer(paramCanvas, layer);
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

        int targetShipLev = calcShipLevel(autoFightParam);
        // 目标战斗力
        NPCGroup g = resultHandler.getNpcGroupAt(targetShipLev);
        int targetForce = 0;
        if (g != null) {
            targetForce = g.getFightStrength();
        }
        long countdown = getFightCountdown(autoFightParam);
        String[] fightMenu = getFightMenuItems(autoFightParam);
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
                    } else if (getPortionBlocked()) {
                        if (getPortionRetry()) {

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
                            targetShipLev = calcShipLevel(autoFight);
                            // 目标战斗力
                            g = resultHandler.getNpcGroupAt(targetShipLev);
                            targetForce = g.getFightStrength();
                            countdown = getFightCountdown(autoFight);
                            fightMenu = getFightMenuItems(autoFight);
                        } else {
                            // When the retry is refused, both this dialog and the current scene
                            // loop stop, and the view is reset to 0.
                            ended = true;
                            GameMain.currentScene.loopRunning = false;
                            showMessage(GameMain.getCanvas(), "网络状况不好，请检查网路");
                            GameMain.getInstance().setViewState(0);
                        }
                        setUiLocked(false);
                    }
                } else if (navAction == 5) {
                    if (continueShipFight(autoFight, isMainScene, fightShipHeros, countdown)) {
                        fightShipHeros = resultHandler.getLastWarHeroes();
                        if (fightShipHeros == null) {
                            fightShipHeros = new PlayerHero[0];
                        }
                        forceHeros = resultHandler.getHeroSpecs(fightShipHeros);
                    } else if (getPortionBlocked() && getPortionRetry()) {
                        fightShipHeros = resultHandler.getLastWarHeroes();
                        if (fightShipHeros == null) {
                            fightShipHeros = new PlayerHero[0];
                        }
                        forceHeros = resultHandler.getHeroSpecs(fightShipHeros);
                        shipTeamForce = resultHandler.calcTeamPower(isMainScene, fightShipHeros);

                        WorldMap2.checkAutoBoat();
                        autoFight = WorldMap2.autoBoatFight;
                        targetShipLev = calcShipLevel(autoFight);
                        // 目标战斗力
                        g = resultHandler.getNpcGroupAt(targetShipLev);
                        targetForce = g.getFightStrength();
                        countdown = getFightCountdown(autoFight);
                        fightMenu = getFightMenuItems(autoFight);
                        setUiLocked(false);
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
            fightMenu = getFightMenuItems(autoFight);// 更新自动挑战菜单
            targetShipLev = calcShipLevel(autoFight);// 更新目标等级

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
        Equipment[] equipments = toEquipments(equippedItems);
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
                                equipments = toEquipments(equippedItems);
                            }
                        } else {
                            // 显示说明
                            if (equippedItems != null && idx >= 0 && idx < equippedItems.length
                                    && equippedItems[idx] != null) {
                                setMessage(describeItem(equippedItems[idx]), 3600);
                            }
                            surSelected = idx;
                        }
                    } else if (navAction == 12) {// 卸下
                        if (unequipItem(pHero, surSelected)) {
                            equippedItems = resultHandler.getEquippedItems(pHero);
                            equipments = toEquipments(equippedItems);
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

}
