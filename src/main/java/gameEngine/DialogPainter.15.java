package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import animation.CanvasHelper;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import app.core.BitmapCache;
import app.core.MathUtil;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.user.UserProfile;
import ui.GuidePage;
import ui.HotArea;

public class DialogPainter extends BaseScreen
{
	public static final int PANEL_HEIGHT = 82;
	public static final int TAB_HEIGHT = 35;
	public static final int TAB_HEIGHT2 = 34;
	protected static final int PADDING = 20;
	public static final int BUTTON_ID_G = 23;
	public static final int CAP_WIDTH = 50;
	public static final byte SIDE_LEFT = 0;

	public static void drawTargetSelectPanel(Canvas canvas, GuidePage ui, 
			NPCGroup[] groups, int selection, 
			int type, int pageIndex, int pageCount, int npcPerPage, boolean[] bUnlock, 
			FightNotice[] notices) 
	{
		// Centres the fixed 480x320 panel on the screen. For example, with screenLeft 0 and
		// screenRight 800 this gives panelDx = (0 + 800 - 480) / 2 = 160.
		int panelDx = (screenLeft + screenRight - 480) / 2;
		int panelDy = (screenTop + screenBottom - 320) / 2;
		int panelEx = panelDx + 480;
		drawNamedSlot(canvas, panelDx, panelDy, panelEx, 320 + panelDy, ui, "\u9009\u62e9\u76ee\u6807");
		int lineY = panelDy + 39;
		drawSeparatorLine(canvas, panelDx + 67, lineY, panelEx - 67, lineY);

		// left column: target categories
		int listX = panelDx + 23;
		int boxTop = panelDy + 60;
		int listEx = listX + 97;
		int boxBottom = boxTop + 230;
		drawGradientBox(canvas, listX, boxTop, listEx, boxBottom);
		int dx = (listX + listEx - 85) / 2;
		int dxEnd = dx + 85;
		int dy = boxTop + 6;
		String[] sels = new String[] { "\u91ce\u5916\u76ee\u6807    ", "\u53f2\u8bd7\u6218\u5f79    ",
				"\u6536\u85cf\u76ee\u6807    ", "\u5ba3\u6218\u76ee\u6807    " };
		// Stacks the four category buttons. The selected one gets a detail strip under it, so the
		// next button moves down 21 + 54 + 17 = 92 pixels instead of the usual 38.
		for (int tab = 0; tab < 4; tab++) {
			// Button ids are tab + 2, so the categories use ids 2 to 5. Id 1 is the confirm button
			// and ids 10 and 11 are the pager arrows.
			drawIconButton(canvas, sels[tab], dx, dy, 85, 9, ui, tab + 2);
			if (tab == type) {
				int detailTop = dy + 21;
				int detailBottom = detailTop + 54;
				drawRedGradient(canvas, dx, detailTop, dxEnd, detailBottom);
				dy = detailBottom + 17;
			} else {
				dy += 38;
			}
		}

		// right column: target table
		int tableX0 = listEx + 6;
		int tableX1 = tableX0 + 330;
		drawGradientBox(canvas, tableX0, boxTop, tableX1, boxBottom);
		int x2 = (tableX0 + tableX1 - 319) / 2;
		int y2 = boxTop + 15;
		int x2End = x2 + 319;
		String[] items1 = { "\u9009\u62e9", "\u76ee\u6807", "\u72b6\u6001", "\u5355\u7a0b\u65f6\u95f4" };
		// Only category 3 relabels the last column, because those rows show a countdown rather
		// than a one-way travel time.
		if (type == 3) 
		{
			items1[3] = "\u5269\u4f59\u65f6\u95f4";
		}
		int[] widths1 = { 47, 69, 69, 80 };
		drawTableHeader(canvas, x2, y2, x2End, items1, widths1);

		int rowsTop = y2 + 25 + 9;
		String[] row = { null, "\u516d\u4e2a\u5b57\u7684\u540d\u5b57", "\u6b63\u5e38", "00:00:00" };
		// Draws one row per slot on the page, including slots past the end of the data.
		for (int i = 0; i < npcPerPage; i++)
		{
			int rowY = rowsTop + i * 35;
			// Row ids start at 6, after the category ids 2 to 5.
			int rowId = i + 6;
			// Turns the page-local slot into an index into the whole list. For example, page 2
			// with 5 per page and slot 1 gives index 11.
			int index = pageIndex * npcPerPage + i;
			switch (type) 
			{
			case 0:
			case 1:
				if (index < groups.length) 
				{
					// The selected row gets an empty string in the first column and every other
					// row gets null. That column never carries text, only the selection state.
					row[0] = index == selection ? "" : null;
					row[1] = groups[index].getName();
					if (type != 1) 
					{
						row[2] = "\u6b63\u5e38";
					}
					else
					{
						row[2] = bUnlock[index] ? "\u6b63\u5e38" : "\u9501\u5b9a";
					}
					// getSpendTime is scaled by 1000 before formatting, so it is treated as
					// seconds and passed on as milliseconds.
					row[3] = MathUtil.formatTime((long) (groups[index].getSpendTime() * 1000));
					break;
				}
				// index grows with i. Once one slot is past the end of the list, every later slot
				// is too. So after row is set to null it is never indexed again in this loop, and
				// every later slot is drawn with a null row.
				row = null;
				break;

			case 2:
				break;

			case 3:
				if (index < notices.length) 
				{
					row[0] = index == selection ? "" : null;
					row[1] = notices[index].getTargetName();
					// Blank target names are replaced by a single space so the cell still gets a
					// value.
					if (StringUtil.isBlank(row[1]))
					{
						row[1] = " ";
					}
					// The time checks below compare server time against fixed offsets in
					// milliseconds: 3600000 is one hour and 90000000 is 25 hours.
					long t = notices[index].getNoticeTime();
					// a notice expires 25 hours after it was issued; the first hour is preparation
					if (GameMain.currentServerTime() > 90000000L + t) 
					{
						row[2] = "\u5931\u6548";
						row[3] = "--";
					}
					else if (GameMain.currentServerTime() < 3600000L + t)
					{
						row[2] = "\u5907\u6218\u4e2d";
						// Counts down to the end of preparation. For example, if the notice was
						// issued 20 minutes ago, this shows 40 minutes.
						row[3] = MathUtil.formatTime(t + 3600000L - GameMain.currentServerTime());
					}
					else
					{
						row[2] = "\u53ef\u653b\u6253";
						// Counts down to expiry, which is 25 hours after t.
						row[3] = MathUtil.formatTime(t + 90000000L - GameMain.currentServerTime());
					}
					break;
				}
				row = null;
				break;

			default:
				break;
			}
			drawLabeledRow(canvas, (byte) 1, x2, rowY, x2End, row, widths1, null, ui, rowId, false);
		}

		if (type == 3) 
		{
			UserProfile user = GameMain.getInstance().userProfile;
			// Resets the daily counters once the server day differs from the day stored with the
			// last notice. This changes the user profile as a side effect of drawing.
			if (DateUtil.dayDiff(GameMain.currentServerTime(), user.getFightNoticeTime()) > 0) 
			{
				user.setFightNoticeItem(0);
				user.setFightNoticeTimes(0);
			}
			// Clamped so the free count shown never goes below zero.
			int items = Math.max(user.getFightNoticeTimes() - user.getFightNoticeItem(), 0);
			user.getFightNoticeItem();
			drawAlignedText(canvas, "\u4eca\u65e5\u514d\u8d39\u5f81\u6218\u6b21\u6570\uff1a" + items + "/"
					+ Sys.fightNoticeTimes, 12, -13822455, tableX0 + 15, boxBottom - 24, Paint.Align.LEFT);
		}

		int pagerX = (tableX0 + tableX1 - 78) / 2;
		// The page number is shown 1-based. For example, pageIndex 0 of 3 pages reads "1/3".
		drawArrowSwitch(canvas, "" + (pageIndex + 1) + "/" + pageCount, pagerX, boxBottom - 37, pagerX + 78, ui, 10, 11);
		// The confirm button sits 77 pixels in from the right edge of the table and 24 pixels
		// above the bottom of the box.
		drawPanelButton(canvas, "\u786e\u5b9a", tableX1 - 77, boxBottom - 24, ui, 1);
	}

