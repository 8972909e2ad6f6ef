package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.TextUtil;
import java.util.Arrays;
import java.util.Vector;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.user.UserProfile;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.StringUtil;
import ui.GuidePage;
import ui.HotArea;

/**
 * DialogPainter — renderer for UI screens and dialogs.
 */
public class DialogPainter extends BaseScreen {

    public static final int PANEL_HEIGHT = 82;

    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = 34;

    protected static final int PADDING = 20;

    /**
     * Draw a standard purchase dialog.
     * Returns nothing; draws directly onto the canvas.
     */
    public static void drawShopDialog(Canvas gc, GuidePage hotArea, ShopItem item, int count, BuildingType moneyType) {
        // Despite the names, width and height hold the left and right x of the 299-pixel dialog
        // centred on screen, and top and bottom hold the y span of its 227-pixel height.
        int width = (GameConstants2.SCREEN_WIDTH - 299) / 2;
        int height = (GameConstants2.SCREEN_WIDTH - 299) / 2 + 299;
        int top = (GameConstants2.SCREEN_HEIGHT - 227) / 2;
        int bottom = (GameConstants2.SCREEN_HEIGHT - 227) / 2 + 227;
        drawHeaderStrip(gc, width, top, height, bottom);
        int cx = (GameConstants2.SCREEN_WIDTH >> 1) - 50;
        drawBoxedText(gc, "购买", 14, 0xFF352A21, (byte) 1, cx, top + 14, cx + 100);

        // Item icon + name
        int iconX = width + 16;
        int iconY = top + 47;
        drawPortraitButton(gc, item.getIcon(), iconX, iconY, null, -1, -1, false);
        String itemName = item.getName();
        if (!StringUtil.isBlank(itemName)) {
            drawText(gc, itemName, 12, 0xFF352A21, iconX + 38, iconY - 5, Paint.Align.CENTER);
        }

        // Count row
        int countLeft = width + 165;
        int countTop = top + 57;
        int countRight = countLeft + 118;
        int countBottom = countTop + 27;
        drawGradientFrame(gc, countLeft, countTop, countRight, countBottom, new int[]{0xFF856444, 0xFFE1D3BB, 0xFF8F746A}, true);
        // Adding 12 to the sum before halving puts the baseline about half the 12-pixel text size
        // below the row centre.
        drawText(gc, count + "", 12, 0xFFFFFFFF, (countLeft + countRight) / 2, (countTop + countBottom + 12) / 2, Paint.Align.CENTER);
        drawInputBox(gc, hotArea, 2, countLeft + 32, countTop, (countRight - 32), (countBottom));

        // Price row
        int priceTop = countBottom + 10;
        int priceBottom = priceTop + 24;
        drawGradientFrame(gc, countLeft, priceTop, countRight, priceBottom, new int[]{0xFF856444, 0xFFE1D3BB, 0xFF8F746A}, true);
        // The price is count times the unit price in the chosen currency, for example 3 × 50 =
        // 150. Large values can overflow int.
        drawClippedText(gc, "" + count * item.getPriceInMoneyType(moneyType), 12, countLeft, priceTop, countRight, priceBottom, 0xFFFFFFFF, false);

        // Number input controls
        drawToggleIcon(gc, false, countLeft, countTop, hotArea, 3);
        drawToggleIcon(gc, true, countRight - 28, countTop, hotArea, 4);

        // Labels
        int labelX = width + 107;
        drawText(gc, "购买数量", 12, 0xFF000000, labelX, (countTop + countBottom + 12) / 2, Paint.Align.LEFT);
        drawText(gc, moneyType.toString(), 12, 0xFF000000, labelX, (priceTop + priceBottom + 12) / 2, Paint.Align.LEFT);

        int dividerY = top + 134;
        drawSeparatorLine(gc, width + 11, dividerY, height - 11, dividerY);

        // Payment buttons
        int leftButtonX = width + 27;
        int rightButtonX = width + 167;
        int buttonY = dividerY + 9;
        // A currency button is drawn only if the item has a price in that currency; otherwise its
        // hot area is cleared, so a stale tap target from an earlier frame cannot stay active.
        if (item.testContainMoneyType(BuildingType.Coupon)) {
            drawPriceTag(gc, hotArea, 5, BuildingType.Coupon, moneyType == BuildingType.Coupon, true, GameMain.getInstance().userProfile.getCoupon(), leftButtonX, buttonY);
        } else {
            hotArea.clearArea(5);
        }
        if (item.testContainMoneyType(BuildingType.Yuanbao)) {
            drawPriceTag(gc, hotArea, 6, BuildingType.Yuanbao, moneyType == BuildingType.Yuanbao, true, GameMain.getInstance().userProfile.getYuanbao(), rightButtonX, buttonY);
        } else {
            hotArea.clearArea(6);
        }

        drawCornerButton(gc, height, top, hotArea);
        drawTitledPanel(gc, "确定", width + 113, top + 180, hotArea);
    }

