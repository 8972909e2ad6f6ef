package gameEngine;

/**
 * Layout and hot-area ids of the bag: tabs are ids 4 to 8, the cells 9 onwards, two rows of
 * bagColumns; the sell and use buttons follow the last cell.
 */
public class LayoutConstants {
    /** Cells in a row of the bag grid. */
    public static final int bagColumns = 5;
    /**
     * 9 + 5 * 2 = 19, so the cells take ids 9 to 18, sell is 19 and use is 20.
     */
    public static final int sellButtonId = 9 + bagColumns * 2;
    public static final int useButtonId = sellButtonId + 1;
}
