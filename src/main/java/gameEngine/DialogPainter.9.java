package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dorrano.items.owned.OwnedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import ui.GuidePage;
import ui.HotArea;

public class DialogPainter extends UiRenderer {
    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = 34;
    protected static final int PADDING = 20;
    public static final int BASE_EXP = 62;
    public static final int PANEL_HEIGHT = 82;
    public static final int ITEM_PADDING = 15;
    // 480x320 area centred on the screen
    private static RectF dialogBounds = new RectF((Screen.width - 480) / 2, (Screen.height - 320) / 2,
            (Screen.width - 480) / 2 + 480, (Screen.height - 320) / 2 + 320);

    public static void drawLoginPanel(Canvas canvas, GuidePage layer, String account, String password,
                                      boolean isLandscape) {
        drawVersionInfo(canvas);
        Bitmap bmp;
        bmp = BitmapCache.getCachedPrimary("ui_small/u_118.png");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int x0 = 118, x1 = x0 + w;
        int y0, y1;
        if (isLandscape) {
            // In landscape, the panel is centred vertically and then raised by 24. In portrait, it
            // sits 12 below the top.
            y0 = (Screen.height - bmp.getHeight()) / 2 - 24;
        } else {
            y0 = 12;
        }
        y1 = y0 + h;
        CanvasHelper.drawImageAnchored(canvas, bmp, 0, x0, y0, 0);
        Bitmap highNetwork;
        highNetwork = BitmapCache.getCachedPrimary("ui_small/u_119.png");
        CanvasHelper.drawImageAnchored(canvas, highNetwork, 0, (x0 + x1) / 2,
                y0 + 44, 10);
        HotArea area;
        area = addHotArea(layer, 2, 180, 183, 298, 204);
        int isPressed = (area == null || !area.pressed) ? 0 : 1;
        drawText(canvas, "帐号", 12,
                183, 183, 183 + 200,
                204, -1, false);
        drawText(canvas, account, 10,
                213, 183, 213 + 77,
                204, -1, true);

        area = addHotArea(layer, 3, 180, 221, 298, 235);
        isPressed = (area == null || !area.pressed) ? 0 : 1;
        drawText(canvas, "密码", 12,
                183, 221, 183 + 110,
                235, -1, false);
        // One asterisk is drawn per password character, so only the length shows on screen.
        String pwd = "";
        for (int i = 0; i < password.length(); i++) {
            pwd += "*";
        }

        drawText(canvas, pwd, 10,
                213, 221, 213 + 77,
                235, -1, true);
        area = addHotArea(layer, 4, 180, 252, 298, 275);
        isPressed = (area != null && area.pressed) ? 1 : 0;
        // The login label and the recover and register buttons are drawn only in portrait. Area 4
        // is still registered in landscape, so the login tap target exists without its label.
        if (!isLandscape) {
            drawCenteredText(canvas, "登录", 18,
                    180, 252, 298,
                    275, isPressed != 0 ? -65536 : -1, false);
            int buttonX0 = Screen.width - 86, buttonX1 =
                    buttonX0 + 78;
            int buttonY0 = Screen.height - 39, buttonY1 =
                    Screen.height - 7;
            bmp = BitmapCache.getCachedPrimary("ui_small/u_117.png");
            area = addHotArea(layer, 5, buttonX0, buttonY0, buttonX1, buttonY1);
            isPressed = (area == null || !area.pressed) ? 0 : 1;
            CanvasHelper.drawImageAnchored(canvas, bmp, 0, buttonX0, buttonY0, 0);
            drawCenteredText(canvas, "找回密码", 12,
                    buttonX0, buttonY0, buttonX1, buttonY1, isPressed != 0 ? -65536
                            : -1, false);

            // The register button is stacked one 39 pixel step above the recover button, at the
            // same x.
            area = addHotArea(layer, 6, buttonX0, buttonY0 - 39, buttonX1, buttonY1 - 39);
            isPressed = (area == null || !area.pressed) ? 0 : 1;
            CanvasHelper.drawImageAnchored(canvas, bmp, 0, buttonX0, buttonY0 - 39, 0);
            drawCenteredText(canvas, "注册帐号", 12,
                    buttonX0, buttonY0 - 39, buttonX1, buttonY1 - 39, isPressed != 0 ? -65536
                            : -1, false);
        }
    }

