package gameEngine;

import island.ResourcePlot;
import model.item.itemspec.cn.x6game.gamedesign.island.Resource;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import animation.Animation;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.SoundPlayer;
import app.core.TextUtil;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.status.FightStatus;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import com.dorrano.items.owned.OwnedItem;
import com.dorrano.items.spec.ItemSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.building.BuildingSet;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.itemspec.cn.x6game.gamedesign.item.CollectItem;
import model.item.itemspec.cn.x6game.gamedesign.item.DropList;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.FightDragon;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCExchange;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.pub.ExpSet;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import model.item.itemspec.cn.x6game.gamedesign.social.Activity;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;
import ui.GuidePage;
import ui.HotArea;
import ui.SlideBar;

/**
 * Painter for screens that are not narrow, and the superclass of DialogPainter (the 480x320
 * painter). All members are static. It holds the drawing primitives DialogPainter inherits (text,
 * hot areas, the geometry of the 480x320 box centred on the screen, paints, scale and colours);
 * its panels draw the same panels as DialogPainter, through DialogPainter, in that centred box.
 */
public class BaseScreen {

    /** The 480x320 box centred on the screen; every panel is laid out inside it. */
    public static int panelLeft = (GameConstants2.SCREEN_WIDTH - 480) / 2;
    public static int panelTop = (GameConstants2.SCREEN_HEIGHT - 320) / 2;
    public static int panelRight = panelLeft + 480;
    public static int panelBottom = panelTop + 320;
    /** The same box, under the names the dialogs centre their own frames in. */
    public static int viewLeft = panelLeft, viewTop = panelTop, viewRight = panelRight, viewBottom = panelBottom;
    public static int areaLeft = panelLeft, areaTop = panelTop, areaRight = panelRight, areaBottom = panelBottom;
    public static int left = panelLeft, top = panelTop, right = panelRight, bottom = panelBottom;
    /** Vertical offset of the box, added to layouts written for a 480x320 screen. */
    public static int baseY = panelTop;

    /** Open menu group on the home island (-1 none) and on the world map. */
    public static int activeMenu = -1;
    public static int openMenuId = -1;
    /** Row picked in a list that waits for a confirmation, and the selected row; -1 for none. */
    public static int pendingIndex = -1;
    public static int selectedIndex = -1;
    /** Bitmaps cut from the frame buffer, by key. */
    public static HashMap<Integer, Bitmap> iconCache = new HashMap<Integer, Bitmap>();
    /** Text colours: the dark brown of body text, white, and the grey of a disabled entry. */
    public static final int[] textColors = {-13822455, -1, -8947849};
    /** Icons of the career and resource types 1 to 8 (drawSlotDetail). */
    public static final String[] iconFileNames = {"career_1.png", "career_2.png", "career_3.png", "career_4.png",
            "career_5.png", "career_6.png", "career_7.png", "career_8.png"};
    /** Shared paint; callers set its style and colour before each use. */
    public static Paint paint = newPaint();

