/*
 * Base spec for Box, BuffItem, BuildingInlay, Equipment, ExpendItem, LordItem and SkillItem, each
 * of which inherits these fields. It adds to ItemSpec a typeId, four permission flags, gold, temp,
 * an icon, a level and qutity, all with plain getters and setters.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

import com.dorrano.items.spec.ItemSpec;

/**
 * 道具
 */
public class Item extends ItemSpec {
	protected int typeId = 0;
	/** Can be use */
	protected boolean useable = false;
	/** Can be sold */
	protected boolean sellable = false;
	/** Can be transfered */
	protected boolean giveable = false;
	/** If can be stacked */
	protected boolean canStack = false;
	
	/**
	 * All four flags above start false until their setters are called.
	 */
	protected int gold = 0;
	protected int temp = 0;
	/**
	 * SkillItem adds its own skillIcon beside this inherited icon; the two are separate fields.
	 */
	protected String icon = null;
	protected int level = 0;
	protected int qutity = 0;
	
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	/**
	 * Boolean getters here use the get prefix rather than is, which bean introspection still
	 * accepts.
	 */
	public boolean getUseable() {
		return useable;
	}
	public void setUseable(boolean useable) {
		this.useable = useable;
	}
	public boolean getSellable() {
		return sellable;
	}
	public void setSellable(boolean sellable) {
		this.sellable = sellable;
	}
	public boolean getGiveable() {
		return giveable;
	}
	public void setGiveable(boolean giveable) {
		this.giveable = giveable;
	}
	public boolean getCanStack() {
		return canStack;
	}
	public void setCanStack(boolean canStack) {
		this.canStack = canStack;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public int getTemp() {
		return temp;
	}
	public void setTemp(int temp) {
		this.temp = temp;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getQutity() {
		return qutity;
	}
	public void setQutity(int qutity) {
		this.qutity = qutity;
	}
}
