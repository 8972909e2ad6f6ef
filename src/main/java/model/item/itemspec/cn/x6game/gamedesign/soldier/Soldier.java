package model.item.itemspec.cn.x6game.gamedesign.soldier;

import com.dorrano.items.spec.ItemSpec;

/**
 * 士兵, of one career, with the gold and crop one soldier costs.
 */
public class Soldier extends ItemSpec {
	/** 1 rider, 2 archer, 3 musketeer. */
	protected int careerId = 0;
	/**
	 * Cost of one soldier: 200 soldiers at gold 3 cost 600 gold.
	 */
	protected int gold = 0;
	protected int crop = 0;

	/**
	 * 0 until set, which matches no career.
	 */
	public int getCareerId() {
		return careerId;
	}
	public void setCareerId(int careerId) {
		this.careerId = careerId;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public int getCrop() {
		return crop;
	}
	public void setCrop(int crop) {
		this.crop = crop;
	}
}
