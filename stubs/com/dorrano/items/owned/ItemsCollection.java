// Stand-in for the client SDK's item collection (com.dorrano.items.owned), written from the game's callers.
package com.dorrano.items.owned;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.dorrano.core.Config;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.event.EventDispatcher;
import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.base.TaskEvent;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.net.RemotingResponse;
import com.dorrano.users.AbstractUserProfile;

/**
 * The items of one profile collection, in order and by uid. A registered collection knows its owner
 * profile, its field name and its item class, so that load() can fetch it from the server.
 */
public class ItemsCollection extends EventDispatcher {
	private ArrayList<OwnedItem> items = new ArrayList<OwnedItem>();
	private HashMap<String, OwnedItem> byUid = new HashMap<String, OwnedItem>();
	private AbstractUserProfile owner;
	private String property;
	private String itemClassName;

	/** Binds the collection to its owner profile, field name and item class (AbstractUserProfile.addCollection). */
	public void register(AbstractUserProfile owner, String property, String itemClassName) {
		this.owner = owner;
		this.property = property;
		this.itemClassName = itemClassName;
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized OwnedItem getItemAt(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public synchronized OwnedItem getItemByUID(String uid) {
		return uid == null ? null : byUid.get(uid);
	}

	public synchronized void addItem(OwnedItem item) {
		if (item == null) return;
		items.add(item);
		if (item.getUid() != null) byUid.put(item.getUid(), item);
	}

	public synchronized OwnedItem removeItem(OwnedItem item) {
		if (item == null) return null;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == item) {
				items.remove(i);
				if (item.getUid() != null && byUid.get(item.getUid()) == item) byUid.remove(item.getUid());
				return item;
			}
		}
		return null;
	}

	/**
	 * Fetches all items of this collection of the owner from the server and replaces the contents; then
	 * calls ok or fail, later, on a worker thread.
	 */
	public boolean load(final IEventListener ok, final IEventListener fail) {
		Remoting.async(new Runnable() {
			public void run() {
				reload(ok, fail);
			}
		});
		return true;
	}

	@SuppressWarnings("rawtypes")
	private void reload(IEventListener ok, IEventListener fail) {
		AsObject req = new AsObject();
		req.properties.put("uid", owner == null ? null : owner.getUid());
		req.properties.put("property", property);
		Remoting r = new Remoting(Config.ITEMS_LOAD, req);
		DorraNoEvent e;
		try {
			if (owner == null || itemClassName == null) throw new IllegalStateException("collection not registered");
			RemotingResponse res = r.call();
			if (res.getCode() != 200) throw new IllegalStateException(res.getMessage());
			Object list = ((AsObject) res.getData()).getProperty("items");
			ArrayList<OwnedItem> loaded = new ArrayList<OwnedItem>();
			Class<?> c = Class.forName(itemClassName);
			if (list instanceof List) {
				for (Object o : (List) list) {
					OwnedItem item = (OwnedItem) c.getConstructor(String.class).newInstance((String) null);
					item.parseFromObject((AsObject) o, null);
					loaded.add(item);
				}
			}
			synchronized (this) {
				items.clear();
				byUid.clear();
				for (OwnedItem item : loaded) addItem(item);
			}
			e = new TaskEvent(TaskEvent.COMPLETE, r, "", this);
		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher.fire(fail, new TaskEvent(TaskEvent.ERROR, r, String.valueOf(ex.getMessage()), null));
			return;
		}
		EventDispatcher.fire(ok, e);
	}
}
