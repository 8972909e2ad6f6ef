package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.SoundPlayer;
import app.core.TextUtil;
import cn.belranex.common.util.StringUtil;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.social.Activity;
import ui.GuidePage;
import ui.HotArea;
import ui.SlideBar;

/**
 * 对话框与面板的静态绘制方法
 */
public class DialogPainter extends UiRenderer {

    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = 34;
    public static final int PANEL_HEIGHT = 82;
    /** 按钮尺寸 */
    public static final int BUTTON_SIZE = 26;
    protected static final int PADDING = 20;

    /**
     * Centres a 480x320 dialog on the screen. For an 800x480 screen this gives left 160, top 80,
     * right 640, bottom 400. It is computed once, when the class loads, from the screen size at
     * that time.
     */
    private static RectF dialogBounds = new RectF(
            (Screen.SCREEN_WIDTH - 480) / 2,
            (Screen.SCREEN_HEIGHT - 320) / 2,
            (Screen.SCREEN_WIDTH - 480) / 2 + 480,
            (Screen.SCREEN_HEIGHT - 320) / 2 + 320);

    /**
     * This is a zero-height line along the dialog's top edge, inset 5 px from both sides.
     * drawCardFrame paints the top colour bar along it.
     */
    private static RectF topBounds = new RectF(
            (Screen.SCREEN_WIDTH - 480) / 2 + 5,
            (Screen.SCREEN_HEIGHT - 320) / 2,
            (Screen.SCREEN_WIDTH - 480) / 2 + 480 - 5,
            (Screen.SCREEN_HEIGHT - 320) / 2);

    /**
     * This is a zero-height line 5 px above the dialog's bottom edge. It is inset 5 px on the left
     * only.
     */
    private static RectF bottomBounds = new RectF(
            (Screen.SCREEN_WIDTH - 480) / 2 + 5,
            (Screen.SCREEN_HEIGHT - 320) / 2 + 315,
            (Screen.SCREEN_WIDTH - 480) / 2 + 480,
            (Screen.SCREEN_HEIGHT - 320) / 2 + 315);

    /**
     * Draws the two-tab building list. buildingOrResource indexes strs, so it must be 0 or 1. The
     * inactive tab is drawn first, then the panel, then the active tab last so it overlaps the
     * panel. The tab hot areas use ids 9 and 10.
     */
    public static void drawBuildingList(Canvas g, int buildingOrResource,
                                        GuidePage guide, Building[] buildings,
                                        int startIdx, int currentIdx) {
        int x0 = (Screen.SCREEN_WIDTH - 440) / 2;
        int x1 = x0 + 440;
        int val4 = (Screen.SCREEN_HEIGHT - 165) / 2;
        int y0 = val4 + 18;
        // No more than five entries are ever laid out.
        int count = Math.min(buildings.length, 5);

        String[] strs = new String[]{"建筑", "种植"};

        Bitmap button = BitmapCache.getCachedPrimary("ui_small/u_46.png");
        // Tabs sit one button width plus 6 px apart. With a 60 px button, the second tab starts 66
        // px right of the first.
        int val10 = button.getWidth() + 6;
        int val11 = button.getWidth();
        // The tab bitmap holds two stacked states. The upper half is drawn for the active tab and
        // the lower half for inactive ones.
        int val12 = button.getHeight() / 2;

        for (int n = 0; n < strs.length; n++) {
            if (n != buildingOrResource) {
                CanvasHelper.drawImageTransformed(g, button,
                        0, button.getHeight() / 2, button.getWidth(),
                        button.getHeight() / 2, 0,
                        x0 + 13 + n * val10, y0 + 10, 33);
                drawOutlinedText(g, strs[n], 14,
                        x0 + 13 + n * val10 + 5,
                        y0 - val12 + 10 + 8,
                        x0 + 13 + n * val10 + val11 - 5, y0 - 1, -11121082,
                        false, true, -8424347);
                guide.getOrCreateArea(9 + n, x0 + 13 + n * val10,
                        y0 - val12 + 10, x0 + 13 + n * val10 + val11, y0);
            }
        }

        drawStripedPanel(g, x0, y0, x1);

        CanvasHelper.drawImageTransformed(g, button, 0,
                0, button.getWidth(), button.getHeight() / 2, 0,
                x0 + 13 + buildingOrResource * val10, y0 + 10, 33);
        drawOutlinedText(g, strs[buildingOrResource], 14,
                x0 + 13 + buildingOrResource * val10 + 5, y0 - val12 + 10 + 8,
                x0 + 13 + buildingOrResource * val10 + val11 - 5, y0 - 1,
                -13824766, false, true, -74848);
        guide.getOrCreateArea(9 + buildingOrResource,
                x0 + 13 + buildingOrResource * val10, y0 - val12 + 10,
                x0 + 13 + buildingOrResource * val10 + val11, y0);

        // The scroll arrows use hot area ids 2 and 3.
        drawTabPair(g, guide, x0 + 18, y0 + 53, x1 - 18, 2, 3);

        int slotX = x0 + 50;
        int slotY = y0 + 25;
        int slotW = 64;
        int slotGap = 5;

        // The second bound stops the loop at the array end when startIdx is near it. Slots are 69
        // px apart (64 + 5), and entry i uses hot area 4 + i.
        for (int i = 0; i < count && i + startIdx < buildings.length; i++) {
            // An entry is highlighted only when currentIdx equals its slot and startIdx +
            // currentIdx is still a valid index.
            drawBuildingEntry(g, guide, buildings[i + startIdx], i,
                    slotX + i * (slotW + slotGap), slotY, 4 + i,
                    slotY + 52 + 25, startIdx + currentIdx < buildings.length
                            ? currentIdx == i : false);
        }

        int lineY = y0 + 119;
        drawSeparatorLine(g, x0 + 15, lineY, x1 - 15, lineY);
        drawTitledPanel(g, "确认", (x0 + x1 - 62) / 2, lineY + 7, guide);
        drawCornerButton(g, x1, y0, guide);
    }

