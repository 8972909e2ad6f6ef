package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.core.MathUtil;

import battleaction.DeclareWarAction;

import cn.belranex.common.event.BuildingType;
import cn.belranex.common.shop.ShopCategory;
import cn.belranex.common.shop.ShopType;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;

import itemaction.BuyItemAction;
import itemaction.ExchangeItemAction;

import mall.BuyShopItemAction;
import mall.RequestShopAction;
import masteraction.CheckAttributeAction;

import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;

import socialAction.AddFriendAction;
import socialAction.InfoViewAction;
import socialAction.RemoveFriendAction;
import system.RoutineAction;

import ui.GuidePage;
import ui.HotArea;

/**
 * Modal dialogs. Each method runs its own input and draw loop until a hot area ends it, and many
 * of them read or write the shared static fields below.
 */
public class GameDialogs {
    protected static String currentText;
    public static final int SPACING = 40;
    public static final byte STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public static String[] friendInfoCache = null;
    public static String selectedFriendName = "";
    public static String friendNote = "";
    public static String friendRemark = "";
    public static boolean autoFollowUp = false;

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
            drawLayer(canvas, fontSize);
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
        String taskDesc = describeTask(task);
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
                        if (claimTaskReward(currentTask)) {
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
            GameMain.currentScene.render();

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
     * Four items per page. For example, 9 items give ceilDiv(9, 4) = 3 pages. This method always
     * returns false, whether or not an exchange succeeds.
     */
    protected static boolean showExchangeSuit(Canvas canvas, CollectSuit suit) {
        GuidePage mv = new GuidePage(42, "兑换_UI");
        Item[] exchangeItems = GameMain.getInstance().islandData.getSuitItems(suit);
        int itemsPerPage = 4;
        int totalPages = MathUtil.ceilDiv(exchangeItems.length, itemsPerPage);
        int currentPage = 0;
        int selectedItem = -1;
        boolean isRunning = true;
        while (isRunning) {
            mv.handleTouch(false);

            // The slider is initialized lazily, once, on the first frame it exists.
            if (mv.getSlider(0) != null && !mv.getSlider(0).initialized) {
                mv.getSlider(0).initialize();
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
        return false;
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
                    } else if (!isBuy || item == null || !ActionResultHandler.canAddItem(item.getId(), itemId)) {
                        if (isBuy) {
                            if (BuyItemAction.doBuyItemAction(sellItemId, itemId, sellPrice)) {
                                showMessage2("购买成功");
                                isRunning = false;
                                result = true;
                            } else {
                                // After a failed buy, a routine sync runs before checking whether
                                // a blocked request can be retried.
                                RoutineAction.doRoutineAction();
                                if (getPortionBlocked()) {
                                    if (getPortionRetry()) {
                                        isRunning = false;
                                        result = true;
                                    } else {
                                        showNetworkError();
                                    }
                                    setUiLocked(false);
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
                            if (ActionResultHandler.getInstance().hasFriendNamed(friendName)) {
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
                        GameMain.menuScene.render();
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
                                GameMain.activeScene.reloadPending = false;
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
                worldMap.render();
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
                if (ActionResultHandler.canAddItem(shopItem.getItemId(), quantity)) {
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
                int idItemNum = GameMain.getInstance().islandData.countItem("ExpendItem-9");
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
        } else if (getPortionBlocked()) {
            if (getPortionRetry()) {
                result = true;
            } else {
                showNetworkError();
            }
            setUiLocked(false);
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
}
