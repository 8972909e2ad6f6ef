package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.CanvasHelper;

import app.core.BitmapCache;
import app.core.MathUtil;

import cn.belranex.common.event.BuildingType;
import cn.belranex.common.status.FightStatus;
import cn.belranex.common.util.Sys;

import com.dorrano.items.owned.OwnedItem;

import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.pub.ExpSet;
import model.user.UserProfile;

import ui.GuidePage;
import ui.HotArea;

public class DialogPainter extends BaseScreen {

	public static final int PANEL_HEIGHT = 82;
	public static final int TAB_HEIGHT = 35;
	public static final int TAB_HEIGHT2 = 34;

	protected static final int PADDING = 20;

	public static final int BASE_EXP = 62;

	protected static void drawProfilePanel(Canvas canvas, GuidePage guide,
			UserProfile profile, boolean otherPlayer) {
		// top bar background
		drawScrollingStrip(canvas, topBarLeft, 0, topBarRight);
		// name
		int y1 = topBarLeft + 5;
		int y2 = topBarLeft + 71;
		drawStatText(canvas, profile.getName(), 14, y1, 2, y2, 30 - 2,
				0xffdd9e41, false, true, 0xff2d0d02);

		// island level
		y1 = topBarLeft + 71;
		drawTabBackground(canvas, y1, 4, topBarLeft + 194);

		drawValueText(canvas, profile.getIslandLevel() + "", 10, y1 + 7, 2, y1
				+ 19, 30 - 2, 0xff27130f, false);

		y2 = y1 + 24;
		// get island exp

		int exp = 0;
		int lastExp = 0;
		// Level 1 has no previous threshold, so its progress starts at 0; a missing spec for the
		// previous level is treated the same way.
		if (profile.getIslandLevel() > 1) {
			ExpSet expSet = (ExpSet) GameData.getItemSpec2("ExpSet-3-"
					+ (profile.getIslandLevel() - 1));
			if (expSet == null) {
				lastExp = 0;
			} else {
				lastExp = expSet.getExp();
			}
		} else {
			lastExp = 0;
		}

		ExpSet expSet = (ExpSet) GameData.getItemSpec2("ExpSet-3-"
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
		drawValueText(canvas, profile.getIslandProsperity() + "/"
				+ (exp + lastExp), 9, y2, 11 - 7 + 0, y2 + 91, 11 + 7 + 7,
				0xff27130f, false);

		// 财富
		y2 = topBarLeft + 204;
		drawTabBackground(canvas, y2, 4, topBarRight - 4);

		Bitmap coinImg = BitmapCache.getCachedPrimary("ui_small/u_35.png");
		// The coin image is a horizontal strip of 17-pixel-wide frames; frame k starts at x = 17 *
		// k, and its height is the full bitmap height.
		int offset = coinImg.getHeight();

		y1 = 4 + 3;
		int x = y2 + 12;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 0), 0, 17,
				offset, 0, x, y1, 0);