	protected static void drawDetailText(Canvas canvas, String text, int x0, int y0, int x1, int y1) {
		CanvasHelper.drawNestedRects(canvas, x0, y0, x1, y1, new int[] { -5732264, -2568008 }, true);
		drawWrappedText(canvas, text, 15, x0, y0, x1, y1, -14216433, false, true, -7109776);
	}

	protected static void drawCenteredHint(Canvas canvas, String text) {
		drawAlignedText(canvas, text, 17, -1323874, (screenLeft + screenRight) / 2, screenTop + 19, Paint.Align.CENTER);
	}

	public static void drawLabel(Canvas canvas, String text, byte align, int dx, int dy, int w) {
		int color = -13822455;
		drawSmallLabel(canvas, text, color, align, dx, dy, w);
	}

	public static void drawSmallLabel(Canvas canvas, String text, int color, byte align, int dx, int dy, int w) {
		drawBoxedText(canvas, text, 14, color, align, dx, dy, w);
	}

	public static void drawBoxedText(Canvas canvas, String text, int textSize, int textColor, byte align, int dx, int dy,
			int w) {
		drawTiledBar(canvas, align, dx, dy, w);

		int tx = (dx + w) / 2;
		// Places the text baseline roughly in the middle of the 24-pixel bar, nudged up by a tenth
		// of the text size.
		int ty = dy + 12 + textSize / 2 - textSize / 10;
		drawAlignedText(canvas, text, textSize, textColor, tx, ty, Paint.Align.CENTER);
	}

