package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import animation.CanvasHelper;
import cn.belranex.common.util.StringUtil;
import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.TextUtil;
import java.util.Arrays;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.social.Activity;
import ui.GuidePage;
import ui.HotArea;

public class DialogPainter extends BaseScreen {

	public static final int PANEL_HEIGHT = 82;
	public static final int TAB_HEIGHT = 35;
	public static final int BAR_HEIGHT = 76;
	protected static final int PADDING = 20;
	public static final int ITEM_PADDING = 15;

	public static final int TAB_CORNER_WIDTH = 23;
	public static final int ICON_WIDTH = 25;
	public static final int BADGE_HEIGHT = 24;
	public static final int BADGE_WIDTH = 19;
	public static final int SLOT_SIZE = 65;
	public static final int ACTIVITY_BAR_LENGTH = 62;
	public static final int ROW_HEIGHT = 25;
	public static final int ITEM_HEIGHT = 80;
	public static final int CORNER_SIZE = 26;
	public static final int ARROW_WIDTH = 19;
	public static final int ARROW_HEIGHT = 24;
	public static final int HERO_ICON_SIZE = 48;
	public static final int TEXT_BUTTON_HEIGHT = 21;

	protected static void drawNotice(Canvas canvas) {

		String text;
		String isSystemNotice = "";
		
		int color;
		// Type 1 is drawn in white; every other type shares the same colour and differs only in
		// the prefix, and unknown types get no prefix.
		switch(WorldMap2.currentNotice.getTypeId()){
		case 1:
			color = -1;
			isSystemNotice = "[喊话]";
			break;
		case 2:
			isSystemNotice = "[公告]";
			color = -14891879;
			break;
		case 3:
		case 10:
		case 11:
		case 12:
			isSystemNotice = "[公告]";
			color = -14891879;
			break;
		case 4:
			isSystemNotice = "[活动公告]";
			color = -14891879;
			break;
		case 9:
			isSystemNotice = "[服务器状态]";
			color = -14891879;
			break;
		default:
			color = -14891879;
			break;
		}
		text = isSystemNotice + " " + WorldMap2.currentNotice.getContent();

		Paint paint = new Paint();
		paint.setTextSize(13);
		int textWidth = (int) paint.measureText(text);
		
		// Text is wrapped to 330 px at size 13; each extra line grows the panel by 14 px below a
		// base bottom of 95.
		String[] line = TextUtil.wrapText(text, '\n', 330, 13);
		// The panel is 330 px of text plus 20 px margin wide, centred horizontally.
		int payDlgX = (ScreenSize.screenWidth - (330 + 20)) / 2;
		
		int panelRight = payDlgX + 350;
		int panelBottom = (line.length - 1) * 14 + 95;
		
		CanvasHelper.drawRect(canvas, payDlgX, 
				71, 
				panelRight, 
				panelBottom, 
				-1728053248, true);
		
		CanvasHelper.drawRect(canvas, payDlgX, 
			71, 
			panelRight, 
			panelBottom, 
			-7506363, false);
		
        
        // Each line is drawn in its own 14 px step, starting at y 65; the clip box extends 10 px
        // above and below so glyphs are not cut.
        for (int i = 0; i < line.length; i++) {
        	  drawTextLine(canvas, line[i], 13, payDlgX + 10, i * 14 + 75 - 10, 
  					panelRight - 10, i * 14 + 91 + 10, color, false);
        }
       
	}

	public static final byte SIDE_LEFT = 0;
	public static final byte SIDE_RIGHT = 1;
	public static final byte SIDE_NONE = 2;

	public static final int TAB_HEIGHT2 = 34;
	public static final int BOTTOM_BAR_HEIGHT = 50;

	public static void drawToggleIcon(Canvas canvas, byte side, int x, int y,
			int anchor) {
		int width = 25;
		int height = 26;
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_23.png");
		CanvasHelper.drawImageTransformed(canvas, bitmap,
				side == SIDE_LEFT ? 0 : width, 0, width, height,
				CanvasHelper.getFlipMode(false, false), x, y, anchor);
	}

