package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import animation.CanvasHelper;
import app.core.BitmapCache;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.util.StringUtil;
import java.util.List;
import java.util.Vector;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import ui.HotArea;
import ui.HotAreaLayer;

public class DialogPainter extends BaseScreen {
    protected static final int PADDING = 20;
    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = TAB_HEIGHT - 1;
    public static final int PANEL_HEIGHT = 82;
    public static final int BASE_EXP = 62;
    public static final int BOTTOM_BAR_HEIGHT = 50;
    public static final int LABEL_OFFSET = 21;

    /**
     * Draws the server selection screen. Hot-area ids used here: 1 enter, 2 last-used server, 3
     * and 4 previous and next page, 5 and up recommended servers, 10 to 21 the cells of the paged
     * list.
     */
    public static void drawServerSelect(Canvas canvas, HotAreaLayer layer, int page, int selectedIndex, String pageLabel) {
        drawLoginBackground(canvas);
        drawLoginFrame(canvas);
        int box1Left = 0 + 30;
        int boxTop = 0 + 60;
        int box2Left = 90 + 30 + 10;
        drawNestedBox(canvas, box1Left, boxTop, 90, 190);
        drawNestedBox(canvas, box2Left, boxTop, 322, 190);
        int labelInset = 90 - 75 >> 1;
        int labelX = box1Left + 7;
        // last used server
        if (GameMain.lastServerIndex >= 0 && GameMain.lastServerIndex < GameMain.servers.size()) {
            drawNamedEntry(canvas, layer, 2, selectedIndex == 0,
                    ((Server) GameMain.servers.get(GameMain.lastServerIndex)).getFullName(), labelX, boxTop + 35, 75,
                    LABEL_OFFSET);
        }
        int halfBoxWidth = 90 >> 1;
        CanvasHelper.drawText(canvas, "上次登录", 14, -3303085, box1Left + 45, boxTop + 8);
        int recommendTop = boxTop + 70;
        CanvasHelper.fillRect(canvas, box1Left + 4, recommendTop, 90 + 30 - 3, recommendTop + 30, -1627389952, true);
        int halfBoxWidth2 = 90 >> 1;
        box1Left += 45;
        CanvasHelper.drawText(canvas, "推荐服务器", 14, -3303085, box1Left, recommendTop + 7);
        int recommendListTop = recommendTop + 35;
        // recommended servers
        for (int i = 0; i < GameMain.recommendedServers.length; i++) {
            // The recommended entries use hot areas from 5 upward. Ids 10 and above belong to the
            // paged list, so more than five recommended servers would collide with them.
            int hotAreaIndex = i + 5;
            boolean selected = selectedIndex == i + 1;
            // Each entry of recommendedServers is used directly as an index into GameMain.servers,
            // so every entry must be a valid index into that list.
            String fullName = ((Server) GameMain.servers.get(GameMain.recommendedServers[i])).getFullName();
            int rowPitch = LABEL_OFFSET + 6;
            // Rows are 27 pixels apart, which is LABEL_OFFSET plus 6, starting at y 165. For row i
            // the entry sits at i * 27 + 165.
            drawNamedEntry(canvas, layer, hotAreaIndex, selected, fullName, labelX, i * 27 + 165, 75, LABEL_OFFSET);
        }

        int[] columnX = {box2Left + 49, box2Left + 204};
        for (int column = 0; column < 2; column++) {
            CanvasHelper.drawText(canvas, "服务器", 14, -3303085, columnX[column], boxTop + 8);
            CanvasHelper.drawText(canvas, "状态", 14, -3303085, columnX[column] + 77, boxTop + 8);
        }
        int leftColumnX = box2Left + 14;
        int listTop = boxTop + 32;
        int rightColumnX = box2Left + 170;
        // all servers, 12 per page in two columns
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 2; column++) {
                // Servers are paged 12 at a time, filling row by row across two columns; e.g. page
                // 1, row 2, column 1 gives index 12 + 4 + 1 = 17. Indexes past the end of the list
                // are skipped, so a short last page leaves empty cells.
                int serverIndex = page * 12 + row * 2 + column;
                if (serverIndex < GameMain.servers.size()) {
                    // The hot areas of the paged list start at 10 and are numbered by the cell on
                    // the page, not by the server index, so ids 10 through 21 are reused on every
                    // page.
                    int hotAreaIndex = row * 2 + 10 + column;
                    // The selection index counts in one running sequence: 0 is the last-used
                    // entry, 1 through recommendedServers.length are the recommended entries, and
                    // the paged list follows. With 3 recommended servers, list server 0 has
                    // selection index 4.
                    boolean selected = selectedIndex == GameMain.recommendedServers.length + 1 + serverIndex;
                    Server server = (Server) GameMain.servers.get(serverIndex);
                    int rowPitch = LABEL_OFFSET + 6;
                    drawServerEntry(canvas, layer, hotAreaIndex, selected, server,
                            column == 0 ? leftColumnX : rightColumnX, row * 27 + 92, 138, LABEL_OFFSET);
                }
            }
        }
        int pagerLeft = 0 + 160;
        int pagerTop = 0 + 268;
        int pagerRight = pagerLeft + 74;
        CanvasHelper.drawGradient(canvas, pagerLeft + 15, pagerTop, pagerRight + 20, pagerTop + 29,
                new int[]{-14934751, -8487295, -3354929, -11975616, -14934751}, true);
        int pagerHalfWidth = pagerRight - pagerLeft >> 1;
        CanvasHelper.drawText(canvas, pageLabel, 18, -1, pagerLeft + 15 + 37, pagerTop + 5);
        Bitmap arrows = BitmapCache.getCachedPrimary("ui_small/u_232.png");
        // The arrow bitmap holds two 29-pixel frames side by side. The source x picks frame 29
        // while the hot area is pressed and frame 0 otherwise. The next-page arrow reuses the same
        // frames, flipped.
        CanvasHelper.drawImageTransformed(canvas, arrows,
                registerHotArea(layer, 3, pagerLeft, pagerTop, pagerLeft + 29, pagerTop + 29).pressed ? 29 : 0, 0, 29,
                30, 0, pagerLeft, pagerTop, 0);
        CanvasHelper.drawImageTransformed(canvas, arrows,
                registerHotArea(layer, 4, pagerRight, pagerTop, pagerRight + 29, pagerTop + 29).pressed ? 29 : 0, 0,
                29, 30, CanvasHelper.flipTransform(false, true), pagerRight, pagerTop, 0);
        int enterLeft = 0 + 333;
        int enterTop = 0 + 265;
        CanvasHelper.drawImage(canvas, BitmapCache.getCachedPrimary("ui_small/u_117.png"), 0, enterLeft, enterTop, 0);
        HotArea enterArea = registerHotArea(layer, 1, enterLeft, enterTop, enterLeft + 80, enterTop + 30);
        // The null check allows registerHotArea to return null; the label is then drawn in the
        // unpressed colour.
        drawTextInRect(canvas, "进入", 16, enterLeft, enterTop, enterLeft + 80, enterTop + 30,
                enterArea != null && enterArea.pressed ? -65536 : -1, false);
    }

    protected static void drawServerCard(Canvas canvas, HotAreaLayer layer, int originX, int originY, String name,
                                         int level, boolean recommended) {
        int right = originX + 48;
        int bottom = originY + 78;
        Bitmap frame = BitmapCache.getCachedPrimary("ui_small/u_99.png");
        int capHeight = frame.getHeight() - 9;

        // stretch the middle of the frame vertically
        for (int rowY = originY + capHeight; rowY < bottom - capHeight; rowY += capHeight) {
            CanvasHelper.drawImageTransformed(canvas, frame, 0, 9, frame.getWidth(), capHeight, 0, originX, rowY, 0);
        }
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), capHeight, 0, originX, originY, 0);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), capHeight,
                CanvasHelper.flipTransform(false, true), originX, bottom, 33);

        drawHeroPortrait(canvas, layer, null, name, 60, false, originX + 3, originY + 4, false, false,
                recommended ? 1 : 2, false);

        drawTextInRect(canvas, name, 8, originX, originY + 48, right, originY + 62, -2253247, true);
        drawTextInRect(canvas, "LV" + level, 8, originX, originY + 62, right, originY + 73, -2253247, false);
    }

    protected static void drawBadge(Canvas canvas, HotAreaLayer layer, int x, int y, boolean show, boolean mirrored) {
        Bitmap badgeImage = BitmapCache.getCachedPrimary("ui_small/u_97.png");
        int width = badgeImage.getWidth();
        int height = badgeImage.getHeight();
        // The two arrows are independent. Either, both or neither may show, and each gets its own
        // hot area: PAGE_ARROW_AREA for the left one and PAGE_ARROW_AREA + 1 for the mirrored one
        // 422 pixels to the right.
        if (show) {
            CanvasHelper.drawImageTransformed(canvas, badgeImage, 0, 0, width, height, 0, x, y, 0);
            registerHotArea(layer, LayoutConstants.PAGE_ARROW_AREA, x, y, x + width, y + height);
        }
        if (mirrored) {
            CanvasHelper.drawImageMirrored(canvas, badgeImage, 0, 0, badgeImage.getWidth(), badgeImage.getHeight(), 0,
                    true, false, x + 422, y, 0);
            registerHotArea(layer, LayoutConstants.PAGE_ARROW_AREA + 1, x + 422, y, width + (x + 422), height + y);
        }
    }

    protected static void drawPriceTag(Canvas canvas, HotAreaLayer layer, int hotAreaIndex, BuildingType currency,
                                       boolean usesGold, boolean showGoldIcon, int priceAmount, int x, int y) {
        int bottom = y + 25;
        // With the gold icon shown, a 24-pixel button is drawn first and every later piece shifts
        // right by 24, so the whole tag grows from 83 to 107 pixels wide.
        if (showGoldIcon) {
            HotArea hotArea = registerHotArea(layer, hotAreaIndex, x, y, x + 24 + 59, bottom);
            int buttonIconIndex = hotArea != null && hotArea.pressed ? 1 : 0;
            Bitmap buttonIcon = BitmapCache.getCachedPrimary("ui_small/u_74.png");
            // The button bitmap holds two halves. The right half is shown only when the button is
            // not pressed and the price is not in gold; otherwise the left half is shown.
            CanvasHelper.drawImageTransformed(canvas, buttonIcon,
                    buttonIconIndex == 0 && !usesGold ? buttonIcon.getWidth() / 2 : 0, 0, buttonIcon.getWidth() / 2,
                    buttonIcon.getHeight(), 0, x, (y + bottom) / 2, 17);
            x += 24;
        }

        int ribbonX = x + 24 + 59;
        if (showGoldIcon) {
            Bitmap diamondIcon = BitmapCache.getCachedPrimary("ui_small/u_17.png");
            CanvasHelper.drawImageTransformed(canvas, diamondIcon, 0, 0, diamondIcon.getWidth(),
                    diamondIcon.getHeight() / 3, CanvasHelper.flipTransform(true, false), ribbonX, y, 12);
        } else {
            Bitmap currencyRibbon = BitmapCache.getCachedPrimary("ui_small/u_32.png");
            int width = currencyRibbon.getWidth();
            int height = currencyRibbon.getHeight();
            int transform = CanvasHelper.flipTransform(true, false);
            CanvasHelper.drawImageTransformed(canvas, currencyRibbon, 0, 0, width, height, transform, ribbonX, y + 1,
                    4 | 8);
        }

        Bitmap currencyIcon = BitmapCache.getCachedPrimary("ui_small/u_72.png");
        // The currency icon bitmap holds two halves: the left half for Coupon and the right half
        // for any other currency.
        CanvasHelper.drawImageTransformed(canvas, currencyIcon,
                currency == BuildingType.Coupon ? 0 : currencyIcon.getWidth() / 2, 0, currencyIcon.getWidth() / 2,
                currencyIcon.getHeight(), 0, x, y, 0);
        int amountX = x + 24;
        drawTextInRect(canvas, "" + priceAmount, 10, amountX, y, amountX + 46, bottom, -16777216, false);
    }

    protected static void drawShopItemSlot(Canvas canvas, HotAreaLayer layer, int hotAreaIndex, ShopItem item, int x,
                                           int y, int buyHotAreaIndex, boolean selected) {
        int right = x + 93;
        int[] v1 = new int[]{-65536, -5663355};
        drawRoundPanel(canvas, new RectF(x, y, right, y + 150), selected ? -7506840 : -3427947, v1, panelPaint);
        int centerX = (right + x) / 2;
        if (item != null) {
            String name = item.getName();
            int nameY = y + 17;
            if (!StringUtil.isBlank(name)) {
                BaseScreen.drawAlignedText(canvas, name, 12, -16777216, centerX, nameY, Paint.Align.CENTER);
            }
        }
        // The icon is drawn even for an empty slot, with an empty path, so the slot's hot area is
        // still registered.
        BaseScreen.drawItemIcon(canvas, item != null ? item.getIcon() : "", centerX - 38, y + 25, layer, hotAreaIndex,
                -1, selected);

        if (item != null) {
            Bitmap couponIcon = BitmapCache.getCachedPrimary(
                    item.testContainMoneyType(BuildingType.Coupon) ? "ui_small/u_217.png" : "ui_small/u_245.png");
            CanvasHelper.drawImageTransformed(canvas, couponIcon, 0, 0, couponIcon.getWidth(), couponIcon.getHeight(),
                    0, x + 8, y + 114, 17);
            RectF priceBox = new RectF(x + 31, y + 104, x + 83, y + 124);
            drawRoundPanel(canvas, priceBox, -9940669, v1, panelPaint);
            // Only the first price entry is shown, read from its second element, so getMoney()
            // must have at least one row with two values.
            String priceAmount = item != null ? "" + item.getMoney()[0][1] : "";
            drawOutlinedTextInRect(canvas, priceAmount + "", 15, (int) priceBox.left, (int) priceBox.top,
                    (int) priceBox.right, (int) priceBox.bottom, -13491433, false, true, -10858945);
            drawSmallButton(canvas, "购买", 12, x + 19, y + 128, layer, buyHotAreaIndex);
        }
    }

    protected static void drawTabButton(Canvas canvas, HotAreaLayer layer, int hotAreaIndex, String label,
                                        int originX, int originY, int right) {
        int height = 30;
        int bottom = originY + height;
        int[] v10 = new int[]{-3230059, -8033439, -3230059, -8033439, -3230059, -7375509};
        int[] v5 = new int[]{-3230059, -8033439, -3230059, -8033439, -3230059, -1977413};
        HotArea hotArea = registerHotArea(layer, hotAreaIndex, originX, originY, right, bottom);
        if (hotArea != null && hotArea.pressed) {
        }

        CanvasHelper.drawGradient(canvas, originX + 5, originY, right - 5, bottom, false ? v5 : v10, true);
        Bitmap v8 = BitmapCache.getCachedPrimary("ui_small/u_89.png");
        CanvasHelper.drawImageTransformed(canvas, v8, v8.getWidth() - 10, false ? v8.getHeight() / 2 : 0, 12,
                v8.getHeight() / 2, CanvasHelper.flipTransform(true, false), originX + 1, originY + 1, 0);
        CanvasHelper.drawImageTransformed(canvas, v8, v8.getWidth() - 10, false ? v8.getHeight() / 2 : 0, 10,
                v8.getHeight() / 2, 0, right, originY + 1, 13);
        // cache one rendered bitmap per tab width
        int cacheKey = hotArea.right - hotArea.left;
        if (!BaseScreen.iconCache.containsKey(cacheKey)) {
            Bitmap areaBitmap = layer.createBitmap(null, hotArea);
            BaseScreen.iconCache.put(cacheKey, areaBitmap);
        }
        if (!StringUtil.isBlank(label)) {
            drawTextInRect(canvas, label, 15, originX, originY, right, bottom, -1, false);
        }
    }

    public static void drawEnhancePage(Canvas canvas, HotAreaLayer layer, int enhanceTab, String btnWeapon,
                                       String enhanceAll, String[] btnLvList, Vector playerItems, int currentLvIndex,
                                       int checkedLv, int offsetX, ActionResultHandler curItem, int checkedItemPos,
                                       PlayerItem[] itemPrice, PlayerItem[] nextItemPrice, int nextLv,
                                       Item[] nextItem, int effectType, PlayerItem[] effectInfo) {
        drawMainFrame(canvas, layer);
        drawTitle(canvas, "强  化");
        int sX = screenLeft + 23;
        int sY = screenTop + 70;
        String[] array = new String[]{"宝石合成", "宝石镶嵌"};
        int[] btnId = new int[]{2, 3};

        // draw tabs
        for (int i = 0; i < array.length; i++) {
            int curX = sX + i * 76;
            boolean checked = (enhanceTab == i);
            drawSideTab(canvas, array[i], curX, sY, layer, btnId[i], checked);
        }
        //draw bg
        int bgX = screenLeft + 20;
        int bgY = screenTop + 70;
        int bgTlX = screenLeft + 460;
        int bgTlY = screenTop + 302;
        drawInsetPanel(canvas, bgX, bgY, bgTlX, bgTlY);
        //draw main content
        switch (enhanceTab) {
            case 0:
                drawGemCombinePanel(canvas, layer, bgX, bgY, bgTlY, btnWeapon, enhanceAll, btnLvList, playerItems,
                        currentLvIndex, checkedLv, offsetX, curItem, checkedItemPos, itemPrice);
                break;
            case 1:
                drawGemInlayPanel(canvas, layer, bgX, bgY, bgTlY, btnWeapon, enhanceAll, btnLvList, curItem,
                        nextItemPrice, nextLv, nextItem, effectType, effectInfo);
                break;
            default:
                break;
        }
    }

    public static void drawShopPage(Canvas canvas, HotAreaLayer layer, int shopTab, List items, int curIndex,
                                    int activeIndex, int pageCount, int cols) {
        drawShopScreen(canvas, layer, shopTab);
        int initialX = BaseScreen.screenLeft + 44;
        int initialY = BaseScreen.screenTop + 67;
        for (int i = 0; i < cols; i++) {
            // curIndex is the page and cols is the number of slots per page. Slot hot areas are 16
            // + i and buy buttons are BUY_BUTTON_AREA + i. Indexes out of range give an empty
            // slot.
            int index = curIndex * cols + i;
            drawShopItemSlot(canvas, layer, i + 16,
                    index >= 0 && index < items.size() ? (ShopItem) items.get(index) : null, initialX + i * 97,
                    initialY, LayoutConstants.BUY_BUTTON_AREA + i, activeIndex == i);
        }

        int x = BaseScreen.screenLeft + 40;
        int bottomY = BaseScreen.screenBottom - 96;
        int right = x + 389;
        int bottom = bottomY + 42;
        BaseScreen.drawDescriptionBox(canvas, x, bottomY, right, bottom);
        // activeIndex is relative to the page, so it is turned back into a list index before the
        // description is looked up. A negative value means nothing is selected.
        if (activeIndex >= 0) {
            int index = activeIndex + cols * curIndex;
            if (index < items.size() && index >= 0) {
                BaseScreen.drawWrappedText(canvas, layer, x, bottomY, right, bottom,
                        ((ShopItem) items.get(index)).getDescription(), 12);
            }
        }

        // The previous arrow shows only after the first page and the next arrow only before the
        // last. With pageCount 0 or 1, neither shows.
        boolean prev = curIndex > 0;
        boolean next = curIndex < pageCount - 1;
        drawBadge(canvas, layer, BaseScreen.screenLeft + 16, BaseScreen.screenTop + 155, prev, next);
        if (shopTab == 0) {
            drawPointerHint(canvas, BaseScreen.screenLeft + 236, BaseScreen.screenTop + 67);
        }
    }

    public static void drawItemGrid(Canvas canvas, HotAreaLayer layer, int page, Vector items, int pageSize,
                                    String title, ActionResultHandler itemDescHandler, int pageCount,
                                    int selectedIndex) {
        // Centres a fixed 480 by 320 dialog in the screen area.
        int leftX = (screenLeft + screenRight - 480) / 2;
        int topY = (screenTop + screenBottom - 320) / 2;
        int rightX = leftX + 480;
        int centerX = (leftX + rightX) / 2;
        drawDialogFrame(canvas, layer, leftX, topY, rightX, topY + 320);
        int titleLeft = centerX - 127 / 2;
        drawTitleRibbon(canvas, title, (byte) 1, titleLeft, topY + 10, titleLeft + 127);
        int dividerLeft = centerX - 456 / 2;
        int dividerY = topY + 47;
        drawDivider(canvas, dividerLeft, dividerY, 456 + dividerLeft, dividerY);
        int gridLeft = centerX - 366 / 2;
        int gridTop = dividerY + 14;
        int gridBottom = gridTop + 174;
        drawGridPanel(canvas, gridLeft, gridTop, 366 + gridLeft, gridBottom);
        int cellLeft = gridLeft + 7;
        int cellTop = gridTop + 7;
        // two rows of four item cells
        for (int row = 0; row < 2; row++) {
            int rowPitch = 4 + 77;
            int cellY = cellTop + row * 81;
            for (int column = 0; column < 4; column++) {
                int columnPitch = 15 + 77;
                int cellX = cellLeft + column * 92;
                int slot = row * 4 + column;
                int hotAreaIndex = slot + 2;
                // count is the absolute index into items. It assumes pageSize is 8, matching the 2
                // by 4 grid; any other pageSize would skip or repeat items between pages.
                int count = page * pageSize + slot;
                int quality;
                String iconPath;
                // A cell stays empty when the item is missing or its count is 0 or less. The count
                // itself is passed as the icon's number, and -1 marks an empty cell.
                if (items != null && count < items.size() && ((PlayerItem) items.elementAt(count)).getNumber() > 0) {
                    PlayerItem item = (PlayerItem) items.elementAt(count);
                    iconPath = itemDescHandler.getItem((PlayerItem) items.elementAt(count)).getIcon();
                    quality = item.getNumber();
                } else {
                    quality = -1;
                    iconPath = null;
                }
                drawItemIcon(canvas, iconPath, cellX, cellY, layer, hotAreaIndex, quality, count == selectedIndex);
            }
        }
        if (pageCount > 1) {
            int buttonsLeft = centerX - 436 / 2;
            drawPageButtons(canvas, layer, buttonsLeft, (gridTop + gridBottom - 23) / 2, buttonsLeft + 436, 10, 11);
        }

        int infoTop = gridBottom + 6;
        int infoRight = gridLeft + 316;
        int infoBottom = infoTop + 59;
        drawInsetPanel(canvas, gridLeft, infoTop, infoRight, infoBottom);
        // selectedIndex is an absolute list index, compared with count above, so it must be
        // checked against the whole list and not just the page.
        if (items != null
                && selectedIndex >= 0
                && selectedIndex < items.size()
                && ((PlayerItem) items.elementAt(selectedIndex)).getNumber() > 0) {
            Item itemDetail = itemDescHandler.getItem((PlayerItem) items.elementAt(selectedIndex));
            drawWrappedText(canvas, layer, gridLeft, infoTop, infoRight, infoBottom,
                    itemDetail.getName() + "：" + itemDetail.getLevel() + "级，" + itemDetail.getDescription(), 20);
        }

        int pageTextX = leftX + 23;
        // Pages are 0-based internally and 1-based on screen; e.g. page 0 of 3 reads "1/3".
        String pageText = "" + (page + 1) + "/" + pageCount;
        drawAlignedText(canvas, pageText, 20, -13822455, pageTextX, infoBottom, Paint.Align.LEFT);
        drawCornerButton(canvas, "确认", screenRight - 101, screenBottom - 54, layer, 1);
    }
}
