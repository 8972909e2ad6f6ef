/*
 * Describes an expend item as an Item that adds a map of effects and a percent flag.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

import java.util.HashMap;
import java.util.Map;

/**
 * 消费道具
 */
public class ExpendItem extends Item {
	/**
	 * 道具效果映射表
	 */
	protected Map attributes = new HashMap();
	protected boolean isPerc = false;
	
	/**
	 * The field starts as an empty HashMap rather than null, so a fresh item returns a usable map;
	 * setAttributes replaces it with whatever is passed, null included.
	 */
	public Map getAttributes() {
		return attributes;
	}
	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}
	public boolean getIsPerc() {
		return isPerc;
	}
	public void setIsPerc(boolean isPerc) {
		this.isPerc = isPerc;
	}
}