    /**
     * Draw the item-grid page.
     * Shows items in a 4×2 grid; selected item description in the info area.
     */
    public static void drawItemGridPage(Canvas gc, GuidePage hotArea, PlayerData playerData,
                                        Vector allItems, int itemsPerPage, int pageCount,
                                        int pageIndex, int selectedItemIndex, String hintText) {
        int width = 480;
        int height = 320;
        // Here top and bottom hold the left x and top y of the 480×320 panel centred in the view;
        // right and bottomEnd hold the opposite edges.
        int top = (viewLeft + viewRight - width) / 2;
        int bottom = (viewTop + viewBottom - height) / 2;
        int right = top + width;
        int bottomEnd = bottom + height;
        int midX = (top + right) / 2;

        drawFramedTab(gc, hotArea, top, bottom, right, bottomEnd);
        int titleX = midX - 127 / 2;
        drawLabel(gc, hintText, (byte) 1, titleX, bottom + 10, titleX + 127);

        int lineWidth = 456;
        int innerLeft = midX - lineWidth / 2;
        int innerRight = innerLeft + lineWidth;
        int dividerY = bottom + 47;
        drawSeparatorLine(gc, innerLeft, dividerY, innerRight, dividerY);

        int gridWidth = 366;
        int gridHeight = 174;
        int gridLeft = midX - gridWidth / 2;
        int gridTop = dividerY + 14;
        int gridRight = gridLeft + gridWidth;
        int gridBottom = gridTop + gridHeight;
        drawRedGradient(gc, gridLeft, gridTop, gridRight, gridBottom);

        int cellLeft = gridLeft + 7;
        int cellTop = gridTop + 7;
        for (int row = 0; row < 2; row++) {
            int rowTop = cellTop + row * 81;
            for (int col = 0; col < 4; col++) {
                int cellLeft2 = cellLeft + col * 92;
                int slotIndex = row * 4 + col;
                // Item index is absolute across pages: page 2 with 8 per page starts at 16. If
                // itemsPerPage differs from the 8 grid cells, items are skipped or shown twice
                // between pages.
                int itemIndex = pageIndex * itemsPerPage + slotIndex;
                String icon = null;
                int itemNumber = -1;
                // Slots past the end of the list still draw, with a null icon and count -1, so the
                // grid always shows eight cells and each keeps its hot area.
                if (itemIndex < allItems.size()) {
                    PlayerItem playerItem = (PlayerItem) allItems.elementAt(itemIndex);
                    icon = playerData.getSpec(playerItem).getIcon();
                    itemNumber = playerItem.getNumber();
                }
                // Hot area ids for the cells run from 2 to 9 (slot index plus 2), so ids 10 and 11
                // stay free for the page arrows.
                drawPortraitButton(gc, icon, cellLeft2, rowTop, hotArea, slotIndex + 2, itemNumber, itemIndex == selectedItemIndex);
            }
        }

        if (pageCount > 1) {
            int paginatorWidth = 436;
            int indicatorLeft = midX - paginatorWidth / 2;
            int indicatorCenterY = (gridTop + gridBottom - 23) / 2;
            drawTabPair(gc, hotArea, indicatorLeft, indicatorCenterY, indicatorLeft + paginatorWidth, 10, 11);
        }

        int infoTop = gridBottom + 6;
        int infoBottom = infoTop + 59;
        int infoWidth = 316;
        int infoRight = gridLeft + infoWidth;
        drawGradientBox(gc, gridLeft, infoTop, infoRight, infoBottom);
        // The selected index is an absolute list index, not a slot on this page, so it is
        // range-checked against the whole list; -1 means no description is drawn.
        if (selectedItemIndex >= 0 && selectedItemIndex < allItems.size()) {
            PlayerItem playerItem = (PlayerItem) allItems.elementAt(selectedItemIndex);
            Item spec = playerData.getSpec(playerItem);
            drawScrollableText(gc, hotArea, gridLeft, infoTop, gridLeft + infoWidth, infoBottom,
                    spec.getName() + ":" + spec.getDescription(), 14);
        }

        int pageTextX = top + 23;
        drawText(gc, (pageIndex + 1) + "/" + pageCount, 20, 0xFF2D1609, pageTextX, infoBottom, Paint.Align.LEFT);
        drawPanelButton(gc, "确认", viewRight - 101, viewBottom - 54, hotArea, 1);
    }

