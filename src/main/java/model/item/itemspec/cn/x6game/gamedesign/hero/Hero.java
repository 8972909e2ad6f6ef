/*
 * Describes a hero as an ItemSpec with a careerId, a Min and Max bound for attack, force, defence
 * and agility, initial and maximum growth, a total and an icon. Every field has its own getter and
 * setter, and no setter touches any other field.
 */
package model.item.itemspec.cn.x6game.gamedesign.hero;

import com.dorrano.items.spec.ItemSpec;

/**
 * 英雄
 */
public class Hero extends ItemSpec {
	protected int careerId = 0;
	/**
	 * Each stat comes as a Min and Max pair; the setters accept any values, so atkMin 50 with
	 * atkMax 10 is stored as given and any ordering check falls to the code that reads them.
	 */
	protected int atkMin = 0;
	protected int atkMax = 0;
	protected int forceMin = 0;
	protected int forceMax = 0;
	/**
	 * initGrowth and maxGrowth are also independent: setting one never clamps or adjusts the
	 * other.
	 */
	protected int initGrowth = 0;
	protected int maxGrowth = 0;
	protected int total = 0;
	protected int defMin = 0;
	protected int defMax = 0;
	protected int agileMin = 0;
	protected int agileMax = 0;
	/**
	 * Null until setIcon is called, unlike the int fields above, which start at 0.
	 */
	protected String icon = null;
	
	public int getCareerId() {
		return careerId;
	}
	public void setCareerId(int careerId) {
		this.careerId = careerId;
	}
	public int getAtkMin() {
		return atkMin;
	}
	public void setAtkMin(int atkMin) {
		this.atkMin = atkMin;
	}
	public int getAtkMax() {
		return atkMax;
	}
	public void setAtkMax(int atkMax) {
		this.atkMax = atkMax;
	}
	public int getForceMin() {
		return forceMin;
	}
	public void setForceMin(int forceMin) {
		this.forceMin = forceMin;
	}
	public int getForceMax() {
		return forceMax;
	}
	public void setForceMax(int forceMax) {
		this.forceMax = forceMax;
	}
	public int getInitGrowth() {
		return initGrowth;
	}
	public void setInitGrowth(int initGrowth) {
		this.initGrowth = initGrowth;
	}
	public int getMaxGrowth() {
		return maxGrowth;
	}
	public void setMaxGrowth(int maxGrowth) {
		this.maxGrowth = maxGrowth;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getDefMin() {
		return defMin;
	}
	public void setDefMin(int defMin) {
		this.defMin = defMin;
	}
	public int getDefMax() {
		return defMax;
	}
	public void setDefMax(int defMax) {
		this.defMax = defMax;
	}
	public int getAgileMin() {
		return agileMin;
	}
	public void setAgileMin(int agileMin) {
		this.agileMin = agileMin;
	}
	public int getAgileMax() {
		return agileMax;
	}
	public void setAgileMax(int agileMax) {
		this.agileMax = agileMax;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
