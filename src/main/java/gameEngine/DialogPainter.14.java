package gameEngine;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import app.core.MathUtil;
import app.core.TextUtil;
import java.util.Arrays;
import java.util.Vector;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.user.UserProfile;
import ui.GuidePage;

public class DialogPainter extends BaseScreen {

    public static final int PANEL_HEIGHT = 82;
    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = 34;
    protected static final int PADDING = 20;
    public static final int BUTTON_SIZE = 26;
    public static final int LABEL_WIDTH = 62;

    public static void drawFriendPanel(Canvas canvas, GuidePage page, Friend[] friends, int currentPage, int pageSize, int maxPage,
            String[] titles, int actionCodesOffset, UserProfile playerProperty, boolean[] selected, int islandCount, String remainTime, int income, int maxFriendNum) {
        drawBottomBar(canvas, page);
        drawCenteredHint(canvas, "\u7801  \u5934");
        int iconOrigX = contentLeft + 108;
        int iconOrigY = contentTop + 40;
        drawBuildingIcon(canvas, page.pageId);

        drawGradientBox(canvas, iconOrigX, iconOrigY, contentLeft + 419, contentTop + 105);
        int offX = iconOrigX + PADDING;
        int offY = iconOrigY + 25;
        int distance = 12 + 5;
        for (int i = 0; i < titles.length; i++) {
            drawText(canvas, titles[i], 12, 0xFF2D1609, offX, offY + i * distance,
                    Paint.Align.LEFT);
        }

        offX = contentLeft + 22;
        offY = contentTop + 110;
        distance = TAB_HEIGHT2 + 1;
        String[] action_codes = {null, "xxx", "xx", "xx", "xx"};
        String[] title = {"\u9009\u62e9", "\u597d\u53cb\u540d", "\u7b49\u7ea7", "\u8def\u7a0b", "\u6d88\u8017\u65f6\u95f4"};
        int[] width = {45, 66, 90, 73, 78};
        drawTextRow(canvas, offX, offY, contentRight - 22, title, width);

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

            drawLabeledRowWithBars(canvas, (byte) 0, offX, btnY, contentRight - 22, action_codes, width, color, null, page, btnId, false);
        }

        String[] allBottomMessage = {"\u5c9b\u5c7f\u6570", (islandCount) + "/" + (maxFriendNum), "\u603b\u5229\u6da6", (income) + "", "\u5269\u4f59\u65f6\u95f4", remainTime};
        int[] bottomWidth = {contentLeft + 61, 41, 78, 42, 78, 50};
        // The first entry is an absolute x; every later entry is a gap added to the running x. For
        // example, the second text starts at contentLeft + 61 + 41 and the third at contentLeft +
        // 61 + 41 + 78.
        int bottomMessageX = bottomWidth[0];
        int bottomMessageY = contentTop + 256;
        int bottomMessageX2 = 0;
        for (int i = 0; i < allBottomMessage.length; i++) {
            if (i > 0) {
                bottomMessageX += bottomWidth[i];
            }
            drawText(canvas, allBottomMessage[i], 12, 0xFF2D1609, bottomMessageX, bottomMessageY, Paint.Align.LEFT);
        }

        drawText(canvas, "\u8dd1\u5546\u6b21\u6570\uff1a" + playerProperty.getTradeTimes() + "/" + Sys.tradeTimes, 12, 0xFF2D1609, contentLeft + 61, bottomMessageY + 25, Paint.Align.LEFT);

        // These centre a 78-pixel-wide indicator on the content area: left edge at the midpoint
        // minus 39, right edge at the midpoint plus 39.
        bottomMessageX = (contentLeft + contentRight - 78) / 2;
        bottomMessageX2 = (78 + (contentLeft + contentRight)) / 2;
        drawPageIndicator(canvas, (currentPage + 1) + "/" + maxPage, bottomMessageX, bottomMessageY + 18, bottomMessageX2, page, 6, 7);