    /**
     * Draw the bag panel.
     */
    public static void drawBagPanel(Canvas gc, GuidePage hotArea, PlayerData playerData,
                                      Vector vector, PlayerItem selectedItem, Item selectedSpec,
                                      int selectedTab, int pageIndex, int pageCount,
                                      int itemsPerPage, int selectedItemIndex, boolean isAdd,
                                      int usedSlots, int capacity) {
        drawBottomBar(gc, hotArea);
        drawCenteredHint(gc, "背  包");

        // Panel background
        int panelHeight = 186;
        int panelTop = viewTop + 75;
        int panelBottom = panelTop + panelHeight;
        int panelLeft = viewLeft + 29;
        int panelRight = panelLeft + 425;
        CanvasHelper.drawNestedRects(gc, panelLeft, panelTop, panelRight, panelBottom, new int[]{0xFFA89080, 0xFF887068}, true);

        // Category tabs
        String[] bagLabel = {"全部", "装备", "任务", "用品", "收藏"};
        for (int i = 0; i < bagLabel.length; i++) {
            drawTooltipAbove(gc, bagLabel[i], panelLeft + i * 76, panelTop - 1, hotArea, i + 4, selectedTab == i);
        }

        // Item grid (two rows)
        int gridX = panelLeft + 10;
        int gridY = panelTop + 13;
        int itemsPerRow = LayoutConstants.bagColumns;
        int itemsPerCol = 2;
        for (int row = 0; row < itemsPerCol; row++) {
            for (int col = 0; col < itemsPerRow; col++) {
                // Same absolute index scheme as the item grid; the page offset uses itemsPerPage,
                // while the cells per page are bagColumns times 2, so the two need to agree.
                int logicalIndex = itemsPerPage * pageIndex + row * itemsPerRow + col;
                int count = -1;
                String icon = null;
                // The bag list may be null, and then every cell draws empty.
                if (vector != null && logicalIndex < vector.size()) {
                    PlayerItem item = (PlayerItem) vector.elementAt(logicalIndex);
                    icon = playerData.getSpec(item).getIcon();
                    count = item.getNumber();
                }
                // Cell hot area ids start at 9, after the tab ids 4 to 8 (five tabs from id 4), so
                // adding a tab would collide with the first cell.
                drawPortraitButton(gc, icon,
                        gridX + col * 83, gridY + row * 83,
                        hotArea, 9 + col + row * itemsPerRow, count, logicalIndex == selectedItemIndex);
            }
        }

        // Item description panel
        int descLeft = BaseScreen.viewLeft + 289;
        int descRight = descLeft + 157;
        int descTop = gridY;
        int descBottom = descTop + 159;
        drawFramedText(gc, "", descLeft, descTop, descRight, descBottom);
        
        // A null selection gives an empty string, which skips the whole description block below.
        String description = selectedItem != null ? GameDialogs.describeItem(selectedItem) : "";
        if (description != null && !description.equals("")) {
            // selectedSpec is read whenever the description is non-empty, so callers must pass a
            // spec together with a selected item.
            int specTypeId = selectedSpec.getTypeId();
            // Type ids 1, 4 and 7 map to level tier tables 1, 2 and 3 and get the name box; any
            // other type falls back to plain scrolling text.
            if (specTypeId == 1) {
                int nameLen = selectedSpec.getName().length();
                drawBagNameBox(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20,
                        getLevelTier(1, selectedSpec.getLevel()), nameLen, 0xFF2D1609);
            } else if (specTypeId == 4) {
                int nameLen = selectedSpec.getName().length();
                drawBagNameBox(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20,
                        getLevelTier(2, selectedSpec.getLevel()), nameLen, 0xFF2D1609);
            } else if (specTypeId == 7) {
                int nameLen = selectedSpec.getName().length();
                drawBagNameBox(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20,
                        getLevelTier(3, selectedSpec.getLevel()), nameLen, 0xFF2D1609);
            } else {
                drawScrollableText(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20);
            }
        }

        // Page indicator
        int pageWidth = 80;
        int pageLeft = (viewLeft + viewRight - pageWidth) / 2;
        int pageCenterY = viewBottom - padded(38);
        drawPageIndicator(gc, (pageIndex + 1) + "/" + pageCount,
                pageLeft, pageCenterY, pageLeft + pageWidth, hotArea, 2, 3);

        // Action buttons
        String[] actionLabel = {"出售", isAdd ? "添加" : "使用"};
        int[] actionId = {LayoutConstants.sellButtonId, LayoutConstants.useButtonId};
        int[] actionX = {24, 380};
        int actionY = viewBottom - 50;
        boolean canSell = selectedSpec != null && selectedSpec.getSellable();
        boolean canUse = selectedSpec != null && selectedSpec.getUseable();
        for (int i = 0; i < actionLabel.length; i++) {
            int ax = viewLeft + actionX[i];
            // The sell button is hidden in add mode even if the item is sellable; in add mode the
            // second button shows "添加" regardless of whether the item is usable.
            if (i == 0 && !isAdd && canSell) {
                drawPanelButton(gc, actionLabel[i], ax, actionY, hotArea, actionId[i]);
            }
            if (i == 1 && (isAdd || canUse)) {
                drawPanelButton(gc, actionLabel[i], ax, actionY, hotArea, actionId[i]);
            }
        }

        // Bag capacity
        drawText(gc, "背包容量:" + usedSlots + "/" + capacity, 12, 0xFF2D1609, viewLeft + 106, actionY + (12 + 35) / 2, Paint.Align.LEFT);
        // The warning also shows when usedSlots is above capacity, not only when equal.
        if (usedSlots >= capacity) {
            String[] warning = {"背包已满", "请及时清理"};
            int warnX = viewRight - 197;
            int warnY = actionY + 17;
            for (int i = 0; i < warning.length; i++) {
                drawText(gc, warning[i], 12, 0xFFFF0000, warnX, warnY + i * 12, Paint.Align.CENTER);
            }
        }
    }

