package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.TextUtil;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import com.dorrano.items.spec.ItemSpec;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCExchange;
import ui.GuidePage;

/**
 * 英雄面板与 NPC 兑换面板的绘制。
 */
public class DialogPainter extends UiRenderer {

    // ---------- 几何常量 ----------
    public static final int PANEL_HEIGHT = 82;
    public static final int TAB_HEIGHT2 = 34;
    protected static final int PADDING = 20;
    public static final int BASE_EXP = 62;
    public static final int LABEL_OFFSET = 20 + 1;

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
        drawNamedSlotColored(canvas, rc_x, rc_y, rc_x + w, rc_y + h, tp, monsName, heroNameColor(zongHero));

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
                drawTitledTab(canvas, (byte) 1, "卸载", 12, unWear_x, unWear_y, TAB_HEIGHT2, tp, 12);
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
                    drawStripedRow(canvas, xspace, seX, rowRig, bmX, rowColors, btColor);
                    // Text baseline sits at the row midpoint plus 6, so for seX = 100 it is (100 +
                    // 127 + 12) / 2 = 119.
                    int txt_y = (seX + bmX + 12) / 2;
                    // 标题栏
                    if (li == 0) {
                        for (int i = 0; i < unStrengthStrTitle.length; i++) {
                            int len1_x = xspace + offSet[i];
                            drawAlignedText(canvas, unStrengthStrTitle[i], 12, -1977413, len1_x, txt_y, Paint.Align.CENTER);
                        }
                    } else if (li == 1) {
                        for (int i = 0; i < unStrengthStr1.length; i++) {
                            int len1_x = xspace + offSet[i];
                            drawAlignedText(canvas, unStrengthStr1[i], 12, -13822455, len1_x, txt_y, Paint.Align.CENTER);
                        }
                    } else if (cartype != 3) {
                        // 内容
                        drawAlignedText(canvas, unStrengthStr, 12, -1977413, xspace + 20, txt_y, Paint.Align.LEFT);
                    } else {
                        for (int i = 0; i < unStrengthStr2.length; i++) {
                            int len1_x = xspace + offSet[i];
                            drawAlignedText(canvas, unStrengthStr2[i], 12, -13822455, len1_x, txt_y, Paint.Align.CENTER);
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
                drawTitledTab(canvas, (byte) 0, text, 12, btx, btbot_y, 9, tp, index);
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
        drawTitledTab(canvas, (byte) 1, "解雇", 12, pnLef + 13, pnBot - 31, 9, tp, 6);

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
                    drawNamedText(canvas, txt[i], 10, leftX, dlgTopY + 11 + i * tr_hei,
                            dlgPosX, dlgTopY + 26 + i * tr_hei, -1, false);
                }
                //物品数量
                int itBottom = dlgPosY - 20;
                drawNamedText(canvas, dstItem.getName() + ": " + ActionResultHandler.getInstance().getItemCount(dstItem.getId()),
                        12, dlgTopX + 67 + 107, itBottom, dlgTopX + 439 + 100, itBottom + 15, -2989817, false);

                //右下角[兑换]按钮
                drawNamedText(canvas, "兑换", 12, dlgPosX - 49 - 10, dlgPosY - 20, dlgPosX - 25, dlgPosY - 6, -1, false);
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
                drawTabFrame(tp, 2, dlgPosX - 107, dlgPosY - 31, dlgPosX, dlgPosY);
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
                    drawNamedText(canvas, txt[i], 10, leftX, dlgTopY + 11 + i * tr_hei,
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
                    drawNamedText(canvas, Integer.parseInt(collect[i].getCollect()[0][1]) + " " + dstItem.getName(),
                            10, btX + 13, sty, btX + gapx, ted, -1, true);

                    // Option buttons use hit areas 3 and up, so they do not clash with the
                    // exchange button's area 2.
                    drawTabFrame(tp, i + 3, btX, btnY - 10, btX + gapx, ted + 10);
                }

                //右下角[兑换]按钮
                drawButtonText(canvas, "兑换", 12, dlgPosX - 49 - 10, dlgPosY - 20, dlgPosX - 24, dlgPosY - 6, -1, false);
                Bitmap ulImg = BitmapCache.getCachedPrimary("ui/u_144.png");
                int srcLeF = ulImg.getWidth() - 24;
                int srcTopF = 0;
                int srcWidthF = 24;
                int srcHeightF = ulImg.getHeight();
                int tx = dlgPosX - 22 - 5;
                int ty = dlgPosY - 19;
                CanvasHelper.drawImageTransformed(canvas, ulImg, srcLeF, srcTopF, srcWidthF, srcHeightF, 0, tx, ty, 0);

                drawTabFrame(tp, 2, dlgPosX - 107, dlgPosY - 31, dlgPosX, dlgPosY);
                break;
            }
            case 2: {//选择道具
                sign = "请选择兑换物品:";
                int leftX = dlgTopX + ig_x;
                int endX = dlgPosX - 25 - 2;
                txt = TextUtil.wrapText(sign, '\n', endX - leftX, 12);
                for (int i = 0; i < txt.length; i++) {
                    tr_hei = 12 + 2;
                    drawNamedText(canvas, txt[i], 12, leftX, dlgTopY + 12 + i * tr_hei,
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
                    drawNamedText(canvas, (itemCg.getName() + (Integer.parseInt(nowCollect.getPrize()[i][1]) > 1 ? " *" + Integer.parseInt(nowCollect.getPrize()[i][1]) : "")),
                            10, btX + 13, sty, btX + gapx, ted, -1, true);

                    drawTabFrame(tp, i + 3, btX, btnY - 10, btX + gapx, ted + 10);
                }

                //右下角[兑换]按钮
                drawButtonText(canvas, "兑换", 12, dlgPosX - 50 - 10, dlgPosY - 20, dlgPosX - 24, dlgPosY - 5, -1, false);
                Bitmap ulImg = BitmapCache.getCachedPrimary("ui/u_144.png");
                int srcLeF = ulImg.getWidth() - 24;
                int srcTopF = 0;
                int srcWidthF = 24;
                int srcHeightF = ulImg.getHeight();
                int tx = dlgPosX - 22 - 5;
                int ty = dlgPosY - 19;
                CanvasHelper.drawImageTransformed(canvas, ulImg, srcLeF, srcTopF, srcWidthF, srcHeightF, 0, tx, ty, 0);

                drawTabFrame(tp, 2, dlgPosX - 107, dlgPosY - 31, dlgPosX, dlgPosY);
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
}