    // 加载页面绘制
    public static void drawLevelInfo(Canvas g, long deltaMS) {
        drawVersionInfo(g);
        drawAnnouncement(g);
        drawCenteredText(g, "小窍门：" + GameMain.getRandomTip(deltaMS));
        drawLoadingProgress(g, GameMain.loadProgress);
        drawLoadingText(g, deltaMS);

    }

    /**
     * A null img draws nothing at all, not even the fill. The corner image is drawn at the
     * dialog's top-left and again mirrored at left + rect width.
     */
    protected static void drawCardFrame(Canvas g, Bitmap img, RectF rect,
                                        int fillColor) {
        if (img == null) {
            return;
        }
        img.getWidth();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        g.drawRoundRect(rect, 3.0F, 3.0F, fillPaint);
        drawColorBar(g, new int[]{-9085101, -3147, -733797, -2114161, -8690093}, topBounds);
        drawColorBar(g, new int[]{-10138052, -9413572, -9413572, -12242432, -13951979}, bottomBounds);
        CanvasHelper.drawImageAnchored(g, img, 0,
                (int) dialogBounds.left, (int) dialogBounds.top, 0);
        CanvasHelper.drawImageAnchored(g, img, CanvasHelper.getFlipMode(true, false),
                (int) (dialogBounds.left + rect.width()), (int) dialogBounds.top, 12);
    }
    protected static void drawActivityPanel(Canvas g, GuidePage guide) {
        int cardLeft = panelLeft + 208;
        int cardW = 65;
        int cardRight = cardLeft + cardW;
        CanvasHelper.drawRect(g, cardLeft + 3, 31,
                cardRight - 3, 31 + 15, -1308622848, true);
        drawCaption(g, "今日活跃度", 10, cardLeft + 3, 31,
                cardRight - 3, 31 + 15, -1, false);
        int level = GameMain.getInstance().userProfile.getActiveLevel();
        int progress = GameMain.getInstance().userProfile.getActiveNum();
        Activity spec;
        // Activity specs are looked up as "Activity-0" to "Activity-2". Any level of 3 or more
        // reuses "Activity-2".
        if (level < 3) {
            spec = (Activity) ActionResultHandler.getItemSpec2("Activity-" + level);
        } else {
            spec = (Activity) ActionResultHandler.getItemSpec2("Activity-2");
        }
        int number = spec.getNumber();
        // From level 3 on, the bar is shown full (target over target), whatever the actual
        // progress.
        drawActivityProgress(g, cardLeft, 31 + 15,
                level >= 3 ? spec.getNumber() : progress,
                spec.getNumber(), spec, level >= 3);
        int iconW = cardRight + 33;
        if (level >= 3) {
            // Removes hot area 61 so the reward icon cannot be tapped once the top level is
            // reached.
            guide.clearArea(61);
        } else {
            // Frame 0 is shown only when progress exactly equals the target.
            SideIcon.setFrame(progress == number ? 0 : 1, false);
            SideIcon.drawAt(g, iconW, PANEL_HEIGHT);
            SideIcon.finish();
            int left = iconW - 30;
            int right = iconW + 30;
            int top = PANEL_HEIGHT - 54;
            int bottom = PANEL_HEIGHT;
            HotArea area = addArea(guide, 61, left, top, right, bottom);
            if (area != null && area.pressed) {
            }
            int textLeft = cardRight + 5;
            int textTop = PANEL_HEIGHT - 25;
            // Shows the number of the next level.
            drawHintText(g, "l" + (level + 1), textLeft, textTop);
        }
    }


