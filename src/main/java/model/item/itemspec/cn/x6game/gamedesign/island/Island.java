/*
 * Describes an island as an ItemSpec with a building cap and a master flag.
 */
package model.item.itemspec.cn.x6game.gamedesign.island;

import com.dorrano.items.spec.ItemSpec;

/**
 * 岛
 */
public class Island extends ItemSpec {
	protected int maxBuilding = 0;
	protected boolean isMaster = false;
	
	public int getMaxBuilding() {
		return maxBuilding;
	}
	public void setMaxBuilding(int maxBuilding) {
		this.maxBuilding = maxBuilding;
	}
	/**
	 * Named getIsMaster rather than isMaster, so JavaBeans introspection reports the property as
	 * isMaster.
	 */
	public boolean getIsMaster() {
		return isMaster;
	}
	public void setIsMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}
}
