/*
 * Holds the prize items of 12 named boxes in a static array shared by every instance, and records
 * whether a level prize is currently available.
 */
package gameEngine;

import cn.belranex.common.util.Sys;

import model.item.itemspec.cn.x6game.gamedesign.item.Item;

public class PrizeBoxTable {
	public static final int BOX_COUNT = 12;
	public static final int[] LEVEL_THRESHOLDS = { 5, 10, 15, 20, 25, 30, 35,
			40, 45, 50, 55, 60 };
	public static final String[] BOX_NAMES = { "Box-35", "Box-36", "Box-37",
			"Box-38", "Box-39", "Box-40", "Box-66", "Box-67", "Box-68",
			"Box-69", "Box-70", "Box-71" };
	public static Item[][] boxItems;
	public boolean hasLevelPrize = false;

	public PrizeBoxTable() {
		loadBoxItems();
	}

	public void loadBoxItems() {
		// Loads only while the static array is null, so later calls reuse the items; index i holds
		// the items for BOX_NAMES[i].
		if (boxItems == null) {
			boxItems = new Item[BOX_COUNT][];

			for (int i = 0; i < BOX_NAMES.length; i++)
				boxItems[i] = LoginPrizeManager.loadPrizeItems(BOX_NAMES[i]);
		}

	}

	public void refreshLevelPrize() {
		if (!Sys.levelPrize.equals("")) {
			hasLevelPrize = true;
			loadBoxItems();
		}else {
			hasLevelPrize = false;
		}
	}

}
