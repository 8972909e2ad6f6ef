/*
 * Holds a game-design record that extends ItemSpec with an array of NPC group ids and three
 * integer amounts named wood, mine and crop. Each field is read and written through a plain getter
 * and setter, with no checks.
 */
package model.item.itemspec.cn.x6game.gamedesign.npc;

import com.dorrano.items.spec.ItemSpec;

public class FightDragon extends ItemSpec {
	/**
	 * Starts null, so readers must handle a record whose group ids were never set; the setter
	 * stores the given array itself, not a copy.
	 */
	protected String[] npcGroupId = null;
	protected int wood = 0;
	protected int mine = 0;
	protected int crop = 0;
	
	public String[] getNpcGroupId() {
		return npcGroupId;
	}

	public void setNpcGroupId(String[] npcGroupId) {
		this.npcGroupId = npcGroupId;
	}

	public int getWood() {
		return wood;
	}

	public void setWood(int wood) {
		this.wood = wood;
	}
	
	public int getMine() {
		return mine;
	}

	public void setMine(int mine) {
		this.mine = mine;
	}
	
	public int getCrop() {
		return crop;
	}

	public void setCrop(int crop) {
		this.crop = crop;
	}



}