	public static void drawSelectableBox(Canvas canvas, String text, int textSize, int dx, int dy, int w, int anchor,
			GuidePage widget, int id) {
		dx = alignedX(dx, w, anchor);
		dy = alignedY(dy, 21, anchor);

		int ex = dx + w;
		int ey2 = dy + 21;

		Bitmap pimg = BitmapCache.getCachedPrimary("ui_small/u_26.png");
		int y = 0;
		HotArea hotArea = widget.getOrCreateArea(id, dx, dy, ex, ey2);
		// A missing hot area counts as not pressed.
		boolean pressed = hotArea != null && hotArea.pressed;
		if (pressed) {
			// The image holds the normal frame in rows 0 to 20 and the pressed frame in rows 21 to
			// 41.
			y = 21;
		}
		// A box no wider than two image widths is drawn as two halves. The right half is mirrored
		// and anchored at ex, so the halves meet at the centre.
		if (w <= pimg.getWidth() * 2) {
			int w2 = MathUtil.divide(w, 2);
			CanvasHelper.drawImageTransformed(canvas, pimg, 0, y, w2, 21, CanvasHelper.getFlipMode(false, false), dx,
					dy, 9);
			CanvasHelper.drawImageTransformed(canvas, pimg, 0, y, w2, 21, CanvasHelper.getFlipMode(true, false), ex, dy,
					12);
		} else {
			// Wider boxes fill the middle with 10-pixel strips taken from the right edge of the
			// image. The strips overlap the end caps by 5 pixels on each side.
			int smallW = 10;
			int srcX = pimg.getWidth() - smallW;
			int x0 = pimg.getWidth() + dx - 5;
			int x1 = ex - pimg.getWidth() + 5;
			canvas.save();
			// The clip keeps the last strip from spilling past x1 when the middle width is not a
			// multiple of 10.
			canvas.clipRect(x0, dy, x1, ey2);
			for (int x = x0; x < x1; x += smallW) {
				CanvasHelper.drawImageTransformed(canvas, pimg, srcX, y, smallW, 21,
						CanvasHelper.getFlipMode(false, false), x, dy, 9);
			}
			canvas.restore();

			// The end caps are drawn after the middle so they cover the overlapping strips.
			CanvasHelper.drawImageTransformed(canvas, pimg, 0, y, 50, 21, CanvasHelper.getFlipMode(false, false), dx, dy,
					9);
			CanvasHelper.drawImageTransformed(canvas, pimg, 0, y, 50, 21, CanvasHelper.getFlipMode(true, false), ex, dy,
					12);
		}
		int textX = (dx + ex) / 2;
		// Centres the text vertically, then lifts it by a tenth of its size. For example, dy 100
		// with size 15 gives (100 + 121 + 15) / 2 = 118, minus 1, which is 117.
		int textY = (dy + ey2 + textSize) / 2;
		textY -= textSize / 10;
		drawAlignedText(canvas, text, textSize, -13822455, textX, textY, Paint.Align.CENTER);
	}