    private static Paint newPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        return p;
    }

    /** Sets the box and the paints again from the screen size. Called once from the game thread. */
    public static void init() {
        panelLeft = (GameConstants2.SCREEN_WIDTH - 480) / 2;
        panelTop = (GameConstants2.SCREEN_HEIGHT - 320) / 2;
        panelRight = panelLeft + 480;
        panelBottom = panelTop + 320;
        viewLeft = areaLeft = left = panelLeft;
        viewTop = areaTop = top = baseY = panelTop;
        viewRight = areaRight = right = panelRight;
        viewBottom = areaBottom = bottom = panelBottom;
        paint = newPaint();
        iconCache.clear();
    }

    // ==================== geometry ====================

    /** Scales a length of the 480-wide layout to the box width. */
    public static int scaleX(int x) {
        return x * (panelRight - panelLeft) / 480;
    }

    public static int scaleY(int y) {
        return y * (panelBottom - panelTop) / 320;
    }

    /** The left edge of something w wide anchored at x (CanvasHelper anchor bits). */
    public static int alignX(int x, int w, int anchor) {
        if ((anchor & CanvasHelper.ANCHOR_RIGHT) != 0) {
            return x - w;
        }
        if ((anchor & CanvasHelper.ANCHOR_HCENTER) != 0) {
            return x - w / 2;
        }
        return x;
    }

    /** The top edge of something h high anchored at y. */
    public static int alignY(int y, int h, int anchor) {
        if ((anchor & CanvasHelper.ANCHOR_BOTTOM) != 0) {
            return y - h;
        }
        if ((anchor & CanvasHelper.ANCHOR_VCENTER) != 0) {
            return y - h / 2;
        }
        return y;
    }

    public static int computeX(int x, int w, int anchor) {
        return alignX(x, w, anchor);
    }

    public static int computeY(int y, int h, int anchor) {
        return alignY(y, h, anchor);
    }

    // ==================== hot areas ====================

    /**
     * Puts the area with this id on the page at the given corners and returns it, so the caller
     * can draw its pressed state. A null page or a negative id registers nothing.
     */
    public static HotArea addHotArea(GuidePage page, int id, int l, int t, int r, int b) {
        if (page == null || id < 0) {
            return null;
        }
        HotArea area = page.getOrCreateArea(id, l, t, r, b);
        if (area != null) {
            area.setBounds(l, t, r, b);
        }
        return area;
    }

    public static HotArea registerHotArea(GuidePage page, int id, int l, int t, int r, int b) {
        return addHotArea(page, id, l, t, r, b);
    }

    // ==================== text ====================

    private static Paint textPaint(int size, int color, boolean bold) {
        Paint p = newPaint();
        p.setTextSize(size);
        p.setColor(color);
        p.setFakeBoldText(bold);
        return p;
    }

    /** Baseline that centres a line of the given size between t and b. */
    private static int centredBaseline(int t, int b, int size) {
        return (t + b) / 2 + size / 2 - size / 10;
    }

    /** One line of text; y is the baseline. */
    public static void drawText(Canvas canvas, String text, int size, int color, int x, int y, Paint.Align align) {
        if (text == null) {
            return;
        }
        Paint p = textPaint(size, color, false);
        p.setTextAlign(align);
        canvas.drawText(text, x, y, p);
    }

    /** One line of text centred in the rectangle l,t,r,b. */
    public static void drawTextInRect(Canvas canvas, String text, int size, int l, int t, int r, int b, int color,
            boolean bold) {
        if (text == null) {
            return;
        }
        Paint p = textPaint(size, color, bold);
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, (l + r) / 2, centredBaseline(t, b, size), p);
    }

    /** One line of text from the left edge of the rectangle, vertically centred, cut at its right edge. */
    public static void drawTextLeft(Canvas canvas, String text, int size, int l, int t, int r, int b, int color,
            boolean bold) {
        if (text == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(l, Math.min(t, b - size) - 2, r, Math.max(b, t + size) + 2);
        canvas.drawText(text, l, centredBaseline(t, b, size), textPaint(size, color, bold));
        canvas.restore();
    }

    /**
     * Text wrapped to the width of the rectangle, line under line from its top; '|' also breaks a
     * line. With outline set, each line gets a one-pixel edge in outlineColor.
     */
    public static void drawWrappedText(Canvas canvas, String text, int size, int l, int t, int r, int b, int color,
            boolean bold, boolean outline, int outlineColor) {
        String[] lines = TextUtil.wrapText(text, '|', r - l, size);
        if (lines == null) {
            return;
        }
        Paint p = textPaint(size, color, bold);
        Paint edge = null;
        if (outline) {
            edge = textPaint(size, outlineColor, bold);
            edge.setStyle(Paint.Style.STROKE);
            edge.setStrokeWidth(2);
        }
        // A single line is centred vertically; several lines start at the top.
        int y = lines.length == 1 ? centredBaseline(t, b, size) : t + size - size / 10;
        for (int i = 0; i < lines.length; i++) {
            if (edge != null) {
                canvas.drawText(lines[i], l, y, edge);
            }
            canvas.drawText(lines[i], l, y, p);
            y += size + 2;
        }
    }

    /** A short text anchored at x,y (CanvasHelper anchor bits). */
    public static void drawTextLine(Canvas canvas, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        Paint p = textPaint(12, Color.WHITE, false);
        int w = (int) p.measureText(text);
        int l = alignX(x, w, anchor);
        int t = alignY(y, 12, anchor);
        canvas.drawText(text, l, t + 11, p);
    }

    /** A small white hint with a dark edge, its top-left corner at x,y. */
    public static void drawHintText(Canvas canvas, String text, int x, int y) {
        drawWrappedText(canvas, text, 10, x, y, x + 200, y + 12, Color.WHITE, false, true, Color.BLACK);
    }

    /** A text box in l,t,r,b; longer texts scroll with the page's slide bar, as in drawScrollableText. */
    public static void drawTextPanel(Canvas canvas, GuidePage page, int l, int t, int r, int b, String text, int size,
            int color) {
        DialogPainter.drawScrollableText(canvas, page, l, t, r, b, text, size);
    }

    // ==================== images and colours ====================

    /** The bitmap stretched over l,t,r,b (the flags ask for it to fill each axis). */
    public static void drawStretchedBitmap(Canvas canvas, Bitmap bitmap, int l, int t, int r, int b, boolean fillX,
            boolean fillY) {
        if (bitmap == null) {
            return;
        }
        int w = fillX ? r - l : bitmap.getWidth();
        int h = fillY ? b - t : bitmap.getHeight();
        canvas.drawBitmap(bitmap, null, new RectF(l, t, l + w, t + h), null);
    }

    /** The bitmap scaled by scale and anchored at x,y; a dimmed copy when dim is set. */
    public static void drawScaledImage(Canvas canvas, Bitmap bitmap, float scale, int x, int y, int anchor, boolean dim) {
        if (bitmap == null) {
            return;
        }
        int w = (int) (bitmap.getWidth() * scale);
        int h = (int) (bitmap.getHeight() * scale);
        int l = alignX(x, w, anchor);
        int t = alignY(y, h, anchor);
        Paint p = newPaint();
        p.setAlpha(dim ? 128 : 255);
        canvas.drawBitmap(bitmap, null, new RectF(l, t, l + w, t + h), p);
    }

    /** One-pixel lines, one colour each, from the top of the bar downwards. */
    public static void drawColorBar(Canvas canvas, int[] colors, RectF bar) {
        Paint p = newPaint();
        for (int i = 0; i < colors.length; i++) {
            p.setColor(colors[i]);
            canvas.drawLine(bar.left, bar.top + i, bar.right, bar.top + i, p);
        }
    }

    /** Colour of an item's or equipment's name by its kind (1 to 3) and level: higher is rarer. */
    public static int getQualityColor(int kind, int level) {
        int[] colors = {0xFFFFFFFF, 0xFF3FD13F, 0xFF3F8FFF, 0xFFB04FFF, 0xFFFF8F1F};
        int tier = Math.max(0, Math.min(colors.length - 1, level / 10 + (kind > 1 ? 1 : 0)));
        return colors[tier];
    }

    /** Colour of a player's name by level: every ten levels one step up. */
    public static int levelColor(int level) {
        return getQualityColor(1, level);
    }

    public static int getHeroLevel(PlayerHero hero) {
        return hero == null ? 0 : hero.getLevel();
    }

    public static int getHeroNameColor(PlayerHero hero) {
        return hero == null ? 0xFFFFFFFF : getQualityColor(1, getHeroLevel(hero));
    }
    /** Frame of a unit or group type in the 6x3 icon sheet u_43, or -1 when the sheet has none. */
    public static int getIconIndex(int type) {
        return type >= 1 && type <= 18 ? type - 1 : -1;
    }

    /** Label under a HUD menu button, by its menu id (GameDialogs.handleMenuAction); "" for none. */
    public static String getLevelName(int menuId) {
        String[] names = {"社交", "人物", "战斗", "背包", "任务", "商城", "强化", "邮件", "排行", "", "收藏", "", "好友",
                "QQ好友", "", "岛主", "英雄", "出征", "军情"};
        return menuId >= 7 && menuId - 7 < names.length ? names[menuId - 7] : "";
    }

    /** A vertical distance of the 320-high layout in the box. */
    public static int padded(int y) {
        return scaleY(y);
    }

    /** Which columns of the bag table show a header: all but the price when adding to a mail. */
    public static boolean[] getHeaderFlags(boolean isAdd) {
        return new boolean[] {true, true, true, !isAdd};
    }

    /**
     * Indexes of the positions, the one farthest from centerX first and the nearest last, so
     * cards nearer the centre are drawn over the others.
     */
    public static int[] sortByDistance(int[] positions, int centerX) {
        Integer[] order = new Integer[positions.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        final int[] p = positions;
        final int c = centerX;
        java.util.Arrays.sort(order, (a, b) -> Math.abs(p[b] - c) - Math.abs(p[a] - c));
        int[] result = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            result[i] = order[i];
        }
        return result;
    }

    /** Whether the tavern slot index holds a hero with a spec. */
    public static boolean hasTavernHero(Hero[] specs, TavernHero[] heroes, int index) {
        return heroes != null && specs != null && index >= 0 && index < heroes.length && index < specs.length
                && heroes[index] != null && specs[index] != null;
    }

    /** A rounded panel filled with the first colour, edged in the others and then in border. */
    public static void drawRoundPanel(Canvas canvas, RectF rect, int border, int[] colors, Paint p) {
        Paint fill = p != null ? p : paint;
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(colors[colors.length - 1]);
        canvas.drawRoundRect(rect, 6, 6, fill);
        fill.setStyle(Paint.Style.STROKE);
        fill.setStrokeWidth(2);
        for (int i = 0; i < colors.length - 1; i++) {
            fill.setColor(colors[i]);
            canvas.drawRoundRect(new RectF(rect.left + 2 + i, rect.top + 2 + i, rect.right - 2 - i, rect.bottom - 2 - i), 6, 6, fill);
        }
        fill.setColor(border);
        canvas.drawRoundRect(rect, 6, 6, fill);
        fill.setStyle(Paint.Style.FILL);
        fill.setStrokeWidth(1);
    }

    /** A name or title on a bar from l to r at t, in the given colour. */
    public static void drawTitleBar(Canvas canvas, String text, int l, int t, int r, boolean bold, int color) {
        DialogPainter.drawTiledBar(canvas, (byte) 0, l, t, r);
        drawTextInRect(canvas, text, 13, l, t, r, t + 24, color, bold);
    }

    /**
     * Text in l,t,r,b whose first nameLength characters (the item's name) are in nameColor and the
     * rest in color, wrapped to the box width.
     */
    public static void drawHighlightedText(Canvas canvas, GuidePage page, int l, int t, int r, int b, String text,
            int size, int nameColor, int nameLength, int color) {
        if (text == null) {
            return;
        }
        int n = Math.max(0, Math.min(nameLength, text.length()));
        drawTextLeft(canvas, text.substring(0, n), size, l + 5, t + 5, r - 5, t + 5 + size, nameColor, true);
        drawWrappedText(canvas, text.substring(n), size, l + 5, t + 10 + size, r - 5, b - 5, color, false, false, 0);
    }

    /** An item icon cell: frame, icon, count in the corner (when not negative) and its hot area. */
    public static void drawItemIcon(Canvas canvas, String icon, int x, int y, GuidePage page, int id, int count,
            boolean selected) {
        HotArea area = addHotArea(page, id, x, y, x + 65, y + 65);
        boolean lit = selected || (area != null && area.pressed);
        CanvasHelper.drawNestedRects(canvas, x, y, x + 65, y + 65,
                lit ? new int[] {0xFFFFD200, 0xFFA07030, 0xFF503020} : new int[] {0xFF806040, 0xFF503020, 0xFF302010}, true);
        if (icon != null && icon.length() > 0) {
            Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/" + (icon.endsWith(".png") ? icon : icon + ".png"));
            CanvasHelper.drawImageAnchored(canvas, bitmap, 0, x + 32, y + 32, CanvasHelper.ANCHOR_VCENTER_HCENTER);
        }
        if (count >= 0) {
            drawText(canvas, "" + count, 10, Color.WHITE, x + 61, y + 61, Paint.Align.RIGHT);
        }
    }

    /** A gem socket: its icon (or an empty socket) with a hot area, lit when selected. */
    public static void drawIconSlot(Canvas canvas, String icon, GuidePage page, int id, int x, int y, boolean selected) {
        drawItemIcon(canvas, icon, x, y, page, id, -1, selected);
    }

    /** An input box l,t,r,b that is tapped to type in it. */
    public static void drawInputBox(Canvas canvas, GuidePage page, int id, int l, int t, int r, int b) {
        HotArea area = addHotArea(page, id, l, t, r, b);
        CanvasHelper.drawRect(canvas, l, t, r, b, Color.BLACK, true);
        CanvasHelper.drawNestedRects(canvas, l, t, r, b,
                new int[] {area != null && area.pressed ? 0xFFFFD200 : 0xFFA89080, 0xFF000000}, false);
    }

    /** A number anchored at x,y, white on a dark edge. */
    public static void drawNumber(Canvas canvas, int value, int x, int y, int anchor) {
        String text = "" + value;
        Paint p = textPaint(12, Color.WHITE, true);
        int w = (int) p.measureText(text);
        drawWrappedText(canvas, text, 12, alignX(x, w, anchor), alignY(y, 12, anchor), alignX(x, w, anchor) + w + 2,
                alignY(y, 12, anchor) + 12, Color.WHITE, true, true, Color.BLACK);
    }

    /** "value/max" at x, with its baseline at y. */
    public static void drawPercentText(Canvas canvas, int value, int max, int y, int x) {
        drawText(canvas, value + "/" + max, 10, Color.WHITE, x, y, Paint.Align.LEFT);
    }

    /** A small arrow pointing down at x,y, to show where to tap first. */
    public static void drawPointerHint(Canvas canvas, int x, int y) {
        Paint p = newPaint();
        p.setColor(0xFFFFD200);
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(x - 8, y - 14);
        path.lineTo(x + 8, y - 14);
        path.lineTo(x, y - 2);
        path.close();
        canvas.drawPath(path, p);
    }

    /** Darkens what is on screen behind a dialog. */
    public static void drawDimmedBackground(Canvas canvas) {
        canvas.drawColor(0x80000000);
    }

    /** The login screen's backdrop over the whole screen. */
    public static void drawLoginBackground(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        drawStretchedBitmap(canvas, BitmapCache.getCachedPrimary("ui/f_bg.png"), 0, 0, GameConstants2.SCREEN_WIDTH,
                GameConstants2.SCREEN_HEIGHT, true, true);
    }

    /** The framed box of a dialog with its title on top. */
    public static void drawDialog(Canvas canvas, String title, GuidePage page) {
        DialogPainter.drawBottomBar(canvas, page);
        DialogPainter.drawCenteredHint(canvas, title);
    }

    /** What the home panel shows over everything else: the activity card, battle reports, the sign-in gift. */
    public static void drawOverlays(Canvas canvas, GuidePage page) {
        DialogPainter.drawActivityPanel(canvas, page);
        DialogPainter.drawBattleReportBadge(canvas, page);
        DialogPainter.drawSignInPrize(canvas, page);
    }

    /**
     * A window of rows choices in l,t,r,b, scrolled by the page's slider 0, rowHeight apart in the
     * given text size; window row i is hot area 2 + i (the rows the select dialog reads) and the row
     * at selected is lit. colors gives each choice's text colour.
     */
    public static void drawChoiceList(Canvas canvas, GuidePage page, int l, int t, int r, int b, String[] choices,
            int[] colors, int rows, int size, int selected) {
        int rowHeight = size + 8;
        int first = page.getOrCreateSlider(0, l, t, r, b, rows, choices == null ? 0 : choices.length, true).getOffset();
        for (int i = 0; choices != null && first + i < choices.length && i < rows && t + (i + 1) * rowHeight <= b; i++) {
            int y = t + i * rowHeight;
            HotArea area = addHotArea(page, 2 + i, l, y, r, y + rowHeight);
            if (i == selected || (area != null && area.pressed)) {
                CanvasHelper.drawRect(canvas, l, y, r, y + rowHeight, 0x60FFD200, true);
            }
            int color = colors != null && first + i < colors.length ? colors[first + i] : textColors[0];
            drawTextLeft(canvas, choices[first + i], size, l + 5, y, r - 5, y + rowHeight, color, false);
        }
    }

    /** A building of the build list: its image, name and level needed, hot area id; lit when selected. */
    public static void drawBuildingEntry(Canvas canvas, GuidePage page, Building building, int index, int x, int y, int id,
            int bottom, boolean selected) {
        HotArea area = addHotArea(page, id, x, y, x + 64, bottom);
        boolean lit = selected || (area != null && area.pressed);
        CanvasHelper.drawNestedRects(canvas, x, y, x + 64, bottom,
                lit ? new int[] {0xFFFFD200, 0xFF806040} : new int[] {0xFF806040, 0xFF503020}, true);
        if (building != null) {
            drawTextInRect(canvas, building.getName(), 10, x, bottom - 16, x + 64, bottom, Color.WHITE, false);
        }
    }

    public static void drawDescriptionBox(Canvas canvas, int l, int t, int r, int b) {
        DialogPainter.drawGradientBox(canvas, l, t, r, b);
    }

    /** The header bar of a table from l to r at t, with a divider at l + offsets[i] where flags[i] is set. */
    public static void drawColumnHeader(Canvas canvas, int l, int t, int r, boolean[] flags, int[] offsets) {
        DialogPainter.drawTiledBar(canvas, (byte) 0, l, t, r);
        Paint p = newPaint();
        p.setColor(textColors[0]);
        for (int i = 0; i < offsets.length && i < flags.length; i++) {
            if (flags[i]) {
                canvas.drawLine(l + offsets[i], t + 3, l + offsets[i], t + 22, p);
            }
        }
    }

    /** The player's coupons and yuanbao, one above the other, from x at y. */
    public static void drawCouponBalance(Canvas canvas, String coupon, String yuanbao, int x, int y, Paint p) {
        drawTextLeft(canvas, "\u70b9\u5238: " + coupon, 12, x, y, x + 200, y + 16, textColors[0], false);
        drawTextLeft(canvas, "\u5143\u5b9d: " + yuanbao, 12, x, y + 18, x + 200, y + 34, textColors[0], false);
    }

    // ==================== frames, loading and small sprites ====================

    /** Clears the whole canvas to black before a screen of its own is drawn. */
    public static void clear(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
    }

    public static void clearFrame(Canvas canvas) {
        clear(canvas);
    }

    /** Darkens the current frame, under a dialog that blocks the game view. */
    public static void show(Canvas canvas) {
        drawDimmedBackground(canvas);
    }

    public static void fillRect(Canvas canvas, int l, int t, int r, int b, int color) {
        CanvasHelper.drawRect(canvas, l, t, r, b, color, true);
    }

    /** The loading screen at the given time since loading began, as DialogPainter draws it. */
    public static void drawLoading(Canvas canvas, long elapsed) {
        DialogPainter.drawLevelInfo(canvas, elapsed);
    }

    /** The "loading" dots over the current frame, while a request is outstanding. */
    public static void drawLoading(Canvas canvas) {
        DialogPainter.drawLoadingText(canvas, System.currentTimeMillis());
    }

    /** The loading animation in the middle of the screen and the seconds waited so far. */
    public static void drawLoading(Canvas canvas, Animation anim, long seconds) {
        drawDimmedBackground(canvas);
        if (anim != null) {
            anim.drawFrame(canvas, GameConstants2.SCREEN_WIDTH / 2, GameConstants2.SCREEN_HEIGHT / 2);
            anim.stepForward();
        }
        drawText(canvas, "\u52a0\u8f7d\u4e2d " + seconds + "s", 14, Color.WHITE, GameConstants2.SCREEN_WIDTH / 2,
                GameConstants2.SCREEN_HEIGHT / 2 + 50, Paint.Align.CENTER);
    }

    public static void drawAnimation(Canvas canvas, Animation anim, long seconds) {
        drawLoading(canvas, anim, seconds);
    }

    /** The timed message of the game view, as DialogPainter draws it. */
    public static void drawMessage(Canvas canvas, String message) {
        DialogPainter.drawMessageBox(canvas, message);
    }

    /** A download's progress: a ring filled to the share done, the percentage and the speed. */
    public static void drawProgressRing(Canvas canvas, long progress, long total, int speed) {
        int cx = GameConstants2.SCREEN_WIDTH / 2;
        int cy = GameConstants2.SCREEN_HEIGHT / 2;
        int percent = total > 0 ? (int) (progress * 100 / total) : 0;
        Paint p = newPaint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(8);
        p.setColor(0xFF404040);
        RectF ring = new RectF(cx - 50, cy - 50, cx + 50, cy + 50);
        canvas.drawArc(ring, 0, 360, false, p);
        p.setColor(0xFFFFD200);
        canvas.drawArc(ring, -90, 360 * percent / 100f, false, p);
        drawText(canvas, percent + "%", 18, Color.WHITE, cx, cy + 7, Paint.Align.CENTER);
        drawText(canvas, speed + "KB/s", 12, Color.WHITE, cx, cy + 75, Paint.Align.CENTER);
    }

    /** The intro scroll: a parchment sheet whose top edge is at y (box-relative), its roller offset by offset. */
    public static void drawScrollFrame(Canvas canvas, int y, int offset, int style) {
        clear(canvas);
        int t = panelTop + y;
        CanvasHelper.drawRect(canvas, panelLeft + 40, t, panelRight - 40, panelBottom, 0xFFE8D8A8, true);
        CanvasHelper.drawRect(canvas, panelLeft + 30, t + offset - 10, panelRight - 30, t + offset + 6,
                style == 2 ? 0xFF806040 : 0xFF6A4A2A, true);
    }

    /** An image centred on a screen of one colour. */
    public static void drawSplashImage(Canvas canvas, String path, int color) {
        canvas.drawColor(color);
        Bitmap bitmap = BitmapCache.getCachedPrimary(path);
        CanvasHelper.drawImageAnchored(canvas, bitmap, 0, GameConstants2.SCREEN_WIDTH / 2,
                GameConstants2.SCREEN_HEIGHT / 2, CanvasHelper.ANCHOR_VCENTER_HCENTER);
    }

    /** A tap area over l,t,r,b that draws nothing (a tap anywhere on it). */
    public static void drawBackdrop(GuidePage page, int id, int l, int t, int r, int b) {
        addHotArea(page, id, l, t, r, b);
    }

    /** A copy of what is on screen under the area, the background of the number pad opened on it. */
    public static Bitmap cropBitmap(HotArea area) {
        Bitmap frame = GameView.frameBuffer;
        if (area == null || frame == null) {
            return null;
        }
        int l = Math.max(0, area.left);
        int t = Math.max(0, area.top);
        int r = Math.min(frame.getWidth(), area.right);
        int b = Math.min(frame.getHeight(), area.bottom);
        if (r <= l || b <= t) {
            return null;
        }
        return Bitmap.createBitmap(frame, l, t, r - l, b - t);
    }

    public static Bitmap getAreaBitmap(HotArea area) {
        return cropBitmap(area);
    }

    public static Bitmap captureArea(HotArea area) {
        return cropBitmap(area);
    }

    public static Bitmap renderArea(HotArea area) {
        return cropBitmap(area);
    }

    public static Bitmap buildInputBitmap(HotArea area) {
        return cropBitmap(area);
    }

    public static Bitmap loadHotBitmap(HotArea area) {
        return cropBitmap(area);
    }

    public static Bitmap getHotBitmap(HotArea area) {
        return cropBitmap(area);
    }

    public static Bitmap getKeyboardBitmap(HotArea area) {
        return cropBitmap(area);
    }

    /** The guide arrow over a hot area the tutorial points at, on its current frame. */
    public static void drawHotArrow(Canvas canvas, HotArea area) {
        if (area.arrowSprite == null) {
            return;
        }
        area.arrowSprite.setFrame(area.arrowFrame);
        area.arrowSprite.drawFrame(canvas, (area.left + area.right) / 2, area.top);
    }

    /** The tutorial's hints and arrows over the page. */
    public static void drawGuideOverlay(Canvas canvas, GuidePage page) {
        if (page != null) {
            page.drawGuide(canvas);
        }
    }

    public static void drawSprite(Canvas canvas, Animation anim, int x, int y) {
        anim.drawFrame(canvas, x, y);
        anim.advanceByTime();
    }

    /**
     * What a building shows over its image: its output icon at the building's offset, and the
     * hourglass while it is busy.
     */
    public static void drawBuilding(Canvas canvas, island.BuildingSprite sprite, PlayerBuilding building, int x, int y,
            int[] offsets, int type, Animation output, Animation busy) {
        int ox = offsets != null && offsets.length > 0 ? offsets[0] : 0;
        int oy = offsets != null && offsets.length > 1 ? offsets[1] : 0;
        if (output != null) {
            output.drawFrame(canvas, x + ox, y + oy);
        }
        if (busy != null) {
            busy.drawFrame(canvas, x + ox, y + oy - 30);
        }
    }

    /** The island level a building slot needs, as a small tag. */
    public static void drawLevelTag(Canvas canvas, String text, int x, int y) {
        drawHintText(canvas, text, x, y);
    }

    /** A resource gained: its icon and +count, centred at x. */
    public static void drawResourceIcon(Canvas canvas, int type, int count, int x, int y) {
        DialogPainter.drawIconByType(canvas, type, x - 2, y, CanvasHelper.ANCHOR_VCENTER_RIGHT);
        drawWrappedText(canvas, "+" + count, 16, x + 2, y - 8, x + 200, y + 8, 0xFFFFD200, true, true, Color.BLACK);
    }

    /** An item gained: its icon and name x count, centred on the screen at y; frame is its age. */
    public static void drawItemFloat(Canvas canvas, Item item, int count, int frame, int y) {
        if (item == null) {
            return;
        }
        int cx = GameConstants2.SCREEN_WIDTH / 2;
        drawItemIcon(canvas, item.getIcon(), cx - 100, y - 32, null, -1, -1, false);
        drawWrappedText(canvas, item.getName() + " x" + count, 16, cx - 30, y - 8, cx + 200, y + 8, 0xFFFFD200, true,
                true, Color.BLACK);
    }

    /** A speech bubble width wide above x,y, its text textY below the bubble's top. */
    public static void drawText(Canvas canvas, String text, int x, int y, int width, int textY) {
        int l = x - width / 2;
        int t = y - textY - 8;
        Paint p = newPaint();
        p.setColor(0xE0FFFFFF);
        canvas.drawRoundRect(new RectF(l - 4, t, l + width + 4, y), 6, 6, p);
        drawTextLeft(canvas, text, 12, l, t, l + width, y, Color.BLACK, false);
    }

    /** A damage number: -value in red, anchored at x,y. */
    public static void drawNegativeNumber(Canvas canvas, int value, int x, int y, int anchor) {
        drawNumberText(canvas, "-" + value, Color.RED, x, y, anchor);
    }

    /** A gain such as a heal: +value in green, anchored at x,y. */
    public static void drawPositiveNumber(Canvas canvas, int value, int x, int y, int anchor) {
        drawNumberText(canvas, "+" + value, Color.GREEN, x, y, anchor);
    }

    private static void drawNumberText(Canvas canvas, String text, int color, int x, int y, int anchor) {
        int w = (int) textPaint(18, color, true).measureText(text);
        int l = alignX(x, w, anchor);
        int t = alignY(y, 18, anchor);
        drawWrappedText(canvas, text, 18, l, t, l + w + 4, t + 18, color, true, true, Color.BLACK);
    }

    /** An island on the world map: "Lv level name" in color, centred above x,y. */
    public static void drawLabel(Canvas canvas, int x, int y, int level, String name, int color) {
        String text = (level > 0 ? "Lv" + level + " " : "") + (name != null ? name : "");
        drawWrappedText(canvas, text, 12, x - 60, y - 14, x + 60, y, color, false, true, Color.BLACK);
    }

    /** A label of the map's coordinate read-out. */
    public static void drawLabel(Canvas canvas, String text, int size, int l, int t, int r, int b, int color, boolean bold) {
        drawTextLeft(canvas, text, size, l, t, r, b, color, bold);
    }

    /** A value of the map's coordinate read-out. */
    public static void drawValue(Canvas canvas, String text, int size, int l, int t, int r, int b, int color, boolean bold) {
        drawTextLeft(canvas, text, size, l, t, r, b, color, bold);
    }

    /** An image from ui_small with a hot area, as an item cell (BattleScene's result box). */
    public static void drawNamedImage(Canvas canvas, String name, int x, int y, GuidePage page, int id, int count,
            boolean selected) {
        drawItemIcon(canvas, name, x, y, page, id, count, selected);
    }

    /** A text button w wide anchored at x,y with hot area id. */
    public static void drawButton(Canvas canvas, String text, int size, int x, int y, int w, int anchor, GuidePage page,
            int id) {
        DialogPainter.drawSelectableBox(canvas, text, size, x, y, w, anchor, page, id);
    }

    // ==================== dialogs of GameDialogs ====================

    /** A framed dialog w x h centred in the box with its title; returns its corners. */
    private static int[] drawBox(Canvas canvas, GuidePage page, int w, int h, String title) {
        int l = (panelLeft + panelRight - w) / 2;
        int t = (panelTop + panelBottom - h) / 2;
        DialogPainter.drawFramedPanel(canvas, page, l, t, l + w, t + h);
        if (title != null) {
            drawTextInRect(canvas, title, 16, l, t + 8, l + w, t + 32, textColors[0], true);
        }
        return new int[] {l, t, l + w, t + h};
    }

    /** Buttons in a row along the bottom of the box b, labels[i] with hot area ids[i]. */
    private static void drawButtons(Canvas canvas, GuidePage page, int[] b, String[] labels, int[] ids) {
        int step = (b[2] - b[0]) / (labels.length + 1);
        for (int i = 0; i < labels.length; i++) {
            DialogPainter.drawPanelButton(canvas, labels[i], b[0] + step * (i + 1) - 40, b[3] - 40, page, ids[i]);
        }
    }

    /** A count chosen with - (id 2), the count box (id 3, opens the number pad) and + (id 4). */
    private static void drawCount(Canvas canvas, GuidePage page, int[] b, int y, int count) {
        DialogPainter.drawRangeBar(canvas, "" + count, b[0] + 60, y, b[2] - 60, page, 2, 3, 4);
    }

    /** A question with a yes (id 1) and a no (id 0) button. */
    public static void drawPrompt(Canvas canvas, GuidePage page, String text, boolean first) {
        int[] b = drawBox(canvas, page, 360, 180, null);
        drawWrappedText(canvas, text, 14, b[0] + 20, b[1] + 20, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a", "\u53d6\u6d88"}, new int[] {1, 0});
    }

    public static void drawGuideMessage(Canvas canvas, GuidePage page, String text, boolean first) {
        drawPrompt(canvas, page, text, first);
    }

    public static void drawTextPanel(Canvas canvas, GuidePage page, String text, boolean first) {
        drawPrompt(canvas, page, text, first);
    }

    /** A question with a title and two answers, ids 2 (yes) and 3 (no). */
    public static void drawYesNoPanel(Canvas canvas, GuidePage page, String yes, String no, String title, boolean redraw) {
        int[] b = drawBox(canvas, page, 360, 180, null);
        drawWrappedText(canvas, title, 14, b[0] + 20, b[1] + 20, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {yes, no}, new int[] {2, 3});
    }

    /** A titled message with two buttons, ids 2 and 3. */
    public static void drawTwoButtonBox(Canvas canvas, GuidePage page, String title, String text, String first,
            String second) {
        int[] b = drawBox(canvas, page, 400, 220, title);
        drawWrappedText(canvas, text, 14, b[0] + 20, b[1] + 40, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {first, second}, new int[] {2, 3});
    }

    /** A message width wide in cols lines, with one button, id 2. */
    public static void drawMessagePanel(Canvas canvas, GuidePage page, String text, String button, int width, int cols) {
        int[] b = drawBox(canvas, page, Math.max(width + 40, 200), 90 + cols * 24, null);
        drawWrappedText(canvas, text, 18, b[0] + 20, b[1] + 20, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {button}, new int[] {2});
    }

    /** A level-up message; the frame's close button is id 0. */
    public static void drawUpgradePanel(Canvas canvas, GuidePage page, String title, String text) {
        int[] b = drawBox(canvas, page, 360, 180, title);
        drawWrappedText(canvas, text, 14, b[0] + 20, b[1] + 40, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
    }

    /** A task's message with its claim button, id 1. */
    public static void drawTaskDialog(Canvas canvas, GuidePage page, int taskType, String title, String content) {
        int[] b = drawBox(canvas, page, 380, 200, title);
        drawWrappedText(canvas, content, 14, b[0] + 20, b[1] + 40, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {"\u9886\u53d6"}, new int[] {1});
    }

    /** The value chosen for a dialog drawn behind it: confirm (id 1) or back (id 2). */
    public static void drawOptionDialog(Canvas canvas, GuidePage page, int value) {
        int[] b = {panelLeft, panelTop, panelRight, panelBottom};
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a", "\u8fd4\u56de"}, new int[] {1, 2});
    }

    /** How many to take, 0 to max: the count, confirm (id 1) and cancel (id 0). */
    public static void drawCountSelector(Canvas canvas, GuidePage page, byte type, int max, int count, int unit) {
        int[] b = drawBox(canvas, page, 340, 170, "\u9009\u62e9\u6570\u91cf");
        drawCount(canvas, page, b, b[1] + 50, count);
        drawTextInRect(canvas, count + "/" + max, 12, b[0], b[1] + 80, b[2], b[1] + 96, textColors[0], false);
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a", "\u53d6\u6d88"}, new int[] {1, 0});
    }

    /** Training hours (id 2 none, 3 typed, 4 most) and their total cost; confirm 1, cancel 0. */
    public static void drawTrainingTime(Canvas canvas, GuidePage page, int hours, int total) {
        int[] b = drawBox(canvas, page, 360, 190, "\u4fee\u70bc\u65f6\u95f4");
        drawCount(canvas, page, b, b[1] + 50, hours);
        drawTextInRect(canvas, "\u4fee\u70bc" + hours + "\u5c0f\u65f6, \u5171" + total, 12, b[0], b[1] + 86, b[2],
                b[1] + 102, textColors[0], false);
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a", "\u53d6\u6d88"}, new int[] {1, 0});
    }

    /** The menu of an island on the world map at x,y: info (2), mark (3), visit (4), close (0). */
    public static void drawFriendInfo(Canvas canvas, GuidePage page, int x, int y) {
        String[] labels = {"\u4fe1\u606f", "\u6807\u8bb0", "\u8bbf\u95ee", "\u5173\u95ed"};
        int[] ids = {2, 3, 4, 0};
        drawMenu(canvas, page, x, y, labels, ids);
    }

    /** A column of buttons from x,y, clamped into the screen. */
    private static void drawMenu(Canvas canvas, GuidePage page, int x, int y, String[] labels, int[] ids) {
        int l = Math.max(0, Math.min(x, GameConstants2.SCREEN_WIDTH - 90));
        int t = Math.max(0, Math.min(y, GameConstants2.SCREEN_HEIGHT - labels.length * 30));
        for (int i = 0; i < labels.length; i++) {
            DialogPainter.drawPanelButton(canvas, labels[i], l, t + i * 30, page, ids[i]);
        }
    }

    /**
     * The menu of a building at x,y: options 0 to 3 are ids 2 to 5. A planted field offers
     * harvest all, harvest and dig up; other buildings inlay, enter, upgrade and speed up.
     */
    public static void drawBuildingMenu(Canvas canvas, GuidePage page, PlayerBuilding building, int x, int y) {
        String id = building != null ? building.getItemId() : null;
        int type = 0;
        try {
            type = Integer.parseInt(id.substring(id.lastIndexOf('-') + 1));
        } catch (Exception e) {
            type = 0;
        }
        String[] labels = type > 8 ? new String[] {"\u5168\u90e8\u6536\u83b7", "\u6536\u83b7", "\u94f2\u9664"}
                : new String[] {"\u9576\u5d4c", "\u8fdb\u5165", "\u5347\u7ea7", "\u52a0\u901f"};
        int[] ids = new int[labels.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i + 2;
        }
        drawMenu(canvas, page, x, y, labels, ids);
    }

    /** A resource plot: its name, state and output, the action (id 1) and close (id 0). */
    public static void drawResourcePanel(Canvas canvas, GuidePage page, Resource resource, ResourcePlot plot,
            String state, String info) {
        int[] b = drawBox(canvas, page, 380, 220, resource != null ? resource.getName() : null);
        drawTextLeft(canvas, state, 14, b[0] + 20, b[1] + 40, b[2] - 20, b[1] + 60, textColors[0], true);
        drawWrappedText(canvas, info, 12, b[0] + 20, b[1] + 66, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a"}, new int[] {1});
    }

    /** A platform task: its text, the platforms (ids 2 and 3, chosen lit), confirm (1) and close (0). */
    public static void drawPlatformPanel(Canvas canvas, GuidePage page, Task task, PlayerTask playerTask, int chosen) {
        int[] b = drawBox(canvas, page, 400, 240, task != null ? task.getName() : null);
        drawWrappedText(canvas, task != null ? task.getDescription() : "", 12, b[0] + 20, b[1] + 40, b[2] - 20,
                b[1] + 110, textColors[0], false, false, 0);
        for (int i = 0; i < 2; i++) {
            DialogPainter.drawCheckableButton(canvas, "\u5e73\u53f0" + (i + 1), b[0] + 60 + i * 150, b[1] + 150, page,
                    i + 2, chosen == i);
        }
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a"}, new int[] {1});
    }

    /** The ghost ship setup: soldiers (2, 3, 4), auto (5) and repeat (6) toggles, start (1), close (0). */
    public static void drawShipSetup(Canvas canvas, GuidePage page, int l, int t, int r, int b, int count,
            boolean auto, boolean repeat) {
        DialogPainter.drawFramedPanel(canvas, page, l, t, r, b);
        drawTextInRect(canvas, "\u5e7d\u7075\u8239\u6311\u6218", 16, l, t + 8, r, t + 32, textColors[0], true);
        DialogPainter.drawRangeBar(canvas, "" + count, l + 60, t + 60, r - 60, page, 2, 3, 4);
        DialogPainter.drawToggleIcon(canvas, auto, l + 60, t + 110, page, 5);
        drawTextLeft(canvas, "\u81ea\u52a8", 14, l + 105, t + 110, l + 180, t + 150, textColors[0], false);
        DialogPainter.drawToggleIcon(canvas, repeat, l + 200, t + 110, page, 6);
        drawTextLeft(canvas, "\u91cd\u590d", 14, l + 245, t + 110, r - 20, t + 150, textColors[0], false);
        drawButtons(canvas, page, new int[] {l, t, r, b}, new String[] {"\u5f00\u59cb"}, new int[] {1});
    }

    /**
     * Buying or selling an item in l,t,r,b: the count (2, 3 typed when typing is offered, 4), the
     * total against the player's gold, confirm (1) and close (0).
     */
    public static void drawBuySellPanel(Canvas canvas, GuidePage page, int l, int t, int r, int b, boolean buy, Item item,
            int count, int total, int gold, boolean typed) {
        DialogPainter.drawFramedPanel(canvas, page, l, t, r, b);
        String name = item != null ? item.getName() : "";
        drawTextInRect(canvas, (buy ? "\u4e70\u5165 " : "\u51fa\u552e ") + name, 16, l, t + 8, r, t + 32, textColors[0], true);
        if (typed) {
            DialogPainter.drawRangeBar(canvas, "" + count, l + 60, t + 60, r - 60, page, 2, 3, 4);
        } else {
            drawTextInRect(canvas, "" + count, 14, l, t + 60, r, t + 84, textColors[0], false);
        }
        drawTextInRect(canvas, "\u603b\u4ef7: " + total + "  \u91d1\u5e01: " + gold, 13, l, t + 110, r, t + 130,
                total > gold && buy ? Color.RED : textColors[0], false);
        drawButtons(canvas, page, new int[] {l, t, r, b}, new String[] {"\u786e\u5b9a"}, new int[] {1});
    }

    /** Coins for sale: the description beside its icon, and a button that closes (id 1). */
    public static void drawBuyCoinPanel(Canvas canvas, GuidePage page, String description, String icon) {
        int[] b = drawBox(canvas, page, 380, 200, null);
        drawItemIcon(canvas, icon, b[0] + 20, b[1] + 30, null, -1, -1, false);
        drawWrappedText(canvas, description, 13, b[0] + 100, b[1] + 30, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a"}, new int[] {1});
    }

    /** Dragon coins: pay by Q-coin (3) or card (4), the option chosen lit; confirm (1), cancel (0). */
    public static void drawBuyDragonCoinScreen(Canvas canvas, GuidePage page, int option, String info) {
        int[] b = drawBox(canvas, page, 400, 220, "\u8d2d\u4e70\u9f99\u5e01");
        DialogPainter.drawCheckableButton(canvas, "Q\u5e01", b[0] + 60, b[1] + 90, page, 3, option == 0);
        DialogPainter.drawCheckableButton(canvas, "\u5145\u503c\u5361", b[0] + 220, b[1] + 90, page, 4, option == 1);
        drawWrappedText(canvas, info, 13, b[0] + 20, b[1] + 110, b[2] - 20, b[3] - 50, textColors[0], false, false, 0);
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a", "\u53d6\u6d88"}, new int[] {1, 0});
    }

    /** Q-coins to spend, typed in box 3, at rate dragon coins each; confirm (1), cancel (0). */
    public static void drawQCoinPurchaseScreen(Canvas canvas, GuidePage page, int rate, int amount) {
        int[] b = drawBox(canvas, page, 380, 200, "Q\u5e01\u8d2d\u4e70\u9f99\u5e01");
        drawInputBox(canvas, page, 3, b[0] + 120, b[1] + 50, b[2] - 120, b[1] + 80);
        drawTextInRect(canvas, "" + amount, 14, b[0] + 120, b[1] + 50, b[2] - 120, b[1] + 80, Color.WHITE, false);
        drawTextInRect(canvas, amount + " Q\u5e01 = " + amount * rate + " \u9f99\u5e01", 13, b[0], b[1] + 96, b[2],
                b[1] + 116, textColors[0], false);
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a", "\u53d6\u6d88"}, new int[] {1, 0});
    }

    /** The ghost ship's army, with its confirm button (id 1). */
    public static void drawGhostShipFormationScreen(Canvas canvas, GuidePage page) {
        int[] b = drawBox(canvas, page, 420, 260, "\u5e7d\u7075\u8239\u519b\u961f\u8bbe\u7f6e");
        drawButtons(canvas, page, b, new String[] {"\u786e\u5b9a"}, new int[] {1});
    }

    /** The soldier assignment panel in l,t,r,b. */
    public static void drawRecruitPanel(Canvas canvas, GuidePage page, int l, int t, int r, int b) {
        DialogPainter.drawFramedPanel(canvas, page, l, t, r, b);
        drawTextInRect(canvas, "\u914d\u5175", 16, l, t + 8, r, t + 32, textColors[0], true);
    }

    /** The nickname of a new lord: female (2), male (3), the name box (4) and create (1). */
    public static void drawNicknameEntry(Canvas canvas, GuidePage page, String name, boolean female, boolean male) {
        int[] b = drawBox(canvas, page, 380, 220, "\u521b\u5efa\u89d2\u8272");
        DialogPainter.drawCheckableButton(canvas, "\u5973", b[0] + 80, b[1] + 80, page, 2, female);
        DialogPainter.drawCheckableButton(canvas, "\u7537", b[0] + 220, b[1] + 80, page, 3, male);
        drawInputBox(canvas, page, 4, b[0] + 80, b[1] + 100, b[2] - 80, b[1] + 130);
        drawTextLeft(canvas, name == null || name.length() == 0 ? "\u8f93\u5165\u6635\u79f0" : name, 14, b[0] + 86,
                b[1] + 100, b[2] - 80, b[1] + 130, Color.WHITE, false);
        drawButtons(canvas, page, b, new String[] {"\u521b\u5efa"}, new int[] {1});
    }

    // ==================== dialogs DialogPainter draws under another name ====================

    public static void drawGemPanel(Canvas canvas, GuidePage page, Vector gems, int pageIndex, int pageCount,
            ActionResultHandler handler, int selected, int gemType) {
        DialogPainter.drawGemSelectDialog(canvas, page, gems, pageIndex, pageCount, handler, selected, gemType);
    }

    public static void drawItemGrid(Canvas canvas, GuidePage page, PlayerItem[] inlays, int scroll, int selected) {
        DialogPainter.drawInlaySocketPanel(canvas, page, inlays, scroll, selected);
    }

    public static void drawHeroNameInput(Canvas canvas, GuidePage page, Hero hero, String error) {
        DialogPainter.drawHeroNaming(canvas, page, hero, error);
    }

    public static void drawIslandInfo(Canvas canvas, boolean own, GuidePage page, String[] info, boolean friend,
            boolean visible) {
        DialogPainter.drawPlayerInfo(canvas, own, page, info, friend, visible);
    }

    public static void drawMainScreen(Canvas canvas, GuidePage page, UserProfile owner, UserProfile user, int points) {
        DialogPainter.drawMainPanel(canvas, page, owner, user, points);
    }

    public static void drawRegisterDialog(Canvas canvas, GuidePage page, String a, String b, String c, String d,
            String e, String f, String g) {
        DialogPainter.showRegisterDialog(canvas, page, a, b, c, d, e, f, g);
    }

    public static void drawRetrieveDialog(Canvas canvas, GuidePage page, String a, String b, String c, String d,
            String e, String f) {
        DialogPainter.showRetrievePasswordDialog(canvas, page, a, b, c, d, e, f);
    }

    public static void drawDragonPanel(Canvas canvas, GuidePage page, String title, String text, FightDragon dragon,
            int index, String[] lines, int pageIndex, boolean last) {
        DialogPainter.showDragonFightDialog(canvas, page, title, text, dragon, index, lines, pageIndex, last);
    }

    public static void drawSmallDragonDialog(Canvas canvas, GuidePage page, String title, String text,
            FightDragon dragon, int index, String[] lines, int pageIndex, boolean last) {
        DialogPainter.showDragonFightDialog(canvas, page, title, text, dragon, index, lines, pageIndex, last);
    }

    public static void drawPagedDialog(Canvas canvas, GuidePage page, String title, String text, FightDragon dragon,
            int index, String[] lines, int pageIndex, boolean last) {
        DialogPainter.showDragonFightDialog(canvas, page, title, text, dragon, index, lines, pageIndex, last);
    }

    public static void drawFormationScreen(Canvas canvas, GuidePage page, PlayerHero[] heroes, Hero[] specs,
            boolean[] defending, int[] selected, int maxPage, int pageSize, int currentPage, Integer[] soldiers) {
        DialogPainter.drawArmyPanel(canvas, page, heroes, specs, defending, selected, maxPage, pageSize, currentPage,
                soldiers);
    }

    /** The same screen with the soldiers' stock given as the soldiers themselves. */
    public static void drawFormationScreen(Canvas canvas, GuidePage page, PlayerHero[] heroes, Hero[] specs,
            boolean[] defending, int[] selected, int maxPage, int pageSize, int currentPage, PlayerSoldier[] soldiers) {
        Integer[] counts = new Integer[soldiers == null ? 0 : soldiers.length];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = soldiers[i] != null ? soldiers[i].getNumber() : 0;
        }
        drawFormationScreen(canvas, page, heroes, specs, defending, selected, maxPage, pageSize, currentPage, counts);
    }

    public static void drawTargetSelectScreen(Canvas canvas, GuidePage page, NPCGroup[] groups, int a, int b, int c,
            int d, int e, boolean[] flags, FightNotice[] notices) {
        DialogPainter.drawTargetSelectPanel(canvas, page, groups, a, b, c, d, e, flags, notices);
    }

    public static void drawGhostShipScreen(Canvas canvas, GuidePage page, UserProfile profile, FightPVE fight,
            NPCGroup[] groups, int a, int b, int c, int d) {
        DialogPainter.drawGhostShipPanel(canvas, page, profile, fight, groups, a, b, c, d);
    }

    // ==================== panels, drawn by DialogPainter in the centred box ====================

    public static void drawBuildingList(Canvas g, int buildingOrResource, GuidePage guide, Building[] buildings, int startIdx, int currentIdx) {
        DialogPainter.drawBuildingList(g, buildingOrResource, guide, buildings, startIdx, currentIdx);
    }

    public static void drawBlacksmithShop(Canvas g, GuidePage guide, int cardSize, int itemId, int maxItemCount, int totalPages, Item selectedCard, Item[] equipList, long countdownMS, int posIdx, String additionTips, String[] references, String statusMsg) {
        DialogPainter.drawBlacksmithShop(g, guide, cardSize, itemId, maxItemCount, totalPages, selectedCard, equipList, countdownMS, posIdx, additionTips, references, statusMsg);
    }

    public static void drawNumberPad(Canvas canvas, GuidePage guidePage, int value, int textSize, int textColor, boolean highlight, int padX, int padY, int textLeft, int textTop, int textRight, int textBottom, Bitmap background, HotArea backgroundArea) {
        DialogPainter.drawNumberPad(canvas, guidePage, value, textSize, textColor, highlight, padX, padY, textLeft, textTop, textRight, textBottom, background, backgroundArea);
    }

    public static void drawTaskPanel(Canvas canvas, GuidePage guidePage, int subTabId, int currentIndex, int currentPage, PlayerTask[] tasks, String title) {
        DialogPainter.drawTaskPanel(canvas, guidePage, subTabId, currentIndex, currentPage, tasks, title);
    }

    public static void drawServerSelect(Canvas canvas, GuidePage layer, int page, int selectedIndex, String pageLabel) {
        DialogPainter.drawServerSelect(canvas, layer, page, selectedIndex, pageLabel);
    }

    public static void drawEnhancePage(Canvas canvas, GuidePage layer, int enhanceTab, String btnWeapon, String enhanceAll, String[] btnLvList, Vector playerItems, int currentLvIndex, int checkedLv, int offsetX, ActionResultHandler curItem, int checkedItemPos, PlayerItem[] itemPrice, PlayerItem[] nextItemPrice, int nextLv, Item[] nextItem, int effectType, PlayerItem[] effectInfo) {
        DialogPainter.drawEnhancePage(canvas, layer, enhanceTab, btnWeapon, enhanceAll, btnLvList, playerItems, currentLvIndex, checkedLv, offsetX, curItem, checkedItemPos, itemPrice, nextItemPrice, nextLv, nextItem, effectType, effectInfo);
    }

    public static void drawShopPage(Canvas canvas, GuidePage layer, int shopTab, List items, int curIndex, int activeIndex, int pageCount, int cols) {
        DialogPainter.drawShopPage(canvas, layer, shopTab, items, curIndex, activeIndex, pageCount, cols);
    }

    public static void drawItemGrid(Canvas canvas, GuidePage layer, int page, Vector items, int pageSize, String title, ActionResultHandler itemDescHandler, int pageCount, int selectedIndex) {
        DialogPainter.drawItemGrid(canvas, layer, page, items, pageSize, title, itemDescHandler, pageCount, selectedIndex);
    }

    public static void drawHeroPanel(Canvas canvas, GuidePage tp, int cartype, Hero hero, PlayerHero zongHero, PlayerItem[] archiveEquips, Equipment[] equipSpec, int[] mtCosts, int[] exCosts, String name, int posIndex) {
        DialogPainter.drawHeroPanel(canvas, tp, cartype, hero, zongHero, archiveEquips, equipSpec, mtCosts, exCosts, name, posIndex);
    }

    public static void drawExchangePanel(Canvas canvas, GuidePage tp, int showType, NPCExchange npc, Item dstItem, CollectSuit[] collect, CollectSuit nowCollect, int nowFocus, Item collectDetailItem) {
        DialogPainter.drawExchangePanel(canvas, tp, showType, npc, dstItem, collect, nowCollect, nowFocus, collectDetailItem);
    }

    public static void drawQuizPanel(Canvas g, GuidePage p, int mode, Question question, int answerCount, int selectedAnswer, int rightCount) {
        DialogPainter.drawQuizPanel(g, p, mode, question, answerCount, selectedAnswer, rightCount);
    }

    public static void drawMiningPanel(Canvas g, GuidePage p, int mining1SelectedIndex, UserProfile userProfile, int islandType, String[] cost, int[][] startUsedMax, PlayerBuilding woodFactoryBuilding) {
        DialogPainter.drawMiningPanel(g, p, mining1SelectedIndex, userProfile, islandType, cost, startUsedMax, woodFactoryBuilding);
    }

    public static void drawMailPanel(Canvas g, GuidePage p, int targetPage, PlayerMail[] mails, PlayerMail selectedMail, int targetMailPage, int startMailPage, Vector chats, PlayerItem chatPlayer, boolean onlyNewMail) {
        DialogPainter.drawMailPanel(g, p, targetPage, mails, selectedMail, targetMailPage, startMailPage, chats, chatPlayer, onlyNewMail);
    }

    public static void drawShopDialog(Canvas gc, GuidePage hotArea, ShopItem item, int count, BuildingType moneyType) {
        DialogPainter.drawShopDialog(gc, hotArea, item, count, moneyType);
    }

    public static void drawItemGridPage(Canvas gc, GuidePage hotArea, ActionResultHandler playerData, Vector allItems, int itemsPerPage, int pageCount, int pageIndex, int selectedItemIndex, String hintText) {
        DialogPainter.drawItemGridPage(gc, hotArea, playerData, allItems, itemsPerPage, pageCount, pageIndex, selectedItemIndex, hintText);
    }

    public static void drawBagPanel(Canvas gc, GuidePage hotArea, ActionResultHandler playerData, Vector vector, PlayerItem selectedItem, Item selectedSpec, int selectedTab, int pageIndex, int pageCount, int itemsPerPage, int selectedItemIndex, boolean isAdd, int usedSlots, int capacity) {
        DialogPainter.drawBagPanel(gc, hotArea, playerData, vector, selectedItem, selectedSpec, selectedTab, pageIndex, pageCount, itemsPerPage, selectedItemIndex, isAdd, usedSlots, capacity);
    }

    public static void drawDeployDialog(Canvas gc, GuidePage hotArea, ActionResultHandler playerData, UserProfile userProfile, boolean isAdd, PlayerHero[] myHeroes, Hero[] heroSpecs, int myPower, String targetName, int enemyPower) {
        DialogPainter.drawDeployDialog(gc, hotArea, playerData, userProfile, isAdd, myHeroes, heroSpecs, myPower, targetName, enemyPower);
    }

    public static void drawWorldChatDialog(Canvas gc, GuidePage CurPage, String text, String input, int diamond, String buttonLabel) {
        DialogPainter.drawWorldChatDialog(gc, CurPage, text, input, diamond, buttonLabel);
    }

    public static void drawMessageBox(Canvas gc, GuidePage hotArea, String message, String leftLabel, String rightLabel, int textWidth, int maxWidth) {
        DialogPainter.drawMessageBox(gc, hotArea, message, leftLabel, rightLabel, textWidth, maxWidth);
    }

    public static void showListDialog(Canvas canvas, GuidePage guide, String title, String dialog_text, String click_text, String[] dialog_datas, int button_id, int dialog_index) {
        DialogPainter.showListDialog(canvas, guide, title, dialog_text, click_text, dialog_datas, button_id, dialog_index);
    }

    public static void drawLoginPanel(Canvas canvas, GuidePage layer, String account, String password, boolean isLandscape) {
        DialogPainter.drawLoginPanel(canvas, layer, account, password, isLandscape);
    }

    public static void drawChoiceDialog(Canvas canvas, GuidePage layer, String s, String title, String[] desc, int size, int start) {
        DialogPainter.drawChoiceDialog(canvas, layer, s, title, desc, size, start);
    }

    public static void drawSelectDialog(Canvas canvas, GuidePage layer, String s, String[] choices, int[] length, int ind) {
        DialogPainter.drawSelectDialog(canvas, layer, s, choices, length, ind);
    }

    public static void drawItemRewardDialog(Canvas canvas, GuidePage layer, String title, Item[] items, int ind, int cnt) {
        DialogPainter.drawItemRewardDialog(canvas, layer, title, items, ind, cnt);
    }

    public static void drawTargetSelectDialog(Canvas canvas, GuidePage layer, ArrayList data, int page, int pageItemNum, int pageCount, int ind) {
        DialogPainter.drawTargetSelectDialog(canvas, layer, data, page, pageItemNum, pageCount, ind);
    }

    public static void drawAddFriendPanel(Canvas canvas, GuidePage layer, ArrayList players, int tab, int page, String searchTxt, boolean hasPrev, int withLv, boolean isRec) {
        DialogPainter.drawAddFriendPanel(canvas, layer, players, tab, page, searchTxt, hasPrev, withLv, isRec);
    }

    public static void drawBuildingSpeedUpPanel(Canvas canvas, GuidePage currentUI, PlayerBuilding building, long decoratingTimeLeft, int halfFinishTime, int fastFinishTime, int selectedIndex, BuildingType btn, int[] speedupPrices) {
        DialogPainter.drawBuildingSpeedUpPanel(canvas, currentUI, building, decoratingTimeLeft, halfFinishTime, fastFinishTime, selectedIndex, btn, speedupPrices);
    }

    public static void drawBuildingInlayPanel(Canvas canvas, GuidePage currentUI, PlayerBuilding currentBuilding, BuildingInlay currentInlay, int iBuildingCenterL, int lTileBottom, long currentDateInMillis) {
        DialogPainter.drawBuildingInlayPanel(canvas, currentUI, currentBuilding, currentInlay, iBuildingCenterL, lTileBottom, currentDateInMillis);
    }

    public static void drawTaskTimeRewardPanel(Canvas canvas, GuidePage currentUI, PlayerTask task, long remainingTimeInMillis, int halfFinishTime, int fastFinishTime, int selectedIndex, BuildingType btn, int[] speedupPrices) {
        DialogPainter.drawTaskTimeRewardPanel(canvas, currentUI, task, remainingTimeInMillis, halfFinishTime, fastFinishTime, selectedIndex, btn, speedupPrices);
    }

    public static void drawTaskDetail(Canvas canvas, GuidePage currentUI, PlayerTask taskI, Task taskB, String taskAward, String imagePath) {
        DialogPainter.drawTaskDetail(canvas, currentUI, taskI, taskB, taskAward, imagePath);
    }

    public static void drawCollectSuitPanel(Canvas canvas, GuidePage currentUI, CollectSuit currentSuit, Item[] playerCollectSuits, int selectedSuitIndex, int curPage, int pageSize, int cicon) {
        DialogPainter.drawCollectSuitPanel(canvas, currentUI, currentSuit, playerCollectSuits, selectedSuitIndex, curPage, pageSize, cicon);
    }

    public static void drawIslandStatus(Canvas canvas, GuidePage guide, UserProfile userProfile2, ActionResultHandler actionResultHandler, int strengthBase, int strengthExtra, int politicsBase, int politicsExtra, int extraPoint, Item[] items2, PlayerItem[] playerItems2, int selIndex, long frame) {
        DialogPainter.drawIslandStatus(canvas, guide, userProfile2, actionResultHandler, strengthBase, strengthExtra, politicsBase, politicsExtra, extraPoint, items2, playerItems2, selIndex, frame);
    }

    public static void drawMainPanel(Canvas canvas, GuidePage guide, UserProfile murderer, UserProfile user, int extraPoint) {
        DialogPainter.drawMainPanel(canvas, guide, murderer, user, extraPoint);
    }

    public static void drawHomeScreen(Canvas canvas, GuidePage guide, UserProfile profile, boolean bSetted, int menuID) {
        DialogPainter.drawHomeScreen(canvas, guide, profile, bSetted, menuID);
    }

    public static void drawBattleDetail(Canvas canvas, GuidePage guide, UserProfile profile, boolean bOwned, PlayerHero[] currentHeros, Hero[] currentHeroSpecs, FightPVE pveState, int selfPower, int enemyPower, long remainTime, String[] lebalList, int floor) {
        DialogPainter.drawBattleDetail(canvas, guide, profile, bOwned, currentHeros, currentHeroSpecs, pveState, selfPower, enemyPower, remainTime, lebalList, floor);
    }

    public static void drawSchoolPanel(Canvas canvas, GuidePage guide, UserProfile profile, PlayerHero[] currentHeros, Hero[] currentHeroSpecs, int page, int allHeroCount, int perPageCount, int[] hertTypes, int totalHurtHeroCount, String[] btnTexts) {
        DialogPainter.drawSchoolPanel(canvas, guide, profile, currentHeros, currentHeroSpecs, page, allHeroCount, perPageCount, hertTypes, totalHurtHeroCount, btnTexts);
    }

    public static void drawMilitaryPanel(Canvas canvas, GuidePage guide, OwnedItem[] miliList, String[] beWarList, long[] timeList, int prevIndex, int page, int perPageCount, int maxPage, UserProfile localProfile) {
        DialogPainter.drawMilitaryPanel(canvas, guide, miliList, beWarList, timeList, prevIndex, page, perPageCount, maxPage, localProfile);
    }

    public static void drawFarmPanel(Canvas canvas, GuidePage guidePage, String[] lines) {
        DialogPainter.drawFarmPanel(canvas, guidePage, lines);
    }

    public static void drawArmyPanel(Canvas canvas, GuidePage guidePage, String[] lines, UserProfile profile, int[] soldierCounts, Soldier[] soldiers, int[] trainCounts, int selected) {
        DialogPainter.drawArmyPanel(canvas, guidePage, lines, profile, soldierCounts, soldiers, trainCounts, selected);
    }

    public static void drawTowerPanel(Canvas canvas, GuidePage guidePage, String[] lines, boolean marchSelected, UserProfile profile, PlayerHero[] playerHeroes, Hero[] heroes, int defensePower) {
        DialogPainter.drawTowerPanel(canvas, guidePage, lines, marchSelected, profile, playerHeroes, heroes, defensePower);
    }

    public static void drawEpicTaskPanel(Canvas canvas, GuidePage guidePage, String[] images, int[] positions, PlayerTask[] tasks, Task[] taskSpecs) {
        DialogPainter.drawEpicTaskPanel(canvas, guidePage, images, positions, tasks, taskSpecs);
    }

    /** The columns come laid out for an 800 px wide screen; the table is drawn in the 480 px box, so they shrink by 480/800. */
    public static void drawRankingPanel(Canvas canvas, GuidePage guidePage, String[] headers, String[][] rows, int[] columnWidths, int selectedRow, int pageIndex, int rowCount, int selectedTab) {
        int[] widths = new int[columnWidths.length];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = columnWidths[i] * 480 / 800;
        }
        DialogPainter.drawRankingPanel(canvas, guidePage, headers, rows, widths, selectedRow, pageIndex, rowCount, selectedTab);
    }

    public static void drawCollectionPanel(Canvas canvas, GuidePage guidePage, Vector[] suitLists, int tab, int selectedSuit, int selectedItem, int pageIndex, int pageSize, int pageCount, ActionResultHandler state, CollectItem[][] suitItems, PlayerItem[][] ownedItems) {
        DialogPainter.drawCollectionPanel(canvas, guidePage, suitLists, tab, selectedSuit, selectedItem, pageIndex, pageSize, pageCount, state, suitItems, ownedItems);
    }

    public static void drawFriendPanel(Canvas canvas, GuidePage page, Friend[] friends, int currentPage, int pageSize, int maxPage, String[] titles, int actionCodesOffset, UserProfile playerProperty, boolean[] selected, int islandCount, String remainTime, int income, int maxFriendNum) {
        DialogPainter.drawFriendPanel(canvas, page, friends, currentPage, pageSize, maxPage, titles, actionCodesOffset, playerProperty, selected, islandCount, remainTime, income, maxFriendNum);
    }

    public static void drawHeroPanel(Canvas canvas, GuidePage page, PlayerHero[] hero, Hero[] template) {
        DialogPainter.drawHeroPanel(canvas, page, hero, template);
    }

    public static void drawArmyPanel(Canvas canvas, GuidePage page, PlayerHero[] heros, Hero[] heroTemplates, boolean[] defIndexAry, int[] selectedIndexs, int maxPage, int pageSize, int currentPage, Integer[] emptySoldiers) {
        DialogPainter.drawArmyPanel(canvas, page, heros, heroTemplates, defIndexAry, selectedIndexs, maxPage, pageSize, currentPage, emptySoldiers);
    }

    public static void drawRelicPanel(Canvas canvas, GuidePage page, PlayerHero[] heros, Hero[] heroTemplates, boolean[] selectedPlayerHeros, int[] duration, long[] times, int[] speed, int currentPage, int pageSize, int maxPage, String[] props) {
        DialogPainter.drawRelicPanel(canvas, page, heros, heroTemplates, selectedPlayerHeros, duration, times, speed, currentPage, pageSize, maxPage, props);
    }

    public static void drawTavernPanel(Canvas canvas, GuidePage page, TavernHero[] heroes, Hero[] heroTemplates, int selectedIndex, UserProfile playerProperity, long nextFreeTime, String[] props) {
        DialogPainter.drawTavernPanel(canvas, page, heroes, heroTemplates, selectedIndex, playerProperity, nextFreeTime, props);
    }

    public static void drawLabel(Canvas canvas, String text, byte align, int dx, int dy, int w) {
        DialogPainter.drawLabel(canvas, text, align, dx, dy, w);
    }

    public static void drawMainPanel(Canvas g, GuidePage guidePage, UserProfile user, boolean drawList, int tick) {
        DialogPainter.drawMainPanel(g, guidePage, user, drawList, tick);
    }
}
