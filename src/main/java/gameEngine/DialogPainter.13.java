package gameEngine;

import android.graphics.Canvas;
import android.graphics.Paint;

import animation.CanvasHelper;
import app.core.BitmapCache;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.Sys;
import java.util.Vector;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.CollectItem;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;
import ui.GuidePage;

public class DialogPainter extends BaseScreen {

   public static final int PANEL_HEIGHT = 82;
   public static final int TAB_HEIGHT = 35;
   public static final int TAB_HEIGHT2 = 34;
   protected static final int PADDING = 20;
   public static final int BASE_EXP = 62;
   public static final int LABEL_OFFSET = 21;

   public static void drawFarmPanel(Canvas canvas, GuidePage guidePage, String[] lines) {
      UserProfile profile = GameMain.getInstance().userProfile;
      drawPanelFrame(canvas, guidePage);
      drawTitle(canvas, "农  舍");
      drawHeaderIcon(canvas, guidePage.headerIcon);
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
      CanvasHelper.fillGradient(canvas, rateLeft, rateTop, rateLeft + 159, rateBottom, rateColors, false);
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
      drawPanelFrame(canvas, guidePage);
      drawTitle(canvas, "军  营");
      drawHeaderIcon(canvas, guidePage.headerIcon);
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
      fillGradientRect(canvas, barLeft, barTop, barRight, barBottom, new int[]{-3164267, -8033696, -3164267, -8033696, -3164267, -1977413}, true);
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
         fillGradientRect(canvas, barLeft, valueTop, barRight, valueBottom, valueColors, true);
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
         drawColoredLabel(canvas, rowTitles[title], -1977413, (byte) 2, costLeft, costTop + 35 * title, costRight);
      }
      int detailLeft = costRight + 3;
      drawRowBackground(canvas, (byte) 1, detailLeft, costTop, listRight - 8);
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
      drawPanelFrame(canvas, guidePage);
      drawTitle(canvas, "哨塔");
      drawHeaderIcon(canvas, guidePage.headerIcon);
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
      drawTitledTab(canvas, marchSelected ? (byte) 0 : (byte) 1, "出征", 11, cardCenter - 12, tabY, 10, guidePage, 3);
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
         drawHeroSlot(canvas, playerHero, hero, heroX, heroTop, guidePage, -1, false);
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
      drawPanelFrameAt(canvas, guidePage, frameLeft, frameTop, frameLeft + 460, frameTop + 222);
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
      setButtonBounds(guidePage, 2, buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
   }

   public static void drawRankingPanel(Canvas canvas, GuidePage guidePage, String[] headers, String[][] rows, int[] columnWidths, int selectedRow, int pageIndex, int rowCount, int selectedTab) {
      drawPanelFrame(canvas, guidePage);
      drawTitle(canvas, "排行榜");
      String[] tabs = {"岛主榜", "征战榜", "英雄榜"};
      int tabLeft = panelLeft + 125;
      int tabTop = panelTop + 75;
      for (int tab = 0; tab < tabs.length; tab++) {
         drawTabButton(canvas, tabs[tab], tabLeft + tab * 76, tabTop, guidePage, tab + 2, selectedTab == tab);
      }

      int centerX = (panelLeft + panelRight) / 2;
      int boxLeft = centerX - 425 / 2;
      drawGradientBox(canvas, boxLeft, tabTop, 425 + boxLeft, 191 + tabTop);
      int tableLeft = centerX - 412 / 2;
      int tableRight = tableLeft + 412;
      int headerTop = tabTop + 8;
      drawTableHeader(canvas, tableLeft, headerTop, tableRight, headers, columnWidths);
      int rowTop = headerTop + 25 + 6;
      // rowCount rows are always drawn; rows past the data are drawn empty but keep their button
      // ids.
      for (int row = 0; row < rowCount; row++) {
         int rowStep = 4 + 25;
         // Row button ids start at 5, after the tab ids 2 to 4.
         drawTableRow(canvas, (byte) 1, tableLeft, rowTop + row * rowStep, tableRight, row < rows.length ? rows[row] : null, columnWidths, null, guidePage, row + 5,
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
      drawPager(canvas, "" + (pageIndex + 1), pagerLeft, buttonTop, pagerLeft + 78, guidePage, 12, 13);
   }

   public static void drawCollectionPanel(Canvas canvas, GuidePage guidePage, Vector[] suitLists, int tab, int selectedSuit, int selectedItem, int pageIndex, int pageSize, int pageCount,
         PanelState state, CollectItem[][] suitItems, PlayerItem[][] ownedItems) {
      drawPanelFrame(canvas, guidePage);
      drawTitle(canvas, "收    藏");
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
         drawTabButton(canvas, tabs[tabIndex], tabX, tabTop, guidePage, buttonId, selected);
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
         drawTableRow(canvas, (byte) 0, listLeft, rowY, listRight, label, nameWidths, null, guidePage, buttonId, selectedSuit == suitIndex);
      }

      // The pager is shown only when there is more than one page.
      if (pageCount > 1) {
         int pagerLeft = (listLeft + listRight - 118) / 2;
         drawPager(canvas, "" + (pageIndex + 1) + "/" + pageCount, pagerLeft, boxBottom - 58, pagerLeft + 118, guidePage, 12, 13);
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
            drawWrappedText(canvas, guidePage, descLeft, gridTop, descRight, descBottom, description, 12);
         }
      }

      int buttonTop = innerBottom - 41;
      drawPanelButton(canvas, "抢夺", innerLeft + 249, buttonTop, guidePage, 20);
      drawPanelButton(canvas, "兑换", innerLeft + 361, buttonTop, guidePage, 21);
   }
}