	public static void drawCountBadge(Canvas canvas, byte side, int count,
			int x, int y, int anchor) {
		// The badge is 19x24; x and y are first resolved against the anchor so the count text can
		// be placed from the top-left corner.
		int left = alignX(x, 19, anchor);
		int top = alignY(y, 24, anchor);
		Bitmap  bitmap = BitmapCache.getCachedPrimary("ui_small/u_64.png");
		// The sprite holds two 19 px badges; SIDE_RIGHT picks the left one, any other side the
		// right one.
		CanvasHelper.drawImageTransformed(canvas, bitmap, (side == SIDE_RIGHT) ? 0 : 19, 0, 19, 24, CanvasHelper.getFlipMode(false, false), left, top, anchor);
		drawText(canvas, String.valueOf(count), 12, -13822455, left + 9, (12 + 24) / 2 + top - 12 / 10, Paint.Align.CENTER);
	}

	public static final int ADD_BUTTON_ID = 21;
	public static final int BUTTON_SIZE = 26;

	protected static void drawArrowButton(Canvas canvas, byte direction, int x,
			int y, int anchor, boolean showArrowBar) {
		String arrowBarImage = direction == SIDE_LEFT ? "ui_small/u_24.png"
				: "ui_small/u_71.png";
		Bitmap arrowBar = BitmapCache
				.getCachedPrimary(arrowBarImage);
		int halfWidth = arrowBar.getWidth() / 2;
		CanvasHelper.drawImageTransformed(canvas, arrowBar,
				direction == SIDE_LEFT ? (showArrowBar ? halfWidth : 0)
						: (showArrowBar ? 0 : halfWidth), 0, halfWidth,
				arrowBar.getHeight(), CanvasHelper.getFlipMode(false, false), x, y, anchor);
	}

	protected static void drawListRow(Canvas canvas, byte side, int x, int y,
			int right, String[] labels, int[] offsets, int[] widths,
			GuidePage page, int id, boolean selected) {
		int[] colors;
		if (labels != null) {
			colors = new int[labels.length];
			Arrays.fill(colors, -13822455);
		} else {
			colors = null;
		}
		drawListRowColored(canvas, side, x, y, right, labels, offsets, colors, widths, page, id, selected);
	}

	// Labels are placed at cumulative offsets; an empty or null label shows an arrow instead
	protected static void drawListRowColored(Canvas canvas, byte side, int x, int y,
			int right, String[] labels, int[] offsets, int[] colors, int[] widths,
			GuidePage page, int id, boolean selected) {
		HotArea area = findHotArea(page, id, x, y, right, y + 24);
		boolean pressed = selected || (area != null && area.pressed);
		drawRowBackground(canvas, pressed ? (byte) 0 : (byte) 1, x, y, right);
		if (labels != null) {
			int iconY = y + 12;
			// With size 12 text, 12/2 = 6 and 12/10 = 1, so the baseline sits 5 px below the row's
			// vertical centre at y+12.
			int textY = 12 / 2 + iconY - 12 / 10;
			// Only as many columns as both labels and offsets provide are drawn, so a shorter
			// offsets array silently drops trailing labels; colors and widths must be at least
			// this long.
			int count = Math.min(labels.length, offsets.length);
			for (int k = 0; k < count; k++) {
				// offsets are cumulative: each entry moves x on from the previous column, not from
				// the row start.
				x += offsets[k];
				if (labels[k] != null && !labels[k].equals("")) {
					if (widths == null) {
						drawText(canvas, labels[k], 12, colors[k], x, textY, Paint.Align.CENTER);
					} else {
						drawTextInRect(canvas, labels[k], 12, x - widths[k] / 2, textY - 12 - 3 - 1,
								x + widths[k] / 2, textY + 3, colors[k], true);
					}
				} else {
					// A null label shows the arrow bar in one state and an empty string in the
					// other, which lets callers choose the arrow look per column.
					drawArrowButton(canvas, side, x, iconY, 18, labels[k] != null);
				}
			}
		}
	}