    public static void drawChoiceDialog(Canvas canvas, GuidePage layer, String s, String title,
                                        String[] desc, int size, int start) {
        // end is 1 once start has reached the last two lines of desc, because this page shows two
        // lines (desc[start] and desc[start + 1]). With 5 lines, start 3 gives end 1 and start 2
        // gives end 0.
        int end = (start >= desc.length - 2) ? 1 : 0;
        int x0 = (Screen.width - 372) / 2, x1 = x0 + 372;
        int y0 = (Screen.height - 82) / 2 + 10, y1 = y0 + 82;

        drawMessageFrame(canvas, x0, y0, x1);
        if (s != null && s.length() > 0) {
            if (!s.endsWith(".png")) {
                s += ".png";
            }

            CanvasHelper.drawImageAnchored(canvas,
                    BitmapCache.getCachedPrimary("ui_small/" + s), 0,
                    x0 + 65, y1 - 5, 34);
        }
        drawText(canvas, title, 14, x0 + 130,
                y0 + 8, x1 - 40, y0 + 8 + 17, -4040957,
                false);
        if (start < desc.length) {
            drawText(canvas, desc[start], size, x0 + 130,
                    y0 + 8 + 18, x1 - 40, y0 + 8 + 18 + 14,
                    -1, false);
        }

        if (start + 1 < desc.length) {
            drawText(canvas, desc[start + 1], size, x0 + 130, y0 + 8 + 31, x1 - 40, y0 + 8 + 47,
                    -1, false);
        }
        int buttonX0 = x1 - 96 + 25, buttonY1 = y1 - 15;
        Bitmap bmp = BitmapCache.getCachedPrimary("ui/u_144.png");
        // While more lines follow, the whole frame is registered as area 2, so a tap anywhere
        // continues. On the last page, area 0 is registered instead, and it reaches 15 past the
        // right and bottom edges.
        if (end == 0) {
            layer.getOrCreateArea(2, x0, y0, x1, y1);
            drawText(canvas, "继续", 12, buttonX0, y1 - 15 - 7, buttonX0 + 100,
                    y1 - 3, -1, false);
            // Only the rightmost 24 pixel wide strip of u_144 is drawn, as the continue marker
            // beside "继续".
            CanvasHelper.drawImageTransformed(canvas, bmp, bmp.getWidth()
                    - 24, 0, 24, bmp.getHeight(), 0, x1 - 25 - 4, y1
                    - 15 - 8, 0);
        } else {
            addHotArea(layer, 0, x0, y0, x1 + 15, y1 + 15);
            drawText(canvas, "结束", 12, buttonX0, y1 - 15 - 7, buttonX0 + 100,
                    y1 - 3, -1, false);
        }
    }

    public static void drawSelectDialog(Canvas canvas, GuidePage layer, String s, String[] choices,
                                        int[] length, int ind) {
        int x0 = (boundsLeft + boundsRight - 161) / 2, x1 = x0 + 161;
        int y0 = (boundsTop + boundsBottom - 226) / 2, y1 = y0 + 226;

        drawPopupFrame(canvas, x0, y0, x1, y1);
        drawCornerButton(canvas, layer, x1 + 9, y0 - 5, 12);
        int tx0 = (x0 + x1 - 103) / 2, ty0 = y0 + 13;
        drawTitle(canvas, s, (byte) 1, tx0, ty0, tx0 + 103);

        int lineX0 = (x0 + x1 - 136) / 2;
        y0 = y0 + 46;
        drawDivider(canvas, lineX0, y0, lineX0 + 136, y0);
        // With no slider, or an empty or null slider 0, the list is treated as scrolled to the
        // top.
        int start = (layer.sliders == null || layer.sliders.length <= 0 || layer
                .getSlider(0) == null) ? 0 : layer.getSlider(0).getOffset();
        // position of the selection among all choices, or "-" when nothing is selected
        int shown = Math.min(ind >= 0 ? start + ind + 1 : -1, choices.length);
        String str = (ind >= 0) ? ("" + shown) : "-";
        str += "/" + choices.length;

        int centerX = (x0 + x1) / 2;
        drawString(canvas, str, 12, -13822455, centerX, y0 + 20,
                Paint.Align.CENTER);

        x0 = centerX - 143 / 2;
        x1 = x0 + 143;
        y0 = y0 + 24;
        y1 = y0 + 113;
        drawListFrame(canvas, x0, y0, x1, y1);
        drawChoiceList(canvas, layer, x0, y0, x1, y1,
                choices, length, 4, 14, ind);

        drawButton(canvas, (byte) 0, "确定", 12,
                centerX, y1 + 8, 10, layer, 1);
    }