    protected static void drawMenuTree(Canvas g, GuidePage guide, int baseY) {
        int startX = panelLeft + 22;
        drawScrollingStrip(g, panelLeft, baseY + 32, panelTop);
        int startY = baseY;
        // Group columns are 47 px apart. Only the group matching GroupID expands, stacking its
        // children upward 52 px each.
        for (int i = 0; i < GameConstants3.groupTable.length; i++) {
            int xPos = startX + i * 47;
            drawIconSlot(g, xPos, startY, guide,
                    GameConstants3.groupTable[i][0]);
            drawLevelBadge(g, GameConstants3.groupTable[i][0],
                    xPos, startY, -3828415, false);
            if (GroupID == GameConstants3.groupTable[i][0]) {
                for (int j = 1; j < GameConstants3.groupTable[i].length; j++) {
                    int yPos = startY - j * 52;
                    drawIconSlot(g, xPos, yPos, guide,
                            GameConstants3.groupTable[i][j]);
                    drawLevelBadge(g, GameConstants3.groupTable[i][j],
                            xPos, yPos + 5, -1, true);
                }
            }
        }
        int Originx = panelTop - 36;
        int Originy = startY + 19;
        addArea(guide, 33, Originx, Originy,
                Originx + 24, Originy + 24);
        Bitmap instr = BitmapCache.getCachedPrimary("ui_small/u_172.png");
        // The sound icon bitmap holds two halves side by side. The right half is drawn while sound
        // is on.
        CanvasHelper.drawImageTransformed(g, instr,
                SoundPlayer.soundOn ? instr.getWidth() / 2 : 0,
                0, instr.getWidth() / 2, instr.getHeight(), 0,
                Originx, Originy, 0);
    }

    protected static void drawSearchBox(Canvas g, GuidePage guide, int x, int y) {
        int y2 = y + 29;
        CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_searchBox.png"), 0, x, y, 0);
        int xb1 = x + 0;
        int xb2 = x + 85;
        HotArea area = addArea(guide, 46, xb1, y, xb2, y2);
        SearchPanel.noticeBitmap = guide.cropBitmap(SearchPanel.noticeBitmap, area);
        drawInputText(g, SearchPanel.searchName + "", 19, xb1 + 6, y, xb2, y2, -16777216, true);
        int xb3 = x + 85;
        int xb4 = x + 85 + 30;
        addArea(guide, 47, xb3, y, xb4, y2);
    }

    protected static void drawSlot(Canvas g, GuidePage guide, int x, int y,
                                   int anchor) {
        Bitmap input = BitmapCache.getCachedPrimary("ui_small/u_41.png");
        int alignX = alignX(x, input.getWidth(), anchor);
        int alignY = alignY(y, input.getHeight(), anchor);
        CanvasHelper.drawImageAnchored(g, input,
                CanvasHelper.getFlipMode(false, false), x, y, anchor);
        guide.getOrCreateArea(0, alignX - 5, alignY - 5,
                input.getWidth() + alignX + 5, input.getHeight() + alignY + 5);
    }

