/*
 * Describes a lord item as an Item that adds power, polity and a lifetime, all ints defaulting to
 * 0.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * Lord道具
 */
public class LordItem extends Item {
	protected int power = 0;
	protected int polity = 0;
	/**
	 * Unlike BuildingInlay, this class has no isForever flag beside liveTime.
	 */
	protected int liveTime = 0;
	
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public int getPolity() {
		return polity;
	}
	public void setPolity(int polity) {
		this.polity = polity;
	}
	public int getLiveTime() {
		return liveTime;
	}
	public void setLiveTime(int liveTime) {
		this.liveTime = liveTime;
	}
}