    public static void drawItemRewardDialog(Canvas canvas, GuidePage layer, String title, Item[] items, int ind,
                                            int cnt) {
        drawDimmedBackground(canvas);
        drawCloseButton(canvas, (int) dialogBounds.right, (int) dialogBounds.top, layer);
        drawTitleBar(canvas, title, (int) dialogBounds.left + 176,
                (int) dialogBounds.top + 12, (int) dialogBounds.left + 176 + 125,
                true, -987672);

        Bitmap btmp = BitmapCache.getCachedPrimary("ui_small/u_9.png");
        CanvasHelper.drawImageTransformed(canvas, btmp, 0, 0, 21, 13, 0,
                (int) dialogBounds.left + 156, (int) dialogBounds.top + 18, 0);
        CanvasHelper.drawImageTransformed(canvas, btmp, 0, 0, 21, 13,
                CanvasHelper.getFlipMode(true, false), (int) dialogBounds.left + 300,
                (int) dialogBounds.top + 18, 0);
        drawItemPage(canvas, items, (int) dialogBounds.left + 70, (int) dialogBounds.top + 62,
                ind);

        // The page indicator shows ind as a zero-based page, so ind 0 of 3 reads "1/3". Areas 3
        // and 4 are its previous and next targets.
        drawPageIndicator(canvas, (ind + 1) + "/" + cnt,
                (int) dialogBounds.left + 203, (int) dialogBounds.top + 283,
                (int) dialogBounds.left + 203 + 84, layer, 3, 4);
        drawClaimButton(canvas, "领取", (int) dialogBounds.left + 380, (int) dialogBounds.top
                + 283, layer);
    }

    public static void drawTargetSelectDialog(Canvas canvas, GuidePage layer, ArrayList data,
                                              int page, int pageItemNum, int pageCount, int ind) {
        int x0 = (boundsLeft + boundsRight - 480) / 2, x1 = x0 + 480;
        int y0 = (boundsTop + boundsBottom - 320) / 2, y1 = y0 + 320;
        drawWindow(canvas, x0, y0, x1, y1, layer, "选择目标");

        int lineY = y0 + 43;
        drawDivider(canvas, x0 + 67, lineY, x1 - 67, lineY);
        String[] titles = { "选择", "君主", "装备", "单程时间" };
        int[] xDrawOffset = { 48, 82, 121, 110 };
        int tableX0 = (x0 + x1 - 424) / 2;
        int tableY0 = lineY + 15;
        drawTableHeader(canvas, tableX0, tableY0, tableX0 + 424, titles, xDrawOffset);
        String[] rowData = { null, "巴拉巴拉", "可抢夺", MathUtil.formatDuration(1200000L) };
        int[] colors = new int[rowData.length];

        int xBase = boundsLeft + 33, xRight = boundsRight - 33;
        int rowY0 = tableY0 + 25 + 9;

        byte align = 1;
        int idx;
        for (int i = 0; i < UiLayout.targetRows; i++) {
            idx = (page * pageItemNum + i);

            if (idx < data.size()) {
                Arrays.fill(colors, -13822455);
                // An empty string in column 0 marks the selected row, and null leaves it unmarked.
                // The other columns keep the placeholder values set above.
                rowData[0] = (idx == ind) ? "" : null;
                rowData[1] = ((String[]) data.get(idx))[1];

                // Column 2 of each data entry must hold a decimal integer; otherwise parseInt
                // throws and the dialog is not drawn.
                colors[1] = levelColor(Integer.parseInt(((String[]) data
                        .get(idx))[2]));
            } else {
                // Once idx passes the data, rowData stays null for every later row, so
                // drawTableRow gets null for the empty rows. The rows are still drawn so their hot
                // areas (i + 2) keep a fixed layout.
                rowData = null;
            }
            drawTableRow(canvas, align, xBase, rowY0 + 35 * i, xRight,
                    rowData, xDrawOffset, colors, null, layer,
                    i + 2, idx == ind);
        }
        int buttonY0 = y1 - 52;
        drawTextButton(canvas, "查看", x0 + 22, buttonY0, layer, UiLayout.targetViewId);

        String str = null;
        int pageX0 = (x0 + x1 - 80) / 2;
        int pageY0 = boundsBottom - 44;
        str = "" + (page + 1) + "/" + pageCount;
        drawPageSelector(canvas, str, pageX0, pageY0, pageX0 + 80, layer,
                UiLayout.targetPrevPageId, UiLayout.targetNextPageId);

        drawTextButton(canvas, "确定", x1 - 100, buttonY0, layer, 1);
    }

