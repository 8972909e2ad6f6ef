/*
 * Describes a box as an Item, inheriting every Item field, and adds four resource amounts, a
 * coupon table and the id of a drop list.
 */
package model.item.itemspec.cn.x6game.gamedesign.item;

/**
 * 寶箱
 */
public class Box extends Item {
	/**
	 * The four amounts start at 0 and are set independently, so a box can carry gold only, e.g.
	 * boxGold 100 with the other three left at 0.
	 */
	protected int boxGold = 0;
	protected int boxCrop = 0;
	protected int boxWood = 0;
	protected int boxMine = 0;
	/**
	 * Null until set; as with the other String[][] fields in these specs, the getter returns the
	 * same array it was given.
	 */
	protected String[][] boxCoupon = null;
	/**
	 * A plain string; nothing in this class looks up the matching DropList.
	 */
	protected String dropListId = null;
	
	public int getBoxGold() {
		return boxGold;
	}
	public void setBoxGold(int boxGold) {
		this.boxGold = boxGold;
	}
	public int getBoxCrop() {
		return boxCrop;
	}
	public void setBoxCrop(int boxCrop) {
		this.boxCrop = boxCrop;
	}
	public int getBoxWood() {
		return boxWood;
	}
	public void setBoxWood(int boxWood) {
		this.boxWood = boxWood;
	}
	public int getBoxMine() {
		return boxMine;
	}
	public void setBoxMine(int boxMine) {
		this.boxMine = boxMine;
	}
	public String[][] getBoxCoupon() {
		return boxCoupon;
	}
	public void setBoxCoupon(String[][] boxCoupon) {
		this.boxCoupon = boxCoupon;
	}
	public String getDropListId() {
		return dropListId;
	}
	public void setDropListId(String dropListId) {
		this.dropListId = dropListId;
	}
}
