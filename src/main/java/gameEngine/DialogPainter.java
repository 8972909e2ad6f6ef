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
import app.core.SoundPlayer;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import ui.SlideBar;
import com.dorrano.items.owned.OwnedItem;
import java.util.Vector;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import cn.belranex.common.event.BuildingType;
import java.util.List;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.Sys;
import com.dorrano.items.spec.ItemSpec;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCExchange;
import cn.belranex.common.event.GameConfig;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import model.user.UserProfile;
import cn.belranex.common.util.DateUtil;
import model.item.itemspec.cn.x6game.gamedesign.npc.FightDragon;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import java.util.ArrayList;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.itemspec.cn.x6game.gamedesign.item.DropList;
import model.item.itemspec.cn.x6game.gamedesign.pub.ExpSet;
import cn.belranex.common.status.FightStatus;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.itemspec.cn.x6game.gamedesign.item.CollectItem;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.itemspec.cn.x6game.gamedesign.building.BuildingSet;
import model.item.cn.x6game.business.friend.PlatformFriend;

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
		int payDlgX = (GameConstants2.SCREEN_WIDTH - (330 + 20)) / 2;
		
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
        	  drawTextLeft(canvas, line[i], 13, payDlgX + 10, i * 14 + 75 - 10, 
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
		HotArea area = addHotArea(page, id, x, y, right, y + 24);
		boolean pressed = selected || (area != null && area.pressed);
		drawTiledBar(canvas, pressed ? (byte) 0 : (byte) 1, x, y, right);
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
		HotArea area = addHotArea(page, id, left - 2, top - 2, left + 50 + 2, y + 21 + 2);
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
					CanvasHelper.getFlipMode(false, false), panelLeft + 62, panelTop + 107 + offsetY, 34);
		}
	}
	
	protected static void drawGradientPanel(Canvas canvas, int x, int y) {
		int color1 = -65536;
		int color2 = -5663355;
		RectF rect = new RectF(x, y, x + 189, y + 150);
		drawRoundPanel(canvas, rect, -7506840, new int[]{ color1,color2 }, paint);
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
			drawWrappedText(canvas, "" + value, 12, x + 30 + 5, y + 6, width - 30 - 5, industryY - 6, enabled ? -3425887 : -14216433, false, false, 0);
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
		
		HotArea area = addHotArea(page, id, a, b, right, bottom);
		boolean flag = area != null && area.pressed;
		if (flag || pressed) {
			pressed = true;
		} else {
			pressed = false;
		}
		
		// Only types 1..8 have an icon in iconFileNames; anything else, including -1 for a missing
		// hero spec, shows the empty-slot image.
		if (type < 1 || type > 8) {
			drawStretchedBitmap(canvas, BitmapCache.getCachedPrimary("ui_small/u_13.png"), a + 4, b + 4, right - 4, bottom - 4, false, false);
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
		drawStretchedBitmap(canvas, BitmapCache.getCachedPrimary("ui_small/u_8.png"), a + 5, b + 5, c - 5, d - 5, true, true);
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
		CanvasHelper.drawNestedRects(canvas, a, b, c, d, new int[] {-8035260, -1977413, -7375766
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
			paint.setTextSize(10);
			textY -= 3;
			int width = (int) paint.measureText(str) + 3 + 3;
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
	private static RectF dialogBounds = new RectF((GameConstants2.SCREEN_WIDTH - 480) / 2, (GameConstants2.SCREEN_HEIGHT - 320) / 2, (GameConstants2.SCREEN_WIDTH - 480) / 2 + 480, (GameConstants2.SCREEN_HEIGHT - 320) / 2 + 320);
	
	//顶部所在范围
	private static RectF topBounds = new RectF((GameConstants2.SCREEN_WIDTH - 480) / 2 + 5,(GameConstants2.SCREEN_HEIGHT - 320) / 2,
			(GameConstants2.SCREEN_WIDTH - 480) / 2 + 475,(GameConstants2.SCREEN_HEIGHT - 320) / 2);
	//底部所在范围
	private static RectF bottomBounds = new RectF((GameConstants2.SCREEN_WIDTH - 480) / 2 + 5,(GameConstants2.SCREEN_HEIGHT - 320) / 2 + 315,(GameConstants2.SCREEN_WIDTH - 480) / 2 + 480,(GameConstants2.SCREEN_HEIGHT - 320) / 2 + 315);

	protected static void drawStateIcon(Canvas canvas, int state, int x, int y, GuidePage page, int pageId) {
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_29.png");
		HotArea area = addHotArea(page, pageId, x, y, x + 33, y + 33);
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
		drawTiledBar(canvas, (byte) 1, x, y, right);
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
		HotArea area = addHotArea(page, 0, x, y, x + 35, y + 35);
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_10.png");
		boolean pressed = area != null && area.pressed;
		CanvasHelper.drawImageTransformed(canvas, bitmap, pressed ? bitmap.getWidth() / 2 : 0, 0, bitmap.getWidth() / 2,
				bitmap.getHeight(), 0, x, y, 0);
	}

	protected static void drawUnitIconButton(Canvas canvas, int x, int y, GuidePage page, int unitType) {
		Bitmap bitmap = BitmapCache.getCachedPrimary("ui_small/u_44.png");
		int halfWidth = bitmap.getWidth() / 2;
		HotArea area = page.getOrCreateArea(unitType, x, y, x + 42, y + 42);
		boolean pressed = area != null && area.pressed;
		CanvasHelper.drawImageTransformed(canvas, bitmap, pressed ? 50 : 0, 0, 54, 56, CanvasHelper.getFlipMode(false, false), x - 7,
				y - 7, 9);
		drawUnitIcon(canvas, x + 3, y + 3, unitType);
	}

	protected static void drawHeroCard(Canvas canvas, int x, int y, PlayerHero hero, GuidePage page, int id) {
		Hero heroSpec = ActionResultHandler.getInstance().getHeroSpec(hero);
		// A hero with a blank name falls back to its spec name; a null hero shows an empty name.
		drawTitleBar(canvas, hero != null ? StringUtil.isBlank(hero.getName()) ? heroSpec.getName() : hero.getName() : "", x,
				y, x + 112, false, getHeroNameColor(hero));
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
		drawStatBar(canvas, careerId, hero != null ? hero.getLevel() : -1, x + 15, y + 96, x + 15 + 86, !page.isAreaPressed(id));
	}

/**
 * 对话框与面板的静态绘制方法
 */

    /**
     * Draws the two-tab building list. buildingOrResource indexes strs, so it must be 0 or 1. The
     * inactive tab is drawn first, then the panel, then the active tab last so it overlaps the
     * panel. The tab hot areas use ids 9 and 10.
     */
    public static void drawBuildingList(Canvas g, int buildingOrResource,
                                        GuidePage guide, Building[] buildings,
                                        int startIdx, int currentIdx) {
        int x0 = (GameConstants2.SCREEN_WIDTH - 440) / 2;
        int x1 = x0 + 440;
        int val4 = (GameConstants2.SCREEN_HEIGHT - 165) / 2;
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
                drawWrappedText(g, strs[n], 14,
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
        drawWrappedText(g, strs[buildingOrResource], 14,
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
        drawPercentBar(g, GameMain.loadProgress);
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
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        g.drawRoundRect(rect, 3.0F, 3.0F, paint);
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
        drawTextInRect(g, "今日活跃度", 10, cardLeft + 3, 31,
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
            HotArea area = addHotArea(guide, 61, left, top, right, bottom);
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
        drawScrollingStrip(g, panelLeft, baseY + 32, panelRight);
        int startY = baseY;
        // Group columns are 47 px apart. Only the group matching GroupID expands, stacking its
        // children upward 52 px each.
        for (int i = 0; i < GameConstants.groupTable.length; i++) {
            int xPos = startX + i * 47;
            drawUnitIconButton(g, xPos, startY, guide,
                    GameConstants.groupTable[i][0]);
            drawLevelBadge(g, GameConstants.groupTable[i][0],
                    xPos, startY, -3828415, false);
            if (activeMenu == GameConstants.groupTable[i][0]) {
                for (int j = 1; j < GameConstants.groupTable[i].length; j++) {
                    int yPos = startY - j * 52;
                    drawUnitIconButton(g, xPos, yPos, guide,
                            GameConstants.groupTable[i][j]);
                    drawLevelBadge(g, GameConstants.groupTable[i][j],
                            xPos, yPos + 5, -1, true);
                }
            }
        }
        int Originx = panelRight - 36;
        int Originy = startY + 19;
        addHotArea(guide, 33, Originx, Originy,
                Originx + 24, Originy + 24);
        Bitmap instr = BitmapCache.getCachedPrimary("ui_small/u_172.png");
        // The sound icon bitmap holds two halves side by side. The right half is drawn while sound
        // is on.
        CanvasHelper.drawImageTransformed(g, instr,
                SoundPlayer.musicEnabled ? instr.getWidth() / 2 : 0,
                0, instr.getWidth() / 2, instr.getHeight(), 0,
                Originx, Originy, 0);
    }

    protected static void drawSearchBox(Canvas g, GuidePage guide, int x, int y) {
        int y2 = y + 29;
        CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_searchBox.png"), 0, x, y, 0);
        int xb1 = x + 0;
        int xb2 = x + 85;
        HotArea area = addHotArea(guide, 46, xb1, y, xb2, y2);
        WorldMap2.noticeBitmap = guide.cropBitmap(WorldMap2.noticeBitmap, area);
        drawTextLeft(g, WorldMap2.searchName + "", 19, xb1 + 6, y, xb2, y2, -16777216, true);
        int xb3 = x + 85;
        int xb4 = x + 85 + 30;
        addHotArea(guide, 47, xb3, y, xb4, y2);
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
        HotArea leftArea = addHotArea(guide, count, leftBtn - 3, top - 3, right + 3, bottom + 3);
        HotArea rightArea = addHotArea(guide, offset, rightBtn - BUTTON_SIZE - 3, top - 3, rightBtn + 3, bottom + 3);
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
            SlideBar slide = guide.getOrCreateSlider(0, x + inset, y + inset, x2 - inset, y2 - inset, visibleLines, lines.length, true);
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
                        drawText(g, "[", fontSize, -1, textX, textY, Paint.Align.LEFT);
                        String tag = str.substring(1, idx);
                        textX = (int) (textX + paint.measureText("["));
                        drawText(g, tag, fontSize, -220160, textX, textY, Paint.Align.LEFT);
                        textX = (int) (textX + paint.measureText(tag));
                        drawText(g, "]", fontSize, -1, textX, textY, Paint.Align.LEFT);
                        if (input.length() > idx + 1) {
                            textX = (int) (textX + paint.measureText("]"));
                            drawText(g, str.substring(idx + 1), fontSize, -1, textX, textY, Paint.Align.LEFT);
                        }
                    } else {
                        drawText(g, str, fontSize, -1, x + inset, textY, Paint.Align.LEFT);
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
        HotArea area = addHotArea(guide, 6, x1, y1, x2, y1 + 25);
        boolean pressed = area != null ? area.pressed : false;
        String mainSendName = "收件人：" + (gft ? "GM" : GameDialogs.friendName);
        drawText(g, mainSendName, 12, pressed ? -65536 : -1977413,
                x1 + 28, y1 + 25 / 2 + 12 / 2 - 1, Paint.Align.LEFT);

        x1 = x2 + 6;
        x2 = x1 + 78;
        area = addHotArea(guide, 7, x1, y1, x2, y1 + 25);
        if (area != null && area.pressed) {
        }

        // This area starts at x2 of the previous button and ends 104 + 5 px after x1.
        addHotArea(guide, 8, x2, y1, x1 + 104 + 5, y1 + 25);

        drawLabelButton(g, GameDialogs.selectedFriendName, x1, y1, 104, 9);

        x1 = left + 9;
        y1 = (y1 + 25) + 8;
        x2 = x1 + 327 + 9;
        drawTiledBar(g, (byte) 2, x1, y1, x2);

        area = addHotArea(guide, 9, x1, y1, x2, y1 + 25);
        pressed = area != null && area.pressed;

        String SendATheme = "主    题：" + (gft ? GameDialogs.gmMailTitle :
                GameDialogs.friendNote);
        drawText(g, SendATheme, 12, pressed ? -65536 : -1977413,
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
                    drawText(g, strs2[n], 24, -1977413,
                            startX, startY + n * 24, Paint.Align.CENTER);
                }
            }
        }
        // Centres the 426 px wide body box between left and right.
        itemX1 = (left + right - 426) / 2;
        itemY1 = top + 92;
        HotArea sendmain = addHotArea(guide, 10,
                itemX1, itemY1, itemX1 + 426, itemY1 + 92);
        if (sendmain != null && sendmain.pressed) {
        }
        drawRedGradient(g, itemX1, itemY1, itemX1 + 426, itemY1 + 92);
        drawTextPanel(g, guide, itemX1, itemY1,
                itemX1 + 426, itemY1 + 92,
                gft ? GameDialogs.gmMailBody : GameDialogs.friendRemark, 20, -1977413);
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
        drawBuildingImage(g, guide.pageId);
        int x1 = panelLeft + 120;
        int y1 = panelTop + 34;
        int x2 = x1 + 310;
        int y2 = y1 + 65;
        drawGradientBox(g, x1, y1, x2, y2);
        x1 = x1 + 15;
        y1 = y1 + 23;
        int disth = 17;
        for (int n = 0; n < references.length; n++) {
            drawText(g, references[n], 12, -13822455,
                    x1, y1 + n * disth, Paint.Align.LEFT);
        }
        x1 = panelLeft + 31;
        y1 = panelTop + 104;
        x2 = x1 + 419;
        y2 = y1 + 169;
        drawRedGradient(g, x1, y1, x2, y2);
        x1 = x1 + 6;
        y1 = y1 + 7;
        int col = GameConstants.GRID_COLUMNS;
        for (int m = 0; m < 2; m++) {
            int y = y1 + m * 82;
            for (int n = 0; n < col; n++) {
                int x = x1 + n * 84;
                int anchor = GameConstants.GRID_COLUMNS * m + 3 + n;
                // Each slot's overall index is built from maxItemCount * itemId plus its row and
                // column within the 2-row grid.
                int cur = maxItemCount * itemId
                        + GameConstants.GRID_COLUMNS * m + n;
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
            int nextSX = panelLeft + 198;
            int nextSY = panelTop + 280;
            // maxItemCount is shown plus one, so a value of 0 appears as page 1.
            drawArrowSwitch(g, (maxItemCount + 1) + "/" + totalPages,
                    nextSX, nextSY, nextSX + 79, guide,
                    GameConstants.prevPageButton, GameConstants.nextPageButton);
        }

        x1 = panelLeft + 31 + 253;
        x2 = x1 + 160;
        y2 = y1 + 158;
        drawGradientBox(g, x1, y1, x2, y2);
        // posIdx 0 shows additionTips. Values of 1 or more show the matching equipment name and
        // description. Out-of-range values show nothing.
        if (posIdx >= 0 && posIdx < equipList.length + 1) {
            String card = posIdx == 0 ? additionTips : equipList[posIdx - 1].getName()
                    + ":" + equipList[posIdx - 1].getDescription();
            if (posIdx == 0) {
                drawScrollableText(g, guide, x1, y1, x2, y2, card, 12);
            } else {
                // The name length is passed along so the name prefix of the text can be styled
                // separately from the description.
                int cardNameSize = equipList[posIdx - 1].getName().length();
                drawHighlightedText(g, guide, x1, y1, x2, y2, card, 12,
                        getQualityColor(1, equipList[posIdx - 1].getLevel()),
                        cardNameSize, -13822455);
            }
        }
        drawPanelButton(g, statusMsg, panelRight - 105, panelBottom - 45, guide, GameConstants.confirmButton);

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
        HotArea area = addHotArea(guide, 51, x1 - 5, y1 - 5, x1 + 14 + 5, (top + bottom) / 2);
        if (area != null && area.pressed) {
        }
        area = addHotArea(guide, 52, x1 - 5, (top + bottom) / 2, x1 + 14 + 5, y3 + 14 + 5);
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
            addHotArea(guide, 54, left + 17, top, right, bottom);
        }
    }

/**
 * Static drawing helpers for the gem inlay, gem compose, number pad and task screens. Every method
 * only draws and registers hot areas on the given GuidePage, and never changes the arrays or lists
 * passed in.
 */

   public static void drawInlayPanel(Canvas canvas, GuidePage guidePage, int x, int y, int bottom, String title, String subTitle, String[] labels, ActionResultHandler handler, PlayerItem[] equippedItems, int selectedEquip, Item[] gemSpecs, int selectedGem, PlayerItem[] gems) {
      int frameLeft = x + 76;
      int frameTop = y + 7;
      int frameRight = frameLeft + 106;
      drawWindowFrame(canvas, frameLeft, frameTop, frameRight);
      addHotArea(guidePage, 4, frameLeft, frameTop, frameRight, frameTop + 25);
      drawToggleIcon(canvas, (byte) 0, frameRight, frameTop, 12);
      drawText(canvas, title, 12, -13822455, (frameLeft + frameRight - 25) / 2, (12 + 25) / 2 + frameTop - 3, Paint.Align.CENTER);
      int[] slotX = {92, 10, 174, 10, 174};
      int[] slotY = {38, 64, 64, 145, 145};
      for (int slot = 0; slot < slotX.length; slot++) {
         int slotLeft = x + slotX[slot];
         int slotTop = y + slotY[slot];
         // Equipped slots use hot-area ids 5 to 9, matching the slot order in slotX and slotY. A
         // missing or short equippedItems array just leaves slots empty.
         drawItemIcon(canvas, equippedItems != null && slot < equippedItems.length && equippedItems[slot] != null ? handler.getItemSpecOf((PlayerItem) equippedItems[slot]).getIcon() : null, slotLeft, slotTop, guidePage, slot + 5, -1, slot == selectedEquip);
      }
      // The 220 px inset panel is centred vertically between y and bottom.
      int panelTop = (y + bottom - 220) / 2;
      int panelLeft = x + 256;
      drawGradientBox(canvas, panelLeft, panelTop, panelLeft + 180, panelTop + 220);
      int[] gemX = {53, 13, 95};
      int[] gemY = {8, 92, 92};
      for (int gem = 0; gem < gemX.length; gem++) {
         int gemLeft = panelLeft + gemX[gem];
         int gemTop = panelTop + gemY[gem];
         // an owned gem wins over the slot's default spec
         drawItemIcon(canvas, gems[gem] != null ? handler.getItemSpecOf(gems[gem]).getIcon() : gemSpecs[gem] != null ? gemSpecs[gem].getIcon() : null, gemLeft, gemTop, guidePage, gem + 10, -1, gem == selectedGem);
      }
      int buttonY = panelTop + 185;
      drawPanelButton(canvas, "镶嵌", panelLeft + 8, buttonY, guidePage, 13);
      drawPanelButton(canvas, "摘除", panelLeft + 97, buttonY, guidePage, 14);
   }

   public static void drawComposePanel(Canvas canvas, GuidePage guidePage, int x, int y, int bottom, String title, String subTitle, String[] labels, Vector gemList, int page, int pageCount, int pageSize, ActionResultHandler handler, int selected, PlayerItem[] composeSlots) {
      int listLeft = x + 5;
      int listTop = y + 5;
      int listBottom = listTop + 222;
      drawGradientBox(canvas, listLeft, listTop, listLeft + 180, listBottom);
      int frameLeft = x + 40;
      int frameTop = y + 8;
      int frameRight = 106 + frameLeft;
      drawWindowFrame(canvas, frameLeft, frameTop, frameRight);
      drawToggleIcon(canvas, (byte) 0, frameRight, frameTop, 12);
      drawText(canvas, title, 12, -13822455, (frameLeft + frameRight - 25) / 2, (12 + 25) / 2 + frameTop - 3, Paint.Align.CENTER);
      addHotArea(guidePage, 4, frameLeft, frameTop, frameRight, frameTop + 25);
      int gridLeft = listLeft + 9;
      int gridTop = listTop + 33;
      for (int row = 0; row < GameConstants.gridRows; row++) {
         int cellY = gridTop + row * 85;
         for (int column = 0; column < GameConstants.gridColumns; column++) {
            int cellX = gridLeft + column * 85;
            int cell = GameConstants.gridColumns * row + column;
            int areaId = cell + 5;
            String icon = null;
            // The absolute index into gemList is page × pageSize + cell. Cells past the end of the
            // list draw empty with number -1. The selection is compared against this absolute
            // index, not the cell number. gemList must not be null here, because the null check
            // only comes after this loop.
            int index = pageSize * page + cell;
            int number;
            if (index < gemList.size()) {
               PlayerItem item = (PlayerItem) gemList.elementAt(index);
               if (item != null) {
                  icon = handler.getItemSpecOf(item).getIcon();
               }
               number = item != null ? item.getNumber() : -1;
            } else {
               number = -1;
               icon = null;
            }
            drawItemIcon(canvas, icon, cellX, cellY, guidePage, areaId, number, selected == index);
         }
      }
      // The description box is shown only for a selected index that is in range and not null. Text
      // is wrapped at '|' to the view width and stacked 13 px per line above the bottom 58 px.
      if (gemList != null && selected >= 0 && selected < gemList.size() && gemList.elementAt(selected) != null) {
         Item item = handler.getItemSpecOf((PlayerItem) gemList.elementAt(selected));
         if (item != null) {
            String description = item.getDescription();
            if (!StringUtil.isBlank(description)) {
               String[] lines = TextUtil.wrapText(description, '|', (panelRight - panelLeft), 12);
               int lineCount = lines.length;
               int boxBottom = panelBottom - 58;
               // The box height is lines × 13 plus 10 px of padding. For example, 3 lines gives a
               // box 49 px tall.
               int boxTop = boxBottom - (lineCount * 13 + 10);
               CanvasHelper.drawRect(canvas, -1, boxTop, GameConstants2.SCREEN_WIDTH + 2, boxBottom, -1627389952, true);
               int centerX = GameConstants2.SCREEN_WIDTH / 2;
               int textTop = 5 + boxTop + 12;
               for (int line = 0; line < lines.length; line++) {
                  drawText(canvas, lines[line], 12, -1, centerX, textTop + line * 13, Paint.Align.CENTER);
               }
            }
         }
      }
      // The page label always shows at least "1/1", even with zero pages.
      int max = Math.max(1, pageCount);
      String pageText = new StringBuilder().append("").append(page + 1).append("/").append(max).toString();
      int labelLeft = listLeft + 90 - (78 >> 1);
      drawArrowSwitch(canvas, pageText, labelLeft, listBottom - 26, labelLeft + 78, guidePage, GameConstants.prevPageId, GameConstants.nextPageId);
      String[] hint = {"将三颗同类型", "同级别的宝石", "合成为一颗更", "高级的宝石"};
      int hintX = x + 360;
      int hintY = y + 30;
      for (int line = 0; line < hint.length; line++) {
         drawText(canvas, hint[line], 12, -13822455, hintX, hintY + line * 15, Paint.Align.LEFT);
      }
      int[] slotX = {275, 195, 275, 355};
      int[] slotY = {13, 97, 97, 97};
      for (int slot = 0; slot < slotX.length; slot++) {
         int slotLeft = x + slotX[slot];
         int slotTop = y + slotY[slot];
         // The four compose slots register no hot area (id -1) and are never highlighted.
         // composeSlots must have at least four entries.
         drawItemIcon(canvas, composeSlots[slot] != null ? handler.getItemSpecOf(composeSlots[slot]).getIcon() : null, slotLeft, slotTop, guidePage, -1, -1, false);
      }
      drawCaptionButton(canvas, "合成", 15, x + 274, y + 189, guidePage, GameConstants.mixButtonId);
   }

   public static void drawNumberPad(Canvas canvas, GuidePage guidePage, int value, int textSize, int textColor, boolean highlight, int padX, int padY, int textLeft, int textTop, int textRight, int textBottom, Bitmap background, HotArea backgroundArea) {
      CanvasHelper.drawImageAnchored(canvas, background, 0, backgroundArea.left, backgroundArea.top, 0);
      // When highlight is set, the value is drawn with drawTextLine; otherwise it is drawn with
      // drawTextBox. In both cases it is converted to decimal text first.
      if (highlight) {
         drawTextLeft(canvas, new StringBuilder().append("").append(value).toString(), textSize, textLeft, textTop, textRight, textBottom, textColor, false);
      } else {
         drawTextLeft(canvas, new StringBuilder().append("").append(value).toString(), textSize, textLeft, textTop, textRight, textBottom, textColor, false);
      }
      int keysLeft = padX + 12;
      int keysTop = padY + 12;
      drawWindowFrame(canvas, padX, padY, padX + 348);
      Bitmap keyImage = BitmapCache.getCachedPrimary("ui_small/u_69.png");
      Bitmap digitImage = BitmapCache.getCachedPrimary("ui_small/u_70.png");
      // digit keys: two rows of five, areas 5..14
      for (int row = 0; row < 2; row++) {
         for (int column = 0; column < 5; column++) {
            HotArea area = addHotArea(guidePage, row * 5 + 5 + column, keysLeft + 47 * column, keysTop + 47 * row, 47 * column + keysLeft + 42, 47 * row + keysTop + 42);
            boolean pressed = area != null && area.pressed;
            // The key sheet is split into quarters: quarter 0 is a normal digit key and quarter 2
            // is the pressed look. The side keys use quarter 1 when they are not pressed.
            CanvasHelper.drawImageTransformed(canvas, keyImage, keyImage.getWidth() / 4 * (pressed ? 2 : 0), 0, 42, 42, 0, keysLeft + 47 * column, keysTop + 47 * row, 0);
            CanvasHelper.drawImageTransformed(canvas, digitImage, (row * 5 + column) % 10 * 16, 0, 16, digitImage.getHeight(), 0, 47 * column + keysLeft + 21, 47 * row + keysTop + 21, 18);
         }
      }
      HotArea sideKeyArea = addHotArea(guidePage, 2, keysLeft + 235, keysTop, keysLeft + 235 + 42, keysTop + 42);
      boolean sideKeyPressed = sideKeyArea != null && sideKeyArea.pressed;
      CanvasHelper.drawImageTransformed(canvas, keyImage, keyImage.getWidth() / 4 * (sideKeyPressed ? 2 : 1), 0, 42, 42, 0, keysLeft + 235, keysTop, 0);
      // The side key glyphs are cut from the right end of the digit strip, 72, 53 and 34 px from
      // its right edge.
      CanvasHelper.drawImageTransformed(canvas, digitImage, digitImage.getWidth() - 72, 0, 19, digitImage.getHeight(), 0, keysLeft + 235 + 21, keysTop + 21, 18);
      HotArea cornerKeyArea = addHotArea(guidePage, 3, keysLeft + 282, keysTop, keysLeft + 282 + 42, keysTop + 42);
      boolean cornerKeyPressed = cornerKeyArea != null && cornerKeyArea.pressed;
      CanvasHelper.drawImageTransformed(canvas, keyImage, keyImage.getWidth() / 4 * (cornerKeyPressed ? 2 : 1), 0, 42, 42, 0, keysLeft + 282, keysTop, 0);
      CanvasHelper.drawImageTransformed(canvas, digitImage, digitImage.getWidth() - 53, 0, 18, digitImage.getHeight(), 0, keysLeft + 282 + 21, keysTop + 21, 18);
      // This wide key covers two key pitches (42 + 47 px). It draws from the lower half of the key
      // sheet, using the left half when idle and the right half when pressed.
      HotArea wideKeyArea = addHotArea(guidePage, 4, keysLeft + 235, keysTop + 47, keysLeft + 235 + 42 + 47, keysTop + 47 + 42);
      boolean wideKeyPressed = wideKeyArea != null && wideKeyArea.pressed;
      CanvasHelper.drawImageTransformed(canvas, keyImage, keyImage.getWidth() / 2 * (wideKeyPressed ? 1 : 0), keyImage.getHeight() / 2, keyImage.getWidth() / 2, 42, 0, keysLeft + 235, keysTop + 47, 0);
      CanvasHelper.drawImageTransformed(canvas, digitImage, digitImage.getWidth() - 34, 0, 34, digitImage.getHeight(), 0, keysLeft + 235 + 42, keysTop + 47 + 21, 18);
   }

   public static void drawTaskPanel(Canvas canvas, GuidePage guidePage, int subTabId, int currentIndex, int currentPage, PlayerTask[] tasks, String title) {
      PlayerTask currentTask;
      String prize = "";
      String[][] taskContent = null;
      // Only an upper bound is checked here, so currentIndex must not be negative. The task spec
      // looked up from the item id is assumed to exist.
      if(tasks != null && currentIndex < tasks.length) {
         currentTask = tasks[currentIndex];
         Task taskSample = (Task)ActionResultHandler.getInstance().getItemSpec2(currentTask.getItemId());
         String taskInfo = taskSample.getTaskInfo();
         String taskDescription = taskSample.getDescription();
         String requiredLevel = "岛主等级" + taskSample.getNeedLevel();
         String taskConsume = taskSample.getSpendTime() / 60 + "分钟  消耗行动力: " + taskSample.getNeedActionPower();
         String taskActivityTime = taskSample.getBegin() + taskSample.getEnd();
         String[][] prizeList = taskSample.getPrize();
         if(prizeList != null && prizeList.length > 0) {
            prize = "";
            for(int i = 0; i < prizeList.length; ++i) {
               Item prizeItem = (Item)ActionResultHandler.getItemSpec2(prizeList[i][0]);
               int typeId = prizeItem.getTypeId();
               int level = prizeItem.getLevel();
               boolean colored;
               if(typeId != 1 && typeId != 4 && typeId != 7) {
                  colored = false;
               } else {
                  // colored entries are written as "#color|name@"
                  int code = getQualityColor(typeId == 1 ? 1 : typeId == 4 ? 2 : typeId == 7 ? 3 : 0, level);
                  prize = (new StringBuilder()).append(prize).append("#").append(code).append("|").toString();
                  colored = true;
               }

               // Each entry is built on top of the accumulated prize string. After the last entry,
               // prize holds every entry with a space after each one.
               String entry = (new StringBuilder()).append(prize).append(prizeItem.getName()).toString();
               if(colored) {
                  entry = (new StringBuilder()).append(entry).append("@").toString();
               }

               // The second column of each prize row must be a decimal count, or parseInt throws.
               // A count of 1 or less is shown without " * n".
               int count = Integer.parseInt(prizeList[i][1]);
               if(count > 1) {
                  entry = (new StringBuilder()).append(entry).append(" * ").append(count).toString();
               }

               prize = (new StringBuilder()).append(entry).append(" ").toString();
            }
         }

         if(taskSample.getTaskExp() > 0) {
            prize = prize + "岛主经验+" + taskSample.getTaskExp() + " ";
         }

         if(taskSample.getTaskGold() > 0) {
            prize = prize + "金钱+" + taskSample.getTaskGold() + " ";
         }

         if(taskSample.getTaskCoupon() > 0) {
            prize = prize + "点券+" + taskSample.getTaskCoupon();
         }

         // Tab 2 is caught by this first branch, so the later subTabId == 2 branch never runs. Any
         // subTabId other than 0, 1 or 2 leaves taskContent null, and the drawing loop below would
         // then fail while currentTask is set.
         if(subTabId == 0 || subTabId == 2) {
            taskContent = new String[][]{TextUtil.wrapText(taskInfo, (char) 124, 198, 11), TextUtil.wrapText(taskDescription, (char) 124, 198, 11), new String[1]};
            taskContent[2][0] = prize;
         } else if(subTabId == 1) {
            taskContent = new String[4][];
            taskContent[0] = TextUtil.wrapText(taskDescription, (char) 124, 198, 11);
            taskContent[1] = new String[1];
            taskContent[1][0] = requiredLevel;
            taskContent[2] = new String[1];
            taskContent[2][0] = taskConsume;
            taskContent[3] = new String[1];
            taskContent[3][0] = prize;
         } else if(subTabId == 2) {
            taskContent = new String[3][];
            taskContent[0] = new String[1];
            taskContent[0][0] = taskActivityTime;
            taskContent[1] = TextUtil.wrapText(taskInfo, (char) 124, 198, 11);
            taskContent[2] = TextUtil.wrapText(taskDescription, (char) 124, 198, 11);
         }
      } else {
         currentTask = null;
      }

      String[][] sectionTitles = new String[][]{{"任务描述", "任务指南", "任务奖励"}, {"任务描述", "任务前提", "任务耗时", "任务奖励"}, {"任务描述", "任务指南", "任务奖励"}, {"活动时间", "活动介绍", "活动规则"}};
      drawBottomBar(canvas, guidePage);
      drawCenteredHint(canvas, "任  务");
      int frameLeft = panelLeft + 29;
      int frameTop = panelTop + 75;
      drawDetailText(canvas, (String)null, frameLeft, frameTop, panelRight - 26, panelBottom - 26);
      int tabLeft = frameLeft + 2;
      String[] tabNames = new String[]{"成长任务", "岛主任务", "日常任务"};

      for(int tab = 0; tab < tabNames.length; ++tab) {
         drawTooltipAbove(canvas, tabNames[tab], tabLeft + tab * 76, frameTop, guidePage, tab + 9, tab == subTabId);
      }

      if(subTabId == 1) {
         int powerX = panelRight - 212;
         int powerY = panelTop + 50;
         // The action power cap comes from the experience set for the player's current level.
         String powerText = "行动力: " + GameMain.getInstance().userProfile.getActionPower() + "/" + ActionResultHandler.getInstance().getExpSet(1, GameMain.getInstance().userProfile.getLevel()).getActionPower();
         drawTextLeft(canvas, powerText, 14, powerX, powerY, powerX + 300, powerY + 25, -16777216, false);
      }

      int listLeft = panelLeft + 46;
      int listTop = panelTop + 91;
      int listRight = panelLeft + 166;
      int taskCount = tasks != null ? tasks.length : 0;

      for(int i = 0; i < 5; ++i) {
         int index = i + currentPage * 5;
         String taskName = "无任务";
         if(tasks != null && index < tasks.length) {
            taskName = ((Task)ActionResultHandler.getItemSpec2(tasks[index].getItemId())).getName();
         }

         // Slots past the end of the task list get a null task and the name "无任务". The page label
         // is at least "n/1", even when there are no tasks.
         PlayerTask taskObj = index < taskCount ? tasks[index] : null;
         drawTaskEntry(canvas, taskName, taskObj, listLeft, listTop + i * 34, listRight, guidePage, i + 4, currentPage * 5 + i == currentIndex, "" + (currentPage + 1) + "/" + Math.max(MathUtil.divCeil(taskCount, 5), 1));
      }

      int textLeft = panelLeft + 180;
      int textY = panelTop + 92;
      int lineHeight = 14;
      if(currentTask != null) {
         // sectionTitles has four rows, and the row is chosen by subTabId. Each row must have at
         // least as many titles as the chosen content has sections.
         String[] titles = sectionTitles[subTabId];
         int lineCount = 0;

         // Only the island-owner tab (subTabId 1) counts each wrapped line. Other tabs count one
         // line per section, so their line height is reduced only by the section count.
         for(int i = 0; i < taskContent.length; ++i) {
            for(int j = 0; j < taskContent[i].length; ++j) {
               if(subTabId == 1) {
                  ++lineCount;
               }
            }

            ++lineCount;
         }

         // This squeezes all sections into 165 pixels of height. For example, 14 lines at 14 px is
         // 196, which is over 165, so the line height becomes 165 / 14 = 11. The integer division
         // rounds down.
         if(lineCount * lineHeight > 165) {
            lineHeight = 165 / lineCount;
         }

         Paint titlePaint = new Paint();
         titlePaint.setTextSize(11);
         int separatorLeft = panelLeft + 178;
         int separatorRight = panelRight - 36;

         for(int section = 0; section < taskContent.length; ++section) {
            drawTextLeft(canvas, titles[section] + ":", 11, textLeft, textY, textLeft + 500, textY + lineHeight, -16777216, false);
            int contentLeft = (int)(textLeft + titlePaint.measureText(titles[section] + ":") + 5.0F);

            for(int i = 0; i < taskContent[section].length; ++i) {
               String line = taskContent[section][i];
               // Prize entries written as "#code|name@rest" are drawn in two pieces. The name uses
               // the parsed colour, and the text after '@' continues at the name's measured width.
               // A line that starts with '#' but has no '@' would make substring fail.
               if(line.startsWith("#")) {
                  int atIndex = line.indexOf("@");
                  String[] parts = line.substring(1, atIndex).split("\\|");
                  int color = Integer.parseInt(parts[0]);
                  drawTextLeft(canvas, parts[1], 11, contentLeft, textY, contentLeft + 500, textY + lineHeight, color, false);
                  float[] widths = new float[parts[1].length()];
                  paint.getTextWidths(parts[1], widths);
                  int nameWidth = (int)MathUtil.sumFloats(widths);
                  drawTextLeft(canvas, line.substring(atIndex + 1), 11, contentLeft + nameWidth, textY, contentLeft + 500, textY + lineHeight, -13822455, false);
               } else {
                  drawTextLeft(canvas, taskContent[section][i], 11, contentLeft, textY, contentLeft + 500, textY + lineHeight, -16777216, false);
               }

               textY += lineHeight;
            }

            drawSeparatorLine(canvas, separatorLeft, lineHeight / 2 + textY, separatorRight, lineHeight / 2 + textY);
            textY += lineHeight;
         }
      } else {
         drawTextLeft(canvas, "无任务", 11, textLeft, textY, textLeft + 500, textY + 14, -16777216, false);
      }

      // The remaining time is shown only on the island-owner tab, for a task whose status is 1.
      if(currentTask != null && subTabId == 1 && currentTask.getStatus() == 1) {
         int timeX = panelRight - 250;
         int timeY = panelBottom - 47;
         String remainingText = "剩余时间:   " + GameMain.formatRemaining(currentTask.getCompTime());
         drawTextLeft(canvas, remainingText, 14, timeX, timeY, timeX + 300, timeY + 17, -16777216, false);
      }

      int buttonX = panelRight - 102;
      int y = panelBottom - 53;
      drawPanelButton(canvas, title, buttonX, y, guidePage, 1);
   }

    public static final int BASE_EXP = 62;
    public static final int LABEL_OFFSET = 21;

    /**
     * Draws the server selection screen. Hot-area ids used here: 1 enter, 2 last-used server, 3
     * and 4 previous and next page, 5 and up recommended servers, 10 to 21 the cells of the paged
     * list.
     */
    public static void drawServerSelect(Canvas canvas, GuidePage layer, int page, int selectedIndex, String pageLabel) {
        drawLoginBackground(canvas);
        drawServerSelectFrame(canvas);
        int box1Left = panelLeft + 30;
        int boxTop = panelTop + 60;
        int box2Left = panelLeft + 90 + 30 + 10;
        drawNestedBox(canvas, box1Left, boxTop, 90, 190);
        drawNestedBox(canvas, box2Left, boxTop, 322, 190);
        int labelInset = 90 - 75 >> 1;
        int labelX = box1Left + 7;
        // last used server
        if (GameMain.selectedServerIndex >= 0 && GameMain.selectedServerIndex < GameMain.serverList.size()) {
            drawNamedEntry(canvas, layer, 2, selectedIndex == 0,
                    ((Server) GameMain.serverList.get(GameMain.selectedServerIndex)).getFullName(), labelX, boxTop + 35, 75,
                    LABEL_OFFSET);
        }
        int halfBoxWidth = 90 >> 1;
        CanvasHelper.drawText(canvas, "上次登录", 14, -3303085, box1Left + 45, boxTop + 8);
        int recommendTop = boxTop + 70;
        CanvasHelper.drawRect(canvas, box1Left + 4, recommendTop, panelLeft + 90 + 30 - 3, recommendTop + 30, -1627389952, true);
        int halfBoxWidth2 = 90 >> 1;
        box1Left += 45;
        CanvasHelper.drawText(canvas, "推荐服务器", 14, -3303085, box1Left, recommendTop + 7);
        int recommendListTop = recommendTop + 35;
        // recommended servers
        for (int i = 0; i < GameMain.pushServerIndices.length; i++) {
            // The recommended entries use hot areas from 5 upward. Ids 10 and above belong to the
            // paged list, so more than five recommended servers would collide with them.
            int hotAreaIndex = i + 5;
            boolean selected = selectedIndex == i + 1;
            // Each entry of recommendedServers is used directly as an index into GameMain.serverList,
            // so every entry must be a valid index into that list.
            String fullName = ((Server) GameMain.serverList.get(GameMain.pushServerIndices[i])).getFullName();
            int rowPitch = LABEL_OFFSET + 6;
            // Rows are 27 pixels apart, which is LABEL_OFFSET plus 6, starting at y 165. For row i
            // the entry sits at i * 27 + 165.
            drawNamedEntry(canvas, layer, hotAreaIndex, selected, fullName, labelX, panelTop + i * 27 + 165, 75, LABEL_OFFSET);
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
                if (serverIndex < GameMain.serverList.size()) {
                    // The hot areas of the paged list start at 10 and are numbered by the cell on
                    // the page, not by the server index, so ids 10 through 21 are reused on every
                    // page.
                    int hotAreaIndex = row * 2 + 10 + column;
                    // The selection index counts in one running sequence: 0 is the last-used
                    // entry, 1 through recommendedServers.length are the recommended entries, and
                    // the paged list follows. With 3 recommended servers, list server 0 has
                    // selection index 4.
                    boolean selected = selectedIndex == GameMain.pushServerIndices.length + 1 + serverIndex;
                    Server server = (Server) GameMain.serverList.get(serverIndex);
                    int rowPitch = LABEL_OFFSET + 6;
                    drawServerEntry(canvas, layer, hotAreaIndex, selected, server,
                            column == 0 ? leftColumnX : rightColumnX, panelTop + row * 27 + 92, 138, LABEL_OFFSET);
                }
            }
        }
        int pagerLeft = panelLeft + 160;
        int pagerTop = panelTop + 268;
        int pagerRight = pagerLeft + 74;
        CanvasHelper.drawNestedRects(canvas, pagerLeft + 15, pagerTop, pagerRight + 20, pagerTop + 29,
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
                29, 30, CanvasHelper.getFlipMode(false, true), pagerRight, pagerTop, 0);
        int enterLeft = panelLeft + 333;
        int enterTop = panelTop + 265;
        CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary("ui_small/u_117.png"), 0, enterLeft, enterTop, 0);
        HotArea enterArea = registerHotArea(layer, 1, enterLeft, enterTop, enterLeft + 80, enterTop + 30);
        // The null check allows registerHotArea to return null; the label is then drawn in the
        // unpressed colour.
        drawTextInRect(canvas, "进入", 16, enterLeft, enterTop, enterLeft + 80, enterTop + 30,
                enterArea != null && enterArea.pressed ? -65536 : -1, false);
    }

    protected static void drawServerCard(Canvas canvas, GuidePage layer, int originX, int originY, String name,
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
                CanvasHelper.getFlipMode(false, true), originX, bottom, 33);

        drawHeroPortrait(canvas, layer, null, name, 60, false, originX + 3, originY + 4, false, false,
                recommended ? 1 : 2, false);

        drawTextInRect(canvas, name, 8, originX, originY + 48, right, originY + 62, -2253247, true);
        drawTextInRect(canvas, "LV" + level, 8, originX, originY + 62, right, originY + 73, -2253247, false);
    }

    protected static void drawBadge(Canvas canvas, GuidePage layer, int x, int y, boolean show, boolean mirrored) {
        Bitmap badgeImage = BitmapCache.getCachedPrimary("ui_small/u_97.png");
        int width = badgeImage.getWidth();
        int height = badgeImage.getHeight();
        // The two arrows are independent. Either, both or neither may show, and each gets its own
        // hot area: PAGE_ARROW_AREA for the left one and PAGE_ARROW_AREA + 1 for the mirrored one
        // 422 pixels to the right.
        if (show) {
            CanvasHelper.drawImageTransformed(canvas, badgeImage, 0, 0, width, height, 0, x, y, 0);
            registerHotArea(layer, GameConstants.SCROLL_UP_ID, x, y, x + width, y + height);
        }
        if (mirrored) {
            CanvasHelper.drawImageMirrored(canvas, badgeImage, 0, 0, badgeImage.getWidth(), badgeImage.getHeight(), 0,
                    true, false, x + 422, y, 0);
            registerHotArea(layer, GameConstants.SCROLL_UP_ID + 1, x + 422, y, width + (x + 422), height + y);
        }
    }

    protected static void drawPriceTag(Canvas canvas, GuidePage layer, int hotAreaIndex, BuildingType currency,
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
                    diamondIcon.getHeight() / 3, CanvasHelper.getFlipMode(true, false), ribbonX, y, 12);
        } else {
            Bitmap currencyRibbon = BitmapCache.getCachedPrimary("ui_small/u_32.png");
            int width = currencyRibbon.getWidth();
            int height = currencyRibbon.getHeight();
            int transform = CanvasHelper.getFlipMode(true, false);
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

    protected static void drawShopItemSlot(Canvas canvas, GuidePage layer, int hotAreaIndex, ShopItem item, int x,
                                           int y, int buyHotAreaIndex, boolean selected) {
        int right = x + 93;
        int[] borderColors = new int[]{-65536, -5663355};
        drawRoundPanel(canvas, new RectF(x, y, right, y + 150), selected ? -7506840 : -3427947, borderColors, paint);
        int centerX = (right + x) / 2;
        if (item != null) {
            String name = item.getName();
            int nameY = y + 17;
            if (!StringUtil.isBlank(name)) {
                drawText(canvas, name, 12, -16777216, centerX, nameY, Paint.Align.CENTER);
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
            drawRoundPanel(canvas, priceBox, -9940669, borderColors, paint);
            // Only the first price entry is shown, read from its second element, so getMoney()
            // must have at least one row with two values.
            String priceAmount = item != null ? "" + item.getMoney()[0][1] : "";
            drawWrappedText(canvas, priceAmount + "", 15, (int) priceBox.left, (int) priceBox.top,
                    (int) priceBox.right, (int) priceBox.bottom, -13491433, false, true, -10858945);
            drawCaptionButton(canvas, "购买", 12, x + 19, y + 128, layer, buyHotAreaIndex);
        }
    }

    protected static void drawTabButton(Canvas canvas, GuidePage layer, int hotAreaIndex, String label,
                                        int originX, int originY, int right) {
        int height = 30;
        int bottom = originY + height;
        int[] tabColors = new int[]{-3230059, -8033439, -3230059, -8033439, -3230059, -7375509};
        int[] pressedTabColors = new int[]{-3230059, -8033439, -3230059, -8033439, -3230059, -1977413};
        HotArea hotArea = registerHotArea(layer, hotAreaIndex, originX, originY, right, bottom);
        if (hotArea != null && hotArea.pressed) {
        }

        CanvasHelper.drawNestedRects(canvas, originX + 5, originY, right - 5, bottom, false ? pressedTabColors : tabColors, true);
        Bitmap tabEdge = BitmapCache.getCachedPrimary("ui_small/u_89.png");
        CanvasHelper.drawImageTransformed(canvas, tabEdge, tabEdge.getWidth() - 10, false ? tabEdge.getHeight() / 2 : 0, 12,
                tabEdge.getHeight() / 2, CanvasHelper.getFlipMode(true, false), originX + 1, originY + 1, 0);
        CanvasHelper.drawImageTransformed(canvas, tabEdge, tabEdge.getWidth() - 10, false ? tabEdge.getHeight() / 2 : 0, 10,
                tabEdge.getHeight() / 2, 0, right, originY + 1, 13);
        // cache one rendered bitmap per tab width
        int cacheKey = hotArea.right - hotArea.left;
        if (!BaseScreen.iconCache.containsKey(cacheKey)) {
            Bitmap areaBitmap = layer.cropBitmap(null, hotArea);
            BaseScreen.iconCache.put(cacheKey, areaBitmap);
        }
        if (!StringUtil.isBlank(label)) {
            drawTextInRect(canvas, label, 15, originX, originY, right, bottom, -1, false);
        }
    }

    public static void drawEnhancePage(Canvas canvas, GuidePage layer, int enhanceTab, String btnWeapon,
                                       String enhanceAll, String[] btnLvList, Vector playerItems, int currentLvIndex,
                                       int checkedLv, int offsetX, ActionResultHandler curItem, int checkedItemPos,
                                       PlayerItem[] itemPrice, PlayerItem[] nextItemPrice, int nextLv,
                                       Item[] nextItem, int effectType, PlayerItem[] effectInfo) {
        drawBottomBar(canvas, layer);
        drawCenteredHint(canvas, "强  化");
        int sX = panelLeft + 23;
        int sY = panelTop + 70;
        String[] array = new String[]{"宝石合成", "宝石镶嵌"};
        int[] btnId = new int[]{2, 3};

        // draw tabs
        for (int i = 0; i < array.length; i++) {
            int curX = sX + i * 76;
            boolean checked = (enhanceTab == i);
            drawCheckableButton(canvas, array[i], curX, sY, layer, btnId[i], checked);
        }
        //draw bg
        int bgX = panelLeft + 20;
        int bgY = panelTop + 70;
        int bgTlX = panelLeft + 460;
        int bgTlY = panelTop + 302;
        drawGradientBox(canvas, bgX, bgY, bgTlX, bgTlY);
        //draw main content
        switch (enhanceTab) {
            case 0:
                drawComposePanel(canvas, layer, bgX, bgY, bgTlY, btnWeapon, enhanceAll, btnLvList, playerItems,
                        currentLvIndex, checkedLv, offsetX, curItem, checkedItemPos, itemPrice);
                break;
            case 1:
                drawInlayPanel(canvas, layer, bgX, bgY, bgTlY, btnWeapon, enhanceAll, btnLvList, curItem,
                        nextItemPrice, nextLv, nextItem, effectType, effectInfo);
                break;
            default:
                break;
        }
    }

    public static void drawShopPage(Canvas canvas, GuidePage layer, int shopTab, List items, int curIndex,
                                    int activeIndex, int pageCount, int cols) {
        drawShopScreen(canvas, layer, shopTab);
        int initialX = panelLeft + 44;
        int initialY = panelTop + 67;
        for (int i = 0; i < cols; i++) {
            // curIndex is the page and cols is the number of slots per page. Slot hot areas are 16
            // + i and buy buttons are BUY_BUTTON_AREA + i. Indexes out of range give an empty
            // slot.
            int index = curIndex * cols + i;
            drawShopItemSlot(canvas, layer, i + 16,
                    index >= 0 && index < items.size() ? (ShopItem) items.get(index) : null, initialX + i * 97,
                    initialY, GameConstants.ITEM_BASE_ID + i, activeIndex == i);
        }

        int x = panelLeft + 40;
        int bottomY = panelBottom - 96;
        int right = x + 389;
        int bottom = bottomY + 42;
        BaseScreen.drawDescriptionBox(canvas, x, bottomY, right, bottom);
        // activeIndex is relative to the page, so it is turned back into a list index before the
        // description is looked up. A negative value means nothing is selected.
        if (activeIndex >= 0) {
            int index = activeIndex + cols * curIndex;
            if (index < items.size() && index >= 0) {
                drawScrollableText(canvas, layer, x, bottomY, right, bottom,
                        ((ShopItem) items.get(index)).getDescription(), 12);
            }
        }

        // The previous arrow shows only after the first page and the next arrow only before the
        // last. With pageCount 0 or 1, neither shows.
        boolean prev = curIndex > 0;
        boolean next = curIndex < pageCount - 1;
        drawBadge(canvas, layer, panelLeft + 16, panelTop + 155, prev, next);
        if (shopTab == 0) {
            drawPointerHint(canvas, panelLeft + 236, panelTop + 67);
        }
    }

    public static void drawItemGrid(Canvas canvas, GuidePage layer, int page, Vector items, int pageSize,
                                    String title, ActionResultHandler itemDescHandler, int pageCount,
                                    int selectedIndex) {
        // Centres a fixed 480 by 320 dialog in the screen area.
        int leftX = (panelLeft + panelRight - 480) / 2;
        int topY = (panelTop + panelBottom - 320) / 2;
        int rightX = leftX + 480;
        int centerX = (leftX + rightX) / 2;
        drawFramedPanel(canvas, layer, leftX, topY, rightX, topY + 320);
        int titleLeft = centerX - 127 / 2;
        drawLabel(canvas, title, (byte) 1, titleLeft, topY + 10, titleLeft + 127);
        int dividerLeft = centerX - 456 / 2;
        int dividerY = topY + 47;
        drawSeparatorLine(canvas, dividerLeft, dividerY, 456 + dividerLeft, dividerY);
        int gridLeft = centerX - 366 / 2;
        int gridTop = dividerY + 14;
        int gridBottom = gridTop + 174;
        drawGradientBox(canvas, gridLeft, gridTop, 366 + gridLeft, gridBottom);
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
                    iconPath = itemDescHandler.getItemSpecOf((PlayerItem) items.elementAt(count)).getIcon();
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
            drawTabPair(canvas, layer, buttonsLeft, (gridTop + gridBottom - 23) / 2, buttonsLeft + 436, 10, 11);
        }

        int infoTop = gridBottom + 6;
        int infoRight = gridLeft + 316;
        int infoBottom = infoTop + 59;
        drawGradientBox(canvas, gridLeft, infoTop, infoRight, infoBottom);
        // selectedIndex is an absolute list index, compared with count above, so it must be
        // checked against the whole list and not just the page.
        if (items != null
                && selectedIndex >= 0
                && selectedIndex < items.size()
                && ((PlayerItem) items.elementAt(selectedIndex)).getNumber() > 0) {
            Item itemDetail = itemDescHandler.getItemSpecOf((PlayerItem) items.elementAt(selectedIndex));
            drawScrollableText(canvas, layer, gridLeft, infoTop, infoRight, infoBottom,
                    itemDetail.getName() + "：" + itemDetail.getLevel() + "级，" + itemDetail.getDescription(), 20);
        }

        int pageTextX = leftX + 23;
        // Pages are 0-based internally and 1-based on screen; e.g. page 0 of 3 reads "1/3".
        String pageText = "" + (page + 1) + "/" + pageCount;
        drawText(canvas, pageText, 20, -13822455, pageTextX, infoBottom, Paint.Align.LEFT);
        drawPanelButton(canvas, "确认", panelRight - 101, panelBottom - 54, layer, 1);
    }

/**
 * 英雄面板与 NPC 兑换面板的绘制。
 */

    // ==================== 英雄面板 ====================

    /** 画英雄面板：标签页（装备/强化/成长/进阶）、英雄信息与属性。 */
    public static void drawHeroPanel(
            Canvas canvas, GuidePage tp, int cartype, Hero hero, PlayerHero zongHero,
            PlayerItem[] archiveEquips, Equipment[] equipSpec, int[] mtCosts,
            int[] exCosts, String name, int posIndex) {
        int w = 480;
        int h = 320;
        // Centres the 480×320 panel in the view; for example, a view spanning 0..800 puts rc_x at
        // (800 - 480) / 2 = 160.
        int rc_x = (viewLeft + viewRight - w) / 2;
        int rc_y = (viewTop + viewBottom - h) / 2;

        // 标题栏：玩家英雄没有名字时用英雄模板的名字
        String monsName;
        // A player hero with a blank name falls back to the template hero's name.
        if (StringUtil.isBlank(zongHero.getName())) {
            monsName = hero.getName();
        } else {
            monsName = zongHero.getName();
        }
        drawNamedSlotColored(canvas, rc_x, rc_y, rc_x + w, rc_y + h, tp, monsName, getHeroNameColor(zongHero));

        // 分隔线
        int xspace = ((rc_x + w) + rc_x - 350) / 2;
        int ySpSe = rc_y + 43;
        drawSeparatorLine(canvas, xspace, ySpSe, xspace + 350, ySpSe);

        // 标签按钮
        String[] btnNames = {"装备", "强化", "成长", "进阶"};
        int startNmX = rc_x + 31;
        int startNmY = rc_y + 75;
        for (int i = 0; i < btnNames.length; i++) {
            // Tab buttons sit 48 px apart and use ids 2..5 for the four tabs; only the tab whose
            // index equals cartype is drawn as checked.
            drawCheckableButton(canvas, btnNames[i], startNmX + i * 48, startNmY, tp, 2 + i, i == cartype);
        }

        // 左侧背景 + 中央框
        int leftWidth = 271;
        int leftHeight = 222;
        int spaceLef = rc_x + 21;
        int spaceTop = startNmY;
        int spaceRig = spaceLef + leftWidth;
        int spaceBot = spaceTop + leftHeight;
        drawRedGradient(canvas, spaceLef, spaceTop, spaceRig, spaceBot);
        int boxLef = spaceLef + 10;
        int boxTop = spaceTop + 10;
        int boxRig = spaceRig - 10;
        int boxBot = spaceBot - 10;
        drawGradientBox(canvas, boxLef, boxTop, boxRig, boxBot);

        // 主区域
        switch (cartype) {
            case 0: {
                int[] wearOffX = {42 + 78, 69 - 32, 121 + 81, 69 - 32, 229 - 27};
                int[] wearOffY = {(2 + 45), 83, 83, 79 + 86, 207 - 42};
                // Equipment slots use ids 7..11, in the same order as the offset arrays; all three
                // arrays must stay the same length.
                int[] wearPos = {7, 8, 9, 10, 11};

                for (int i = 0; i < wearOffX.length; i++) {
                    int centerX = rc_x + wearOffX[i];
                    int centerY = ySpSe + wearOffY[i];
                    // When equipSpec is shorter than the slot list or a slot is null, the slot is
                    // drawn with no icon.
                    String iconPath = (i < equipSpec.length && equipSpec[i] != null) ? equipSpec[i].getIcon() : null;
                    drawPortraitButton(canvas, iconPath, centerX, centerY, tp, wearPos[i], -1, i == posIndex);
                }
                int idx = wearOffY.length - 1;
                // The unload button is placed 77 px below the last slot.
                int unWear_y = ySpSe + wearOffY[idx] + 77;
                int unWear_x = (spaceLef + spaceRig) / 2;
                drawTextButton(canvas, (byte) 1, "卸载", 12, unWear_x, unWear_y, TAB_HEIGHT2, tp, 12);
                break;
            }
            case 1:
            case 2:
            case 3: {
                String info;
                switch (cartype) {
                    case 1:
                        // Shows the next strengthening level, so a hero with 2 strengthenings
                        // reads "3级强化".
                        info = (zongHero.getStrengthTimes() + 1) + "级强化";
                        break;
                    case 2:
                        info = "提高英雄成长值";
                        break;
                    case 3:
                        // upgradeTimes is used directly as an index into unitLevels, so it must
                        // stay below that array's length.
                        int unLimit = UnitText.unitLevels[zongHero.getUpgradeTimes()];
                        info = "突破" + unLimit + "级等级限制";
                        break;
                    default:
                        info = "";
                        break;
                }
                int infoLef = (boxLef + boxRig - 158) / 2;
                int infoY = boxTop + 20;
                drawLabel(canvas, info, (byte) 1, infoLef, infoY, infoLef + 158);

                // 分隔线 + 条件表格
                xspace = (boxLef + boxRig - 223) / 2;
                ySpSe = infoY + 34;
                drawSeparatorLine(canvas, xspace, ySpSe, xspace + 223, ySpSe);

                xspace = (boxLef + boxRig - 228) / 2;
                int rowTop = ySpSe + 16;
                int rowRig = xspace + 228;
                String[] unStrengthStrTitle = {"进阶条件", "要求", "现有"};
                String[] unStrengthStr1 = {"强化卷轴", "xx", "xx"};
                String[] unStrengthStr2 = {"进阶卷轴", "xx", "xx"};
                String unStrengthStr;
                switch (cartype) {
                    case 1:
                        unStrengthStr1[0] = "强化卷轴";
                        unStrengthStr1[1] = (exCosts[0]) + "";
                        unStrengthStr1[2] = (mtCosts[0]) + "";
                        // Cost arrays are indexed by tab: 0 for strengthening, 1 for growth, 2 for
                        // advancement. exCosts fills the "要求" column and mtCosts the "现有" column.
                        unStrengthStr = "基础四围属性提升" + MathUtil.toPercent(Sys.heroStrength, 0);
                        break;
                    case 2:
                        unStrengthStr1[0] = "成长卷轴";
                        unStrengthStr1[1] = (exCosts[1]) + "";
                        unStrengthStr1[2] = (mtCosts[1]) + "";
                        unStrengthStr = "成长值随机增长" + Sys.heroGrowthUpMin + "~" + Sys.heroGrowthUpMax + "点";
                        break;
                    case 3:
                        unStrengthStr1[0] = "英雄等级";
                        unStrengthStr1[1] = UnitText.unitLevels[zongHero.getUpgradeTimes()] + "";
                        unStrengthStr1[2] = (zongHero.getLevel()) + "";
                        unStrengthStr2[1] = (exCosts[2]) + "";
                        unStrengthStr2[2] = (mtCosts[2]) + "";
                        // 落入 default：进阶时第三行显示卷轴，这段文字不会画出
                    default:
                        unStrengthStr = "基础四围属性提升xx%";
                        break;
                }

                // Column centres of the three table columns, measured from xspace.
                int[] offSet = {44, 122, 188};
                int[] rowColors = {-3164267, -8033696, -3164267, -8033696};
                // Three rows, each 27 px tall, start 32 px apart, and alternate their colouring by
                // even or odd row.
                for (int li = 0; li < 3; li++) {
                    boolean btColor = li % 2 == 0;
                    int seX = rowTop + li * 32;
                    int bmX = seX + 27;
                    CanvasHelper.drawNestedRects(canvas, xspace, seX, rowRig, bmX, rowColors, btColor);
                    // Text baseline sits at the row midpoint plus 6, so for seX = 100 it is (100 +
                    // 127 + 12) / 2 = 119.
                    int txt_y = (seX + bmX + 12) / 2;
                    // 标题栏
                    if (li == 0) {
                        for (int i = 0; i < unStrengthStrTitle.length; i++) {
                            int len1_x = xspace + offSet[i];
                            drawText(canvas, unStrengthStrTitle[i], 12, -1977413, len1_x, txt_y, Paint.Align.CENTER);
                        }
                    } else if (li == 1) {
                        for (int i = 0; i < unStrengthStr1.length; i++) {
                            int len1_x = xspace + offSet[i];
                            drawText(canvas, unStrengthStr1[i], 12, -13822455, len1_x, txt_y, Paint.Align.CENTER);
                        }
                    } else if (cartype != 3) {
                        // 内容
                        drawText(canvas, unStrengthStr, 12, -1977413, xspace + 20, txt_y, Paint.Align.LEFT);
                    } else {
                        for (int i = 0; i < unStrengthStr2.length; i++) {
                            int len1_x = xspace + offSet[i];
                            drawText(canvas, unStrengthStr2[i], 12, -13822455, len1_x, txt_y, Paint.Align.CENTER);
                        }
                    }
                }

                // 按钮
                int btx = boxLef + 100;
                int btbot_y = boxBot - 32;

                // Every tab uses button id 7; only the label differs.
                int index = 0;
                String text = "强化";
                switch (cartype) {
                    case 1:
                        index = 7;
                        text = "强化";
                        break;
                    case 2:
                        index = 7;
                        text = "成长";
                        break;
                    case 3:
                        index = 7;
                        text = "进阶";
                        break;
                }
                drawTextButton(canvas, (byte) 0, text, 12, btx, btbot_y, 9, tp, index);
                break;
            }
            default:
                break;
        }

        // 右侧框
        int ryWidth = 158;
        int pnLef = rc_x + 300;
        int pnTop = rc_y + 76;
        int pnBot = pnTop + 123;
        drawRedGradient(canvas, pnLef, pnTop, pnLef + ryWidth, pnBot);

        int hx = pnLef + 6;
        int hy = pnTop + 17;
        int carId = hero.getCareerId();

        drawSlot(canvas, carId, hx, hy, 9, tp, -1);
        drawTextButton(canvas, (byte) 1, "解雇", 12, pnLef + 13, pnBot - 31, 9, tp, 6);

        int intX = pnLef + 75;
        int intY = pnTop + 9;
        int valueWid = 76;
        int hh = 22;
        String[] intStrs = {"种族 ", "职业 ", "等级 ", "经验 "};
        // Race and type names are both looked up by career id.
        intStrs[0] += ActionResultHandler.getRaceName(hero.getCareerId());
        intStrs[1] += ActionResultHandler.getHeroTypeName(hero.getCareerId());
        intStrs[2] += zongHero.getLevel();
        intStrs[3] += name;

        // Info rows are 22 px tall and step 28 px apart.
        for (int i = 0; i < 4; i++) {
            int offY = hh + 6;
            int bigY = intY + i * offY;
            int betY = bigY + hh;
            drawCaptionPanel(canvas, intX, bigY, intX + valueWid, betY, intStrs[i]);
        }

        // 绘制武将综合属性（括号内为装备加成）
        String[] timess = {"攻击 ", "敏捷 ", "防御 ", "体力 ", "成长 ", "健康 "};
        intX = pnLef;
        intY = pnBot + 13;

        int[] subAgs = {0, 0, 0, 0};
        // The loop is bounded by equipSpec.length, so archiveEquips must be at least that long.
        // Null slots add nothing to the bonus.
        for (int i = 0; i < equipSpec.length; i++) {
            subAgs[0] += archiveEquips[i] == null ? 0 : archiveEquips[i].getRuntimeAtk();
            subAgs[1] += archiveEquips[i] == null ? 0 : archiveEquips[i].getRuntimeAlige();
            subAgs[2] += archiveEquips[i] == null ? 0 : archiveEquips[i].getRuntimeDef();
            subAgs[3] += archiveEquips[i] == null ? 0 : archiveEquips[i].getRuntimeForce();
        }

        // The runtime value already includes equipment, so the base is runtime minus the equipment
        // sum. For example, runtime attack 150 with 40 from gear shows "攻击 110(+40)".
        timess[0] += zongHero.getRuntimeAtk() - subAgs[0] + "(+" + subAgs[0] + ")";
        timess[1] += zongHero.getRuntimeAgile() - subAgs[1] + "(+" + subAgs[1] + ")";
        timess[2] += zongHero.getRuntimeDef() - subAgs[2] + "(+" + subAgs[2] + ")";
        timess[3] += zongHero.getRuntimeForce() - subAgs[3] + "(+" + subAgs[3] + ")";
        timess[4] += zongHero.getGrowth();
        timess[5] += zongHero.getHealth();

        int colThroCount = 2;

        // Three rows by two columns give six cells, matching the six entries of timess via i * 2 +
        // j. The rows are 31 px apart and the columns 83 px apart.
        for (int i = 0; i < 3; i++) {
            int betY = intY + i * (31);
            for (int j = 0; j < colThroCount; j++) {
                int value = valueWid + 7;
                int tempX = intX + j * (value);
                drawCaptionPanel(canvas, tempX, betY, tempX + valueWid, betY + hh, timess[i * colThroCount + j]);
            }
        }
    }

    // ==================== 兑换面板 ====================

    /** 画 NPC 兑换面板：0 为说明，1 为选择次数，2 为选择兑换物品。 */
    public static void drawExchangePanel(
            Canvas canvas, GuidePage tp, int showType, NPCExchange npc,
            Item dstItem, CollectSuit[] collect, CollectSuit nowCollect, int nowFocus, Item collectDetailItem) {
        // 弹框区域
        int chi_gapx = 372;
        int chi_gapy = 82;
        // The dialog is centred on the screen, then moved 20 px down.
        int dlgTopX = (GameConstants2.SCREEN_WIDTH - chi_gapx) / 2;
        int dlgTopY = (GameConstants2.SCREEN_HEIGHT - chi_gapy) / 2 + 20;
        int dlgPosX = dlgTopX + chi_gapx;
        int dlgPosY = dlgTopY + chi_gapy;
        int space = 7;
        int bottomOfs = 5;
        int ig_x = 107;
        int tr_hei;
        String sign;
        String[] txt;
        drawRaisedPanel(canvas, dlgTopX, dlgTopY, dlgPosX);

        Bitmap sg_ig = BitmapCache.getCachedPrimary("ui_small/" + npc.getIcon() + ".png");
        CanvasHelper.drawImageAnchored(canvas, sg_ig, 0, dlgTopX + space, dlgPosY - bottomOfs, 33);

        drawCornerButton(canvas, dlgPosX, dlgTopY, tp);

        switch (showType) {
            case 0: {//初始
                sign = npc.getDescription();
                // split takes a regex, so the pipe must be escaped. Tab 0 uses the part before the
                // first '|', and tab 1 needs at least one '|' in the description.
                sign = sign.split("\\|")[0];
                int leftX = dlgTopX + ig_x;
                int endX = dlgPosX - 35;
                // Wraps the text on newlines to the width between the icon column and the right
                // margin, at font size 10. Lines step 12 px apart.
                txt = TextUtil.wrapText(sign, '\n', endX - leftX, 10);
                for (int i = 0; i < txt.length; i++) {
                    tr_hei = 10 + 2;
                    drawTextLeft(canvas, txt[i], 10, leftX, dlgTopY + 11 + i * tr_hei,
                            dlgPosX, dlgTopY + 26 + i * tr_hei, -1, false);
                }
                //物品数量
                int itBottom = dlgPosY - 20;
                drawTextLeft(canvas, dstItem.getName() + ": " + ActionResultHandler.getInstance().getItemCount(dstItem.getId()),
                        12, dlgTopX + 67 + 107, itBottom, dlgTopX + 439 + 100, itBottom + 15, -2989817, false);

                //右下角[兑换]按钮
                drawTextLeft(canvas, "兑换", 12, dlgPosX - 49 - 10, dlgPosY - 20, dlgPosX - 25, dlgPosY - 6, -1, false);
                Bitmap ulImg = BitmapCache.getCachedPrimary("ui/u_144.png");
                // Only the rightmost 24 px of the u_144 image are drawn, as the arrow beside the
                // exchange label.
                int srcLeF = ulImg.getWidth() - 24;
                int srcTopF = 0;
                int srcWidthF = 24;
                int srcHeightF = ulImg.getHeight();
                int tx = dlgPosX - 22 - 5;
                int ty = dlgPosY - 19;
                CanvasHelper.drawImageTransformed(canvas, ulImg, srcLeF, srcTopF, srcWidthF, srcHeightF, 0, tx, ty, 0);

                // Registers the exchange button as hit area 2 over the dialog's bottom-right
                // corner.
                addHotArea(tp, 2, dlgPosX - 107, dlgPosY - 31, dlgPosX, dlgPosY);
                break;
            }
            case 1: {//选择次数
                sign = npc.getDescription();
                // The appended '|' makes wrapText break there, so the current item count gets its
                // own line.
                sign = sign.split("\\|")[1] + "|(当前" + dstItem.getName() + ":" + ActionResultHandler.getInstance().getItemCount(dstItem.getId()) + ")";
                int leftX = dlgTopX + ig_x;
                int endX = dlgPosX - 20;
                txt = TextUtil.wrapText(sign, '|', endX - leftX, 10);
                for (int i = 0; i < txt.length; i++) {
                    tr_hei = 10 + 2;
                    drawTextLeft(canvas, txt[i], 10, leftX, dlgTopY + 11 + i * tr_hei,
                            dlgPosX, dlgTopY + 26 + i * tr_hei, -1, false);
                }
                //次数按钮
                int stx = dlgTopX + 61 + 40;
                int gapx = 69;
                int sty = dlgPosY - 11 - 9;
                int ted = dlgPosY - 9;

                // 选项不足 3 个时加宽按钮
                if (collect.length < 3) {
                    gapx += 40;
                }

                Bitmap buttonStack = BitmapCache.getCachedPrimary("ui_small/u_168.png");
                int srcLeft, srcTop, srcWidth, srcHeight;
                srcTop = 0;
                int btnY = sty;
                for (int i = 0; i < collect.length; i++) {
                    // The button image holds two equal halves: the left half is drawn for the
                    // focused button, the right half for the rest.
                    int x = (i == nowFocus ? 0 : buttonStack.getWidth() / 2);
                    int btX = stx + i * gapx;
                    srcLeft = x;
                    srcWidth = buttonStack.getWidth() / 2;
                    srcHeight = buttonStack.getHeight();
                    CanvasHelper.drawImageTransformed(canvas, buttonStack,
                            srcLeft, srcTop, srcWidth, srcHeight, 0, btX, btnY, 0);

                    // The second field of the first collect entry is parsed as the count, so it
                    // must be a numeric string.
                    drawTextLeft(canvas, Integer.parseInt(collect[i].getCollect()[0][1]) + " " + dstItem.getName(),
                            10, btX + 13, sty, btX + gapx, ted, -1, true);

                    // Option buttons use hit areas 3 and up, so they do not clash with the
                    // exchange button's area 2.
                    addHotArea(tp, i + 3, btX, btnY - 10, btX + gapx, ted + 10);
                }

                //右下角[兑换]按钮
                drawTextInRect(canvas, "兑换", 12, dlgPosX - 49 - 10, dlgPosY - 20, dlgPosX - 24, dlgPosY - 6, -1, false);
                Bitmap ulImg = BitmapCache.getCachedPrimary("ui/u_144.png");
                int srcLeF = ulImg.getWidth() - 24;
                int srcTopF = 0;
                int srcWidthF = 24;
                int srcHeightF = ulImg.getHeight();
                int tx = dlgPosX - 22 - 5;
                int ty = dlgPosY - 19;
                CanvasHelper.drawImageTransformed(canvas, ulImg, srcLeF, srcTopF, srcWidthF, srcHeightF, 0, tx, ty, 0);

                addHotArea(tp, 2, dlgPosX - 107, dlgPosY - 31, dlgPosX, dlgPosY);
                break;
            }
            case 2: {//选择道具
                sign = "请选择兑换物品:";
                int leftX = dlgTopX + ig_x;
                int endX = dlgPosX - 25 - 2;
                txt = TextUtil.wrapText(sign, '\n', endX - leftX, 12);
                for (int i = 0; i < txt.length; i++) {
                    tr_hei = 12 + 2;
                    drawTextLeft(canvas, txt[i], 12, leftX, dlgTopY + 12 + i * tr_hei,
                            dlgPosX, dlgTopY + 30 + i * tr_hei, -1, false);
                }
                //奖励按钮
                int stx = dlgTopX + 61 + 65 + 7;
                // With two or fewer prizes, the row starts 40 px further right.
                stx = nowCollect.getPrize().length <= 2 ? stx + 40 : stx;
                int gapx = 65 + 4;
                int sty = dlgTopY + 36;
                int ted = dlgTopY + 48;

                Bitmap buttonStack = BitmapCache.getCachedPrimary("ui_small/u_168.png");
                int srcLeft, srcTop, srcWidth, srcHeight;
                srcTop = 0;
                int btnY = sty;
                for (int i = 0; i < nowCollect.getPrize().length; i++) {
                    int x = (i == nowFocus ? 0 : buttonStack.getWidth() / 2);
                    int btX = stx + i * gapx;
                    srcLeft = x;
                    srcWidth = buttonStack.getWidth() / 2;
                    srcHeight = buttonStack.getHeight();
                    CanvasHelper.drawImageTransformed(canvas, buttonStack,
                            srcLeft, srcTop, srcWidth, srcHeight, 0, btX, btnY, 0);

                    ItemSpec itemCg = ActionResultHandler.getItemSpec2(nowCollect.getPrize()[i][0]);
                    // The "*n" quantity suffix appears only when the count is above 1.
                    drawTextLeft(canvas, (itemCg.getName() + (Integer.parseInt(nowCollect.getPrize()[i][1]) > 1 ? " *" + Integer.parseInt(nowCollect.getPrize()[i][1]) : "")),
                            10, btX + 13, sty, btX + gapx, ted, -1, true);

                    addHotArea(tp, i + 3, btX, btnY - 10, btX + gapx, ted + 10);
                }

                //右下角[兑换]按钮
                drawTextInRect(canvas, "兑换", 12, dlgPosX - 50 - 10, dlgPosY - 20, dlgPosX - 24, dlgPosY - 5, -1, false);
                Bitmap ulImg = BitmapCache.getCachedPrimary("ui/u_144.png");
                int srcLeF = ulImg.getWidth() - 24;
                int srcTopF = 0;
                int srcWidthF = 24;
                int srcHeightF = ulImg.getHeight();
                int tx = dlgPosX - 22 - 5;
                int ty = dlgPosY - 19;
                CanvasHelper.drawImageTransformed(canvas, ulImg, srcLeF, srcTopF, srcWidthF, srcHeightF, 0, tx, ty, 0);

                addHotArea(tp, 2, dlgPosX - 107, dlgPosY - 31, dlgPosX, dlgPosY);
                //文本- 放置于公告中
                if (collectDetailItem != null) {
                    // The selected item's name and description are sent to the message line on
                    // every redraw while an item is chosen.
                    GameDialogs.setMessage(collectDetailItem.getName() + ": " + collectDetailItem.getDescription(), -1);
                }
                break;
            }
        }
    }


    // 0 为 欢迎界面    1 为答题界面
    // 2 为答题结束界面
    public static void drawQuizPanel(Canvas g, GuidePage p, int mode,Question question,int answerCount,
    		int selectedAnswer,int rightCount){
    	int w = 372;
    	int h = PANEL_HEIGHT; // 内容区域高度
        // The panel is centred horizontally and sits 10 pixels below the vertical centre.
        int x = (GameConstants2.SCREEN_WIDTH - w) / 2;
        int r = x+w;
        int y = (GameConstants2.SCREEN_HEIGHT - h) / 2 + 10;
        int b = y +h;
        drawWindowFrame(g, x, y, r);
        CanvasHelper.drawImageAnchored(g, BitmapCache.loadBitmap("ui_small/u_134.png"), 0, x+12, b-5, 33);
        drawCornerButton(g, r, y, p);
        // Modes are 0 for the welcome screen, 1 for a question and 2 for the result. Any other
        // mode draws only the frame, the icon and the corner button.
        if(mode==0){
        	String welcomeStr =answerCount==0? "欢迎来到今天的答题时间。只要通过我的考验，就能获得意想不到的奖励。我们开始吧！":"继续问答";
    		String[] lineStr = TextUtil.wrapText(welcomeStr, '\n', 235, 10);
    		for(int i=0;i<lineStr.length;i++){
    			drawTextLeft(g,lineStr[i], 10, x+97+10,y+21+i*12,r,y+34+i*12, 0xFFFFFFFF, false);
    		}
    		
    		String text="今日已经回答 "+answerCount+" 题";
    		drawTextLeft(g,text, 12, x+178, b-20, x+439, b-4, 0xFFD26107, false);
    		
    		text=answerCount==0?"开始答题":"继续答题";
    		
    		drawTextInRect(g,text, 12, r-72, b-20, r-26, b-4, 0xFFFFFFFF, false);
    		
    		Bitmap imgBar3 = BitmapCache.loadBitmap("ui/u_144.png");
    		CanvasHelper.drawImageTransformed(g, imgBar3, imgBar3.getWidth()-24, 0, 24,imgBar3.getHeight(),0, r-27, b-19,0);
    		// Hot area 2 is the main action button in every mode. In mode 1 it is added only after
    		// an answer is chosen, so the player cannot advance without answering.
    		addHotArea(p, 2, r-107, b-31, r, b);
    	}else if(mode==1){
    		drawTextLeft(g,question.getQuestion(), 10, x+89+8, y+11,r,y+11+15,0xFFFFFFFF, false);

    		Bitmap imgBar = BitmapCache.loadBitmap("ui_small/u_168.png");
    	
    		// The option bar image holds two halves side by side; the left half marks the selected
    		// answer and the right half every other option. A selectedAnswer below 0 means nothing
    		// is picked yet, so all three bars show the right half.
    		CanvasHelper.drawImageTransformed(g, imgBar, 0==selectedAnswer?0:(imgBar.getWidth()>>1), 0, imgBar.getWidth()>>1,imgBar.getHeight(),0, x+97, y+33, 0);
    		drawTextLeft(g,"A."+question.getOptions()[0], 10,x+97+13,y+33,x+97+85,y+33+12 , 0xFFFFFFFF, false);
    		addHotArea(p, 3, x+97, y+33-15,(x+97+75+10), y+33+12+15);
    		
    		CanvasHelper.drawImageTransformed(g, imgBar, 1==selectedAnswer?0:(imgBar.getWidth()>>1), 0, imgBar.getWidth()>>1,imgBar.getHeight(),0, x+97+91, y+33, 0);
    		drawTextLeft(g,"B."+question.getOptions()[1], 10, x+97+13+91,y+33,x+97+85+91,y+33+12, 0xFFFFFFFF, false);
    		addHotArea(p, 4, x+97+91, y+33-15,x+97+85+91, y+33+12+15);
    		
    		CanvasHelper.drawImageTransformed(g, imgBar, 2==selectedAnswer?0:(imgBar.getWidth()>>1), 0, imgBar.getWidth()>>1,imgBar.getHeight(),0, x+97+180, y+33, 0);
    		drawTextLeft(g,"C."+question.getOptions()[2], 10, x+97+13+180,y+33,x+97+85+180,y+33+12, 0xFFFFFFFF, false);
    		addHotArea(p, 5, x+97+180, y+33-15,x+97+85+180,y+33+12+15);
    		
    		String text;
    		if(selectedAnswer>=0){
    			if(selectedAnswer == question.getAnswer()){
    				text="回答正确！";
    			}else{
    				// Options are indexed from 0, so answer 0 becomes 'A', 1 becomes 'B' and 2
    				// becomes 'C'; the option arrays read only indexes 0 to 2.
    				final char ansChar = (char) (question.getAnswer()+'A');
    				text="正确答案："+ansChar;
    			}
    		}else{
    			text="请选择答案";
    		}
    		drawTextLeft(g,text, 12, x+190, b-22, x+800, b-5, 0xFFEF6A02, false);
    		
    		if(selectedAnswer>=0){
    			// answerCount is the number already answered before this question, so the label
    			// shows it plus one out of five. After the fourth answer (answerCount 4) the
    			// button reads "结束" instead of "下一题".
    			text=answerCount<4?(answerCount+1)+"/5 下一题":(answerCount+1)+"/5 结束";
        		drawTextInRect(g,text, 10, r-90, b-20,r-30, b-5, 0xFFFFFFFF, false);
        		
        		Bitmap imgBar2 = BitmapCache.loadBitmap("ui/u_144.png");
        		CanvasHelper.drawImageTransformed(g, imgBar2, imgBar2.getWidth()-24, 0, 24+180,imgBar2.getHeight(),0, r-27, b-19,0);
        		addHotArea(p, 2, r-107, b-31, r, b);
    		}else{
    			text=(answerCount+1)+"/5 ";
    			drawTextInRect(g,text, 10, r-90, b-20,r-30, b-5, 0xFFFFFFFF, false);
    		}
    		
    	}else if(mode==2){
    		String text;
    		boolean isWin = false;
    		// Winning needs all five answers right; any rightCount below 5 shows the retry text
    		// instead of the reward.
    		if(rightCount>=5){
    			text = "恭喜,全部答对,领取属于你的奖励吧!";
    			isWin = true;
    		}
    		else{
    			text="真遗憾,没有全部答对,不能领取奖励,再尝试一次?";
    		}
    		String[] lineStr = TextUtil.wrapText(text, '\n',(234+7), 10);
    		for(int i=0;i<lineStr.length;i++){
    			drawTextLeft(g,lineStr[i], 10, x+97+10,y+16+i*12,r,y+30+i*12, 0xFFFFFFFF, false);
    		}
    		
    		// The total is fixed at 5 to match the five questions per round shown in mode 1.
    		drawTextLeft(g,"答题数: "+5+"   答对数:"+rightCount, 10, x+97+10,y+37+20,r,y+53+20, 0xFFFFFFFF, false);
    		
    		if(isWin){
    			text="领取奖励";
    		}
    		else{
    			text="再来一次";
    		}

    		drawTextInRect(g,text, 10, r-97+26, b-20,r-28, b-5, 0xFFFFFFFF, false);
    		
    		Bitmap imgBar3 = BitmapCache.loadBitmap("ui/u_144.png");
    		CanvasHelper.drawImageTransformed(g, imgBar3, imgBar3.getWidth()-24, 0, 24,imgBar3.getHeight(),0, r-27, b-19,0);
    		
    		addHotArea(p, 2, r-107, b-31, r, b);
        		
    	}
    }
    
    public static void drawMiningPanel(Canvas g,GuidePage p,int mining1SelectedIndex,
    		UserProfile userProfile,int islandType,String[] cost,int[][] startUsedMax,PlayerBuilding woodFactoryBuilding){
    	drawBottomBar(g, p);
    	int idx = p.pageId;
    	drawCenteredHint(g, "伐木场");
    	drawBuildingImage(g, idx);
    	int y2 = panelTop+40, b2 = y2+65;
    	int x2  = panelLeft+95,r2 = panelLeft+419;
        drawPanelFrame(g, x2, y2, r2, b2);
        int x1  = x2+20;
        int y1 = y2+25;
        int gap = 12+5;
        // Each cost line is drawn 17 pixels below the one before it, and every entry of cost is
        // drawn with no limit on the count.
        for (int i = 0 ; i < cost.length; i++){
            String text = cost[i];
            drawText(g,text,12,0xFF2D1609,x1 , y1+i*gap, Paint.Align.LEFT);
        }

        x2 = (panelLeft+panelRight-455)/2;
        int y3 =y2+65+11;
        drawSeparatorLine(g, x2, y3, x2+455, y3);
        
        x2 = panelLeft+20;y2 = y3 + 15;
        r2 = x2+265;b2= y2+171;
        drawPanelFrame(g, x2, y2, r2, b2);
        int labelX = (x2 + r2 - 236) / 2;
        int labelY = y2 + 8;
        drawLabel(g, "选择一块空地挖宝贝", (byte)1, labelX, labelY, labelX + 236);
        
        x2 = (x2+r2-255)/2;y2+=36;
        drawRedGradient(g, x2, y2, x2+255, y2+86);
        x2+=6;y2+=6;
        // Three dig tiles sit 83 pixels apart with hot-area ids 3 to 5, and the tile whose index
        // equals mining1SelectedIndex is drawn as selected.
        for (int i = 0 ; i < 3 ; i++){
            String tile = "ZZX.png";
            drawItemIcon(g, tile,x2+i*(77+6), y2, p, i+3,-1,mining1SelectedIndex == i);
        }
        
        x2 = panelLeft+20+17;y2 = y3+15+132;
        r2 = x2+133;b2 = y2+30;
        int []colors=new int[]{0xFFCFB795,0xFF856A60,0xFFCFB795,0xFF856A60,0xFFCFB795};
        CanvasHelper.drawNestedRects(g, x2, y2, r2, b2, colors, false);
        drawText(g, "今日挖宝次数"+woodFactoryBuilding.getFindTimes()+"/"+islandType, 12, 0xFF2D1609, (x2+r2)/2,(y2+b2+12)/2, Paint.Align.CENTER);
        drawPanelButton(g, "挖宝", r2+10, (y2+b2-35)/2, p, 6);
        
        x2=panelRight-176;y2 = y3+11+15;
        r2 =x2+141;
        drawSmallLabel(g, "岛屿资源用地", 0xFFE1D3BB,(byte)2, x2, y2, r2);
        
        y2+=25;
        x2 = (x2+r2-169)/2;y2+=7;
        r2 = x2+169;
        drawLabel(g, "岛屿资源用地"+startUsedMax[0][0]+"/"+startUsedMax[0][1], (byte)1,x2, y2, r2);
        
        // startUsedMax rows 0 to 3 hold used and maximum counts for the total, wood, ore and food
        // land, so the array needs at least four rows of two values each.
        String[] v = new String[]{"木材用地 "+startUsedMax[1][0]+"/"+startUsedMax[1][1]
        		,"矿石用地"+startUsedMax[2][0]+"/"+startUsedMax[2][1],"粮食用地"+startUsedMax[3][0]+"/"+startUsedMax[3][1]
        		};
        int x = x2+50+8;
        Bitmap result =BitmapCache.loadBitmap("ui_small/u_35.png");
        // These are the source x offsets of 17-pixel-wide icons in a shared strip, one per land
        // row: wood, ore and food.
        int []lx=new int[]{17,34,0};
        int iconX = x2+37;
        int y = y2+32;
        int offy = 7+25;
        for(int i=0;i<v.length;i++){
        	drawTiledBar(g, (byte)1, x2, y, r2);
        	CanvasHelper.drawImageTransformed(g, result, lx[i], 0,17 , result.getHeight(),CanvasHelper.getFlipMode(false, false), iconX, y+12, 17);
        	int y0 = y+(12+25)/2;
        	drawText(g,v[i], 12, 0xFF2D1609,x,y0, Paint.Align.LEFT);
        	y+=offy;
        }
    }
	
	protected static void drawServerEntry(Canvas g, GuidePage page,
			int id, boolean selected, Server server,
			int x, int y, int w, int h) {
		// The tap area reaches 3 pixels above and 6 below the drawn box so that thin rows are
		// easier to hit.
		addHotArea(page, id, x, y - 3,
				x + w, y + h + 6);
		if (selected) {
			CanvasHelper.drawRect(g, x, y, x+w, y+h, 0xFFFA9506, true);
		}
		CanvasHelper.drawRect(g, x, y, x+w, y+h, selected?0xFFFFFFFF:0xFF8A8A8A, false);
		String name = server.getFullName();
		drawText(g,name, 12, selected?0xFF000000:0xFFFFFFFF, x+5, y+(12+h)/2, Paint.Align.LEFT);
		int rx = x + 5 + 85;
		int ry = y + 1;
		final int[] rectColors = new int[2];
		rectColors[0] = 0xFFFFFFFF;
		String status;
		// Status 0 is maintenance, 1 is open and 2 is busy; any other value falls to the full
		// state with a red marker.
		switch (server.getStatus()) {
		case 0:
			rectColors[1] = 0xFFB3B3B3;
			status = "维护";
			break;
		case 1:
			rectColors[1] = 0xFF00FF00;
			status = "畅通";
			break;
		case 2:
			rectColors[1] = 0xFFF06B24;
			status = "繁忙";
			break;
		default:
			rectColors[1] = 0xFFFF0000;
			status = "爆满";
		}
		CanvasHelper.drawNestedRects(g, rx, ry, rx + 19, ry + 19, rectColors, true);
		drawText(g,status, 12, selected?0xFF000000:0xFFFFFFFF, x + 5+105, y+(12+h)/2, Paint.Align.LEFT);
	}
	
	protected static void drawNamedEntry(Canvas g, GuidePage page,
			int id, boolean selected, String name,
			int x, int y, int w, int h) {
		// A negative id draws nothing at all, neither the box nor the hot area.
		if (id > -1) {
			addHotArea(page, id, x, y - 3,
					x + w, y + h + 6);
			if (selected) {
				CanvasHelper.drawRect(g, x, y, x+w, y+h, 0xFFFA9506, true);
			}
			CanvasHelper.drawRect(g, x, y, x+w, y+h, selected?0xFFFFFFFF:0xFF8A8A8A, false);
			CanvasHelper.drawText(g, name, 12, selected?0xFF000000:0xFFFFFFFF, x + (w>>1), y+3);
		}
	}
	
	protected static void drawPlayerInfo(Canvas g, GuidePage page, int idx, String[] playerInfo, int x, int y) {
		int r = x+103;
		HotArea area = addHotArea(page,idx, x, y, r, y+70);
		Bitmap bmp = BitmapCache.loadBitmap("ui_small/u_166.png");
		CanvasHelper.drawImageAnchored(g, bmp, 0, x, y, 0);
		if (area != null && area.pressed) {
		}
		// playerInfo is read by position: 1 is the name, 2 the level, 3 the island level and 6 a
		// gender flag. Indexes 2 and 3 must hold integers or parseInt throws.
		drawTextInRect(g,playerInfo[1], 12, x, y+5, r,y+22, levelColor(Integer.parseInt(playerInfo[2])), false);
		int textX = x+52;
		drawTextLeft(g,Boolean.parseBoolean(playerInfo[6])?"男":"女", 10, textX, y+24, textX+200, y+36, 0xFF040302, false);
		drawTextLeft(g,Integer.parseInt(playerInfo[3])+"级岛屿", 10, textX, y+39, textX+200, y+51, 0xFF040302, false);
		drawTextLeft(g,"LV "+playerInfo[2], 10, textX, y+55, textX+200, y+64, 0xFF040302, false);
		// The portrait gets a flag set only when the player's name is not already a friend.
		drawHeroPortrait(g,page,null,null,-1, false, x+4, y+24,false,!ActionResultHandler.getInstance().isFriendName(playerInfo[1]),Boolean.parseBoolean(playerInfo[6])?1:2, false);
	}
    public static void drawMailPanel(Canvas g,GuidePage p,int targetPage,PlayerMail[] mails,
    		PlayerMail selectedMail,int targetMailPage,int startMailPage,Vector chats,PlayerItem chatPlayer,boolean onlyNewMail){
        drawBottomBar(g, p);
        drawCenteredHint(g,"邮  件");
    	int x=panelLeft+19,y=panelTop+75;
        String []string=new String[]{"消息","收件箱","新邮件","客服"};
        int []idx= new int[]{2,3,4,5};
        // In new-mail-only mode a single tab is drawn, but it keeps hot-area id 4 so taps are
        // handled the same as the new-mail tab in the full row.
        if(onlyNewMail){
        	string=new String[]{"新邮件"};
        	idx= new int[]{4};
        }
        for(int i=0;i<string.length;i++){
        	drawCheckableButton(g, string[i], x+76*i, y, p, idx[i], i==targetPage);
        }
        // The unread count shows only on the list views (pages 0 and 1) with no mail open, and it
        // treats a null mail array as zero mails.
        if (targetPage != 2&&targetPage != 3&&selectedMail == null) {
        	int newMailCount = 0;
        	if (mails != null) {
        		for (int i = 0; i < mails.length; i++) {
        			if (!mails[i].getHasRead()) {
        				newMailCount++;
        			}
        		}
        	}
            drawText(g,"未读:" + newMailCount + "/" + (mails == null ? 0 : mails.length), 12, 0xFF2D1609, panelLeft+329, panelTop+71, Paint.Align.LEFT);
        }
        UserProfile user = GameMain.getInstance().userProfile;
        int mailCountLimit = GameConfig.MAX_MAIL_COUNT;
        //邮件容量
        int boxSize = user.playerMails != null ? user.playerMails.size() : 0;
        drawText(g,"容量:" + boxSize + "/" + mailCountLimit, 12, 0xFF2D1609, panelRight-79, panelTop+71, Paint.Align.LEFT);
        
        x=(panelLeft+panelRight-444)/2;
        int r=x+444,b=y+192;
        drawPanelFrame(g, x, y, r, b);
    	// Pages 0 and 1 are the list and detail views, and pages 2 and 3 are the editor. Page 3
    	// opens the editor in its second mode, and any other page value draws only the frame.
    	switch (targetPage) {
        case 0:
        case 1:
            if (selectedMail == null) {
                drawMailPanel(g, p, mails, chats, startMailPage, x, y, r, b);
            } else {
                drawMailDetail(g, p, selectedMail, targetMailPage, x, y, r, b);
            }
            break;
        case 2:
        case 3:
            drawMailPanel(g, p, x, y, r, b, chatPlayer, targetPage == 3);
            break;
    	}
    	
        switch (targetPage) {
        case 0:
        case 1:
            if (selectedMail == null) {
            	drawPanelButton(g,"全选",panelLeft+22, panelBottom - 49,p,6);
                drawPanelButton(g,"删除",	panelRight-100, panelBottom - 49,p,7);
                // Mails are listed five per page, rounded up, with at least one page even when
                // there are no mails. For example, 12 mails give 3 pages.
                int pageCount = Math.max(1, mails == null ? 1 : MathUtil.ceilDiv(mails.length, 5));
                String _text = (startMailPage + 1) + "/" + pageCount;
                x = (panelLeft+panelRight-78)/2;
                r = x +78;
                int b2 = panelBottom-43;
               drawArrowSwitch(g,_text,x,b2,r,p,8,9);
            } else {
            	x = panelRight-100;
                int b2 = panelBottom - 49;
                drawPanelButton(g,"返回", x, b2, p, 7);
                if(targetPage==1){
                	drawPanelButton(g,"回复", x-100, b2, p, 8);
                }
                if (selectedMail.getTypeId() == 8) {
					try {
						// Friend-request mails (type 8) carry fields joined by '@'; the add-friend
						// button shows only when the first field is not blank. Any failure while
						// reading the content, such as a null content, is caught and only hides
						// the button.
						String[] values = selectedMail.getContent().split("@");
						if (!StringUtil.isBlank(values[0])) {
							drawPanelButton(g, "添加好友", panelLeft+22, b2, p, 9);
						}
					} catch (Exception ex) {
					}
				}
            }
            break;
        case 2:
        case 3:
            drawPanelButton(g,"发送", panelRight-100, panelBottom - 49, p, 12);
            break;
    	}
    	// The full-box warning is drawn once the stored mail count reaches
    	// GameConfig.MAX_MAIL_COUNT, whichever page is open.
    	if (boxSize >= mailCountLimit) {
			String[] s = new String[] { "邮件已满", "请及时清理" };
			x = panelRight-150;
			y = panelBottom - 30;
			for (int i = 0; i < s.length; i++) {
				drawText(g,s[i], 12, 0xFFFF0000, x, y+i*12, Paint.Align.CENTER);
			}
    	}
    	
}
    

/**
 * DialogPainter — renderer for UI screens and dialogs.
 */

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
        CanvasHelper.drawNestedRects(gc, countLeft, countTop, countRight, countBottom, new int[]{0xFF856444, 0xFFE1D3BB, 0xFF8F746A}, true);
        // Adding 12 to the sum before halving puts the baseline about half the 12-pixel text size
        // below the row centre.
        drawText(gc, count + "", 12, 0xFFFFFFFF, (countLeft + countRight) / 2, (countTop + countBottom + 12) / 2, Paint.Align.CENTER);
        drawInputBox(gc, hotArea, 2, countLeft + 32, countTop, (countRight - 32), (countBottom));

        // Price row
        int priceTop = countBottom + 10;
        int priceBottom = priceTop + 24;
        CanvasHelper.drawNestedRects(gc, countLeft, priceTop, countRight, priceBottom, new int[]{0xFF856444, 0xFFE1D3BB, 0xFF8F746A}, true);
        // The price is count times the unit price in the chosen currency, for example 3 × 50 =
        // 150. Large values can overflow int.
        drawTextLeft(gc, "" + count * item.getPriceInMoneyType(moneyType), 12, countLeft, priceTop, countRight, priceBottom, 0xFFFFFFFF, false);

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
    public static void drawItemGridPage(Canvas gc, GuidePage hotArea, ActionResultHandler playerData,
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
                    icon = playerData.getItemSpecOf(playerItem).getIcon();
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
            Item spec = playerData.getItemSpecOf(playerItem);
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
    public static void drawBagPanel(Canvas gc, GuidePage hotArea, ActionResultHandler playerData,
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
                    icon = playerData.getItemSpecOf(item).getIcon();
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
        drawDetailText(gc, "", descLeft, descTop, descRight, descBottom);
        
        // A null selection gives an empty string, which skips the whole description block below.
        String description = selectedItem != null ? GameDialogs.getItemDescription(selectedItem) : "";
        if (description != null && !description.equals("")) {
            // selectedSpec is read whenever the description is non-empty, so callers must pass a
            // spec together with a selected item.
            int specTypeId = selectedSpec.getTypeId();
            // Type ids 1, 4 and 7 map to level tier tables 1, 2 and 3 and get the name box; any
            // other type falls back to plain scrolling text.
            if (specTypeId == 1) {
                int nameLen = selectedSpec.getName().length();
                drawHighlightedText(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20,
                        getQualityColor(1, selectedSpec.getLevel()), nameLen, 0xFF2D1609);
            } else if (specTypeId == 4) {
                int nameLen = selectedSpec.getName().length();
                drawHighlightedText(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20,
                        getQualityColor(2, selectedSpec.getLevel()), nameLen, 0xFF2D1609);
            } else if (specTypeId == 7) {
                int nameLen = selectedSpec.getName().length();
                drawHighlightedText(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20,
                        getQualityColor(3, selectedSpec.getLevel()), nameLen, 0xFF2D1609);
            } else {
                drawScrollableText(gc, hotArea, descLeft, descTop, descRight, descBottom, description, 20);
            }
        }

        // Page indicator
        int pageWidth = 80;
        int pageLeft = (viewLeft + viewRight - pageWidth) / 2;
        int pageCenterY = viewBottom - padded(38);
        drawArrowSwitch(gc, (pageIndex + 1) + "/" + pageCount,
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
    public static void drawDeployDialog(Canvas gc, GuidePage hotArea, ActionResultHandler playerData,
                                           UserProfile userProfile, boolean isAdd,
                                           PlayerHero[] myHeroes, Hero[] heroSpecs,
                                           int myPower, String targetName, int enemyPower) {
        drawBottomBar(gc, hotArea);
        drawCenteredHint(gc, "出  征");

        // Target selection row
        int headerLeft = viewLeft + 33;
        int top = viewTop + 48;
        drawTextButton(gc, (byte) 0, "选择目标", 10, headerLeft, top, 9, hotArea, 2);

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
        addHotArea(hotArea, 3, tableLeft, tableTop, tableRight, tableTop + 25);

        tableTop += 25 + 7;
        String[] tabHeader = {"英雄", "职业", "等级", "健康", "统兵数量", "状态"};
        int[] widths = {74, 86, 50, 46, 62, 61};
        drawHeaderLabels(gc, tableLeft, tableTop, tableRight, tabHeader, widths);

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
                colors[0] = getHeroNameColor(hero);
                rowValues[1] = UnitText.jobName(heroSpec.getCareerId());
                rowValues[2] = "" + hero.getLevel();
                rowValues[3] = "" + hero.getHealth();
                rowValues[4] = "" + hero.getSoldierNum();
                rowValues[5] = UnitText.stateName(hero.getStatus());
                // Status 3 or a busy hero both show as "战斗", replacing the normal state name.
                if (hero.getStatus() == 3
                        || ActionResultHandler.isHeroBusy(hero)) {
                    rowValues[5] = "战斗";
                }
            } else {
                rowValues = null;
            }
            drawListRowColored(gc, (byte) 0, tableLeft, rowTop, tableRight, rowValues, widths, colors, null, hotArea, -1, false);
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
        paint.reset();
        // Each colour in the list draws one 1-pixel line, stacked down from the top edge; the
        // bottom list stacks up from bottomEnd, giving 8- and 5-pixel bands.
        for (int i = 0; i < topColors.length; i++) {
            paint.setColor(topColors[i]);
            gc.drawLine(top, bottom + i, right, bottom + i, paint);
        }
        for (int i = 0; i < bottomColors.length; i++) {
            paint.setColor(bottomColors[i]);
            gc.drawLine(top, bottomEnd - i, right, bottomEnd - i, paint);
        }

        // Corner cap images
        Bitmap cornerImage = BitmapCache.getCachedPrimary("ui_small/u_320.png");
        CanvasHelper.drawImageAnchored(gc, cornerImage, CanvasHelper.getFlipMode(false, false),
                top, bottom, 9);
        // The same corner bitmap is mirrored horizontally for the right corner.
        CanvasHelper.drawImageAnchored(gc, cornerImage, CanvasHelper.getFlipMode(true, false),
                right, bottom, 12);
        drawCloseIcon(gc, right, bottom, CurPage);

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
        drawScrollableText(gc, CurPage, msgLeft, msgTop, msgRight, msgBottom, text, 11);

        // Input area
        int inputTop = msgBottom + 7;
        int inputRight = msgLeft + 294;
        int inputBottom = inputTop + 76;
        CanvasHelper.drawNestedRects(gc, msgLeft, inputTop, inputRight, inputBottom,
                new int[]{0xFF83674F, 0xFF8F756B}, true);
        addHotArea(CurPage, 2, msgLeft, inputTop, inputRight, inputBottom);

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
        HotArea hotspot = addHotArea(hotArea, areaId, innerX, innerY, 44 + innerX, 44 + innerY);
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
            drawTextLeft(g, caption, 12, innerX, (y + 48) - 30, innerX + 48, y + 48, 0xFFFFFFFF, true);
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
            drawTextLeft(gc, lines[i], 12, boxLeft + 5, textTop + i * 12, boxRight - 5, baseline + i * 12, 0xFF000000, false);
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


    public static final int LIST_DIALOG_HEIGHT = 82;

    public static final int ANCHOR_BOTTOM_CENTER = 35;

    public static final int ANCHOR_BOTTOM_VCENTER = 34;

    protected static final int ANCHOR_TOP_LEFT = 20;

    /**
     * This draws a 205 x 223 dialog centred on the screen. On a 480 x 320 screen that is left 137,
     * right 342, top 48 and bottom 271.
     */
    public static void showRetrievePasswordDialog(Canvas canvas, GuidePage guide, String title, String account, String password, String passwordConfirm, String question, String answer) {
        drawVersionInfo(canvas);
        int left = (GameConstants2.SCREEN_WIDTH - 205) / 2;
        int right = left + 205;
        int top = (GameConstants2.SCREEN_HEIGHT - 223) / 2;
        int bottom = top + 223;
        // Id 10 covers the whole dialog frame and is registered before the field and button areas.
        addHotArea(guide, 10, left, top, right, bottom);
        CanvasHelper.drawRect(canvas, left + 2, top + 2, right - 2, bottom - 2, 2130706432, true);
        Bitmap frame = BitmapCache.getCachedPrimary("ui_small/u_120.png");
        // The frame image holds the top half and the bottom half stacked vertically. Each half is
        // drawn at one corner, and the right side is mirrored.
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), frame.getHeight() / 2, 0, left, top, 0);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), frame.getHeight() / 2, CanvasHelper.getFlipMode(true, false), right, top, 12);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, frame.getHeight() / 2, frame.getWidth(), frame.getHeight() / 2, 0, left, bottom, 33);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, frame.getHeight() / 2, frame.getWidth(), frame.getHeight() / 2, CanvasHelper.getFlipMode(true, false), right, bottom, 36);
        Bitmap corner = BitmapCache.getCachedPrimary("ui_small/u_179.png");
        CanvasHelper.drawImageAnchored(canvas, corner, 0, left, top, 0);
        CanvasHelper.drawImageAnchored(canvas, corner, CanvasHelper.getFlipMode(true, false), right, top, 12);
        drawTextInRect(canvas, "找回密码", 13, left, top + 10, right, top + 30, -1, false);
        int labelLeft = left + 13;
        int labelRight = left + 69;
        // Five rows start at top + 49, step 25 and are 20 tall. The last row ends at top + 169,
        // clear of the buttons at bottom - 33.
        int rowTop = top + 49;
        int fieldLeft = left + 69;
        int fieldRight = left + 190;
        drawTextInRect(canvas, "帐号", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 3, fieldLeft, rowTop, fieldRight);
        drawTextLeft(canvas, StringUtil.isBlank(account) ? "输入帐号" : account, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(account) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "密保问题", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 7, fieldLeft, rowTop, fieldRight);
        // While GameDialogs.inDialog is set, the question is replaced by a loading notice.
        drawTextLeft(canvas, GameDialogs.inDialog ? "(正在获取问题)" : question, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, GameDialogs.inDialog ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "密保答案", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 8, fieldLeft, rowTop, fieldRight);
        drawTextLeft(canvas, StringUtil.isBlank(answer) ? "输入密保答案" : answer, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(answer) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "密码", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 4, fieldLeft, rowTop, fieldRight);
        // one '*' per typed character
        String maskedPassword = "";
        // The password must not be null. An empty password yields an empty mask, and the
        // placeholder is shown instead.
        for (int index = 0; index < password.length(); index++) {
            maskedPassword += "*";
        }
        drawTextLeft(canvas, StringUtil.isBlank(maskedPassword) ? "输入密码" : maskedPassword, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedPassword) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "密码确认", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 5, fieldLeft, rowTop, fieldRight);
        String maskedConfirm = "";
        for (int index = 0; index < passwordConfirm.length(); index++) {
            maskedConfirm += "*";
        }
        drawTextLeft(canvas, StringUtil.isBlank(maskedConfirm) ? "再次输入密码" : maskedConfirm, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedConfirm) ? -8947849 : -1, true);
        // The confirm and back buttons are each 68 wide. They sit 27 pixels in from the left edge
        // and 27 in from the right edge, since 95 - 68 = 27.
        int confirmLeft = left + 27;
        int confirmTop = bottom - 33;
        int confirmRight = confirmLeft + 68;
        Bitmap button = BitmapCache.getCachedPrimary("ui_small/u_178.png");
        CanvasHelper.drawImageAnchored(canvas, button, 0, confirmLeft, confirmTop, 0);
        HotArea confirmArea = addHotArea(guide, 1, confirmLeft, confirmTop, confirmRight, bottom);
        // A pressed button is drawn in a different colour, and a null area is treated as not
        // pressed.
        drawTextInRect(canvas, "确认", 14, confirmLeft, confirmTop, confirmRight, bottom, confirmArea != null && confirmArea.pressed ? -65536 : -1, false);
        int backLeft = right - 95;
        int backTop = bottom - 33;
        int backRight = backLeft + 68;
        CanvasHelper.drawImageAnchored(canvas, button, 0, backLeft, backTop, 0);
        HotArea backArea = addHotArea(guide, 0, backLeft, backTop, backRight, bottom);
        drawTextInRect(canvas, "返回", 14, backLeft, backTop, backRight, bottom, backArea != null && backArea.pressed ? -65536 : -1, false);
    }

    /**
     * This uses the same 205 x 223 frame as the retrieve dialog but has six rows. They start at
     * top + 39, so the last row ends at top + 184, before the buttons at top + 190.
     */
    public static void showRegisterDialog(Canvas canvas, GuidePage guide, String title, String account, String password, String passwordConfirm, String email, String question, String answer) {
        drawVersionInfo(canvas);
        int left = (GameConstants2.SCREEN_WIDTH - 205) / 2;
        int right = left + 205;
        int top = (GameConstants2.SCREEN_HEIGHT - 223) / 2;
        int bottom = top + 223;
        addHotArea(guide, 10, left, top, right, bottom);
        CanvasHelper.drawRect(canvas, left + 2, top + 2, right - 2, bottom - 2, 2130706432, true);
        Bitmap frame = BitmapCache.getCachedPrimary("ui_small/u_120.png");
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), frame.getHeight() / 2, 0, left, top, 0);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), frame.getHeight() / 2, CanvasHelper.getFlipMode(true, false), right, top, 12);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, frame.getHeight() / 2, frame.getWidth(), frame.getHeight() / 2, 0, left, bottom, 33);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, frame.getHeight() / 2, frame.getWidth(), frame.getHeight() / 2, CanvasHelper.getFlipMode(true, false), right, bottom, 36);
        Bitmap corner = BitmapCache.getCachedPrimary("ui_small/u_179.png");
        CanvasHelper.drawImageAnchored(canvas, corner, 0, left, top, 0);
        CanvasHelper.drawImageAnchored(canvas, corner, CanvasHelper.getFlipMode(true, false), right, top, 12);
        drawTextInRect(canvas, "注册帐号", 13, left, top + 10, right, top + 30, -1, false);
        int labelLeft = left + 13;
        int labelRight = left + 69;
        int rowTop = top + 39;
        int fieldLeft = left + 69;
        int fieldRight = left + 190;
        drawTextInRect(canvas, "帐号", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 3, fieldLeft, rowTop, fieldRight);
        // prefix the account with the result of the availability check
        String accountText;
        int accountColor;
        // The status prefix is shown only for a non-blank account. A finished check shows
        // available or unavailable, and a pending check shows a verifying notice.
        if (!GameDialogs.usernameChecking && !StringUtil.isBlank(account)) {
            if (GameDialogs.usernameAvailable) {
                accountText = "(可用)" + account;
                accountColor = -16711936;
            } else {
                accountText = "(不可用)" + account;
                accountColor = -65536;
            }
        } else if (GameDialogs.usernameChecking && !StringUtil.isBlank(account)) {
            accountText = "(正在验证)" + account;
            accountColor = -1;
        } else {
            // A blank account falls through here, so the placeholder below is used.
            accountText = account;
            accountColor = -1;
        }
        drawTextLeft(canvas, StringUtil.isBlank(accountText) ? "输入帐号" : accountText, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(accountText) ? -8947849 : accountColor, true);
        rowTop += 25;
        drawTextInRect(canvas, "密码", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 4, fieldLeft, rowTop, fieldRight);
        String maskedPassword = "";
        for (int index = 0; index < password.length(); index++) {
            maskedPassword = maskedPassword + "*";
        }
        drawTextLeft(canvas, StringUtil.isBlank(maskedPassword) ? "输入密码" : maskedPassword, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedPassword) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "密码确认", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 5, fieldLeft, rowTop, fieldRight);
        String maskedConfirm = "";
        // The confirmation must not be null, and the mask length equals its length.
        for (int index = 0; index < passwordConfirm.length(); index++) {
            maskedConfirm = new StringBuilder().append(maskedConfirm).append("*").toString();
        }
        drawTextLeft(canvas, StringUtil.isBlank(maskedConfirm) ? "再次输入密码" : maskedConfirm, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedConfirm) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "电子邮箱", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 6, fieldLeft, rowTop, fieldRight);
        drawTextLeft(canvas, StringUtil.isBlank(email) ? "输入邮箱地址" : email, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(email) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "密保问题", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 7, fieldLeft, rowTop, fieldRight);
        drawTextLeft(canvas, StringUtil.isBlank(question) ? "输入密保问题" : question, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(question) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextInRect(canvas, "密保答案", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawTitledFrame(canvas, guide, 8, fieldLeft, rowTop, fieldRight);
        drawTextLeft(canvas, StringUtil.isBlank(answer) ? "输入密保答案" : answer, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(answer) ? -8947849 : -1, true);
        int confirmLeft = left + 27;
        int confirmTop = bottom - 33;
        int confirmRight = confirmLeft + 68;
        Bitmap button = BitmapCache.getCachedPrimary("ui_small/u_178.png");
        CanvasHelper.drawImageAnchored(canvas, button, 0, confirmLeft, confirmTop, 0);
        HotArea confirmArea = addHotArea(guide, 1, confirmLeft, confirmTop, confirmRight, bottom);
        drawTextInRect(canvas, "确认", 14, confirmLeft, confirmTop, confirmRight, bottom, confirmArea != null && confirmArea.pressed ? -65536 : -1, false);
        int backLeft = right - 95;
        int backTop = bottom - 33;
        int backRight = backLeft + 68;
        CanvasHelper.drawImageAnchored(canvas, button, 0, backLeft, backTop, 0);
        HotArea backArea = addHotArea(guide, 0, backLeft, backTop, backRight, bottom);
        drawTextInRect(canvas, "返回", 14, backLeft, backTop, backRight, bottom, backArea != null && backArea.pressed ? -65536 : -1, false);
    }

    /**
     * button_id is the index of the first visible entry in dialog_datas. Up to three entries are
     * shown without header text and two with it, and the loop stops at the end of the array.
     */
    public static void showListDialog(Canvas canvas, GuidePage guide, String title, String dialog_text, String click_text, String[] dialog_datas, int button_id, int dialog_index) {
        int lineCount;
        if (StringUtil.isBlank(dialog_text)) {
            lineCount = 3;
        } else {
            lineCount = 2;
        }
        if (button_id >= dialog_datas.length - lineCount) {}
        // The shift halves the width: a 480-wide screen gives left 54 and right 426.
        int left = GameConstants2.SCREEN_WIDTH - 372 >> 1;
        int right = left + 372;
        int top = (GameConstants2.SCREEN_HEIGHT - 82) / 2 + 15;
        int bottom = top + 82;
        drawRaisedPanel(canvas, left, top, right);
        if ((title != null) && (title.length() > 0)) {
            // The title names a portrait image, and the ".png" suffix is added when it is absent.
            if (!title.endsWith(".png")) {
                title += ".png";
            }

            int portraitShift = 0;
            // Portraits whose names start with these prefixes are shifted left by 28 or 18 pixels.
            if (title.startsWith("u_161")) {
                portraitShift = 28;
            } else if (title.startsWith("u_162")) {
                portraitShift = 18;
            }

            CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary("ui_small/" + title), 0, left + 50 - portraitShift, bottom - 5, 34);
        }

        int textLeft = left + 100;
        int textRight = right - 30;
        drawTextLeft(canvas, dialog_text, 14, textLeft, top + 6, textRight, top + 24, -4040957, false);
        for (int line = 0; (line < lineCount) && ((line + button_id) < dialog_datas.length); line += 1) {
            drawTextLeft(canvas, dialog_datas[(button_id + line)], 12, textLeft, top - 5 + 22 + (line * 14), textRight, top + 44 + (line * 14), -1, false);
        }

        // A dialog_index of -1 hides the number box. A value of 0 shows the box with no digits.
        if (dialog_index != -1) {
            int boxTop = top + 82 - 40;
            int boxRight = textLeft + 150;
            int boxBottom = boxTop + 30;
            drawInputBox(canvas, guide, 3, textLeft, boxTop, boxRight, boxBottom);
            CanvasHelper.drawNestedRects(canvas, textLeft, boxTop, boxRight, boxBottom, new int[]{-8487295, -3354929, -11975616, -14934751}, true);
            if (dialog_index != 0) {
                drawTextInRect(canvas, "" + dialog_index, 12, textLeft, boxTop, boxRight, boxBottom, -1, false);
            }
        }

        Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
        if (click_text != null) {
            // The right-hand 100 pixels of the dialog become area 2, only when click_text is
            // given.
            guide.getOrCreateArea(2, left + 372 - 100, top, right, bottom);
            drawTextLeft(canvas, click_text, 12, right - 110, bottom - 18, right - 38, bottom - 3, -1, false);
            // Only the rightmost 24 pixels of the arrow image are drawn.
            CanvasHelper.drawImageTransformed(canvas, arrow, arrow.getWidth() - 24, 0, 24, arrow.getHeight(), 0, right - 38, bottom - 23, 0);
        }

        drawCornerButton(canvas, right, top, guide);
    }

    /**
     * The layout depends on which inputs are set. Non-blank dialog_text gives a story page with a
     * reward or continue prompt. Otherwise, an npcGroupIndex of -1 gives the challenge-cost page.
     * Any other value shows the group tabs, and then it must be 0, 1 or 2, because it indexes a
     * three-element array.
     */
    public static void showDragonFightDialog(Canvas canvas, GuidePage guide, String title, String dialog_text, FightDragon fightDragon, int npcGroupIndex, String[] dialog_datas, int button_id, boolean npcGroupIndex_losed) {
        int lineCount = StringUtil.isBlank(dialog_text) ? 3 : 2;
        // lastPage is true once the lines from button_id onward fit on this page. For example,
        // with 5 lines and lineCount 2, it becomes true at button_id 3.
        boolean lastPage = button_id >= dialog_datas.length - lineCount;
        int left = (GameConstants2.SCREEN_WIDTH - 372) / 2;
        int right = left + 372;
        int top = (GameConstants2.SCREEN_HEIGHT - 82) / 2 + 10;
        int bottom = top + 82;
        // This frame sits 10 pixels below centre, while the list dialog sits 15 below.
        drawRaisedPanel(canvas, left, top, right);
        if ((title != null) && (title.length() > 0)) {
            if (!title.endsWith(".png")) {
                title += ".png";
            }

            int portraitShift = 5;
            if (title.startsWith("u_161")) {
                portraitShift = -25;
            } else if (title.startsWith("u_162")) {
                portraitShift = -25;
            }

            // The portrait is offset 5 pixels right by default, or 25 left for these prefixes.
            CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary("ui_small/" + title), 0, left + portraitShift, bottom - 5, 33);
        }

        int textLeft = left + 100;
        int textRight = right - 6;
        if (!StringUtil.isBlank(dialog_text)) {
            drawTextLeft(canvas, dialog_text, 15, textLeft, top + 8, textRight, top + 24, -4040957, false);
            for (int line = 0; (line < lineCount) && ((line + button_id) < dialog_datas.length); line += 1) {
                drawTextLeft(canvas, dialog_datas[(button_id + line)], 10, textLeft, top + 26 + line * 12, textRight + 20, top + 40 + line * 12, -1, false);
            }

            Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
            String buttonText;
            int levelSlot;
            int currentSlot;
            if (!npcGroupIndex_losed) {
                // the daily prize counts as claimed when it was taken on the current day
                boolean claimedToday = DateUtil.dayDiff(GameMain.currentServerTime(), GameMain.getInstance().userProfile.getDailyPrizeTime()) == 0;
                buttonText = claimedToday ? "继续" : "领取奖品";
                drawTextLeft(canvas, claimedToday ? "今日奖励已领取" : "本日奖励未领取", 12, left + 163, bottom - 20, right, bottom - 6, -37120, false);
                // After a win the whole dialog is tappable as area 2.
                guide.getOrCreateArea(2, left, top, right, bottom);
                levelSlot = 0;
                currentSlot = 0;
            } else {
                currentSlot = GameMain.findCurrentSlot();
                levelSlot = GameMain.findLevelSlot();
                // On the last page, with a slot found and the current map slot in use, no button
                // text is drawn. Area 2 is also not registered, so tapping does not advance.
                if (lastPage && (currentSlot >= 0 || levelSlot >= 0) && GameMain.mapSlotUsed[GameMain.currentMapSlot]) {
                    buttonText = "";
                } else {
                    buttonText = "继续";
                    guide.getOrCreateArea(2, left, top, right, bottom);
                }
            }

            // The arrow is drawn when the prompt is not a loss. It is also drawn when a slot is
            // positive and more pages remain, when no slot is found, or when the current map slot
            // is unused.
            if (!npcGroupIndex_losed || (currentSlot > 0 || levelSlot > 0) && !lastPage || currentSlot < 0 && levelSlot < 0 || !GameMain.mapSlotUsed[GameMain.currentMapSlot]) {
                CanvasHelper.drawImageTransformed(canvas, arrow, arrow.getWidth() - 24, 0, 24, arrow.getHeight(), 0, right - 24, bottom - 20, 0);
            }

            // An empty buttonText is how the branch above suppresses the button label.
            if (!"".equals(buttonText)) {
                drawTextLeft(canvas, buttonText, 12, right - 71, bottom - 22, right, bottom - 5, -1, false);
            }
        } else if (npcGroupIndex == -1) {
            for (int line = 0; (line < lineCount) && ((line + button_id) < dialog_datas.length); line++) {
                String text = dialog_datas[(button_id + line)];
                int lineHeight = 10 + 2;
                int rowHeight = 10 + 2;
                drawTextLeft(canvas, text, 10, textLeft, top + 11 + line * 12, textRight, top + 23 + line * 12, -1, false);
            }

            int costTop = bottom - 22;
            int costBottom = bottom - 6;
            drawTextLeft(canvas, "挑战花费:", 13, left + 94, costTop, left + 151, costBottom, -37120, false);
            int cropLeft = left + 151;
            int iconTop = bottom - 24;
            // resource icons sit side by side, 17 pixels each
            Bitmap icons = BitmapCache.getCachedPrimary("ui_small/u_35.png");
            // The source x is 17 * n, so crop, wood and mine icons start at 0, 17 and 34.
            CanvasHelper.drawImageTransformed(canvas, icons, 17 * 0, 0, 17, icons.getHeight(), 0, cropLeft, iconTop, 0);
            drawTextLeft(canvas, "" + fightDragon.getCrop(), 10, cropLeft + 16, costTop, cropLeft + 16 + 300, costBottom, -37120, false);
            // Each cost item advances 48 pixels: 16 for the icon and the rest for the number.
            int woodLeft = cropLeft + 48;
            CanvasHelper.drawImageTransformed(canvas, icons, 17 * 1, 0, 17, icons.getHeight(), 0, woodLeft, iconTop, 0);
            drawTextLeft(canvas, "" + fightDragon.getWood(), 10, woodLeft + 16, costTop, woodLeft + 16 + 300, costBottom, -37120, false);
            int mineLeft = woodLeft + 48;
            CanvasHelper.drawImageTransformed(canvas, icons, 17 * 2, 0, 17, icons.getHeight(), 0, mineLeft, iconTop, 0);
            drawTextLeft(canvas, "" + fightDragon.getMine(), 10, mineLeft + 16, costTop, 16 + mineLeft + 300, costBottom, -37120, false);
            guide.getOrCreateArea(2, left, top, right, bottom);
            Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
            CanvasHelper.drawImageTransformed(canvas, arrow, arrow.getWidth() - 24, 0, 24, arrow.getHeight(), 0, right - 24, bottom - 19, 0);
            if (lastPage) {
                drawTextLeft(canvas, "选择目标", 12, right - 72, bottom - 20, right, bottom - 6, -1, false);
            }
        } else {
            // The group page shows only dialog_datas[0], so the array must not be empty.
            drawTextLeft(canvas, dialog_datas[0], 17, textLeft, top + 20, textRight, 39, -1, false);
            NPCGroup[] groups = new NPCGroup[3];
            for (int index = 0; index < groups.length; index += 1) {
                // The first three entries of getNpcGroupId() are read, so it needs at least three.
                // Each looked-up result is cast to NPCGroup.
                groups[index] = ((NPCGroup) ActionResultHandler.getItemSpec2(fightDragon.getNpcGroupId()[index]));
            }

            // tab image holds the selected and unselected states side by side
            Bitmap tab = BitmapCache.getCachedPrimary("ui_small/u_168.png");
            int tabTop = top + 34;
            int tabBottom = top + 46;
            int tabLeft = left + 109;
            int index = 0;
            // Each tab is 81 pixels wide and uses button id index + 3, so the tabs get ids 3, 4
            // and 5. The tab equal to npcGroupIndex uses the left half of the image.
            while (index < groups.length) {
                CanvasHelper.drawImageTransformed(canvas, tab, index == npcGroupIndex ? 0 : tab.getWidth() / 2, 0, tab.getWidth() / 2, tab.getHeight(), 0, tabLeft, tabTop, 0);
                addHotArea(guide, index + 3, tabLeft, tabTop, tabLeft + 81, tabBottom);
                drawTextLeft(canvas, groups[index].getName(), 10, tabLeft + 12, tabTop, tabLeft + 80, tabBottom, -1, true);
                index += 1;
                tabLeft += 81;
            }
            // This line throws if npcGroupIndex is outside 0 to 2.
            drawTextLeft(canvas, "战斗力: " + groups[npcGroupIndex].getFightStrength(), 12, left + 109, bottom - 21, right, bottom - 7, -37120, false);
            guide.getOrCreateArea(2, right - 120, bottom - 33, right, bottom);
            Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
            CanvasHelper.drawImageTransformed(canvas, arrow, arrow.getWidth() - 24, 0, 24, arrow.getHeight(), 0, right - 22, bottom - 19, 0);
            drawTextLeft(canvas, "开始挑战", 13, right - 71, bottom - 22, right, bottom - 7, -1, false);
        }
        drawCornerButton(canvas, right, top, guide);
    }


    public static void drawLoginPanel(Canvas canvas, GuidePage layer, String account, String password,
                                      boolean isLandscape) {
        drawVersionInfo(canvas);
        Bitmap bmp;
        bmp = BitmapCache.getCachedPrimary("ui_small/u_118.png");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int x0 = panelLeft + 118, x1 = x0 + w;
        int y0, y1;
        if (isLandscape) {
            // In landscape, the panel is centred vertically and then raised by 24. In portrait, it
            // sits 12 below the top.
            y0 = (GameConstants2.SCREEN_HEIGHT - bmp.getHeight()) / 2 - 24;
        } else {
            y0 = panelTop + 12;
        }
        y1 = y0 + h;
        CanvasHelper.drawImageAnchored(canvas, bmp, 0, x0, y0, 0);
        Bitmap highNetwork;
        highNetwork = BitmapCache.getCachedPrimary("ui_small/u_119.png");
        CanvasHelper.drawImageAnchored(canvas, highNetwork, 0, (x0 + x1) / 2,
                y0 + 44, 10);
        HotArea area;
        area = addHotArea(layer, 2, panelLeft + 180, panelTop + 183, panelLeft + 298, panelTop + 204);
        int isPressed = (area == null || !area.pressed) ? 0 : 1;
        drawTextLeft(canvas, "帐号", 12,
                panelLeft + 183, panelTop + 183, panelLeft + 183 + 200,
                panelTop + 204, -1, false);
        drawTextLeft(canvas, account, 10,
                panelLeft + 213, panelTop + 183, panelLeft + 213 + 77,
                panelTop + 204, -1, true);

        area = addHotArea(layer, 3, panelLeft + 180, panelTop + 221, panelLeft + 298, panelTop + 235);
        isPressed = (area == null || !area.pressed) ? 0 : 1;
        drawTextLeft(canvas, "密码", 12,
                panelLeft + 183, panelTop + 221, panelLeft + 183 + 110,
                panelTop + 235, -1, false);
        // One asterisk is drawn per password character, so only the length shows on screen.
        String pwd = "";
        for (int i = 0; i < password.length(); i++) {
            pwd += "*";
        }

        drawTextLeft(canvas, pwd, 10,
                panelLeft + 213, panelTop + 221, panelLeft + 213 + 77,
                panelTop + 235, -1, true);
        area = addHotArea(layer, 4, panelLeft + 180, panelTop + 252, panelLeft + 298, panelTop + 275);
        isPressed = (area != null && area.pressed) ? 1 : 0;
        // The login label and the recover and register buttons are drawn only in portrait. Area 4
        // is still registered in landscape, so the login tap target exists without its label.
        if (!isLandscape) {
            drawTextInRect(canvas, "登录", 18,
                    panelLeft + 180, panelTop + 252, panelLeft + 298,
                    panelTop + 275, isPressed != 0 ? -65536 : -1, false);
            int buttonX0 = GameConstants2.SCREEN_WIDTH - 86, buttonX1 =
                    buttonX0 + 78;
            int buttonY0 = GameConstants2.SCREEN_HEIGHT - 39, buttonY1 =
                    GameConstants2.SCREEN_HEIGHT - 7;
            bmp = BitmapCache.getCachedPrimary("ui_small/u_117.png");
            area = addHotArea(layer, 5, buttonX0, buttonY0, buttonX1, buttonY1);
            isPressed = (area == null || !area.pressed) ? 0 : 1;
            CanvasHelper.drawImageAnchored(canvas, bmp, 0, buttonX0, buttonY0, 0);
            drawTextInRect(canvas, "找回密码", 12,
                    buttonX0, buttonY0, buttonX1, buttonY1, isPressed != 0 ? -65536
                            : -1, false);

            // The register button is stacked one 39 pixel step above the recover button, at the
            // same x.
            area = addHotArea(layer, 6, buttonX0, buttonY0 - 39, buttonX1, buttonY1 - 39);
            isPressed = (area == null || !area.pressed) ? 0 : 1;
            CanvasHelper.drawImageAnchored(canvas, bmp, 0, buttonX0, buttonY0 - 39, 0);
            drawTextInRect(canvas, "注册帐号", 12,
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
        int x0 = (GameConstants2.SCREEN_WIDTH - 372) / 2, x1 = x0 + 372;
        int y0 = (GameConstants2.SCREEN_HEIGHT - 82) / 2 + 10, y1 = y0 + 82;

        drawRaisedPanel(canvas, x0, y0, x1);
        if (s != null && s.length() > 0) {
            if (!s.endsWith(".png")) {
                s += ".png";
            }

            CanvasHelper.drawImageAnchored(canvas,
                    BitmapCache.getCachedPrimary("ui_small/" + s), 0,
                    x0 + 65, y1 - 5, 34);
        }
        drawTextLeft(canvas, title, 14, x0 + 130,
                y0 + 8, x1 - 40, y0 + 8 + 17, -4040957,
                false);
        if (start < desc.length) {
            drawTextLeft(canvas, desc[start], size, x0 + 130,
                    y0 + 8 + 18, x1 - 40, y0 + 8 + 18 + 14,
                    -1, false);
        }

        if (start + 1 < desc.length) {
            drawTextLeft(canvas, desc[start + 1], size, x0 + 130, y0 + 8 + 31, x1 - 40, y0 + 8 + 47,
                    -1, false);
        }
        int buttonX0 = x1 - 96 + 25, buttonY1 = y1 - 15;
        Bitmap bmp = BitmapCache.getCachedPrimary("ui/u_144.png");
        // While more lines follow, the whole frame is registered as area 2, so a tap anywhere
        // continues. On the last page, area 0 is registered instead, and it reaches 15 past the
        // right and bottom edges.
        if (end == 0) {
            layer.getOrCreateArea(2, x0, y0, x1, y1);
            drawTextLeft(canvas, "继续", 12, buttonX0, y1 - 15 - 7, buttonX0 + 100,
                    y1 - 3, -1, false);
            // Only the rightmost 24 pixel wide strip of u_144 is drawn, as the continue marker
            // beside "继续".
            CanvasHelper.drawImageTransformed(canvas, bmp, bmp.getWidth()
                    - 24, 0, 24, bmp.getHeight(), 0, x1 - 25 - 4, y1
                    - 15 - 8, 0);
        } else {
            addHotArea(layer, 0, x0, y0, x1 + 15, y1 + 15);
            drawTextLeft(canvas, "结束", 12, buttonX0, y1 - 15 - 7, buttonX0 + 100,
                    y1 - 3, -1, false);
        }
    }

    public static void drawSelectDialog(Canvas canvas, GuidePage layer, String s, String[] choices,
                                        int[] length, int ind) {
        int x0 = (panelLeft + panelRight - 161) / 2, x1 = x0 + 161;
        int y0 = (panelTop + panelBottom - 226) / 2, y1 = y0 + 226;

        drawGradientBox(canvas, x0, y0, x1, y1);
        drawCornerButton(canvas, x1 + 9, y0 - 5, layer);
        int tx0 = (x0 + x1 - 103) / 2, ty0 = y0 + 13;
        drawLabel(canvas, s, (byte) 1, tx0, ty0, tx0 + 103);

        int lineX0 = (x0 + x1 - 136) / 2;
        y0 = y0 + 46;
        drawSeparatorLine(canvas, lineX0, y0, lineX0 + 136, y0);
        // With no slider, or an empty or null slider 0, the list is treated as scrolled to the
        // top.
        int start = (layer.sliders == null || layer.sliders.length <= 0 || layer
                .getSlider(0) == null) ? 0 : layer.getSlider(0).getOffset();
        // position of the selection among all choices, or "-" when nothing is selected
        int shown = Math.min(ind >= 0 ? start + ind + 1 : -1, choices.length);
        String str = (ind >= 0) ? ("" + shown) : "-";
        str += "/" + choices.length;

        int centerX = (x0 + x1) / 2;
        drawText(canvas, str, 12, -13822455, centerX, y0 + 20,
                Paint.Align.CENTER);

        x0 = centerX - 143 / 2;
        x1 = x0 + 143;
        y0 = y0 + 24;
        y1 = y0 + 113;
        drawGradientBox(canvas, x0, y0, x1, y1);
        drawChoiceList(canvas, layer, x0, y0, x1, y1,
                choices, length, 4, 14, ind);

        drawTextButton(canvas, (byte) 0, "确定", 12,
                centerX, y1 + 8, 10, layer, 1);
    }

    public static void drawItemRewardDialog(Canvas canvas, GuidePage layer, String title, Item[] items, int ind,
                                            int cnt) {
        drawDimmedBackground(canvas);
        drawCloseIcon(canvas, (int) dialogBounds.right, (int) dialogBounds.top, layer);
        drawTitleBar(canvas, title, (int) dialogBounds.left + 176,
                (int) dialogBounds.top + 12, (int) dialogBounds.left + 176 + 125,
                true, -987672);

        Bitmap btmp = BitmapCache.getCachedPrimary("ui_small/u_9.png");
        CanvasHelper.drawImageTransformed(canvas, btmp, 0, 0, 21, 13, 0,
                (int) dialogBounds.left + 156, (int) dialogBounds.top + 18, 0);
        CanvasHelper.drawImageTransformed(canvas, btmp, 0, 0, 21, 13,
                CanvasHelper.getFlipMode(true, false), (int) dialogBounds.left + 300,
                (int) dialogBounds.top + 18, 0);
        drawItemGrid(canvas, items, (int) dialogBounds.left + 70, (int) dialogBounds.top + 62,
                ind);

        // The page indicator shows ind as a zero-based page, so ind 0 of 3 reads "1/3". Areas 3
        // and 4 are its previous and next targets.
        drawArrowSwitch(canvas, (ind + 1) + "/" + cnt,
                (int) dialogBounds.left + 203, (int) dialogBounds.top + 283,
                (int) dialogBounds.left + 203 + 84, layer, 3, 4);
        drawTitledPanel(canvas, "领取", (int) dialogBounds.left + 380, (int) dialogBounds.top
                + 283, layer);
    }

    public static void drawTargetSelectDialog(Canvas canvas, GuidePage layer, ArrayList data,
                                              int page, int pageItemNum, int pageCount, int ind) {
        int x0 = (panelLeft + panelRight - 480) / 2, x1 = x0 + 480;
        int y0 = (panelTop + panelBottom - 320) / 2, y1 = y0 + 320;
        drawNamedSlot(canvas, x0, y0, x1, y1, layer, "选择目标");

        int lineY = y0 + 43;
        drawSeparatorLine(canvas, x0 + 67, lineY, x1 - 67, lineY);
        String[] titles = { "选择", "君主", "装备", "单程时间" };
        int[] xDrawOffset = { 48, 82, 121, 110 };
        int tableX0 = (x0 + x1 - 424) / 2;
        int tableY0 = lineY + 15;
        drawHeaderLabels(canvas, tableX0, tableY0, tableX0 + 424, titles, xDrawOffset);
        String[] rowData = { null, "巴拉巴拉", "可抢夺", MathUtil.formatDuration(1200000L) };
        int[] colors = new int[rowData.length];

        int xBase = panelLeft + 33, xRight = panelRight - 33;
        int rowY0 = tableY0 + 25 + 9;

        byte align = 1;
        int idx;
        for (int i = 0; i < GameConstants.LIST_ROWS; i++) {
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
            drawListRowColored(canvas, align, xBase, rowY0 + 35 * i, xRight,
                    rowData, xDrawOffset, colors, null, layer,
                    i + 2, idx == ind);
        }
        int buttonY0 = y1 - 52;
        drawPanelButton(canvas, "查看", x0 + 22, buttonY0, layer, GameConstants.BTN_CONFIRM);

        String str = null;
        int pageX0 = (x0 + x1 - 80) / 2;
        int pageY0 = panelBottom - 44;
        str = "" + (page + 1) + "/" + pageCount;
        drawArrowSwitch(canvas, str, pageX0, pageY0, pageX0 + 80, layer,
                GameConstants.BTN_PREV, GameConstants.BTN_NEXT);

        drawPanelButton(canvas, "确定", x1 - 100, buttonY0, layer, 1);
    }

    public static void drawAddFriendPanel(Canvas canvas, GuidePage layer, ArrayList players,
                                          int tab, int page, String searchTxt, boolean hasPrev, int withLv,
                                          boolean isRec) {
        drawBottomBar(canvas, layer);
        drawCenteredHint(canvas, "添加好友");

        String[] buttonNames = {"昵称", "等级", "推荐"};

        int width = 82;
        int buttonX0 = panelLeft + 100, buttonY0 =
                panelTop + 39;
        HotArea area = addHotArea(
                layer, 2, buttonX0, buttonY0, buttonX0
                        + width, buttonY0 + 26);
        if (area == null) {
        } else if (area.pressed) {
        }
        drawLabelButton(canvas, buttonNames[tab], buttonX0,
                buttonY0, width, 9);
        if (tab == 0) {
            drawTabButton(canvas, layer, 19, searchTxt, panelLeft + 195, panelTop + 36, panelLeft + 301);
        } else if (tab == 1) {
            int gameLv = withLv;
            int spx0 = panelLeft + 213, spy0 = panelTop + 36;
            int spx1 = panelLeft + 270, spy1 = spy0 + 30;
            drawTabButton(canvas, layer, 20, "" + gameLv, spx0,
                    spy0, spx1);
            drawTextLeft(canvas, "级", 15, spx1 + 4, spy0, spx1
                    + 100, spy1, -16777216, false);
        }

        drawTextButton(canvas, (byte) 0, !isRec ? "搜索" : "更多", 14, panelRight - 164, panelTop + 41, 9,
                layer, 3);
        int x0, y0;
        x0 = panelLeft + 23;
        y0 = panelTop + 71;
        CanvasHelper.drawNestedRects(canvas, x0, y0, panelRight - 23, panelBottom - 20,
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
            drawPlayerInfo(canvas, layer, 6 + i,
                    (String[]) players.get(page * (ROWS * COLS) + i),
                    buttonX0, buttonY0);
        }

        // The arrow buttons exist only for the level tab (1). On the other tabs, their areas 4 and
        // 5 are cleared so stale hot areas left by an earlier frame can't be tapped.
        if (tab != 2 && tab != 0) {
            drawTabPair(canvas, layer, panelLeft + 67, panelTop + 39, panelRight - 72, 4,
                    5);
        } else {
            layer.clearArea(4);
            layer.clearArea(5);
        }
        // The page number is hidden on the recommend tab (2).
        if (tab != 2) {
            drawTextInRect(canvas, "第" + (page + 1) + "页", 12,
                    panelLeft, panelBottom - 20, panelRight, panelBottom, -16514302, false);
        }
    }

    public static void drawTextList(Canvas canvas, GuidePage page, Vector al, int end, int x,
                                    int y, boolean isLIght) {
        // While a message is showing, the box is always drawn in its light, narrow form and the
        // text lines are skipped.
        if (WorldMap2.noticeShowing)
            isLIght = true;
        int y1 = y + 56;
        drawInfoBox(canvas, page, x, y, isLIght ? x + 17 : x + 138, y1, isLIght);

        if (!isLIght) {

            int lineH = UiLayout.lineHeight, textOffX = x + 20, textOffY = y1 - 13, len = textOffX
                    + UiLayout.textWidth, nLines = 5;
            // lines are drawn upwards from the bottom of the box
            for (int i = end; nLines > 0 && i < al.size(); i++) {
                drawTextLeft(canvas, (String) al.get(i),
                        UiLayout.lineHeight, textOffX, textOffY, len, UiLayout.lineHeight
                                + textOffY + 2, -1, false);
                textOffY -= UiLayout.lineHeight;
                nLines--;
            }
        }
    }

    public static void drawGemSelectDialog(Canvas canvas, GuidePage layer, Vector data,
                                           int page, int pageCount, ActionResultHandler listener, int selectedIdx,
                                           int gemLevel) {
        int x0 = (panelLeft + panelRight - 480) / 2, x1 = x0 + 480;
        int y0 = (panelTop + panelBottom - 320) / 2, y1 = y0 + 320;
        drawNamedSlot(canvas, x0, y0, x1, y1, layer, "宝  石");

        int lineY = y0 + 39;
        drawSeparatorLine(canvas, x0 + 67, lineY, x1 - 67, lineY);
        String[] gemSorts = {"全部宝石", "攻击宝石", "防御宝石", "敏捷宝石", "体力宝石"};

        int gemSortX0 = x0 + 29, gemSortY0 = y0 + 91;
        for (int i = 0; i < gemSorts.length; i++) {
            drawCheckableButton(canvas, gemSorts[i], gemSortX0 + i * 76, gemSortY0, layer, i + 2,
                    (i == gemLevel));
        }

        int listX0 = (x1 + x0 - 424) / 2, listX1 = 424 + listX0;
        int listY1 = 170 + gemSortY0;
        drawGradientBox(canvas, listX0, gemSortY0, listX1, listY1);
        drawGradientBox(canvas, listX0 + 259, gemSortY0 + 7, listX1 - 7, listY1 - 7);

        int cellX0 = listX0 + 10, cellY0 = gemSortY0 + 6;
        final int ROWS = 2;
        for (int i = 0; i < ROWS; i++) {
            int cellY = cellY0 + i * 82;
            for (int j = 0; j < Parameter.GEM_GRID_COLUMNS; j++) {
                int cellX = cellX0 + j * 82;
                int slot = Parameter.GEM_GRID_COLUMNS * i + j;
                // Each page holds 2 * gemColumns slots. With 4 columns, page 1 slot 3 maps to data
                // index 11. The hot area id is slot + 7, so ids depend only on the position on the
                // page.
                int idx = page * 2 * Parameter.GEM_GRID_COLUMNS + slot;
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
                drawItemIcon(canvas, icon, cellX, cellY, layer,
                        slot + 7, number, idx == selectedIdx);
            }
        }

        int descX0 = listX0 + 260, descY0 = gemSortY0 + 6;
        int descX1 = descX0 + 156, descY1 = descY0 + 156;
        drawGradientBox(canvas, descX0, descY0, descX1, descY1);
        // Descriptions appear only for a selected index inside data. A negative selectedIdx shows
        // the empty frame.
        if (data != null && selectedIdx >= 0 && selectedIdx < data.size()) {
            Item spec = (Item) listener.getSpecOf((OwnedItem) (PlayerItem) data.elementAt(selectedIdx));
            drawScrollableText(canvas, layer, descX0, descY0,
                    descX1, descY1, spec.getName()
                    + ":" + spec.getDescription(),
                    20);
        }
        String str = "" + (page + 1) + "/" + pageCount;
        // This is centred on the whole screen, not on the dialog bounds, so it lines up with the
        // window only when the bounds are centred on the screen.
        int pageX0 = GameConstants2.SCREEN_WIDTH - 88 >> 1;
        drawArrowSwitch(canvas, str, pageX0, y1 - 43, pageX0 + 88, layer,
                Parameter.BTN_GEM_PREV, Parameter.BTN_GEM_NEXT);
        drawPanelButton(canvas, "确认", x0 + 382, y0 + 266, layer, 1);
    }

    public static void drawBuildingCollectPanel(Canvas canvas, GuidePage layer, PlayerBuilding building, int x,
                                                int y) {
        // Clamps the anchor so the panel's lower edge stays on screen: with y above GameConstants2.SCREEN_HEIGHT
        // - 133 the panel is drawn at GameConstants2.SCREEN_HEIGHT - 133 - 66.
        y = Math.min(GameConstants2.SCREEN_HEIGHT - 133, y);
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
            drawTextInRect(canvas, ACTION_NAMES[i], 10, x2,
                    y + 32, x2 + 51, y + 52, -16777216,
                    false);
        }

        // The "early harvest" face replaces the second action's art only while time remains; once
        // ti reaches 0 the plain "收获" label drawn above is left showing.
        if (ti > 0) {
            CanvasHelper.drawImageTransformed(canvas, bmp, 0, (areas[1].pressed) ? 52 + 4 : 4, 51, 52, 0,
                    x0 + 54, y, 0);
            drawTextInRect(canvas, "提前收获", 10, x0 + 54,
                    y + 32, x0 + 54 + 51,
                    y + 52, -16777216, false);
        }
        drawBuildingOutput(canvas, building, ti);
    }


	public static final int CELL_SIZE = 82;
	public static final int PRICE_TAG_LEFT = 35;
	public static final int BAR_ROW_SPACING = 34;
	public static final int ARROW_SIZE = 23;
	public static final int MENU_HEIGHT = 62;

	/**
	 * Speed-up dialog for a building: remaining time, three purchase rows at selector indices 0 to
	 * 2 (hot areas 2 to 4), currency tags on hot areas 5 and 6, and a confirm button.
	 * speedupPrices needs at least 3 entries.
	 */
	public static void drawBuildingSpeedUpPanel(Canvas canvas, GuidePage currentUI,
			PlayerBuilding building, long decoratingTimeLeft,
			int halfFinishTime, int fastFinishTime, int selectedIndex,
			BuildingType btn, int[] speedupPrices) {
		int width = 304;
		int height = 206;
		int x = (GameConstants2.SCREEN_WIDTH - width) / 2;
		int y = (GameConstants2.SCREEN_HEIGHT - height) / 2;

		drawHeaderStrip(canvas, x, y, x + width, y + height);

		// 剩余时间
		int rectWidth = 192;
		int rectHeight = 25;
		// Centres the 192-px bar in the 304-px panel: x + (304 - 192) / 2 = x + 56.
		int rectX = (x + x + width - rectWidth) / 2;
		int rectY = y + 16;
		drawTiledBar(canvas, (byte) 0, rectX, rectY, rectX + rectWidth);
		int paintTextSize = 14;
		// Baseline (14 + 25) / 2 = 19 px under the bar top, roughly centring 14-px text
		// vertically.
		BaseScreen.drawText(canvas, "剩余时间", paintTextSize, -13822455, rectX + 40, rectY + (paintTextSize + rectHeight) / 2, Paint.Align.LEFT);
		String timeString = MathUtil.formatCountdown(decoratingTimeLeft);
		BaseScreen.drawText(canvas, timeString, paintTextSize, -13822455, rectX + 100, rectY + (paintTextSize + rectHeight) / 2, Paint.Align.LEFT);

		int availableWidth = 88;
		rectX = x + 21;
		int frameX = rectX + 38;
		int frameRight = x + width - 26;
		rectY = y + 50;
		rectHeight = 24;
		paintTextSize = 12;
		// 字体颜色
		int paint_normal = -16119801;

		// 立刻完成
		int imgIndex = 0;
		// The strip holds two equal halves side by side. The left half is the pressed or selected
		// look, the right half the idle look. Only half the width is ever drawn.
		Bitmap cacheBmp = BitmapCache.getCachedPrimary("ui_small/" + "u_71.png");
		int clipX = 0;
		// 未按下且未选中时取图片右半边
		HotArea btnA_ON = addHotArea(currentUI, imgIndex + 2, rectX,
				rectY, frameRight, rectY + rectHeight);
		boolean isTouched = btnA_ON != null
				&& btnA_ON.pressed;
		// Frame 2 (active) if the row is touched or is the selectedIndex, else frame 1. The same
		// value picks the bitmap half and the frame style.
		int btnAFrame = !isTouched && imgIndex != selectedIndex ? 1 : 2;
		if (btnAFrame == 1) {
			clipX = cacheBmp.getWidth()  / 2;
		}
		CanvasHelper.drawImageTransformed(canvas, cacheBmp, clipX, 0,
				cacheBmp.getWidth()  / 2, cacheBmp.getHeight(), 0,
				rectX, rectY + 3, 0);

		drawTiledBar(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

		// 立即完成
		int spacing = 76;
		int priceWidth = 140;
		drawTextInRect(canvas, "立刻完成", paintTextSize, frameX + 5, rectY, frameX + availableWidth,
				rectY + rectHeight, paint_normal, false);
		// 顯示兌換金幣
		drawTextInRect(canvas, speedupPrices[imgIndex]
				+ "点券或水晶", paintTextSize, frameX + spacing, rectY,
				frameX + spacing + priceWidth, rectY + rectHeight, -16119801, false);

		// 縮短一半時間
		rectY += rectHeight + 6;
		imgIndex = 1;

		HotArea btnB_ON = addHotArea(currentUI, imgIndex + 2, rectX,
				rectY, frameRight, rectY + rectHeight);
		isTouched = btnB_ON != null && btnB_ON.pressed;
		btnAFrame = !isTouched && imgIndex != selectedIndex ? 1 : 2;
		clipX = 0;
		if (btnAFrame == 1) {
			clipX = cacheBmp.getWidth()  / 2;
		}
		CanvasHelper.drawImageTransformed(canvas, cacheBmp, clipX, 0,
				cacheBmp.getWidth()  / 2, cacheBmp.getHeight(), 0,
				rectX, rectY + 3, 0);
		drawTiledBar(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

		drawTextInRect(canvas, "" + MathUtil.formatDuration((long) halfFinishTime), paintTextSize, frameX + 5, rectY, frameX + availableWidth,
				rectY + rectHeight, paint_normal, false);

		drawTextInRect(canvas, (speedupPrices[imgIndex]) + "点券或水晶", paintTextSize, frameX + spacing, rectY,
				frameX + spacing + priceWidth, rectY + rectHeight, -16119801, false);

		// 縮短全部時間
		rectY += rectHeight + 6;
		imgIndex = 2;

		HotArea btnC_ON = addHotArea(currentUI, imgIndex + 2, rectX,
				rectY, frameRight, rectY + rectHeight);
		isTouched = btnC_ON != null && btnC_ON.pressed;

		btnAFrame = !isTouched && imgIndex != selectedIndex ? 1 : 2;
		clipX = 0;
		if (btnAFrame == 1) {
			clipX = cacheBmp.getWidth()  / 2;
		}
		CanvasHelper.drawImageTransformed(canvas, cacheBmp, clipX, 0,
				cacheBmp.getWidth()  / 2, cacheBmp.getHeight(), 0,
				rectX, rectY + 3, 0);

		drawTiledBar(canvas, (byte)btnAFrame, frameX, rectY, frameRight);
		drawTextInRect(canvas, "" + MathUtil.formatDuration((long) fastFinishTime), paintTextSize, frameX + 5, rectY, frameX + availableWidth,
				rectY + 24, paint_normal, false);

		drawTextInRect(canvas, (speedupPrices[imgIndex]) + "点券或水晶", paintTextSize, frameX + spacing, rectY,
				frameX + spacing + priceWidth, rectY + 24, -16119801, false);

		// The currency row goes under the third row at y + 140. The two tags are 135 px apart.
		rectY = rectY + 24 + 6;
		int goldX = x + 35;
		rectX = x + 35 + 135;

		// Only the tag matching btn is highlighted. If btn is neither currency, neither tag is.
		boolean isSelected = btn == BuildingType.Coupon;
		drawPriceTag(canvas, currentUI, 5, BuildingType.Coupon, isSelected, true, GameMain.getInstance().userProfile.getCoupon(), goldX, rectY);

		isSelected = btn == BuildingType.Yuanbao;
		drawPriceTag(canvas, currentUI, 6, BuildingType.Yuanbao, isSelected, true, GameMain.getInstance().userProfile.getYuanbao(), rectX, rectY);

		drawCornerButton(canvas, x + width, y, currentUI);
		// The confirm button sits 30 px below the currency row.
		drawTitledPanel(canvas, "确定",x + 129, rectY +30, currentUI);
	}

	public static void drawBuildingInlayPanel(Canvas canvas, GuidePage currentUI,
			PlayerBuilding currentBuilding, BuildingInlay currentInlay,
			int iBuildingCenterL, int lTileBottom,
			long currentDateInMillis) {
		BuildingInlay inlayToUse = currentInlay;
		// An expiry time already behind server time hides the inlay, so the first slot falls back
		// to a plain inlay button and the upgrade info gets null.
		if (currentDateInMillis < GameMain.currentServerTime())
			inlayToUse = null;
		// Clamps the panel's reference top to between 80 and SCREEN_HEIGHT - 170 (133 + 37), so
		// the panel and the raised speed-up button stay on screen.
		int iBuildingCenterT = Math.max(80, lTileBottom);
		iBuildingCenterT = Math.min(GameConstants2.SCREEN_HEIGHT - 133 - 37, iBuildingCenterT);

		// Panel背景
		int width = 159;
		int height = 52;
		Bitmap cacheBmp = BitmapCache.getCachedPrimary("ui_small/" + "u_38.png");
		// The panel is drawn 69 px left and 66 px above the building anchor; both shifts apply
		// before any button position is derived.
		int dx = -69;
		int dy = -66;
		iBuildingCenterL += dx;
		iBuildingCenterT += dy;

		int normalSize = 51;
		int btnGap = 3;
		// Buttons sit 54 px apart (51 wide plus a 3 px gap). Button i starts at left + 54 * i, and
		// the same step picks its pressed-state cell in the atlas.
		int step = normalSize + btnGap;
		int buttonCount = 4;
		HotArea[] btnArray = new HotArea[buttonCount];
		int btnTop = iBuildingCenterT;
		String[] labelString = new String[] { "镶嵌", "进入", "升级" };
		CanvasHelper.drawImageTransformed(canvas, cacheBmp, 0, 4, width, height, 0,
				iBuildingCenterL, iBuildingCenterT, 0);

		// 镶嵌&进入&升级，已有镶嵌时第一格显示镶嵌图标
		for (int i = 0; i < 3; i++) {
			// With an active inlay, slot 0 shows the inlay icon instead of a hot area, so
			// btnArray[0] stays null in that case and must not be read.
			if (i == 0 && inlayToUse != null) {
				drawIconSlot(canvas, inlayToUse.getIcon(), currentUI, 2,
						iBuildingCenterL - 26, btnTop - 12, false);
			} else {
				int left = iBuildingCenterL + step * i;
				int top = btnTop;
				btnArray[i] = addHotArea(currentUI, i + 2, left,
						top, left + normalSize,
						top + height);
				// The pressed cell sits one row down in the atlas, at height + 4 (56), because the
				// normal row starts at y = 4.
				if (btnArray[i].pressed)
					CanvasHelper.drawImageTransformed(canvas, cacheBmp, step * i, height + 4,
							normalSize, height, 0, left, top, 0);
				drawTextInRect(canvas, labelString[i], 10, left,
						top + 32, left + normalSize, top
						+ height, -16777216, false);
			}
		}

		// 取消
		if (currentBuilding.getStatus() == 2) {
			int cancelLeft = iBuildingCenterL + step * 2;
			CanvasHelper.drawImageTransformed(canvas, cacheBmp, 162, btnArray[2].pressed ? height + 4 : 4,
					normalSize, height, 0, cancelLeft, iBuildingCenterT, 0);
			drawTextInRect(canvas, "取消", 10, cancelLeft,
					iBuildingCenterT + 32, cancelLeft + normalSize,
					iBuildingCenterT + height, -16777216, false);

			// 加速
			int top = btnTop - btnGap - height;
			btnArray[3] = addHotArea(currentUI, 5,
					iBuildingCenterL + step, top,
					iBuildingCenterL + step
							+ normalSize, btnTop - btnGap);
			CanvasHelper.drawImageTransformed(canvas, cacheBmp, 64, 0,
					32, 4, 0, iBuildingCenterL + 64, iBuildingCenterT, 33);

			CanvasHelper.drawImageTransformed(canvas, cacheBmp, 216, btnArray[3].pressed ? height + 4 : 4,
					normalSize, height, 0, iBuildingCenterL + step, iBuildingCenterT - 4,
					33);
			drawTextInRect(canvas, "加速", 10, iBuildingCenterL
					+ step, iBuildingCenterT - 4 - height + 32,
					iBuildingCenterL + step + normalSize, iBuildingCenterT - 4,
					-16777216, false);
		}

		// Called last so the upgrade info draws over the buttons; it receives the inlay already
		// cleared when expired.
		drawBuildingUpgrade(canvas, currentBuilding, inlayToUse, currentDateInMillis);
	}

	/**
	 * Draws one hero card 110 px wide at (i, j); k is the hot-area index of its heal button. With
	 * hero null the status lines are blank strings and the level shows 0.
	 */
	protected static void drawHeroCard(Canvas canvas, GuidePage currentUI,
			PlayerHero hero, Hero heroSpec, int i, int j, int k,
			int cost) {
		int panelWidth = 110;

		drawSmallLabel(canvas, heroSpec != null ? heroSpec.getName() : "",
				hero != null ? getHeroLevel(hero) : 0, (byte) 0, i, j, i + panelWidth);

		int centerXPixel = i + panelWidth / 2;
		int friendHeroGap = 30;
		int imgIndex = 0, imgIndex2 = 1;
		int uiIndex = 10;
		int offsetY = j + friendHeroGap;

		drawSlotDetail(canvas,
				heroSpec != null ? heroSpec.getCareerId() : -1, centerXPixel, offsetY, uiIndex, currentUI, -1, false);

		String[] statusString = new String[] { "", "" };
		if (hero != null) {
			statusString[imgIndex] = "健康度" + hero.getHealth();
			statusString[imgIndex2] = "需金币" + cost;
		}

		int btnGap = 18;

		int headH = 65;
		int l2 = offsetY + headH + 5;
		int[] barColors = new int[] { -8035260, -8033696, -3164267 };
		for (int o = 0; o < statusString.length; o++) {
			// Bars are 18 px tall and step 21 px (18 + 3). The text baseline (top + bottom + 12) /
			// 2 centres 12-px text.
			int top = l2 + o * (btnGap + 3);
			int bottom = top + btnGap;
			CanvasHelper.drawNestedRects(canvas, centerXPixel - 32, top, centerXPixel + 32, bottom,
					barColors, false);
			drawText(canvas, statusString[o], 12, -13822455,
					centerXPixel, (top + bottom + 12) / 2,
					Paint.Align.CENTER);
		}

		// 医疗
		drawTextButton(canvas, (byte) 0, "医疗", 12,
				centerXPixel, j + 143, 10, currentUI, k);
	}

	/**
	 * Mail detail view. Type 1 mails carry their own sender and encoded title and body. Every
	 * other type has its three texts built by ActionResultHandler, which must return at least
	 * three entries.
	 */
	public static void drawMailDetail(Canvas canvas, GuidePage currentUI,
			PlayerMail mailB, int i, int left, int top, int right, int bottom) {
		// 发件人，主题，内容，物品，提取，附件
		String sender = null;
		String title = null;
		String content = null;
		// 普通邮件
		if (mailB.getTypeId() == 1) {
			sender = mailB.getSenderName();
			title = StringUtil.fromUnicodeChars(mailB.getTitle());
			content = StringUtil.fromUnicodeChars(mailB.getContent());
		} else {
			// 系统邮件由ActionResultHandler生成文字
			String[] sysData = ActionResultHandler.getInstance()
					.buildMailTexts(mailB);
			sender = sysData[0];
			title = sysData[1];
			content = sysData[2];
		}

		int width = 219;
		int height = 25;
		int padding = 9;
		int x = left + padding;
		int y = top + 21;
		drawTiledBar(canvas, (byte) 2, x, y, x + width);
		int textX = x + 28;
		drawText(canvas, "发件人：" + sender, 12, -1977413, textX, (12 + height) / 2 + y
				- 12 / 10, Paint.Align.LEFT);
		y = y + height + padding;
		width = 335;
		drawTiledBar(canvas, (byte) 2, x, y, x + width);
		drawText(canvas, "主    题：" + title, 12, -1977413, textX, (12 + height) / 2 + y
				- 12 / 10, Paint.Align.LEFT);
		x = right - 87;
		y = top + 8;

		int playerNum = 0;
		Item item = null;
		// The item id has the form "spec@count". If the count part is missing or not a number,
		// playerNum stays 0 and no attachment icon is drawn, though the item spec is still looked
		// up.
		if (!StringUtil.isBlank(mailB.getItemId())) {
			item = (Item) ActionResultHandler.getItemSpec2(mailB.getItemId().split("@")[0]);
			try {
				playerNum = Integer.parseInt(mailB.getItemId().split("@")[1]);
			} catch (Exception e) {
				System.out.println("邮件中附件的数量解析出错");
			}

		}

		int deltaY = 38;
		int deltaX = 38;
		// 附件
		if (item != null && playerNum > 0) {
			drawItemIcon(canvas, item.getIcon(), x, y, currentUI, 6, playerNum, false);
		}
		// 没有附件时显示"提取附件"
		String[] drawStrings = new String[] { "提取", "附件" };

		height = 24;

		x += deltaX;
		y += deltaY;

		// The "提取 附件" placeholder is drawn only when no item spec resolved. A resolved item with
		// count 0 shows neither icon nor placeholder.
		if (item == null) {
			for (int i3 = 0; i3 < drawStrings.length; i3++) {
				drawText(canvas, drawStrings[i3], 24, -1977413, x, y + i3 * height, Paint.Align.CENTER);
			}
		}

		width = 426;
		height = 92;
		// The 426-px content box is centred between left and right, and right and bottom are
		// overwritten to match it.
		x = (left + right - width) / 2;
		y = top + 92;
		right = x + width;
		bottom = y + height;
		TextUtil.wrapText(content, "\n".charAt(0), width - PADDING, 24);
		drawRedGradient(canvas, x, y, right, bottom);
		drawTextPanel(canvas, currentUI, x, y, right, bottom, content, 12, -1977413);
	}

	/**
	 * Same layout as the building speed-up dialog, but for a task. Row 0 reads "任务完成". Prices come
	 * from speedupPrices[0..2].
	 */
	public static void drawTaskTimeRewardPanel(Canvas canvas, GuidePage currentUI,
			PlayerTask task, long remainingTimeInMillis,
			int halfFinishTime, int fastFinishTime, int selectedIndex,
			BuildingType btn, int[] speedupPrices) {

		int width = 304;
		int height = 206;
		int x = (GameConstants2.SCREEN_WIDTH - width) / 2;
		int y = (GameConstants2.SCREEN_HEIGHT - height) / 2;

		drawHeaderStrip(canvas, x, y, x + width, y + height);

		// 剩余时间
		int paddingH = 40;

		// 剩余时间（底图）
		int rectWidth = 192;
		int rectHeight = 25;
		int rectX = (x + x + width - rectWidth) / 2;
		int rectY = y + 16;
		drawTiledBar(canvas, (byte) 0, rectX, rectY, rectX + rectWidth);

		// 剩余时间（文字）
		int paintTextSize = 14;
		BaseScreen.drawText(canvas, "剩余时间", paintTextSize, -13822455, rectX + paddingH, rectY + (paintTextSize + rectHeight) / 2, Paint.Align.LEFT);
		String timeString = MathUtil.formatCountdown(remainingTimeInMillis);
		BaseScreen.drawText(canvas, timeString, paintTextSize, -13822455, rectX + paddingH * 2 + 20, rectY + (paintTextSize + rectHeight) / 2, Paint.Align.LEFT);

		// 控制变量
		// 时间文本宽
		int imgIconWidth = 88;
		// 文本左边距
		int paddingText = 5;
		// 尺寸
		rectX = x + 21;
		int frameX = rectX + 38;
		int frameRight = x + width - 26;
		// Price text spans frameX + 76 to frameX + 216, the same 140 px width the building dialog
		// uses.
		int priceX = frameX + 76;
		int priceRight = frameX + 216;
		rectY = y + 50;
		rectHeight = 24;
		paintTextSize = 12;
		// 字体颜色
		int paint_normal = -16119801;

		// 任务完成
		int selectedTag = 0;
		Bitmap cacheBmp =			BitmapCache.getCachedPrimary("ui_small/" + "u_71.png");
		int clipX = 0;
		// 未按下且未选中时取图片右半边
		HotArea btnA_ON = addHotArea(currentUI, selectedTag + 2, rectX,
				rectY, frameRight, rectY + rectHeight);
		boolean isTouched = btnA_ON != null
				&& btnA_ON.pressed;
		int btnAFrame = !isTouched && selectedTag != selectedIndex ? 1 : 2;
		if (btnAFrame == 1) {
			clipX = cacheBmp.getWidth()  / 2;
		}
		CanvasHelper.drawImageTransformed(canvas, cacheBmp, clipX, 0,
				cacheBmp.getWidth()  / 2, cacheBmp.getHeight(), 0,
				rectX, rectY + 3, 0);

		drawTiledBar(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

		drawTextInRect(canvas, "任务完成", 12, frameX + paddingText, rectY, frameX + imgIconWidth, rectY + rectHeight, paint_normal, false);
		drawTextInRect(canvas, (speedupPrices[selectedTag] + "点券或水晶"), 12, priceX, rectY, priceRight, rectY + rectHeight, -16119801, false);

		// 縮短一半時間
		rectY += rectHeight + 6;
		selectedTag = 1;

		HotArea btnB_ON = addHotArea(currentUI, selectedTag + 2, rectX,
				rectY,  frameRight, rectY + rectHeight);
		isTouched = btnB_ON != null && btnB_ON.pressed;
		btnAFrame = !isTouched && selectedTag != selectedIndex ? 1 : 2;
		clipX = 0;
		if (btnAFrame == 1) {
			clipX = cacheBmp.getWidth()  / 2;
		}
		CanvasHelper.drawImageTransformed(canvas, cacheBmp, clipX, 0,
				cacheBmp.getWidth()  / 2, cacheBmp.getHeight(), 0,
				rectX, rectY + 3, 0);
		drawTiledBar(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

		drawTextInRect(canvas,  "" + MathUtil.formatDuration((long) halfFinishTime), paintTextSize, frameX + paddingText, rectY,
				frameX + imgIconWidth, rectY + rectHeight, paint_normal, false);
		drawTextInRect(canvas,  (speedupPrices[selectedTag]) + "点券或水晶", paintTextSize, priceX, rectY,
				priceRight, rectY + rectHeight, paint_normal, false);

		// 縮短全部時間
		rectY += rectHeight + 6;
		selectedTag = 2;

		HotArea btnC_ON = addHotArea(currentUI, selectedTag + 2, rectX,
				rectY, frameRight, rectY + rectHeight);
		isTouched = btnC_ON != null && btnC_ON.pressed;

		btnAFrame = !isTouched && selectedTag != selectedIndex ? 1 : 2;
		clipX = 0;
		if (btnAFrame == 1) {
			clipX = cacheBmp.getWidth()  / 2;
		}
		CanvasHelper.drawImageTransformed(canvas, cacheBmp, clipX, 0,
				cacheBmp.getWidth()  / 2, cacheBmp.getHeight(), 0,
				rectX, rectY + 3, 0);

		drawTiledBar(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

		drawTextInRect(canvas, "" + MathUtil.formatDuration((long) fastFinishTime), paintTextSize, frameX + paddingText, rectY,
				frameX + imgIconWidth, rectY + rectHeight, paint_normal, false);
		drawTextInRect(canvas, (speedupPrices[selectedTag]) + "点券或水晶", paintTextSize, priceX, rectY,
				priceRight, rectY + rectHeight, paint_normal, false);
		rectY = rectY + rectHeight + 6;
		int goldX = x + 35;
		rectX = goldX + 135;

		boolean isSelected = btn == BuildingType.Coupon;
		drawPriceTag(canvas, currentUI, 5, BuildingType.Coupon, isSelected, true, GameMain.getInstance().userProfile.getCoupon(), goldX, rectY);

		isSelected = btn == BuildingType.Yuanbao;
		drawPriceTag(canvas, currentUI, 6, BuildingType.Yuanbao, isSelected, true, GameMain.getInstance().userProfile.getYuanbao(), rectX, rectY);

		drawCornerButton(canvas, x + width, y, currentUI);

		drawTitledPanel(canvas, "确定", x + 129, rectY + 30, currentUI);
	}

	/**
	 * Centred task detail dialog (460 × 297): image, name, wrapped description, then goal and
	 * reward blocks, and a status label with an action button.
	 */
	public static void drawTaskDetail(Canvas canvas, GuidePage currentUI,
			PlayerTask taskI, Task taskB,
			String taskAward, String imagePath) {
		int width,
		height,
		x, y,
		padding,
		rectX, rectY,
		paintTextSize;

		width = 460;
		height = 297;
		x = (GameConstants2.SCREEN_WIDTH - width) / 2;
		y = (GameConstants2.SCREEN_HEIGHT - height) / 2;

		// 背景
		drawFramedPanel(canvas, currentUI, x, y, x + width, y + height);
		int centerX = GameConstants2.SCREEN_WIDTH / 2;

		int playerTaskStatus = taskI.getStatus();

		// 任务图片
		drawScaledImage(canvas, BitmapCache.getCachedPrimary(imagePath), 0.5F, centerX,
				y + 19, 10, playerTaskStatus != 4);

		// 任务名称
		String taskName = taskB.getName();
		int nameY = y + 164;
		drawText(canvas, taskName, 14, -4608, centerX, nameY, Paint.Align.CENTER);

		// 任务介绍
		padding = 300;
		paintTextSize = 12;

		rectX = centerX - padding / 2;
		// '|' is the line separator inside description strings. Lines wrap at 300 px and step 17
		// px (12 + 5).
		String[] descLines = TextUtil.wrapText(taskB.getDescription(),
				'|', padding, paintTextSize);
		rectY = nameY + 20;
		int lineHeight = paintTextSize + 5;
		for (int i = 0; i < descLines.length; i++) {
			drawText(canvas, descLines[i], paintTextSize, -1, rectX, rectY
					+ lineHeight * i, Paint.Align.LEFT);
		}

		rectX = centerX - 400 / 2;
		// 線
		rectY = y + 220;
		padding = 400;
		drawSeparatorLine(canvas, rectX, rectY, rectX + padding, rectY);

		// 有描述
		String[] showStrings = new String[] { "任务目标：", "任务奖励：" };
		// 有內容
		String[] contentStrings = new String[] { taskB.getTaskInfo(), taskAward };
		int taskStringX = rectX + 58;
		rectY += 25;
		int i = 0;
		while (i < showStrings.length) {
			drawText(canvas, showStrings[i], paintTextSize,
					-1, rectX, rectY, Paint.Align.LEFT);
			// 显示任务内容
			String[] taskString = TextUtil.wrapText(contentStrings[i],
					'|', 240, paintTextSize);
			// Each wrapped line advances only by the font size (12 px), plus 5 px after each
			// block, so long rewards can run toward the status button at y + height - 61.
			for (int j = 0; j < taskString.length; j++) {
				drawText(canvas, taskString[j], paintTextSize, -1,
						taskStringX, rectY, Paint.Align.LEFT);
				rectY += paintTextSize;
			}

			rectY += 5;
			i++;
		}

		rectX = x + width - 131;
		rectY = y + height - 61;
		String statusText;
		switch (taskI.getStatus()) {
		case 1:
			statusText = "未完成";
			break;
		case 2:
			statusText = "完成任务";
			break;
		case 3:
			statusText = "已完成";
			break;
		case 4:
			statusText = "未开启";
			break;
		default:
			statusText = "";
			break;
		}
		drawLabelCell(canvas, statusText, 12, rectX, rectY, currentUI, 2);
		drawIconButton(canvas, rectX + 75, rectY, currentUI, 3);
	}

	/**
	 * Exchange panel showing 4 suit icons per page. The slot index is curPage * pageSize + i, so
	 * pageSize should be 4 to avoid skipped or repeated items. cicon is used as the page count.
	 */
	public static void drawCollectSuitPanel(Canvas canvas, GuidePage currentUI,
			CollectSuit currentSuit, Item[] playerCollectSuits, int selectedSuitIndex,
			int curPage, int pageSize, int cicon) {

		int width = 480;
		int height = 320;
		int x = (panelLeft + panelRight - width) / 2;
		int y = (panelTop + panelBottom - height) / 2;
		int x2 = x + width;
		int y2 = y + height;
		int centerX = (x + x2) / 2;

		drawFramedTab(canvas, currentUI, x, y, x2, y2);

		int bottomMargin = 33;
		int padding = 12;
		int w = 126;
		int titleX = centerX - w / 2;
		drawLabel(canvas, "兑换", (byte) 1, titleX, y + padding, titleX + w);
		int mSeperatorHPadding = 15;
		int seperatorWidth = 458;
		int lineX = centerX - seperatorWidth / 2;
		int lineY = y + 46;

		drawSeparatorLine(canvas, lineX, lineY, lineX + seperatorWidth, lineY);

		int labelWidth = 184;
		int xLabel = (x + x2 - labelWidth) / 2;
		int labelY = lineY + mSeperatorHPadding;
		drawLabel(canvas, currentSuit.getName(), (byte) 2, xLabel, labelY,
				xLabel + labelWidth);

		int boxX = (x + x2 - 363) / 2;
		int boxY = labelY + mSeperatorHPadding;
		int boxX2 = 363 + boxX;
		int boxY2 = 96 + boxY;
		drawRedGradient(canvas, boxX, boxY, boxX2, boxY2);

		// 每页4个图标，居中排列
		int iconSize = 77;
		int iconGap = 6;
		int iconStep = iconGap + iconSize;
		// Centres 4 icons in the 363-px box. The row width is 4 * 83 - 6 = 326, leaving 18 px on
		// each side.
		int iconX = (boxX + boxX2 - (4 * iconStep - iconGap)) / 2;
		int iconY = (boxY + boxY2 - iconSize) / 2;
		for (int i = 0; i < 4; i++) {
			int uiOnsetId = 2;
			int idx = curPage * pageSize + i;
			String icon = null;
			// Slots past the end of the list are drawn with a null icon but still get hot areas 2
			// to 5.
			if (playerCollectSuits != null && idx < playerCollectSuits.length) {
				icon = playerCollectSuits[idx].getIcon();
			}
			drawItemIcon(canvas, icon, iconX + i * iconStep, iconY, currentUI,
					uiOnsetId + i, -1, selectedSuitIndex == idx);
		}

		// 箭头
		int arrowSize = 23;
		// Paging arrows appear only when there is more than one page. They sit 37 px outside the
		// box and use hot areas 6 and 7.
		if (cicon > 1) {
			drawTabPair(canvas, currentUI, boxX - 37, (boxY + boxY2 - arrowSize) / 2, boxX2 + 37,
					 6, 7);
		}
		int infoY = boxY2 + 13;
		int infoX2 = boxX + 316;
		int infoY2 = infoY + 93;
		drawGradientBox(canvas, boxX, infoY, infoX2, infoY2);

		if (selectedSuitIndex >= 0 && selectedSuitIndex < playerCollectSuits.length) {
			Item ib = playerCollectSuits[selectedSuitIndex];
			String info = ib.getName() + ":" + ib.getDescription();
			if (!StringUtil.isBlank(info)) {

				int itemType = ib.getTypeId();
				// Item types 1, 4 and 7 colour the name prefix (its length s1) by quality
				// categories 1, 2 and 3. Other types draw plain text.
				if (itemType == 1) {
					int s1 = ib.getName().length();
					drawHighlightedText(canvas, currentUI, boxX, infoY, infoX2, infoY2, info,
							13, getQualityColor(1, ib.getLevel()), s1, -13822455);
				}
				else if (itemType == 4) {
					int s1 = ib.getName().length();
					drawHighlightedText(canvas, currentUI, boxX, infoY, infoX2, infoY2, info,
							13, getQualityColor(2, ib.getLevel()), s1, -13822455);
				}
				else if (itemType == 7) {
					int s1 = ib.getName().length();
					drawHighlightedText(canvas, currentUI, boxX, infoY, infoX2, infoY2, info,
							13, getQualityColor(3, ib.getLevel()), s1, -13822455);
				} else {
					drawScrollableText(canvas, currentUI, boxX, infoY, infoX2, infoY2, info, 13);
				}

			}
		}
		// The page counter shows 1-based numbering, for example curPage 0 of 3 pages prints "1/3".
		drawText(canvas, ""+(curPage + 1) + "/" + cicon, 14, -13822455,
				x + 14, y2 - bottomMargin, Paint.Align.LEFT);
		int uiIndex = 8;
		drawPanelButton(canvas, "兑换奖励", infoX2 + 6, infoY2 - 53, currentUI, uiIndex);
	}

	
	// ==================== Dialogs / panels ====================
	public static void drawHeroNaming(Canvas canvas, GuidePage guide, Hero hero0, String errorText) {
		drawDialog(canvas, "\u82f1\u96c4\u547d\u540d", guide);
		int left = panelLeft;
		int top = panelTop;
		int right = panelRight;
		int bottom = panelBottom;

		int i = left + 45;
		int j = top + 107;
		
		drawSlot(canvas, hero0.getCareerId(), i, j, 9, guide, -1);
		
		// Prompt / input area
		i += 118;
		j += 8;
		drawText(canvas, "\u8bf7\u4e3a\u62db\u52df\u7684\u82f1\u96c4\u547d\u540d", 12, -13822455, i, j, Paint.Align.LEFT);
		
		j += 18;
		CanvasHelper.drawNestedRects(canvas, i, j, i + 164, j + 38, new int[]{-3230059, -8033439, -3230059, -8033439, -3230059, -8033439}, true);
		
		// Button area 2 covers the name input box, so tapping it opens text entry.
		addHotArea(guide, 2, i, j, i + 164, j + 38);
		
		// The error text is drawn inside the input box and is vertically centered for a 12 px
		// font: (38 + 12) / 2 = 25.
		if (errorText != null)
			drawText(canvas, errorText, 12, -1, i + 18, j + (38 + 12) / 2, Paint.Align.LEFT);
		
		// After the offsets, the buttons end up at the dialog's left + 113 and top + 155. They sit
		// 96 px apart, so confirm is button id 1 and cancel is id 0.
		j -= 26;
		// Buttons: confirm / cancel
		i -= 118;
		String[] buttonLabels = { "\u786e\u5b9a", "\u53d6\u6d88" };
		int[] buttonIds = { 1, 0 };
		i += 113;
		j += 74;
		for (int k = 0; k < buttonLabels.length; k++)
			drawTextButton(canvas, buttonLabels[k], i + k * 96, j, 74, 9, guide, buttonIds[k]);

	}

	public static void drawIslandStatus(Canvas canvas, GuidePage guide, UserProfile userProfile2, ActionResultHandler actionResultHandler, int strengthBase, int strengthExtra, int politicsBase, int politicsExtra, int extraPoint, Item[] items2, PlayerItem[] playerItems2, int selIndex, long frame) {
		drawBottomBar(canvas, guide);
		
		drawCenteredHint(canvas, "\u5c9b  \u4e3b");
		
		int iconX = panelLeft + scaleX(16);
		int iconY = panelTop + scaleY(37);
		CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary(userProfile2.getGender() ? "ui_small/u_78.png" : "ui_small/u_79.png"), CanvasHelper.getFlipMode(false, false), iconX, iconY, 9);
		
		{
			// --- Attribute rows ---
			int labelX = panelLeft + scaleX(156);
			int labelY = panelTop + scaleY(75);
			int labelY2 = panelTop + scaleY(43);
			int labelY3 = panelTop + scaleY(76);
			int labelY4 = panelTop + scaleY(108);
			int labelY5 = panelTop + scaleY(140);
			int valX = panelLeft + scaleX(220);
			int valX2 = panelLeft + scaleX(364);
			drawTextLeft(canvas, "\u6b66\u529b", 14, labelX, labelY2, valX - 3 - 28 - 3, labelY2 + 22, -14216433, false);
			drawCheckIcon(canvas, true, valX - 3 - 28, labelY2 - 5, guide, 2);
			
			drawLabel(canvas, "" + strengthBase + "(+" + strengthExtra + ")", (byte) 0, valX, labelY2, valX2);
			drawCheckIcon(canvas, false, valX2 + 3, labelY2 - 5, guide, 3);
			
			drawTextLeft(canvas, "\u653f\u6cbb", 14, labelX, labelY3, valX - 3 - 28 - 3, labelY3 + 22, -14216433, false);
			drawCheckIcon(canvas, true, valX - 3 - 28, labelY3 - 5, guide, 4);
			drawLabel(canvas, "" + politicsBase + "(+" + politicsExtra + ")", (byte) 0, valX, labelY3, valX2);
			drawCheckIcon(canvas, false, valX2 + 3, labelY3 - 5, guide, 5);
			
			int i = panelLeft + scaleX(220);
			drawTextLeft(canvas, "\u5269\u4f59\u5c5e\u6027", 14, labelX, labelY4, i - 3, labelY4 + 22, -14216433, false);
			drawLabel(canvas, "" + extraPoint, (byte) 0, i, labelY4, valX2);
			int x2 = panelLeft + scaleX(220);
			int i2 = panelLeft + scaleX(298);
			drawTextLeft(canvas, "\u519b\u961f\u6218\u529b", 14, labelX, labelY5, x2 - 3, labelY5 + 22, -14216433, false);
			// Army strength bonus is derived from total strength, and build-time reduction below
			// shows total politics as a straight percentage.
			drawLabel(canvas, "+" + actionResultHandler.formatPercent(strengthBase + strengthExtra), (byte) 0, x2, labelY5, i2);
			
			x2 = panelLeft + scaleX(309);
			i2 = panelLeft + scaleX(368);
			int i3 = panelLeft + scaleX(444);
			drawTextLeft(canvas, "\u5efa\u7b51\u8017\u65f6", 14, x2, labelY5, i2 - 3, labelY5 + 22, -14216433, false);
			drawLabel(canvas, "-" + (politicsBase + politicsExtra) + "%", (byte) 0, i2, labelY5, i3);
		}
		
		{
			// --- Basic Information header ---
			int x = panelLeft + scaleX(12);
			int y = panelTop + scaleY(170);
			int x2 = panelLeft + scaleX(467);
			drawSeparatorLine(canvas, x, y, x2, y);
			
			x = panelLeft + scaleX(28);
			x2 = panelLeft + scaleX(72);
			int x3 = panelLeft + scaleX(203);
			int labelY = panelTop + scaleY(183);
			int labelY2 = panelTop + scaleY(211);
			int labelY4 = panelTop + scaleY(268);
			int valX = panelLeft + scaleX(203);
			
			drawTextLeft(canvas, "\u5c9b\u4e3b", 14, x, labelY, x2 - 3, labelY + 22, -14216433, false);
			drawLabel(canvas, userProfile2.getName(), (byte) 0, x2, labelY, valX);
			drawTextLeft(canvas, "\u7ea7\u522b", 14, x, labelY2, x2 - 3, labelY2 + 22, -14216433, false);
			drawLabel(canvas, String.valueOf(userProfile2.getLevel()), (byte) 0, x2, labelY2, panelLeft + scaleX(203));
			drawTextLeft(canvas, "\u884c\u52a8\u529b", 14, 16 + 10, labelY2 + 30, 48 + 20, labelY2 + 45, -14216433, false);
			
			int actionPower = GameMain.getInstance().userProfile.getActionPower();
			// Maximum action power and required experience come from the player-level table, type
			// 1, at the current level; a missing level entry makes getExpSet return a value that
			// is dereferenced unchecked.
			int actionPowerMax = ActionResultHandler.getInstance().getExpSet(1, GameMain.getInstance().userProfile.getLevel()).getActionPower();
			drawLabel(canvas, "" + actionPower + "/" + actionPowerMax, (byte) 0, panelLeft + scaleX(72), panelTop + scaleY(239), panelLeft + scaleX(204));
			
			valX = panelLeft + scaleX(203);
			drawTextLeft(canvas, "\u7ecf\u9a8c", 14, x, labelY4, x2 - 3, labelY4 + 22, -14216433, false);
			int exp = userProfile2.getExp();
			int expNeed = actionResultHandler.getExpSet(1, userProfile2.getLevel()).getExp();
			drawLabel(canvas, "" + exp + "/" + expNeed, (byte) 0, x2, labelY4, valX);
			
			// --- Item slots ---
			int armyStartX = panelLeft + scaleX(215);
			int armyStartY = panelTop + scaleY(180);
			
			for (int i = 0; i < playerItems2.length; i++) {
				String slotIcon = null;
				
				// A slot held by the player shows that item's spec icon; otherwise it falls back
				// to the offered item at the same index. This needs items2 to be at least as long
				// as playerItems2.
				if (playerItems2[i] != null) {
					slotIcon = actionResultHandler.getItemSpecOf(playerItems2[i]).getIcon();
				} else if (items2[i] != null) {
					slotIcon = items2[i].getIcon();
				}
				
				// Each slot steps 83 px, a 77 px portrait plus a 6 px gap; slot i answers to
				// button id 6 + i.
				drawPortraitButton(canvas, slotIcon, armyStartX + i * (6 + 77), armyStartY, guide, 6 + i, -1, selIndex == i);
				
				int pad = 6;
				x = armyStartX + i * (pad + 77);
				y = armyStartY - 1;
				x2 = x + 77;
				int i2 = y + 77;
				
				// Blink occupied slots, outline the selected one
				if (playerItems2 != null && i >= 0 && i < playerItems2.length && playerItems2[i] != null) {
					if (frame % 40L > 20L) {
						CanvasHelper.drawNestedRects(canvas, x, y, x2, i2, new int[]{-16730113, -16730113, -16730113}, false);
					}
				}
				
				// The selection outline is drawn after the blink so the selected slot keeps its
				// yellow border on top.
				if (selIndex == i) {
					CanvasHelper.drawNestedRects(canvas, x, y, x2, i2, new int[]{-256, -256, -256}, false);
				}
			}
		}
		
		drawPanelButton(canvas, "\u786e\u8ba4", panelRight - 101, panelBottom - 54, guide, 1);
	}

	public static void drawGhostShipPanel(Canvas canvas, GuidePage guide, UserProfile userProfile, FightPVE ship, NPCGroup[] groups, int page, int itemsPerPage, int maxPage, int selId) {
		drawBottomBar(canvas, guide);
		
		drawCenteredHint(canvas, "\u5e7d\u7075\u8239");
		
		// Main window
		int left = panelLeft + 15;
		int top = panelTop + 48;
		int right = left + 116 + 337;
		int bottom = top + 140 + 116;
		
		drawGradientBox(canvas, left, top, right, bottom);
		
		String[] rules = {
				"1\u3001\u6bcf\u5929\u6700\u591a\u514d\u8d39\u6311\u6218" + Sys.shipTimes + "\u6b21",
				"2\u3001\u5e7d\u7075\u8239\u5171100\u5c42\uff0c\u6bcf\u6210\u529f\u6311\u6218" + 10 + "\u5c42\u53ef\u83b7\u5f97",
				"      \u4e00\u6b21\u5956\u52b1",
				"3\u3001\u6bcf\u5c42\u6311\u6218\u5b8c\u6bd5\u81ea\u52a8\u83b7\u5f97" + MathUtil.formatNumber(Sys.soldierRecoverShipFight, 0) + "\u5175\u529b" 
			};
		
		int x = left + 20 - 7;
		int y = top + 5;
		
		drawLabel(canvas, "\u6311\u6218\u89c4\u5219", (byte) 1, x + 80, y, x + 80 + 116);
		y += 40;
		
		for (int i = 0; i < rules.length; i++) {
			drawText(canvas, rules[i], 12, -13822455, x, y, Paint.Align.LEFT);
			y += 12;
		}
		
		int dashed_X1 = left + 6;
		int dashed_Y1 = top + 89;
		int dashed_X2 = dashed_X1 + 286;
		int dashed_Y2 = dashed_Y1;
		drawSeparatorLine(canvas, dashed_X1, dashed_Y1, dashed_X2, dashed_Y2);
		
		y = dashed_Y1 + 8;
		int x2 = left + 93;
		drawLabel(canvas, "\u5956\u52b1\u9884\u89c8", (byte) 1, x2, y, x2 + 116);
		String text = "" + (page + 1) + "/" + maxPage;
		drawText(canvas, text, 12, -13822455, dashed_X2 - 26, y + 25, Paint.Align.RIGHT);
		
		// Page buttons
		int pageBtnY = y + 56;
		int id2 = 5;
		int id3 = 6;
		// Page arrows are only drawn when there is more than one page, so ids 5 and 6 get no hit
		// area on single-page lists.
		if (maxPage > 1) {
			drawTabPair(canvas, guide, dashed_X1 - 1, pageBtnY, dashed_X2 + 6 + 5, id2, id3);
		}
		
		x = dashed_X1 + 26;
		y = dashed_Y1 + 37;
		for (int i = 0; i < 3; i++) {
			int id = 2 + i;
			
			String icon = null;
			int bossLevel = -1;
			// Slot index is global across pages: page 2 with 3 per page makes slot i map to group
			// 6+i. The loop always draws three slots, so itemsPerPage above 3 skips groups and
			// below 3 repeats them.
			int index = page * itemsPerPage + i;
			// Slots past the end of groups still get an empty portrait button so the row keeps its
			// three fixed positions and button ids 2..4.
			if (groups != null && index < groups.length && groups[index] != null) {
				NPCGroup npcGroup = groups[index];
				String npcGroupId = npcGroup.getId();
				// Group ids are expected as "NPCGroup-" followed by an integer, e.g. "NPCGroup-30"
				// gives boss level 30; any other suffix makes parseInt throw and aborts the whole
				// frame.
				bossLevel = Integer.parseInt(npcGroupId.substring("NPCGroup-".length()));
				icon = "LB.png";
			}
			
			drawPortraitButton(canvas, icon, x, y, guide, id, -1, index == selId);
			
			if (bossLevel > 0) {
				text = bossLevel + "\u5c42";
				drawText(canvas, text, 12, -65536, x + 77 - 2, y + 77 - 2, Paint.Align.RIGHT);
			}
			
			x += 80;
		}
		
		x = dashed_X1;
		y = dashed_Y1 + 118;
		drawRedGradient(canvas, x, y, x + 286, y + 45);
		
		// Unlike the slot loop, this dereferences groups without a null check, so a non-negative
		// selId requires a non-null groups array.
		if (selId >= 0 && selId < groups.length) {
			NPCGroup selGroup = groups[selId];
			// Assumes the group's drop list id resolves to a DropList and every drop entry id to
			// an Item; a missing spec gives a null and fails here.
			DropList dropList = (DropList) ActionResultHandler.getItemSpec2(selGroup.getDropListId());
			String[][] dropItems = dropList.getDropItems();
			text = "";
			for (int i = 0; i < dropItems.length; i++) {
				Item item = (Item) ActionResultHandler.getItemSpec2(dropItems[i][0]);
				// Each drop entry is read as [itemId, count], so rows need at least two elements.
				text = text + item.getName() + dropItems[i][1] + "\u4e2a";
				if (i < dropItems.length - 1)
					text = text + "\uff0c";
			}
			drawTextPanel(canvas, guide, x, y, x + 286, y + 45, text, 12, -1977413);
		}
		
		x = left + 306;
		y = top + 16;
		drawRedGradient(canvas, x, y, x + 139, y + 110);
		
		// Centers a 121-wide label over the 139-wide box: (2x + 139 - 121) / 2 equals x + 9.
		int x1 = (x + x + 139 - 121) / 2;
		drawLabel(canvas, "\u82f1\u96c4\u699c", (byte) 1, x1, y - 11, x1 + 121);
		
		x += 2;
		y += 37;
		String[] leaderInfo = { " ", "\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85", " " };
		for (int i = 0; i < leaderInfo.length; i++) {
			drawText(canvas, leaderInfo[i], 12, -1977413, x, y, Paint.Align.LEFT);
			y += 18;
		}
		
		x1 = x + 4;
		y = top + 16 + 83;
		id2 = 7;
		id3 = 8;
		drawTextButton(canvas, (byte) 0, "\u6211\u7684\u6392\u540d", 12, x1, y, 9, guide, id2);
		x1 += 60 + 17;
		drawTextButton(canvas, (byte) 0, "\u5168\u90e8\u6392\u540d", 12, x1, y, 9, guide, id3);
		
		x = left + 306;
		y = top + 141;
		drawRedGradient(canvas, x, y, x + 139, y + 110);
		
		x1 = (x + x + 139 - 121) / 2;
		drawLabel(canvas, "\u53c2\u52a0\u6311\u6218", (byte) 1, x1, y - 11, x1 + 121);
		
		y += 32;
		// Free attempts left is total ship times minus item-used times; with no ship record both
		// counters show 0.
		int i3 = ship == null ? 0 : ship.getShipTimes() - ship.getUsedItemTimes();
		int i4 = ship == null ? 0 : ship.getUsedItemTimes();
		String[] battleInfo = { "\u4eca\u65e5\u514d\u8d39\u6311\u6218 " + i3 + "/" + Sys.shipTimes, "\u4eca\u65e5\u9053\u5177\u6311\u6218 " + i4 + "/" + Sys.shipUseItemTimes, "\u6700\u9ad8\u8bb0\u5f55" + userProfile.getShipLevel() };
		x1 = (x + x + 139) / 2;
		for (int i = 0; i < battleInfo.length; i++) {
			drawText(canvas, battleInfo[i], 12, -1977413, x1, y, Paint.Align.CENTER);
			y += 16;
		}
		
		x1 = (x + x + 139 - 82) / 2;
		y = top + 141 + 74;
		drawPanelButton(canvas, "\u5f00\u59cb\u6311\u6218", x1, y, guide, 9);
	}

	// ==================== Dashboard / main view ====================
	protected static void drawIslandInfo(Canvas canvas, GuidePage guide, UserProfile user, UserProfile action) {
		drawScrollingStrip(canvas, panelLeft, 0, panelRight);
		int x = panelLeft;
		
		// Header area
		int startX = x + 3;
		int endX = x + 35 + 36;
		
		drawWrappedText(canvas, user.getName(), 12, startX, 1 + 1, endX, 30 - 2, -2253247, true, true, -13824766);
		
		// Island level / prosperity
		startX = x + 35 + 36;
		endX = x + 194;
		drawTabBackground(canvas, startX, 2 + 2, endX);
		int levelRight = startX + 24;
		drawTextInRect(canvas, "" + user.getIslandLevel(), 11, startX+5, 1 + 1, levelRight, 30 - 2, -14216433, false);
		
		int prosperity = user.getIslandProsperity();
		int prosperityLast = 0;
		ExpSet expSet0 = null;
		// Level 1 has no previous threshold, so its bar starts from 0 prosperity.
		if (user.getIslandLevel() > 1) {
			ActionResultHandler.getInstance();
			// Prosperity thresholds are cumulative, so the bar shows progress within the current
			// level. With previous 500 and current 800 at prosperity 650, the bar is 150 of 300
			// and the text reads "650/800".
			expSet0 = (ExpSet) ActionResultHandler.getItemSpec2("ExpSet-3-" + (user.getIslandLevel() - 1));
			if (expSet0 == null)
				prosperityLast = 0;
			else
				prosperityLast = expSet0.getExp();
		} else {
			prosperityLast = 0;
		}
		
		ExpSet expSet = (ExpSet) ActionResultHandler.getItemSpec2("ExpSet-3-" + user.getIslandLevel());
		// Without a spec for the current island level, for example past the top level, the whole
		// right half of the bar and the buff icons are skipped.
		if (expSet != null) {
			int maxProsperity = expSet.getExp();
			maxProsperity -= prosperityLast;
			int prosperity2 = user.getIslandProsperity();
			prosperity2 -= prosperityLast;
			
			// The clamp keeps the bar within 0..max when prosperity trails the previous threshold
			// or already passes the next one.
			drawProgressBar(canvas, MathUtil.clamp(prosperity2, 0, maxProsperity), maxProsperity, levelRight, 2 + 9);
			drawTextInRect(canvas, "" + prosperity + "/" + (prosperityLast + maxProsperity), 8, levelRight, 2 + 9 - 7, levelRight + 115, 2 + 9 + 8 + 7, -14216433, false);
			
			// Action power / experience
			startX = panelLeft + 204;
			endX = panelRight - 4;
			drawTabBackground(canvas, startX, 2 + 2, endX);
			endX = startX + 52;
			drawTextInRect(canvas, "\u884c\u52a8\u529b", 12, startX + 9, 1 + 1, endX, 30 - 2, -11980256, false);
			
			int i3 = startX + 52;
			int i4 = startX + 126;
			int actionPowerMax = ActionResultHandler.getInstance().getExpSet(1, user.getLevel()).getActionPower();
			drawProgressBarRange(canvas, user.getActionPower(), actionPowerMax, i3, 2 + 9, i4);
			drawTextInRect(canvas, "" + user.getActionPower(), 8, i3, 1 + 1, i4, 30 - 2, -11980256, false);
			
			int i5 = startX + 189;
			int i6 = startX + 263;
			int expNeed = ActionResultHandler.getInstance().getExpSet(1, user.getLevel()).getExp();
			drawTextInRect(canvas, "\u7ecf\u9a8c\u503c", 8, startX + 145, 1 + 1, i5, 30 - 2, -11980256, false);
			drawProgressBarRange(canvas, user.getExp(), expNeed, i5, 2 + 9, i6);
			drawTextInRect(canvas, "" + user.getExp(), 11, i5, 1 + 1, i6, 30 - 2, -11980256, false);
			
			// Buff icons row
			int iconX = x + 6;
			int iconY = 30;
			for (int i = 0; i < 4; i++) {
				// Icons 0 and 1 use their own sprite and icons 2 and 3 share sprite 2; button ids
				// run from 3 to 6.
				int sprite = i < 2 ? i : 2;
				drawStateIcon(canvas, sprite, iconX + i * 36, iconY, guide, 3 + i);
			}
		}
	}

	public static void drawMainPanel(Canvas canvas, GuidePage guide, UserProfile murderer, UserProfile user, int extraPoint) {
		// The first profile supplies the header name, island level and stats; the second argument
		// is not used by drawIslandInfo.
		drawIslandInfo(canvas, guide, murderer, user);
		drawTextList(canvas, guide, WorldMap2.messageList, WorldMap2.messageScroll, panelLeft + 10, 71, WorldMap2.messageNeedsReset);
		if (WorldMap2.noticeShowing) {
			drawNotice(canvas);
		}
		drawBottomMenu(canvas, guide, extraPoint);
		
		int x = panelRight - 50;
		int y = 32;
		GameMain.getInstance();
		// The server card shows the current logged-in user's name and level rather than the passed
		// profiles, but it uses the gender of the user argument.
		String name = GameMain.currentUser.getName();
		GameMain.getInstance();
		
		drawServerCard(canvas, guide, x, y, 
				name,
				GameMain.currentUser.getLevel(), 
				user.getGender());
		
		drawOverlays(canvas, guide);
	}



	protected static void drawProfilePanel(Canvas canvas, GuidePage guide,
			UserProfile profile, boolean otherPlayer) {
		// top bar background
		drawScrollingStrip(canvas, panelLeft, 0, panelRight);
		// name
		int y1 = panelLeft + 5;
		int y2 = panelLeft + 71;
		drawWrappedText(canvas, profile.getName(), 14, y1, 2, y2, 30 - 2,
				0xffdd9e41, false, true, 0xff2d0d02);

		// island level
		y1 = panelLeft + 71;
		drawTabBackground(canvas, y1, 4, panelLeft + 194);

		drawTextInRect(canvas, profile.getIslandLevel() + "", 10, y1 + 7, 2, y1
				+ 19, 30 - 2, 0xff27130f, false);

		y2 = y1 + 24;
		// get island exp

		int exp = 0;
		int lastExp = 0;
		// Level 1 has no previous threshold, so its progress starts at 0; a missing spec for the
		// previous level is treated the same way.
		if (profile.getIslandLevel() > 1) {
			ExpSet expSet = (ExpSet) ActionResultHandler.getItemSpec2("ExpSet-3-"
					+ (profile.getIslandLevel() - 1));
			if (expSet == null) {
				lastExp = 0;
			} else {
				lastExp = expSet.getExp();
			}
		} else {
			lastExp = 0;
		}

		ExpSet expSet = (ExpSet) ActionResultHandler.getItemSpec2("ExpSet-3-"
				+ profile.getIslandLevel());
		if (expSet != null) {
			exp = expSet.getExp();
		} else {
			// Without a threshold for the current level there is no denominator, so everything
			// below (resources, state icons, buttons) is skipped for this frame.
			return;
		}

		exp -= lastExp;
		int value = profile.getIslandProsperity() - lastExp;

		// The bar shows progress within the current level only: both values are offset by the
		// previous level's threshold, and the numerator is clamped to 0..exp so prosperity beyond
		// the threshold never overfills. Example: thresholds 100 and 250, prosperity 180 gives
		// 80/150.
		drawPercentText(canvas, MathUtil.clamp(value, 0, exp), exp, y2, 11);
		// The label shows absolute values, so the offset is added back: exp + lastExp is the
		// current level's full threshold.
		drawTextInRect(canvas, profile.getIslandProsperity() + "/"
				+ (exp + lastExp), 9, y2, 11 - 7 + 0, y2 + 91, 11 + 7 + 7,
				0xff27130f, false);

		// 财富
		y2 = panelLeft + 204;
		drawTabBackground(canvas, y2, 4, panelRight - 4);

		Bitmap coinImg = BitmapCache.getCachedPrimary("ui_small/u_35.png");
		// The coin image is a horizontal strip of 17-pixel-wide frames; frame k starts at x = 17 *
		// k, and its height is the full bitmap height.
		int offset = coinImg.getHeight();

		y1 = 4 + 3;
		int x = y2 + 12;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 0), 0, 17,
				offset, 0, x, y1, 0);

		drawWrappedText(canvas, profile.getCrop() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		// Each resource slot advances 62 pixels: 17 for the icon plus 45 for its number.
		x += 17 + 45;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 1), 0, 17,
				offset, 0, x, y1, 0);
		drawWrappedText(canvas, profile.getWood() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		x += 17 + 45;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 2), 0, 17,
				offset, 0, x, y1, 0);
		drawWrappedText(canvas, profile.getMine() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		x += 17 + 45;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 3), 0, 17,
				offset, 0, x, y1, 0);
		drawWrappedText(canvas, profile.getGold() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		// state icons
		y2 = panelLeft + 6;
		// For another player the loop runs only for i = 1, placed at the first slot position; for
		// the local player i runs 0..3, with i >= 2 all drawn using icon type 2.
		for (int i = otherPlayer ? 1 : 0; i < (otherPlayer ? 2 : 4); i++) {
			drawStateIcon(canvas, i < 2 ? i : 2, y2
					+ (i - (otherPlayer ? 1 : 0)) * (26 + 10), 30, guide,
					3 + i);
		}

		if (otherPlayer) {
			// only the centered icon is shown for another player
			int centerX = GameConstants2.SCREEN_WIDTH >> 1;
			GameMain.worldMap.drawFrame(canvas, centerX, 30 + 33);
			GameMain.worldMap.advanceByTime();
			registerHotArea(guide, 26, centerX - 15, 30, centerX + 15, 30 + 33);
		} else {
			y2 = panelLeft + 187;
			Bitmap img = BitmapCache.getCachedPrimary("ui_small/u_171.png");

			HotArea area, area2;
			area = registerHotArea(guide, 26, y2, 32, y2 + 34, 32 + 34);
			if (area != null && area.pressed) {

			}
			// The u_171 strip is split into fifths and a 34x34 frame is taken from the left of
			// each fifth; the three buttons use frames 4, 0 and 1 in that order.
			CanvasHelper.drawImageTransformed(canvas, img, img.getWidth() / 5
					* 4, 0, 34, 34, 0, y2, 32, 0);

			y2 += 37;
			area2 = registerHotArea(guide, 27, y2, 32, y2 + 34, 32 + 34);
			if (area2 != null && area2.pressed) {
			}
			CanvasHelper.drawImageTransformed(canvas, img, img.getWidth() / 5
					* 0, 0, 34, 34, 0, y2, 32, 0);

			y2 += 37;
			area2 = registerHotArea(guide, 28, y2, 32, y2 + 34, 32 + 34);
			if (area2 != null && area2.pressed) {
			}
			CanvasHelper.drawImageTransformed(canvas, img, img.getWidth() / 5
					* 1, 0, 34, 34, 0, y2, 32, 0);

			y2 = GameConstants2.SCREEN_WIDTH - 170;
			int y3 = GameConstants2.SCREEN_WIDTH - 85;
			drawPriceTag(canvas, guide, -1, BuildingType.Coupon, false, false,
					profile.getCoupon(), y2, 34);
			drawPriceTag(canvas, guide, -1, BuildingType.Yuanbao, false, false,
					profile.getYuanbao(), y3, 34);

			// notice button
			y2 = GameConstants2.SCREEN_WIDTH - 41;
			img = BitmapCache.getCachedPrimary("ui_small/u_141.png");

			registerHotArea(guide, 68, y2, 89, y2 + 34, 89 + 34);
			// The u_141 strip holds eight equal frames; notice uses frame 7, building frame 0 and
			// mail frame 2.
			CanvasHelper.drawImageTransformed(canvas, img, img.getWidth() / 8
					* 7, 0, img.getWidth() / 8, img.getHeight(), 0, y2, 89, 0);

			// tx is the horizontal center of one frame (width / 16 = half of width / 8), used to
			// center the 28-pixel caption box and its text.
			int tx = y2 + img.getWidth() / 16;
			int ty = 89 + img.getHeight() + 10;
			int w = 28;
			int h = 12;
			CanvasHelper.drawRect(canvas, tx - w / 2, 89 + img.getHeight(), tx
					- w / 2 + w, 89 + img.getHeight() + h, 0x66000000, true);
			drawText(canvas, "公告", 10, 0xffffffff, tx, ty,
					Paint.Align.CENTER);

			// building button
			img = BitmapCache.getCachedPrimary("ui_small/u_141.png");

			registerHotArea(guide, 2, y2, 140, y2 + 34, 140 + 34);
			CanvasHelper.drawImageTransformed(canvas, img, 0, 0,
					img.getWidth() / 8, img.getHeight(), 0, y2, 140, 0);

			// The mail button below reuses this tx and w, so the three captions stay in one
			// column.
			tx = y2 + img.getWidth() / 16;
			ty = 140 + img.getHeight() + 10;
			h = 12;
			CanvasHelper.drawRect(canvas, tx - w / 2, 140 + img.getHeight(), tx
					- w / 2 + w, 140 + img.getHeight() + h, 0x66000000, true);
			drawText(canvas, "建筑", 10, 0xffffffff, tx, ty,
					Paint.Align.CENTER);

			if (GameMain.currentScene.fightMsgState > 0) {
				// mail button
				registerHotArea(guide, 34, y2, 190, y2 + 34, 190 + 34);
				CanvasHelper.drawImageTransformed(canvas, img, img.getWidth()
						/ 8 * 2, 0, img.getWidth() / 8, img.getHeight(), 0, y2,
						190, 0);

				ty = 190 + img.getHeight() + 10;
				h = 12;
				CanvasHelper.drawRect(canvas, tx - w / 2, 190 + img.getHeight(),
						tx - w / 2 + w, 190 + img.getHeight() + h, 0x66000000,
						true);
				drawText(canvas, "邮件", 10, 0xffffffff, tx, ty,
						Paint.Align.CENTER);
			} else {
				// While there are no fight messages, hot area 34 is removed so an area registered
				// on an earlier frame does not stay tappable after the mail button disappears.
				guide.clearArea(34);
			}
		}
	}

	public static void drawHomeScreen(Canvas canvas, GuidePage guide,
			UserProfile profile, boolean bSetted, int menuID) {
		drawProfilePanel(canvas, guide, profile, false);
		// message list
		drawTextList(canvas, guide, WorldMap2.messageList,
				WorldMap2.messageScroll, 10, 71,
				WorldMap2.messageNeedsReset);
		// island menu
		drawIslandMenu(canvas, guide);
		// sign in reward
		drawSignInPrize(canvas, guide);

		// online-time prize
		drawMenuTree(canvas, guide, GameMain.playerState);

		if (WorldMap2.noticeShowing) {
			drawNotice(canvas);
		}

		if (GameMain.getInstance().viewState == 1)
			drawBattleReportBadge(canvas, guide);

		// menu: the menu tree at menuID while bSetted is true, otherwise the friend panel.
		if (bSetted) {
			drawMenuTree(canvas, guide, menuID);
		} else {
			drawBottomMenu(canvas, guide, menuID);
		}
	}

	public static void drawBattleDetail(Canvas canvas, GuidePage guide,
			UserProfile profile, boolean bOwned, PlayerHero currentHeros[],
			Hero currentHeroSpecs[], FightPVE pveState, int selfPower,
			int enemyPower, long remainTime, String lebalList[], int floor) {
		drawBottomBar(canvas, guide);

		// title
		drawCenteredHint(canvas, "挑战");

		// floor
		int x1 = panelLeft + 14;
		int y1 = panelTop + 46;
		drawLabel(canvas, "第" + floor + "层", (byte) 2, x1, y1, x1 + 88);

		// 战力
		x1 = panelLeft + 103;
		y1 = panelTop + 70;
		int x2 = x1 + 229;
		drawSeparatorLine(canvas, x1, y1, x2, y1);

		int x3 = x1 + 5;
		y1 = panelTop + 55;
		drawText(canvas, "我方战力 " + selfPower, 12, 0xff2d1609, x3, y1,
				Paint.Align.LEFT);
		x3 += 135;
		drawText(canvas, "敌方战力 " + enemyPower, 12, 0xff2d1609, x3, y1,
				Paint.Align.LEFT);
		x3 += 105;
		// substring(3, 8) keeps five characters from the formatted time; it assumes formatTime
		// returns at least eight characters, otherwise it throws.
		drawText(canvas,
				"剩余时间:"
						+ (remainTime > 0 ? MathUtil.formatTime(remainTime)
								.substring(3, 8) : "--"), 12, 0xff2d1609, x3,
				y1, Paint.Align.LEFT);

		Bitmap img = BitmapCache.getCachedPrimary("ui/u_62.png");
		CanvasHelper.drawImageAnchored(canvas, img,
				CanvasHelper.getFlipMode(false, false), (x1 + x2) / 2,
				panelTop + 70 - 8, 34);

		// life
		y1 = panelTop + 82;
		x1 = panelLeft + 22;
		for (int i = 0; i < 20; i++) {
			// There are 20 badges labeled 5, 10, ..., 100; a badge uses style 0 once the ship
			// level reaches its label. Example: ship level 37 gives styles 0 for 5..35 and 1 from
			// 40 on.
			drawCountBadge(canvas,
					(i + 1) * 5 <= pveState.getShipLevel() ? (byte) 0
							: (byte) 1, (i + 1) * 5, x1 + i * 22, y1, 9);
		}

		// pos
		x1 = (panelLeft + panelRight - 449) / 2;
		y1 = panelTop + 110;
		drawGradientBox(canvas, x1, y1, x1 + 449, y1 + 192);
		x1 += 4;
		y1 += 5;
		x2 = x1 + 84;
		drawRedGradient(canvas, x1, y1, x2, y1 + 152);

		int y2 = y1 + 8;
		int offset = 36;
		x3 = (x1 + x2) / 2;
		drawTextButton(canvas, bOwned ? (byte) 0 : (byte) 1, "出征", 12,
				x3 - 12, y2, 10, guide, 2);
		drawArrowButton(canvas, (byte) 0, x3 - 12 + 25, y2, 9, bOwned);

		drawSlotDetail(canvas, profile.getGender() ? 4 : 5, x3, y1 + offset,
				10, guide, -1, false);
		x3 = x1 + 42;

		y1 += offset + 65 + 20;
		drawText(canvas, "等级 " + profile.getLevel(), 12, 0xff2d1609,
				x3, y1, Paint.Align.CENTER);
		// Remaining lives are clamped at 0 so more deaths than the limit never show a negative
		// count.
		drawText(
				canvas,
				"剩余生命 "
						+ Math.max(0, Sys.shipDeadTimes
								- pveState.getShipDeadTimes()), 12, 0xff2d1609,
				x3, y1 + 21, Paint.Align.CENTER);

		// hero slots
		x1 = (panelLeft + panelRight - 449) / 2 + 4 + 84 + 6;
		int space = 88;
		for (int i = 0; i < 4; i++) {
			PlayerHero hero = null;
			Hero spec = null;

			// Slots past the end of the hero array are drawn empty; currentHeroSpecs is indexed in
			// parallel and must be at least as long as currentHeros.
			if (currentHeros != null && i < currentHeros.length) {
				hero = currentHeros[i];
				spec = currentHeroSpecs[i];
			}

			drawHeroCard(canvas, hero, spec, x1 + i * space, panelTop + 110 + 5,
					guide, -1, false);
		}

		// menu
		y1 = (panelLeft + panelRight - 449) / 2 + 4 + 84 + 6;
		y2 = panelTop + 110 + 154;
		int ids[] = { 3, 4, 5, 6 };
		// ids has only four entries, so lebalList must hold at most four labels.
		for (int i = 0; i < lebalList.length; i++) {
			drawPanelButton(canvas, lebalList[i], y1 + i * 88, y2, guide,
					ids[i]);
		}
	}

	public static void drawSchoolPanel(Canvas canvas, GuidePage guide,
			UserProfile profile, PlayerHero currentHeros[],
			Hero currentHeroSpecs[], int page, int allHeroCount,
			int perPageCount, int[] hertTypes, int totalHurtHeroCount,
			String[] btnTexts) {
		// bottom banner
		drawBottomBar(canvas, guide);

		// title
		drawCenteredHint(canvas, "教  堂");
		drawBuildingImage(canvas, guide.pageId);

		// description
		int x1, y1, x2, y2;
		x1 = panelLeft + 108;
		y1 = panelTop + 41;
		int tw = 310, th = 64;
		drawGradientBox(canvas, x1, y1, x1 + tw, y1 + th);
		x2 = x1 + 15;
		y2 = y1 + 23;
		int space = 17;

		for (int i = 0; i < btnTexts.length; i++) {
			drawText(canvas, btnTexts[i], 12, 0xff2d1609, x2, y2 + space
					* i, Paint.Align.LEFT);
		}

		// status
		x1 = panelLeft + 23;
		x2 = panelLeft + 103;
		y1 = panelTop + 110;
		y2 = panelTop + 292;
		int y3 = (y1 + y2) / 2;

		drawRedGradient(canvas, x1, y1, x2, y2);
		// This reads currentHeros.length without the null check used for the hero cards below, so
		// currentHeros must not be null here.
		String txts[] = { "当前金币", "受伤英雄数", "全部医疗需" },

		value[] = { profile.getGold() + "", currentHeros.length + "",
				totalHurtHeroCount + "" };
		int offset = 24;
		int x3 = (x1 + x2) / 2;

		int x4 = 70, y4 = 18, x5 = (x1 + x2 - x4) / 2, x6 = x5 + x4;
		int height = 47, offsetY = 10;
		int offsetY2 = y1 + offset + 5;
		int colors[] = {

		0xff856444, 0xff867060, 0xffcfb795, 0xff8f746a };

		for (int i = 0; i < txts.length; i++) {
			drawText(canvas, txts[i], 12, 0xff2d1609, x3, y1 + offset
					+ height * i, Paint.Align.CENTER);
			y3 = offsetY2 + i * height;
			CanvasHelper.drawNestedRects(canvas, x5, y3, x6, y3 + y4, colors, true);
			drawText(canvas, value[i], 10, 0xffe1d3bb, x3, y3 + (y4 + offsetY)
					/ 2, Paint.Align.CENTER);
		}
		// buttons
		drawTextButton(canvas, "全部医疗", x3, y2 - 37, 50, 10, guide, 3);

		// heros
		x1 = panelLeft + 108;
		x2 = x1 + 353;
		drawGradientBox(canvas, x1, y1, x2, y2);

		y1 += 8;
		offset = 114;

		for (int i = 0; i < 3; i++) {
			// The index is page * allHeroCount + i, not page * perPageCount; hertTypes and
			// currentHeroSpecs must be indexed in parallel with currentHeros.
			int index = page * allHeroCount + i;

			PlayerHero hero = null;
			Hero spec = null;
			int hurtcount = 0;
			if (currentHeros != null) {
				if (index < currentHeros.length) {
					hero = currentHeros[index];
					spec = currentHeroSpecs[index];
					hurtcount = hertTypes[index];
				}
			}
			drawHeroCard(canvas, guide, hero, spec, x1 + 8 + i * offset, y1, 6 + i,
					hurtcount);
		}

		if (perPageCount > 1) {
			drawTabPair(canvas, guide, x1 + 3, y1 + 76, x2 - 3, 4, 5);
		}
	}

	public static void drawMilitaryPanel(Canvas canvas, GuidePage guide,
			OwnedItem[] miliList, String[] beWarList, long[] timeList,
			int prevIndex, int page, int perPageCount, int maxPage,
			UserProfile localProfile) {

		drawBottomBar(canvas, guide);

		drawCenteredHint(canvas, "军  情");

		int x1, y1, height, gap;
		height = 426;
		gap = 10;
		x1 = (panelLeft + panelRight - height) / 2;
		y1 = panelTop + 56;
		String txt[] = { "选择", "英雄", "状态", "目的地", "剩余时间" };
		int width[] = { 44, 72, 80, 80, 90 };

		drawHeaderLabels(canvas, x1, y1, x1 + height, txt, width);

		// One label array is reused for every row and overwritten in place; column 0 is "" for the
		// selected row and null otherwise.
		String lebalList[] = new String[] { null, "扒拉扒拉扒拉", "返回", "扒拉扒拉扒拉",
				"00:00:00", };
		y1 = y1 + 25 + gap + 2;
		int all = x1;
		for (int i = 0; i < width.length; i++) {
			all += width[i];

		}

		ActionResultHandler p = GameMain.getInstance().islandData;

		for (int i = 0; i < perPageCount; i++) {
			int id = 2 + i;
			int index = page * perPageCount + i;
			if (index < miliList.length) {
				lebalList[0] = prevIndex == index ? "" : null;
				lebalList[1] = p.getDisplayName(miliList[index]);

				if (miliList[index] instanceof FightPVE) {
					FightPVE pve = (FightPVE) miliList[index];
					lebalList[2] = FightStatus.getStatusText(pve.getStatus(), pve.getWin());
					// For PVE statuses 4, 5 and 6 the generic text is replaced: a positive
					// remaining time means the fight is still running, otherwise the win flag
					// picks the result.
					if (pve.getStatus() == 6 || pve.getStatus() == 5
							|| pve.getStatus() == 4) {
						if (timeList[index] > 0) {
							lebalList[2] = "挑战中";
						} else if (pve.getWin()) {
							lebalList[2] = "胜利";
						} else {
							lebalList[2] = "失败";
						}
					}
				} else if (miliList[index] instanceof FightPVP) {
					FightPVP pvp = (FightPVP) miliList[index];
					lebalList[2] = FightStatus.getStatusText(pvp.getStatus(), pvp.getWin());
				} else if (miliList[index] instanceof FightNotice) {
					lebalList[2] = "备战";
				}

				lebalList[3] = beWarList[index];
				if (miliList[index] instanceof FightPVP) {
					// When the player did not start the PVP fight, the name and destination
					// columns are swapped so the player's side stays in the hero column.
					if (!((FightPVP) miliList[index]).getIsSponsor()) {
						String s = lebalList[1];
						lebalList[1] = lebalList[3];
						lebalList[3] = s;
					}
				}
				// A negative time shows "--"; zero is still formatted.
				lebalList[4] = timeList[index] >= 0 ? MathUtil
						.formatTime(timeList[index]) : "--";
			} else {
				// Once past the end of the list, the array reference is dropped, so this and every
				// later row on the page get null and draw as empty rows.
				lebalList = null;
			}

			drawListRow(canvas, (byte) 1, x1, y1, x1 + height, lebalList,
					width, null, guide, id, false);
			y1 += 24 + gap;
		}

		x1 = (panelLeft + panelRight - 80) / 2;
		y1 = panelBottom - 52;
		drawPanelButton(canvas, "战果", panelLeft + 68, y1, guide, 7);
		drawPanelButton(canvas, "观战", panelRight - 142, y1, guide, 10);
		drawArrowSwitch(canvas, (page + 1) + "/" + maxPage, x1, y1 + 4,
				x1 + 80, guide, 8, 9);
	}


   public static void drawFarmPanel(Canvas canvas, GuidePage guidePage, String[] lines) {
      UserProfile profile = GameMain.getInstance().userProfile;
      drawBottomBar(canvas, guidePage);
      drawCenteredHint(canvas, "农  舍");
      drawBuildingImage(canvas, guidePage.pageId);
      int boxLeft = panelLeft + 108;
      int boxTop = panelTop + 40;
      drawGradientBox(canvas, boxLeft, boxTop, panelLeft + 372, panelTop + 105);
      int textX = boxLeft + 11;
      int textY = boxTop + 16;
      int lineStep = 12 + 5;
      for (int line = 0; line < lines.length; line++) {
         drawText(canvas, lines[line], 12, -13822455, textX, textY + line * lineStep, Paint.Align.LEFT);
      }

      drawPanelButton(canvas, "拆除", panelRight - 101, panelTop + 70, guidePage, 2);
      int separatorLeft = panelLeft + 12;
      int separatorY = panelTop + 115;
      drawSeparatorLine(canvas, separatorLeft, separatorY, panelRight - 12, separatorY);
      // Gold per hour is the population times autoGoldAddVar, truncated to int.
      String goldRate = "金币每小时增加" + (int) (profile.getPeople() * Sys.autoGoldAddVar);
      int[] rateColors = {-3164267, -8033696, -3164267, -8033696, -3164267};
      // A 159 px box centred on the panel.
      int rateLeft = (panelLeft + panelRight - 159) / 2;
      int rateTop = panelTop + 124;
      int rateBottom = rateTop + 30;
      CanvasHelper.drawNestedRects(canvas, rateLeft, rateTop, rateLeft + 159, rateBottom, rateColors, false);
      drawText(canvas, goldRate, 13, -13822455, (panelLeft + panelRight) / 2, (rateTop + rateBottom + 13) / 2, Paint.Align.CENTER);
      int rowLeft = panelLeft + 18;
      int rowTop = panelTop + 160;
      int rowRight = panelLeft + 158;
      int stripX = panelLeft + 168;
      int stripY = panelTop + 162;
      int limitLeft = panelRight - 158;
      int limitRight = panelRight - 18;
      int labelX = rowLeft + 24;
      int valueX = rowLeft + 73;

      drawStatusLine(canvas, "", rowLeft, rowTop + 0, rowRight, false);
      // Each row's text baseline sits half of 12 + 25 (18 px) below its row top.
      int goldY = rowTop + 0 + (12 + 25) / 2;
      drawText(canvas, "现有金币", 12, -13822455, labelX, goldY, Paint.Align.LEFT);
      // values above their limit are drawn in red
      int goldColor = profile.getGold() > profile.getGoldMax() ? -65536 : -13822455;
      drawText(canvas, "" + profile.getGold(), 12, goldColor, valueX, goldY, Paint.Align.LEFT);
      drawProgressStrip(canvas, profile.getGold(), profile.getGoldMax(), stripX, stripY + 0);
      drawStatusLine(canvas, "金币上限 " + profile.getGoldMax(), limitLeft, 0 + rowTop, limitRight, false);

      // Rows are 29 px apart; gold, people, crop, wood and mine take rows 0 to 4.
      int peopleRow = 29 * 1;
      drawStatusLine(canvas, "", rowLeft, rowTop + peopleRow, rowRight, false);
      int peopleY = rowTop + peopleRow + (12 + 25) / 2;
      drawText(canvas, "现有人口", 12, -13822455, labelX, peopleY, Paint.Align.LEFT);
      int peopleColor = profile.getPeople() > profile.getPeopleMax() ? -65536 : -13822455;
      drawText(canvas, "" + profile.getPeople(), 12, peopleColor, valueX, peopleY, Paint.Align.LEFT);
      drawProgressStrip(canvas, profile.getPeople(), profile.getPeopleMax(), stripX, stripY + peopleRow);
      drawStatusLine(canvas, "人口上限 " + profile.getPeopleMax(), limitLeft, rowTop + peopleRow, limitRight, false);

      int cropRow = 29 * 2;
      drawStatusLine(canvas, "", rowLeft, rowTop + cropRow, rowRight, false);
      int cropY = rowTop + cropRow + (12 + 25) / 2;
      drawText(canvas, "现有粮食", 12, -13822455, labelX, cropY, Paint.Align.LEFT);
      int cropColor = profile.getCrop() > profile.getCropMax() ? -65536 : -13822455;
      drawText(canvas, "" + profile.getCrop(), 12, cropColor, valueX, cropY, Paint.Align.LEFT);
      drawProgressStrip(canvas, profile.getCrop(), profile.getCropMax(), stripX, stripY + cropRow);
      drawStatusLine(canvas, "粮食上限 " + profile.getCropMax(), limitLeft, rowTop + cropRow, limitRight, false);

      int woodRow = 29 * 3;
      drawStatusLine(canvas, "", rowLeft, rowTop + woodRow, rowRight, false);
      int woodY = rowTop + woodRow + (12 + 25) / 2;
      drawText(canvas, "现有木材", 12, -13822455, labelX, woodY, Paint.Align.LEFT);
      int woodColor = profile.getWood() > profile.getWoodMax() ? -65536 : -13822455;
      drawText(canvas, "" + profile.getWood(), 12, woodColor, valueX, woodY, Paint.Align.LEFT);
      drawProgressStrip(canvas, profile.getWood(), profile.getWoodMax(), stripX, stripY + woodRow);
      drawStatusLine(canvas, "木材上限 " + profile.getWoodMax(), limitLeft, rowTop + woodRow, limitRight, false);

      int mineRow = 29 * 4;
      drawStatusLine(canvas, "", rowLeft, rowTop + mineRow, rowRight, false);
      int mineY = rowTop + mineRow + (12 + 25) / 2;
      drawText(canvas, "现有矿石", 12, -13822455, labelX, mineY, Paint.Align.LEFT);
      int mineColor = profile.getMine() > profile.getMineMax() ? -65536 : -13822455;
      drawText(canvas, "" + profile.getMine(), 12, mineColor, valueX, mineY, Paint.Align.LEFT);
      drawProgressStrip(canvas, profile.getMine(), profile.getMineMax(), stripX, stripY + mineRow);
      drawStatusLine(canvas, "矿石上限 " + profile.getMineMax(), limitLeft, rowTop + mineRow, limitRight, false);
   }

   public static void drawArmyPanel(Canvas canvas, GuidePage guidePage, String[] lines, UserProfile profile, int[] soldierCounts, Soldier[] soldiers, int[] trainCounts, int selected) {
      drawBottomBar(canvas, guidePage);
      drawCenteredHint(canvas, "军  营");
      drawBuildingImage(canvas, guidePage.pageId);
      int boxLeft = panelLeft + 108;
      int boxTop = panelTop + 40;
      drawGradientBox(canvas, boxLeft, boxTop, panelLeft + 372, panelTop + 105);
      int textX = boxLeft + 20;
      int textY = boxTop + 25;
      int lineStep = 12 + 5;
      for (int line = 0; line < lines.length; line++) {
         drawText(canvas, lines[line], 12, -13822455, textX, textY + line * lineStep, Paint.Align.LEFT);
      }

      drawPanelButton(canvas, "拆除", panelLeft + 379, panelTop + 70, guidePage, 2);
      int infoLeft = panelLeft + 23;
      int infoTop = panelTop + 110;
      int infoRight = panelLeft + 103;
      drawRedGradient(canvas, infoLeft, infoTop, infoRight, panelTop + 292);
      int barLeft = infoLeft + 4;
      int barTop = infoTop + 8;
      int barRight = infoRight - 4;
      int barBottom = barTop + 26;
      CanvasHelper.drawNestedRects(canvas, barLeft, barTop, barRight, barBottom, new int[]{-3164267, -8033696, -3164267, -8033696, -3164267, -1977413}, true);
      int centerX = (barLeft + barRight) / 2;
      drawText(canvas, "军营信息", 12, -13822455, centerX, (barTop + barBottom + 12) / 2, Paint.Align.CENTER);
      String[] captions = {"现役士兵/总数", "骑士", "弓箭手", "火炮手"};
      String[] values = {"", "", "", ""};
      int total = 0;
      for (int kind = 0; kind < soldierCounts.length; kind++) {
         total += soldierCounts[kind];
      }
      // The first row shows the sum of all soldier counts against the profile's soldier limit.
      values[0] = total + "/" + profile.getSoldierMax();
      for (int kind = 1; kind < values.length; kind++) {
         // Rows 1 to 3 take soldierCounts 0 to 2, so soldierCounts needs at least three entries.
         values[kind] = "" + soldierCounts[kind - 1];
      }
      int captionY = barBottom + 28;
      int valueTop = captionY + 2;
      int valueBottom = valueTop + 18;
      int[] valueColors = {-8035260, -8033696, -3164267, -7375766};
      // 10 / 10 is integer 1, so the text sits one pixel above the vertical midpoint.
      int valueY = (valueTop + valueBottom + 10) / 2 - 10 / 10;
      int row = 0;
      while (row < captions.length) {
         drawText(canvas, captions[row], 10, -13822455, centerX, captionY, Paint.Align.CENTER);
         CanvasHelper.drawNestedRects(canvas, barLeft, valueTop, barRight, valueBottom, valueColors, true);
         drawText(canvas, values[row], 10, -1977413, centerX, valueY, Paint.Align.CENTER);
         valueTop += 33;
         valueBottom += 33;
         row++;
         valueY += 33;
         captionY += 33;
      }

      int listLeft = panelLeft + 108;
      int listTop = panelTop + 110;
      int listRight = panelLeft + 461;
      drawGradientBox(canvas, listLeft, listTop, listRight, panelTop + 292);
      int slotLeft = listLeft + 7;
      int slotTop = listTop + 7;
      int slotY = slotTop + 25 + 3;
      int slot = 0;
      int slotRight = slotLeft + 111;
      // Each soldier slot is 115 px to the right of the previous one.
      while (slot < soldiers.length) {
         drawLabel(canvas, UnitText.jobName(soldiers[slot].getCareerId()), (byte) 1, slotLeft, slotTop, slotRight);
         int slotCenter = (slotLeft + slotRight) / 2;
         // Button ids start at 3 for the first soldier slot; the selected slot is highlighted.
         drawSlotDetail(canvas, soldiers[slot].getCareerId() + 5, slotCenter, slotY, 10, guidePage, slot + 3, slot == selected);
         slot++;
         slotRight += 115;
         slotLeft += 115;
      }

      int costLeft = listLeft + 4;
      int costTop = listTop + 113;
      int costRight = costLeft + 70;
      String[] rowTitles = {"消耗", "训练"};
      for (int title = 0; title < rowTitles.length; title++) {
         drawSmallLabel(canvas, rowTitles[title], -1977413, (byte) 2, costLeft, costTop + 35 * title, costRight);
      }
      int detailLeft = costRight + 3;
      drawTiledBar(canvas, (byte) 1, detailLeft, costTop, listRight - 8);
      String[] costNames = {"粮食", "金钱"};
      // Cost is the train count times the unit cost of the selected soldier, shown against current
      // stock, e.g. 20 x 5 crop gives "100/" followed by stock.
      String[] costValues = {trainCounts[selected] * soldiers[selected].getCrop() + "/" + profile.getCrop(),
            "" + trainCounts[selected] * soldiers[selected].getGold() + "/" + profile.getGold()};
      int nameX = detailLeft + 30;
      // 12 / 10 is integer 1, giving the row's text baseline one pixel above the midpoint.
      int costY = (12 + 25) / 2 + costTop - 12 / 10;
      int amountX = nameX + 20;
      int cost = 0;
      while (cost < costNames.length) {
         drawText(canvas, costNames[cost], 10, -13822455, nameX, costY, Paint.Align.LEFT);
         drawText(canvas, costValues[cost], 10, -13822455, amountX, costY, Paint.Align.LEFT);
         cost++;
         amountX += 115;
         nameX += 115;
      }
      int trainTop = costTop + 35;
      int jobRight = detailLeft + 76;
      drawLabel(canvas, UnitText.jobName(soldiers[selected].getCareerId()), (byte) 1, detailLeft, trainTop, jobRight);
      int amountLeft = jobRight + 4;
      int amountRight = amountLeft + 110;
      // Ids 6, 7 and 8 belong to the train-count range bar and 9 to the train button.
      drawRangeBar(canvas, "" + trainCounts[selected], amountLeft, trainTop, amountRight, guidePage, 6, 7, 8);
      drawPanelButton(canvas, "训练", amountRight + 3, trainTop - 6, guidePage, 9);
   }

   public static void drawTowerPanel(Canvas canvas, GuidePage guidePage, String[] lines, boolean marchSelected, UserProfile profile, PlayerHero[] playerHeroes, Hero[] heroes, int defensePower) {
      drawBottomBar(canvas, guidePage);
      drawCenteredHint(canvas, "哨塔");
      drawBuildingImage(canvas, guidePage.pageId);
      int boxLeft = panelLeft + 105;
      int boxTop = panelTop + 40;
      drawGradientBox(canvas, boxLeft, boxTop, panelLeft + 419, panelTop + 105);
      int textX = boxLeft + 30;
      int textY = boxTop + 30;
      int lineStep = 12 + 6;
      for (int line = 0; line < lines.length; line++) {
         drawText(canvas, lines[line], 12, -13822455, textX, textY + line * lineStep, Paint.Align.LEFT);
      }

      int frameLeft = (panelLeft + panelRight - 450) / 2;
      int frameTop = panelTop + 109;
      int frameBottom = frameTop + 193;
      drawGradientBox(canvas, frameLeft, frameTop, 450 + frameLeft, frameBottom);
      int cardLeft = frameLeft + 4;
      int cardTop = frameTop + 4;
      int cardRight = cardLeft + 83;
      drawRedGradient(canvas, cardLeft, cardTop, cardRight, cardTop + 151);
      int cardCenter = (cardLeft + cardRight) / 2;
      int tabY = cardTop + 7;
      // Tab state flips with marchSelected: style 0 when selected, 1 otherwise.
      drawTextButton(canvas, marchSelected ? (byte) 0 : (byte) 1, "出征", 11, cardCenter - 12, tabY, 10, guidePage, 3);
      drawArrowButton(canvas, (byte) 0, cardCenter - 11 + 25, tabY, 9, marchSelected);
      int portraitY = cardTop + 36;
      // Portrait 4 is used when getGender() is true, 5 otherwise.
      drawSlotDetail(canvas, profile.getGender() ? 4 : 5, cardCenter, portraitY, 10, guidePage, -1, false);
      int levelY = portraitY + 65 + 22;
      drawText(canvas, "等级 " + profile.getLevel(), 12, -13822455, cardCenter, levelY, Paint.Align.CENTER);
      drawText(canvas, "战斗力加成 " + profile.getRuntimePower() + "%", 12, -13822455, cardCenter, levelY + 21, Paint.Align.CENTER);

      int heroLeft = frameLeft + 93;
      int heroTop = frameTop + 7;
      // The tower always shows four hero slots, 89 px apart.
      for (int slot = 0; slot < 4; slot++) {
         int heroX = heroLeft + slot * 89;
         Hero hero;
         PlayerHero playerHero;
         // Slots beyond the hero arrays are drawn empty; heroes must be at least as long as
         // playerHeroes.
         if (playerHeroes != null && slot < playerHeroes.length) {
            playerHero = playerHeroes[slot];
            hero = heroes[slot];
         } else {
            hero = null;
            playerHero = null;
         }
         drawHeroCard(canvas, playerHero, hero, heroX, heroTop, guidePage, -1, false);
      }

      String[] stats = {"防守战力" + defensePower};
      int statLeft = frameLeft + 4;
      int statY = frameBottom - 31;
      for (int stat = 0; stat < stats.length; stat++) {
         int statStep = 182 + 14;
         int statX = statLeft + stat * statStep;
         drawLabel(canvas, stats[stat], (byte) 1, statX, statY, statX + 182);
      }

      drawPanelButton(canvas, "军队设置", frameLeft + 308, frameBottom - 37, guidePage, 4);
   }

   public static void drawEpicTaskPanel(Canvas canvas, GuidePage guidePage, String[] images, int[] positions, PlayerTask[] tasks, Task[] taskSpecs) {
      int centerY = GameConstants2.SCREEN_HEIGHT / 2;
      int frameLeft = (GameConstants2.SCREEN_WIDTH - 460) / 2;
      int frameTop = centerY - 222 / 2;
      drawFramedPanel(canvas, guidePage, frameLeft, frameTop, frameLeft + 460, frameTop + 222);
      int centerX = GameConstants2.SCREEN_WIDTH / 2;
      CanvasHelper.drawImageAnchored(canvas, BitmapCache.getCachedPrimary("ui/u_210.png"), CanvasHelper.getFlipMode(false, false), centerX, frameTop, 18);
      drawText(canvas, "史诗任务", 24, -16777216, centerX, frameTop + 24 / 2, Paint.Align.CENTER);
      int[] sortedPositions = new int[positions.length];
      System.arraycopy(positions, 0, sortedPositions, 0, positions.length);
      // Drawing follows the returned order, not the position order; the sort works on a copy so
      // positions stays indexed like images, tasks and taskSpecs.
      int[] order = sortByDistance(sortedPositions, centerX);

      for (int card = 0; card < order.length; card++) {
         // cards shrink with their distance from the centre and are skipped once too small
         float scale = 0.5F - (0.5F - 0.35F) * Math.abs(centerX - positions[order[card]]) * Math.abs(centerX - positions[order[card]]) / 20000;
         // Cards whose scale drops below 0.25 are not drawn at all, so only cards near the centre
         // appear.
         if (!(scale < 0.25F)) {
            // Status 4 is the only status drawn without the unfinished flag.
            boolean unfinished = tasks[order[card]].getStatus() != 4;
            drawScaledImage(canvas, BitmapCache.getCachedPrimary("ui/" + images[order[card]]), scale, positions[order[card]], centerY, 18, unfinished);
            // Only a card sitting exactly on the centre column gets its task name; a card
            // mid-scroll shows no name.
            if (positions[order[card]] == centerX) {
               drawText(canvas, taskSpecs[order[card]].getName(), 20, -1, centerX, centerY + 90, Paint.Align.CENTER);
            }
         }
      }

      // The tap area is the card image size at the centre scale of 0.5, e.g. 416x234 becomes
      // 208x117, centred on the screen.
      int buttonWidth = (int) (416 * 0.5F);
      int buttonHeight = (int) (234 * 0.5F);
      int buttonLeft = centerX - buttonWidth / 2;
      int buttonTop = centerY - buttonHeight / 2;
      addHotArea(guidePage, 2, buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
   }

   public static void drawRankingPanel(Canvas canvas, GuidePage guidePage, String[] headers, String[][] rows, int[] columnWidths, int selectedRow, int pageIndex, int rowCount, int selectedTab) {
      drawBottomBar(canvas, guidePage);
      drawCenteredHint(canvas, "排行榜");
      String[] tabs = {"岛主榜", "征战榜", "英雄榜"};
      int tabLeft = panelLeft + 125;
      int tabTop = panelTop + 75;
      for (int tab = 0; tab < tabs.length; tab++) {
         drawCheckableButton(canvas, tabs[tab], tabLeft + tab * 76, tabTop, guidePage, tab + 2, selectedTab == tab);
      }

      int centerX = (panelLeft + panelRight) / 2;
      int boxLeft = centerX - 425 / 2;
      drawGradientBox(canvas, boxLeft, tabTop, 425 + boxLeft, 191 + tabTop);
      int tableLeft = centerX - 412 / 2;
      int tableRight = tableLeft + 412;
      int headerTop = tabTop + 8;
      drawHeaderLabels(canvas, tableLeft, headerTop, tableRight, headers, columnWidths);
      int rowTop = headerTop + 25 + 6;
      // rowCount rows are always drawn; rows past the data are drawn empty but keep their button
      // ids.
      for (int row = 0; row < rowCount; row++) {
         int rowStep = 4 + 25;
         // Row button ids start at 5, after the tab ids 2 to 4.
         drawListRow(canvas, (byte) 1, tableLeft, rowTop + row * rowStep, tableRight, row < rows.length ? rows[row] : null, columnWidths, null, guidePage, row + 5,
               row == selectedRow);
      }

      int buttonLeft = panelLeft + 15;
      int buttonTop = panelBottom - 48;
      String[] buttons = {"查看名片", "我的排名"};
      int[] buttonIds = {10, 11};
      for (int button = 0; button < buttons.length; button++) {
         int buttonStep = 6 + 82;
         drawPanelButton(canvas, buttons[button], buttonLeft + button * buttonStep, buttonTop, guidePage, buttonIds[button]);
      }

      int pagerLeft = centerX - 78 / 2;
      buttonTop += 4;
      // The page label is one-based.
      drawArrowSwitch(canvas, "" + (pageIndex + 1), pagerLeft, buttonTop, pagerLeft + 78, guidePage, 12, 13);
   }

   public static void drawCollectionPanel(Canvas canvas, GuidePage guidePage, Vector[] suitLists, int tab, int selectedSuit, int selectedItem, int pageIndex, int pageSize, int pageCount,
         ActionResultHandler state, CollectItem[][] suitItems, PlayerItem[][] ownedItems) {
      drawBottomBar(canvas, guidePage);
      drawCenteredHint(canvas, "收    藏");
      int tabLeft = panelLeft + 23;
      int tabTop = panelTop + 67;
      String[] tabs = {"全部", "绿色", "蓝色", "紫色", "橙色"};
      for (int tabIndex = 0; tabIndex < tabs.length; tabIndex++) {
         // suitLists needs at least five entries, one per tab, or this throws.
         tabs[tabIndex] = tabs[tabIndex] + suitLists[tabIndex].size() + "个";
      }
      for (int tabIndex = 0; tabIndex < tabs.length; tabIndex++) {
         int tabX = tabLeft + tabIndex * 76;
         boolean selected = tabIndex == tab;
         int buttonId = tabIndex + 2;
         drawCheckableButton(canvas, tabs[tabIndex], tabX, tabTop, guidePage, buttonId, selected);
      }

      int boxLeft = (panelLeft + panelRight) / 2 - 450 / 2;
      int boxRight = 450 + boxLeft;
      int boxBottom = tabTop + 234;
      drawGradientBox(canvas, boxLeft, tabTop, boxRight, boxBottom);
      int innerLeft = boxLeft + 0;
      int innerTop = tabTop + 0;
      int innerRight = boxRight - 0;
      int innerBottom = boxBottom - 0;
      int listLeft = innerLeft + 7;
      int listTop = innerTop + 11;
      int listRight = listLeft + 89;
      int[] nameWidths = {89 / 2};
      for (int row = 0; row < 5; row++) {
         int rowStep = 7 + 25;
         int rowY = listTop + row * rowStep;
         int buttonId = row + 7;
         // Suit rows are paged: with pageSize 5 and pageIndex 2 the rows show suits 10 to 14; rows
         // past the list end are drawn empty.
         int suitIndex = pageIndex * pageSize + row;
         String[] label;
         if (suitIndex < suitLists[tab].size()) {
            String name = ((CollectSuit) suitLists[tab].elementAt(suitIndex)).getName();
            // suitItems and ownedItems are indexed by suit index and must line up with
            // suitLists[tab] for the current tab.
            int length = suitItems[suitIndex].length;
            int owned = 0;
            for (int item = 0; item < ownedItems[suitIndex].length; item++) {
               if (ownedItems[suitIndex][item] != null && ownedItems[suitIndex][item].getNumber() > 0) {
                  owned++;
               }
            }
            label = new String[]{name + "(" + owned + "/" + length + ")"};
         } else {
            label = null;
         }
         drawListRow(canvas, (byte) 0, listLeft, rowY, listRight, label, nameWidths, null, guidePage, buttonId, selectedSuit == suitIndex);
      }

      // The pager is shown only when there is more than one page.
      if (pageCount > 1) {
         int pagerLeft = (listLeft + listRight - 118) / 2;
         drawArrowSwitch(canvas, "" + (pageIndex + 1) + "/" + pageCount, pagerLeft, boxBottom - 58, pagerLeft + 118, guidePage, 12, 13);
      }

      UserProfile profile = GameMain.getInstance().userProfile;
      // a new day resets the seize counters
      if (DateUtil.dayDiff(GameMain.currentServerTime(), profile.getFightSeizeTime()) > 0) {
         profile.setFightSeizeItem(0);
         profile.setFightSeizeTimes(0);
      }
      // Clamped at zero so a used count above the allowance never shows a negative number.
      int remaining = Math.max(profile.getFightSeizeTimes() - profile.getFightSeizeItem(), 0);
      drawText(canvas, "今日免费抢夺次数：" + remaining + "/" + Sys.fightSeizeTimes, 12, -13822455, innerLeft + 12, innerBottom - 23, Paint.Align.LEFT);

      int gridLeft = innerLeft + 107;
      int gridTop = innerTop + 11;
      for (int gridRow = 0; gridRow < 2; gridRow++) {
         int rowStep = 6 + 77;
         int cellY = gridTop + gridRow * rowStep;
         for (int gridColumn = 0; gridColumn < 3; gridColumn++) {
            int columnStep = 6 + 77;
            int cellX = gridLeft + gridColumn * columnStep;
            int itemIndex = gridRow * 3 + gridColumn;
            int buttonId = itemIndex + 14;
            String icon = null;
            int count = -1;
            // Grid cells beyond the selected suit's item count stay empty (null icon, count -1).
            if (selectedSuit >= 0 && selectedSuit < suitItems.length && suitItems[selectedSuit] != null && itemIndex < suitItems[selectedSuit].length) {
               icon = suitItems[selectedSuit][itemIndex].getIcon();
               if (ownedItems[selectedSuit][itemIndex] != null) {
                  count = ownedItems[selectedSuit][itemIndex].getNumber();
               } else {
                  count = 0;
               }
               // items not owned use the dimmed icon variant
               if (count <= 0) {
                  // The dimmed variant inserts "D" after the first character, e.g. "c12" becomes
                  // "cD12"; this needs a non-empty icon name.
                  icon = icon.charAt(0) + "D" + icon.substring(1);
               }
            }
            drawPortraitButton(canvas, icon, cellX, cellY, guidePage, buttonId, count, itemIndex == selectedItem);
         }
      }

      int descLeft = gridLeft + 249;
      int descRight = descLeft + 89;
      int descBottom = gridTop + 160;
      drawGradientBox(canvas, descLeft, gridTop, descRight, descBottom);
      // Guards the selection against the current tab's list, since the selected suit can be left
      // over from another tab.
      if (selectedSuit >= 0 && selectedSuit < suitLists[tab].size() && selectedItem >= 0 && selectedItem < suitItems[selectedSuit].length) {
         CollectItem item = suitItems[selectedSuit][selectedItem];
         String description = item.getName() + ":" + item.getDescription();
         if (description != null) {
            drawScrollableText(canvas, guidePage, descLeft, gridTop, descRight, descBottom, description, 12);
         }
      }

      int buttonTop = innerBottom - 41;
      drawPanelButton(canvas, "抢夺", innerLeft + 249, buttonTop, guidePage, 20);
      drawPanelButton(canvas, "兑换", innerLeft + 361, buttonTop, guidePage, 21);
   }


    public static final int LABEL_WIDTH = 62;

    public static void drawFriendPanel(Canvas canvas, GuidePage page, Friend[] friends, int currentPage, int pageSize, int maxPage,
            String[] titles, int actionCodesOffset, UserProfile playerProperty, boolean[] selected, int islandCount, String remainTime, int income, int maxFriendNum) {
        drawBottomBar(canvas, page);
        drawCenteredHint(canvas, "\u7801  \u5934");
        int iconOrigX = panelLeft + 108;
        int iconOrigY = panelTop + 40;
        drawBuildingImage(canvas, page.pageId);

        drawGradientBox(canvas, iconOrigX, iconOrigY, panelLeft + 419, panelTop + 105);
        int offX = iconOrigX + PADDING;
        int offY = iconOrigY + 25;
        int distance = 12 + 5;
        for (int i = 0; i < titles.length; i++) {
            drawText(canvas, titles[i], 12, 0xFF2D1609, offX, offY + i * distance,
                    Paint.Align.LEFT);
        }

        offX = panelLeft + 22;
        offY = panelTop + 110;
        distance = TAB_HEIGHT2 + 1;
        String[] action_codes = {null, "xxx", "xx", "xx", "xx"};
        String[] title = {"\u9009\u62e9", "\u597d\u53cb\u540d", "\u7b49\u7ea7", "\u8def\u7a0b", "\u6d88\u8017\u65f6\u95f4"};
        int[] width = {45, 66, 90, 73, 78};
        drawHeaderLabels(canvas, offX, offY, panelRight - 22, title, width);

        int startY = offY + 25 + 9;

        int[] color = new int[action_codes.length];
        for (int i = 0; i < pageSize; i++) {
            int btnY = startY + distance * i;
            // Button ids 3 up to 3 + pageSize - 1 belong to the rows; ids 6, 7 and 8 are also used
            // below, so a pageSize above 3 makes row ids overlap the page and trade buttons.
            int btnId = i + 3;

            // Build per-friend rows
            if (currentPage * pageSize + i < friends.length) {
                Arrays.fill(color, 0xFF2D1609);
                // The selection marker is driven by null versus empty string: an empty string
                // draws the checkmark, null leaves the box blank. The selected array is indexed by
                // absolute position, so it must be at least as long as friends.
                action_codes[0] = selected[currentPage * pageSize + i] ? "" : null;

                String playerNameStr = friends[currentPage * pageSize + i].getName();
                color[1] = 0xFF2D1609;
                playerNameStr = StringUtil.isBlank(playerNameStr) ? "--" : playerNameStr;
                action_codes[1] = playerNameStr;

                action_codes[2] = "" + friends[currentPage * pageSize + i].getLevel();
                action_codes[3] = "--";
                action_codes[4] = MathUtil.formatDuration(60 * 90 * 1000);
            } else {
                // Once set to null the array is not rebuilt, so every later row on this page also
                // draws as empty. This relies on friends being a contiguous list, so all rows
                // after the first missing one are missing too.
                action_codes = null;
            }

            drawListRowColored(canvas, (byte) 0, offX, btnY, panelRight - 22, action_codes, width, color, null, page, btnId, false);
        }

        String[] allBottomMessage = {"\u5c9b\u5c7f\u6570", (islandCount) + "/" + (maxFriendNum), "\u603b\u5229\u6da6", (income) + "", "\u5269\u4f59\u65f6\u95f4", remainTime};
        int[] bottomWidth = {panelLeft + 61, 41, 78, 42, 78, 50};
        // The first entry is an absolute x; every later entry is a gap added to the running x. For
        // example, the second text starts at contentLeft + 61 + 41 and the third at contentLeft +
        // 61 + 41 + 78.
        int bottomMessageX = bottomWidth[0];
        int bottomMessageY = panelTop + 256;
        int bottomMessageX2 = 0;
        for (int i = 0; i < allBottomMessage.length; i++) {
            if (i > 0) {
                bottomMessageX += bottomWidth[i];
            }
            drawText(canvas, allBottomMessage[i], 12, 0xFF2D1609, bottomMessageX, bottomMessageY, Paint.Align.LEFT);
        }

        drawText(canvas, "\u8dd1\u5546\u6b21\u6570\uff1a" + playerProperty.getTradeTimes() + "/" + Sys.tradeTimes, 12, 0xFF2D1609, panelLeft + 61, bottomMessageY + 25, Paint.Align.LEFT);

        // These centre a 78-pixel-wide indicator on the content area: left edge at the midpoint
        // minus 39, right edge at the midpoint plus 39.
        bottomMessageX = (panelLeft + panelRight - 78) / 2;
        bottomMessageX2 = (78 + (panelLeft + panelRight)) / 2;
        drawArrowSwitch(canvas, (currentPage + 1) + "/" + maxPage, bottomMessageX, bottomMessageY + 18, bottomMessageX2, page, 6, 7);

        bottomMessageX = panelLeft + 375;
        bottomMessageY = panelBottom - 54;
        // Trade status 2 shows the start label; any other value shows the stop label.
        String btnString = (playerProperty.getTradeStatus() == 2 ? "\u5f00\u59cb\u8dd1\u5546" : "\u505c\u6b62\u8dd1\u5546");
        drawTabButton(canvas, btnString, 12, bottomMessageX, bottomMessageY, page, 8);
    }

    public static void drawHeroPanel(Canvas canvas, GuidePage page, PlayerHero[] hero, Hero[] template) {
        drawBottomBar(canvas, page);
        drawCenteredHint(canvas, "\u82f1  \u96c4");

        int iconX = panelLeft + 8;
        int iconY = panelTop + 35;
        int lineStrX = panelLeft + 13;
        int lineStrY = panelRight - 13;
        // Two rows of four cards give eight slots, with idx running from 0 to 7 and button ids 2
        // to 9. Slots beyond hero.length get a null hero and draw as empty cards.
        for (int i = 0, idx = 0; i < 2; i++) {

            for (int j = 0; j < 4; j++, idx++) {
                drawHeroCard(canvas, iconX + j * 112, iconY + i * 140, (idx < hero.length ? hero[idx] : null), page, 2 + idx);
            }
            // The separator is drawn only between the two rows, never below the last one.
            if (i < 1) {
                drawSeparatorLine(canvas, lineStrX, iconY + i * 140 + 131, lineStrY, iconY + i * 140 + 131);
            }
        }
    }

    public static void drawArmyPanel(Canvas canvas, GuidePage page, PlayerHero[] heros, Hero[] heroTemplates,
            boolean[] defIndexAry, int[] selectedIndexs, int maxPage, int pageSize, int currentPage, Integer[] emptySoldiers) {

        // Draw the frame
        int baseX = (panelLeft + panelRight - 480) / 2;
        int baseY = (panelTop + panelBottom - 320) / 2;
        int baseEx = baseX + 480;
        drawNamedSlot(canvas, baseX, baseY, baseEx, baseY + 320, page, "\u519b\u961f\u8bbe\u7f6e");

        // Top separator line
        int lineY = baseY + TAB_HEIGHT2 + 3;
        drawSeparatorLine(canvas, baseX + 67, lineY, baseEx - 67, lineY);

        int smallDstX = baseX + 18;
        // Title row of the table
        int smallDstY = lineY + 18;
        int ex = smallDstX + 342;
        String[] title = {"\u9009\u62e9", "\u82f1\u96c4", "\u804c\u4e1a", "\u7b49\u7ea7",
            "\u5065\u5eb7"};
        int[] width = {55, 55, 65, 55, 55};
        drawHeaderLabels(canvas, smallDstX, smallDstY, ex, title, width);

        String[] action_codes = {null, "", "", "", ""};
        int[] color = new int[action_codes.length];
        int startPos = smallDstY + 25 + 13;
        int distance = TAB_HEIGHT2 + 1;
        int txtHeight = 12;
        for (int i = 0; i < pageSize; i++) {
            int btnY = startPos + distance * i;
            int id = 2 + i;
            int index = i + currentPage * pageSize;
            // A null template array or an index past its end blanks this row and all later rows,
            // because action_codes stays null for the rest of the loop. The heros array is indexed
            // in parallel and must be at least as long as heroTemplates.
            if (heroTemplates == null || index >= heroTemplates.length) {
                action_codes = null;
            } else {
                Arrays.fill(color, 0xFF2D1609);
                action_codes[0] = defIndexAry[index] ? "" : null;
                // A null hero gives an empty name, but the level, health and soldier lookups below
                // still dereference heros[index], so each listed template needs a non-null hero.
                action_codes[1] = (heros[index] == null ? "" : (StringUtil.isBlank(heros[index].getName()) ? heroTemplates[index].getName() : heros[index].getName()));
                color[1] = getHeroNameColor(heros[index]);
                action_codes[2] = UnitText.jobName(heroTemplates[index].getCareerId());
                action_codes[3] = heros[index].getLevel() + "";
                action_codes[4] = heros[index].getHealth() + "";
            }

            drawListRowColored(canvas, (byte) 0, smallDstX, btnY, ex, action_codes, width, color, null, page, id, false);
            // The green order number is one-based, so slot 0 shows "1". It is drawn only when the
            // row exists, the hero is marked, and its selection index is zero or more; a negative
            // index means not chosen.
            if (heroTemplates != null && index < heroTemplates.length
                    && selectedIndexs[index] >= 0 && defIndexAry[index]) {
                // The y offset centres 12-pixel text inside a 25-pixel row: (12 + 25) / 2 = 18,
                // then minus 2.
                drawText(canvas, (selectedIndexs[index] + 1) + "", 12, 0xFF00FF00, smallDstX + 20, ((txtHeight + 25) / 2 + btnY - 2), Paint.Align.LEFT);
            }
        }

        smallDstX = ex + 10;
        ex = smallDstX + 95;
        drawLabel(canvas, "\u7edf\u5175\u6570\u91cf", (byte) 0, smallDstX, smallDstY, ex);
        // The soldier column always has four rows, unlike the pageSize loop above. Its button ids
        // run 6 to 9, 10 to 13 and 14 to 17, so pageSize must stay at 4 or below or the row ids
        // starting at 2 collide with these.
        for (int i = 0; i < 4; i++) {

            int btnY = startPos + distance * i;
            int index = i + currentPage * pageSize;
            String digitalTxt = (heroTemplates != null && index < heroTemplates.length ? heros[index].getSoldierNum() + "" : "");
            drawRangeBar(canvas, digitalTxt, smallDstX, btnY, ex, page, 6 + i, 10 + i, 14 + i);
        }

        smallDstX = baseX + 18;
        ex = smallDstX + 115;
        smallDstY = baseY + 230;
        drawLabel(canvas, "\u7a7a\u95f2\u58eb\u5175", (byte) 2, smallDstX, smallDstY, ex);
        smallDstX = ex + 9;
        drawTiledBar(canvas, (byte) 2, smallDstX, smallDstY, smallDstX + 318);

        String[] confirmTip = {"\u9a91\u58eb", "\u5f13\u7bad\u624b", "\u706b\u70ae\u624b"};
        for (int i = 0; i < confirmTip.length; i++) {
            // A missing array, a short array or a null entry each show 0 instead of failing, so
            // the three labels always get a number.
            confirmTip[i] = confirmTip[i]
                    + (emptySoldiers != null && i < emptySoldiers.length
                    && emptySoldiers[i] != null ? emptySoldiers[i] : 0);
        }
        int[] msgWidth = {46, 92, 96};
        // This moves the baseline down 18 pixels (12 / 2 + 12) from the top of the info bar.
        smallDstY += 12 / 2 + 12;
        for (int i = 0; i < confirmTip.length; i++) {
            // The widths are added before each text is drawn, so the first label already sits 46
            // pixels to the right of the bar's left edge.
            smallDstX += msgWidth[i];
            drawText(canvas, confirmTip[i], 12, 0xFF2D1609, smallDstX, smallDstY, Paint.Align.LEFT);
        }
        // Bottom buttons
        smallDstY = baseY + 272;
        drawPanelButton(canvas, "\u5168\u90e8\u8865\u6ee1", baseX + 74, smallDstY, page, 18);
        drawRangeBar(canvas, (currentPage + 1) + "/" + (maxPage), baseX + 193, smallDstY + 3, baseX + 193 + 87, page, 19, 20, 21);
        drawPanelButton(canvas, "\u786e\u5b9a", baseEx - 163, smallDstY, page, 1);
    }

    public static void drawRelicPanel(Canvas canvas, GuidePage page, PlayerHero[] heros, Hero[] heroTemplates,
            boolean[] selectedPlayerHeros, int[] duration, long[] times,
            int[] speed, int currentPage, int pageSize, int maxPage, String[] props) {
        drawBottomBar(canvas, page);
        drawCenteredHint(canvas, "\u9057  \u8ff9");
        int iconOrigX = panelLeft + 120;
        int iconOrigY = panelTop + 36;
        drawBuildingImage(canvas, page.pageId);
        drawGradientBox(canvas, iconOrigX, iconOrigY, panelLeft + 420, panelTop + 101);
        int offX = iconOrigX + 30;
        int offY = iconOrigY + 20;
        int distance = 12 + 5;
        for (int i = 0; i < props.length; i++) {
            drawText(canvas, props[i], 12, 0xFF2D1609, offX, offY + i * distance, Paint.Align.LEFT);
        }

        offX = panelLeft + 16;
        offY = panelTop + 109;
        distance = 30;
        String[] action_codes = null;
        String[] title = {"\u9009\u62e9", "\u82f1\u96c4", "\u7b49\u7ea7", "\u72b6\u6001", "\u4fee\u70bc\u5b9a\u65f6", "\u5df2\u8fc7\u65f6\u95f4", "\u5df2\u83b7\u7ecf\u9a8c"};
        int[] width = {37, 62, 65, 40, 60, 72, 67};
        drawHeaderLabels(canvas, offX, offY, panelRight - 16, title, width);
        action_codes = new String[]{null, "\u82f1\u96c4", "0", "\u4fee\u70bc", "00\u5c0f\u65f6", "00:00:00", ""};
        int[] color = new int[action_codes.length];
        Arrays.fill(color, 0xFF2D1609);
        int startY = offY + 31;

        for (int i = 0; i < pageSize; i++, startY += distance) {
            int index = currentPage * pageSize + i;
            int id = i + 3;
            // The row count comes from selectedPlayerHeros, while heros, heroTemplates, duration,
            // times and speed are indexed with the same index. All of them must be at least that
            // long.
            if (index < selectedPlayerHeros.length) {
                Arrays.fill(color, 0xFF2D1609);
                action_codes[0] = selectedPlayerHeros[index] ? "" : null;

                // The name uses heros[index] before the null check just below, so the check only
                // protects the colour lookup.
                action_codes[1] = (StringUtil.isBlank(heros[index].getName()) ? heroTemplates[index].getName() : heros[index].getName());
                if (heros != null && index >= 0 && index < heros.length
                        && heros[index] != null) {
                    color[1] = getHeroNameColor(heros[index]);
                }
                action_codes[2] = heros[index].getLevel() + "";

                action_codes[3] = ActionResultHandler.getStatusName(heros[index].getStatus());
                ActionResultHandler handler = GameMain.getInstance().islandData;
                // Status 3 or a hero that is busy elsewhere overrides the status name with the
                // battle label.
                if (heros[index].getStatus() == 3
                        || ActionResultHandler.isHeroBusy(heros[index])) {
                    action_codes[3] = "\u6218\u6597";
                }

                // For duration, zero or less shows "--". For times and speed, only negative values
                // mean no data, so zero is still shown.
                action_codes[4] = duration[index] > 0 ? duration[index] + "\u5c0f\u65f6" : "--";

                action_codes[5] = times[index] < 0 ? "--"
                        : MathUtil.formatDuration(times[index]);

                action_codes[6] = speed[index] < 0 ? "--" : speed[index] + "";
            } else {
                action_codes = null;
            }
            drawListRowColored(canvas, (byte) 0, offX, startY, panelRight - 16, action_codes, width, color, null, page, id, false);

        }

        offX = panelLeft + 13;
        offY = panelBottom - 57;
        drawPanelButton(canvas, "\u5168\u9009", offX, offY, page, 7);
        drawTabButton(canvas, "\u53d6\u6d88\u5168\u9009", 12, offX + 89, offY, page, 8);
        // offX moves forward by the tab width (89) plus a 12-pixel gap. The indicator then starts
        // a further 89 pixels right and is 78 wide.
        offX += 89 + 12;
        drawArrowSwitch(canvas, "" + (currentPage + 1) + "/" + maxPage, offX + 89, offY + 5, offX + 89 + 78, page, 9, 10);
        offX += 89 + 78 + 18;
        drawPanelButton(canvas, "\u505c\u6b62", offX, offY, page, 11);
        offX += 87;
        drawPanelButton(canvas, "\u4fee\u70bc", offX, offY, page, 12);

    }

    public static void drawTavernPanel(Canvas canvas, GuidePage page, TavernHero[] heroes, Hero[] heroTemplates, int selectedIndex, UserProfile playerProperity, long nextFreeTime, String[] props) {
        drawBottomBar(canvas, page);
        drawCenteredHint(canvas, "\u9152  \u9986");
        int iconOrigX = panelLeft + 102;
        int iconOrigY = panelTop + 40;
        drawBuildingImage(canvas, page.pageId);
        drawGradientBox(canvas, iconOrigX, iconOrigY, iconOrigX +264, panelTop + 105);
        int offX = iconOrigX + 11;
        int offY = iconOrigY + 24;
        int distance = 12 + 5;

        for (int i = 0; i < props.length; i++) {
            drawText(canvas, props[i], 12, 0xFF2D1609, offX, offY + i * distance, Paint.Align.LEFT);
        }

        // These values are overwritten straight away and are never read.
        offX = panelLeft + 413;
        offY = panelTop + 60;

        offX = panelLeft + 17;
        offY = panelTop + 110;

        int righX = offX + 80;
        int bottomY = panelTop + 304;
        drawGradientBox(canvas, offX, offY, righX, bottomY);

        int messX = (offX + righX) / 2;
        int messY = offY + 27;
        // Both the name and the stats are shown only when the selected slot has a tavern hero.
        // Otherwise the career id passed on is -1 and every stat shows 0.
        boolean flag = hasTavernHero(heroTemplates, heroes, selectedIndex);
        if (flag) {
            // The name is wrapped at '|' separators and at a width of 65 pixels. A null result
            // draws nothing.
            String[] result = TextUtil.wrapText(
                    (!StringUtil.isBlank(heroes[selectedIndex].getName()) ? heroes[selectedIndex].getName() : heroTemplates[selectedIndex]
                    .getName()), '|', 65, 20);

            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    drawText(canvas, result[i], 12, textColors[0], messX, messY + 12 * i,
                            Paint.Align.CENTER);
                }
            }
        }
        messY = offY + 35;
        drawSlotDetail(canvas, flag ? heroTemplates[selectedIndex]
                .getCareerId() : -1, messX, messY, 10, page, -1,
                false);

        messX = panelLeft + 35;
        offX = messX + 30;
        String[] mess = {"\u653b\u51fb", "\u9632\u5fa1", "\u654f\u6377", "\u4f53\u529b",};
        int[] pro = {flag ? heroes[selectedIndex].getAtk() : 0,
            flag ? heroes[selectedIndex].getDef() : 0,
            flag ? heroes[selectedIndex].getAgile() : 0,
            flag ? heroes[selectedIndex].getForce() : 0,};
        messY += 65;
        //绘制属性描述
        for (int i = 0; i < mess.length; i++, messY += 17) {
            drawText(canvas, mess[i], 12, 0xFF2D1609, messX, messY + 13,
                    Paint.Align.LEFT);
            drawText(canvas, String.valueOf(pro[i]), 12, 0xFF2D1609, offX,
                    messY + 13, Paint.Align.LEFT);
        }

        offX = iconOrigX;
        offY = panelTop + 110;
        righX = offX + 365;
        drawGradientBox(canvas, offX, offY, righX, bottomY);
        offX += 9;
        offY += 7;
        // There are always three tavern slots, with card ids 3 to 5 and second button ids 6 to 8.
        // The refresh button uses id 9.
        for (int i = 0; i < 3; i++, offX += 116) {
            flag = hasTavernHero(heroTemplates, heroes, i);
            boolean flag2 = i == selectedIndex;
            drawTavernHeroCard(canvas, flag ? heroes[i] : null, flag ? heroTemplates[i] : null, offX, offY, page, i + 3, i + 6, flag2);
        }
        // The hire cap rises by one every five player levels, starting at 1, and is limited to
        // UnitText.maxUnits. For example, level 12 gives 12 / 5 + 1 = 3.
        final int canHire = Math.min(playerProperity.getLevel() / 5 + 1,UnitText.maxUnits);
        String countTxt = "\u5f53\u524d\u82f1\u96c4" + (playerProperity.getPlayerHeros().size()) + "/" + (canHire);
        offY = panelTop + 286;
        offX = panelLeft + 173;
        drawText(canvas, countTxt, 12, 0xFF2D1609, offX, offY, Paint.Align.LEFT);
        drawText(canvas, "\u82f1\u96c4\u5237\u65b0\u65f6\u95f4 " + (MathUtil.formatDuration(nextFreeTime)), 12, 0xFF2D1609, offX + 90, offY, Paint.Align.LEFT);
        drawTextButton(canvas, (byte) 1, "\u7acb\u5373\u5237\u65b0", 12, panelLeft + 413, panelTop + 278, 9, page, 9);

    }

    public static void drawInlaySocketPanel(Canvas canvas, GuidePage page, PlayerItem[] items, int index, int ex) {
        final int edgeWidth = 440;
        final int bgHeight = 165;
        final int leftX = (GameConstants2.SCREEN_WIDTH - edgeWidth) / 2;
        final int rightX = leftX + edgeWidth;
        final int bgY = (GameConstants2.SCREEN_HEIGHT - bgHeight) / 2;
        drawStripedPanel(canvas, leftX, bgY, rightX);
        final int btnSize = 26;
        drawTabPair(canvas, page, leftX + 12, bgY + btnSize * 2 + 1, rightX - 12, 2, 3);
        int gemSmallImgX = leftX + 58, gemSmallImgY = bgY + 25;
        //绘制下部的宝石图片
        if (items != null) {
            for (int i = 0; i < 4; i++) {
                // The items == null test inside the loop can never be true, because the outer
                // check has already ruled it out.
                drawIconSlot(canvas, (items == null || i + index >= items.length ? null
                        : ActionResultHandler.getInstance().getItemSpecOf(items[i + index]).getIcon()), page, 4 + i, gemSmallImgX + i
                        * 81, gemSmallImgY, i + index == ex);
                drawItemIcon(canvas, (items == null || i + index >= items.length ? null
                        : ActionResultHandler.getInstance().getItemSpecOf(items[i + index]).getIcon()), gemSmallImgX + i
                        * 81, gemSmallImgY, page, 4 + i, (i + index >= items.length ? -1
                        : items[i + index].getNumber()), i + index == ex);
            }
        }
        int startX, startY;
        startX = leftX + 16;
        startY = bgY + 119;
        drawSeparatorLine(canvas, startX, startY, rightX - 16, startY);
        int txtY;
        txtY = startY + 7;
        int btnX = leftX + edgeWidth - 150;
        int btnY = txtY;
        drawTitledPanel(canvas, "\u786e\u8ba4", btnX, btnY, page);
        drawCornerButton(canvas, rightX, bgY, page);
        final int txtHeight = 14;
        BaseScreen.drawText(canvas, "\u8bf7\u9009\u62e9\u9576\u5d4c\u5b9d\u77f3", txtHeight, 0xff000000, leftX + 50, txtY
                + (txtHeight + 25) / 2, Paint.Align.LEFT);
        //绘制具体宝石描述
        if (items != null && ex >= 0 && index + ex < items.length) {
            // The cast assumes every listed item spec is a BuildingInlay.
            BuildingInlay gem = (BuildingInlay) ActionResultHandler.getInstance().getItemSpecOf(items[index + ex]);
            String msg = gem.getName() + "  ";
            // Effect 2 shows a building-speed percentage. Effect 1 shows force when power is
            // non-zero and politics when it is zero. Any other effect shows just the name.
            if (gem.getEffectId() == 2) {
                msg += " \u5f53\u524d\u5efa\u7b51\u5347\u7ea7\u901f\u5ea6+" + gem.getEffectValue() + "%";
            } else if (gem.getEffectId() == 1) {
                msg += (gem.getPower() != 0 ? " \u6b66\u529b+" : " \u653f\u6cbb+") + gem.getEffectValue();
            }
            GameDialogs.setMessage(msg, -1);
        }
    }

    public static void drawMailPanel(Canvas canvas, GuidePage page, PlayerMail[] mails, Vector markMails, int currentPage, int baseX, int baseY, int ex, int maxPage) {
        int titleLeft = baseX + 9, titleRight = ex - 8;
        int lineX = titleLeft;
        String[] columns = {"\u72b6\u6001", "\u53d1\u4ef6\u4eba", "\u4e3b\u9898", "\u65f6\u95f4", "\u9009\u62e9"};
        final int[] columnWidth = {62, 79, 153, 76, 62}, columnTxtX = new int[columns.length];
        final int rowHeight = 25;	//Height of the normal rows in the table
        final int titleTxtY = baseY + 9;
        final int listTxtY = titleTxtY + rowHeight + 11;
        // Draw the table header
        for (int i = 0; i < columns.length; i++) {
            int lineRight = lineX + columnWidth[i];
            drawSmallLabel(canvas, columns[i], 0xFF2D1609, (byte) 1, lineX, titleTxtY, lineRight);
            // This stores the distance from the previous column's centre to this column's centre,
            // not an absolute x. For column 1 that is 79 / 2 + 62 / 2 = 39 + 31 = 70.
            columnTxtX[i] = columnWidth[i] / 2 + (i == 0 ? 0 : columnWidth[i - 1] / 2);
            lineX += columnWidth[i];
        }

        String[] ms;
        if (mails != null) {
            // There are five mails per page, with row ids 15 to 19 and button area ids 10 to 14.
            // The loop stops at the first index past the end of the array.
            for (int i = 0; i < 5; i++) {
                if (currentPage * 5 + i >= mails.length) {
                    break;
                }
                PlayerMail mail = mails[currentPage * 5 + i];
                String sender = "";
                String tm = "";
                // Type 1 is a player mail with a sender name and an encoded title. Every other
                // type is labelled as system mail and takes its subject from the second built
                // text.
                if (mail.getTypeId() == 1) {
                    sender = mail.getSenderName();
                    tm = StringUtil.fromUnicodeChars(mail.getTitle());
                } else {
                    ms = ActionResultHandler.getInstance().buildMailTexts(mail);
                    sender = "\u7cfb\u7edf";
                    tm = ms[1];
                }
                String tm1 = MathUtil.formatTime(mail.getSendTime());
                String[] row = {(mail.getHasRead() ? "\u5df2\u8bfb" : "\u672a\u8bfb"), sender, tm, tm1, (markMails.contains(mail) ? ""
                        : null)};
                // These values are passed as the per-cell colours.
                int[] color = {48, 70, 137, 74, 42};
                int titleBottomY = listTxtY + i * 30;
                drawListRow(canvas, (byte) 0, titleLeft, titleBottomY, titleRight, row, columnTxtX, color, page, 15 + i, false);
                // The hit area is a fixed strip near the right edge of the content area, aligned
                // with the selection column, 25 pixels tall for each row.
                addHotArea(page, 10 + i, panelRight - 69, titleBottomY, panelRight - 27, titleBottomY + rowHeight);
            }
        }
    }

	public static final int CAP_WIDTH = 50;

	public static void drawTargetSelectPanel(Canvas canvas, GuidePage ui, 
			NPCGroup[] groups, int selection, 
			int type, int pageIndex, int pageCount, int npcPerPage, boolean[] bUnlock, 
			FightNotice[] notices) 
	{
		// Centres the fixed 480x320 panel on the screen. For example, with screenLeft 0 and
		// screenRight 800 this gives panelDx = (0 + 800 - 480) / 2 = 160.
		int panelDx = (panelLeft + panelRight - 480) / 2;
		int panelDy = (panelTop + panelBottom - 320) / 2;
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
		drawHeaderLabels(canvas, x2, y2, x2End, items1, widths1);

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
			drawListRow(canvas, (byte) 1, x2, rowY, x2End, row, widths1, null, ui, rowId, false);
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
			drawText(canvas, "\u4eca\u65e5\u514d\u8d39\u5f81\u6218\u6b21\u6570\uff1a" + items + "/"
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
		drawText(canvas, text, 17, -1323874, (panelLeft + panelRight) / 2, panelTop + 19, Paint.Align.CENTER);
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
		drawText(canvas, text, textSize, textColor, tx, ty, Paint.Align.CENTER);
	}

	public static void drawSelectableBox(Canvas canvas, String text, int textSize, int dx, int dy, int w, int anchor,
			GuidePage widget, int id) {
		dx = alignX(dx, w, anchor);
		dy = alignY(dy, 21, anchor);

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
		drawText(canvas, text, textSize, -13822455, textX, textY, Paint.Align.CENTER);
	}

	protected static void drawIconButton(Canvas canvas, String text, int dx, int dy, int w, int anchor,
			GuidePage widget, int id) {
		dx = alignX(dx, w, anchor);
		dy = alignY(dy, 21, anchor);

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
		HotArea hotArea = addHotArea(widget, id, dx, dy, dx + 82, dy + 35);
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
		HotArea hotArea1 = addHotArea(widget, id, dx - 2, dy - 2, dx + 24 + 2, ey + 2);
		HotArea hotArea2 = addHotArea(widget, id2, ex - 24 - 2, dy - 2, ex + 2, ey + 2);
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
		HotArea hotArea1 = addHotArea(widget, id, dx - 10, dy, dx + 25, ey);
		HotArea hotArea2 = addHotArea(widget, id2, dx + 25, dy, ex - 25, ey);
		int areaW = hotArea2.right - hotArea2.left;
		// The cache key is the width of the middle area only, so two bars of equal width share one
		// colorized bitmap.
		final int hashkey = areaW;
		if (!iconCache.containsKey(hashkey)) {
			Bitmap colorizedBitmap = widget.cropBitmap(null, hotArea2);

			iconCache.put(hashkey, colorizedBitmap);
		}
		HotArea hotArea3 = addHotArea(widget, id3, ex - 25, dy, ex + 10, ey);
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
		HotArea hotArea = addHotArea(ui, 1, dx, dy, dx + 62, dy + 25);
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
		HotArea hotArea = addHotArea(ui, id, dx, dy, dx + 77, dy + 77);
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
			drawIconByType(canvas, type, dx + 77 - 5, dy + 77 - 5, 36);
		}
	}

	protected static void drawTooltipAbove(Canvas canvas, String text, int dx, int dy, GuidePage ui, int id,
			boolean type2) {
		Bitmap tooltip = BitmapCache.getCachedPrimary("ui_small/u_19.png");
		int x = dx;
		int y = dy - tooltip.getHeight();
		int ex = dx + tooltip.getWidth() / 2;
		HotArea hotArea = addHotArea(ui, id, x, y, ex, dy);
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
		addHotArea(ui, id, x, y, ex, dy - 11);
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
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(-8100540);
		canvas.drawRoundRect(area, 3.0F, 3.0F, paint);
		RectF inner = new RectF(dx + 3, dy + 83, dx + 75, dy + 80 + 22);
		paint.setColor(-7375509);
		canvas.drawRoundRect(inner, 3.0F, 3.0F, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(-3230059);
		canvas.drawRoundRect(inner, 3.0F, 3.0F, paint);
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

/**
 * 对话框绘制逻辑
 */

    /**
     * 绘制任务条目
     *
     * @param w       条目右边界
     * @param goRight 为true时不画按压状态
     */
    protected static void drawTaskEntry(Canvas g, String title,
                                        PlayerTask task, int x, int y, int w, GuidePage ui, int titleId,
                                        boolean goRight, String desc) {

        int h = 24;
        boolean selected = false;
        HotArea activeArea = addHotArea(ui, titleId, x, y, w, y + h);
        if (activeArea != null) {
            selected = activeArea.pressed;
        }

        // 按压状态
        drawTabButton(g, x, y, w, !selected && !goRight);

        // u_21 is a strip of four equal frames side by side; target picks one (0 = can run, 1 =
        // not yet taken, 2 = level too low, 3 = ready to submit), and -1 draws no icon.
        Bitmap focus = BitmapCache.getCachedPrimary("ui_small/u_21.png");

        //画任务是否可接状态icon
        int target = -1;
        if (task != null) {
            ActionResultHandler.getInstance();
            Task bean = (Task) ActionResultHandler.getItemSpec2(task.getItemId());
            // Type 1 and type 3 tasks only get an icon once they reach status 2 (ready to submit).
            // Any other status leaves target at -1.
            if (bean.getTaskTypeId() == 1) {
                if (task.getStatus() == 2) {
                    target = 3;
                }
            } else if (bean.getTaskTypeId() == 2) {
                // For type 2, the level check comes before the status check. A task the player's
                // level can't reach shows frame 2 whatever its status.
                if (bean.getNeedLevel() > GameMain.getInstance().userProfile.getLevel()) {
                    //等级不够
                    target = 2;
                } else {
                    //等级够
                    if (task.getStatus() == 1) {
                        // A running task whose completion time has passed is shown as ready to
                        // submit (frame 3) before the server has moved it to status 2.
                        long remaining = GameMain.remainingMillis(task.getCompTime());
                        // 没剩余时间,可提交
                        if (remaining == 0) {
                            target = 3;
                        } else {
                            //可执行任务
                            target = 0;
                        }

                    } else if (task.getStatus() == 2) {
                        //可提交任务
                        target = 3;
                    } else {
                        target = 1;
                    }
                }
            } else if (bean.getTaskTypeId() == 3) {
                if (task.getStatus() == 2) {
                    target = 3;
                }
            }
        }
        if (target >= 0) {
            int dx = x + 9;
            int dy = y + 4;
            // Source x is target times a quarter of the strip width. For an 80 px strip, frame 3
            // starts at x 60 and is 20 px wide.
            CanvasHelper.drawImageTransformed(g, focus, target
                    * focus.getWidth() / 4, 0, focus.getWidth() / 4, focus
                    .getHeight(), 0, dx, dy, 0);
        }

        //画文字
        drawTextLeft(
                g,
                title,
                14,
                x + 19,
                y + 3,
                w - 9,
                y + h - 3,
                (selected || goRight) ? -14216433 : -3886440, false);

        // This uses the shared contentLeft/contentBottom rather than x/y, so the description
        // scrolls in a fixed spot whichever entry is drawn.
        drawArrowSwitch(g, desc, panelLeft + 67, panelBottom - 61,
                panelLeft + 145, ui, 2, 3);
    }

    /**
     * 绘制建筑输出界面
     *
     * @param g
     * @param buildingRef
     * @param countdown   剩余成熟时间
     */
    protected static void drawBuildingOutput(Canvas g, PlayerBuilding buildingRef, long countdown) {
        // The bar is a 24 px strip sitting right above the bottom panel. It reaches 2 px past both
        // screen edges, so no gap shows at the sides.
        final int DIALOG_HEIGHT = GameConstants2.SCREEN_HEIGHT - PANEL_HEIGHT;
        final int DIALOG_WIDTH = GameConstants2.SCREEN_WIDTH;
        CanvasHelper.drawRect(g, 0 - 2, DIALOG_HEIGHT, DIALOG_WIDTH + 2, DIALOG_HEIGHT + 24, 0x7f000000, true);

        Building building = ActionResultHandler.getInstance().getBuildingSpec(buildingRef);
        BuildingSet b = ActionResultHandler.getInstance().getBuildingSetOf(buildingRef);
        Paint painter = new Paint();
        painter.setTextSize(11);
        String key = building.getName();
        // Starting width is the name width plus its 15 px gap. The 123 added below covers the icon
        // and the number column before the status text.
        int measureText = (int) (0 + (painter.measureText(key) + 15));
        // Output is raised by the polity percentage. For example, output 200 with polity 20 gives
        // 200 * 120 / 100 = 240.
        int level = b.getOutputValue() * (GameMain.getInstance().userProfile.getRuntimePolity() + 100) / 100;
        measureText = 123 + measureText;
        String l;
        if (countdown > 0) {
            // While the building is still maturing, the amount shown grows linearly with elapsed
            // time. With a 60 s interval and 15000 ms left, 240 * 45000 / 60000 = 180. Math.max
            // keeps it from going negative if the countdown is longer than the interval.
            level = Math.max(0, (int) (level * (building.getInterval() * 1000 - countdown)
                    / (building.getInterval() * 1000)));
            l = "(增加产量" + GameMain.getInstance().userProfile.getRuntimePolity() + "%)  成熟时间:"
                    + MathUtil.formatCountdown(countdown);
        } else {
            String str;
            if (buildingRef.getStealers() != null && buildingRef.getStealers().length > 0) {
                int length = buildingRef.getStealers().length;
                int val = 0;
                for (int i = 0; i < length; i++) {
                    // Each steal removes 5% of the base output, not the boosted amount. The
                    // compound += truncates to int on every pass, so output 30 loses 1, then 2,
                    // then 4 over three steals, not 4.5.
                    val += b.getOutputValue() * 0.05;
                }
                // The text shows the amount before theft minus the stolen total, and level is
                // reduced only after the string is built.
                str = "" + "(" + level + "-" + val + "  被偷了" + length + "次)";
                level -= val;
            } else {
                str = "";
            }
            l = str + "(增加产量" + GameMain.getInstance().userProfile.getRuntimePolity() + "%)";
        }
        int measureText2 = (int) (measureText + painter.measureText(l));
        // The whole line is centred on screen using the estimated width. The later drawing steps
        // have to add the same gaps (15 after the name) or the centring drifts.
        int i2 = (GameConstants2.SCREEN_WIDTH - measureText2) / 2;
        drawTextLeft(g, key, 11, i2, DIALOG_HEIGHT, i2 + 2000, DIALOG_HEIGHT + 24, -1, false);
        i2 += painter.measureText(key) + 15;
        int outputTypeId = building.getOutputTypeId();
        int iconIndex = 0;
        // u_35 holds 17 px wide resource icons. Output type 2 maps to frame 1, type 3 to frame 2,
        // and every other type to frame 0.
        if (outputTypeId == 2) {
            iconIndex = 1;
        } else if (outputTypeId == 3) {
            iconIndex = 2;
        } else if (outputTypeId == 4) {
            iconIndex = 0;
        }
        Bitmap resource = BitmapCache.getCachedPrimary("ui_small/u_35.png");
        CanvasHelper.drawImageTransformed(g, resource, iconIndex * 17, 0, 17, resource.getHeight(), 0,
                (i2 + 14), DIALOG_HEIGHT + 5, 0);
        drawTextLeft(g, "" + level, 11, i2 + 38 + 5, DIALOG_HEIGHT, i2 + 2000, DIALOG_HEIGHT + 24, -1, false);
        // The status text starts a fixed 108 px after the icon, whatever the width of the number.
        int i3 = i2 + 108;
        drawTextLeft(g, "" + l, 11, i3, DIALOG_HEIGHT, i3 + 2000, DIALOG_HEIGHT + 24, -1, false);
    }

    /**
     * 绘制建筑升级界面
     *
     * @param g
     * @param buildingRef
     * @param inlay       镶嵌物,可为null
     * @param countdown   镶嵌物剩余时间
     */
    protected static void drawBuildingUpgrade(Canvas g, PlayerBuilding buildingRef, BuildingInlay inlay, long countdown) {
        // Nothing is drawn while a dialog is busy.
        if (GameDialogs.isBusy() == true) {
            return;
        }
        Paint painter = new Paint();
        painter.setTextSize(11);
        String name = ActionResultHandler.getInstance().getBuildingSpec(buildingRef).getName();
        String levelText = "当前等级:" + buildingRef.getLevel();
        boolean flag = false;
        boolean flag2 = false;
        BuildingSet buildingInfo = null;
        String key2 = null;
        String key = null;
        String power = null;
        // Status 1 is idle. A missing next-level BuildingSet means the building is at max level,
        // so only the "max level" label is drawn and flag stays false.
        if (buildingRef.getStatus() == 1) {
            buildingInfo = ActionResultHandler.getInstance().getBuildingSetOf(buildingRef);
            if (buildingInfo != null) {
                key = MathUtil.formatDuration((long) buildingInfo.getUpLevelTime());
                int tempInt = GameMain.getInstance().userProfile.getRuntimePolity();
                // Only inlays with effect 2 add to the displayed speed-up, on top of polity.
                if (inlay != null && inlay.getEffectId() == 2) {
                    tempInt += inlay.getEffectValue();
                }
                power = "(加速" + tempInt + "%)";
                key2 = "升级需消耗: ";
                flag = true;
            } else {
                key2 = "已升至最高等级 ";
            }

        } else if (buildingRef.getStatus() == 2) {
            long time = buildingRef.getUpFinishTime();
            key = GameMain.formatRemaining(time);
            key2 = "正在升级中:";
            flag2 = true;
        }

        // This estimates the total row width for centring. Each text piece is followed by the same
        // 12 px gap that the drawing steps below add.
        int key3 = (int) ((int) ((int) (0 + painter.measureText(name)) + 12 + painter.measureText(levelText)) + 12
                + painter.measureText(key2)) + 12;
        if (flag) {
            int i1 = (int) ((int) (key3 + painter.measureText(power)) + painter.measureText(key));
            // 160 covers the wood and mine columns (80 px each). 12 and 25 match the gap and the
            // clock icon slot.
            key3 = i1 + 160 + 12 + 25;
        }
        if (flag2) {
            key3 += 25;
            key3 = (int) (key3 + painter.measureText(key));
        }

        int offset = (GameConstants2.SCREEN_WIDTH - key3) / 2;
        int top = GameConstants2.SCREEN_HEIGHT - PANEL_HEIGHT - 24;
        int middle = top + 24;
        int bottom;
        int textBottom;
        int dy;
        // With no inlay, the band is a single 24 px row starting one row lower. With an inlay, it
        // is 48 px tall: the top row holds costs and the lower row holds the inlay line, and text
        // is pushed 4 px down.
        if (inlay == null) {
            bottom = textBottom = middle + 24;
            dy = 0;
            top += 24;
        } else {
            bottom = top + 48;
            textBottom = middle;
            dy = 4;
        }
        CanvasHelper.drawRect(g, 0 - 2, top, GameConstants2.SCREEN_WIDTH + 2, bottom, 0x9f000000, true);
        int textTop = top + dy;
        drawTextLeft(g, name, 11, offset, textTop, offset + 500, textBottom, -1, false);
        offset = (int) (offset + (painter.measureText(name) + 12.0F));
        drawTextLeft(g, levelText, 11, offset, textTop, offset + 500, textBottom, -1, false);
        offset = (int) (offset + (painter.measureText(levelText) + 12.0F));
        drawTextLeft(g, key2, 11, offset, textTop, offset + 500, textBottom, -1, false);
        offset = (int) (offset + (painter.measureText(key2) + 12.0F));
        Bitmap resource = BitmapCache.getCachedPrimary("ui_small/u_35.png");

        if (flag) {
            // The icon is drawn at the vertical centre of the text row; frame 1 is wood, frame 2
            // is mine, frame 4 is the clock.
            CanvasHelper.drawImageTransformed(g, resource, 17 * 1, 0, 17, resource.getHeight(), 0, (offset), (textBottom + textTop) / 2, 17);
            drawTextLeft(g, "" + buildingInfo.getWood(), 11, offset + 29, textTop, offset + 200, textBottom, -1, false);
            offset += 80;
            CanvasHelper.drawImageTransformed(g, resource, 17 * 2, 0, 17, resource.getHeight(), 0, (offset), (textBottom + textTop) / 2, 17);
            drawTextLeft(g, "" + buildingInfo.getMine(), 11, offset + 29, textTop, offset + 200, textBottom, -1, false);
            offset += 80;
            CanvasHelper.drawImageTransformed(g, resource, 17 * 4, 0, 17, resource.getHeight(), 0, (offset), (textBottom + textTop) / 2, 17);
            offset = (offset + 25);
            drawTextLeft(g, key, 11, offset, textTop, offset + 500, textBottom, -1, false);
            offset = (int) (offset + (painter.measureText(key) + 12.0F));
            drawTextLeft(g, power, 11, offset, textTop, offset + 500, textBottom, -1, false);
        }
        if (flag2) {
            CanvasHelper.drawImageTransformed(g, resource, 17 * 4, 0, 17, resource.getHeight(), 0, (offset), (textBottom + textTop) / 2, 17);
            offset = (offset + 25);
            drawTextLeft(g, key, 11, offset, textTop, offset + 500, textBottom, -1, false);
        }
        // The inlay line is drawn from textBottom down to the band bottom, less the same 4 px
        // offset.
        int inlayBottom = bottom - dy;
        if (inlay != null) {
            String str = inlay.getName() + "(";
            // Timed inlays show their remaining countdown. Permanent ones show a fixed label
            // instead.
            if (!inlay.getIsForever()) {
                str = str + GameMain.formatRemaining(countdown);
            } else {
                str = str + " 永久";
            }
            str += ")";
            if (inlay.getEffectId() == 2) {
                str = str + " 当前建筑升级速度+" + inlay.getEffectValue() + "%";
            } else if (inlay.getEffectId() == 1) {
                // For effect 1, a non-zero power value labels the bonus as force, and otherwise as
                // politics.
                if (inlay.getPower() != 0) {
                    str = str + " 武力+";
                } else {
                    str = str + " 政治+";
                }
                str = str + inlay.getEffectValue();
            }
            if (str != null) {
                drawTextLeft(g, str, 11, 0, textBottom, GameConstants2.SCREEN_WIDTH, inlayBottom, -12600082, false);
            }

        }
    }

    /**
     * 绘制英雄卡
     *
     * @param g
     * @param hero
     * @param templet
     * @param x
     * @param y
     * @param ui
     * @param titleId
     * @param goRight
     */
    protected static void drawHeroCard(Canvas g, PlayerHero hero,
                                       Hero templet, int x, int y, GuidePage ui, int titleId,
                                       boolean goRight) {
        int x2 = x + 85;
        int y2 = y + 29;
        CanvasHelper.drawNestedRects(g, x, y, x2, y2,
                new int[]{0xffcfb795, 0xff856a60, 0xffcfb795, 0xff856a60,
                        0xffcfb795}, false);

        // 名字
        String name = "";
        if (hero != null) {
            // A blank player-given name falls back to the template name, then to "--". A null hero
            // leaves the name empty.
            if (StringUtil.isBlank(hero.getName())) {
                if (templet != null && templet.getName() != null) {
                    name = templet.getName();
                } else {
                    name = "--";
                }
            } else {
                name = hero.getName();
            }
        }
        int titleColor = 0;
        if (hero != null) {
            titleColor = getHeroNameColor(hero);
        }
        int centerX = (x + x2) / 2;

        // 12 / 10 is integer division and equals 1, so the name is lifted by one pixel.
        drawText(g, name, 12, titleColor, centerX, (y + y2 + 12) / 2 - 12 / 10,
                Paint.Align.CENTER);

        // careerId -1 is passed on when there is no template, and level -1 when there is no hero.
        int careerId = -1;
        if (templet != null) {
            careerId = templet.getCareerId();
        }

        int iconY = y2 + 5;
        drawSlotDetail(g, careerId, centerX, iconY, 10, ui, titleId, goRight);

        int barX = x + 2;
        drawStatBar(g, careerId, hero != null ? hero.getLevel() : -1, barX, iconY + 65 + 3, barX + 86, true);

        drawText(g,
                (hero != null ? "统兵" + hero.getSoldierNum() : ""),
                12,
                -13822455,
                centerX,
                y + 144,
                Paint.Align.CENTER);
    }

    /**
     * 绘制酒馆英雄卡
     *
     * @param g
     * @param heroInfo
     * @param candiate
     * @param x
     * @param y
     * @param ui       UI
     * @param buttonId 按钮id
     * @param ugrade   招募按钮id
     */
    protected static void drawTavernHeroCard(Canvas g, TavernHero heroInfo,
                                             Hero candiate, int x, int y, GuidePage ui, int buttonId, int ugrade,
                                             boolean highlight) {
        int w = 111;
        String name = "";
        if (heroInfo != null && !StringUtil.isBlank(heroInfo.getName())) {
            name = heroInfo.getName();
        } else if (candiate != null && !StringUtil.isBlank(candiate.getName())) {
            name = candiate.getName();
        }
        drawBoxedText(g, name, 12, textColors[0], (byte) 0, x,
                y, x + 111);

        // From here x is the card's horizontal centre and y is below the title. The icon, text
        // rows and button are all placed relative to these.
        x += w / 2;
        y += PADDING + 8;

        int careerId = -1;
        if (candiate != null) {
            careerId = candiate.getCareerId();
        }
        drawSlotDetail(g, careerId, x, y, 10, ui, buttonId,
                highlight);
        int strHeight = 16;
        String[] str = {"种族", "职业"};
        String[] values = {
                (candiate != null) ? ActionResultHandler.getRaceName(
                        candiate.getCareerId())
                        : "",
                (candiate != null) ? UnitText.jobName(candiate
                        .getCareerId()) : ""};

        // Labels start 29 px left of centre and values start 29 px further right. The rows are 16
        // px apart.
        int startX = x - 32 + 3;
        int plusX = 29;
        int lineY = y + 81;
        for (int i = 0; i < str.length; i++) {
            drawText(g, str[i], 12, -13822455, startX, lineY, Paint.Align.LEFT);
            drawText(g, values[i], 12, -13822455, startX + plusX, lineY, Paint.Align.LEFT);
            lineY += strHeight;
        }

        drawTextButton(g, (byte) 0, "招募", 12, x, y + 102, 10, ui, ugrade);
    }

    /**
     * 绘制开关
     *
     * @param condition 开关状态
     * @param x
     * @param y
     */
    protected static void drawToggleIcon(Canvas g, boolean condition, int x,
                                         int y, GuidePage ui, int buttonId) {
        int w = 40;
        int h = 40;

        HotArea button = addHotArea(ui, buttonId, x, y, x + w, y +
                h);
        Bitmap image = BitmapCache.getCachedPrimary("ui_small/u_216.png");
        int x2 = 0;
        if (condition) {
            // u_216 is a 2x2 sheet. The right column is the on state and the bottom row is the
            // pressed look.
            x2 += image.getWidth() >> 1;
        }
        int y2 = (button != null && button.pressed) ? image.getHeight() >> 1
                : 0;
        CanvasHelper.drawImageTransformed(g, image, x2, y2, image.getWidth() >> 1,
                image.getHeight() >> 1, 0, x, y, 0);
    }

    /**
     * 绘制玩家信息面板
     *
     * @param isOther     为true时显示好友按钮,否则显示家园信息按钮
     * @param info        玩家信息字段
     * @param notFriend   为true时显示加为好友,否则显示删除好友
     * @param hideActions 不显示底部按钮
     */
    public static void drawPlayerInfo(Canvas g, boolean isOther, GuidePage ui, String[] info,
                                      boolean notFriend, boolean hideActions) {
        int left = panelLeft;
        int top = panelTop;
        int right = left + 480;
        int bottom = top + 320;
        int centerX = (left + right) / 2;
        drawFramedPanel(g, ui, left, top, right, bottom);
        int titleLeft = centerX - 136 / 2;
        int titleTop = top + 12;
        int titleRight = titleLeft + 136;
        // info is read by fixed index: 1 name, 2 player level, 3 island level, 4 prosperity, 5
        // ghost ship floor, 6 active flag, 7/8/9 level, ship and win ranks, 10 wins.
        // Integer.parseInt throws NumberFormatException on non-numeric text at 2, 7, 8 and 9.
        String name = StringUtil.isBlank(info[1]) ? "--" : info[1];
        int nameColor = levelColor(Integer.parseInt(info[2]));
        drawTiledBar(g, (byte) 1, titleLeft, titleTop, titleRight);
        drawTextLeft(g, name, 15, titleLeft, titleTop, titleRight, titleTop + 26, nameColor, false);
        int lineLeft = centerX - 456 / 2;
        int lineY = top + 46;
        drawSeparatorLine(g, lineLeft, lineY, 456 + lineLeft, lineY);
        int iconX = left + 34;
        int iconY = top + 57;
        boolean active = true;
        // Boolean.parseBoolean itself does not throw. The catch only matters when info is too
        // short, and then the active icon is kept.
        try {
            active = Boolean.parseBoolean(info[6]);
        } catch (Exception e) {
            // 解析失败时保持默认图标
        }
        CanvasHelper.drawImageAnchored(g,
                BitmapCache.getCachedPrimary(active ? "ui_small/u_78.png" : "ui_small/u_79.png"), 0, iconX, iconY, 0);
        int levelRank = Integer.parseInt(info[7]);
        int winRank = Integer.parseInt(info[9]);
        int shipRank = Integer.parseInt(info[8]);
        // A rank of zero or less is shown as "--".
        String[] lines = {"岛主级别 " + info[2],
                "排名 " + (levelRank > 0 ? (Object) Integer.valueOf(levelRank) : "--"),
                "胜利场次 " + info[10],
                "排名 " + (winRank > 0 ? (Object) Integer.valueOf(winRank) : "--"),
                "幽灵船 " + info[5] + "层",
                "排名 " + (shipRank > 0 ? (Object) Integer.valueOf(shipRank) : "--"),
                "岛屿级别 " + info[3],
                "繁荣度 " + info[4]};
        int[] rowLefts = {left + 189, left + 189, left + 189, left + 43};
        int rowTop = top + 61;
        int rowRight = right - 24;
        int[] textXs = {left + 224, left + 336, left + 224, left + 336, left + 224, left + 336, left + 73, left + 288};
        // Four label bars each carry two consecutive entries of lines. The first three rows start
        // at left + 189, and the last row is wider and starts at left + 43.
        for (int row = 0; row < rowLefts.length; row++) {
            int rowY = row * 40 + rowTop;
            drawTiledBar(g, (byte) 1, rowLefts[row], rowY, rowRight);
            int textY = rowY + (15 + 25) / 2;
            drawText(g, lines[row * 2], 15, -13822455, textXs[row * 2], textY, Paint.Align.LEFT);
            drawText(g, lines[row * 2 + 1], 15, -13822455, textXs[row * 2 + 1], textY, Paint.Align.LEFT);
        }
        int boxLeft = left + 25;
        int boxTop = top + 212;
        int boxBottom = boxTop + 41;
        if (hideActions) {
            // Without the button row, the box is made taller to fill the space.
            boxBottom = boxTop + 60;
        }
        drawGradientBox(g, boxLeft, boxTop, rowRight, boxBottom);
        drawText(g, "此功能暂未开放，敬请期待", 15, -13822455,
                (boxLeft + rowRight) / 2, (boxTop + boxBottom + 15) / 2, Paint.Align.CENTER);
        if (!hideActions) {
            String[] buttons;
            if (isOther) {
                buttons = new String[5];
                buttons[0] = "加为关注";
                buttons[1] = notFriend ? "加为好友" : "删除好友";
                buttons[2] = "宣战";
                buttons[3] = "发邮件";
                buttons[4] = "进入岛屿";
            } else {
                buttons = new String[5];
                buttons[0] = "加为关注";
                buttons[1] = "家园信息";
                buttons[2] = "宣战";
                buttons[3] = "发邮件";
                buttons[4] = "进入岛屿";
            }
            int[] buttonIds = {2, 3, 4, 5, 6};
            int[] buttonXs = {35, 125, 215, 305, 395};
            // Buttons are centred vertically between the box and the dialog bottom. Ids 2 to 6
            // follow the order of the labels.
            int buttonY = (boxBottom + bottom - 21) / 2;
            for (int k = 0; k < buttons.length; k++) {
                drawTextButton(g, (byte) 1, buttons[k], 12, left + buttonXs[k], buttonY, 9, ui, buttonIds[k]);
            }
        }
    }

    /**
     * 绘制物品格子,每页6个,每行3个
     *
     * @param g
     * @param items
     * @param x
     * @param y
     * @param base  页数
     */
    protected static void drawItemGrid(Canvas g, Item[] items, int x, int y,
                                       int base) {
        int cellX = x;
        // One page is six slots in two rows of three, 134 px apart with rows 110 px apart. Page
        // base covers items base*6 to base*6+5.
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                y += 110;
                cellX = x;
            }
            int index = base * 6 + i;
            String title;
            String icon;
            // Indices past the array end or below zero still draw a slot, with an empty icon and
            // title, so the grid keeps its shape.
            if (index >= 0 && index < items.length) {
                Item item = items[index];
                title = item.getName();
                icon = item.getIcon();
            } else {
                title = "";
                icon = "";
            }
            drawInfoCard(g, icon, title, cellX, y);
            cellX += 134;
        }
    }

    /**
     * 绘制服务器选择框
     */
    protected static void drawServerSelectFrame(Canvas g) {
        // 画框
        int w = 480;
        int h = 320;
        Bitmap scrollBar = BitmapCache.getCachedPrimary("ui_small/u_234.png");
        Bitmap bk_sroll = BitmapCache.getCachedPrimary("ui_small/u_235.png");
        Bitmap bk_ScaleH_long = BitmapCache
                .getCachedPrimary("ui_small/u_236.png");
        // The frame is laid out for a 480x320 screen; it is drawn in the box centred on the screen.
        g.save();
        g.translate(panelLeft, panelTop);

        CanvasHelper.drawRect(g, 0 + 10, 0 + 40, 0 + w, 0 + h,
                0x9f000000, true);

        CanvasHelper.drawImageAnchored(
                g,
                bk_sroll,
                0,
                0,
                0,
                0);

        // Each frame piece is drawn twice, with the second copy flipped horizontally, to build the
        // right half as a mirror of the left.
        CanvasHelper.drawImageAnchored(
                g,
                bk_sroll,
                CanvasHelper.getFlipMode(true, false),
                0 + 450 + 15,
                0,
                0);

        CanvasHelper.drawImageAnchored(
                g,
                scrollBar,
                0,
                0 + 15,
                0 + 2,
                0);

        CanvasHelper.drawImageAnchored(
                g,
                scrollBar,
                CanvasHelper.getFlipMode(true, false),
                0 + 225 + 15,
                0 + 2,
                0);

        CanvasHelper.drawImageAnchored(
                g,
                bk_ScaleH_long,
                0,
                0 + 15,
                0 + 320 - 18,
                0);

        CanvasHelper.drawImageAnchored(
                g,
                bk_ScaleH_long,
                CanvasHelper.getFlipMode(true, false),
                0 + 225 + 15,
                0 + 320 - 18,
                0);

        g.restore();
        CanvasHelper.drawText(g, "服务器选择", 20, -1, GameConstants2.SCREEN_WIDTH >> 1, panelTop + 16);
    }

    /**
     * 绘制title栏
     *
     * @param state 状态,决定使用的图片行
     * @param x
     * @param y
     * @param w     右边界
     */
    protected static void drawTitleBar(Canvas g, byte state, int x,
                                       int y, int w) {

        Bitmap man = BitmapCache.getCachedPrimary("ui_small/u_20.png");
        int sw = man.getWidth();
        // u_20 holds three stacked rows, one per state. Any state outside 0 to 2 falls back to row
        // 1.
        int h = man.getHeight() / 3;
        int tabIndex;
        switch (state) {
            case 0:
                tabIndex = 0;
                break;
            case 1:
                tabIndex = 1;
                break;
            case 2:
                tabIndex = 2;
                break;
            default:
                tabIndex = 1;
                break;
        }
        int step = tabIndex * h;
        // When the bar is no wider than two end caps, only the left cap and the mirrored right cap
        // are drawn, meeting or overlapping.
        if (w - x <= sw * 2) {

            CanvasHelper.drawImageTransformed(g, man, 0, step, sw, h, CanvasHelper.getFlipMode(false, false),
                    x, y, 9);

            CanvasHelper.drawImageTransformed(g, man, 0, step, sw, h, CanvasHelper.getFlipMode(true, false),
                    w, y, 12);
        } else {
            // 中间部分按50像素平铺
            int i = 50;
            // Filler tiles are 50 px cuts taken from the right end of the cap image. The last tile
            // may run past w - sw, and the caps drawn afterwards cover both ends.
            for (int i1 = x + sw; i1 <= w - sw; i1 += i) {
                int tw = i;
                CanvasHelper.drawImageTransformed(g, man, sw - tw, step, tw, h, CanvasHelper.getFlipMode(false, false),
                        i1, y, 9);
            }
            CanvasHelper.drawImageTransformed(g, man, 0, step, sw, h, CanvasHelper.getFlipMode(false, false),
                    x, y, 9);
            CanvasHelper.drawImageTransformed(g, man, 0, step, sw, h, CanvasHelper.getFlipMode(true, false),
                    w, y, 12);
        }
    }

// 绘制对话窗口、商城、登录等界面的一些方法
	public static final int HEADER_WIDTH = 82;
	public static final int HEADER_HEIGHT = 35;
	public static final int CELL_WIDTH = 21;
	public static final int CELL_HEIGHT = 21;
	
	protected static void drawPercentBar(Canvas g, int percent) {
		Bitmap bar = BitmapCache.getCachedPrimary("ui_small/u_189.png");
		int barW = bar.getWidth();
		int barH = bar.getHeight();
		int centerX = GameConstants2.SCREEN_WIDTH / 2;
		int x = centerX - barW / 2;
		int y = 265;
		// The top 17 rows of the sprite are the empty track. The rows below them are the fill,
		// drawn over the track from the same origin.
		CanvasHelper.drawImageTransformed(g, bar, 0, 0, barW, 17, CanvasHelper.getFlipMode(false, false),
		    x, y, 17);
		// Clamping keeps the fill inside the bar and the label within 0..100, even if callers pass
		// negative or overshooting values.
		percent = MathUtil.clamp(percent, 0, 100);
		// Fill width is proportional to the clamped percent. With a 200px bar, 45% gives 90px, and
		// 100% gives the full width.
		int fillW = (percent * barW) / 100;
		CanvasHelper.drawImageTransformed(g, bar, 0, 17, fillW, (barH - 17), CanvasHelper.getFlipMode(false, false),
		    x, y, 17);
		
		String text = "" + percent + "%";
		int textSize = 10;
		drawText(g, text, textSize, -16777216, centerX, y + (textSize / 2),
		    Paint.Align.CENTER);
	}
	
	protected static void drawTopBanner(Canvas g, int x, int y) {
		Bitmap img = BitmapCache.getCachedPrimary("ui_small/u_320.png");
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		// The lines run 480px past x, and the mirrored banner cap is anchored at that right end.
		int totalW = x + 480;
		
		int[] topLines = {-3148, -733798, -2114418, -8755886};
		
		for (int i = 0; i < topLines.length; i++) {
			paint.reset();
			paint.setColor(topLines[i]);
			// Draws the four gradient rows at the very top of the screen, y = 0 to 3.
			g.drawLine(0, i, totalW, i, paint);
		}
		
		int[] lowLines = {-10203845, -9479365, -9479365, -12308224, -14017772};
		
		for (int i = 0; i < lowLines.length; i++) {
			paint.reset();
			paint.setColor(lowLines[i]);
			// Draws the five darker rows starting at y = 315.
			g.drawLine(0, i + 315, totalW, i + 315, paint);
		}
		CanvasHelper.drawImageTransformed(g, img, 0, 0, imgW, imgH, CanvasHelper.getFlipMode(false, false),
		    x, y, 9);
		CanvasHelper.drawImageTransformed(g, img, 0, 0, imgW, imgH, CanvasHelper.getFlipMode(true, false),
		    totalW, y, 12);
	}
	
	protected static void drawLoginStreakLabel(Canvas g, int streak, int x, int y) {
		Paint p = new Paint();
		p.setTextSize(12);
		String text = "\u8fde\u7eed" + streak + "\u5929\u767b\u5f55";
		int boxW = (int) p.measureText(text) + 12;
		// Keeps the label from running off the left screen edge. The right side is not clamped.
		int left = x - boxW / 2;
		if (left < 0)
			left = 0;
		int right = left + boxW;
		int top = y - 14;
		CanvasHelper.drawRect(g, left, top, right, y, 0x7f000000, true);
		drawTextLeft(g, text, 12, left, top, right, y, -1, false);
	}
	
	protected static void drawSeparatorLine(Canvas g, int x1, int y1, int x2, int y2) {
		Bitmap line = BitmapCache.getCachedPrimary("ui_small/u_9.png");
		Paint p = new Paint();
		p.setColor(-8100540);
		g.drawLine(x1, y1, x2, y2, p);
		// The left cap, the right cap mirrored, and the centre ornament are drawn over the plain
		// line so they hide its ends and middle.
		CanvasHelper.drawImageTransformed(g, line, 0, 0, 16, line.getHeight(), 0, x1, y1, 17);
		CanvasHelper.drawImageTransformed(g, line, 0, 0, 16, line.getHeight(),
		    CanvasHelper.getFlipMode(true, false), x2, y2, 20);
		CanvasHelper.drawImageTransformed(g, line, 19, 0, 19, line.getHeight(), 0, (x1 + x2) / 2, y1, 18);
	}
	
	protected static void drawRechargeButton(Canvas g, int x, int y, GuidePage guidePage) {
		Bitmap btn = BitmapCache.getCachedPrimary("ui_small/u_73.png");
		int width = btn.getWidth();
		int height = btn.getHeight() / 2;
		// The hot area spans twice the sprite width, because the button is the left half plus a
		// mirrored copy drawn on the right.
		HotArea area = addHotArea(guidePage, UiIds.RECHARGE_BUTTON, x, y, x + width * 2, y + height);
		if (area.pressed) {
			CanvasHelper.drawImageTransformed(g, btn, 0, height, width, height, 0, x, y, 0);
			CanvasHelper.drawImageMirrored(g, btn, 0, height, width, height, 0, true, false, x + width, y, 0);
		} else {
			CanvasHelper.drawImageTransformed(g, btn, 0, 0, width, height, 0, x, y, 0);
			CanvasHelper.drawImageMirrored(g, btn, 0, 0, width, height, 0, true, false, x + width, y, 0);
		}
		drawWrappedText(g, "\u9f99\u5e01\u5145\u503c", 12, x, y, x + width * 2, y + height, -13491433,
		    false, true, -10858945);
	}
	
	protected static void drawIconButton(Canvas g, int x, int y, GuidePage guidePage, int id) {
		Bitmap btn = BitmapCache.getCachedPrimary("ui_small/u_202.png");
		int width = btn.getWidth() / 2;
		int height = btn.getHeight();
		HotArea area = addHotArea(guidePage, id, x, y, x + width, y + height);
		// The right frame is the idle look. The left frame is used only while pressed, and a null
		// area counts as idle.
		int srcX = area != null && area.pressed ? 0 : width;
		CanvasHelper.drawImageTransformed(g, btn, srcX, 0, width, height, CanvasHelper.getFlipMode(
		    false, false), x, y, 9);
	}
	
	protected static void drawLoadingText(Canvas g, long elapsed) {
		// Advances one step every 300 ms and cycles through 0..6 dots. At 2100 ms elapsed the step
		// wraps back to 0.
		int step = (int) ((elapsed / 300L) % 7L);
		String dots = "\u8f7d\u5165\u4e2d";
		for (int i = 0; i < step; i++) {
			dots = dots + ".";
		}
		// Measures the longest form, with six dots, so the left edge stays fixed while dots are
		// added and the text does not jitter.
		String sample = "\u8f7d\u5165\u4e2d";
		for (int i = 0; i < 6; i++) {
			sample = sample + ".";
		}
		paint.setTextSize(12);
		int width = (int) paint.measureText(sample);
		int x = (GameConstants2.SCREEN_WIDTH - width) / 2;
		// Left alignment at the fixed x lets the dots grow to the right from a stable start.
		drawText(g, dots, 12, -13822455, x, 290, Paint.Align.LEFT);
	}
	
	protected static void drawBattleReportBadge(Canvas g, GuidePage guidePage) {
		UserProfile user = GameMain.getInstance().userProfile;
		// A negative count is written back as 0, so the stored value never stays negative after
		// this call.
		if (user.getFightMsgNum() < 0) {
			user.setFightMsgNum(0);
		}
		int count = user.getFightMsgNum();
		// With no reports the hot area is removed, so a stale tap target does not stay on screen.
		if (count <= 0) {
			guidePage.clearArea(30);
		} else {
			Bitmap badge = BitmapCache.getCachedPrimary("ui_small/u_141.png");
			int frameW = badge.getWidth() / 8;
			int frameH = badge.getHeight();
			int x = 8;
			int y = 139;
			int right = x + frameW;
			int bottom = y + frameH;
			// The sprite holds 8 frames side by side, and frame index 4 is used as the badge.
			CanvasHelper.drawImageTransformed(g, badge, frameW * 4, 0, frameW, frameH,
			    CanvasHelper.getFlipMode(false, false), x, y, 9);
			addHotArea(guidePage, 30, x, y, right, bottom);
			int centerX = x + (frameW / 2);
			int tagW = 28;
			int tagX = centerX - tagW / 2;
			CanvasHelper.drawRect(g, tagX, bottom, tagX + tagW, bottom + 12, 1711276032, true);
			drawText(g, "\u6218\u62a5", 10, -1, centerX, bottom + 10, Paint.Align.CENTER);
			drawNumber(g, count, right, bottom, 36);
		}
	}
	
	protected static void drawBottomMenu(Canvas g, GuidePage guidePage, int y) {
		int bottom = y + 60;
		drawAddFriendButton(g, guidePage, panelLeft, y);
		drawFriendList(g, guidePage, panelLeft + 61, y);
		// Menu type 0 uses the wide back and refresh bar. Other types use the narrower stacked
		// return and refresh buttons.
		if (WorldMap2.friendListType == 0) {
			drawBackRefreshBar(g, guidePage, panelRight - 98, y);
		} else {
			drawReturnAndRefreshButtons(g, guidePage, panelRight - 42, y);
		}
		// Hot area 49 covers the whole menu strip. It is added after the buttons' own areas.
		addHotArea(guidePage, 49, panelLeft, y, panelRight, bottom);
		// The search box appears only for menu types 0 and 1, above the menu row.
		if (WorldMap2.friendListType == 0 || WorldMap2.friendListType == 1) {
			drawSearchBox(g, guidePage, panelRight - 159, y - 30);
		}
	}
	
	protected static void drawReturnAndRefreshButtons(Canvas g, GuidePage guidePage, int x, int y) {
		Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_229.png");
		int right = x + bg.getWidth();
		int bottom = y + 60;
		CanvasHelper.drawImageAnchored(g, bg, CanvasHelper.getFlipMode(false, false), right, bottom, 36);
		CanvasHelper.drawImageTransformed(g, bg, 0, 0, bg.getWidth(), 30, CanvasHelper.getFlipMode(false,
		    false), right, bottom - 99, 12);
		Bitmap returnBtn = BitmapCache.getCachedPrimary("ui_small/u_227.png");
		int btnX = right - bg.getWidth() / 2;
		int btnY = bottom - 57;
		CanvasHelper.drawImageAnchored(g, returnBtn, CanvasHelper.getFlipMode(false, false), btnX, btnY, 34);
		int area1Left = btnX - returnBtn.getWidth() / 2;
		int area1Right = area1Left + returnBtn.getWidth();
		int area1Top = btnY - returnBtn.getHeight();
		addHotArea(guidePage, 44, area1Left, area1Top, area1Right, btnY);
		drawText(g, "\u8fd4\u56de", 12, -1203420, btnX, area1Top - 1, Paint.Align.CENTER);
		Bitmap refreshBtn = BitmapCache.getCachedPrimary("ui_small/u_228.png");
		int refreshY = bottom - 47;
		CanvasHelper.drawImageAnchored(g, refreshBtn, CanvasHelper.getFlipMode(false, false), btnX, refreshY, 10);
		int refreshHeight = refreshY + refreshBtn.getHeight();
		int refreshLeft = btnX - refreshBtn.getWidth() / 2;
		int refreshRight = refreshLeft + refreshBtn.getWidth();
		addHotArea(guidePage, 48, refreshLeft, refreshY, refreshRight, refreshHeight);
		drawText(g, "\u5237\u65b0", 10, -1203420, btnX, refreshY - 1, Paint.Align.CENTER);
	}
	
	protected static void drawTitledFrame(Canvas g, GuidePage guidePage, int id, int x, int y, int right) {
		int bottom = y + 20;
		addHotArea(guidePage, id, x, y, right, bottom);
		CanvasHelper.drawRect(g, x, y - 1, right, bottom, -16777216, true);
		Bitmap frame = BitmapCache.getCachedPrimary("ui_small/u_175.png");
		CanvasHelper.drawImageAnchored(g, frame, 0, x, y, 0);
		CanvasHelper.drawImageAnchored(g, frame, CanvasHelper.getFlipMode(true, false), right, y, 12);
	}
	
	public static void drawMainPanel(Canvas g, GuidePage guidePage, UserProfile user, boolean drawList,
	    int tick) {
		drawProfilePanel(g, guidePage, user, true);
		drawTextList(g, guidePage, WorldMap2.messageList, WorldMap2.messageScroll, 10, 71,
		    WorldMap2.messageNeedsReset);
		if (WorldMap2.noticeShowing) {
			drawNotice(g);
		}
		drawIslandTabs(g, guidePage);
		if (GameMain.getInstance().viewState == 4) {
			drawBattleReportBadge(g, guidePage);
		}
	}
	
	public static void drawMessageBox(Canvas g, String text) {
		// Blank text draws nothing, not even the background box.
		if (StringUtil.isBlank(text)) {
			return;
		}
		int padding = 5;
		int textSize = 14;
		int lineSpacing = 1;
		// The text wraps at '|' and at the screen width minus both paddings.
		String[] lines = TextUtil.wrapText(text, '|', GameConstants2.SCREEN_WIDTH - padding * 2, textSize);
		int lineHeight = textSize + lineSpacing;
		// The box height grows with the wrapped line count. For example, 3 lines gives 3*15 + 10 =
		// 55px, placed upward from 58px above the screen bottom.
		int boxHeight = lines.length * lineHeight + padding * 2;
		int bottom = GameConstants2.SCREEN_HEIGHT - 58;
		int top = bottom - boxHeight;
		// The rectangle spans from -1 to width + 2 so no edge pixel column is left uncovered.
		CanvasHelper.drawRect(g, -1, top, GameConstants2.SCREEN_WIDTH + 2, bottom, -1627389952, true);
		int centerX = GameConstants2.SCREEN_WIDTH / 2;
		int y = top + padding + textSize;
		for (int i = 0; i < lines.length; i++) {
			drawText(g, lines[i], textSize, -1, centerX, y + i * lineHeight, Paint.Align.CENTER);
		}
	}
	
	public static void drawLabelButton(Canvas g, String label, int x, int y, int width, int height) {
		x = alignX(x, width, height);
		y = alignY(y, 26, height);
		int right = x + width;
		drawTiledBar(g, (byte) 1, x, y + 1, right);
		if (!StringUtil.isBlank(label)) {
			drawTextLeft(g, label, 12, x + 7, y, x + 79, y + 25, -1, true);
		}
		drawToggleIcon(g, (byte) 0, right, y + 13, 20);
	}
	
	public static void drawTextButton(Canvas g, String text, int x, int y, int width, int height,
	    GuidePage guidePage, int id) {
		drawSelectableBox(g, text, 12, x, y, width, height, guidePage, id);
	}
	
	protected static void drawCaptionButton(Canvas g, String text, int size, int x, int y, GuidePage guidePage,
	    int id) {
		Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_215.png");
		int width = bg.getWidth();
		int height = bg.getHeight() / 2;
		int right = x + width;
		HotArea hotArea = addHotArea(guidePage, id, x, y, right, y + height);
		int frameY = hotArea != null && hotArea.pressed ? 0 : height;
		CanvasHelper.drawImageTransformed(g, bg, 0, frameY, width, height, CanvasHelper.getFlipMode(false, false),
		    x, y, 9);
		String drawText = text;
		// A two-character label gets two spaces inserted between its characters so it spreads
		// across the button.
		if (text.length() == 2) {
			drawText = String.valueOf(text.charAt(0)) + "  " + String.valueOf(text.charAt(1));
		}
		drawWrappedText(g, drawText, size, x + 11, y + 3, right - 11, y + height - 3, -15660286, false, true,
		    -1512984);
	}
	
	protected static void drawTabButtons(Canvas g, String title, int x, int y, int right, GuidePage guidePage,
	    int id, int id2) {
		int bottom = y + 25;
		HotArea area1 = addHotArea(guidePage, id, x, y, x + 23, bottom);
		HotArea area2 = addHotArea(guidePage, id2, right - 23, y, right, bottom);
		int[] colors = {-3230059, -8033439, -3230059, -8033439, -3230059, -7375509};
		CanvasHelper.drawNestedRects(g, x + 10, y, right - 10, bottom, colors, true);
		boolean pressed = area1 != null ? area1.pressed : false;
		Bitmap arrow = BitmapCache.getCachedPrimary("ui_small/u_18.png");
		int frameW = arrow.getWidth() / 4;
		int frameH = arrow.getHeight();
		int col = pressed ? 3 : 2;
		// The arrow sheet has 4 frames. Column 2 is the normal arrow and column 3 the pressed one,
		// and the +2 trims the frame's left margin.
		int srcX = col * arrow.getWidth() / 4 + 2;
		CanvasHelper.drawImageTransformed(g, arrow, srcX, 0, frameW + 1, frameH, 0, x, y + 2, 0);
		pressed = area2 != null ? area2.pressed : false;
		col = (pressed ? 3 : 2);
		srcX = col * arrow.getWidth() / 4 + 2;
		// The second arrow is flipped vertically, per getFlipMode(false, true), and anchored from
		// the right edge.
		CanvasHelper.drawImageTransformed(g, arrow, srcX, 0, frameW + 1, frameH, CanvasHelper.getFlipMode(
		    false, true), right, y + 2, 12);
		drawWrappedText(g, title, 17, x + 23, y, right - 23, bottom, -987672, false, true,
		    -7175056);
	}
	
	protected static void drawCheckableButton(Canvas g, String label, int x, int y, GuidePage guidePage,
	    int id, boolean enabled) {
		Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_88.png");
		int top = y - bg.getHeight();
		int right = x + bg.getWidth() / 2;
		HotArea area = addHotArea(guidePage, id, x, top, right, y);
		boolean pressed = area != null && area.pressed;
		// The left half of the sprite is used when the button is pressed or enabled. Otherwise the
		// right half is shown.
		int srcX = (pressed | enabled) ? 0 : bg.getWidth() / 2;
		CanvasHelper.drawImageTransformed(g, bg, srcX, 0, bg.getWidth() / 2, bg.getHeight(), 0, x, top, 0);
		if (pressed | enabled) {
			drawWrappedText(g, label, 12, x, top, right - 4, y, -65796, false, true, -8882830);
		} else {
			drawWrappedText(g, label, 12, x, top, right - 4, y, -13491433, false, true, -10858945);
		}
	}
	
	protected static void drawCheckIcon(Canvas g, boolean checked, int x, int y, GuidePage guidePage,
	    int id) {
		HotArea area = addHotArea(guidePage, id, x, y, x + 32, y + 32);
		Bitmap icon = BitmapCache.getCachedPrimary("ui_small/u_11.png");
		boolean pressed = area != null && area.pressed;
		// The sheet is a 2x2 grid. Columns select unchecked or checked, and rows select normal or
		// pressed.
		int srcX = checked ? (icon.getWidth() / 2) : 0;
		int srcY = pressed ? (icon.getHeight() / 2) : 0;
		CanvasHelper.drawImageTransformed(g, icon, srcX, srcY, icon.getWidth() / 2, icon.getHeight() / 2, 0,
		    x, y, 0);
	}
	
	public static void drawVersionInfo(Canvas g) {
		Bitmap bar = BitmapCache.getCachedPrimary("ui_small/u_128.png");
		CanvasHelper.drawImageAnchored(g, bar, 0, GameConstants2.SCREEN_WIDTH / 2, GameConstants2.SCREEN_HEIGHT, 34);
		drawText(g, "\u7248\u672c\u53f7:" + GameActivity.AppInfo.getVersionName(), 18, -355066, 5,
		    GameConstants2.SCREEN_HEIGHT - 5, Paint.Align.LEFT);
	}
	
	public static void drawTiledBar(Canvas g, byte type, int x, int y, int x2) {
		Bitmap bar = BitmapCache.getCachedPrimary("ui_small/u_17.png");
		int w = bar.getWidth();
		int h = bar.getHeight() / 3;
		int offsetY;
		switch (type) {
			case 0:
				offsetY = 0;
				break;
			case 1:
				offsetY = 1;
				break;
			default:
				offsetY = 2;
		}
		offsetY *= h;
		int total = x2 - x;
		// When the span is too short for two end caps, each side draws half the span from the cap
		// image, one of them mirrored, so the two halves meet in the middle.
		if (total <= w * 2) {
			// The half width comes from MathUtil.divide. With an odd total, the two halves may
			// leave a one-pixel seam.
			int half = MathUtil.divide(total, 2);
			CanvasHelper.drawImageTransformed(g, bar, 0, offsetY, half, h,
			    CanvasHelper.getFlipMode(false, false), x, y, 9);
			CanvasHelper.drawImageTransformed(g, bar, 0, offsetY, half, h,
			    CanvasHelper.getFlipMode(true, false), x2, y, 12);
		} else {
			int srcX = w;
			// Fills the middle with 25px slices taken from just left of the cap width. The caps
			// are drawn afterwards so they cover any tile overlap at the ends.
			for (int tileX = x + w; tileX <= x2 - w; tileX += 25) {
				CanvasHelper.drawImageTransformed(g, bar, srcX - 25, offsetY, 25, h,
				    CanvasHelper.getFlipMode(false, false), tileX, y, 9);
			}
			CanvasHelper.drawImageTransformed(g, bar, 0, offsetY, w, h,
			    CanvasHelper.getFlipMode(false, false), x, y, 9);
			CanvasHelper.drawImageTransformed(g, bar, 0, offsetY, w, h,
			    CanvasHelper.getFlipMode(true, false), x2, y, 12);
		}
	}
	
	protected static void drawScrollingStrip(Canvas g, int x, int y, int x2) {
		Bitmap strip = BitmapCache.getCachedPrimary("ui_small/u_22.png");
		int bottom = y + strip.getHeight();
		g.save();
		// The clip keeps the repeated middle strips from spilling past the 20px end caps, which
		// are drawn after restore.
		g.clipRect(x + 20, y, x2 - 20, bottom);
		boolean flip = false;
		// Each step advances by the strip body width. Alternating horizontal flips make
		// neighbouring tiles mirror each other at the seams.
		for (int cursor = x + 20; cursor < x2 - 20; cursor += strip.getWidth() - 20) {
			CanvasHelper.drawImageTransformed(g, strip, 20, 0, strip.getWidth() - 20,
			    strip.getHeight(), CanvasHelper.getFlipMode(flip, false), cursor, y, 0);
			flip = !flip;
		}
		g.restore();
		CanvasHelper.drawImageTransformed(g, strip, 0, 0, 20, strip.getHeight(), 0, x, y, 0);
		CanvasHelper.drawImageTransformed(g, strip, 0, 0, 20, strip.getHeight(),
		    CanvasHelper.getFlipMode(true, false), x2, y, 12);
	}
	
	protected static void drawProgressStrip(Canvas g, int current, int max, int x, int y) {
		Bitmap bar = BitmapCache.getCachedPrimary("ui_small/u_27.png");
		int w = bar.getWidth();
		CanvasHelper.drawImageTransformed(g, bar, 0, 18, w, 20, 0, x, y, 0);
		CanvasHelper.drawImageTransformed(g, bar, 0, 18, w, 20, CanvasHelper.getFlipMode(true, false),
		    x + w, y, 0);
		int barWidth = 138;
		// Skips the fill when max is 0, which avoids division by zero, and when current is 0,
		// where there is nothing to show.
		if (max != 0 && current != 0) {
			// Fill is scaled to a 138px track. For example, 50 of 200 gives 34px. If current
			// exceeds max, the fill can run past the track.
			int fill = current * barWidth / max;
			g.save();
			// The fill is clipped to the track width starting 3px in from x, so only the
			// proportional part of the full fill sprite shows.
			g.clipRect(x + 3, y, x + 3 + fill, y + bar.getHeight() / 2);
			CanvasHelper.drawImageTransformed(g, bar, 0, 0, w, 18, 0, x, y + 2, 0);
			CanvasHelper.drawImageTransformed(g, bar, 0, 0, w, 18, CanvasHelper.getFlipMode(true, false),
			    x + w, y + 2, 0);
			g.restore();
		}
	}
	
	protected static void drawCloseIcon(Canvas g, int x, int y, GuidePage guidePage) {
		CanvasHelper.drawImageAnchored(g, BitmapCache.getCachedPrimary("ui_small/u_61.png"),
		    CanvasHelper.getFlipMode(false, false), x, y, 12);
		Bitmap closeBtn = BitmapCache.getCachedPrimary("ui_small/u_60.png");
		int w = closeBtn.getWidth() / 2;
		int h = closeBtn.getHeight();
		int btnX = x - 42;
		int btnY = y + 6;
		HotArea area = addHotArea(guidePage, 0, btnX, btnY, btnX + w, btnY + h);
		// Unlike the icon button, this sheet has its pressed frame on the right and its normal
		// frame on the left.
		int srcX = (area != null && area.pressed) ? w : 0;
		CanvasHelper.drawImageTransformed(g, closeBtn, srcX, 0, w, h, CanvasHelper.getFlipMode(false, false),
		    btnX, btnY, 9);
	}
	
	protected static void drawSignInPrize(Canvas g, GuidePage guidePage) {
		// Remaining claims are the per-day allowance times the streak, with the streak capped at
		// loginDayMax, minus prizes already taken. For example, 2 per day, a 5-day streak capped
		// at 3, and 4 taken gives 2*3-4 = 2.
		int remainingPrizes = Sys.continueLoginPrizeTimes
		    * Math.min(GameMain.getInstance().userProfile.getContinueDays(), Sys.loginDayMax)
		    - GameMain.getInstance().userProfile.getLoginPrizeTimes();
		// With nothing left to claim, hot area 62 is removed so the entry disappears and cannot be
		// tapped.
		if (remainingPrizes <= 0) {
			guidePage.clearArea(62);
		} else {
			int x = 42;
			int y = GameConstants2.SCREEN_HEIGHT - 56;
			SignInEffect.draw(g, x, y);
			// The effect is drawn before it is advanced, so each frame shows the state from the
			// previous update.
			SignInEffect.update();
			addHotArea(guidePage, 62, x - 30, y - 54, x + 30, y);
			drawNumber(g, remainingPrizes, x + 10, y - 24, 0);
			// These adjusted x and y values are not used for x afterward. The streak label takes a
			// fixed x of 42 and only uses the shifted y.
			x += 31;
			y -= 35;
			drawLoginStreakLabel(g, GameMain.getInstance().userProfile.getContinueDays(), 42, y - 21);
		}
	}

	/**
	 * The online-time prize entry (hot area 63) above the sign-in gift: the countdown to the next prize and the number
	 * of prizes waiting; it disappears once all are taken.
	 */
	protected static void drawMenuTree(Canvas g, GuidePage guidePage, LoginPrizeManager prize) {
		if (prize.isAllDone()) {
			guidePage.clearArea(63);
			return;
		}
		int x = 42;
		int y = GameConstants2.SCREEN_HEIGHT - 132;
		addHotArea(guidePage, 63, x - 30, y - 54, x + 30, y);
		CanvasHelper.drawRect(g, x - 26, y - 50, x + 26, y, 0xcc2f6fb0, true);
		drawText(g, prize.getCountdownText(), 12, -1, x, y - 4, Paint.Align.CENTER);
		if (prize.getPendingCount() > 0) {
			drawNumber(g, prize.getPendingCount(), x + 10, y - 44, 0);
		}
	}
	
	protected static void drawShopScreen(Canvas g, GuidePage guidePage, int activeTab) {
		drawBottomBar(g, guidePage);
		drawCenteredHint(g, "\u5546  \u57ce");
		String[] tabLabels = {"\u4fc3\u9500", "\u65b0\u54c1", "\u519b\u4e8b", "\u653f\u6cbb", "\u793c\u5305"};
		int tabX = panelLeft + 45;
		int tabY = panelTop + 63;
		for (int i = 0; i < tabLabels.length; i++) {
			int x = tabX + i * 76;
			// Tab hot IDs run from 11 to 15. The first two tabs use icon row 0, and the rest use
			// row 1 with the column restarting at 0.
			int hotId = i + 11;
			boolean selected = activeTab == i;
			if (i < 2) {
				drawTooltipWithIcon(g, tabLabels[i], x, tabY + 12, guidePage, hotId, selected, 0, i);
			} else {
				drawTooltipWithIcon(g, tabLabels[i], x, tabY + 12, guidePage, hotId, selected, 1, i - 2);
			}
		}
		int boxX = panelLeft + 40;
		drawPanelFrame(g, boxX, tabY, boxX + 389, tabY + 158);
		int ySegment = panelBottom - 44;
		UserProfile userProfile = GameMain.getInstance().userProfile;
		drawCouponBalance(g, "" + userProfile.getCoupon(), "" + userProfile.getYuanbao(), boxX, ySegment,
		    paint);
		boxX = panelRight - 95;
		drawRechargeButton(g, boxX, panelBottom - 48, guidePage);
	}

/**
 * Static drawing helpers for framed panels, tabs, bars and friend strips. Every method draws
 * straight onto the given canvas and some also register touch areas on the given GuidePage, so
 * they must run in the same pass that builds that page's hit regions.
 */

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
        addHotArea(ui, 0, x - bg.getWidth(), y, x, y + bg.getHeight());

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
        int width = x + (WorldMap2.friendListType == 0 ? 321 : 379);
        int height = y + 60;

        drawTiledTopStrip(canvas, x, y, width);

        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_97.png");

        // Ids 35 and 36 are the left and right scroll arrows. Each gets a 22 px wide hit box,
        // vertically inset 10 px inside the 60 px strip.
        addHotArea(ui, 35, x + 12, y + 10, (x + 12) + 22, height - 10);
        CanvasHelper.drawImageAnchored(canvas, bg, 0, x + 14, y + 17, 0);

        addHotArea(ui, 36, (width - 12) - 22, y + 10, width - 12, height - 10);
        CanvasHelper.drawImageAnchored(canvas, bg, CanvasHelper.getFlipMode(true, false), width - 14, y + 17, 12);

        // The counter reads "offset+1/size", or "0/0" when the friend list is empty. It is
        // positioned from rightEdge rather than x, so it does not move with the strip's x
        // argument.
        drawText(canvas, (((GameMain.getInstance().userProfile.friends.size() > 0) ? WorldMap2.friendListOffset + 1 : 0) + "/" + GameMain.getInstance().userProfile.friends.size()), 8, -1, (WorldMap2.friendListType == 0 ? (panelRight - 128) : panelRight - 75), height - 7, Paint.Align.LEFT);

        int itemX = x + 32;
        int itemY = y + 5;
        // Types 0 and 1 page through userProfile.friends, while types 2 and 3 page through
        // platformFriends, each with its own row count. Any other type leaves every slot empty.
        int maxItems = ((WorldMap2.friendListType == 0 || WorldMap2.friendListType == 1) ? GameConstants.PAGE_SIZE_GAME : GameConstants.PAGE_SIZE_PLATFORM);

        for (int i = 0; i < maxItems; i++) {
            String name = null;
            boolean hasItem = false;
            int gender = 0;
            boolean flag = false;

            switch (WorldMap2.friendListType) {
                case 0:
                case 1:
                    // Slots past the end of the list still get drawn, with a null name and gender
                    // 0, so the row always shows maxItems portraits.
                    hasItem = (WorldMap2.friendListOffset + i) < GameMain.getInstance().userProfile.friends.size();

                    if (hasItem) {
                        Friend friend = (Friend) GameMain.getInstance().userProfile.friends.getItemAt(WorldMap2.friendListOffset + i);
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
                    hasItem = (WorldMap2.friendListOffset + i) < GameMain.getInstance().userProfile.platformFriends.size();

                    if (hasItem) {
                        PlatformFriend platformFriend = (PlatformFriend) GameMain.getInstance().userProfile.platformFriends.getItemAt(WorldMap2.friendListOffset + i);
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
        drawFramedPanel(canvas, ui, panelLeft, panelTop, panelRight, panelBottom);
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

        HotArea slot = addHotArea(ui, id, x, y, right, bottom);
        // The bitmap holds two stacked states. The top half is shown while the slot is pressed and
        // the bottom half otherwise. A null slot counts as not pressed.
        CanvasHelper.drawImageTransformed(canvas, bg, 0, (slot != null && slot.pressed) ? 0 : height, bgWidth, height, CanvasHelper.getFlipMode(false, false), x, y, 9);

        // Spread two-character labels apart
        if (label.length() == 2) {
            label = String.valueOf(label.charAt(0)) + "  " + String.valueOf(label.charAt(1));
        }

        // label must be non-null, because length() is called on it above.
        drawWrappedText(canvas, label, fontSize, x + 11, y + 3, right - 11, bottom - 3, -15660286, false, true, -1512984);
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
        addHotArea(ui, 21, iconX - 22, iconY - 22, iconX + 22, iconY + 22);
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

        drawText(canvas, "游戏公告", 18, -11914463, x, y, Paint.Align.CENTER);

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
                drawText(canvas, lines[i], 12, -16777216, x, py, Paint.Align.LEFT);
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

        drawUnitIconButton(canvas, x1, iconY, ui, 110);
        // Each label box is 42 px wide under its icon. The three slots are 48 px apart, starting
        // 31 px inside the bar.
        drawWrappedText(canvas, "随机迁岛", 11, x1, GameConstants2.SCREEN_HEIGHT - 15, x1 + 42, GameConstants2.SCREEN_HEIGHT, -3435971, false, true, -10336200);

        drawUnitIconButton(canvas, x1 + 48, iconY, ui, 111);
        drawWrappedText(canvas, "显示空岛", 11, x1 + 48, GameConstants2.SCREEN_HEIGHT - 15, (x1 + 42) + 48, GameConstants2.SCREEN_HEIGHT, -3435971, false, true, -10336200);

        drawUnitIconButton(canvas, x1 + 96, iconY, ui, 112);
        drawWrappedText(canvas, "我的岛屿", 11, x1 + 96, GameConstants2.SCREEN_HEIGHT - 15, (x1 + 42) + 96, GameConstants2.SCREEN_HEIGHT, -3435971, false, true, -10336200);

        int musicX = x2 - 35;
        int musicY = GameConstants2.SCREEN_HEIGHT - 31;

        // Id 33 toggles music. The icon bitmap holds two 50%-width frames: the right frame is
        // shown while music is on, and the left frame while it is off.
        addHotArea(ui, 33, musicX, musicY, musicX + 24, 24 + musicY);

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
        addHotArea(ui, 44, btnLeft, btnBottom, btnRight, y1 - 57);
        drawText(canvas, "返回", 10, -1203420, btnLeft + (backBtn.getWidth() / 2), btnBottom - 1, Paint.Align.CENTER);

        Bitmap refreshBtn = BitmapCache.getCachedPrimary("ui_small/u_228.png");

        CanvasHelper.drawImageAnchored(canvas, refreshBtn, CanvasHelper.getFlipMode(false, false), btnLeft + (backBtn.getWidth() / 2), y1 - 47, 10);

        addHotArea(ui, 48, (btnLeft + (backBtn.getWidth() / 2)) + (-refreshBtn.getWidth() / 2), (y1 - 47) + 0, ((btnLeft + (backBtn.getWidth() / 2)) + (-refreshBtn.getWidth() / 2)) + refreshBtn.getWidth(), (y1 - 47) + refreshBtn.getHeight());

        drawText(canvas, "刷新", 10, -1203420, btnLeft + (backBtn.getWidth() / 2), (y1 - 47) - 1, Paint.Align.CENTER);
    }

    protected static void drawCenteredText(Canvas canvas, String text) {
        drawText(canvas, text, 13, -13822455, GameConstants2.SCREEN_WIDTH / 2, 245, Paint.Align.CENTER);
    }

    protected static void drawIslandMenu(Canvas canvas, GuidePage ui) {
        for (int i = 0; i < WorldMap2.resourceCounts.length; i++) {
            // Every slot is reset to -1 on each draw, so slots left unfilled below read as empty.
            WorldMap2.resourceCounts[i] = -1;
        }

        // Active buff icons are laid out from right to left
        int y = panelBottom - 33;
        Bitmap bg = BitmapCache.getCachedPrimary("ui_small/u_191.png");
        int index = 0;

        // Buff icons are drawn in a fixed order: 2, 3, 1, then 4. Each present icon takes the next
        // slot, id 64+index, and sits 28 px further left. u_191 is a strip of 25 px cells, one per
        // buff.
        if (ActionResultHandler.cachedInstance.sumBuffEffect(2) > 0) {
            WorldMap2.resourceCounts[index] = 2;

            addHotArea(ui, index + 64, y, 61, y + 25, 61 + 25);
            CanvasHelper.drawImageTransformed(canvas, bg, 0, 0, 25, 25, 0, y, 61, 0);

            y -= 28;
            index++;
        }

        if (ActionResultHandler.cachedInstance.sumBuffEffect(3) > 0) {
            WorldMap2.resourceCounts[index] = 3;

            addHotArea(ui, index + 64, y, 61, y + 25, 61 + 25);
            CanvasHelper.drawImageTransformed(canvas, bg, 25, 0, 25, 25, 0, y, 61, 0);

            y -= 28;
            index++;
        }

        if (ActionResultHandler.cachedInstance.sumBuffEffect(1) > 0) {
            WorldMap2.resourceCounts[index] = 1;

            addHotArea(ui, index + 64, y, 61, y + 25, 61 + 25);
            CanvasHelper.drawImageTransformed(canvas, bg, 25 * 2, 0, 25, 25, 0, y, 61, 0);

            y -= 28;
            index++;
        }

        // Slot 4 shows when either the island level is below 4 or buff 4 has not yet expired
        // against server time.
        if (GameMain.getInstance().userProfile.getIslandLevel() < 4 || ActionResultHandler.getBuffEndTime(4) > GameMain.currentServerTime()) {
            WorldMap2.resourceCounts[index] = 4;

            addHotArea(ui, index + 64, y, 61, y + 25, 61 + 25);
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
