/*
 * Holds a game-design record extending ItemSpec with a raw, untyped list named suits and an icon
 * string; the list starts empty and the icon starts null.
 */
package model.item.itemspec.cn.x6game.gamedesign.npc;

import com.dorrano.items.spec.ItemSpec;

import java.util.ArrayList;
import java.util.List;

public class NPCExchange extends ItemSpec {
	protected List suits = new ArrayList();
	protected String icon = null;

	public List getSuits() {
		return suits;
	}

	public void setSuits(List suits) {
		this.suits = suits;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
