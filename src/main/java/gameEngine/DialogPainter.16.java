package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.StringUtil;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.building.BuildingSet;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import ui.GuidePage;
import ui.HotArea;

/**
 * 对话框绘制逻辑
 */
public class DialogPainter extends UiRenderer {

    public static final int ADD_BUTTON_ID = 21;

    protected static final int PADDING = 20;
    public static final int PANEL_HEIGHT = 82;
    public static final int BASE_EXP = 62;
    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = 34;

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
        HotArea activeArea = findHotArea(ui, titleId, x, y, w, y + h);
        if (activeArea != null) {
            selected = activeArea.pressed;
        }

        // 按压状态
        drawEntryBackground(g, x, y, w, !selected && !goRight);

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
        drawTextInBox(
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
        drawScrollText(g, desc, contentLeft + 67, contentBottom - 61,
                contentLeft + 145, ui, 2, 3);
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
                drawTextInBox(g, str, 11, 0, textBottom, GameConstants2.SCREEN_WIDTH, inlayBottom, -12600082, false);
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
        drawGradientFrame(g, x, y, x2, y2,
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
            titleColor = heroNameColor(hero);
        }
        int centerX = (x + x2) / 2;

        // 12 / 10 is integer division and equals 1, so the name is lifted by one pixel.
        drawAlignedText(g, name, 12, titleColor, centerX, (y + y2 + 12) / 2 - 12 / 10,
                Paint.Align.CENTER);

        // careerId -1 is passed on when there is no template, and level -1 when there is no hero.
        int careerId = -1;
        if (templet != null) {
            careerId = templet.getCareerId();
        }

        int iconY = y2 + 5;
        drawCareerIcon(g, careerId, centerX, iconY, 10, ui, titleId, goRight);

        int barX = x + 2;
        drawMinibar(g, careerId, hero != null ? hero.getLevel() : -1, barX, iconY + 65 + 3, barX + 86, true);

        drawAlignedText(g,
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
        drawTitleText(g, name, 12, textColors[0], (byte) 0, x,
                y, x + 111);

        // From here x is the card's horizontal centre and y is below the title. The icon, text
        // rows and button are all placed relative to these.
        x += w / 2;
        y += PADDING + 8;

        int careerId = -1;
        if (candiate != null) {
            careerId = candiate.getCareerId();
        }
        drawCareerIcon(g, careerId, x, y, 10, ui, buttonId,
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
            drawAlignedText(g, str[i], 12, -13822455, startX, lineY, Paint.Align.LEFT);
            drawAlignedText(g, values[i], 12, -13822455, startX + plusX, lineY, Paint.Align.LEFT);
            lineY += strHeight;
        }

        drawButton(g, (byte) 0, "招募", 12, x, y + 102, 10, ui, ugrade);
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

        HotArea button = findHotArea(ui, buttonId, x, y, x + w, y +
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
        int left = contentLeft;
        int top = contentTop;
        int right = left + 480;
        int bottom = top + 320;
        int centerX = (left + right) / 2;
        drawDialogFrame(g, ui, left, top, right, bottom);
        int titleLeft = centerX - 136 / 2;
        int titleTop = top + 12;
        int titleRight = titleLeft + 136;
        // info is read by fixed index: 1 name, 2 player level, 3 island level, 4 prosperity, 5
        // ghost ship floor, 6 active flag, 7/8/9 level, ship and win ranks, 10 wins.
        // Integer.parseInt throws NumberFormatException on non-numeric text at 2, 7, 8 and 9.
        String name = StringUtil.isBlank(info[1]) ? "--" : info[1];
        int nameColor = levelColor(Integer.parseInt(info[2]));
        drawLabelBar(g, (byte) 1, titleLeft, titleTop, titleRight);
        drawTextInBox(g, name, 15, titleLeft, titleTop, titleRight, titleTop + 26, nameColor, false);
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
            drawLabelBar(g, (byte) 1, rowLefts[row], rowY, rowRight);
            int textY = rowY + (15 + 25) / 2;
            drawAlignedText(g, lines[row * 2], 15, -13822455, textXs[row * 2], textY, Paint.Align.LEFT);
            drawAlignedText(g, lines[row * 2 + 1], 15, -13822455, textXs[row * 2 + 1], textY, Paint.Align.LEFT);
        }
        int boxLeft = left + 25;
        int boxTop = top + 212;
        int boxBottom = boxTop + 41;
        if (hideActions) {
            // Without the button row, the box is made taller to fill the space.
            boxBottom = boxTop + 60;
        }
        drawInsetBox(g, boxLeft, boxTop, rowRight, boxBottom);
        drawAlignedText(g, "此功能暂未开放，敬请期待", 15, -13822455,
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
                drawButton(g, (byte) 1, buttons[k], 12, left + buttonXs[k], buttonY, 9, ui, buttonIds[k]);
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
            drawItemSlot(g, icon, title, cellX, y);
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

        CanvasHelper.drawText(g, "服务器选择", 20, -1, GameConstants2.SCREEN_WIDTH >> 1, 16);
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
}
