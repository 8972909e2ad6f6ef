package gameEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import app.core.BitmapCache;
import app.core.MathUtil;
import animation.CanvasHelper;
import ui.GuidePage;

import cn.belranex.common.util.Sys;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.DropList;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.pub.ExpSet;
import model.user.UserProfile;

public class DialogPainter extends BasePainter {
	public static final int	PANEL_HEIGHT	= 82;
	public static final int TAB_HEIGHT		= 35;
	public static final int TAB_HEIGHT2	= 34;
	protected static final int PADDING = 20;
	public static final int BASE_EXP = 62;
	
	// ==================== Dialogs / panels ====================
	public static void drawHeroNaming(Canvas canvas, GuidePage guide, Hero hero0, String errorText) {
		drawDialog(canvas, "\u82f1\u96c4\u547d\u540d", guide);
		int left = dialogLeft;
		int top = dialogTop;
		int right = dialogRight;
		int bottom = dialogBottom;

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
		addButtonArea(guide, 2, i, j, i + 164, j + 38);
		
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
		
		drawTitle(canvas, "\u5c9b  \u4e3b");
		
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
			drawTextInBox(canvas, "\u6b66\u529b", 14, labelX, labelY2, valX - 3 - 28 - 3, labelY2 + 22, -14216433, false);
			drawCheckIcon(canvas, true, valX - 3 - 28, labelY2 - 5, guide, 2);
			
			drawLabel(canvas, "" + strengthBase + "(+" + strengthExtra + ")", (byte) 0, valX, labelY2, valX2);
			drawCheckIcon(canvas, false, valX2 + 3, labelY2 - 5, guide, 3);
			
			drawTextInBox(canvas, "\u653f\u6cbb", 14, labelX, labelY3, valX - 3 - 28 - 3, labelY3 + 22, -14216433, false);
			drawCheckIcon(canvas, true, valX - 3 - 28, labelY3 - 5, guide, 4);
			drawLabel(canvas, "" + politicsBase + "(+" + politicsExtra + ")", (byte) 0, valX, labelY3, valX2);
			drawCheckIcon(canvas, false, valX2 + 3, labelY3 - 5, guide, 5);
			
			int i = panelLeft + scaleX(220);
			drawTextInBox(canvas, "\u5269\u4f59\u5c5e\u6027", 14, labelX, labelY4, i - 3, labelY4 + 22, -14216433, false);
			drawLabel(canvas, "" + extraPoint, (byte) 0, i, labelY4, valX2);
			int x2 = panelLeft + scaleX(220);
			int i2 = panelLeft + scaleXEnd(298);
			drawTextInBox(canvas, "\u519b\u961f\u6218\u529b", 14, labelX, labelY5, x2 - 3, labelY5 + 22, -14216433, false);
			// Army strength bonus is derived from total strength, and build-time reduction below
			// shows total politics as a straight percentage.
			drawLabel(canvas, "+" + actionResultHandler.formatPercent(strengthBase + strengthExtra), (byte) 0, x2, labelY5, i2);
			
			x2 = panelLeft + scaleX(309);
			i2 = panelLeft + scaleX(368);
			int i3 = panelLeft + scaleXEnd(444);
			drawTextInBox(canvas, "\u5efa\u7b51\u8017\u65f6", 14, x2, labelY5, i2 - 3, labelY5 + 22, -14216433, false);
			drawLabel(canvas, "-" + (politicsBase + politicsExtra) + "%", (byte) 0, i2, labelY5, i3);
		}
		
		{
			// --- Basic Information header ---
			int x = panelLeft + scaleX(12);
			int y = panelTop + scaleY(170);
			int x2 = panelLeft + scaleXEnd(467);
			drawSeparatorLine(canvas, x, y, x2, y);
			
			x = panelLeft + scaleX(28);
			x2 = panelLeft + scaleX(72);
			int x3 = panelLeft + scaleX(203);
			int labelY = panelTop + scaleY(183);
			int labelY2 = panelTop + scaleY(211);
			int labelY4 = panelTop + scaleY(268);
			int valX = panelLeft + scaleX(203);
			
			drawTextInBox(canvas, "\u5c9b\u4e3b", 14, x, labelY, x2 - 3, labelY + 22, -14216433, false);
			drawLabel(canvas, userProfile2.getName(), (byte) 0, x2, labelY, valX);
			drawTextInBox(canvas, "\u7ea7\u522b", 14, x, labelY2, x2 - 3, labelY2 + 22, -14216433, false);
			drawLabel(canvas, String.valueOf(userProfile2.getLevel()), (byte) 0, x2, labelY2, panelLeft + scaleX(203));
			drawTextInBox(canvas, "\u884c\u52a8\u529b", 14, 16 + 10, labelY2 + 30, 48 + 20, labelY2 + 45, -14216433, false);
			
			int actionPower = GameMain.getInstance().userProfile.getActionPower();
			// Maximum action power and required experience come from the player-level table, type
			// 1, at the current level; a missing level entry makes getExpSet return a value that
			// is dereferenced unchecked.
			int actionPowerMax = ActionResultHandler.getInstance().getExpSet(1, GameMain.getInstance().userProfile.getLevel()).getActionPower();
			drawLabel(canvas, "" + actionPower + "/" + actionPowerMax, (byte) 0, panelLeft + scaleX(72), panelTop + scaleY(239), panelLeft + scaleX(204));
			
			valX = panelLeft + scaleX(203);
			drawTextInBox(canvas, "\u7ecf\u9a8c", 14, x, labelY4, x2 - 3, labelY4 + 22, -14216433, false);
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
		
		drawTitle(canvas, "\u5e7d\u7075\u8239");
		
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
			drawWrappedText(canvas, guide, x, y, x + 286, y + 45, text, 12, -1977413);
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
		drawTitledTab(canvas, (byte) 0, "\u6211\u7684\u6392\u540d", 12, x1, y, 9, guide, id2);
		x1 += 60 + 17;
		drawTitledTab(canvas, (byte) 0, "\u5168\u90e8\u6392\u540d", 12, x1, y, 9, guide, id3);
		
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
		drawScrollingStrip(canvas, barLeft, 0, barRight);
		int x = barLeft;
		
		// Header area
		int startX = x + 3;
		int endX = x + 35 + 36;
		
		drawOutlinedText(canvas, user.getName(), 12, startX, 1 + 1, endX, 30 - 2, -2253247, true, true, -13824766);
		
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
			startX = barLeft + 204;
			endX = barRight - 4;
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
		drawTextList(canvas, guide, HomeScreen.messageList, HomeScreen.messageScroll, barLeft + 10, 71, HomeScreen.messageNeedsReset);
		if (HomeScreen.noticeShowing) {
			drawNotice(canvas);
		}
		drawBottomMenu(canvas, guide, extraPoint);
		
		int x = barRight - 50;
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

}
