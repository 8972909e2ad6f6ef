/*
 * Describes a drop list as an ItemSpec holding a table of drop entries and a drop count.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

import com.dorrano.items.spec.ItemSpec;

/**
 * 掉落列表
 */
public class DropList extends ItemSpec {
	/**
	 * 道具掉落表
	 */
	protected String[][] dropItems = null;
    
	/**
	 * 掉落次数
	 */
	protected int dropNumber = 0;

	/**
	 * Returns the stored array itself, which is null until setDropItems is called.
	 */
	public String[][] getDropItems() {
		return dropItems;
	}

	public void setDropItems(String[][] dropItems) {
		this.dropItems = dropItems;
	}

	/**
	 * Starts at 0 and is not checked against the size of dropItems.
	 */
	public int getDropNumber() {
		return dropNumber;
	}

	public void setDropNumber(int dropNumber) {
		this.dropNumber = dropNumber;
	}
}
