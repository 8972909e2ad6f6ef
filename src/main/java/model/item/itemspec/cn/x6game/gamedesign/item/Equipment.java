/*
 * Describes equipment as an Item that adds a portId, attack, defence, agility and force values, a
 * hole value and a careerId.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * 装备
 */
public class Equipment extends Item {
	protected int portId = 0;
	/**
	 * Single stat values, unlike Hero, which keeps a Min and Max bound for each of the same four
	 * stats.
	 */
	protected int atk = 0;
	protected int def = 0;
	protected int agile = 0;
	protected int force = 0;
	protected int hole = 0;
	/**
	 * Hero also has a careerId int; nothing in these classes compares the two.
	 */
	protected int careerId = 0;
	
	public int getPortId() {
		return portId;
	}
	public void setPortId(int portId) {
		this.portId = portId;
	}
	public int getAtk() {
		return atk;
	}
	public void setAtk(int atk) {
		this.atk = atk;
	}
	public int getDef() {
		return def;
	}
	public void setDef(int def) {
		this.def = def;
	}
	public int getAgile() {
		return agile;
	}
	public void setAgile(int agile) {
		this.agile = agile;
	}
	public int getForce() {
		return force;
	}
	public void setForce(int force) {
		this.force = force;
	}
	public int getHole() {
		return hole;
	}
	public void setHole(int hole) {
		this.hole = hole;
	}
	public int getCareerId() {
		return careerId;
	}
	public void setCareerId(int careerId) {
		this.careerId = careerId;
	}
}
