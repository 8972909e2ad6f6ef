/*
 * Hit-testing for one touch-driven UI page. It holds rectangular HotAreas and up to three
 * SlideBars in page coordinates, and converts screen touches into page coordinates through an
 * offset and a scale. A press that is later released inside the same area becomes the active area,
 * which callers poll. handleTouch counts its calls and reads and writes GameView's static input
 * flags, so a touch plays out over successive calls as those flags change. Static fields keep the
 * current and previous page ids and the last selection across pages, and constructing a page makes
 * its id current; pages 0 and 1 get extra tutorial handling.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.MathUtil;
import gameEngine.GameConstants2;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.GameView;
import gameEngine.MapSprite;

public class GuidePage
{
    /**
     * How long after activation, in milliseconds, isActiveRecent still reports the active area as
     * recent.
     */
    private static final long HOLD_DELAY_MS = 500L;

    public int pageId = -1;
    String pageName = "空";
    boolean ready = false;
    /**
     * getOrCreateArea returns null for any id at or above this limit.
     */
    public int slotLimit = Integer.MAX_VALUE;

    public boolean changed = false;

    private int initialCapacity = 50;

    /**
     * The area whose press was released inside it. It stays set until reset, releaseActive or the
     * next press search clears it.
     */
    public HotArea activeHot;
    public HotArea pendingHot;
    public SlideBar activeSlider;

    public String titleKey = null;
    public String messageKey = null;

    /**
     * Number of handleTouch calls since construction or resetEnterCount. A value of 1 marks the
     * first call, which only flushes input and on which hasPressedArea and hasActiveArea report
     * false.
     */
    public int enterCount = 0;
    public boolean finished = false;
    public boolean tutorialRequired = false;

    /**
     * Slots are indexed by id when filled through getOrCreateArea and filled in order when filled
     * through addArea. Any slot may be null.
     */
    public HotArea[] areas = new HotArea[20];
    /**
     * High-water mark of used slots. All loops scan areas[0..areaCount), and growAreas copies only
     * these slots.
     */
    private int areaCount = 0;

    public static GuidePage current;
    /**
     * Id of the page that was current before the latest constructor ran; it is -2 until a page has
     * been built.
     */
    private static int previousPageId = -2;

    public static int currentPageId = -1;
    public static boolean busy = false;
    /**
     * Last page id above 1 whose first handleTouch call was swallowed. Any page above 1 whose id
     * differs from it flushes input once and returns.
     */
    public static int lastGuideStep = -1;
    /**
     * Set when page 1 registers a press and cleared at the start of every new press search.
     */
    private static boolean stepDone = false;
    public static int lastSelectedPage = 0;
    public static int lastSelectedId = 0;

    int offsetX = 0;
    int offsetY = 0;

    float scaleX = 1.0f;
    float scaleY = 1.0f;

    public SlideBar[] sliders = new SlideBar[3];
    public HotArea pressedArea;

    public boolean consumed = false;

    public long lastTapTime = 0;
    public boolean canEnter = true;
    public boolean noTarget = false;
    public boolean dragging = false;

    /**
     * Id and time of the last activation; isActiveRecent measures elapsed time from hotTime.
     */
    private int hotId = -1;
    private long hotTime = 0L;

    /**
     * Page-coordinate bounds a touch must start inside. A touch starting outside them is refused
     * and sets canEnter to false.
     */
    int minX;
    int minY;
    int maxX;
    int maxY;

    /**
     * The new array keeps only the first areaCount entries, so anything stored at or above
     * areaCount is dropped.
     */
    private void growAreas(int extra)
    {
        HotArea[] next = new HotArea[areas.length + extra];
        for (int i = 0; i < areaCount; i++)
        {
            next[i] = areas[i];
        }
        areas = next;
    }

    // screen to page coordinates
    private int toPageX(int x)
    {
        // For example, offsetX 10 and scaleX 2.0 map screen x 400 to page x 10 + 200 = 210; the
        // cast truncates toward zero.
        return (int) (offsetX + x / scaleX);
    }

    private int toPageY(int y)
    {
        return (int) (offsetY + y / scaleY);
    }

    /**
     * Returns source unchanged when it is not null. Otherwise it copies the area's rectangle out
     * of GameView.frameBuffer, which requires the area to lie inside the buffer. Returns null when
     * both arguments are null.
     */
    public Bitmap cropBitmap(Bitmap source, HotArea area)
    {
        if (source != null)
        {
            return source;
        }
        if (area != null)
        {
            return Bitmap.createBitmap(GameView.frameBuffer, area.left, area.top, area.right - area.left, area.bottom - area.top);
        }
        return source;
    }

    public HotArea addArea(int id, int left, int top, int right, int bottom)
    {
        return addArea(null, id, left, top, right, bottom);
    }

    public HotArea addArea(MapSprite owner, int id, int left, int top, int right, int bottom)
    {
        // The array grows by ten once only one free slot is left. For example, with 20 slots, the
        // add made at areaCount 19 first grows the array to 30.
        if (areaCount >= areas.length - 1)
        {
            growAreas(10);
        }
        HotArea area = new HotArea(this, id, left, top, right, bottom);
        // owner2 is the map sprite whose visibility page 0 checks before accepting a press. It is
        // null for areas added without one.
        area.owner2 = owner;
        areas[areaCount] = area;
        areaCount++;
        return area;
    }

    public SlideBar getOrCreateSlider(int id, int left, int top, int right, int bottom, int segments, int items, boolean vertical)
    {
        // sliders has three slots, so id must be 0 to 2. A newly created slider always gets Rect
        // id 0, and later calls return the existing slider and ignore the new geometry.
        if (sliders[id] == null)
        {
            sliders[id] = new SlideBar(this, 0, left, top, right, bottom, segments, items, vertical);
        }
        return sliders[id];
    }

    public void clearHighlights()
    {
        changed = false;
        for (int i = 0; i < areaCount; i++)
        {
            if (areas[i] != null)
            {
                areas[i].showArrow = false;
            }
        }
    }

    public void setScale(float value)
    {
        scaleX = value;
        scaleY = value;
    }

    public void setScale(float x, float y)
    {
        scaleX = x;
        scaleY = y;
    }

    public void highlightArea(int index)
    {
        // changed is set even when index is negative and nothing gets highlighted.
        changed = true;
        if (index < 0)
        {
            return;
        }
        if (areas[index] != null)
        {
            areas[index].showArrow = true;
        }
    }

    public void clearAreaRange(int start, int end)
    {
        // Both ends are inclusive. Slots at or above areaCount are skipped, and areaCount is not
        // lowered.
        for (int i = start; i <= end; i++)
        {
            if (i < areaCount)
            {
                areas[i] = null;
            }
        }
    }

    public void drawAreas(Canvas canvas)
    {
        for (int i = 0; i < areaCount; i++)
        {
            if (areas[i] != null)
            {
                areas[i].drawArrow(canvas);
            }
        }
    }

    public GuidePage(int id, String name)
    {
        // Constructing a page moves the static current id into previousPageId, so the newest
        // constructed page becomes current.
        GuidePage.previousPageId = GuidePage.currentPageId;
        GuidePage.currentPageId = id;
        pageId = id;
        pageName = name;
        minX = 0;
        minY = 0;
        maxX = Integer.MAX_VALUE;
        maxY = Integer.MAX_VALUE;
        finished = false;
        GameView.resetInputFlags();
        enterCount = 0;
        changed = false;
        titleKey = null;
        messageKey = null;
        if (GameConstants2.IS_NARROW_SCREEN)
        {
            // On narrow screens touches are scaled into a 480x320 page space; like the map's zoom,
            // the scale is screen size over page size, and toPageX/toPageY divide by it.
            setScale((float) (GameConstants2.SCREEN_WIDTH / 480.0), (float) (GameConstants2.SCREEN_HEIGHT / 320.0));
        }
    }

    public GuidePage(int id, String name, int minX, int minY, int maxX, int maxY)
    {
        // Same setup as the two-argument constructor, then narrows the region a touch must start
        // in.
        this(id, name);

        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void setMessage(String title, String message)
    {
        changed = true;
        titleKey = title;
        messageKey = message;
    }

    /**
     * Processes one call's worth of input. It only flushes input and returns in three cases: on a
     * page above 1 whose id differs from lastGuideStep, on any page while busy, and on the first
     * call after entering. Otherwise it searches for a pressed area, lets a slider take over a
     * drag, and activates the pressed area when the release lands inside it.
     */
    public void handleTouch(boolean isFirstFrame)
    {
        enterCount++;
        if (pageId > 1 && pageId != lastGuideStep)
        {
            lastGuideStep = pageId;
            GameView.flushInput();
            return;
        }
        else if (busy)
        {
            GameView.flushInput();
            return;
        }

        // the first frame after entering only drops pending input
        if (enterCount == 1)
        {
            GameView.flushInput();
            return;
        }

        noTarget = false;

        // A new press search begins, so any earlier press and activation are dropped first.
        if (!GameView.inputReady)
        {
            stepDone = false;
            if (pressedArea != null)
            {
                pressedArea.reset();
            }
            pressedArea = null;
            if (activeHot != null)
            {
                activeHot.reset();
                activeHot.selected = false;
            }
            activeHot = null;
            canEnter = true;
            // When the touch starts outside the page bounds, canEnter goes false and this call
            // ends before sliders or release are checked.
            if (!MathUtil.inRect(toPageX(GameView.touchStartX), toPageY(GameView.touchStartY), minX, minY, maxX, maxY))
            {
                canEnter = false;
                return;
            }

            HotArea[] checkList = areas;
            int count = areaCount;

            // Page 0 tests only the areas the active scene reports as visible, not the whole
            // array.
            if (pageId == 0)
            {
                checkList = GameMain.activeScene.collectVisibleItems(areas);
                count = checkList.length;
            }

            for (int i = 0; i < count; i++)
            {
                // The first area containing the touch start wins. checkPress also rewrites the
                // pressed flag of every enabled area it tests.
                if (checkList[i] != null && checkList[i].checkPress(toPageX(GameView.touchStartX), toPageY(GameView.touchStartY)))
                {
                    if (pageId == 1)
                    {
                        stepDone = true;
                    }
                    if (pageId == 0 && stepDone)
                    {
                        break;
                    }
                    else
                    {
                        // On page 0, while the scene's focus is active, an area whose owning
                        // sprite is hidden is refused: the hint dialog appears and no press is
                        // recorded.
                        if (pageId == 0 && GameMain.getInstance().currentScene.focusActive && !checkList[i].owner2.graphic.visible)
                        {
                            GameDialogs.showHeadDialog(GameMain.getCanvas(), "提示", "当前处于新手引导阶段，您只需要按照箭头的指示一步步进行下去，就可以轻松了解游戏，并获得丰富的新手奖励。（如出现游戏无响应的情况，重新登录即可。）", "u_135.png");
                            break;
                        }
                        // When the tutorial is required, tapping an area without an arrow shows
                        // the hint, yet the press below is still recorded.
                        if (tutorialRequired && !checkList[i].showArrow)
                        {
                            if (pageId == 1)
                            {
                                GameDialogs.showHeadDialog(GameMain.getCanvas(), "提示", "当前处于新手引导阶段，您只需要按照箭头的指示一步步进行下去，就可以轻松了解游戏，并获得丰富的新手奖励。（如出现游戏无响应的情况，重新登录即可。）", "u_135.png");
                            }
                            else
                            {
                                GameDialogs.showConfirm(GameMain.getCanvas(), "提示", "当前处于新手引导阶段，您只需要按照箭头的指示一步步进行下去，就可以轻松了解游戏，并获得丰富的新手奖励。（如出现游戏无响应的情况，重新登录即可。）", "u_135.png");
                            }
                        }

                        lastTapTime = System.currentTimeMillis();
                        pressedArea = checkList[i];
                        checkList[i].pressed = true;
                        // Page 1 ends the press search only when an area was hit, so a miss
                        // searches again on the next call. Other pages end it further down unless
                        // a slider was hit.
                        if (pageId == 1)
                        {
                            GameView.inputReady = true;
                        }
                        break;
                    }
                }
            }

            // noTarget reports a press that hit nothing, but only when the tutorial is not
            // required.
            if (!tutorialRequired && pressedArea == null)
            {
                noTarget = true;
            }
        }

        // Sliders are tested in order until one contains the touch start. Each tested slider's
        // pressed flag is rewritten, and the hit one becomes activeSlider.
        for (int i = 0; i < sliders.length; i++)
        {
            if (sliders[i] != null && sliders[i].hitTest(toPageX(GameView.touchStartX), toPageY(GameView.touchStartY)))
            {
                activeSlider = sliders[i];
                break;
            }
        }

        // Once the finger has moved on a pressed slider, the drag replaces any area press, so the
        // release cannot also activate an area.
        if (activeSlider != null && GameView.dragMoved && activeSlider.pressed)
        {
            if (pressedArea != null)
            {
                pressedArea.reset();
                pressedArea = null;
                GameView.inputReady = true;
            }
            activeSlider.beginDrag();
            dragging = true;
        }

        if (pageId != 1 && activeSlider == null)
        {
            GameView.inputReady = true;
        }

        // When GameView.inputIdle is false, the slider is let go and every drag flag is cleared.
        if (!GameView.inputIdle && activeSlider != null)
        {
            activeSlider.dragging = false;
            activeSlider.pressed = false;
            dragging = false;
            activeSlider = null;
        }

        // Release phase: runs whenever inputArmed is false and compares the release point with the
        // pressed area.
        if (!GameView.inputArmed)
        {
            if (activeHot != null)
            {
                activeHot.reset();
            }
            if (pressedArea != null)
            {
                // the press counts only if it is released inside the same area
                if (pressedArea.hitTest(toPageX(GameView.touchUpX), toPageY(GameView.touchUpY)))
                {
                    activeHot = pressedArea;
                    activeHot.selected = true;
                    GameView.inputArmed = true;
                    hotId = activeHot.id;
                    hotTime = System.currentTimeMillis();
                    GuidePage.lastSelectedPage = pageId;
                    GuidePage.lastSelectedId = activeHot.id;

                    // Script 7 runs only when a current scene exists, its loop is running and its
                    // frameCount is above zero.
                    if (GameMain.getInstance().currentScene != null && GameMain.getInstance().currentScene.loopRunning
                            && GameMain.getInstance().currentScene.frameCount > 0)
                    {
                        GameMain.getInstance().currentScene.runScript(7);
                    }
                }
                else
                {
                    pressedArea.reset();
                    pressedArea = null;
                    activeHot = null;
                }
            }
            if (activeSlider != null)
            {
                activeSlider.pressed = false;
            }
        }
    }

    public HotArea getOrCreateArea(int id, int left, int top, int right, int bottom)
    {
        // For example, with 20 slots and id 25, the array grows by 6 to 26 slots so areas[25]
        // exists. Growth happens before the limit check, so even a refused id enlarges the array.
        if (id >= areas.length - 1)
        {
            growAreas(id - areas.length + 1);
        }
        HotArea area;
        if (id >= slotLimit)
        {
            area = null;
        }
        else
        {
            // When id reaches the current top, areaCount becomes id + 1 so that loops over
            // areaCount can see the new slot.
            if (id >= areaCount - 1)
            {
                areaCount = id + 1;
            }
            // An existing area is returned as it is; the bounds passed in apply only when the area
            // is created.
            if (areas[id] == null)
            {
                areas[id] = new HotArea(this, id, left, top, right, bottom);
            }
            area = areas[id];
        }
        return area;
    }

    public void clearAreas()
    {
        for (int i = 0; i < areaCount; i++)
        {
            areas[i] = null;
        }
        areaCount = 0;
    }

    public void setLimit(int limit)
    {
        slotLimit = limit;
    }

    public void setOffset(int x, int y)
    {
        offsetX = x;
        offsetY = y;
    }

    public void drawGuide(Canvas canvas)
    {
        // Guide arrows are drawn only on page 1. Debug mode also outlines every area and prints
        // the page id.
        if (pageId == 1)
        {
            for (int i = 0; i < areaCount; i++)
            {
                if (areas[i] != null)
                {
                    areas[i].drawArrow(canvas);
                }
            }
        }
        if (GameConstants2.debugUi)
        {
            for (int i = 0; i < areaCount; i++)
            {
                if (areas[i] != null)
                {
                    areas[i].drawFrame(canvas);
                }
            }
            Paint paint = new Paint();
            paint.setColor(0xFFFF0000);
            paint.setTextSize(18);
            paint.setAntiAlias(true);
            canvas.drawText("UI编号 " + pageId, 20, 30, paint);
        }
    }

    public void clearSliders()
    {
        for (int i = 0; i < sliders.length; i++)
        {
            sliders[i] = null;
        }
    }

    public void clearArea(int index)
    {
        // Only the upper bound is checked. The slot is cleared but areaCount is kept.
        if (index < areas.length)
        {
            areas[index] = null;
        }
    }

    public SlideBar getSlider(int index)
    {
        return sliders[index];
    }

    public boolean hasPressedArea()
    {
        // Reports false on the first call after entering, matching handleTouch, which ignores
        // input on that call.
        return enterCount == 1 ? false : pressedArea != null;
    }

    public int getPressedId()
    {
        return pressedArea == null ? -1 : pressedArea.id;
    }

    public boolean isAreaPressed(int index)
    {
        // Indexes at or above areaCount report false, and so does a null slot.
        if (index >= areaCount)
            return false;
        return areas[index] == null ? false : areas[index].pressed;
    }

    public boolean hasActiveArea()
    {
        return enterCount == 1 ? false : activeHot != null;
    }

    public boolean hasNoTarget()
    {
        return noTarget;
    }

    public int getActiveId()
    {
        return activeHot == null ? -1 : activeHot.id;
    }

    public boolean isActiveRecent()
    {
        if (activeHot == null)
            return false;
        // True while no more than HOLD_DELAY_MS have passed since activation. For an area
        // activated at time t, a query at t+300 gives true and one at t+600 gives false.
        return System.currentTimeMillis() - hotTime > HOLD_DELAY_MS || activeHot.id != activeHot.id ? false : true;
    }

    public boolean isEnterAllowed()
    {
        if (canEnter)
        {
            return true;
        }
        else
        {
            // A touch refused for starting outside the bounds also resets GameView's input flags
            // before this returns false.
            GameView.resetInputFlags();
            return false;
        }
    }

    public void reset()
    {
        // Sliders are left untouched; only area press and selection state is cleared.
        pressedArea = null;
        activeHot = null;
        for (int i = 0; i < areaCount; i++)
        {
            if (areas[i] != null) // slots below areaCount may be empty (cleared, or ids not drawn)
                areas[i].reset();
        }
    }

    public void releaseActive()
    {
        if (activeHot != null)
        {
            activeHot.reset();
            activeHot = null;
        }
    }

    public void markFinished()
    {
        finished = true;
    }

    /**
     * The next handleTouch call becomes the first call again, which only flushes input.
     */
    public void resetEnterCount()
    {
        enterCount = 0;
    }
}