    public static final int BUTTON_ID_G = 23;

    /**
     * Draw the deployment / march dialog.
     */
    public static void drawDeployDialog(Canvas gc, GuidePage hotArea, PlayerData playerData,
                                           UserProfile userProfile, boolean isAdd,
                                           PlayerHero[] myHeroes, Hero[] heroSpecs,
                                           int myPower, String targetName, int enemyPower) {
        drawBottomBar(gc, hotArea);
        drawCenteredHint(gc, "出  征");

        // Target selection row
        int headerLeft = viewLeft + 33;
        int top = viewTop + 48;
        drawTitledTab(gc, (byte) 0, "选择目标", 10, headerLeft, top, 9, hotArea, 2);

        int targetX = headerLeft + 50 + 12;
        drawText(gc, targetName == null ? "" : targetName, 14, 0xFF2D1609, targetX, top + (14 + 21) / 2, Paint.Align.LEFT);

        int lineLeft = targetX + 110;
        int labelY = top + 20;
        int lineRight = viewRight - 45;
        drawSeparatorLine(gc, lineLeft, labelY, lineRight, labelY);
        Bitmap vsImage = BitmapCache.getCachedPrimary("ui/u_62.png");
        CanvasHelper.drawImageAnchored(gc, vsImage, CanvasHelper.getFlipMode(false, false),
                (lineLeft + lineRight) / 2, labelY - 8, 34);

        // The cast to Object makes both branches of the conditional the same type, so a negative
        // power prints as "--" instead of a number.
        String leftForce = "我方战力" + (myPower >= 0 ? (Object) myPower : "--");
        int forceY = labelY - 10;
        drawText(gc, leftForce, 13, 0xFF2D1609, lineLeft + 10, forceY, Paint.Align.LEFT);

        String rightForce = "敌方战力" + (enemyPower >= 0 ? (Object) enemyPower : "--");
        drawText(gc, rightForce, 13, 0xFF2D1609, (lineLeft + lineRight) / 2 + 25, forceY, Paint.Align.LEFT);

        // Hero list
        int tableWidth = 427;
        int tableLeft = (viewLeft + viewRight - tableWidth) / 2;
        int tableTop = labelY + 12;
        int tableRight = tableLeft + tableWidth;
        int[] columnOffsets = {36, 77, 102, 105};
        drawColumnHeader(gc, tableLeft, tableTop, tableRight, getHeaderFlags(isAdd), columnOffsets);
        findHotArea(hotArea, 3, tableLeft, tableTop, tableRight, tableTop + 25);

        tableTop += 25 + 7;
        String[] tabHeader = {"英雄", "职业", "等级", "健康", "统兵数量", "状态"};
        int[] widths = {74, 86, 50, 46, 62, 61};
        drawTextRow(gc, tableLeft, tableTop, tableRight, tabHeader, widths);

        tableTop += 25 + 6;
        String[] slotTabs = new String[]{"", "", "", "", "", ""};
        int[] colors = new int[slotTabs.length];
        // The table always draws four rows; rows past the end of myHeroes (or all rows when it is
        // null) pass null values and draw empty.
        for (int i = 0; i < 4; i++) {
            int rowTop = tableTop + i * 32;
            String[] rowValues;
            PlayerHero hero;
            Hero heroSpec;
            if (myHeroes != null && i < myHeroes.length) {
                // The one slotTabs array is reused and overwritten for each row, so drawLabeledRow
                // must be done with the values before the next row fills them.
                rowValues = slotTabs;
                hero = myHeroes[i];
                // heroSpecs is indexed in parallel with myHeroes and must be at least as long.
                heroSpec = heroSpecs[i];
                // Colours are reset every row because column 0 gets a per-hero colour that would
                // otherwise carry over.
                Arrays.fill(colors, 0xFF2D1609);
                // A blank hero name falls back to the spec name.
                rowValues[0] = StringUtil.isBlank(hero.getName()) ? heroSpec.getName() : hero.getName();
                colors[0] = getHeroColor(hero);
                rowValues[1] = UnitText.jobName(heroSpec.getCareerId());
                rowValues[2] = "" + hero.getLevel();
                rowValues[3] = "" + hero.getHealth();
                rowValues[4] = "" + hero.getSoldierNum();
                rowValues[5] = UnitText.stateName(hero.getStatus());
                // Status 3 or a busy hero both show as "战斗", replacing the normal state name.
                if (hero.getStatus() == 3
                        || PlayerData.isHeroBusy(hero)) {
                    rowValues[5] = "战斗";
                }
            } else {
                rowValues = null;
            }
            drawLabeledRow(gc, (byte) 0, tableLeft, rowTop, tableRight, rowValues, widths, colors, null, hotArea, -1, false);
        }

        // Bottom buttons
        int leftButtonX = viewLeft + 64;
        int buttonY = viewBottom - 50;
        drawPanelButton(gc, "军队配置", leftButtonX, buttonY, hotArea, 4);
        drawPanelButton(gc, "出征", viewRight - 144, buttonY, hotArea, 5);
    }

