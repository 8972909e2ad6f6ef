package gameEngine;

/**
 * Grid size and page button ids of the gem picker (GameDialogs.selectGem): type tabs are ids 2..6,
 * cells start at id 7, two rows of GEM_GRID_COLUMNS cells, then the two page buttons.
 */
public class Parameter {
	public static final int GEM_GRID_COLUMNS = 5;
	public static final int BTN_GEM_PREV = 7 + GEM_GRID_COLUMNS * 2;
	public static final int BTN_GEM_NEXT = BTN_GEM_PREV + 1;
}