	protected static void drawIconButton(Canvas canvas, String text, int dx, int dy, int w, int anchor,
			GuidePage widget, int id) {
		dx = alignedX(dx, w, anchor);
		dy = alignedY(dy, 21, anchor);

		int ex = dx + w;
		int ey2 = dy + 21;

		// The base button is drawn first so the arrow icon lands on top of it.
		drawTextButton(canvas, text, dx, dy, w, 9, widget, id);

		HotArea hotArea = widget.getOrCreateArea(id, dx, dy, ex, ey2);
		boolean pressed = hotArea != null && hotArea.pressed;
		Bitmap pimg = BitmapCache.getCachedPrimary("ui_small/u_65.png");

		// The icon image holds two frames side by side: normal on the left and pressed on the
		// right.
		int smallW = pimg.getWidth() / 2;
		int smallH = pimg.getHeight();
		int px = pressed ? smallW : 0;
		int py = 0;
		int px2 = ex - 22;
		int py2 = (dy + ey2) / 2;
		CanvasHelper.drawImageTransformed(canvas, pimg, px, py, smallW, smallH, CanvasHelper.getFlipMode(false, false),
				px2, py2, 17);
	}

	protected static void drawTabButton(Canvas canvas, String text, int textSize, int dx, int dy, GuidePage widget,
			int id) {
		int ex = dx + 82;
		int ey = dy + 35;
		HotArea hotArea = areaAt(widget, id, dx, dy, dx + 82, dy + 35);
		Bitmap img = BitmapCache.getCachedPrimary("ui_small/u_12.png");
		boolean pressed = hotArea != null && hotArea.pressed;
		// The image has three frames stacked vertically, and only the first two are used. The
		// right half is the same frame mirrored and anchored at ex, which gives the full 82-pixel
		// width.
		CanvasHelper.drawImageTransformed(canvas, img, 0, img.getHeight() / 3 * (pressed ? 1 : 0), img.getWidth(),
				img.getHeight() / 3, 0, dx, dy, 0);
		CanvasHelper.drawImageTransformed(canvas, img, 0, img.getHeight() / 3 * (pressed ? 1 : 0), img.getWidth(),
				img.getHeight() / 3, CanvasHelper.getFlipMode(true, false), ex, dy, 12);
		// Two-character labels get two spaces between the characters so they fill the button.
		if (text.length() == 2) {
			text = String.valueOf(text.charAt(0)) + "  " + String.valueOf(text.charAt(1));
		}
		drawWrappedText(canvas, text, textSize, dx + 11, dy + 1, ex - 11, ey - 3, -15660286, false, true, -1512984);
	}