    public static void drawAddFriendPanel(Canvas canvas, GuidePage layer, ArrayList players,
                                          int tab, int page, String searchTxt, boolean hasPrev, int withLv,
                                          boolean isRec) {
        drawSceneBackground(canvas, layer);
        drawPanelTitle(canvas, "添加好友");

        String[] buttonNames = {"昵称", "等级", "推荐"};

        int width = 82;
        int buttonX0 = boundsLeft + 100, buttonY0 =
                boundsTop + 39;
        HotArea area = addHotArea(
                layer, 2, buttonX0, buttonY0, buttonX0
                        + width, buttonY0 + 26);
        if (area == null) {
        } else if (area.pressed) {
        }
        drawTab(canvas, buttonNames[tab], buttonX0,
                buttonY0, width, 9);
        if (tab == 0) {
            drawInputField(canvas, layer, 19, searchTxt, boundsLeft + 195, boundsTop + 36, boundsLeft + 301);
        } else if (tab == 1) {
            int gameLv = withLv;
            int spx0 = boundsLeft + 213, spy0 = boundsTop + 36;
            int spx1 = boundsLeft + 270, spy1 = spy0 + 30;
            drawInputField(canvas, layer, 20, "" + gameLv, spx0,
                    spy0, spx1);
            drawText(canvas, "级", 15, spx1 + 4, spy0, spx1
                    + 100, spy1, -16777216, false);
        }

        drawButton(canvas, (byte) 0, !isRec ? "搜索" : "更多", 14, boundsRight - 164, boundsTop + 41, 9,
                layer, 3);
        int x0, y0;
        x0 = boundsLeft + 23;
        y0 = boundsTop + 71;
        CanvasHelper.drawNestedRects(canvas, x0, y0, boundsRight - 23, boundsBottom - 20,
                new int[]{-5732264, -7835544}, true);

        Paint paint = new Paint();
        paint.setColor(-7309724);
        paint.setStrokeWidth(3.0F);
        final int ROWS = 3, COLS = 4;

        // The loop stops at the end of the players list or after one page of 12 cards. A page past
        // the end draws no cards. Cells are 106 wide and 73 tall, so card 5 sits in column 1, row
        // 1.
        for (int i = 0; ((page * (ROWS * COLS) + i) < players.size())
                && (i < ROWS * COLS); i++) {
            buttonX0 = x0 + 6 + (i) % COLS * (96 + 6 + 4);
            buttonY0 = y0 + 6 + (i) / COLS * (61 + 6 + 6);
            drawPlayerCard(canvas, layer, 6 + i,
                    (String[]) players.get(page * (ROWS * COLS) + i),
                    buttonX0, buttonY0);
        }

        // The arrow buttons exist only for the level tab (1). On the other tabs, their areas 4 and
        // 5 are cleared so stale hot areas left by an earlier frame can't be tapped.
        if (tab != 2 && tab != 0) {
            drawArrowButtons(canvas, layer, boundsLeft + 67, boundsTop + 39, boundsRight - 72, 4,
                    5);
        } else {
            layer.clearArea(4);
            layer.clearArea(5);
        }
        // The page number is hidden on the recommend tab (2).
        if (tab != 2) {
            drawCenteredText(canvas, "第" + (page + 1) + "页", 12,
                    boundsLeft, boundsBottom - 20, boundsRight, boundsBottom, -16514302, false);
        }
    }

