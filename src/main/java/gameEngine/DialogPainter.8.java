package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import animation.CanvasHelper;
import app.core.BitmapCache;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.StringUtil;
import model.item.itemspec.cn.x6game.gamedesign.npc.FightDragon;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import ui.GuidePage;
import ui.HotArea;

public class DialogPainter extends BaseScreen {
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
        addDialogButton(guide, 10, left, top, right, bottom);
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
        drawTextLabel(canvas, "找回密码", 13, left, top + 10, right, top + 30, -1, false);
        int labelLeft = left + 13;
        int labelRight = left + 69;
        // Five rows start at top + 49, step 25 and are 20 tall. The last row ends at top + 169,
        // clear of the buttons at bottom - 33.
        int rowTop = top + 49;
        int fieldLeft = left + 69;
        int fieldRight = left + 190;
        drawTextLabel(canvas, "帐号", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 3, fieldLeft, rowTop, fieldRight);
        drawFieldText(canvas, StringUtil.isBlank(account) ? "输入帐号" : account, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(account) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "密保问题", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 7, fieldLeft, rowTop, fieldRight);
        // While GameDialogs.inDialog is set, the question is replaced by a loading notice.
        drawFieldText(canvas, GameDialogs.inDialog ? "(正在获取问题)" : question, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, GameDialogs.inDialog ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "密保答案", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 8, fieldLeft, rowTop, fieldRight);
        drawFieldText(canvas, StringUtil.isBlank(answer) ? "输入密保答案" : answer, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(answer) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "密码", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 4, fieldLeft, rowTop, fieldRight);
        // one '*' per typed character
        String maskedPassword = "";
        // The password must not be null. An empty password yields an empty mask, and the
        // placeholder is shown instead.
        for (int index = 0; index < password.length(); index++) {
            maskedPassword += "*";
        }
        drawFieldText(canvas, StringUtil.isBlank(maskedPassword) ? "输入密码" : maskedPassword, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedPassword) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "密码确认", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 5, fieldLeft, rowTop, fieldRight);
        String maskedConfirm = "";
        for (int index = 0; index < passwordConfirm.length(); index++) {
            maskedConfirm += "*";
        }
        drawFieldText(canvas, StringUtil.isBlank(maskedConfirm) ? "再次输入密码" : maskedConfirm, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedConfirm) ? -8947849 : -1, true);
        // The confirm and back buttons are each 68 wide. They sit 27 pixels in from the left edge
        // and 27 in from the right edge, since 95 - 68 = 27.
        int confirmLeft = left + 27;
        int confirmTop = bottom - 33;
        int confirmRight = confirmLeft + 68;
        Bitmap button = BitmapCache.getCachedPrimary("ui_small/u_178.png");
        CanvasHelper.drawImageAnchored(canvas, button, 0, confirmLeft, confirmTop, 0);
        HotArea confirmArea = addDialogButton(guide, 1, confirmLeft, confirmTop, confirmRight, bottom);
        // A pressed button is drawn in a different colour, and a null area is treated as not
        // pressed.
        drawTextLabel(canvas, "确认", 14, confirmLeft, confirmTop, confirmRight, bottom, confirmArea != null && confirmArea.pressed ? -65536 : -1, false);
        int backLeft = right - 95;
        int backTop = bottom - 33;
        int backRight = backLeft + 68;
        CanvasHelper.drawImageAnchored(canvas, button, 0, backLeft, backTop, 0);
        HotArea backArea = addDialogButton(guide, 0, backLeft, backTop, backRight, bottom);
        drawTextLabel(canvas, "返回", 14, backLeft, backTop, backRight, bottom, backArea != null && backArea.pressed ? -65536 : -1, false);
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
        addDialogButton(guide, 10, left, top, right, bottom);
        CanvasHelper.drawRect(canvas, left + 2, top + 2, right - 2, bottom - 2, 2130706432, true);
        Bitmap frame = BitmapCache.getCachedPrimary("ui_small/u_120.png");
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), frame.getHeight() / 2, 0, left, top, 0);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, 0, frame.getWidth(), frame.getHeight() / 2, CanvasHelper.getFlipMode(true, false), right, top, 12);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, frame.getHeight() / 2, frame.getWidth(), frame.getHeight() / 2, 0, left, bottom, 33);
        CanvasHelper.drawImageTransformed(canvas, frame, 0, frame.getHeight() / 2, frame.getWidth(), frame.getHeight() / 2, CanvasHelper.getFlipMode(true, false), right, bottom, 36);
        Bitmap corner = BitmapCache.getCachedPrimary("ui_small/u_179.png");
        CanvasHelper.drawImageAnchored(canvas, corner, 0, left, top, 0);
        CanvasHelper.drawImageAnchored(canvas, corner, CanvasHelper.getFlipMode(true, false), right, top, 12);
        drawTextLabel(canvas, "注册帐号", 13, left, top + 10, right, top + 30, -1, false);
        int labelLeft = left + 13;
        int labelRight = left + 69;
        int rowTop = top + 39;
        int fieldLeft = left + 69;
        int fieldRight = left + 190;
        drawTextLabel(canvas, "帐号", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 3, fieldLeft, rowTop, fieldRight);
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
        drawFieldText(canvas, StringUtil.isBlank(accountText) ? "输入帐号" : accountText, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(accountText) ? -8947849 : accountColor, true);
        rowTop += 25;
        drawTextLabel(canvas, "密码", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 4, fieldLeft, rowTop, fieldRight);
        String maskedPassword = "";
        for (int index = 0; index < password.length(); index++) {
            maskedPassword = maskedPassword + "*";
        }
        drawFieldText(canvas, StringUtil.isBlank(maskedPassword) ? "输入密码" : maskedPassword, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedPassword) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "密码确认", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 5, fieldLeft, rowTop, fieldRight);
        String maskedConfirm = "";
        // The confirmation must not be null, and the mask length equals its length.
        for (int index = 0; index < passwordConfirm.length(); index++) {
            maskedConfirm = new StringBuilder().append(maskedConfirm).append("*").toString();
        }
        drawFieldText(canvas, StringUtil.isBlank(maskedConfirm) ? "再次输入密码" : maskedConfirm, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(maskedConfirm) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "电子邮箱", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 6, fieldLeft, rowTop, fieldRight);
        drawFieldText(canvas, StringUtil.isBlank(email) ? "输入邮箱地址" : email, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(email) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "密保问题", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 7, fieldLeft, rowTop, fieldRight);
        drawFieldText(canvas, StringUtil.isBlank(question) ? "输入密保问题" : question, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(question) ? -8947849 : -1, true);
        rowTop += 25;
        drawTextLabel(canvas, "密保答案", 12, labelLeft, rowTop, labelRight, rowTop + 20, -1, false);
        drawInputField(canvas, guide, 8, fieldLeft, rowTop, fieldRight);
        drawFieldText(canvas, StringUtil.isBlank(answer) ? "输入密保答案" : answer, 12, fieldLeft + 6, rowTop, fieldRight, rowTop + 20, StringUtil.isBlank(answer) ? -8947849 : -1, true);
        int confirmLeft = left + 27;
        int confirmTop = bottom - 33;
        int confirmRight = confirmLeft + 68;
        Bitmap button = BitmapCache.getCachedPrimary("ui_small/u_178.png");
        CanvasHelper.drawImageAnchored(canvas, button, 0, confirmLeft, confirmTop, 0);
        HotArea confirmArea = addDialogButton(guide, 1, confirmLeft, confirmTop, confirmRight, bottom);
        drawTextLabel(canvas, "确认", 14, confirmLeft, confirmTop, confirmRight, bottom, confirmArea != null && confirmArea.pressed ? -65536 : -1, false);
        int backLeft = right - 95;
        int backTop = bottom - 33;
        int backRight = backLeft + 68;
        CanvasHelper.drawImageAnchored(canvas, button, 0, backLeft, backTop, 0);
        HotArea backArea = addDialogButton(guide, 0, backLeft, backTop, backRight, bottom);
        drawTextLabel(canvas, "返回", 14, backLeft, backTop, backRight, bottom, backArea != null && backArea.pressed ? -65536 : -1, false);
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
        drawListDialogFrame(canvas, left, top, right);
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
        drawFieldText(canvas, dialog_text, 14, textLeft, top + 6, textRight, top + 24, -4040957, false);
        for (int line = 0; (line < lineCount) && ((line + button_id) < dialog_datas.length); line += 1) {
            drawFieldText(canvas, dialog_datas[(button_id + line)], 12, textLeft, top - 5 + 22 + (line * 14), textRight, top + 44 + (line * 14), -1, false);
        }

        // A dialog_index of -1 hides the number box. A value of 0 shows the box with no digits.
        if (dialog_index != -1) {
            int boxTop = top + 82 - 40;
            int boxRight = textLeft + 150;
            int boxBottom = boxTop + 30;
            drawInputBox(canvas, guide, 3, textLeft, boxTop, boxRight, boxBottom);
            CanvasHelper.drawNestedRects(canvas, textLeft, boxTop, boxRight, boxBottom, new int[]{-8487295, -3354929, -11975616, -14934751}, true);
            if (dialog_index != 0) {
                drawTextLabel(canvas, "" + dialog_index, 12, textLeft, boxTop, boxRight, boxBottom, -1, false);
            }
        }

        Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
        if (click_text != null) {
            // The right-hand 100 pixels of the dialog become area 2, only when click_text is
            // given.
            guide.getOrCreateArea(2, left + 372 - 100, top, right, bottom);
            drawFieldText(canvas, click_text, 12, right - 110, bottom - 18, right - 38, bottom - 3, -1, false);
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
        drawListDialogFrame(canvas, left, top, right);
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
            drawFieldText(canvas, dialog_text, 15, textLeft, top + 8, textRight, top + 24, -4040957, false);
            for (int line = 0; (line < lineCount) && ((line + button_id) < dialog_datas.length); line += 1) {
                drawFieldText(canvas, dialog_datas[(button_id + line)], 10, textLeft, top + 26 + line * 12, textRight + 20, top + 40 + line * 12, -1, false);
            }

            Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
            String buttonText;
            int levelSlot;
            int currentSlot;
            if (!npcGroupIndex_losed) {
                // the daily prize counts as claimed when it was taken on the current day
                boolean claimedToday = DateUtil.daysBetween(GameMain.getCurrentTime(), GameMain.getInstance().player.getDailyPrizeTime()) == 0;
                buttonText = claimedToday ? "继续" : "领取奖品";
                drawFieldText(canvas, claimedToday ? "今日奖励已领取" : "本日奖励未领取", 12, left + 163, bottom - 20, right, bottom - 6, -37120, false);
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
                drawFieldText(canvas, buttonText, 12, right - 71, bottom - 22, right, bottom - 5, -1, false);
            }
        } else if (npcGroupIndex == -1) {
            for (int line = 0; (line < lineCount) && ((line + button_id) < dialog_datas.length); line++) {
                String text = dialog_datas[(button_id + line)];
                int lineHeight = 10 + 2;
                int rowHeight = 10 + 2;
                drawFieldText(canvas, text, 10, textLeft, top + 11 + line * 12, textRight, top + 23 + line * 12, -1, false);
            }

            int costTop = bottom - 22;
            int costBottom = bottom - 6;
            drawFieldText(canvas, "挑战花费:", 13, left + 94, costTop, left + 151, costBottom, -37120, false);
            int cropLeft = left + 151;
            int iconTop = bottom - 24;
            // resource icons sit side by side, 17 pixels each
            Bitmap icons = BitmapCache.getCachedPrimary("ui_small/u_35.png");
            // The source x is 17 * n, so crop, wood and mine icons start at 0, 17 and 34.
            CanvasHelper.drawImageTransformed(canvas, icons, 17 * 0, 0, 17, icons.getHeight(), 0, cropLeft, iconTop, 0);
            drawFieldText(canvas, "" + fightDragon.getCrop(), 10, cropLeft + 16, costTop, cropLeft + 16 + 300, costBottom, -37120, false);
            // Each cost item advances 48 pixels: 16 for the icon and the rest for the number.
            int woodLeft = cropLeft + 48;
            CanvasHelper.drawImageTransformed(canvas, icons, 17 * 1, 0, 17, icons.getHeight(), 0, woodLeft, iconTop, 0);
            drawFieldText(canvas, "" + fightDragon.getWood(), 10, woodLeft + 16, costTop, woodLeft + 16 + 300, costBottom, -37120, false);
            int mineLeft = woodLeft + 48;
            CanvasHelper.drawImageTransformed(canvas, icons, 17 * 2, 0, 17, icons.getHeight(), 0, mineLeft, iconTop, 0);
            drawFieldText(canvas, "" + fightDragon.getMine(), 10, mineLeft + 16, costTop, 16 + mineLeft + 300, costBottom, -37120, false);
            guide.getOrCreateArea(2, left, top, right, bottom);
            Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
            CanvasHelper.drawImageTransformed(canvas, arrow, arrow.getWidth() - 24, 0, 24, arrow.getHeight(), 0, right - 24, bottom - 19, 0);
            if (lastPage) {
                drawFieldText(canvas, "选择目标", 12, right - 72, bottom - 20, right, bottom - 6, -1, false);
            }
        } else {
            // The group page shows only dialog_datas[0], so the array must not be empty.
            drawFieldText(canvas, dialog_datas[0], 17, textLeft, top + 20, textRight, 39, -1, false);
            NPCGroup[] groups = new NPCGroup[3];
            for (int index = 0; index < groups.length; index += 1) {
                // The first three entries of getNpcGroupId() are read, so it needs at least three.
                // Each looked-up result is cast to NPCGroup.
                groups[index] = ((NPCGroup) ActionResultHandler.getTasksByType(fightDragon.getNpcGroupId()[index]));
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
                addDialogButton(guide, index + 3, tabLeft, tabTop, tabLeft + 81, tabBottom);
                drawFieldText(canvas, groups[index].getName(), 10, tabLeft + 12, tabTop, tabLeft + 80, tabBottom, -1, true);
                index += 1;
                tabLeft += 81;
            }
            // This line throws if npcGroupIndex is outside 0 to 2.
            drawFieldText(canvas, "战斗力: " + groups[npcGroupIndex].getFightStrength(), 12, left + 109, bottom - 21, right, bottom - 7, -37120, false);
            guide.getOrCreateArea(2, right - 120, bottom - 33, right, bottom);
            Bitmap arrow = BitmapCache.getCachedPrimary("ui/u_144.png");
            CanvasHelper.drawImageTransformed(canvas, arrow, arrow.getWidth() - 24, 0, 24, arrow.getHeight(), 0, right - 22, bottom - 19, 0);
            drawFieldText(canvas, "开始挑战", 13, right - 71, bottom - 22, right, bottom - 7, -1, false);
        }
        drawCornerButton(canvas, right, top, guide);
    }
}
