/*
 * A slider on a GuidePage that turns a drag into a whole number of steps over itemCount items.
 * beginDrag splits the distance between the touch start and the clamped drag point into dragDelta
 * steps plus a leftover pendingShift. getSelectedIndex and getOffset read that uncommitted result,
 * and commitPosition folds dragDelta into position and clears the drag.
 */
package ui;

import app.core.MathUtil;
import gameEngine.GameView;

public class SlideBar extends Rect
{
    boolean vertical = false;
    /**
     * Length of one step in pixels. The constructor divides by segmentCount, so segmentCount must
     * be nonzero.
     */
    int stepSize = 0;

    private int segmentCount = 0;
    private int itemCount = 0;

    public boolean pressed = false;
    public boolean selected = false;
    public boolean enabled = true;
    public boolean dragging = false;

    private int pendingShift = 0;

    private int position = 0;
    private int handleHalf = 0;
    private int maxOffset = 0;

    public SlideBar(GuidePage owner, int id, int left, int top, int right, int bottom, int segmentCount, int itemCount, boolean vertical)
    {
        super(owner, id, left, top, right, bottom);

        this.vertical = vertical;
        if (vertical)
        {
            stepSize = (bottom - top) / segmentCount;
        }
        else
        {
            stepSize = (right - left) / segmentCount;
        }
        this.segmentCount = segmentCount;
        this.itemCount = itemCount;
        // handleHalf starts at half of the bar's height plus 10; for example, height 40 gives 25.
        handleHalf = (bottom - top + 10) / 2;
    }

    private void updateScroll(int index)
    {
        if (itemCount > 1)
        {
            // For example, height 40, handleHalf 25, five items and index 2 give (50 - 25) * 2 / 4
            // = 12. With one item or fewer, maxOffset is left unchanged.
            setMaxOffset((bottom - top + 10 - handleHalf) * index / (itemCount - 1));
        }
    }

    public int getSelectedIndex()
    {
        // The index is clamped to 0 .. itemCount - 1, and as a side effect maxOffset is refreshed
        // for the result.
        int index = position + dragDelta;

        if (index >= itemCount - 1)
        {
            index = itemCount - 1;
        }
        else if (index <= 0)
        {
            index = 0;
        }

        index = Math.max(0, index);
        index = Math.min(itemCount - 1, index);
        updateScroll(index);
        return index;
    }

    private int dragDelta = 0;

    public void setPosition(int position)
    {
        this.position = position;
    }

    public boolean hitTest(int x, int y)
    {
        if (!enabled) return false;
        pressed = false;
        pressed = MathUtil.inRect(x, y, left, top, right, bottom);
        return pressed;
    }

    public int getOffset()
    {
        // The leftover shift is suppressed when the bar is already at an end and the shift points
        // past that end.
        if (position + dragDelta <= 0 && pendingShift <= 0)
        {
            return 0;
        }
        else if (position + dragDelta >= itemCount - 1 && pendingShift >= 0)
        {
            return 0;
        }
        else
        {
            return pendingShift;
        }
    }

    public void setHandleHalf(int handleHalf)
    {
        this.handleHalf = handleHalf;
    }

    public int commitPosition()
    {
        // The index is clamped to the item range with MathUtil.clamp before it is stored; then all
        // drag state is cleared.
        int next = MathUtil.clamp(position + dragDelta, 0, itemCount - 1);
        position = next;
        dragDelta = 0;
        pendingShift = 0;
        return position;
    }

    public void setMaxOffset(int maxOffset)
    {
        this.maxOffset = maxOffset;
    }

    public void beginDrag()
    {
        if (!enabled)
        {
            return;
        }
        dragging = true;
        if (!vertical)
        {
            int anchor = MathUtil.clamp(GameView.dragX, left, right);
            // offset is positive when the drag point lies left of the touch start. Integer
            // division truncates toward zero, and a negative result is lowered by one more step.
            // For example, with stepSize 20, offset 45 gives 2 steps and a shift of 5, and offset
            // -45 gives -3 steps and a shift of 15.
            int offset = GameView.touchStartX - anchor;
            dragDelta = offset / stepSize;
            if (dragDelta < 0)
            {
                dragDelta -= 1;
            }
            pendingShift = offset - dragDelta * stepSize;
        }
        else
        {
            int anchor = MathUtil.clamp(GameView.dragY, top, bottom);
            int offset = GameView.touchStartY - anchor;
            dragDelta = offset / stepSize;
            if (dragDelta < 0)
            {
                dragDelta -= 1;
            }
            // The vertical leftover has the opposite sign: offset 45 with stepSize 20 gives 2
            // steps and a shift of -5.
            pendingShift = dragDelta * stepSize - offset;
        }
    }

    public int getHandleHalf()
    {
        return handleHalf;
    }

    public int getMaxOffset()
    {
        return maxOffset;
    }
}