    /**
     * Draw the "world chat / announcement" dialog.
     */
    public static void drawWorldChatDialog(Canvas gc, GuidePage CurPage,
                                             String text, String input, int diamond, String buttonLabel) {
        int width = 480;
        int height = 320;
        // Same naming as the grid page: top is the left x and bottom is the top y of the centred
        // 480×320 box.
        int top = (viewLeft + viewRight - width) / 2;
        int bottom = (viewTop + viewBottom - height) / 2;
        int right = width + top;
        int bottomEnd = bottom + height;
        drawGradientBox(gc, top, bottom, right, bottomEnd);

        // Gradient borders
        int[] topColors = new int[]{0xFF755F53, 0xFFFFF3B5, 0xFFF4CD9B, 0xFFDFBD8F, 0xFF917F6C, 0xFF655F54, 0xFF837A6D, 0xFF9F9584};
        int[] bottomColors = new int[]{0xFF2B1C15, 0xFF453200, 0xFF705C3C, 0xFF7A6340, 0xFF654E3C};

        // sharedPaint is shared state, so it is reset before drawing to clear settings left by
        // other drawing code.
        sharedPaint.reset();
        // Each colour in the list draws one 1-pixel line, stacked down from the top edge; the
        // bottom list stacks up from bottomEnd, giving 8- and 5-pixel bands.
        for (int i = 0; i < topColors.length; i++) {
            sharedPaint.setColor(topColors[i]);
            gc.drawLine(top, bottom + i, right, bottom + i, sharedPaint);
        }
        for (int i = 0; i < bottomColors.length; i++) {
            sharedPaint.setColor(bottomColors[i]);
            gc.drawLine(top, bottomEnd - i, right, bottomEnd - i, sharedPaint);
        }

        // Corner cap images
        Bitmap cornerImage = BitmapCache.getCachedPrimary("ui_small/u_320.png");
        CanvasHelper.drawImageAnchored(gc, cornerImage, CanvasHelper.getFlipMode(false, false),
                top, bottom, 9);
        // The same corner bitmap is mirrored horizontally for the right corner.
        CanvasHelper.drawImageAnchored(gc, cornerImage, CanvasHelper.getFlipMode(true, false),
                right, bottom, 12);
        drawCloseIcon(gc, CurPage, right, bottom, 12);

        // Title
        int titleX = (right + top - 136) / 2;
        int titleY = bottom + 14;
        drawSmallLabel(gc, "世界发言", -1, (byte) 2, titleX, titleY, titleX + 136);
        Bitmap tabCap = BitmapCache.getCachedPrimary("ui_small/u_9.png");

        // Middle banner
        int bannerY = titleY + 12;
        int bannerCenter = (viewLeft + viewRight) / 2;
        int bannerLeft = bannerCenter - 136 / 2;
        int bannerRight = bannerCenter + 136 / 2;
        // Only the first 20 pixels of the tab bitmap are drawn, once plain on the left and once
        // mirrored on the right, as the ends of the banner.
        CanvasHelper.drawImageTransformed(gc, tabCap, 0, 0, 20, tabCap.getHeight(),
                CanvasHelper.getFlipMode(false, false), bannerLeft, bannerY, 20);
        CanvasHelper.drawImageTransformed(gc, tabCap, 0, 0, 20, tabCap.getHeight(),
                CanvasHelper.getFlipMode(true, false), bannerRight, bannerY, 17);

        // Message area
        int msgWidth = 424;
        int msgLeft = bannerCenter - msgWidth / 2;
        int msgTop = bottom + 50;
        int msgRight = msgLeft + msgWidth;
        int msgBottom = msgTop + 170;
        CanvasHelper.drawRect(gc, msgLeft, msgTop, msgRight, msgBottom, 0xFF1B0A1A, true);
        drawWrappedText(gc, CurPage, msgLeft, msgTop, msgRight, msgBottom, text, 11);

        // Input area
        int inputTop = msgBottom + 7;
        int inputRight = msgLeft + 294;
        int inputBottom = inputTop + 76;
        CanvasHelper.drawNestedRects(gc, msgLeft, inputTop, inputRight, inputBottom,
                new int[]{0xFF83674F, 0xFF8F756B}, true);
        findHotArea(CurPage, 2, msgLeft, inputTop, inputRight, inputBottom);

        if (!StringUtil.isBlank(input)) {
            // Input lines break on '|'. The wrap width is the input box width less 10 pixels of
            // padding on each side, so 294 - 20 = 274.
            String[] lines = TextUtil.wrapText(input, '|', inputRight - msgLeft - 10 * 2, 12);
            if (lines != null) {
                int userNameX = msgLeft + 10;
                int userNameY = inputTop + 12 + 5;
                for (int i = 0; i < lines.length; i++) {
                    // Blank lines are skipped but still take their 12-pixel step, so the line
                    // spacing is kept.
                    if (!StringUtil.isBlank(lines[i])) {
                        drawText(gc, lines[i], 12, 0xFFFFFFFF, userNameX, userNameY + i * 12, Paint.Align.LEFT);
                    }
                }
            }
        }

        // Diamond count
        Bitmap diamondImage = BitmapCache.getCachedPrimary("ui_small/u_244.png");
        int diamondX = inputRight + 36;
        int diamondY = inputTop + 10;
        CanvasHelper.drawImageAnchored(gc, diamondImage, CanvasHelper.getFlipMode(false, false),
                diamondX, diamondY, 9);
        String diamondCount = "" + diamond;
        // Vertically centres the 13-pixel text against the icon height.
        int diamondTextY = diamondY + (diamondImage.getHeight() + 13) / 2;
        drawText(gc, diamondCount, 13, 0xFF000000, diamondX + diamondImage.getWidth() + 5, diamondTextY, Paint.Align.LEFT);

        // Send button
        drawTitledPanel(gc, "发言", inputRight + 30, inputTop + 40, CurPage);
    }

