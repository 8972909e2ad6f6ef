/*
 * Describes a collect suit as an ItemSpec that also carries two string tables, collect and prize,
 * plus an int quality, each read and written through a plain getter and setter.
 */
package model.item.itemspec.cn.x6game.gamedesign.collectsuit;

import com.dorrano.items.spec.ItemSpec;

/**
 * 收集套装
 */
public class CollectSuit extends ItemSpec {
	protected String[][] collect = null;
	protected String[][] prize = null;
	protected int quality = 0;
	
	/**
	 * Returns the stored array itself, not a copy, so a caller that edits it changes this spec; it
	 * stays null until setCollect is called.
	 */
	public String[][] getCollect() {
		return collect;
	}
	public void setCollect(String[][] collect) {
		this.collect = collect;
	}
	public String[][] getPrize() {
		return prize;
	}
	public void setPrize(String[][] prize) {
		this.prize = prize;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
}
