package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.TextUtil;
import cn.belranex.common.util.StringUtil;
import com.dorrano.items.owned.OwnedItem;
import java.util.Vector;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import ui.GuidePage;
import ui.HotArea;

/**
 * Static drawing helpers for the gem inlay, gem compose, number pad and task screens. Every method
 * only draws and registers hot areas on the given GuidePage, and never changes the arrays or lists
 * passed in.
 */
public class DialogPainter extends BaseScreen {
   protected static final int PADDING = 20;
   public static final int TAB_HEIGHT2 = 34;
   public static final int PANEL_HEIGHT = 82;

   public static void drawInlayPanel(Canvas canvas, GuidePage guidePage, int x, int y, int bottom, String title, String subTitle, String[] labels, ActionResultHandler handler, PlayerItem[] equippedItems, int selectedEquip, Item[] gemSpecs, int selectedGem, PlayerItem[] gems) {
      int frameLeft = x + 76;
      int frameTop = y + 7;
      int frameRight = frameLeft + 106;
      drawWindowFrame(canvas, frameLeft, frameTop, frameRight);
      addHotArea(guidePage, 4, frameLeft, frameTop, frameRight, frameTop + 25);
      drawToggleIcon(canvas, (byte) 0, frameRight, frameTop, 12);
      drawAlignedText(canvas, title, 12, -13822455, (frameLeft + frameRight - 25) / 2, (12 + 25) / 2 + frameTop - 3, Paint.Align.CENTER);
      int[] slotX = {92, 10, 174, 10, 174};
      int[] slotY = {38, 64, 64, 145, 145};
      for (int slot = 0; slot < slotX.length; slot++) {
         int slotLeft = x + slotX[slot];
         int slotTop = y + slotY[slot];
         // Equipped slots use hot-area ids 5 to 9, matching the slot order in slotX and slotY. A
         // missing or short equippedItems array just leaves slots empty.
         drawItemSlot(canvas, equippedItems != null && slot < equippedItems.length && equippedItems[slot] != null ? handler.getIcon((OwnedItem) equippedItems[slot]) : null, slotLeft, slotTop, guidePage, slot + 5, -1, slot == selectedEquip);
      }
      // The 220 px inset panel is centred vertically between y and bottom.
      int panelTop = (y + bottom - 220) / 2;
      int panelLeft = x + 256;
      drawInsetPanel(canvas, panelLeft, panelTop, panelLeft + 180, panelTop + 220);
      int[] gemX = {53, 13, 95};
      int[] gemY = {8, 92, 92};
      for (int gem = 0; gem < gemX.length; gem++) {
         int gemLeft = panelLeft + gemX[gem];
         int gemTop = panelTop + gemY[gem];
         // an owned gem wins over the slot's default spec
         drawItemSlot(canvas, gems[gem] != null ? handler.getItemSpec(gems[gem]).getIcon() : gemSpecs[gem] != null ? gemSpecs[gem].getIcon() : null, gemLeft, gemTop, guidePage, gem + 10, -1, gem == selectedGem);
      }
      int buttonY = panelTop + 185;
      drawPanelButton(canvas, "镶嵌", panelLeft + 8, buttonY, guidePage, 13);
      drawPanelButton(canvas, "摘除", panelLeft + 97, buttonY, guidePage, 14);
   }

