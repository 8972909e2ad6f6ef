/*
 * Plain data item for one ranking entry, keyed by the uid passed to OwnedItem. It holds a name,
 * type id, user uid, an int value and a long extra value through getters and setters that have no
 * checks or logic.
 */
package gameEngine;

import com.dorrano.items.owned.OwnedItem;

public class Ranking extends OwnedItem{
	private String name;
	private long other;
	private String typeId;
	private String userUid;
	private int val;
	
	public Ranking(String uid) {
		super(uid);
	}
	
	public String getName() {
		return name;
	}

	public long getOther() {
		return other;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getUserUid() {
		return userUid;
	}

	public int getVal() {
		return val;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOther(long other) {
		this.other = other;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public void setVal(int val) {
		this.val = val;
	}
	
	
}
