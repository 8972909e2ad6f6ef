package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import app.core.BitmapCache;
import app.core.SoundPlayer;
import app.core.TextUtil;
import animation.CanvasHelper;
import cn.belranex.common.util.StringUtil;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import ui.GuidePage;
import ui.HotArea;

/**
 * Static drawing helpers for framed panels, tabs, bars and friend strips. Every method draws
 * straight onto the given canvas and some also register touch areas on the given GuidePage, so
 * they must run in the same pass that builds that page's hit regions.
 */
public class DialogPainter extends BaseScreen {
    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = 34;
    public static final int PANEL_HEIGHT = 82;
    protected static final int PADDING = 20;

    public static final int BUTTON_SIZE = 26;
    public static final int BUTTON_ID_G = 23;
    public static final int ADD_BUTTON_ID = 21;
    public static final int BOTTOM_BAR_HEIGHT = 50;

    /**
     * A fixed 480 x 320 rectangle centred on the screen. With a 800 x 480 screen it spans 160..640
     * horizontally and 80..400 vertically. It is computed once at class load, so the screen
     * constants must already hold their final values by then.
     */
    private static RectF dialogBounds = new RectF((GameConstants2.SCREEN_WIDTH - 480) / 2, (GameConstants2.SCREEN_HEIGHT - 320) / 2, (GameConstants2.SCREEN_WIDTH - 480) / 2 + 480, (GameConstants2.SCREEN_HEIGHT - 320) / 2 + 320);