    protected static void drawFramedPanel(Canvas g, GuidePage guide,
                                          int left, int top, int right,
                                          int bottom) {
        // The background fill is inset so the frame tiles drawn afterwards cover its edges.
        drawStretchedBitmap(g, BitmapCache.getCachedPrimary("ui_small/u_8.png"),
                left + 25, top + PADDING + 26, right - 26, bottom - 26, true, true);
        Bitmap topFrame = BitmapCache.getCachedPrimary("ui_small/u_1.png");
        g.save();
        // Clipping 48 px short of the right edge leaves room for the top-right corner image drawn
        // at the end.
        g.clipRect(left, top, right - 48, bottom);
        // The first tile is drawn whole. Each later tile skips its leftmost 4 px and advances by
        // width - 4, so joints line up without a doubled seam.
        for (int x = left; x < right - 48;
             x = x + (topFrame.getWidth() - (x == left ? 0 : 4))) {
            CanvasHelper.drawImageTransformed(g, topFrame,
                    (x == left ? 0 : 4), 0,
                    topFrame.getWidth() - (x == left ? 0 : 4),
                    topFrame.getHeight(), 0, x, top, 0);
        }
        g.restore();

        Bitmap leftFrame = BitmapCache.getCachedPrimary("ui_small/u_5.png");
        g.save();
        g.clipRect(left, top + PADDING, right, bottom - PADDING);
        // Side tiles start at top + 40 (two paddings). The clip keeps the last tile from passing
        // bottom - 20.
        for (int y = top + PADDING + PADDING; y < bottom - PADDING;
             y = y + leftFrame.getHeight()) {
            CanvasHelper.drawImageAnchored(g, leftFrame, 0, left, y, 0);
            CanvasHelper.drawImageAnchored(g, leftFrame,
                    CanvasHelper.getFlipMode(true, false), right, y, 12);
        }
        g.restore();

        Bitmap titleFrame = BitmapCache.getCachedPrimary("ui_small/u_3.png");
        g.save();
        int cnt = 0;
        for (int x = left + 26; x < right - 30;
             x = x + titleFrame.getWidth()) {
            // The clip is the same rectangle on every pass, so repeating it does not narrow the
            // area.
            g.clipRect(left, top, right - 30, bottom);
            CanvasHelper.drawImageAnchored(g, titleFrame,
                    CanvasHelper.getFlipMode(cnt % 2 == 1, false), x, top + PADDING, 0);
            cnt = cnt + 1;
        }
        g.restore();
        CanvasHelper.drawImageAnchored(g,
                BitmapCache.getCachedPrimary("ui_small/u_2.png"),
                0, left, top + PADDING, 0);
        Bitmap bottomFrame = BitmapCache.getCachedPrimary("ui_small/u_7.png");
        g.save();
        int cnt2 = 0;
        for (int x = left + 26; x < right - 26;
             x = x + bottomFrame.getWidth()) {
            g.clipRect(left, top + PADDING, right - 26, bottom);
            CanvasHelper.drawImageAnchored(g, bottomFrame,
                    CanvasHelper.getFlipMode((cnt2 % 2 == 1), false), x, bottom, 33);
            cnt2 = cnt2 + 1;
        }
        g.restore();
        Bitmap bottomLeft = BitmapCache.getCachedPrimary("ui_small/u_6.png");
        CanvasHelper.drawImageAnchored(g, bottomLeft, 0, left, bottom, 33);
        // The bottom corner is reused mirrored for the right side.
        CanvasHelper.drawImageAnchored(g, bottomLeft, CanvasHelper.getFlipMode(true, false), right, bottom, 36);

        CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_4.png"), 0, right, top, 12);
        drawCloseIcon(g, right - 43, top + 5, guide);
    }

    protected static void drawTabPair(Canvas g, GuidePage guide, int leftBtn, int top,
                                      int rightBtn, int count, int offset) {
        // Each arrow's hit area is 3 px larger than the 26 px button on every side, to make it
        // easier to tap.
        int right = leftBtn + BUTTON_SIZE;
        int bottom = top + BUTTON_SIZE - 3;
        HotArea leftArea = addArea(guide, count, leftBtn - 3, top - 3, right + 3, bottom + 3);
        HotArea rightArea = addArea(guide, offset, rightBtn - BUTTON_SIZE - 3, top - 3, rightBtn + 3, bottom + 3);
        boolean flag = leftArea != null ? leftArea.pressed : false;
        Bitmap input = BitmapCache.getCachedPrimary("ui_small/u_18.png");
        // The arrow bitmap holds frames 26 px apart. The second frame is drawn while the area is
        // pressed. The right arrow is the same image mirrored.
        CanvasHelper.drawImageTransformed(g, input,
                (flag ? BUTTON_SIZE : 0), 0, BUTTON_SIZE - 1, input.getHeight(), 0, leftBtn, top, 0);
        CanvasHelper.drawImageTransformed(g, input,
                ((rightArea != null ? rightArea.pressed : false) ? BUTTON_SIZE : 0), 0, BUTTON_SIZE - 1, input.getHeight(),
                CanvasHelper.getFlipMode(true, false), rightBtn, top, 12);
    }

