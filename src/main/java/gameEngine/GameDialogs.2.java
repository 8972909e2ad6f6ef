package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.util.StringUtil;
import com.dorrano.items.owned.OwnedItem;
import com.dorrano.items.spec.ItemBase;
import com.dorrano.items.spec.ItemSpecManager;
import app.core.MathUtil;
import app.core.SoftInput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.InlayItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import ui.GuidePage;
import ui.HotArea;

public class GameDialogs {
    protected static String lastMessage;
    public static final byte STATE_IDLE = 0;
    public static final int PERCENT_BASE = 100;

    /**
     * Modal loop that picks a count from 0 up to i. Ids 2 and 4 step down and up by one. Id 1
     * keeps the count, and id 0 cancels and returns 0.
     */
    public static int selectCount(Canvas canvas, byte b, int i, int i2) {
        GuidePage guidePage = new GuidePage(45, "英雄UI");
        int i3 = 0;
        boolean z = true;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z = false;
                    i3 = 0;
                } else if (activeId == 2) {
                    if (i3 > 0) {
                        i3--;
                    }
                } else if (activeId == 4) {
                    if (i3 < i) {
                        i3++;
                    }
                } else if (activeId == 3) {
                } else if (activeId == 1) {
                    z = false;
                }
                guidePage.releaseActive();
            }
            // The selector is redrawn every pass, so a step change shows on the next frame.
            BaseScreen.drawCountSelector(canvas, guidePage, b, i, i3, i2);
            GameDialogs.tick();
        }
        // Input flags are cleared before returning, so the tap that closed this dialog is not left
        // pending for the caller.
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Blocks until id 1 is tapped while i2 is nonzero, then returns i2. With i2 equal to 0 the
     * loop never ends.
     */
    public static int selectOption(Canvas canvas, int i, int i2) {
        GuidePage guidePage = new GuidePage(3, "");
        while (true) {
            if (true) {
                guidePage.handleTouch(false);
                if (guidePage.hasActiveArea()) {
                    if (guidePage.getActiveId() == 1) {
                        // A zero i2 leaves the dialog open, because 0 is not returned as a result.
                        if (i2 != 0) {
                            return i2;
                        }
                    } else if (guidePage.getActiveId() == 2) {
                    }
                    guidePage.releaseActive();
                }
                GameDialogs.drawLayer(canvas, i);
                BaseScreen.drawOptionDialog(canvas, guidePage, i2);
                GameDialogs.showPanel(guidePage);
            } else {
                GameView.resetInputFlags();
                return 10086;
            }
        }
    }

    /**
     * Modal number pad anchored to hotArea. It starts at i5 and caps entry at i6. It returns the
     * edited value only when id 4 confirms, and the original i5 when id 3 closes it. A null bitmap
     * returns i5 straight away.
     */
    public static int inputNumber(Canvas canvas, HotArea hotArea, Bitmap bitmap, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z) {
        if (bitmap != null) {
            GuidePage guidePage = new GuidePage(4, "");
            // Pad width and height depend on screen width. They are used only to place the panel.
            int i9 = GameConstants2.IS_NARROW_SCREEN ? 348 : 464;
            int i10 = GameConstants2.IS_NARROW_SCREEN ? 111 : 154;
            int i11;
            // The pad goes below the hot area. It flips above when its bottom would come within 10
            // px of the screen bottom. For example, with a pad height of 154, an area ending at
            // SCREEN_HEIGHT - 100 places the pad at top - 155.
            if (hotArea.bottom > (GameConstants2.SCREEN_HEIGHT - i10) - 10) {
                i11 = (hotArea.top - i10) - 1;
            } else {
                i11 = hotArea.bottom + 1;
            }
            // The pad is centred on the hot area, then clamped to an 83 px margin on both sides.
            // For example, an area from 100 to 200 with width 464 gives 150 - 232 = -82, which is
            // clamped to 83.
            int i12 = (hotArea.left + ((hotArea.right - hotArea.left) / 2)) - (i9 / 2);
            if (i12 <= 83) {
                i12 = 83;
            } else if (i12 + i9 >= GameConstants2.SCREEN_WIDTH - 83) {
                i12 = (GameConstants2.SCREEN_WIDTH - 83) - i9;
            }
            int i16 = i5;
            while (true) {
                guidePage.handleTouch(false);
                if (guidePage.hasActiveArea()) {
                    int activeId = guidePage.getActiveId();
                    // Ids 5..14 are digit keys. ((id - 5) + 1) % 10 maps id 5 to 1, id 13 to 9 and
                    // id 14 to 0. The digit is appended and the result is capped at i6. For
                    // example, 12 followed by id 7 gives min(123, i6).
                    if (activeId >= 5 && activeId < 15) {
                        i16 = Math.min(((activeId - 5) + 1) % 10 + (i16 * 10), i6);
                    } else if (activeId == 2) {
                        // Backspace drops the last digit: 123 becomes 12. A single digit becomes
                        // 0.
                        i16 = i16 > 9 ? i16 / 10 : 0;
                    } else if (activeId == 3) {
                        // Close without saving: i5 keeps its incoming value.
                        break;
                    } else if (activeId == 4) {
                        // Confirm copies the working value into the return value.
                        i5 = i16;
                        break;
                    }
                    guidePage.releaseActive();
                }
                GameView.invalidateOverlay();
                // Shades the hot area before the pad is drawn on the overlay.
                BaseScreen.fillRect(GameView.overlayCanvas, hotArea.left, hotArea.top, hotArea.right, hotArea.bottom, 2130706432);
                if (GameConstants2.IS_NARROW_SCREEN) {
                    DialogPainter.drawBagPanel(GameView.overlayCanvas, guidePage, i16, i7, i8, z, i12, i11, i, i2, i3, i4, bitmap, hotArea);
                } else {
                    BaseScreen.drawNumberPad(GameView.overlayCanvas, guidePage, i16, i7, i8, z, i12, i11, i, i2, i3, i4, bitmap, hotArea);
                }
                guidePage.drawGuide(canvas);
                GameDialogs.showPanel(guidePage);
            }
            GameView.resetInputFlags();
            // Marks the overlay as no longer needing a redraw once the pad is gone.
            GameView.overlayDirty = false;
            return i5;
        }
        return i5;
    }

    /**
     * Training time dialog. It returns the chosen hours, or -1 on cancel. The total shown is the
     * sum of every hero's calcHourlyOutput for the current time.
     */
    public static int selectTrainingTime(Canvas canvas, ActionResultHandler actionResultHandler, int i, int i2, PlayerHero[] playerHeroArr) {
        GuidePage guidePage = new GuidePage(33, "修炼时间UI");
        int i3 = 0;
        for (int i4 = 0; i4 < playerHeroArr.length; i4++) {
            i3 += actionResultHandler.calcHourlyOutput(playerHeroArr[i4].getLevel(), i);
        }
        boolean z = true;
        int i5 = i;
        int i6 = i3;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 2) {
                    // Id 2 resets the time to 0. Ids 3 and 4 set it by keypad or to the maximum
                    // i2. Each change recomputes the total through sumHeroCost.
                    i6 = sumHeroCost(playerHeroArr, 0);
                    i5 = 0;
                } else if (activeId == 3) {
                    HotArea area = guidePage.activeHot;
                    Bitmap areaBitmap = BaseScreen.getAreaBitmap(area);
                    if (areaBitmap != null) {
                        // The keypad is capped at i2 and opens with an initial value of 0.
                        i5 = inputNumber(canvas, area, areaBitmap, area.left, area.top, area.right, area.bottom, 0, i2, 16, -13822455, true);
                        i6 = sumHeroCost(playerHeroArr, i5);
                    } else {
                        GameDialogs.showMessage(canvas, "输入键盘暂时不可用");
                    }
                } else if (activeId == 4) {
                    i6 = sumHeroCost(playerHeroArr, i2);
                    i5 = i2;
                } else if (activeId == 1) {
                    // A non-positive time only shows a message. The dialog still closes and
                    // returns that value.
                    if (i5 <= 0) {
                        GameDialogs.showMessage2("修炼时间必须大于0");
                    }
                    z = false;
                } else if (activeId == 0) {
                    // -1 marks cancel, so callers can tell it apart from a zero time.
                    i5 = -1;
                    z = false;
                }
                guidePage.releaseActive();
            }
            BaseScreen.drawTrainingTime(canvas, guidePage, i5, i6);
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return i5;
    }

    /**
     * Every row gets the same colour, then the call delegates. A null array passes a null colour
     * array through.
     */
    public static int selectFromDropdown(Canvas canvas, String str, String[] strArr, int i) {
        int[] iArr = null;
        if (strArr != null) {
            int[] iArr2 = new int[strArr.length];
            Arrays.fill(iArr2, -13822455);
            iArr = iArr2;
        }
        return GameDialogs.selectFromDropdownWithColors(canvas, str, strArr, iArr, i);
    }

    /**
     * i is the highlighted row within the visible window. The absolute index is the slider offset
     * plus i. Cancel (id 0) returns the incoming i unchanged, because i3 starts as i.
     */
    public static int selectFromDropdownWithColors(Canvas canvas, String str, String[] strArr, int[] iArr, int i) {
        GuidePage guidePage = new GuidePage(39, "UI_下拉列表");
        boolean z = true;
        int i3 = i;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.getSlider(0) != null && !guidePage.getSlider(0).stopped) {
                guidePage.getSlider(0).update();
                // After scrolling, the highlight is kept inside the rows left below the new
                // offset.
                i = Math.min(i, strArr.length - (guidePage.sliders == null || guidePage.sliders.length <= 0 || guidePage.getSlider(0) == null ? 0 : guidePage.getSlider(0).getOffset()));
            }
            if (guidePage.hasPressedArea()) {
                int pressedId = guidePage.getPressedId();
                // Pressed ids 2..5 are the four visible rows 0..3. Each is capped at the last row
                // that exists past the offset.
                if (pressedId >= 2 && pressedId < 6) {
                    i = Math.min(pressedId - 2, strArr.length - (guidePage.sliders == null || guidePage.sliders.length <= 0 || guidePage.getSlider(0) == null ? 0 : guidePage.getSlider(0).getOffset()) - 1);
                }
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z = false;
                } else if (activeId == 1) {
                    // Confirm converts to an absolute index, clamped to 0..length-1. For example,
                    // offset 6 and row 2 give 8.
                    i3 = MathUtil.clamp(guidePage.getSlider(0).getOffset() + i, 0, strArr.length - 1);
                    z = false;
                }
                guidePage.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawSelectDialog(canvas, guidePage, str, strArr, iArr, i);
            } else {
                BaseScreen.drawSelectDialog(canvas, guidePage, str, strArr, iArr, i);
            }
            GameDialogs.showPanel(guidePage);
            // The same cap is applied after drawing, so the next frame starts with a valid
            // highlight.
            i = Math.min(i, strArr.length - (guidePage.sliders == null || guidePage.sliders.length <= 0 || guidePage.getSlider(0) == null ? 0 : guidePage.getSlider(0).getOffset()) + -1);
        }
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Returns 0..3 for the slot ids 2..5, and -1 when id 0 or 1 is tapped. When the page reports
     * no target, one more frame is drawn, then the loop exits with -1.
     */
    public static int selectBuildingInlay(Canvas canvas, PlayerBuilding playerBuilding, int i, int i2) {
        GuidePage guidePage = new GuidePage(1000, "UI_建筑选择");
        // Inlay and finish time are read once, before the loop, and are not refreshed while the
        // dialog is open.
        BuildingInlay inlay = ActionResultHandler.getInstance().getInlayOf(playerBuilding);
        long finishTime = ActionResultHandler.getInstance().getUpgradeFinishTime(playerBuilding);
        boolean z = false;
        int i3 = -1;
        while (true) {
            if (z) {
                break;
            }
            guidePage.handleTouch(false);
            if (guidePage.hasActiveArea() && guidePage.getActiveId() >= 2 && guidePage.getActiveId() < 6) {
                i3 = guidePage.getActiveId() + -2;
                break;
            } else if (guidePage.getActiveId() == 1) {
                i3 = -1;
                break;
            } else if (guidePage.getActiveId() == 0) {
                i3 = -1;
                break;
            } else {
                if (guidePage.hasNoTarget()) {
                    z = true;
                }
                GameMain.getInstance();
                GameMain.currentScene.refresh();
                if (GameConstants2.IS_NARROW_SCREEN) {
                    DialogPainter.drawBuildingInlayPanel(canvas, guidePage, playerBuilding, inlay, i, i2, finishTime);
                } else {
                    BaseScreen.drawBuildingInlayPanel(canvas, guidePage, playerBuilding, inlay, i, i2, finishTime);
                }
                GameDialogs.showPanel(guidePage);
            }
        }
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Building picker shown in pages of five. i4 is the first index of the page and i2 the row on
     * it, 0..4 or -1. It returns the chosen building id, or -1.
     */
    public static int selectTroop(Canvas canvas, int[] iArr, int i) {
        GuidePage guidePage = new GuidePage(1003, "UI_配兵");
        int i2 = -1;
        int i3 = -1;
        int i4 = 0;
        boolean z = true;
        int[] iArr3 = iArr;
        Building[] buildingsByIds = ActionResultHandler.getInstance().getBuildingsByIds(iArr);
        int i5;
        int i6;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                i6 = guidePage.getActiveId();
                if (i6 == 2) {
                    if (i4 > 0) {
                        // Paging moves by five and clears the row selection, so the old row is not
                        // confirmed on the new page.
                        i4 -= 5;
                        i2 = -1;
                    }
                    guidePage.releaseActive();
                } else if (i6 == 3) {
                    if (i4 + 5 < iArr3.length) {
                        i4 += 5;
                        i2 = -1;
                    }
                    guidePage.releaseActive();
                } else if (i6 >= 4 && i6 < 9) {
                    // Ids 4..8 select rows 0..4 of the current page.
                    i2 = i6 + -4;
                }
                if (guidePage.getActiveId() == 1) {
                    // The absolute index is the page start plus the row. For example, page start
                    // 10 and row 3 give index 13. Out of range means -1.
                    i5 = i4 + i2;
                    if (i5 >= 0 && i5 < iArr3.length) {
                        i3 = iArr3[i5];
                        // Below or at island level 1, types 1 and 2 are rejected with a message
                        // when hasBuildingType reports them.
                        if (GameMain.getInstance().userProfile.getIslandLevel() <= 1) {
                            if (i3 == 1 && ActionResultHandler.getInstance().hasBuildingType(1)) {
                                GameDialogs.showMessage2("你必须拥有一个军营");
                                i3 = -1;
                            } else if (i3 == 2 && ActionResultHandler.getInstance().hasBuildingType(2)) {
                                GameDialogs.showMessage2("你必须拥有一个农舍");
                                i3 = -1;
                            }
                        }
                    } else {
                        i3 = -1;
                    }
                    z = false;
                } else if (guidePage.getActiveId() == 0) {
                    z = false;
                    i3 = -1;
                }
            }
            GameMain.getInstance();
            GameMain.currentScene.refresh();
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawBuildingList(canvas, i, guidePage, buildingsByIds, i4, i2);
            } else {
                BaseScreen.drawBuildingList(canvas, i, guidePage, buildingsByIds, i4, i2);
            }
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return i3;
    }

    /**
     * Anything that is not a FightPVE is cast to FightPVP.
     */
    public static int getFightStatus(OwnedItem ownedItem) {
        return ownedItem instanceof FightPVE ? ((FightPVE) ownedItem).getStatus() : ((FightPVP) ownedItem).getStatus();
    }

    /**
     * Sums item counts. Null entries count 0, and a null vector gives 0.
     */
    protected static int countItems(Vector vector) {
        int i = 0;
        if (vector != null) {
            Iterator it = vector.iterator();
            while (true) {
                int i2 = i;
                if (!it.hasNext()) {
                    return i2;
                }
                PlayerItem playerItem = (PlayerItem) it.next();
                i = (playerItem != null ? playerItem.getNumber() : 0) + i2;
            }
        } else {
            return 0;
        }
    }

    /**
     * Reads the third dash-separated field of the task id as an int. For example, "a-b-7" gives 7.
     * A null task gives -1. Fewer than three fields, or a non-numeric field, shows and prints the
     * id, then returns -1.
     */
    protected static int parseTaskIndex(Task task) {
        if (task == null) {
            return -1;
        }
        String[] split = task.getId().split("-");
        try {
            return Integer.parseInt(split[2]);
        } catch (ArrayIndexOutOfBoundsException e) {
            String str = "史诗任务id格式错误，id = " + task.getId();
            GameDialogs.showMessage2(str);
            System.out.println(str);
            return -1;
        } catch (NumberFormatException e2) {
            String str2 = "史诗任务id格式错误，id = " + task.getId();
            GameDialogs.showMessage2(str2);
            System.out.println(str2);
            return -1;
        }
    }

    /**
     * Page count for the list at index i, rounded up and never below 1. For example, 17 entries at
     * a grid size of 8 give 3. A bad index or a null list gives 1.
     */
    private static int calcMaxPage(List[] listArr, int i) {
        if (listArr == null || i < 0 || i >= listArr.length || listArr[i] == null) {
            return 1;
        }
        return Math.max(1, MathUtil.ceilDiv(listArr[i].size(), GameDialogs.getGridSize(i)));
    }

    /**
     * Total of calcHourlyOutput over all heroes for i hours, using the island data from GameMain.
     */
    public static int sumHeroCost(PlayerHero[] playerHeroArr, int i) {
        int i2 = 0;
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        for (int i3 = 0; i3 < playerHeroArr.length; i3++) {
            i2 += actionResultHandler.calcHourlyOutput(playerHeroArr[i3].getLevel(), i);
        }
        return i2;
    }

    protected static int countTrue(boolean[] zArr) {
        int i = 0;
        for (int i2 = 0; i2 < zArr.length; i2++) {
            if (zArr[i2]) {
                i++;
            }
        }
        return i;
    }

    /**
     * Milliseconds left until 60 s after the fight began. The value turns negative once that
     * moment has passed.
     */
    protected static long getFightCountdown(FightPVE fightPVE) {
        return fightPVE.getBegin() + 60000 - GameMain.currentServerTime();
    }

    protected static String getBuildingStateName(byte b) {
        // States 0 and 1, state 3, and states 4..6 each have their own label. Every other state
        // falls back to the last label.
        return (b == 0 || b == 1) ? "占领" : b == 3 ? "收取" : (b == 4 || b == 5 || b == 6) ? "攻打" : "关闭";
    }

    public static String getEquipSlotName(int i) {
        switch (i) {
            case 0:
                return "头盔";
            case 1:
                return "武器";
            case 2:
                return "衣服";
            case 3:
                return "鞋子";
            case 4:
                return "饰品";
            default:
                // Unknown slots give an empty name.
                return "";
        }
    }

    /**
     * Joins the non-blank contents of type 1 notices with "|". The separator goes only between
     * entries. i3 flags that the first entry was written.
     */
    private static String joinNotices(int i, int i2) {
        if (ActionResultHandler.notices == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        int i3 = 0;
        for (int i4 = 0; i4 < ActionResultHandler.notices.size(); i4++) {
            Notice notice = (Notice) ActionResultHandler.notices.elementAt(i4);
            if (!(notice == null || StringUtil.isBlank(notice.getContent()) || notice.getTypeId() != 1)) {
                if (i3 != 0) {
                    stringBuffer.append("|");
                } else {
                    i3 = 1;
                }
                stringBuffer.append(notice.getContent());
            }
        }
        return !StringUtil.isBlank(stringBuffer.toString()) ? stringBuffer.toString() : "";
    }

    protected static String getRefreshText(long j) {
        return j > 0 ? "物品将在" + MathUtil.formatTime(j) + "刷新" : "可购买第一个物品";
    }

    /**
     * Returns the trimmed name, or null on cancel. The checks run in order: length must lie in
     * rankStep..rankMin as the message states, then there must be no characters that filterText
     * changes, then no clash with a spec in the "HeroName" group, then the name must be non-empty.
     */
    protected static String inputHeroName(Canvas canvas, Hero hero) {
        GuidePage guidePage = new GuidePage(45, "英雄UI");
        String str = "";
        boolean z = true;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    str = null;
                    z = false;
                } else if (activeId == 2) {
                    // The entered text replaces str only after SoftInput returns.
                    SoftInput.showInputWithHint(1, str, true, GameConfig.rankMin, 2, "请输入" + GameConfig.rankStep + "~" + GameConfig.rankMin + "个字符");
                    str = SoftInput.getResult();
                } else if (activeId == 1) {
                    // The trimmed text is what gets checked, shown and returned.
                    str = str.trim();
                    String filterText = StringUtil.filterText(str, 2);
                    ArrayList itemsInGroup = ItemSpecManager.getInstance().getItemsInGroup("HeroName");
                    boolean z2 = false;
                    if (itemsInGroup != null) {
                        int i = 0;
                        while (true) {
                            if (i >= itemsInGroup.size()) {
                                break;
                            }
                            ItemBase itemBase = (ItemBase) itemsInGroup.get(i);
                            if (itemBase != null && itemBase.getName() != null && itemBase.getName().equals(str)) {
                                z2 = true;
                                break;
                            }
                            i++;
                        }
                    }
                    if (str.length() < GameConfig.rankStep || str.length() > GameConfig.rankMin) {
                        GameDialogs.showMessage2("名字长度必须在" + GameConfig.rankStep + "~" + GameConfig.rankMin + "个字符之间");
                    } else if (!str.equals(filterText)) {
                        GameDialogs.showMessage2("含特殊字符，请重新起名");
                    } else if (z2) {
                        GameDialogs.showMessage2("该名字与系统名字重复，请重新起名");
                    } else if (str.length() <= 0) {
                        GameDialogs.showMessage2("请输入名字");
                    } else {
                        z = false;
                    }
                }
                guidePage.releaseActive();
            }
            BaseScreen.drawHeroNameInput(canvas, guidePage, hero, str);
            GameDialogs.tick();
        }
        GameView.resetInputFlags();
        return str;
    }

    /**
     * Items that are not equipment get the plain sell prompt. Equipment with no inlays returns
     * null. Otherwise the inlay names are listed.
     */
    protected static String getSellConfirmText(PlayerItem playerItem) {
        boolean z;
        if (playerItem == null) {
            return null;
        }
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        Item itemSpecOf = actionResultHandler.getItemSpecOf(playerItem);
        String str = "是否出售" + itemSpecOf.getName();
        if (!(itemSpecOf instanceof Equipment)) {
            return str;
        }
        InlayItem[] inlays = actionResultHandler.getInlays(playerItem);
        int i = 0;
        while (true) {
            if (i >= inlays.length) {
                z = false;
                break;
            } else if (inlays[i] != null) {
                z = true;
                break;
            } else {
                i++;
            }
        }
        if (!z) {
            return null;
        }
        String str2 = str + "（镶嵌有：";
        for (int i2 = 0; i2 < inlays.length; i2++) {
            if (inlays[i2] != null) {
                str2 = str2 + inlays[i2].getName() + "、";
            }
        }
        // Drops the trailing "、" left by the loop before closing the bracket.
        return str2.substring(0, str2.length() - 1) + "）？";
    }

    protected static HashMap getMap(HashMap[] hashMapArr, int i) {
        return hashMapArr[i];
    }

    /**
     * Equipment picker for slot i, with 8 per page. Ids 10 and 11 change the page. Ids 2..9 pick a
     * slot. It returns the item only if its count is above 0, otherwise null.
     */
    public static PlayerItem selectItem(Canvas canvas, int i) {
        GuidePage guidePage = new GuidePage(34, "UI_英雄饰品");
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        Vector equipmentsMatching = actionResultHandler.getEquipmentsMatching(new int[]{i});
        // Page count is rounded up and never below 1. For example, 9 items give 2 pages.
        int max = Math.max(1, MathUtil.ceilDiv(equipmentsMatching.size(), 8));
        PlayerItem playerItem = null;
        String equipSlotName = GameDialogs.getEquipSlotName(i);
        boolean z = true;
        int i3 = 0;
        int i4 = -1;
        while (z) {
            guidePage.handleTouch(false);
            if (guidePage.getSlider(0) != null && !guidePage.getSlider(0).stopped) {
                guidePage.getSlider(0).update();
            }
            if (guidePage.hasActiveArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z = false;
                } else if (activeId == 10) {
                    // Changing the page clears the selection and the slider state.
                    i3 = MathUtil.clamp(i3 - 1, 0, max - 1);
                    guidePage.clearSliders();
                    i4 = -1;
                } else if (activeId == 11) {
                    i3 = MathUtil.clamp(i3 + 1, 0, max - 1);
                    guidePage.clearSliders();
                    i4 = -1;
                } else if (activeId >= 2 && activeId < 10) {
                    // The absolute index is the slot plus the page times 8. For example, page 2
                    // with id 5 gives 3 + 16 = 19.
                    i4 = activeId + -2 + (i3 * 8);
                    guidePage.clearSliders();
                } else if (activeId == 1) {
                    if (i4 >= 0 && i4 < equipmentsMatching.size() && equipmentsMatching.elementAt(i4) != null && ((PlayerItem) equipmentsMatching.elementAt(i4)).getNumber() > 0) {
                        playerItem = (PlayerItem) equipmentsMatching.elementAt(i4);
                    }
                    z = false;
                }
                guidePage.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawItemGrid(canvas, guidePage, i3, equipmentsMatching, 8, equipSlotName, actionResultHandler, max, i4);
            } else {
                BaseScreen.drawItemGrid(canvas, guidePage, i3, equipmentsMatching, 8, equipSlotName, actionResultHandler, max, i4);
            }
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return playerItem;
    }

    /**
     * Same paging as the equipment picker, over the given vector. Confirm returns the entry at the
     * selected index with no count check. Cancel returns null.
     */
    public static PlayerItem selectTreasure(Canvas canvas, Vector vector, String str) {
        GuidePage guidePage = new GuidePage(33, "UI_君主宝物");
        ActionResultHandler actionResultHandler = GameMain.getInstance().islandData;
        int max = Math.max(1, MathUtil.ceilDiv(vector.size(), 8));
        PlayerItem playerItem = null;
        boolean z2 = true;
        int i = -1;
        int i2 = 0;
        while (z2) {
            guidePage.handleTouch(false);
            if (guidePage.getSlider(0) != null && !guidePage.getSlider(0).stopped) {
                guidePage.getSlider(0).update();
            }
            if (guidePage.hasPressedArea()) {
            }
            if (guidePage.hasActiveArea()) {
                int activeId = guidePage.getActiveId();
                if (activeId == 0) {
                    z2 = false;
                } else if (activeId == 10) {
                    if (i2 > 0) {
                        guidePage.clearSliders();
                        i2--;
                        i = -1;
                    }
                } else if (activeId == 11) {
                    // Paging stops at the last page and at page 0 instead of clamping.
                    if (i2 < max - 1) {
                        guidePage.clearSliders();
                        i2++;
                        i = -1;
                    }
                } else if (activeId >= 2 && activeId < 10) {
                    i = activeId + -2 + (i2 * 8);
                    guidePage.clearSliders();
                } else if (activeId == 1) {
                    if (i >= 0 && i < vector.size()) {
                        playerItem = (PlayerItem) vector.elementAt(i);
                    }
                    z2 = false;
                }
                guidePage.releaseActive();
            }
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawItemGridPage(canvas, guidePage, actionResultHandler, vector, 8, max, i2, i, str);
            } else {
                BaseScreen.drawItemGridPage(canvas, guidePage, actionResultHandler, vector, 8, max, i2, i, str);
            }
            GameDialogs.showPanel(guidePage);
        }
        GameView.resetInputFlags();
        return playerItem;
    }
}