	protected static void drawTextButton(Canvas canvas, byte style, String text,
			int textSize, int x, int y, int anchor, GuidePage page, int id) {
		String fileName;
		switch (style) {
		case 0:
			fileName = "ui_small/u_28.png";
			break;
		default:
			fileName = "ui_small/u_26.png";
			break;
		}
		Bitmap bitmap = BitmapCache.getCachedPrimary(fileName);
		int left = alignX(x, 50, anchor);
		int top = alignY(y, 21, anchor);
		// The hot area pads the button by 2 px on each side to make it easier to hit; its bottom
		// uses y rather than top.
		HotArea area = findHotArea(page, id, left - 2, top - 2, left + 50 + 2, y + 21 + 2);
		boolean pressed = area != null && area.pressed;
		int width = bitmap.getWidth();
		int halfHeight = bitmap.getHeight() / 2;
		int srcY;
		if (pressed) {
			srcY = halfHeight;
		} else {
			srcY = 0;
		}
		// The button is built from one half-width source drawn twice, the second mirrored and
		// anchored at left+50, so the two meet around the centre. The lower half of the bitmap is
		// the pressed frame.
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, srcY, width, halfHeight,
				CanvasHelper.getFlipMode(false, false), left, top, 9);
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, srcY, width, halfHeight,
				CanvasHelper.getFlipMode(true, false), left + 50, top, 12);
		drawText(canvas, text, textSize, -13822455, width + left, top + (halfHeight + textSize) / 2, Paint.Align.CENTER);
	}

	protected static void drawBuildingImage(Canvas canvas, int buildingType) {
		String fileName;
		int offsetY;
		switch (buildingType) {
		case 11:
			fileName = "jianzhu_2.png";
			offsetY = 0;
			break;
		case 12:
			fileName = "jianzhu_6.png";
			offsetY = 0;
			break;
		case 13:
			fileName = "jianzhu_1.png";
			offsetY = 0;
			break;
		case 14:
			fileName = "jianzhu_4.png";
			offsetY = 0;
			break;
		case 15:
			fileName = "jianzhu_3.png";
			offsetY = 0;
			break;
		case 37:
			fileName = "jianzhu_8.png";
			offsetY = 0;
			break;
		case 38:
			fileName = "jianzhu_5.png";
			offsetY = 0;
			break;
		case 41:
			fileName = "jianzhu_7.png";
			offsetY = 0;
			break;
		case 44:
			fileName = "jianzhu_9.png";
			offsetY = 5;
			break;
		case 100:
			fileName = "u_78.png";
			offsetY = 0;
			break;
		default:
			fileName = "";
			offsetY = 0;
			break;
		}
		if (!fileName.equals("")) {
			CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary("ui_small/" + fileName),
					CanvasHelper.getFlipMode(false, false), panelX + 62, panelY + 107 + offsetY, 34);
		}
	}
	
	protected static void drawGradientPanel(Canvas canvas, int x, int y) {
		int color1 = -65536;
		int color2 = -5663355;
		RectF rect = new RectF(x, y, x + 189, y + 150);
		drawGradientBox(canvas, rect, -7506840, new int[]{ color1,color2 }, panelStyle);
	}

	protected static void drawUnitIcon(Canvas canvas, int x, int y, int unitType) {
		if(unitType == 19 || unitType == 20){
			CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary(unitType == 19 ? "ui_small/u_212.png":"ui_small/u_213.png"), CanvasHelper.getFlipMode(false, false), x, y, 9);
			return;
		}
		int idx = getIconIndex(unitType);
		if (idx >= 0) {
			Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_43.png");
			int frameWidth = bitmap.getWidth() / 6;
			int frameHeight = bitmap.getHeight() / 3;
			// The main sheet is a 6-column by 3-row grid; e.g. index 8 is column 2, row 1.
			int srcX = idx % 6 * frameWidth;
			int srcY = idx / 6 * frameHeight;
			// Types 110 and above use a separate one-row sheet of three frames indexed from 110;
			// e.g. 112 is the third frame.
			if(unitType >= 110){
				int t = unitType - 110;
				bitmap = BitmapCache.getCachedPrimary("ui_small/u_221.png");
				frameWidth = bitmap.getWidth()/3;
				frameHeight = bitmap.getHeight()/1;
				srcX = t%3 * frameWidth;
				srcY = t/3 * frameHeight;
			}
			CanvasHelper.drawImageTransformed(canvas, bitmap, srcX,
					srcY, frameWidth, frameHeight, CanvasHelper.getFlipMode(false,
							false), x, y, 9);
			
			if(unitType == 12 && GameDialogs.flagUnused ){
				CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary("ui_small/u_230.png"), CanvasHelper.getFlipMode(false, false), x + frameWidth + 8, y-3, 12);
			}
			
		}
	}

	protected static void drawProgressBar(Canvas canvas, int value,
			int maxValue, int x, int y) {
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_33.png");
		int width = bitmap.getWidth();
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, 0, width, 8, 0, x, y, 0);
		if (maxValue != 0 && value != 0) {
			// Fill width scales value onto a fixed 89 px track, independent of the bitmap width;
			// e.g. 30 of 120 gives 30*89/120 = 22 px. Skipped when maxValue is 0 to avoid division
			// by zero.
			int barWidth = value * 89 / maxValue;
			canvas.save();
			// The clip starts one pixel right of x so the fill stays inside the frame, and its
			// height is half the bitmap, the part that holds the fill strip.
			canvas.clipRect(x + 1, y, barWidth + (x + 1), bitmap.getHeight() / 2 + y);
			CanvasHelper.drawImageTransformed(canvas, bitmap, 0, 8, width, 6, 0, x, y + 1, 0);
			canvas.restore();
		}
	}

	protected static void drawProgressBarRange(Canvas canvas, int value,
			int maxValue, int leftX, int y, int rightX) {
		int width = rightX - leftX;
		Bitmap bitmap = BitmapCache
				.getCachedPrimary("ui_small/u_33.png");
		// The frame is built from two mirrored halves, each width/2+1 wide so they overlap by a
		// pixel and leave no seam when width is odd.
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, 0,
				width / 2 + 1, 8, 0, leftX, y, 0);
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, 0,
				width / 2 + 1, 8, CanvasHelper.getFlipMode(true, false), rightX, y, 12);
		if (maxValue != 0 && value != 0) {
			// Fill spans the inner width between the two frame halves; e.g. leftX 100, rightX 200
			// gives width 100, and value 1 of 4 fills 1*98/4 = 24 px.
			int barWidth = value * (width - 2) / maxValue;
			canvas.save();
			canvas.clipRect(leftX + 1, y, leftX + 1 + barWidth, y
					+ bitmap.getHeight() / 2);
			CanvasHelper.drawImageTransformed(canvas, bitmap, 0,
					8, width / 2 + 1, 6, 0,
					leftX, y + 1, 0);
			CanvasHelper.drawImageTransformed(canvas, bitmap, 0,
					8, width / 2 + 1, 6, CanvasHelper.getFlipMode(true, false),
					rightX, y + 1, 12);
			canvas.restore();
		}
	}
	
	protected static void drawStatBar(Canvas canvas, int type, int value, int x,
			int y, int width, boolean enabled) {
		int industryY = y + ITEM_PADDING + 12;
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_17.png");
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, (enabled ? 2 : 1)
				* bitmap.getHeight() / 3, bitmap.getWidth(), bitmap.getHeight() / 3,
				CanvasHelper.getFlipMode(true, false), width, y, 12);
		drawIconByType(canvas, type, x, y, 9);
		if (value >= 0) {
			drawTextInBox(canvas, "" + value, 12, x + 30 + 5, y + 6, width - 30 - 5, industryY - 6, enabled ? -3425887 : -14216433, false, false, 0);
		}
	}

	public static final int FRAME_SIZE = 25;

	protected static void drawSlot(Canvas canvas, int type, int a, int b,
			int c, GuidePage page, int id) {
		// The slot is aligned here and then passed on with anchor 9, so drawSlotDetail does not
		// shift it a second time.
		a = alignX(a, 65, c);
		b = alignY(b, 65, c);
		drawSlotDetail(canvas, type, a, b, 9, page, id, false);
	}

	protected static void drawSlotDetail(Canvas canvas, int type, int a, int b, int c,
			GuidePage page, int id, boolean pressed) {
		a = alignX(a, 65, c);
		b = alignY(b, 65, c);
		int right = a + 65;
		int bottom = b + 65;
		
		HotArea area = findHotArea(page, id, a, b, right, bottom);
		boolean flag = area != null && area.pressed;
		if (flag || pressed) {
			pressed = true;
		} else {
			pressed = false;
		}
		
		
		// Only types 1..8 have an icon in iconFileNames; anything else, including -1 for a missing
		// hero spec, shows the empty-slot image.
		if (type < 1 || type > 8) {
			drawBitmapArea(canvas, BitmapCache.getCachedPrimary("ui_small/u_13.png"), a + 4, b + 4, right - 4, bottom - 4, false, false);
		} else {
			CanvasHelper.drawImageAnchored(canvas,
					BitmapCache.getCachedPrimary("ui_small/" + iconFileNames[type- 1]),
					CanvasHelper.getFlipMode(false, false), a + 4, b + 4, 9);
		}
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_16.png");
		int halfWidth = bitmap.getWidth() / 2;
		CanvasHelper.drawImageTransformed(canvas, bitmap, pressed ? 0 : halfWidth, 0, halfWidth, bitmap.getHeight(), CanvasHelper.getFlipMode(false, false), a, b, 9);
		if(pressed) {
			CanvasHelper.drawNestedRects(canvas, a, b, right, bottom, new int[]{-256, -256}, false);
		}
	}
	
	protected static void drawNamedSlot(Canvas canvas, int a, int b, int c, int d,
			GuidePage page, String text) {
		drawNamedSlotColored(canvas, a, b, c, d, page, text, -13822455);
	}

	protected static void drawNamedSlotColored(Canvas canvas, int a, int b, int c, int d,
			GuidePage page, String text, int color) {
		drawBitmapArea(canvas, BitmapCache.getCachedPrimary("ui_small/u_8.png"), a + 5, b + 5, c - 5, d - 5, true, true);
		int i;
		int j;
		Bitmap bitmap;
		bitmap = BitmapCache.getCachedPrimary("ui_small/u_5.png");
		canvas.save();
		canvas.clipRect(a, b, c, d - 26);
		// Side edges are tiled between the 26 px corners; the clip keeps the last tile from
		// running into the bottom corner.
		for (i = b + 26; i < d - 26; ) {
			CanvasHelper.drawImageAnchored(canvas, bitmap, CanvasHelper.getFlipMode(false, false), a, i, 9);
			CanvasHelper.drawImageAnchored(canvas, bitmap, CanvasHelper.getFlipMode(true, false), c, i, 12);
			
			i += bitmap.getHeight();
		}
		canvas.restore();
	
		bitmap = BitmapCache.getCachedPrimary("ui_small/u_3.png");
		canvas.save();
		// Top edge tiles alternate between normal and mirrored to hide the repeat; the clip stops
		// them before the right-hand corner.
		for (i = 0, j = a + 26; j < c - 26; ++i) {
			canvas.clipRect(a, b, c - 26, d);
			CanvasHelper.drawImageAnchored(canvas, bitmap, CanvasHelper.getFlipMode(i % 2 == 1, false), j, b, 9);
			j += bitmap.getWidth();
		}
		canvas.restore();
		CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary("ui_small/u_2.png"), CanvasHelper.getFlipMode(false, false), a, b, 9);
		bitmap = BitmapCache.getCachedPrimary("ui_small/u_7.png");
		canvas.save();
		for (i = 0, j = a + 26; j < c - 26; ++i) {
			canvas.clipRect(a, b, c - 26, d);
			CanvasHelper.drawImageAnchored(canvas, bitmap, CanvasHelper.getFlipMode(i % 2 == 1, false), j, d, 33);
			j += bitmap.getWidth();
		}
		canvas.restore();
		bitmap = BitmapCache.getCachedPrimary("ui_small/u_6.png");
		CanvasHelper.drawImageAnchored(canvas, bitmap, 0, a, d, 33);
		CanvasHelper.drawImageAnchored(canvas, bitmap, CanvasHelper.getFlipMode(true, false), c, d, 36);
		
		drawCloseIcon(canvas, c ,b ,page);
		
		
		drawText(canvas, text, 13, color, (a + c) / 2, b + 30, Paint.Align.CENTER);
	}

	
	protected static void drawCaptionPanel(Canvas canvas, int a, int b, int c, int d,
			String text) {
		drawGradientRect(canvas, a, b, c, d, new int[] {-8035260, -1977413, -7375766
		}, true);
		drawText(canvas, text, 12, -1977413, (a + c) / 2, (b + d + 12) / 2,
				Paint.Align.CENTER);
	}

	protected static void drawActivityProgress(Canvas canvas, int x, int y, int counter,
			int total, Activity activity, boolean b) {
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_180.png");
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, 0, bitmap.getWidth(), 12, 0, x, y, 0);
		// counter is clamped to 0..total before scaling so the fill never exceeds the 62 px track;
		// total of 0 would still divide by zero on the next line.
		counter = MathUtil.clamp(counter, 0, total);
		// The fill is 62 px at most plus 2 px of end cap; e.g. 3 of 6 draws 3*62/6+2 = 33 px.
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, 20, counter * 62 / total + 2, 8, 0, x, y + 2, 0);
		drawTextInRect(canvas, counter + "/" + total, 8, x, y, x + 66, y + 12, -1, false);
	}
	
	protected static void drawLevelBadge(Canvas canvas, int level, int a, int b, int color,
			boolean isShadow) {
		String str = getLevelName(level);
		if(StringUtil.isBlank(str)) {
			return;
		}
		int centerX = a + 42/2;
		int textY = b + 42 + 8;
		if(isShadow) {
			textPaint.setTextSize(10);
			textY -= 3;
			int width = (int) textPaint.measureText(str) + 3 + 3;
			int x = centerX - width / 2;
			int bottom = textY + 2;
			int top = bottom - 14;
			CanvasHelper.drawRect(canvas, x, top, x + width, bottom, 0x88000000, true);
		}
		drawText(canvas, str, 10, color, centerX, textY, Paint.Align.CENTER);
	}
	
	/**
	 * These bounds assume a 480x320 dialog centred on the screen, computed once when the class
	 * loads.
	 */
	private static RectF dialogBounds = new RectF((ScreenSize.screenWidth - 480) / 2,(ScreenSize.screenHeight - 320) / 2,(ScreenSize.screenWidth - 480) / 2 + 480,(ScreenSize.screenHeight - 320) / 2 + 320);
	
	//顶部所在范围
	private static RectF topBounds = new RectF((ScreenSize.screenWidth - 480) / 2 + 5,(ScreenSize.screenHeight - 320) / 2,
			(ScreenSize.screenWidth - 480) / 2 + 475,(ScreenSize.screenHeight - 320) / 2);
	//底部所在范围
	private static RectF bottomBounds = new RectF((ScreenSize.screenWidth - 480) / 2 + 5,(ScreenSize.screenHeight - 320) / 2 + 315,(ScreenSize.screenWidth - 480) / 2 + 480,(ScreenSize.screenHeight - 320) / 2 + 315);

	protected static void drawStateIcon(Canvas canvas, int state, int x, int y, GuidePage page, int pageId) {
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_29.png");
		HotArea area = findHotArea(page, pageId, x, y, x + 33, y + 33);
		boolean pressed = area != null ? area.pressed : false;
		// The sheet is two columns (normal, pressed) by three rows, one row per state, so state
		// should be 0..2.
		CanvasHelper.drawImageTransformed(canvas, bitmap, pressed ? bitmap.getWidth() / 2 : 0, bitmap.getHeight() * state / 3, bitmap.getWidth() / 2, bitmap.getHeight() / 3, 0, x, y, 0);
	}
	
	protected static void drawTabButton(Canvas canvas, int x, int y, int width,
			boolean pressed) {
		CanvasHelper.drawNestedRects(canvas, x + 23, y, width - 23, y + 24, new int[] {-3230059, -8033439, -3230059, pressed ? -7375509 : -1977413}, true);
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_20.png");
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, pressed ? bitmap.getHeight() / 3: 0, 30, bitmap.getHeight() / 3, 0, x, y + 1, 0);
		CanvasHelper.drawImageTransformed(canvas, bitmap, 0, pressed ? bitmap.getHeight() / 3: 0, 30, bitmap.getHeight() / 3, CanvasHelper.getFlipMode(true, false), width, y + 1, 12);
	}

	// Header row; an empty or null label shows an arrow instead
	protected static void drawHeaderLabels(Canvas canvas, int x, int y, int right,
			String[] labels, int[] offsets) {
		drawHeaderRow(canvas, (byte) 1, x, y, right);
		int textY = y + (12 + 25) / 2;
		for (int k = 0; k < labels.length; k++) {
			x += offsets[k];
			int iconY = y + 12;
			if (labels[k] != null && !labels[k].equals("")) {
				drawText(canvas, labels[k], 12, -13822455, x, textY, Paint.Align.CENTER);
			} else {
				drawArrowButton(canvas, (byte) 0, x, iconY, 18, labels[k] != null);
			}
		}
	}

	protected static void drawSmallButton(Canvas canvas, int x, int y, GuidePage page) {
		HotArea area = findHotArea(page, 0, x, y, x + 35, y + 35);
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_10.png");
		boolean pressed = area != null && area.pressed;
		CanvasHelper.drawImageTransformed(canvas, bitmap, pressed ? bitmap.getWidth() / 2 : 0, 0, bitmap.getWidth() / 2,
				bitmap.getHeight(), 0, x, y, 0);
	}

	protected static void drawUnitIconButton(Canvas canvas, int x, int y, GuidePage page, int unitType) {
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_44.png");
		int halfWidth = bitmap.getWidth() / 2;
		HotArea area = page.getHotArea(unitType, x, y, x + 42, y + 42);
		boolean pressed = area != null && area.pressed;
		CanvasHelper.drawImageTransformed(canvas, bitmap, pressed ? 50 : 0, 0, 54, 56, CanvasHelper.getFlipMode(false, false), x - 7,
				y - 7, 9);
		drawUnitIcon(canvas, x + 3, y + 3, unitType);
	}

	protected static void drawHeroCard(Canvas canvas, int x, int y, PlayerHero hero, GuidePage page, int id) {
		Hero heroSpec = GameData.getInstance().heroCatalog.getHero(hero);
		// A hero with a blank name falls back to its spec name; a null hero shows an empty name.
		drawNameBar(canvas, hero != null ? StringUtil.isBlank(hero.getName()) ? heroSpec.getName() : hero.getName() : "", x,
				y, x + 112, false, getHeroQuality(hero));
		int centerX = x + 112 / 2;
		int careerId;
		if (heroSpec != null) {
			careerId = heroSpec.getCareerId();
		} else {
			careerId = -1;
		}
		drawSlot(canvas, careerId, centerX, y + 27, 10, page, id);
		// A negative level hides the number in drawStatBar; the bar is drawn disabled when the
		// page reports the id as active.
		drawStatBar(canvas, careerId, hero != null ? hero.getLevel() : -1, x + 15, y + 96, x + 15 + 86, !page.isActive(id));
	}
}