		drawStatText(canvas, profile.getCrop() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		// Each resource slot advances 62 pixels: 17 for the icon plus 45 for its number.
		x += 17 + 45;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 1), 0, 17,
				offset, 0, x, y1, 0);
		drawStatText(canvas, profile.getWood() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		x += 17 + 45;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 2), 0, 17,
				offset, 0, x, y1, 0);
		drawStatText(canvas, profile.getMine() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		x += 17 + 45;
		CanvasHelper.drawImageTransformed(canvas, coinImg, (17 * 3), 0, 17,
				offset, 0, x, y1, 0);
		drawStatText(canvas, profile.getGold() + "", 8, x + 16, 0, x + 59,
				30, 0xff27130f, true, true, 0xff908063);

		// state icons
		y2 = topBarLeft + 6;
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
			GameMain.centerButton.draw(canvas, centerX, 30 + 33);
			GameMain.centerButton.update();
			registerHotArea(guide, 26, centerX - 15, 30, centerX + 15, 30 + 33);
		} else {
			y2 = topBarLeft + 187;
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
			drawAlignedText(canvas, "公告", 10, 0xffffffff, tx, ty,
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
			drawAlignedText(canvas, "建筑", 10, 0xffffffff, tx, ty,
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
				drawAlignedText(canvas, "邮件", 10, 0xffffffff, tx, ty,
						Paint.Align.CENTER);
			} else {
				// While there are no fight messages, hot area 34 is removed so an area registered
				// on an earlier frame does not stay tappable after the mail button disappears.
				guide.removeHotArea(34);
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

		// menu
		drawMenuTree(canvas, guide, GameMain.playerState);

		if (WorldMap2.noticeShowing) {
			drawNotice(canvas);
		}

		if (GameMain.getInstance().viewState == 1)
			drawBattleReportBadge(canvas, guide);

		// When bSetted is true the menu tree is drawn a second time with menuID, on top of the one
		// drawn from playerState, instead of the bottom menu.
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
		int x1 = dialogLeft + 14;
		int y1 = dialogTop + 46;
		drawLabel(canvas, "第" + floor + "层", (byte) 2, x1, y1, x1 + 88);

		// 战力
		x1 = dialogLeft + 103;
		y1 = dialogTop + 70;
		int x2 = x1 + 229;
		drawSeparatorLine(canvas, x1, y1, x2, y1);

		int x3 = x1 + 5;
		y1 = dialogTop + 55;
		drawAlignedText(canvas, "我方战力 " + selfPower, 12, 0xff2d1609, x3, y1,
				Paint.Align.LEFT);
		x3 += 135;
		drawAlignedText(canvas, "敌方战力 " + enemyPower, 12, 0xff2d1609, x3, y1,
				Paint.Align.LEFT);
		x3 += 105;
		// substring(3, 8) keeps five characters from the formatted time; it assumes formatTime
		// returns at least eight characters, otherwise it throws.
		drawAlignedText(canvas,
				"剩余时间:"
						+ (remainTime > 0 ? MathUtil.formatTime(remainTime)
								.substring(3, 8) : "--"), 12, 0xff2d1609, x3,
				y1, Paint.Align.LEFT);

		Bitmap img = BitmapCache.getCachedPrimary("ui/u_62.png");
		CanvasHelper.drawImageAnchored(canvas, img,
				CanvasHelper.getFlipMode(false, false), (x1 + x2) / 2,
				dialogTop + 70 - 8, 34);

		// life
		y1 = dialogTop + 82;
		x1 = dialogLeft + 22;
		for (int i = 0; i < 20; i++) {
			// There are 20 badges labeled 5, 10, ..., 100; a badge uses style 0 once the ship
			// level reaches its label. Example: ship level 37 gives styles 0 for 5..35 and 1 from
			// 40 on.
			drawCountBadge(canvas,
					(i + 1) * 5 <= pveState.getShipLevel() ? (byte) 0
							: (byte) 1, (i + 1) * 5, x1 + i * 22, y1, 9);
		}

		// pos
		x1 = (dialogLeft + dialogRight - 449) / 2;
		y1 = dialogTop + 110;
		drawGradientBox(canvas, x1, y1, x1 + 449, y1 + 192);
		x1 += 4;
		y1 += 5;
		x2 = x1 + 84;
		drawRedGradient(canvas, x1, y1, x2, y1 + 152);

		int y2 = y1 + 8;
		int offset = 36;
		x3 = (x1 + x2) / 2;
		drawTitledTab(canvas, bOwned ? (byte) 0 : (byte) 1, "出征", 12,
				x3 - 12, y2, 10, guide, 2);
		drawArrowButton(canvas, (byte) 0, x3 - 12 + 25, y2, 9, bOwned);

		drawSlotDetail(canvas, profile.getGender() ? 4 : 5, x3, y1 + offset,
				10, guide, -1, false);
		x3 = x1 + 42;

		y1 += offset + 65 + 20;
		drawAlignedText(canvas, "等级 " + profile.getLevel(), 12, 0xff2d1609,
				x3, y1, Paint.Align.CENTER);
		// Remaining lives are clamped at 0 so more deaths than the limit never show a negative
		// count.
		drawAlignedText(
				canvas,
				"剩余生命 "
						+ Math.max(0, Sys.shipDeadTimes
								- pveState.getShipDeadTimes()), 12, 0xff2d1609,
				x3, y1 + 21, Paint.Align.CENTER);

		// hero slots
		x1 = (dialogLeft + dialogRight - 449) / 2 + 4 + 84 + 6;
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

			drawHeroSlot(canvas, hero, spec, x1 + i * space, dialogTop + 110 + 5,
					guide, -1, false);
		}

		// menu
		y1 = (dialogLeft + dialogRight - 449) / 2 + 4 + 84 + 6;
		y2 = dialogTop + 110 + 154;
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
		drawBuildingIcon(canvas, guide.pageId);

		// description
		int x1, y1, x2, y2;
		x1 = dialogLeft + 108;
		y1 = dialogTop + 41;
		int tw = 310, th = 64;
		drawGradientBox(canvas, x1, y1, x1 + tw, y1 + th);
		x2 = x1 + 15;
		y2 = y1 + 23;
		int space = 17;

		for (int i = 0; i < btnTexts.length; i++) {
			drawAlignedText(canvas, btnTexts[i], 12, 0xff2d1609, x2, y2 + space
					* i, Paint.Align.LEFT);
		}

		// status
		x1 = dialogLeft + 23;
		x2 = dialogLeft + 103;
		y1 = dialogTop + 110;
		y2 = dialogTop + 292;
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
			drawAlignedText(canvas, txts[i], 12, 0xff2d1609, x3, y1 + offset
					+ height * i, Paint.Align.CENTER);
			y3 = offsetY2 + i * height;
			drawColorBar(canvas, x5, y3, x6, y3 + y4, colors, true);
			drawAlignedText(canvas, value[i], 10, 0xffe1d3bb, x3, y3 + (y4 + offsetY)
					/ 2, Paint.Align.CENTER);
		}
		// buttons
		drawTextButton(canvas, "全部医疗", x3, y2 - 37, 50, 10, guide, 3);

		// heros
		x1 = dialogLeft + 108;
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
		x1 = (dialogLeft + dialogRight - height) / 2;
		y1 = dialogTop + 56;
		String txt[] = { "选择", "英雄", "状态", "目的地", "剩余时间" };
		int width[] = { 44, 72, 80, 80, 90 };

		drawTableHeader(canvas, x1, y1, x1 + height, txt, width);

		// One label array is reused for every row and overwritten in place; column 0 is "" for the
		// selected row and null otherwise.
		String lebalList[] = new String[] { null, "扒拉扒拉扒拉", "返回", "扒拉扒拉扒拉",
				"00:00:00", };
		y1 = y1 + 25 + gap + 2;
		int all = x1;
		for (int i = 0; i < width.length; i++) {
			all += width[i];

		}

		GameData p = GameMain.getInstance().islandData;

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

			drawLabeledRow(canvas, (byte) 1, x1, y1, x1 + height, lebalList,
					width, null, guide, id, false);
			y1 += 24 + gap;
		}

		x1 = (dialogLeft + dialogRight - 80) / 2;
		y1 = dialogBottom - 52;
		drawPanelButton(canvas, "战果", dialogLeft + 68, y1, guide, 7);
		drawPanelButton(canvas, "观战", dialogRight - 142, y1, guide, 10);
		drawCenteredPanelText(canvas, (page + 1) + "/" + maxPage, x1, y1 + 4,
				x1 + 80, guide, 8, 9);
	}
}
