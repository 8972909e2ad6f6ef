package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import animation.Animation;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.TextUtil;
import java.util.HashMap;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import ui.GuidePage;
import ui.HotArea;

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
    public static HashMap<String, Bitmap> iconCache = new HashMap<String, Bitmap>();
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

    /** A hero's quality step, 0 to 4, from its level. */
    public static int getHeroQuality(PlayerHero hero) {
        return hero == null ? 0 : Math.max(0, Math.min(4, getHeroLevel(hero) / 10));
    }

    public static int getHeroLevel(PlayerHero hero) {
        return hero == null ? 0 : hero.getLevel();
    }

    public static int getHeroNameColor(PlayerHero hero) {
        return hero == null ? 0xFFFFFFFF : getQualityColor(1, getHeroLevel(hero));
    }
}
