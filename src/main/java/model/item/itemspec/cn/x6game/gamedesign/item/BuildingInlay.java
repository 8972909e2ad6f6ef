/*
 * Describes a building inlay as an Item that adds an effect type and value with a percent flag, a
 * power bonus, polity, a lifetime and a forever flag. Each field has a getter and setter, and none
 * of them changes another field.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * 建筑指定属性加成道具
 */
public class BuildingInlay extends Item {
	/**
	 * 镶嵌数值加成类型ID
	 */
	protected int effectId = 0;
	/**
	 * 加成数值
	 */
	protected int effectValue = 0;
	/**
	 * 是否百分比加成
	 */
	protected boolean isPerc = false;
	/**
	 * 战力加成
	 */
	protected int power = 0;
	/**
	 * power, polity and liveTime match LordItem's fields by name and type, but the two classes
	 * share only Item, so each keeps its own copy.
	 */
	protected int polity = 0;
	protected int liveTime = 0;
	/**
	 * isForever and liveTime are independent: setting isForever to true leaves liveTime as it was,
	 * so whoever reads both decides which one wins.
	 */
	protected boolean isForever = false;
	
	public int getEffectId() {
		return effectId;
	}

	public void setEffectId(int effectId) {
		this.effectId = effectId;
	}

	public int getEffectValue() {
		return effectValue;
	}

	public void setEffectValue(int effectValue) {
		this.effectValue = effectValue;
	}

	/**
	 * Named getIsPerc, so bean introspection reports the property as isPerc.
	 */
	public boolean getIsPerc() {
		return isPerc;
	}

	public void setIsPerc(boolean isPerc) {
		this.isPerc = isPerc;
	}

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

	public boolean getIsForever() {
		return isForever;
	}

	public void setIsForever(boolean isForever) {
		this.isForever = isForever;
	}
}