	protected static void drawArrowSwitch(Canvas canvas, String text, int dx, int dy, int ex, GuidePage widget,
			int id, int id2) {
		int ey = dy + 24;
		// The arrow hit areas are 2 pixels larger than the arrows on every side, which makes them
		// easier to tap.
		HotArea hotArea1 = areaAt(widget, id, dx - 2, dy - 2, dx + 24 + 2, ey + 2);
		HotArea hotArea2 = areaAt(widget, id2, ex - 24 - 2, dy - 2, ex + 2, ey + 2);
		CanvasHelper.drawNestedRects(canvas, dx + 10, dy, ex - 10, ey,
				new int[] { -8165068, -3624816, -8165068, -4809088 }, true);
		boolean pressed = hotArea1 != null ? hotArea1.pressed : false;
		Bitmap img = BitmapCache.getCachedPrimary("ui_small/u_18.png");
		// Source x 52 is the normal arrow and 76 is the pressed one, each 24 pixels wide. The
		// right arrow uses the other flip mode, anchored at ex.
		CanvasHelper.drawImageTransformed(canvas, img, pressed ? 76 : 52, 0, 24, img.getHeight(), 0, dx, dy + 1, 0);
		pressed = hotArea2 != null ? hotArea2.pressed : false;
		CanvasHelper.drawImageTransformed(canvas, img, pressed ? 76 : 52, 0, 24, img.getHeight(),
				CanvasHelper.getFlipMode(false, true), ex, dy + 1, 12);
		drawWrappedText(canvas, text, 11, dx + 24, dy, ex - 24, ey, -14216433, false, true, -7175056);
	}

	protected static void drawRangeBar(Canvas canvas, String text, int dx, int dy, int ex, GuidePage widget, int id,
			int id2, int id3) {
		int ey = dy + 23;
		HotArea hotArea1 = areaAt(widget, id, dx - 10, dy, dx + 25, ey);
		HotArea hotArea2 = areaAt(widget, id2, dx + 25, dy, ex - 25, ey);
		int areaW = hotArea2.right - hotArea2.left;
		// The cache key is the width of the middle area only, so two bars of equal width share one
		// colorized bitmap.
		final int hashkey = areaW;
		if (!areaBitmaps.containsKey(hashkey)) {
			Bitmap colorizedBitmap = widget.colorizeBitmap(null, hotArea2);

			areaBitmaps.put(hashkey, colorizedBitmap);
		}
		HotArea hotArea3 = areaAt(widget, id3, ex - 25, dy, ex + 10, ey);
		CanvasHelper.drawNestedRects(canvas, dx + 21, dy, ex - 21, ey, new int[] { -3230059, -8033439,
				-3230059, -8033439, -3230059, -1977413 }, true);
		boolean pressed = hotArea1 != null ? hotArea1.pressed : false;
		Bitmap img = BitmapCache.getCachedPrimary("ui_small/u_18.png");
		// Frame 0 of the four-frame strip is the normal button and frame 1 is the pressed one.
		CanvasHelper.drawImageTransformed(canvas, img, (pressed ? 1 : 0) * img.getWidth() / 4, 0, img.getWidth() / 4,
				img.getHeight(), 0, dx, dy + 2, 0);
		pressed = hotArea3 != null ? hotArea3.pressed : false;
		CanvasHelper.drawImageTransformed(canvas, img, (pressed ? 1 : 0) * img.getWidth() / 4, 0, img.getWidth() / 4,
				img.getHeight(), CanvasHelper.getFlipMode(true, false), ex, dy + 2, 12);
		drawWrappedText(canvas, text, 8, dx + 25, dy, ex - 25, ey, -14216433, false, false, 0);
	}

	protected static void drawStatusLine(Canvas canvas, String text, int dx, int dy, int ex, boolean alt) {
		drawStatusLineColored(canvas, text, dx, dy, ex, alt, -13822455);
	}

	protected static void drawStatusLineColored(Canvas canvas, String text, int dx, int dy, int ex, boolean alt,
			int color) {
		int ey = dy + 25;
		// The tiled bar style is 1 for a normal line and 2 for an alternate line.
		drawTiledBar(canvas, !alt ? (byte) 1 : (byte) 2, dx, dy, ex);
		if (text != null) {
			int tx = dx + 15;
			int ty = dy + 3;
			int ey2 = ey - 3;
			drawWrappedText(canvas, text, 12, tx, ty, ex - 15, ey2, color, false, false, 0);
		}
	}

