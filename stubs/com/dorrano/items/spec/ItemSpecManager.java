// Stand-in for the client SDK's item spec registry (com.dorrano.items.spec), written from the game's callers.
package com.dorrano.items.spec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorrano.utils.Utils;

/**
 * Holds the item specs read from the spec data file: {"Group": [{"class": ..., "id": ..., attr: value}, ...]}.
 * "class" is relative to model.item.itemspec; attributes go through the spec's setters (converted to
 * their types), attributes without a setter become dynamic properties.
 */
public class ItemSpecManager {
	public static final String SPEC_PACKAGE = "model.item.itemspec.";
	private static final ItemSpecManager instance = new ItemSpecManager();

	private HashMap<String, ItemSpec> items = new HashMap<String, ItemSpec>();
	private HashMap<String, ArrayList<ItemSpec>> groups = new HashMap<String, ArrayList<ItemSpec>>();

	public static ItemSpecManager getInstance() {
		return instance;
	}

	public synchronized ItemSpec getItem(String id) {
		return id == null ? null : items.get(id);
	}

	/** The specs of a group in file order; an empty list for an unknown group. */
	@SuppressWarnings("rawtypes")
	public synchronized ArrayList getItemsInGroup(String group) {
		ArrayList<ItemSpec> list = groups.get(group);
		return list == null ? new ArrayList<ItemSpec>() : new ArrayList<ItemSpec>(list);
	}

	public synchronized boolean isLoaded() {
		return !items.isEmpty();
	}

	/** Replaces all specs with those of the data file; on any error the old specs stay. */
	public void load(InputStream in) throws IOException, JSONException, ReflectiveOperationException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		JSONObject root = new JSONObject(new String(buf.toByteArray(), "UTF-8"));
		HashMap<String, ItemSpec> newItems = new HashMap<String, ItemSpec>();
		HashMap<String, ArrayList<ItemSpec>> newGroups = new LinkedHashMap<String, ArrayList<ItemSpec>>();
		for (Iterator<String> g = root.keys(); g.hasNext();) {
			String group = g.next();
			JSONArray arr = root.getJSONArray(group);
			ArrayList<ItemSpec> list = new ArrayList<ItemSpec>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				ItemSpec spec = (ItemSpec) Class.forName(SPEC_PACKAGE + o.getString("class"))
						.getDeclaredConstructor().newInstance();
				for (Iterator<String> k = o.keys(); k.hasNext();) {
					String key = k.next();
					if (!key.equals("class")) spec.setProperty(key, Utils.fromJson(o.get(key)));
				}
				list.add(spec);
				newItems.put(spec.getId(), spec);
			}
			newGroups.put(group, list);
		}
		synchronized (this) {
			items = newItems;
			groups = newGroups;
		}
	}
}
