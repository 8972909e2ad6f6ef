package gameEngine;

import android.graphics.Canvas;
import animation.Animation;

/** The animation over the daily sign-in gift while prizes remain to be taken. */
public class SignInEffect {
    /**
     * Made on first use, so nothing is loaded until the effect is first drawn or updated.
     */
    private static Animation effect;

    private static Animation effect() {
        if (effect == null) {
            effect = new Animation("a_shouhuo", 0, true);
        }
        return effect;
    }

    public static void draw(Canvas canvas, int x, int y) {
        effect().drawFrame(canvas, x, y);
    }

    /** Advances the effect by the time passed since the last frame. */
    public static void update() {
        // Steps by elapsed time rather than once per call, so the speed does not follow the frame
        // rate.
        effect().advanceByTime();
    }
}
