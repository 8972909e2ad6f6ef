package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.TextUtil;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.util.StringUtil;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import ui.GuidePage;
import ui.HotArea;

public class DialogPainter extends BaseScreen {
	public static final int CELL_SIZE = 82;
	public static final int PRICE_TAG_LEFT = 35;
	public static final int BAR_ROW_SPACING = 34;
	/** 界面边缘间距 */
	protected static final int PADDING = 20;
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

		drawButtonFrame(canvas, (byte)btnAFrame, frameX, rectY, frameRight);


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
		drawButtonFrame(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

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

		drawButtonFrame(canvas, (byte)btnAFrame, frameX, rectY, frameRight);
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

		drawPortraitButton(canvas,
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
			drawGradientBar(canvas, centerXPixel - 32, top, centerXPixel + 32, bottom,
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
		drawTextBox(canvas, currentUI, x, y, right, bottom, content, 12, -1977413);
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

		drawButtonFrame(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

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
		drawButtonFrame(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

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

		drawButtonFrame(canvas, (byte)btnAFrame, frameX, rectY, frameRight);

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
		drawDialogFrame(canvas, currentUI, x, y, x + width, y + height);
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
		int x = (PAGE_LEFT + PAGE_RIGHT - width) / 2;
		int y = (PAGE_TOP + PAGE_BOTTOM - height) / 2;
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
					drawPlainTextBox(canvas, currentUI, boxX, infoY, infoX2, infoY2, info, 13);
				}

			}
		}
		// The page counter shows 1-based numbering, for example curPage 0 of 3 pages prints "1/3".
		drawText(canvas, ""+(curPage + 1) + "/" + cicon, 14, -13822455,
				x + 14, y2 - bottomMargin, Paint.Align.LEFT);
		int uiIndex = 8;
		drawIndexedButton(canvas, "兑换奖励", infoX2 + 6, infoY2 - 53, currentUI, uiIndex);
	}
}