	protected static void drawTitledPanel(Canvas canvas, String text, int dx, int dy, GuidePage ui) {
		Bitmap pimg = BitmapCache.getCachedPrimary("ui_small/u_73.png");
		HotArea hotArea = areaAt(ui, 1, dx, dy, dx + 62, dy + 25);
		boolean pressed = (hotArea != null && hotArea.pressed);
		// The top half of the image is the normal frame and the bottom half is the pressed frame.
		// Mirroring the second copy makes the 62-pixel button symmetric.
		CanvasHelper.drawImageTransformed(canvas, pimg, 0, pressed ? pimg.getHeight() / 2 : 0, pimg.getWidth(),
				pimg.getHeight() / 2, 0, dx, dy, 0);
		CanvasHelper.drawImageTransformed(canvas, pimg, 0, pressed ? pimg.getHeight() / 2 : 0, pimg.getWidth(),
				pimg.getHeight() / 2, CanvasHelper.getFlipMode(true, false), dx + 62, dy, 12);
		int textX = dx + 5;
		int textY = dy + 3;
		int textEx = dx + 62 - 5;
		int textEy = dy + 25 - 3;
		int color = -15856114;
		int outlineColor = -9013643;
		drawWrappedText(canvas, text, 14, textX, textY, textEx, textEy, color, false, true, outlineColor);
	}

	protected static void drawPanelButton(Canvas canvas, String text, int dx, int dy, GuidePage ui, int id) {
		drawTabButton(canvas, text, 15, dx, dy, ui, id);
	}

	public static void drawPortraitButton(Canvas canvas, String city, int dx, int dy, GuidePage ui, int id, int type,
			boolean selected) {
		Bitmap portrait = BitmapCache.getCachedPrimary("ui_small/u_13.png");
		Bitmap border = BitmapCache.getCachedPrimary("ui_small/u_14.png");
		HotArea hotArea = areaAt(ui, id, dx, dy, dx + 77, dy + 77);
		// A selected portrait stays highlighted even when it is not being pressed.
		boolean highlighted = (hotArea != null && hotArea.pressed) || selected;
		int cx = dx + 37;
		int cy = dy + 37;
		CanvasHelper.drawImageAnchored(canvas, portrait, 0, cx, cy, 18);
		// The city name is drawn only when it is non-null and non-empty.
		if (city != null && !city.equals("")) {
			drawTextLine(canvas, city, cx, cy, 18);
		}
		CanvasHelper.drawImageTransformed(canvas, border, highlighted ? border.getWidth() / 2 : 0, 0,
				border.getWidth() / 2, border.getHeight(), 0, dx, dy, 0);

		if (selected) {
			int[] fillColor = { -256, -256, -256 };
			CanvasHelper.drawNestedRects(canvas, dx - 1, dy - 1, dx + 77 - 1, dy + 77 - 1, fillColor, false);
		}

		// A negative type means no corner icon is drawn.
		if (type >= 0) {
			drawCornerIcon(canvas, type, dx + 77 - 5, dy + 77 - 5, 36);
		}
	}

	protected static void drawTooltipAbove(Canvas canvas, String text, int dx, int dy, GuidePage ui, int id,
			boolean type2) {
		Bitmap tooltip = BitmapCache.getCachedPrimary("ui_small/u_19.png");
		int x = dx;
		int y = dy - tooltip.getHeight();
		int ex = dx + tooltip.getWidth() / 2;
		HotArea hotArea = areaAt(ui, id, x, y, ex, dy);
		boolean type0 = (hotArea != null && hotArea.pressed);
		// The left half of the image is the active look and the right half is the idle look. A
		// press or type2 switches to the active half and to the light text colours.
		CanvasHelper.drawImageTransformed(canvas, tooltip, (type0 | type2) ? 0 : tooltip.getWidth() / 2, 0,
				tooltip.getWidth() / 2, tooltip.getHeight(), 0, x, y, 0);
		if (type0 | type2) {
			drawWrappedText(canvas, text, 12, x, y, ex - 4, dy, -65796, false, true, -8882830);
		} else {
			drawWrappedText(canvas, text, 12, x, y, ex - 4, dy, -13491433, false, true, -10858945);
		}
	}