    /**
     * Draw a hero portrait button.
     */
    protected static void drawHeroPortrait(Canvas g, GuidePage hotArea, String name, String subname,
                                            int areaId, boolean highlighted, int x, int y,
                                            boolean showFrame, boolean showRing, int borderType,
                                            boolean showLabel) {
        // Without the frame, the portrait moves up and left by 3 pixels, so the inner content
        // lands at the given x,y.
        if (!showFrame) {
            x -= 3;
            y -= 3;
        }
        Bitmap borderImage = BitmapCache.getCachedPrimary("ui_small/u_99.png");
        if (showFrame) {
            CanvasHelper.drawImageAnchored(g, borderImage, 0, x, y, 0);
            CanvasHelper.drawImageAnchored(g, borderImage, CanvasHelper.getFlipMode(false, true),
                    x, 48 + y, 33);
        }

        int innerX = x + 3;
        int innerY = y + 3;

        // The touch area is the 44×44 inner square, not the whole frame.
        HotArea hotspot = findHotArea(hotArea, areaId, innerX, innerY, 44 + innerX, 44 + innerY);
        boolean pressed = hotspot != null && hotspot.pressed;

        Bitmap cardImg = BitmapCache.getCachedPrimary("ui_small/u_44.png");
        // The card bitmap holds two 50-pixel states side by side: the source x is 52 when pressed
        // or highlighted, else 2.
        CanvasHelper.drawImageTransformed(g, cardImg, (pressed || highlighted) ? 52 : 2,
                2, 52, 52, 0,
                -5 + innerX, -5 + innerY, 0);

        // Border types 0 to 3 pick an overlay image; any other value draws none.
        if (borderType == 0) {
            CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_103.png"), 0,
                    3 + innerX, 3 + innerY, 0);
        } else if (borderType == 1) {
            CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_192.png"), 0,
                    3 + innerX, 3 + innerY, 0);
        } else if (borderType == 2) {
            CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_193.png"), 0,
                    3 + innerX, 3 + innerY, 0);
        } else if (borderType == 3) {
            CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_188.png"), 0,
                    3 + innerX, 3 + innerY, 0);
        }

        if (showRing) {
            CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_167.png"), 0,
                    24 + innerX, 24 + innerY, 0);
        }

        if (showLabel) {
            CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_230.png"),
                    CanvasHelper.getFlipMode(false, false), 47 + innerX, -5 + innerY, 12);
        }

        String caption = null;
        // The name wins; the subname is used only when a user is logged in.
        if (name != null) {
            caption = name;
        } else if (subname != null && GameMain.loginUserId != null) {
            caption = subname;
        }
        if (caption != null) {
            // The caption is clipped to the bottom 30 pixels of the 48-pixel portrait.
            drawClippedText(g, caption, 12, innerX, (y + 48) - 30, innerX + 48, y + 48, 0xFFFFFFFF, true);
        }
    }

    /**
     * Draw a simple two-button message box.
     */
    public static void drawMessageBox(Canvas gc, GuidePage hotArea, String message,
                                        String leftLabel, String rightLabel, int textWidth, int maxWidth) {
        int boxWidth = textWidth + 25;
        int boxLeft = (GameConstants2.SCREEN_WIDTH - boxWidth) / 2;
        int boxRight = boxLeft + boxWidth;
        int boxTop = (GameConstants2.SCREEN_HEIGHT - 136) / 2;
        int boxBottom = boxTop + 136;
        drawFramedPanel(gc, hotArea, boxLeft, boxTop, boxRight, boxBottom);

        // Message lines break on '\n'. The wrap width is 10 pixels over textWidth, but each line
        // is clipped to the box width minus 5 on each side.
        String[] lines = TextUtil.wrapText(message, '\n', textWidth + 10, 12);
        int textTop = boxTop + 50;
        int baseline = boxTop + 65;
        for (int i = 0; i < lines.length; i++) {
            drawClippedText(gc, lines[i], 12, boxLeft + 5, textTop + i * 12, boxRight - 5, baseline + i * 12, 0xFF000000, false);
        }

        // The 82-pixel left button ends 15 pixels left of screen centre, and the right button
        // starts 15 pixels right of it.
        int buttonLeft = GameConstants2.SCREEN_WIDTH / 2 - 15 - 82;
        int buttonRight = 15 + GameConstants2.SCREEN_WIDTH / 2;
        // When the message wraps to two or more lines, the buttons move down 10 pixels. The box
        // height stays fixed at 136, so long messages can run under the buttons.
        int buttonTop = boxTop + 78 + (lines.length > 1 ? 10 : 0);
        drawPanelButton(gc, leftLabel, buttonLeft, buttonTop, hotArea, 2);
        drawPanelButton(gc, rightLabel, buttonRight, buttonTop, hotArea, 3);
    }

}