    public static void drawScrollableText(Canvas g, GuidePage guide,
                                          int x, int y, int x2, int y2,
                                          String input, int fontSize) {
        // A null or empty text draws nothing and creates no slide bar.
        if (input != null && input.length() > 0) {
            int inset = 5;
            String[] lines = TextUtil.wrapText(input, '|', x2 - x - inset * 2, fontSize);
            // For example, a 100 px high box with an 18 px font gives (100 - 10) / 18 = 5 visible
            // lines.
            int visibleLines = (y2 - y - inset * 2) / fontSize;
            SlideBar slide = guide.createSlideBar(0, x + inset, y + inset, x2 - inset, y2 - inset, visibleLines, lines.length, true);
            g.save();
            // The clip is cut to whole visible lines, so a partly scrolled line cannot spill below
            // the last row.
            g.clipRect(x + inset, y + inset, x2 - inset, y + inset + fontSize * visibleLines);
            int s = slide.getSelectedIndex();
            // One extra line is drawn so a partly scrolled line at the bottom is not left blank.
            int e = Math.min(lines.length, slide.getSelectedIndex() + visibleLines + 1);
            for (int i = s; i < e; i++) {
                int textY = y + inset + (i - s + 1) * fontSize + slide.getOffset();
                if (!StringUtil.isBlank(lines[i])) {
                    String str = lines[i];
                    int idx = -1;
                    // A line starting with "[" that has a closing "]" after it gets its bracketed
                    // tag drawn in a separate colour. The brackets and the rest of the line stay
                    // in the base colour.
                    if (str.startsWith("[")) {
                        idx = str.indexOf("]");
                    }
                    if (idx > 0) {
                        int textX = x + inset;
                        drawAlignedText(g, "[", fontSize, -1, textX, textY, Paint.Align.LEFT);
                        String tag = str.substring(1, idx);
                        textX = (int) (textX + textPaint.measureText("["));
                        drawAlignedText(g, tag, fontSize, -220160, textX, textY, Paint.Align.LEFT);
                        textX = (int) (textX + textPaint.measureText(tag));
                        drawAlignedText(g, "]", fontSize, -1, textX, textY, Paint.Align.LEFT);
                        if (input.length() > idx + 1) {
                            textX = (int) (textX + textPaint.measureText("]"));
                            drawAlignedText(g, str.substring(idx + 1), fontSize, -1, textX, textY, Paint.Align.LEFT);
                        }
                    } else {
                        drawAlignedText(g, str, fontSize, -1, x + inset, textY, Paint.Align.LEFT);
                    }
                }
            }
            g.restore();
            g.save();
            g.clipRect(x, y, x2, y2);
            // The scroll thumb is drawn only when the text has more lines than fit.
            if (lines.length > visibleLines) {
                int thmbY2 = y + slide.getMaxOffset();
                int thmX1 = x2 - inset * 2;
                int thmX2 = x2;
                CanvasHelper.drawRect(g, thmX1, thmbY2, thmX2, thmbY2 + slide.getHandleHalf(), -1, true);
            }
            g.restore();
        }
    }

