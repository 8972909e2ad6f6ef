/*
 * Describes a buff item as an Item that adds a buff type id, an effect value, a lifetime, a
 * percent flag and a description.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * BUFF道具
 */
public class BuffItem extends Item {
	protected int buffTypeId = 0;
	/**
	 * effectValue and isPercent are stored side by side; this class never applies one to the
	 * other, it only holds both.
	 */
	protected int effectValue = 0;
	protected int liveTime = 0;
	protected boolean isPercent = false;
	/**
	 * Null until setBuffDesc is called, while the int and boolean fields start at 0 and false.
	 */
	protected String buffDesc = null;
	
	public int getBuffTypeId() {
		return buffTypeId;
	}
	public void setBuffTypeId(int buffTypeId) {
		this.buffTypeId = buffTypeId;
	}
	public int getEffectValue() {
		return effectValue;
	}
	public void setEffectValue(int effectValue) {
		this.effectValue = effectValue;
	}
	public int getLiveTime() {
		return liveTime;
	}
	public void setLiveTime(int liveTime) {
		this.liveTime = liveTime;
	}
	public boolean getIsPercent() {
		return isPercent;
	}
	public void setIsPercent(boolean isPercent) {
		this.isPercent = isPercent;
	}
	public String getBuffDesc() {
		return buffDesc;
	}
	public void setBuffDesc(String buffDesc) {
		this.buffDesc = buffDesc;
	}
}
