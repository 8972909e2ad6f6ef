/*
 * Shows a short-lived battle popup that waits out delayFrames, then moves by its offset on each
 * update while counting frames. Numeric text is drawn with number sprites only while the frame
 * count is at most SHOW_FRAMES, and negative numbers can also play an effect animation once
 * holdFrames runs out. Non-numeric text is drawn with a Paint on every frame. Callers are expected
 * to call update and draw once per frame and to drop the popup once isFinished is true, which
 * requires both the frame count past the threshold and any effect ended.
 */
package battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import gameEngine.BaseScreen;

public class FloatingText
{
    public static final int TYPE_NONE = -1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CRIT = 1;
    public static final int TYPE_HEAL = 2;
    public static final int TYPE_MISS = 3;
    public static final int SHOW_FRAMES = 10;
    public static final int FADE_FRAMES = 8;
    public static final int LINGER_FRAMES = 5;
    /**
     * Numbers are drawn while frames is at most 10; isFinished needs frames above 10.
     */
    private static final int HIDE_THRESHOLD = SHOW_FRAMES;
    private String text = null;
    private int posX = 0;
    private int posY = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean shadow = false;
    private Paint paint = null;
    private int frames = 0;
    public int delayFrames = 0;
    /**
     * Created for every popup but configured and played only when effectId is 0 or more.
     */
    public BattleSprite effect = new BattleSprite("b_effects00", 0, true);
    public int holdFrames = 0;
    public int effectId = 0;

    private void initPaint()
    {
        this.paint = new Paint();
        this.paint.setColor(-65536);
        this.paint.setTextSize(24.0F);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    public FloatingText(String txt, int x, int y, int dx, int dy,
                        boolean isCrit, int delay, int fxId, int linger)
    {
        this.text = txt;
        this.posX = x;
        this.posY = y;
        this.offsetX = dx;
        this.offsetY = dy;
        this.shadow = isCrit;
        this.delayFrames = delay;
        this.effectId = fxId;

        // The effect sits 60 pixels below the text origin; a negative fxId leaves it unconfigured,
        // and isFinished then ignores it.
        if (fxId >= 0)
        {
            this.effect.setAnimIndex(fxId, true);
            this.effect.setPosition(x, y + 60);
        }

        this.holdFrames = linger;
        this.initPaint();
    }

    /**
     * Movement and the frame count wait for the delay, but holdFrames counts down from the first
     * call; e.g. with delay 3 and linger 5, motion starts on the fourth update and holdFrames
     * reaches 0 on the fifth.
     */
    public void update()
    {
        if (this.delayFrames > 0)
        {
            --this.delayFrames;
        }
        else
        {
            this.setPosX(this.posX + this.offsetX);
            this.setPosY(this.posY + this.offsetY);
            ++this.frames;
        }

        if (this.holdFrames > 0)
        {
            --this.holdFrames;
        }
    }

    public void setPosX(int x)
    {
        this.posX = x;
    }

    public void draw(Canvas g)
    {
        if (this.delayFrames <= 0)
        {
            try
            {
                try
                {
                    // Numeric text is drawn with the number sprites; anything else as plain text
                    int numVal = Integer.parseInt(this.text);

                    if (numVal < 0)
                    {
                        numVal = Math.abs(numVal);

                        if (this.frames <= HIDE_THRESHOLD)
                        {
                            BaseScreen.drawNegativeNumber(g, numVal, this.posX, this.posY, 33);
                        }

                        // The effect advances one frame per draw call, not per update, and keeps
                        // playing after the number itself is hidden.
                        if (this.holdFrames <= 0 && this.effectId >= 0 && !this.effect.ended)
                        {
                            this.effect.draw(g);
                            this.effect.stepForward();
                        }
                    }
                    else if (this.frames <= HIDE_THRESHOLD)
                    {
                        // Zero and positive values use the positive sprites and never play the
                        // effect.
                        BaseScreen.drawPositiveNumber(g, numVal, this.posX, this.posY, 33);
                    }
                }
                catch (NullPointerException ex)
                {
                }
            }
            catch (NumberFormatException ex)
            {
                // Plain text is not limited by HIDE_THRESHOLD, so it is drawn on every call after
                // the delay.
                g.drawText(this.text, this.posX, this.posY, this.paint);
            }
            catch (Exception ex)
            {
            }
        }
    }

    public void setText(String txt)
    {
        this.text = txt;
    }

    public void setShadow(boolean shadow)
    {
        this.shadow = shadow;
    }

    public void setPosY(int y)
    {
        this.posY = y;
    }

    public boolean isFinished()
    {
        // A popup with effectId 0 or more stays alive until its effect ends, even after the number
        // is hidden.
        return this.frames > HIDE_THRESHOLD
               && (this.effectId < 0 || this.effect.ended);
    }

    public String getText()
    {
        return this.text;
    }

    public void setOffsetX(int dx)
    {
        this.offsetX = dx;
    }

    public int getPosX()
    {
        return this.posX;
    }

    public void setOffsetY(int dy)
    {
        this.offsetY = dy;
    }

    public int getPosY()
    {
        return this.posY;
    }

    public int getOffsetX()
    {
        return this.offsetX;
    }

    public int getOffsetY()
    {
        return this.offsetY;
    }

    public boolean isShadow()
    {
        return this.shadow;
    }
}