    /**
     * The hot area ids used here are 6 to 11. When gft is set, the recipient, title and body come
     * from the GM mail fields and no attachment slot is drawn.
     */
    public static void drawMailPanel(Canvas g, GuidePage guide, int left, int top,
                                     int right, int bottom, PlayerItem mail, boolean gft) {
        int x1 = left + 9;
        int x2 = x1 + 219;
        int y1 = top + 22;
        drawTiledBar(g, (byte) 2, x1, y1, x2);
        HotArea area = addArea(guide, 6, x1, y1, x2, y1 + 25);
        boolean pressed = area != null ? area.pressed : false;
        String mainSendName = "收件人：" + (gft ? "GM" : MailState.friendName);
        drawAlignedText(g, mainSendName, 12, pressed ? -65536 : -1977413,
                x1 + 28, y1 + 25 / 2 + 12 / 2 - 1, Paint.Align.LEFT);

        x1 = x2 + 6;
        x2 = x1 + 78;
        area = addArea(guide, 7, x1, y1, x2, y1 + 25);
        if (area != null && area.pressed) {
        }

        // This area starts at x2 of the previous button and ends 104 + 5 px after x1.
        addArea(guide, 8, x2, y1, x1 + 104 + 5, y1 + 25);

        drawLabelButton(g, MailState.selectedFriendName, x1, y1, 104, 9);

        x1 = left + 9;
        y1 = (y1 + 25) + 8;
        x2 = x1 + 327 + 9;
        drawTiledBar(g, (byte) 2, x1, y1, x2);

        area = addArea(guide, 9, x1, y1, x2, y1 + 25);
        pressed = area != null && area.pressed;

        String SendATheme = "主    题：" + (gft ? MailState.gmMailTitle :
                MailState.friendNote);
        drawAlignedText(g, SendATheme, 12, pressed ? -65536 : -1977413,
                x1 + 28, y1 + 25 / 2 + 12 / 2 - 1, Paint.Align.LEFT);

        int itemX1 = 0;
        int itemY1 = 0;
        if (!gft) {
            itemX1 = right - 87;
            itemY1 = top + 8;
            String icon = null;
            if (mail != null) {
                // The attachment icon comes from the item spec of the attached mail item.
                Item itemSpec = (Item) ActionResultHandler.getItemSpec2(mail.getItemId());
                icon = itemSpec.getIcon();
            }
            drawPortraitButton(g, icon, itemX1, itemY1, guide, 11, -1, false);

            // With no attachment, placeholder text is drawn in the slot instead of an icon.
            if (icon == null) {
                String[] strs2 = new String[]{"添加", "附件"};
                int startX = itemX1 + 38;
                int startY = itemY1 + 38;
                for (int n = 0; n < strs2.length; n++) {
                    drawAlignedText(g, strs2[n], 24, -1977413,
                            startX, startY + n * 24, Paint.Align.CENTER);
                }
            }
        }
        // Centres the 426 px wide body box between left and right.
        itemX1 = (left + right - 426) / 2;
        itemY1 = top + 92;
        HotArea sendmain = addArea(guide, 10,
                itemX1, itemY1, itemX1 + 426, itemY1 + 92);
        if (sendmain != null && sendmain.pressed) {
        }
        drawRedGradient(g, itemX1, itemY1, itemX1 + 426, itemY1 + 92);
        drawTextPanel(g, guide, itemX1, itemY1,
                itemX1 + 426, itemY1 + 92,
                gft ? MailState.gmMailBody : MailState.friendRemark, 20, -1977413);
    }

