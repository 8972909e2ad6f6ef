// Stand-in for the client SDK's owned item base (com.dorrano.items.owned), written from the game's callers.
package com.dorrano.items.owned;

import java.util.ArrayList;
import java.util.Map;

import com.dorrano.items.spec.AsObject;
import com.dorrano.items.spec.ItemSpec;
import com.dorrano.items.spec.ItemSpecManager;

/** A player's item: its server uid, its spec id (itemId) and the collection it belongs to. */
public class OwnedItem extends AsObject {
	public String ownerProperty;
	protected String uid;
	protected String itemId;

	public OwnedItem(String itemId) {
		this.itemId = itemId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public ItemSpec getItemSpec() {
		return ItemSpecManager.getInstance().getItem(getItemId());
	}

	/**
	 * Copies every key of data (except the excluded ones) through setProperty: to the setter of that
	 * name, converted to its parameter type; keys without a setter become dynamic properties.
	 */
	@SuppressWarnings("rawtypes")
	public void parseFromObject(AsObject data, ArrayList excluded) {
		if (data == null) return;
		Object[] entries;
		synchronized (data.properties) {
			entries = data.properties.entrySet().toArray();
		}
		for (Object o : entries) {
			Map.Entry e = (Map.Entry) o;
			String key = (String) e.getKey();
			if (excluded == null || !excluded.contains(key)) setProperty(key, e.getValue());
		}
	}
}
