package gameEngine;

/** Layout of the message list on the home panel (DialogPainter.drawTextList). */
public class UiLayout {
    /** Height of one message line, also its text size. */
    public static final int lineHeight = 10;
    /** Width of a message line. */
    public static final int textWidth = 110;
}