    public static void drawTextList(Canvas canvas, GuidePage page, Vector al, int end, int x,
                                    int y, boolean isLIght) {
        // While a message is showing, the box is always drawn in its light, narrow form and the
        // text lines are skipped.
        if (Ui.isShowingMsg)
            isLIght = true;
        int y1 = y + 56;
        drawMessageBox(canvas, page, x, y, isLIght ? x + 17 : x + 138, y1, isLIght);

        if (!isLIght) {

            int lineH = Ui.lineHeight, textOffX = x + 20, textOffY = y1 - 13, len = textOffX
                    + Ui.textWidth, nLines = 5;
            // lines are drawn upwards from the bottom of the box
            for (int i = end; nLines > 0 && i < al.size(); i++) {
                drawText(canvas, (String) al.get(i),
                        Ui.lineHeight, textOffX, textOffY, len, Ui.lineHeight
                                + textOffY + 2, -1, false);
                textOffY -= Ui.lineHeight;
                nLines--;
            }
        }
    }

    public static void drawGemSelectDialog(Canvas canvas, GuidePage layer, Vector data,
                                           int page, int pageCount, ActionResultHandler listener, int selectedIdx,
                                           int gemLevel) {
        int x0 = (boundsLeft + boundsRight - 480) / 2, x1 = x0 + 480;
        int y0 = (boundsTop + boundsBottom - 320) / 2, y1 = y0 + 320;
        drawWindow(canvas, x0, y0, x1, y1, layer, "宝  石");

        int lineY = y0 + 39;
        drawDivider(canvas, x0 + 67, lineY, x1 - 67, lineY);
        String[] gemSorts = {"全部宝石", "攻击宝石", "防御宝石", "敏捷宝石", "体力宝石"};

        int gemSortX0 = x0 + 29, gemSortY0 = y0 + 91;
        for (int i = 0; i < gemSorts.length; i++) {
            drawTabButton(canvas, gemSorts[i], gemSortX0 + i * 76, gemSortY0, layer, i + 2,
                    (i == gemLevel));
        }

        int listX0 = (x1 + x0 - 424) / 2, listX1 = 424 + listX0;
        int listY1 = 170 + gemSortY0;
        drawListFrame(canvas, listX0, gemSortY0, listX1, listY1);
        drawInsetFrame(canvas, listX0 + 259, gemSortY0 + 7, listX1 - 7, listY1 - 7);

        int cellX0 = listX0 + 10, cellY0 = gemSortY0 + 6;
        final int ROWS = 2;
        for (int i = 0; i < ROWS; i++) {
            int cellY = cellY0 + i * 82;
            for (int j = 0; j < UiLayout.gemColumns; j++) {
                int cellX = cellX0 + j * 82;
                int slot = UiLayout.gemColumns * i + j;
                // Each page holds 2 * gemColumns slots. With 4 columns, page 1 slot 3 maps to data
                // index 11. The hot area id is slot + 7, so ids depend only on the position on the
                // page.
                int idx = page * 2 * UiLayout.gemColumns + slot;
                String icon = null;
                PlayerItem item;
                int number;
                // Slots past the data, or with a null entry, are drawn empty with number -1.
                if (data != null && idx < data.size() && (item = (PlayerItem) data.elementAt(idx)) != null) {
                    icon = listener.getItemSpecOf(item).getIcon();
                    number = item.getNumber();
                } else {
                    number = -1;
                }
                drawItemSlot(canvas, icon, cellX, cellY, layer,
                        slot + 7, number, idx == selectedIdx);
            }
        }

        int descX0 = listX0 + 260, descY0 = gemSortY0 + 6;
        int descX1 = descX0 + 156, descY1 = descY0 + 156;
        drawInsetFrame(canvas, descX0, descY0, descX1, descY1);
        // Descriptions appear only for a selected index inside data. A negative selectedIdx shows
        // the empty frame.
        if (data != null && selectedIdx >= 0 && selectedIdx < data.size()) {
            Item spec = (Item) listener.getSpecOf((OwnedItem) (PlayerItem) data.elementAt(selectedIdx));
            drawScrollText(canvas, layer, descX0, descY0,
                    descX1, descY1, spec.getName()
                    + ":" + spec.getDescription(),
                    20);
        }
        String str = "" + (page + 1) + "/" + pageCount;
        // This is centred on the whole screen, not on the dialog bounds, so it lines up with the
        // window only when the bounds are centred on the screen.
        int pageX0 = Screen.width - 88 >> 1;
        drawPageSelector(canvas, str, pageX0, y1 - 43, pageX0 + 88, layer,
                UiLayout.gemPrevPageId, UiLayout.gemNextPageId);
        drawTextButton(canvas, "确认", x0 + 382, y0 + 266, layer, 1);
    }

