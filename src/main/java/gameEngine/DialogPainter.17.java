package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.TextUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import model.user.UserProfile;
import ui.GuidePage;
import ui.HotArea;

// 绘制对话窗口、商城、登录等界面的一些方法
public class DialogPainter extends UiRenderer {
	public static final int HEADER_WIDTH = 82;
	public static final int HEADER_HEIGHT = 35;
	public static final int BAR_HEIGHT = 34;
	protected static final int PADDING = 20;
	public static final int CELL_WIDTH = 21;
	public static final int CELL_HEIGHT = 21;
	
	protected static void drawPercentBar(Canvas g, int percent) {
		Bitmap bar = BitmapCache.getBitmap("ui_small/u_189.png");
		int barW = bar.getWidth();
		int barH = bar.getHeight();
		int centerX = ScreenSize.width / 2;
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
		drawAlignedText(g, text, textSize, -16777216, centerX, y + (textSize / 2),
		    Paint.Align.CENTER);
	}
	
	protected static void drawTopBanner(Canvas g, int x, int y) {
		Bitmap img = BitmapCache.getBitmap("ui_small/u_320.png");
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
		drawTextBox(g, text, 12, left, top, right, y, -1, false);
	}
	
	protected static void drawSeparatorLine(Canvas g, int x1, int y1, int x2, int y2) {
		Bitmap line = BitmapCache.getBitmap("ui_small/u_9.png");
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
		Bitmap btn = BitmapCache.getBitmap("ui_small/u_73.png");
		int width = btn.getWidth();
		int height = btn.getHeight() / 2;
		// The hot area spans twice the sprite width, because the button is the left half plus a
		// mirrored copy drawn on the right.
		HotArea area = addHotArea(guidePage, UiIds.RECHARGE_BUTTON, x, y, x + width * 2, y + height);
		if (area.pressed) {
			CanvasHelper.drawImageTransformed(g, btn, 0, height, width, height, 0, x, y, 0);
			CanvasHelper.drawImageWithFlip(g, btn, 0, height, width, height, 0, true, false, x + width, y, 0);
		} else {
			CanvasHelper.drawImageTransformed(g, btn, 0, 0, width, height, 0, x, y, 0);
			CanvasHelper.drawImageWithFlip(g, btn, 0, 0, width, height, 0, true, false, x + width, y, 0);
		}
		drawStyledText(g, "\u9f99\u5e01\u5145\u503c", 12, x, y, x + width * 2, y + height, -13491433,
		    false, true, -10858945);
	}
	
