/*
 * Wraps an Animation with a screen position and caches edge values derived from the current
 * frame's bounds. setPosX and setPosY are the only places those caches are refreshed, so edge
 * getters reflect the frame that was current at the last position change. Drawing goes through
 * draw, which honours visible, while drawAndAdvance and updateFrame step the animation. Distance
 * helpers compare positions with other sprites, and the hitbox and range getters read totalTicks
 * with fixed indices.
 */
package battle;

import android.graphics.Canvas;

import animation.Animation;

public class BattleSprite extends Animation
{
    public static final byte ANIM_FRAME_0 = 0;
    public static final byte ANIM_FRAME_1 = 1;
    public static final byte ANIM_FRAME_2 = 2;
    public static final byte ANIM_FRAME_3 = 3;
    public static final byte ANIM_FRAME_4 = 4;
    public static final byte ANIM_FRAME_5 = 5;
    public static final byte ANIM_FRAME_6 = 6;
    public static final byte ANIM_FRAME_7 = 7;
    public static final byte ANIM_FRAME_8 = 8;
    public static final byte ANIM_FRAME_9 = 9;
    public static final byte ANIM_FRAME_10 = 10;
    public static final byte ANIM_FRAME_11 = 11;
    public static final byte ANIM_FRAME_12 = 12;
    public static final byte ANIM_FRAME_13 = 13;
    public static final byte ANIM_FRAME_14 = 14;
    public static final byte ANIM_FRAME_15 = 15;
    public static final byte ANIM_FRAME_16 = 16;
    public static final byte ANIM_FRAME_17 = 17;
    public static final byte ACTION_FRAME_0 = 0;
    public static final byte ACTION_FRAME_1 = 1;
    public static final byte ACTION_FRAME_2 = 2;
    public static final byte ACTION_FRAME_3 = 3;
    /**
     * posX and posY are the origin handed to drawFrame; the four fields below are sums of this
     * origin and a current-frame bound.
     */
    private int posX = 0;
    private int posY = 0;
    /**
     * Cached values, stale after a frame change until setPosX or setPosY runs again.
     */
    private int rightEdge = 0;
    private int bottomEdge = 0;
    private int endX = 0;
    private int endY = 0;
    /** A hidden sprite draws nothing but keeps its position and animation. */
    public boolean visible = true;

    private void updateBottomEdge()
    {
        // bottomEdge pairs posY with the current frame's minimum Y; e.g. posY 100 and min Y -40
        // give 60.
        this.bottomEdge = this.posY + this.getCurrentMinY();
    }

    private void updateEndX()
    {
        this.endX = this.posX + this.getCurrentMaxX();
    }

    private void updateEndY()
    {
        this.endY = this.posY + this.getCurrentMaxY();
    }

    private void updateRightEdge()
    {
        // rightEdge pairs posX with the current frame's minimum X, not the maximum, as the code
        // stands.
        this.rightEdge = this.posX + this.getCurrentMinX();
    }

    public BattleSprite(String pack, int fileIdx, boolean isMultiAnim)
    {
        super(pack, fileIdx, isMultiAnim);
    }

    public int getPosX()
    {
        return this.posX;
    }

    /**
     * Signed: positive when other lies at a larger X; e.g. this at 10, other at 25 gives 15, and
     * the reverse gives -15.
     */
    public int distanceXTo(BattleSprite other)
    {
        return other.getPosX() - this.posX;
    }

    /**
     * Assigning posX directly would leave rightEdge and endX stale, so position changes must go
     * through this setter.
     */
    public void setPosX(int x)
    {
        this.posX = x;
        this.updateRightEdge();
        this.updateEndX();
    }

    public void setPosition(int x, int y)
    {
        this.setPosX(x);
        this.setPosY(y);
    }

    /**
     * Only draws; the animation does not advance here.
     */
    public void draw(Canvas g)
    {
        if (this.visible)
        {
            super.drawFrame(g, this.posX, this.posY);
        }
    }

    /** Advances the animation one frame without drawing. */
    public void updateFrame()
    {
        super.stepForward();
    }

    /** Draws the sprite and plays its animation on, so the button draws the eye. */
    public void drawHighlight(Canvas g)
    {
        this.drawAndAdvance(g);
    }

    public int getPosY()
    {
        return this.posY;
    }

    public int distanceYTo(BattleSprite other)
    {
        return other.getPosY() - this.posY;
    }

    public void setPosY(int y)
    {
        this.posY = y;
        this.updateBottomEdge();
        this.updateEndY();
    }

    /**
     * stepForward runs even when visible is false, so a hidden sprite keeps animating and shows
     * the right frame when shown again.
     */
    @Override
    public void drawAndAdvance(Canvas g)
    {
        this.draw(g);
        super.stepForward();
    }

    public int getRightEdge()
    {
        return this.rightEdge;
    }

    /**
     * Sum of absolute axis gaps; e.g. dx -3 and dy 4 give 7.
     */
    public int manhattanDistance(BattleSprite other)
    {
        int dx = this.distanceXTo(other);
        int dy = this.distanceYTo(other);
        return Math.abs(dx) + Math.abs(dy);
    }

    public int getBottomEdge()
    {
        return this.bottomEdge;
    }

    public int getEndX()
    {
        return this.endX;
    }

    public int getEndY()
    {
        return this.endY;
    }

    /**
     * Width and height both read totalTicks(3), so they are always equal.
     */
    public int getHitboxWidth()
    {
        return this.totalTicks(3);
    }

    public int getHitboxHeight()
    {
        return this.totalTicks(3);
    }

    /**
     * The range getters read totalTicks at indices 9, 8, 6 and 7.
     */
    public int getRangeX()
    {
        return this.totalTicks(9);
    }

    public int getRangeY()
    {
        return this.totalTicks(8);
    }

    public int getRangeStartX()
    {
        return this.totalTicks(6);
    }

    public int getRangeStartY()
    {
        return this.totalTicks(7);
    }
}