    /**
     * Index 0 of the grid is selectedCard and index k is equipList[k - 1]. Indexes past
     * equipList.length draw an empty slot. The slot hot area ids start at 3.
     */
    public static void drawBlacksmithShop(Canvas g, GuidePage guide,
                                          int cardSize, int itemId, int maxItemCount,
                                          int totalPages, Item selectedCard, Item[] equipList,
                                          long countdownMS, int posIdx, String additionTips,
                                          String[] references, String statusMsg) {
        drawBottomBar(g,guide);
        drawCenteredHint(g, "铁匠铺");
        drawBuildingIcon(g, guide.pageId);
        int x1 = dialogLeft + 120;
        int y1 = dialogTop + 34;
        int x2 = x1 + 310;
        int y2 = y1 + 65;
        drawGradientBox(g, x1, y1, x2, y2);
        x1 = x1 + 15;
        y1 = y1 + 23;
        int disth = 17;
        for (int n = 0; n < references.length; n++) {
            drawAlignedText(g, references[n], 12, -13822455,
                    x1, y1 + n * disth, Paint.Align.LEFT);
        }
        x1 = dialogLeft + 31;
        y1 = dialogTop + 104;
        x2 = x1 + 419;
        y2 = y1 + 169;
        drawRedGradient(g, x1, y1, x2, y2);
        x1 = x1 + 6;
        y1 = y1 + 7;
        int col = GameConstants3.GRID_COLUMNS;
        for (int m = 0; m < 2; m++) {
            int y = y1 + m * 82;
            for (int n = 0; n < col; n++) {
                int x = x1 + n * 84;
                int anchor = GameConstants3.GRID_COLUMNS * m + 3 + n;
                // Each slot's overall index is built from maxItemCount * itemId plus its row and
                // column within the 2-row grid.
                int cur = maxItemCount * itemId
                        + GameConstants3.GRID_COLUMNS * m + n;
                String icon = null;
                if (cur < equipList.length + 1) {
                    icon = cur == 0 ? selectedCard.getIcon() : equipList[cur - 1].getIcon();
                }
                drawPortraitButton(g, icon, x, y, guide, anchor, -1, cur == posIdx);
                // The countdown overlay appears only on slot 0, and only while time remains.
                if (cur == 0 && countdownMS > 0) {
                    CanvasHelper.drawImageAnchored(g,
                            BitmapCache.getCachedPrimary("ui/u_116.png"), CanvasHelper.getFlipMode(false, false),
                            x + 4, y + 4, 9);
                }
            }
        }
        if (totalPages > 1) {
            int nextSX = dialogLeft + 198;
            int nextSY = dialogTop + 280;
            // maxItemCount is shown plus one, so a value of 0 appears as page 1.
            drawPageIndicator(g, (maxItemCount + 1) + "/" + totalPages,
                    nextSX, nextSY, nextSX + 79, guide,
                    GameConstants3.PAGE_TEXT_SIZE, GameConstants3.PAGE_TEXT_COLOR);
        }

        x1 = dialogLeft + 31 + 253;
        x2 = x1 + 160;
        y2 = y1 + 158;
        drawGradientBox(g, x1, y1, x2, y2);
        // posIdx 0 shows additionTips. Values of 1 or more show the matching equipment name and
        // description. Out-of-range values show nothing.
        if (posIdx >= 0 && posIdx < equipList.length + 1) {
            String card = posIdx == 0 ? additionTips : equipList[posIdx - 1].getName()
                    + ":" + equipList[posIdx - 1].getDescription();
            if (posIdx == 0) {
                drawWrappedText(g, guide, x1, y1, x2, y2, card, 12);
            } else {
                // The name length is passed along so the name prefix of the text can be styled
                // separately from the description.
                int cardNameSize = equipList[posIdx - 1].getName().length();
                drawLeveledText(g, guide, x1, y1, x2, y2, card, 12,
                        calcLevelValue(1, equipList[posIdx - 1].getLevel()),
                        cardNameSize, -13822455);
            }
        }
        drawPanelButton(g, statusMsg, dialogRight - 105, dialogBottom - 45, guide, GameConstants3.TITLE_OFFSET);

    }

    protected static void drawInfoBox(Canvas g, GuidePage guide, int left, int top,
                                      int right, int bottom, boolean darken) {
        int[] colors = new int[]{-5999273};
        CanvasHelper.drawRect(g, left + 1, top + 1, right, bottom, -1308622848, true);
        CanvasHelper.drawRect(g, left + 2, top + 1,
                left + BUTTON_SIZE - 9, bottom - 1, -16777216, true);
        CanvasHelper.drawNestedRects(g, left, top, right, bottom, colors, false);
        int x1 = left + 2;
        int y1 = top + 2;
        int y2 = top + 26;
        int y3 = bottom - 14 - 2;
        // The box's left strip is split at its vertical middle. The upper half is area 51 and the
        // lower half is area 52.
        HotArea area = addArea(guide, 51, x1 - 5, y1 - 5, x1 + 14 + 5, (top + bottom) / 2);
        if (area != null && area.pressed) {
        }
        area = addArea(guide, 52, x1 - 5, (top + bottom) / 2, x1 + 14 + 5, y3 + 14 + 5);
        if (area != null && area.pressed) {
        }
        Bitmap input = BitmapCache.getCachedPrimary("ui_small/u_159.png");

        // The left half of the arrow bitmap is drawn at the top and the right half at the bottom.
        CanvasHelper.drawImageTransformed(g, input,
                0, 0, input.getWidth() / 2, input.getHeight(), 0, x1, y1, 0);
        CanvasHelper.drawImageTransformed(g, input,
                input.getWidth() / 2, 0, input.getWidth() / 2,
                input.getHeight(), 0, x1, y3, 0);
        // The body area 54 is added only when darken is false.
        if (!darken) {
            addArea(guide, 54, left + 17, top, right, bottom);
        }
    }
}
