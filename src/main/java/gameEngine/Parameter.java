package gameEngine;

/**
 * Layout and hot-area ids of the gem choice dialog (GameDialogs' gem list, DialogPainter's
 * drawGemSelectDialog): tabs are ids 2 to 6, the cells 7 onwards, two rows of GEM_GRID_COLUMNS.
 */
public class Parameter {
    /** Cells in a row; the cells fill the 259 px left of the description box, 82 px apart. */
    public static final int GEM_GRID_COLUMNS = 3;
    /** Page arrows, after the last cell id 7 + 2 * GEM_GRID_COLUMNS - 1. */
    public static final int BTN_GEM_PREV = 13;
    /**
     * 13 and 14 follow cells 7 to 12 (7 + 2 * 3 - 1 = 12). They are fixed numbers, so a change to
     * GEM_GRID_COLUMNS has to move them too. Three cells 82 px apart take 246 of the 259 px.
     */
    public static final int BTN_GEM_NEXT = 14;
}