    /**
     * The arguments are two corners, not a size. The gradient fill is inset 3 px on every side so
     * the bitmap edges drawn afterwards cover its border.
     */
    protected static void drawPanelFrame(Canvas canvas, int x, int y, int x2, int y2) {
        drawGradientBox(canvas, x + 3, y + 3, x2 - 3, y2 - 3);

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_106.png");
        Bitmap bg1 = BitmapCache.getCachedPrimary("ui_small/u_107.png");

        // The top half of u_106 is drawn at the top-left corner and the bottom half at the
        // bottom-left corner, so one bitmap supplies both edges.
        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, bg.getWidth(), bg.getHeight() / 2, CanvasHelper.getFlipMode(false, false), x, y, 9);
        CanvasHelper.drawImageTransformed(canvas, bg, 0, bg.getHeight() / 2, bg.getWidth(), bg.getHeight() / 2, CanvasHelper.getFlipMode(false, false), x, y2, 33);
        CanvasHelper.drawImageAnchored(canvas, bg1, CanvasHelper.getFlipMode(false, false), x, y, 9);
        CanvasHelper.drawImageAnchored(canvas, bg1, CanvasHelper.getFlipMode(true, false), x2, y, 12);
    }

    protected static void drawCornerButton(Canvas canvas, int x, int y, GuidePage ui) {
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_41.png");

        // The touch area extends leftwards from x because the image is anchored by its right edge.
        addTouchArea(ui, 0, x - bg.getWidth(), y, x, y + bg.getHeight());

        CanvasHelper.drawImageAnchored(canvas, bg, 0, x, y, 12);
    }

    protected static void drawFramedTab(Canvas canvas, GuidePage ui, int x, int y, int w, int h) {
        drawGradientBox(canvas, x, y, w, h);

        drawTopBanner(canvas, x, y);
        // w is passed as the slot's x coordinate, so here w is a right-edge coordinate rather than
        // a width.
        drawSlot(canvas, ui, w, y, 12);
    }

    protected static void drawFriendList(Canvas canvas, GuidePage ui, int x, int y) {
        // The strip is 321 px wide for list type 0 and 379 px for every other type. width is the
        // right edge, not a length.
        int width = x + (SceneManager2.friendListType == 0 ? 321 : 379);
        int height = y + 60;

        drawTiledTopStrip(canvas, x, y, width);

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_97.png");

        // Ids 35 and 36 are the left and right scroll arrows. Each gets a 22 px wide hit box,
        // vertically inset 10 px inside the 60 px strip.
        addTouchArea(ui, 35, x + 12, y + 10, (x + 12) + 22, height - 10);
        CanvasHelper.drawImageAnchored(canvas, bg, 0, x + 14, y + 17, 0);

        addTouchArea(ui, 36, (width - 12) - 22, y + 10, width - 12, height - 10);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, false), width - 14, y + 17, 12);

        // The counter reads "offset+1/size", or "0/0" when the friend list is empty. It is
        // positioned from rightEdge rather than x, so it does not move with the strip's x
        // argument.
        drawAlignedText(canvas, (((GameMain.getInstance().userProfile.friends.size() > 0) ? SceneManager2.friendListOffset + 1 : 0) + "/" + GameMain.getInstance().userProfile.friends.size()), 8, -1, (SceneManager2.friendListType == 0 ? (rightEdge - 128) : rightEdge - 75), height - 7, Paint.Align.LEFT);

        int itemX = x + 32;
        int itemY = y + 5;
        // Types 0 and 1 page through userProfile.friends, while types 2 and 3 page through
        // platformFriends, each with its own row count. Any other type leaves every slot empty.
        int maxItems = ((SceneManager2.friendListType == 0 || SceneManager2.friendListType == 1) ? GameConstants3.FRIEND_ROW_COUNT : GameConstants3.PLATFORM_ROW_COUNT);

        for (int i = 0; i < maxItems; i++) {
            String name = null;
            boolean hasItem = false;
            int gender = 0;
            boolean flag = false;

            switch (SceneManager2.friendListType) {
                case 0:
                case 1:
                    // Slots past the end of the list still get drawn, with a null name and gender
                    // 0, so the row always shows maxItems portraits.
                    hasItem = (SceneManager2.friendListOffset + i) < GameMain.getInstance().userProfile.friends.size();

                    if (hasItem) {
                        Friend friend = (Friend) GameMain.getInstance().userProfile.friends.getItemAt(SceneManager2.friendListOffset + i);
                        name = friend.getName();
                        // The two lists encode gender differently. Friend uses a boolean, while
                        // PlatformFriend uses 2 to map to 1 and anything else to map to 2. Both
                        // are normalised to the same 1/2 values here.
                        gender = friend.getGender() ? 1 : 2;
                        flag = friend.getTips();
                    }
                    break;

                case 2:
                case 3:
                    hasItem = (SceneManager2.friendListOffset + i) < GameMain.getInstance().userProfile.platformFriends.size();

                    if (hasItem) {
                        PlatformFriend platformFriend = (PlatformFriend) GameMain.getInstance().userProfile.platformFriends.getItemAt(SceneManager2.friendListOffset + i);
                        name = platformFriend.getNickName();
                        gender = platformFriend.getGender() == 2 ? 1 : 2;
                        flag = platformFriend.getTips();
                    }
                    break;
            }

            // Portrait touch ids are 37 + i, so slot i of the visible page is id
            // 37..37+maxItems-1. Handlers must add friendListOffset to get the list index.
            drawHeroPortrait(canvas, ui, name, null, 37 + i, false, itemX, itemY, true, false, gender, flag);

            itemX += 52;
        }
    }

    protected static void drawTitleBar(Canvas canvas) {
        Bitmap bgShadow = BitmapCache.getCachedPrimary("ui_small/u_320.png");

        int x = (int) dialogBounds.left;
        int y = (int) dialogBounds.top;

        drawCardFrame(canvas, bgShadow, dialogBounds, -1977413);
        // The separator runs 45 px below the top of the dialog and is inset 10 px from both sides
        // of the 480 px width.
        drawSeparatorLine(canvas, x + 10, y + 45, (x + 480) - 10, y + 45);
    }

    protected static void drawGradientBox(Canvas canvas, int x1, int y1, int x2, int y2) {
        CanvasHelper.drawNestedRects(canvas, x1, y1, x2, y2, new int[]{-6784912, -2043720}, true);
    }

    protected static void drawBottomBar(Canvas canvas, GuidePage ui) {
        drawFramedPanel(canvas, ui, barX, barY, barWidth, barHeight);
    }

    protected static void drawRaisedPanel(Canvas canvas, int x, int y, int x2) {
        int height = y + PANEL_HEIGHT;

        // 2130706432 is 0x7F000000, a half-transparent black backing drawn before the highlight
        // and shadow lines.
        CanvasHelper.drawRect(canvas, x + 3, y + 3, x2 - 3, height - 3, 2130706432, true);

        Paint paint = new Paint();
        int[] lightColors = new int[]{-9085101, -3147, -799590, -2114161, -2114161, -8690093};

        // Six light lines form the top bevel, drawn from y+1 down to y+6.
        for (int i = 0; i < lightColors.length; i++) {
            paint.setColor(lightColors[i]);
            canvas.drawLine(x + 3, y + 1 + i, x2 - 3, y + 1 + i, paint);
        }

        int[] darkColors = new int[]{-13951979, -12242432, -9413572, -9413572, -10138052, -13819391};

        // Six dark lines form the bottom bevel, drawn upward from the bottom edge, so index 0 sits
        // on the very bottom row.
        for (int i = 0; i < darkColors.length; i++) {
            paint.setColor(darkColors[i]);
            canvas.drawLine(x + 3, height - i, x2 - 3, height - i, paint);
        }

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_42.png");
        CanvasHelper.drawImageAnchored(canvas, bg, 0, x, y + 1, 0);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, false), x2, y + 1, 12);
    }

    protected static void drawLabelCell(Canvas canvas, String label, int fontSize, int x, int y, GuidePage ui, int id) {
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_201.png");

        int bgWidth = bg.getWidth();
        int height = bg.getHeight() / 2;

        int right = x + bgWidth;
        int bottom = y + height;

        HotArea slot = addTouchArea(ui, id, x, y, right, bottom);
        // The bitmap holds two stacked states. The top half is shown while the slot is pressed and
        // the bottom half otherwise. A null slot counts as not pressed.
        CanvasHelper.drawImageTransformed(canvas, bg, 0, (slot != null && slot.pressed) ? 0 : height, bgWidth, height, CanvasHelper.getFlipMode(false, false), x, y, 9);

        // Spread two-character labels apart
        if (label.length() == 2) {
            label = String.valueOf(label.charAt(0)) + "  " + String.valueOf(label.charAt(1));
        }

        // label must be non-null, because length() is called on it above.
        drawTextBox(canvas, label, fontSize, x + 11, y + 3, right - 11, bottom - 3, -15660286, false, true, -1512984);
    }

    protected static void drawAddFriendButton(Canvas canvas, GuidePage ui, int x, int y) {
        int height = y + 60;

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_214.png");
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(false, false), x, height, 33);

        // x2 and y2 are computed but never read.
        int x2 = (bg.getWidth() / 2) + x;
        int y2 = height - 60;

        int iconX = x + 32;
        int iconY = height - 35;

        Bitmap icon = BitmapCache.getCachedPrimary("ui_small/u_212.png");
        CanvasHelper.drawImageAnchored(canvas, icon, CanvasHelper.getFlipMode(false, false), iconX, iconY, 18);

        // Id 21 is a 44 x 44 square centred on the icon, so it is larger than the icon when the
        // image is smaller.
        addTouchArea(ui, 21, iconX - 22, iconY - 22, iconX + 22, iconY + 22);
    }

    protected static void drawAnnouncement(Canvas canvas) {
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_243.png");

        int x = GameConstants2.SCREEN_WIDTH >> 1;
        int y = 128;

        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(false, false), x, y, 18);

        // The title and body positions are offsets from the bitmap's top-left corner, worked out
        // from its centred anchor at (SCREEN_WIDTH/2, 128).
        x = x - (bg.getWidth() / 2) + 122;
        y = y - (bg.getHeight() / 2) + 30;

        drawAlignedText(canvas, "游戏公告", 18, -11914463, x, y, Paint.Align.CENTER);

        String content = null;
        if (GameMain.announcement != null) {
            content = GameMain.announcement.getContent();
        }

        // Nothing is drawn under the title when there is no announcement or its content is blank.
        if (!StringUtil.isBlank(content)) {
            y += 25;

            // Content is split on '|' and wrapped to 174 px at size 12. Lines are spaced 12 px
            // apart, with no limit on how many lines are drawn.
            String[] lines = TextUtil.wrapText(content, '|', 174, 12);

            x = x - (174 / 2) + 20;

            for (int i = 0; i < lines.length; i++) {
                int py = y + (i * 12);
                drawAlignedText(canvas, lines[i], 12, -16777216, x, py, Paint.Align.LEFT);
            }
        }
    }

    protected static void drawSegmentedSprite(Canvas canvas, int index, int x, int y) {
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_219.png");

        int width = bg.getWidth();
        int height = bg.getHeight();

        // index must be 0 (top half) or 1 (bottom half). Any other value throws
        // ArrayIndexOutOfBoundsException.
        int[][] segments = new int[][]{{0, 0, width, height / 2}, {0, height / 2, width, height / 2}};

        CanvasHelper.drawImageTransformed(canvas, bg, segments[index][0], segments[index][1], segments[index][2], segments[index][3], 0, x, y, 0);
    }

    protected static void drawTabBackground(Canvas canvas, int x, int y, int w) {
        CanvasHelper.drawNestedRects(canvas, x + 22, y - 1, w - 22, (y + 22) - 1, new int[]{-11782614, -4743291, -9480122, -1977413}, true);

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_32.png");

        // Only the leftmost 29 px (22 + 7) of u_32 are used as end caps. The right cap is mirrored
        // and anchored at w.
        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, 22 + 7, bg.getHeight(), 0, x, y, 0);
        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, 22 + 7, bg.getHeight(), CanvasHelper.getFlipMode(true, false), w, y, 12);
    }

    protected static void drawTiledTopStrip(Canvas canvas, int x, int y, int w) {
        int height = y + 60;
        int width = w;

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_100.png");

        canvas.save();
        // The middle is clipped to between the 28 px caps. This keeps the last tile from spilling
        // under the caps, and the caps are drawn after restore() so they stay on top.
        canvas.clipRect(x + 28, y, width - 28, y + 60);

        // Each tile skips the first 28 px of the bitmap, which form the cap. If the bitmap were 28
        // px wide or less, the step would be 0 or negative and the loop would never end.
        int bgWidth = bg.getWidth() - 28;

        for (int i = x + 28; i < width - 28; i += bgWidth) {
            CanvasHelper.drawImageTransformed(canvas, bg, 28, 0, bgWidth, bg.getHeight(), 0, i, y, 0);
            // The same tile is flipped vertically to form the bottom half of the 60 px strip.
            CanvasHelper.drawImageTransformed(canvas, bg, 28, 0, bgWidth, bg.getHeight(), CanvasHelper.getFlipMode(false, true), i, y + 60, 36);
        }

        canvas.restore();

        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, bg.getWidth(), bg.getHeight(), 0, x, y, 0);
        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, bg.getWidth(), bg.getHeight(), CanvasHelper.getFlipMode(false, true), x, height, 33);
        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, bg.getWidth(), bg.getHeight(), CanvasHelper.getFlipMode(true, false), width, y, 12);
        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, bg.getWidth(), bg.getHeight(), CanvasHelper.getFlipMode(true, true), width, height, 36);
    }

    protected static void drawRedGradient(Canvas canvas, int x, int y, int x2, int y2) {
        CanvasHelper.drawNestedRects(canvas, x, y, x2, y2, new int[]{-10989504, -6782864}, true);
    }

    protected static void drawHeaderStrip(Canvas canvas, int x, int y, int w, int h) {
        canvas.save();
        // The gradient is drawn oversize, 10 px past w and h, and clipped 2 px short. This way
        // only its top and left borders show, and the bottom edge comes from the lines below.
        canvas.clipRect(x, y, w - 2, h - 2);

        CanvasHelper.drawNestedRects(canvas, x, y, w + 10, h + 10, new int[]{-9085101, -3147, -2377590, -2114161, -7241876, -10067883, -8028817, -5003115, -1977413}, true);

        canvas.restore();

        int[] colors = new int[]{-13951979, -12242432, -9413572, -9413572, -7241876};
        Paint paint = new Paint();

        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawLine(x, h - i, w, h - i, paint);
        }

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_107.png");

        canvas.save();
        canvas.clipRect(x, y, w, h);

        CanvasHelper.drawImageAnchored(canvas, bg, 0, x, y + 2, 0);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, false), w, y + 1, 12);

        canvas.restore();
    }

    protected static void drawThreeSegmentBar(Canvas canvas, int index, int x, int y) {
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_220.png");

        int width = bg.getWidth();
        int height = bg.getHeight();

        // Three equal columns. Index must be 0..2, or it throws ArrayIndexOutOfBoundsException.
        // Integer division can leave up to 2 px of the bitmap unused on the right.
        int[][] segments = new int[][]{{0, 0, width / 3, height}, {width / 3, 0, width / 3, height}, {(width * 2) / 3, 0, width / 3, height}};

        CanvasHelper.drawImageTransformed(canvas, bg, segments[index][0], segments[index][1], segments[index][2], segments[index][3], 0, x, y, 0);
    }

    protected static void drawIslandTabs(Canvas canvas, GuidePage ui) {
        int x1 = (GameConstants2.SCREEN_WIDTH - 207) / 2;
        int y1 = GameConstants2.SCREEN_HEIGHT - 21;
        int x2 = x1 + 207;

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_22.png");
        int y2 = y1 + bg.getHeight();

        canvas.save();
        canvas.clipRect(x1 + 20, y1, x2 - 20, y2);

        int offset = 0;
        int flip = 0;

        // offset starts at 0 so the first tile is drawn before the step is known. After that every
        // tile advances by width - 20, and tiles alternate between mirrored and plain so
        // neighbouring seams match.
        for (int i = x1 + 20; i < x2 - 20; i += offset) {
            CanvasHelper.drawImageTransformed(canvas, bg, 20, 0, bg.getWidth() - 20, bg.getHeight(), CanvasHelper.getFlipMode(flip == 1, false), i, y1, 0);

            flip ^= 1;
            offset = bg.getWidth() - 20;
        }

        canvas.restore();

        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, 20, bg.getHeight(), 0, x1, y1, 0);
        CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, 20, bg.getHeight(), CanvasHelper.getFlipMode(true, false), x2, y1, 12);

        x1 = x1 + 31;

        int iconY = GameConstants2.SCREEN_HEIGHT - 55;

        drawIconSlot(canvas, x1, iconY, ui, 110);
        // Each label box is 42 px wide under its icon. The three slots are 48 px apart, starting
        // 31 px inside the bar.
        drawTextBox(canvas, "随机迁岛", 11, x1, GameConstants2.SCREEN_HEIGHT - 15, x1 + 42, GameConstants2.SCREEN_HEIGHT, -3435971, false, true, -10336200);

        drawIconSlot(canvas, x1 + 48, iconY, ui, 111);
        drawTextBox(canvas, "显示空岛", 11, x1 + 48, GameConstants2.SCREEN_HEIGHT - 15, (x1 + 42) + 48, GameConstants2.SCREEN_HEIGHT, -3435971, false, true, -10336200);

        drawIconSlot(canvas, x1 + 96, iconY, ui, 112);
        drawTextBox(canvas, "我的岛屿", 11, x1 + 96, GameConstants2.SCREEN_HEIGHT - 15, (x1 + 42) + 96, GameConstants2.SCREEN_HEIGHT, -3435971, false, true, -10336200);

        int musicX = x2 - 35;
        int musicY = GameConstants2.SCREEN_HEIGHT - 31;

        // Id 33 toggles music. The icon bitmap holds two 50%-width frames: the right frame is
        // shown while music is on, and the left frame while it is off.
        addTouchArea(ui, 33, musicX, musicY, musicX + 24, 24 + musicY);

        Bitmap musicIcon = BitmapCache.getCachedPrimary("ui_small/u_172.png");

        CanvasHelper.drawImageTransformed(canvas, musicIcon, SoundPlayer.musicEnabled ? (musicIcon.getWidth() / 2) : 0, 0, musicIcon.getWidth() / 2, musicIcon.getHeight(), 0, musicX, musicY, 0);
    }

    protected static void drawStripedPanel(Canvas canvas, int x1, int y1, int x2) {
        int y2 = y1 + 165;

        Bitmap bg = BitmapCache.getCachedPrimary("ui/u_47.png");

        int[] colors = new int[]{-14017772, -12308224, -13885183, -13753596, -11848407};

        canvas.save();
        // The clip extends 1 px below y2 so the bottom shadow line at y2 stays visible.
        canvas.clipRect(x1, y1, x2, y2 + 1);

        CanvasHelper.drawNestedRects(canvas, x1, y1, x2 + 10, y2 + 10, new int[]{-9150894, -3148, -2377847, -2114418, -7307669, -10133676, -8094610, -5068908, -1977414}, true);

        Paint paint = new Paint();
        paint.setStrokeWidth(1.0f);

        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawLine(x1, y2 - i, x2, y2 - i, paint);
        }

        CanvasHelper.drawImageAnchored(canvas, bg, 0, x1, y1 + 1, 0);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, false), x2, y1 + 1, 12);

        canvas.restore();
    }

    protected static void drawWindowFrame(Canvas canvas, int x, int y, int w) {
        int h = y + 111;

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_68.png");

        int[] colors = new int[]{-13689072, -12242432, -9874127, -9413829, -7900330, -8754083};

        canvas.save();
        // The clip is inset 2 px on the left and 3 px on the right, so the oversize gradient shows
        // no right border there. The corner bitmaps are drawn after restore() so they are not
        // clipped.
        canvas.clipRect(x + 2, y, w - 3, h + 1);

        CanvasHelper.drawNestedRects(canvas, x, y, w + 10, h + 10, new int[]{-7439515, -3147, -1521257, -1654640, -4218501, -10794178}, true);

        Paint paint = new Paint();
        paint.setStrokeWidth(1.0f);

        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawLine(x, h - i, w, h - i, paint);
        }

        canvas.restore();

        CanvasHelper.drawImageAnchored(canvas, bg, 0, x, y + 1, 0);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, false), w, y + 1, 12);
    }

    public static void drawIconByType(Canvas canvas, int type, int x, int y, int anchor) {
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_15.png");

        // u_15 is four equal columns. Types 1 to 3 use column 1 and every other type uses column
        // 3. Columns 0 and 2 are never chosen.
        int cellWidth = bg.getWidth() / 4;
        int cellHeight = bg.getHeight();

        int col = 0;
        switch (type) {
            case 1:
            case 2:
            case 3:
                col = 1;
                break;

            default:
                col = 3;
                break;
        }

        CanvasHelper.drawImageTransformed(canvas, bg, col * cellWidth, 0, cellWidth, cellHeight, CanvasHelper.getFlipMode(false, false), x, y, anchor);
    }

    protected static void drawBackRefreshBar(Canvas canvas, GuidePage ui, int x, int y) {
        int x1 = x + 98;
        int y1 = y + 60;

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_100.png");

        CanvasHelper.drawImageAnchored(canvas, bg, 0, x - 2, y, 0);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(false, true), x - 2, y1, 33);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, false), x + 70, y, 12);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, true), x + 70, y1, 36);

        Bitmap panel = BitmapCache.getCachedPrimary("ui_small/u_229.png");

        CanvasHelper.drawImageAnchored(canvas, panel, CanvasHelper.getFlipMode(false, false), x1, y1, 36);
        CanvasHelper.drawImageTransformed(canvas, panel, 0, 0, panel.getWidth(), 30, CanvasHelper.getFlipMode(false, false), x1, y1 - 99, 12);

        // Portrait id 45 shows the logged-in user, identified by id rather than by name.
        drawHeroPortrait(canvas, ui, null, GameMain.loginUserId, 45, false, x + 11, y + 5, true, false, 3, false);

        Bitmap backBtn = BitmapCache.getCachedPrimary("ui_small/u_227.png");

        // Both buttons are centred on the panel's left edge, because the panel is anchored by its
        // bottom-right corner at x1.
        int btnLeft = (x1 - panel.getWidth() / 2) + (-backBtn.getWidth() / 2);
        int btnRight = btnLeft + backBtn.getWidth();
        int btnBottom = (y1 - 57) - backBtn.getHeight();

        CanvasHelper.drawImageAnchored(canvas, backBtn, CanvasHelper.getFlipMode(false, false), btnLeft + (backBtn.getWidth() / 2), y1 - 57, 34);

        // Id 44 (back) covers the button image, which sits directly above y1-57. Id 48 (refresh)
        // covers the image that starts at y1-47.
        addTouchArea(ui, 44, btnLeft, btnBottom, btnRight, y1 - 57);
        drawAlignedText(canvas, "返回", 10, -1203420, btnLeft + (backBtn.getWidth() / 2), btnBottom - 1, Paint.Align.CENTER);

        Bitmap refreshBtn = BitmapCache.getCachedPrimary("ui_small/u_228.png");

        CanvasHelper.drawImageAnchored(canvas, refreshBtn, CanvasHelper.getFlipMode(false, false), btnLeft + (backBtn.getWidth() / 2), y1 - 47, 10);

        addTouchArea(ui, 48, (btnLeft + (backBtn.getWidth() / 2)) + (-refreshBtn.getWidth() / 2), (y1 - 47) + 0, ((btnLeft + (backBtn.getWidth() / 2)) + (-refreshBtn.getWidth() / 2)) + refreshBtn.getWidth(), (y1 - 47) + refreshBtn.getHeight());

        drawAlignedText(canvas, "刷新", 10, -1203420, btnLeft + (backBtn.getWidth() / 2), (y1 - 47) - 1, Paint.Align.CENTER);
    }

    protected static void drawCenteredText(Canvas canvas, String text) {
        drawAlignedText(canvas, text, 13, -13822455, GameConstants2.SCREEN_WIDTH / 2, 245, Paint.Align.CENTER);
    }

    protected static void drawIslandMenu(Canvas canvas, GuidePage ui) {
        for (int i = 0; i < SceneManager2.resourceCounts.length; i++) {
            // Every slot is reset to -1 on each draw, so slots left unfilled below read as empty.
            SceneManager2.resourceCounts[i] = -1;
        }

        // Active buff icons are laid out from right to left
        int y = rightEdge - 33;
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_191.png");
        int index = 0;

        // Buff icons are drawn in a fixed order: 2, 3, 1, then 4. Each present icon takes the next
        // slot, id 64+index, and sits 28 px further left. u_191 is a strip of 25 px cells, one per
        // buff.
        if (ActionResultHandler.cachedInstance.sumBuffEffect(2) > 0) {
            SceneManager2.resourceCounts[index] = 2;

            addTouchArea(ui, index + 64, y, 61, y + 25, 61 + 25);
            CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, 25, 25, 0, y, 61, 0);

            y -= 28;
            index++;
        }

        if (ActionResultHandler.cachedInstance.sumBuffEffect(3) > 0) {
            SceneManager2.resourceCounts[index] = 3;

            addTouchArea(ui, index + 64, y, 61, y + 25, 61 + 25);
            CanvasHelper.drawImageTransformed(canvas, bg, 25, 0, 25, 25, 0, y, 61, 0);

            y -= 28;
            index++;
        }

        if (ActionResultHandler.cachedInstance.sumBuffEffect(1) > 0) {
            SceneManager2.resourceCounts[index] = 1;

            addTouchArea(ui, index + 64, y, 61, y + 25, 61 + 25);
            CanvasHelper.drawImageTransformed(canvas, bg, 25 * 2, 0, 25, 25, 0, y, 61, 0);

            y -= 28;
            index++;
        }

        // Slot 4 shows when either the island level is below 4 or buff 4 has not yet expired
        // against server time.
        if (GameMain.getInstance().userProfile.getIslandLevel() < 4 || ActionResultHandler.getBuffEndTime(4) > GameMain.currentServerTime()) {
            SceneManager2.resourceCounts[index] = 4;

            addTouchArea(ui, index + 64, y, 61, y + 25, 61 + 25);
            CanvasHelper.drawImageTransformed(canvas, bg, 25 * 3, 0, 25, 25, 0, y, 61, 0);

            y -= 28;
            index++;
        }

        // Drop the touch areas of the unused slots
        if (index < 4) {
            // Ids 64..67 belong to the four buff slots. Slots above the last one filled are
            // cleared so stale touch areas from an earlier frame cannot fire.
            ui.clearAreaRange(64 + index, 67);
        }
    }

    protected static void drawNestedBox(Canvas canvas, int x, int y, int w, int h) {
        CanvasHelper.drawRect(canvas, x, y, x + w, y + h, -14934751, false);
        CanvasHelper.drawRect(canvas, x + 1, y + 1, (x + w) - 1, (y + h) - 1, -8487295, false);
        CanvasHelper.drawRect(canvas, x + 2, y + 2, (x + w) - 2, (y + h) - 2, -3354929, false);
        CanvasHelper.drawRect(canvas, x + 3, y + 3, (x + w) - 3, (y + h) - 3, -11975616, false);
        // The inner fill is a translucent header band (0x9F000000) 30 px from the top. Its right
        // edge matches the fourth ring, at w - 3.
        CanvasHelper.drawRect(canvas, x + 4, y + 4, (x + w) - 3, y + 30, -1627389952, true);
    }

}
