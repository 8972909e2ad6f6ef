/*
 * A tappable rectangle of a GuidePage with press, selection and enable flags and an optional guide
 * arrow. checkPress stores the hit result in pressed, while hitTest only reports it; both return
 * false while enabled is false. drawFrame outlines the area for debugging, shifted by the owning
 * page's offset.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import animation.Animation;
import app.core.MathUtil;
import gameEngine.BaseScreen;
import gameEngine.MapSprite;

public class HotArea extends Rect
{
    public Animation arrowSprite = null;

    public boolean pressed = false;
    public boolean selected = false;
    public boolean enabled = true;
    public boolean showArrow = false;

    /**
     * Map sprite tied to this area; GuidePage page 0 reads its graphic's visibility.
     */
    public MapSprite owner2;
    /**
     * Runs 0 to 14 and wraps, advancing once per drawArrow call that shows the arrow.
     */
    public int arrowFrame = 0;

    public HotArea()
    {
        super();
    }

    public HotArea(int left, int top, int right, int bottom)
    {
        super(left, top, right, bottom);
    }

    public HotArea(GuidePage page, int id, int left, int top, int right, int bottom)
    {
        super(page, id, left, top, right, bottom);
    }

    public void press()
    {
        pressed = true;
    }

    public void drawFrame(Canvas g)
    {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);
        p.setColor(0xFF00FF00);
        // Pressed or selected areas are outlined in a second colour.
        if (pressed || selected)
        {
            p.setColor(0xFFFF0000);
        }
        // fontPaint is the same Paint object as p, so the text settings also apply to the outline,
        // and the later stroke width of 1 affects the label.
        Paint fontPaint = p;
        fontPaint.setTextSize(18);
        fontPaint.setAntiAlias(true);

        // Area bounds are in page coordinates; subtracting the page offset shifts them for drawing
        // but does not undo the scale.
        int drawY = top - owner.offsetY;
        g.drawRect(left - owner.offsetX, drawY, right - owner.offsetX, bottom - owner.offsetY, p);
        p.setStrokeWidth(1);
        g.drawText("" + id, left - owner.offsetX + 4, drawY + 2 + 18, fontPaint);
    }

    public boolean checkPress(int x, int y)
    {
        // A disabled area returns false and keeps its previous pressed value.
        if (!enabled) return false;
        pressed = false;
        pressed = MathUtil.inRect(x, y, left, top, right, bottom);
        return pressed;
    }

    public void reset()
    {
        pressed = false;
        selected = false;
    }

    public void drawArrow(Canvas g)
    {
        if (!showArrow)
        {
            return;
        }
        if (arrowSprite == null)
        {
            // Created the first time the arrow is shown, then kept for later calls.
            arrowSprite = new Animation("a_zsjiantou", 0, true);
        }
        BaseScreen.drawHotArrow(g, this);
        arrowFrame++;
        arrowFrame %= 15;
    }

    public boolean hitTest(int x, int y)
    {
        if (!enabled)
        {
            return false;
        }
        return MathUtil.inRect(x, y, left, top, right, bottom);
    }
}
