package gameEngine;

import android.graphics.Canvas;
import animation.Animation;

/**
 * The animated reward icon beside the daily activity card: frame 0 when the reward can be taken,
 * frame 1 while it cannot. Shared by every drawing of the card.
 */
public class SideIcon {
    /**
     * Created on first use and shared, so a frame set for one card shows on every card.
     */
    private static Animation icon;

    private static Animation icon() {
        if (icon == null) {
            icon = new Animation("a_ball", 0, true);
        }
        return icon;
    }

    /** Shows sequence frame, from its start when reset is set. */
    public static void setFrame(int frame, boolean reset) {
        icon().setAnimIndex(frame, reset);
    }

    public static void drawAt(Canvas canvas, int x, int y) {
        icon().drawFrame(canvas, x, y);
    }

    /** Moves the icon on to its next frame, once it has been drawn. */
    public static void finish() {
        // Call after drawAt, so the frame chosen by setFrame is drawn once before the icon moves
        // on.
        icon().stepForward();
    }
}
