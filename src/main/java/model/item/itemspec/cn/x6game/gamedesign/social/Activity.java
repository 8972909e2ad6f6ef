package model.item.itemspec.cn.x6game.gamedesign.social;

import com.dorrano.items.spec.ItemSpec;

/**
 * 活跃度等级, with the count that reaches it.
 */
public class Activity extends ItemSpec {
	/** Target count, above 0. */
	protected int number = 0;

	/**
	 * Reads 0 until set, which is below the rule of above 0.
	 */
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
}