   public static void drawComposePanel(Canvas canvas, GuidePage guidePage, int x, int y, int bottom, String title, String subTitle, String[] labels, Vector gemList, int page, int pageCount, int pageSize, ActionResultHandler handler, int selected, PlayerItem[] composeSlots) {
      int listLeft = x + 5;
      int listTop = y + 5;
      int listBottom = listTop + 222;
      drawInsetPanel(canvas, listLeft, listTop, listLeft + 180, listBottom);
      int frameLeft = x + 40;
      int frameTop = y + 8;
      int frameRight = 106 + frameLeft;
      drawWindowFrame(canvas, frameLeft, frameTop, frameRight);
      drawToggleIcon(canvas, (byte) 0, frameRight, frameTop, 12);
      drawAlignedText(canvas, title, 12, -13822455, (frameLeft + frameRight - 25) / 2, (12 + 25) / 2 + frameTop - 3, Paint.Align.CENTER);
      addHotArea(guidePage, 4, frameLeft, frameTop, frameRight, frameTop + 25);
      int gridLeft = listLeft + 9;
      int gridTop = listTop + 33;
      for (int row = 0; row < PanelLayout.rows; row++) {
         int cellY = gridTop + row * 85;
         for (int column = 0; column < PanelLayout.columns; column++) {
            int cellX = gridLeft + column * 85;
            int cell = PanelLayout.columns * row + column;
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
                  icon = handler.getItemSpec(item).getIcon();
               }
               number = item != null ? item.getNumber() : -1;
            } else {
               number = -1;
               icon = null;
            }
            drawItemSlot(canvas, icon, cellX, cellY, guidePage, areaId, number, selected == index);
         }
      }
      // The description box is shown only for a selected index that is in range and not null. Text
      // is wrapped at '|' to the view width and stacked 13 px per line above the bottom 58 px.
      if (gemList != null && selected >= 0 && selected < gemList.size() && gemList.elementAt(selected) != null) {
         Item item = handler.getItemSpec((PlayerItem) gemList.elementAt(selected));
         if (item != null) {
            String description = item.getDescription();
            if (!StringUtil.isEmpty(description)) {
               String[] lines = TextUtil.wrapText(description, '|', viewWidth, 12);
               int lineCount = lines.length;
               int boxBottom = viewHeight - 58;
               // The box height is lines × 13 plus 10 px of padding. For example, 3 lines gives a
               // box 49 px tall.
               int boxTop = boxBottom - (lineCount * 13 + 10);
               CanvasHelper.fillRect(canvas, -1, boxTop, ScreenMetrics.width + 2, boxBottom, -1627389952, true);
               int centerX = ScreenMetrics.width / 2;
               int textTop = 5 + boxTop + 12;
               for (int line = 0; line < lines.length; line++) {
                  drawAlignedText(canvas, lines[line], 12, -1, centerX, textTop + line * 13, Paint.Align.CENTER);
               }
            }
         }
      }
      // The page label always shows at least "1/1", even with zero pages.
      int max = Math.max(1, pageCount);
      String pageText = new StringBuilder().append("").append(page + 1).append("/").append(max).toString();
      int labelLeft = listLeft + 90 - (78 >> 1);
      drawPageLabel(canvas, pageText, labelLeft, listBottom - 26, labelLeft + 78, guidePage, PanelLayout.prevPageId, PanelLayout.nextPageId);
      String[] hint = {"将三颗同类型", "同级别的宝石", "合成为一颗更", "高级的宝石"};
      int hintX = x + 360;
      int hintY = y + 30;
      for (int line = 0; line < hint.length; line++) {
         drawAlignedText(canvas, hint[line], 12, -13822455, hintX, hintY + line * 15, Paint.Align.LEFT);
      }
      int[] slotX = {275, 195, 275, 355};
      int[] slotY = {13, 97, 97, 97};
      for (int slot = 0; slot < slotX.length; slot++) {
         int slotLeft = x + slotX[slot];
         int slotTop = y + slotY[slot];
         // The four compose slots register no hot area (id -1) and are never highlighted.
         // composeSlots must have at least four entries.
         drawItemSlot(canvas, composeSlots[slot] != null ? handler.getItemSpec(composeSlots[slot]).getIcon() : null, slotLeft, slotTop, guidePage, -1, -1, false);
      }
      drawTextButton(canvas, "合成", 15, x + 274, y + 189, guidePage, PanelLayout.composeButtonId);
   }

   public static void drawNumberPad(Canvas canvas, GuidePage guidePage, int value, int textSize, int textColor, boolean highlight, int padX, int padY, int textLeft, int textTop, int textRight, int textBottom, Bitmap background, HotArea backgroundArea) {
      CanvasHelper.drawImage(canvas, background, 0, backgroundArea.x, backgroundArea.y, 0);
      // When highlight is set, the value is drawn with drawTextLine; otherwise it is drawn with
      // drawTextBox. In both cases it is converted to decimal text first.
      if (highlight) {
         drawTextLine(canvas, new StringBuilder().append("").append(value).toString(), textSize, textLeft, textTop, textRight, textBottom, textColor, false);
      } else {
         drawTextBox(canvas, new StringBuilder().append("").append(value).toString(), textSize, textLeft, textTop, textRight, textBottom, textColor, false);
      }
      int keysLeft = padX + 12;
      int keysTop = padY + 12;
      drawPanelFrame(canvas, padX, padY, padX + 348);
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
                  int code = encodePrize(typeId == 1 ? 1 : typeId == 4 ? 2 : typeId == 7 ? 3 : 0, level);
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
            taskContent = new String[][]{TextUtil.wrapText(taskInfo, 124, 198, 11), TextUtil.wrapText(taskDescription, 124, 198, 11), new String[1]};
            taskContent[2][0] = prize;
         } else if(subTabId == 1) {
            taskContent = new String[4][];
            taskContent[0] = TextUtil.wrapText(taskDescription, 124, 198, 11);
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
            taskContent[1] = TextUtil.wrapText(taskInfo, 124, 198, 11);
            taskContent[2] = TextUtil.wrapText(taskDescription, 124, 198, 11);
         }
      } else {
         currentTask = null;
      }

      String[][] sectionTitles = new String[][]{{"任务描述", "任务指南", "任务奖励"}, {"任务描述", "任务前提", "任务耗时", "任务奖励"}, {"任务描述", "任务指南", "任务奖励"}, {"活动时间", "活动介绍", "活动规则"}};
      drawBottomBar(canvas, guidePage);
      drawCenteredHint(canvas, "任  务");
      int frameLeft = originX + 29;
      int frameTop = originY + 75;
      drawFramedText(canvas, (String)null, frameLeft, frameTop, rightX - 26, bottomY - 26);
      int tabLeft = frameLeft + 2;
      String[] tabNames = new String[]{"成长任务", "岛主任务", "日常任务"};

      for(int tab = 0; tab < tabNames.length; ++tab) {
         drawTooltipAbove(canvas, tabNames[tab], tabLeft + tab * 76, frameTop, guidePage, tab + 9, tab == subTabId);
      }

      if(subTabId == 1) {
         int powerX = rightX - 212;
         int powerY = originY + 50;
         // The action power cap comes from the experience set for the player's current level.
         String powerText = "行动力: " + GameMain.getInstance().userProfile.getActionPower() + "/" + ActionResultHandler.getInstance().getExpSet(1, GameMain.getInstance().userProfile.getLevel()).getActionPower();
         drawTextLine(canvas, powerText, 14, powerX, powerY, powerX + 300, powerY + 25, -16777216, false);
      }

      int listLeft = originX + 46;
      int listTop = originY + 91;
      int listRight = originX + 166;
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

      int textLeft = originX + 180;
      int textY = originY + 92;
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
         int separatorLeft = originX + 178;
         int separatorRight = rightX - 36;

         for(int section = 0; section < taskContent.length; ++section) {
            drawTextLine(canvas, titles[section] + ":", 11, textLeft, textY, textLeft + 500, textY + lineHeight, -16777216, false);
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
                  drawTextLine(canvas, parts[1], 11, contentLeft, textY, contentLeft + 500, textY + lineHeight, color, false);
                  float[] widths = new float[parts[1].length()];
                  textPaint.getTextWidths(parts[1], widths);
                  int nameWidth = (int)MathUtil.sumFloats(widths);
                  drawTextLine(canvas, line.substring(atIndex + 1), 11, contentLeft + nameWidth, textY, contentLeft + 500, textY + lineHeight, -13822455, false);
               } else {
                  drawTextLine(canvas, taskContent[section][i], 11, contentLeft, textY, contentLeft + 500, textY + lineHeight, -16777216, false);
               }

               textY += lineHeight;
            }

            drawSeparatorLine(canvas, separatorLeft, lineHeight / 2 + textY, separatorRight, lineHeight / 2 + textY);
            textY += lineHeight;
         }
      } else {
         drawTextLine(canvas, "无任务", 11, textLeft, textY, textLeft + 500, textY + 14, -16777216, false);
      }

      // The remaining time is shown only on the island-owner tab, for a task whose status is 1.
      if(currentTask != null && subTabId == 1 && currentTask.getStatus() == 1) {
         int timeX = rightX - 250;
         int timeY = bottomY - 47;
         String remainingText = "剩余时间:   " + GameMain.formatRemaining(currentTask.getCompTime());
         drawTextLine(canvas, remainingText, 14, timeX, timeY, timeX + 300, timeY + 17, -16777216, false);
      }

      int buttonX = rightX - 102;
      int y = bottomY - 53;
      drawPanelButton(canvas, title, buttonX, y, guidePage, 1);
   }
}