	protected static void drawTooltipWithIcon(Canvas canvas, String text, int dx, int dy, GuidePage ui, int id,
			boolean type2, int subType, int iconNum) {
		Bitmap img = BitmapCache.getCachedPrimary("ui_small/u_19.png");
		int x = dx;
		int y = dy - img.getHeight();
		int ex = dx + img.getWidth() / 2;
		int ey = dy;
		// The hit area stops 11 pixels above dy. Pressed state is not read here, so only type2
		// chooses the look.
		areaAt(ui, id, x, y, ex, dy - 11);
		CanvasHelper.drawImageTransformed(canvas, img, type2 ? 0 : img.getWidth() / 2, 0, img.getWidth() / 2,
				img.getHeight(), 0, x, y, 0);
		if (type2) {
			drawWrappedText(canvas, text, 12, x + 12, y - 5, ex - 4, ey, -65796, false, true, -8882830);
		} else {
			drawWrappedText(canvas, text, 12, x + 12, y - 5, ex - 4, ey, -13491433, false, true, -10858945);
		}
		if (subType == 0) {
			drawSegmentedSprite(canvas, iconNum, x - 4, y - 4);
		} else if (subType == 1) {
			drawThreeSegmentBar(canvas, iconNum, x + 3, y - 1);
		}
	}

	protected static void drawInfoCard(Canvas canvas, String iconName, String text, int dx, int dy) {
		// Passing a null widget with id -1 assumes areaAt does not need a widget to draw a
		// display-only portrait.
		drawPortraitButton(canvas, iconName, dx, dy, null, -1, -1, false);
		RectF area = new RectF(dx, dy + 80, dx + 78, dy + 80 + 25);
		// shapePaint is shared. Its style and colour are set before each use and are left as
		// STROKE afterwards.
		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setColor(-8100540);
		canvas.drawRoundRect(area, 3.0F, 3.0F, shapePaint);
		RectF inner = new RectF(dx + 3, dy + 83, dx + 75, dy + 80 + 22);
		shapePaint.setColor(-7375509);
		canvas.drawRoundRect(inner, 3.0F, 3.0F, shapePaint);
		shapePaint.setStyle(Paint.Style.STROKE);
		shapePaint.setColor(-3230059);
		canvas.drawRoundRect(inner, 3.0F, 3.0F, shapePaint);
		drawWrappedText(canvas, text, 11, dx + 5, dy + 80, dx + 75 + 5, dy + 105, -1, false, false, 0);
	}

	protected static void drawDualTab(Canvas canvas, String leftText, String rightText, int dx, int dy, Paint paint) {
		Bitmap tab = BitmapCache.getCachedPrimary("ui_small/u_72.png");
		int[][] subFrame = { { 0, 0, tab.getWidth() / 2, tab.getHeight() },
				{ tab.getWidth() / 2, 0, tab.getWidth() / 2, tab.getHeight() } };
		paint.setColor(-7506840);
		RectF area = new RectF(dx, dy, dx + 75, dy + 24);
		canvas.drawRoundRect(area, 3.0F, 3.0F, paint);
		CanvasHelper.drawImageTransformed(canvas, tab, subFrame[0][0], subFrame[0][1], subFrame[0][2], subFrame[0][3],
				0, (int) area.left, dy, 0);
		drawWrappedText(canvas, leftText, 12, (int) area.left + 24, (int) area.top, (int) area.right,
				(int) area.bottom, -13491433, false, true, -10858945);
		// The second tab sits 78 pixels to the right: the 75-pixel tab width plus a 3-pixel gap.
		area.left += 78.0F;
		area.right += 78.0F;
		paint.setColor(-7506840);
		canvas.drawRoundRect(area, 3.0F, 3.0F, paint);
		CanvasHelper.drawImageTransformed(canvas, tab, subFrame[1][0], subFrame[1][1], subFrame[1][2], subFrame[1][3],
				0, (int) area.left, (int) area.top, 0);
		drawWrappedText(canvas, rightText, 12, (int) area.left + 24, (int) area.top, (int) area.right,
				(int) area.bottom, -13491433, false, true, -10858945);
	}
}