    public static void drawBuildingCollectPanel(Canvas canvas, GuidePage layer, PlayerBuilding building, int x,
                                                int y) {
        // Clamps the anchor so the panel's lower edge stays on screen: with y above Screen.height
        // - 133 the panel is drawn at Screen.height - 133 - 66.
        y = Math.min(Screen.height - 133, y);
        // time left until the building can be harvested normally
        long ti = Math.max(0L,
                building.getLastGetTime() + ActionResultHandler.getInstance().getBuildingSpec(building).getInterval()
                        * 1000 - (System.currentTimeMillis() + GameMain.serverTimeOffset));
        Bitmap bmp = BitmapCache.getCachedPrimary("ui_small/u_91.png");
        int x0 = x - 69, x2;
        y -= 66;

        HotArea[] areas = new HotArea[3];
        final String[] ACTION_NAMES = { "全部收获", "收获", "铲除" };

        CanvasHelper.drawImageTransformed(canvas, bmp, 0, 4, 159, 52, 0, x0,
                y, 0);
        for (int i = 0; i < 3; i++) {
            x2 = x0 + i * 54;
            areas[i] = addHotArea(layer, i + 2, x2, y, x2 + 51, y + 52);
            // addHotArea is dereferenced here without a null check, unlike in the other panels, so
            // this panel relies on it returning an area for ids 2 to 4.
            if (areas[i].pressed) {
                CanvasHelper.drawImageTransformed(canvas, bmp, i * 54, 52 + 4, 51, 52, 0, x2, y, 0);
            }
        }

        // The first action's face is drawn again from column 162 of the sheet after the pressed
        // backgrounds, so it sits on top of them; its row switches from 4 to 56 while area 0 is
        // pressed.
        CanvasHelper.drawImageTransformed(canvas, bmp, 162, (areas[0].pressed) ? 52 + 4 : 4, 51, 52, 0,
                x0, y, 0);
        for (int i = 0; i < 3; i++) {
            x2 = x0 + i * 54;
            drawCenteredText(canvas, ACTION_NAMES[i], 10, x2,
                    y + 32, x2 + 51, y + 52, -16777216,
                    false);
        }

        // The "early harvest" face replaces the second action's art only while time remains; once
        // ti reaches 0 the plain "收获" label drawn above is left showing.
        if (ti > 0) {
            CanvasHelper.drawImageTransformed(canvas, bmp, 0, (areas[1].pressed) ? 52 + 4 : 4, 51, 52, 0,
                    x0 + 54, y, 0);
            drawCenteredText(canvas, "提前收获", 10, x0 + 54,
                    y + 32, x0 + 54 + 51,
                    y + 52, -16777216, false);
        }
        drawCollectCountdown(canvas, building, ti);
    }

}