	protected static void drawIconButton(Canvas g, int x, int y, GuidePage guidePage, int id) {
		Bitmap btn = BitmapCache.getBitmap("ui_small/u_202.png");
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
		int x = (ScreenSize.width - width) / 2;
		// Left alignment at the fixed x lets the dots grow to the right from a stable start.
		drawAlignedText(g, dots, 12, -13822455, x, 290, Paint.Align.LEFT);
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
			guidePage.removeArea(30);
		} else {
			Bitmap badge = BitmapCache.getBitmap("ui_small/u_141.png");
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
			drawAlignedText(g, "\u6218\u62a5", 10, -1, centerX, bottom + 10, Paint.Align.CENTER);
			drawNumber(g, count, right, bottom, 36);
		}
	}
	
	protected static void drawBottomMenu(Canvas g, GuidePage guidePage, int y) {
		int bottom = y + 60;
		drawAddFriendButton(g, guidePage, MENU_LEFT, y);
		drawFriendList(g, guidePage, MENU_LEFT + 61, y);
		// Menu type 0 uses the wide back and refresh bar. Other types use the narrower stacked
		// return and refresh buttons.
		if (BaseScene.menuType == 0) {
			drawBackRefreshBar(g, guidePage, MENU_RIGHT - 98, y);
		} else {
			drawReturnAndRefreshButtons(g, guidePage, MENU_RIGHT - 42, y);
		}
		// Hot area 49 covers the whole menu strip. It is added after the buttons' own areas.
		addHotArea(guidePage, 49, MENU_LEFT, y, MENU_RIGHT, bottom);
		// The search box appears only for menu types 0 and 1, above the menu row.
		if (BaseScene.menuType == 0 || BaseScene.menuType == 1) {
			drawSearchBox(g, guidePage, MENU_RIGHT - 159, y - 30);
		}
	}
	
	protected static void drawReturnAndRefreshButtons(Canvas g, GuidePage guidePage, int x, int y) {
		Bitmap bg = BitmapCache.getBitmap("ui_small/u_229.png");
		int right = x + bg.getWidth();
		int bottom = y + 60;
		CanvasHelper.drawImageAnchored(g, bg, CanvasHelper.getFlipMode(false, false), right, bottom, 36);
		CanvasHelper.drawImageTransformed(g, bg, 0, 0, bg.getWidth(), 30, CanvasHelper.getFlipMode(false,
		    false), right, bottom - 99, 12);
		Bitmap returnBtn = BitmapCache.getBitmap("ui_small/u_227.png");
		int btnX = right - bg.getWidth() / 2;
		int btnY = bottom - 57;
		CanvasHelper.drawImageAnchored(g, returnBtn, CanvasHelper.getFlipMode(false, false), btnX, btnY, 34);
		int area1Left = btnX - returnBtn.getWidth() / 2;
		int area1Right = area1Left + returnBtn.getWidth();
		int area1Top = btnY - returnBtn.getHeight();
		addHotArea(guidePage, 44, area1Left, area1Top, area1Right, btnY);
		drawAlignedText(g, "\u8fd4\u56de", 12, -1203420, btnX, area1Top - 1, Paint.Align.CENTER);
		Bitmap refreshBtn = BitmapCache.getBitmap("ui_small/u_228.png");
		int refreshY = bottom - 47;
		CanvasHelper.drawImageAnchored(g, refreshBtn, CanvasHelper.getFlipMode(false, false), btnX, refreshY, 10);
		int refreshHeight = refreshY + refreshBtn.getHeight();
		int refreshLeft = btnX - refreshBtn.getWidth() / 2;
		int refreshRight = refreshLeft + refreshBtn.getWidth();
		addHotArea(guidePage, 48, refreshLeft, refreshY, refreshRight, refreshHeight);
		drawAlignedText(g, "\u5237\u65b0", 10, -1203420, btnX, refreshY - 1, Paint.Align.CENTER);
	}
	
	protected static void drawTitledFrame(Canvas g, GuidePage guidePage, int id, int x, int y, int right) {
		int bottom = y + 20;
		addHotArea(guidePage, id, x, y, right, bottom);
		CanvasHelper.drawRect(g, x, y - 1, right, bottom, -16777216, true);
		Bitmap frame = BitmapCache.getBitmap("ui_small/u_175.png");
		CanvasHelper.drawImageAnchored(g, frame, 0, x, y, 0);
		CanvasHelper.drawImageAnchored(g, frame, CanvasHelper.getFlipMode(true, false), right, y, 12);
	}
	
	public static void drawMainPanel(Canvas g, GuidePage guidePage, UserProfile user, boolean drawList,
	    int tick) {
		drawProfilePanel(g, guidePage, user, true);
		drawTextList(g, guidePage, BaseScene.messageList, BaseScene.messageScroll, 10, 71,
		    BaseScene.messageNeedsReset);
		if (BaseScene.noticeShowing) {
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
		String[] lines = TextUtil.wrapText(text, '|', ScreenSize.width - padding * 2, textSize);
		int lineHeight = textSize + lineSpacing;
		// The box height grows with the wrapped line count. For example, 3 lines gives 3*15 + 10 =
		// 55px, placed upward from 58px above the screen bottom.
		int boxHeight = lines.length * lineHeight + padding * 2;
		int bottom = ScreenSize.height - 58;
		int top = bottom - boxHeight;
		// The rectangle spans from -1 to width + 2 so no edge pixel column is left uncovered.
		CanvasHelper.drawRect(g, -1, top, ScreenSize.width + 2, bottom, -1627389952, true);
		int centerX = ScreenSize.width / 2;
		int y = top + padding + textSize;
		for (int i = 0; i < lines.length; i++) {
			drawAlignedText(g, lines[i], textSize, -1, centerX, y + i * lineHeight, Paint.Align.CENTER);
		}
	}
	
	public static void drawLabelButton(Canvas g, String label, int x, int y, int width, int height) {
		x = alignX(x, width, height);
		y = alignY(y, 26, height);
		int right = x + width;
		drawButtonFrame(g, (byte) 1, x, y + 1, right);
		if (!StringUtil.isBlank(label)) {
			drawTextBox(g, label, 12, x + 7, y, x + 79, y + 25, -1, true);
		}
		drawToggleIcon(g, (byte) 0, right, y + 13, 20);
	}
	
	public static void drawTextButton(Canvas g, String text, int x, int y, int width, int height,
	    GuidePage guidePage, int id) {
		drawSelectableBox(g, text, 12, x, y, width, height, guidePage, id);
	}
	
	protected static void drawCaptionButton(Canvas g, String text, int size, int x, int y, GuidePage guidePage,
	    int id) {
		Bitmap bg = BitmapCache.getBitmap("ui_small/u_215.png");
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
		drawStyledText(g, drawText, size, x + 11, y + 3, right - 11, y + height - 3, -15660286, false, true,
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
		Bitmap arrow = BitmapCache.getBitmap("ui_small/u_18.png");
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
		drawStyledText(g, title, 17, x + 23, y, right - 23, bottom, -987672, false, true,
		    -7175056);
	}
	
	protected static void drawCheckableButton(Canvas g, String label, int x, int y, GuidePage guidePage,
	    int id, boolean enabled) {
		Bitmap bg = BitmapCache.getBitmap("ui_small/u_88.png");
		int top = y - bg.getHeight();
		int right = x + bg.getWidth() / 2;
		HotArea area = addHotArea(guidePage, id, x, top, right, y);
		boolean pressed = area != null && area.pressed;
		// The left half of the sprite is used when the button is pressed or enabled. Otherwise the
		// right half is shown.
		int srcX = (pressed | enabled) ? 0 : bg.getWidth() / 2;
		CanvasHelper.drawImageTransformed(g, bg, srcX, 0, bg.getWidth() / 2, bg.getHeight(), 0, x, top, 0);
		if (pressed | enabled) {
			drawStyledText(g, label, 12, x, top, right - 4, y, -65796, false, true, -8882830);
		} else {
			drawStyledText(g, label, 12, x, top, right - 4, y, -13491433, false, true, -10858945);
		}
	}
	
	protected static void drawCheckIcon(Canvas g, boolean checked, int x, int y, GuidePage guidePage,
	    int id) {
		HotArea area = addHotArea(guidePage, id, x, y, x + 32, y + 32);
		Bitmap icon = BitmapCache.getBitmap("ui_small/u_11.png");
		boolean pressed = area != null && area.pressed;
		// The sheet is a 2x2 grid. Columns select unchecked or checked, and rows select normal or
		// pressed.
		int srcX = checked ? (icon.getWidth() / 2) : 0;
		int srcY = pressed ? (icon.getHeight() / 2) : 0;
		CanvasHelper.drawImageTransformed(g, icon, srcX, srcY, icon.getWidth() / 2, icon.getHeight() / 2, 0,
		    x, y, 0);
	}
	
	public static void drawVersionInfo(Canvas g) {
		Bitmap bar = BitmapCache.getBitmap("ui_small/u_128.png");
		CanvasHelper.drawImageAnchored(g, bar, 0, ScreenSize.width / 2, ScreenSize.height, 34);
		drawAlignedText(g, "\u7248\u672c\u53f7:" + GameActivity.AppInfo.getVersionName(), 18, -355066, 5,
		    ScreenSize.height - 5, Paint.Align.LEFT);
	}
	
	public static void drawTiledBar(Canvas g, byte type, int x, int y, int x2) {
		Bitmap bar = BitmapCache.getBitmap("ui_small/u_17.png");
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
		Bitmap strip = BitmapCache.getBitmap("ui_small/u_22.png");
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
		Bitmap bar = BitmapCache.getBitmap("ui_small/u_27.png");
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
		CanvasHelper.drawImageAnchored(g, BitmapCache.getBitmap("ui_small/u_61.png"),
		    CanvasHelper.getFlipMode(false, false), x, y, 12);
		Bitmap closeBtn = BitmapCache.getBitmap("ui_small/u_60.png");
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
			guidePage.removeArea(62);
		} else {
			int x = 42;
			int y = ScreenSize.height - 56;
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
	
	protected static void drawShopScreen(Canvas g, GuidePage guidePage, int activeTab) {
		drawBottomBar(g, guidePage);
		drawCenteredHint(g, "\u5546  \u57ce");
		String[] tabLabels = {"\u4fc3\u9500", "\u65b0\u54c1", "\u519b\u4e8b", "\u653f\u6cbb", "\u793c\u5305"};
		int tabX = UiRenderer.PANEL_LEFT + 45;
		int tabY = UiRenderer.PANEL_TOP + 63;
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
		int boxX = UiRenderer.PANEL_LEFT + 40;
		UiRenderer.drawPanel(g, boxX, tabY, boxX + 389, tabY + 158);
		int ySegment = UiRenderer.PANEL_BOTTOM - 44;
		UserProfile userProfile = GameMain.getInstance().userProfile;
		drawCouponBalance(g, "" + userProfile.getCoupon(), "" + userProfile.getYuanbao(), boxX, ySegment,
		    balanceStyle);
		boxX = UiRenderer.PANEL_RIGHT - 95;
		drawRechargeButton(g, boxX, UiRenderer.PANEL_BOTTOM - 48, guidePage);
	}
}