        bottomMessageX = contentLeft + 375;
        bottomMessageY = contentBottom - 54;
        // Trade status 2 shows the start label; any other value shows the stop label.
        String btnString = (playerProperty.getTradeStatus() == 2 ? "\u5f00\u59cb\u8dd1\u5546" : "\u505c\u6b62\u8dd1\u5546");
        drawTabButton(canvas, btnString, 12, bottomMessageX, bottomMessageY, page, 8);
    }

    public static void drawHeroPanel(Canvas canvas, GuidePage page, PlayerHero[] hero, Hero[] template) {
        drawBottomBar(canvas, page);
        drawCenteredHint(canvas, "\u82f1  \u96c4");

        int iconX = contentLeft + 8;
        int iconY = contentTop + 35;
        int lineStrX = contentLeft + 13;
        int lineStrY = contentRight - 13;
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
        int baseX = (contentLeft + contentRight - 480) / 2;
        int baseY = (contentTop + contentBottom - 320) / 2;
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
        drawTextRow(canvas, smallDstX, smallDstY, ex, title, width);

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

            drawLabeledRowWithBars(canvas, (byte) 0, smallDstX, btnY, ex, action_codes, width, color, null, page, id, false);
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
        drawInfoBar(canvas, (byte) 2, smallDstX, smallDstY, smallDstX + 318);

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
        int iconOrigX = contentLeft + 120;
        int iconOrigY = contentTop + 36;
        drawBuildingIcon(canvas, page.pageId);
        drawGradientBox(canvas, iconOrigX, iconOrigY, contentLeft + 420, contentTop + 101);
        int offX = iconOrigX + 30;
        int offY = iconOrigY + 20;
        int distance = 12 + 5;
        for (int i = 0; i < props.length; i++) {
            drawText(canvas, props[i], 12, 0xFF2D1609, offX, offY + i * distance, Paint.Align.LEFT);
        }

        offX = contentLeft + 16;
        offY = contentTop + 109;
        distance = 30;
        String[] action_codes = null;
        String[] title = {"\u9009\u62e9", "\u82f1\u96c4", "\u7b49\u7ea7", "\u72b6\u6001", "\u4fee\u70bc\u5b9a\u65f6", "\u5df2\u8fc7\u65f6\u95f4", "\u5df2\u83b7\u7ecf\u9a8c"};
        int[] width = {37, 62, 65, 40, 60, 72, 67};
        drawTextRow(canvas, offX, offY, contentRight - 16, title, width);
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
                ActionResultHandler handler = GameContext.getInstance().resultHandler;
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
            drawLabeledRowWithBars(canvas, (byte) 0, offX, startY, contentRight - 16, action_codes, width, color, null, page, id, false);

        }

        offX = contentLeft + 13;
        offY = contentBottom - 57;
        drawPanelButton(canvas, "\u5168\u9009", offX, offY, page, 7);
        drawTabButton(canvas, "\u53d6\u6d88\u5168\u9009", 12, offX + 89, offY, page, 8);
        // offX moves forward by the tab width (89) plus a 12-pixel gap. The indicator then starts
        // a further 89 pixels right and is 78 wide.
        offX += 89 + 12;
        drawPageIndicator(canvas, "" + (currentPage + 1) + "/" + maxPage, offX + 89, offY + 5, offX + 89 + 78, page, 9, 10);
        offX += 89 + 78 + 18;
        drawPanelButton(canvas, "\u505c\u6b62", offX, offY, page, 11);
        offX += 87;
        drawPanelButton(canvas, "\u4fee\u70bc", offX, offY, page, 12);

    }

    public static void drawTavernPanel(Canvas canvas, GuidePage page, TavernHero[] heroes, Hero[] heroTemplates, int selectedIndex, UserProfile playerProperity, long nextFreeTime, String[] props) {
        drawBottomBar(canvas, page);
        drawCenteredHint(canvas, "\u9152  \u9986");
        int iconOrigX = contentLeft + 102;
        int iconOrigY = contentTop + 40;
        drawBuildingIcon(canvas, page.pageId);
        drawGradientBox(canvas, iconOrigX, iconOrigY, iconOrigX +264, contentTop + 105);
        int offX = iconOrigX + 11;
        int offY = iconOrigY + 24;
        int distance = 12 + 5;

        for (int i = 0; i < props.length; i++) {
            drawText(canvas, props[i], 12, 0xFF2D1609, offX, offY + i * distance, Paint.Align.LEFT);
        }

        // These values are overwritten straight away and are never read.
        offX = contentLeft + 413;
        offY = contentTop + 60;

        offX = contentLeft + 17;
        offY = contentTop + 110;

        int righX = offX + 80;
        int bottomY = contentTop + 304;
        drawFrameBox(canvas, offX, offY, righX, bottomY);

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

        messX = contentLeft + 35;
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
        offY = contentTop + 110;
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
        offY = contentTop + 286;
        offX = contentLeft + 173;
        drawText(canvas, countTxt, 12, 0xFF2D1609, offX, offY, Paint.Align.LEFT);
        drawText(canvas, "\u82f1\u96c4\u5237\u65b0\u65f6\u95f4 " + (MathUtil.formatDuration(nextFreeTime)), 12, 0xFF2D1609, offX + 90, offY, Paint.Align.LEFT);
        drawTitledTab(canvas, (byte) 1, "\u7acb\u5373\u5237\u65b0", 12, contentLeft + 413, contentTop + 278, 9, page, 9);

    }


    public static void drawInlaySocketPanel(Canvas canvas, GuidePage page, PlayerItem[] items, int index, int ex) {
        final int edgeWidth = 440;
        final int bgHeight = 165;
        final int leftX = (GameConstants2.SCREEN_WIDTH - edgeWidth) / 2;
        final int rightX = leftX + edgeWidth;
        final int bgY = (GameConstants2.SCREEN_HEIGHT - bgHeight) / 2;
        drawPopupFrame(canvas, leftX, bgY, rightX);
        final int btnSize = 26;
        drawTabPair(canvas, page, leftX + 12, bgY + btnSize * 2 + 1, rightX - 12, 2, 3);
        int gemSmallImgX = leftX + 58, gemSmallImgY = bgY + 25;
        //绘制下部的宝石图片
        if (items != null) {
            for (int i = 0; i < 4; i++) {
                // The items == null test inside the loop can never be true, because the outer
                // check has already ruled it out.
                drawInlayIcon(canvas, (items == null || i + index >= items.length ? null
                        : ActionResultHandler.getInstance().getItemSpecOf(items[i + index]).getIcon()), page, 4 + i, gemSmallImgX + i
                        * 81, gemSmallImgY, i + index == ex);
                drawInlayCount(canvas, (items == null || i + index >= items.length ? null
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
                String tm1 = TextUtil.formatTime(mail.getSendTime());
                String[] row = {(mail.getHasRead() ? "\u5df2\u8bfb" : "\u672a\u8bfb"), sender, tm, tm1, (markMails.contains(mail) ? ""
                        : null)};
                // These values are passed as the per-cell colours.
                int[] color = {48, 70, 137, 74, 42};
                int titleBottomY = listTxtY + i * 30;
                drawLabeledRow(canvas, (byte) 0, titleLeft, titleBottomY, titleRight, row, columnTxtX, color, page, 15 + i, false);
                // The hit area is a fixed strip near the right edge of the content area, aligned
                // with the selection column, 25 pixels tall for each row.
                setButtonArea(page, 10 + i, contentRight - 69, titleBottomY, contentRight - 27, titleBottomY + rowHeight);
            }
        }
    }
}
