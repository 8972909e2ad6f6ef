package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * 宝石, inlaid in equipment; adds its four values to the hero's stats.
 */
public class InlayItem extends Item {
	/**
	 * Each stat defaults to 0, so a value never set adds nothing.
	 */
	protected int atk = 0;
	protected int def = 0;
	protected int agile = 0;
	protected int force = 0;
	/** Id of the next-level gem made from these; blank at the top level. */
	protected String mixItemId = null;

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
	/**
	 * Null until set, besides blank at the top level, so check for both.
	 */
	public String getMixItemId() {
		return mixItemId;
	}
	public void setMixItemId(String mixItemId) {
		this.mixItemId = mixItemId;
	}
}
