/*
 * Describes a resource as an ItemSpec with an output type and amount, a heroExp value, a level, an
 * interval and an npcId string. Each field is independent and starts at 0 or null.
 */
package model.item.itemspec.cn.x6game.gamedesign.island;

import com.dorrano.items.spec.ItemSpec;

/**
 * 资源
 */
public class Resource extends ItemSpec {
	/**
	 * outputTypeId and outputValue are kept side by side; nothing here checks that a nonzero value
	 * comes with a nonzero type.
	 */
	protected int outputTypeId = 0;
	protected int outputValue = 0;
	protected int heroExp = 0;
	protected int level = 0;
	/**
	 * A bare int with no unit in this class; it defaults to 0 and setInterval stores negative
	 * values unchanged.
	 */
	protected int interval = 0;
	/**
	 * Stays null until setNpcId is called, so readers must handle a resource that has no npcId.
	 */
	protected String npcId = null;
	
	public int getOutputTypeId() {
		return outputTypeId;
	}
	public void setOutputTypeId(int outputTypeId) {
		this.outputTypeId = outputTypeId;
	}
	public int getOutputValue() {
		return outputValue;
	}
	public void setOutputValue(int outputValue) {
		this.outputValue = outputValue;
	}
	public int getHeroExp() {
		return heroExp;
	}
	public void setHeroExp(int heroExp) {
		this.heroExp = heroExp;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public String getNpcId() {
		return npcId;
	}
	public void setNpcId(String npcId) {
		this.npcId = npcId;
	}
}
