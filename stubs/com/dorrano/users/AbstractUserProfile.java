// Stand-in for the client SDK's user profile base (com.dorrano.users), written from the game's callers.
package com.dorrano.users;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.dorrano.core.Config;
import com.dorrano.core.DorraNo;
import com.dorrano.event.EventDispatcher;
import com.dorrano.event.IEventListener;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.items.owned.OwnedItem;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.base.TaskEvent;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.net.RemotingResponse;

/**
 * A player's profile: uid, level, the subclass's fields (filled by parseFromObject through its setters)
 * and the item collections the subclass registers with addCollection.
 */
public class AbstractUserProfile extends OwnedItem {
	protected final boolean isOwner;
	protected int level;
	private final LinkedHashMap<String, ItemsCollection> collections = new LinkedHashMap<String, ItemsCollection>();

	/** Does not register collections: the subclass calls createItemCollection once its fields exist. */
	public AbstractUserProfile(Boolean isOwner) {
		super(null);
		this.isOwner = isOwner != null && isOwner.booleanValue();
	}

	protected void createItemCollection() {
	}

	/** Binds the public ItemsCollection field of that name to this profile and the item class. */
	protected void addCollection(String field, String itemClassName) {
		try {
			ItemsCollection c = (ItemsCollection) getClass().getField(field).get(this);
			if (c == null) return;
			c.register(this, field, itemClassName);
			collections.put(field, c);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** Partial update: only keys present change; the registered collections are never replaced. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void parseFromObject(AsObject data, ArrayList excluded) {
		ArrayList skip = new ArrayList(collections.keySet());
		if (excluded != null) skip.addAll(excluded);
		super.parseFromObject(data, skip);
	}

	/**
	 * Fetches this uid's profile from the server, parses it in, then calls ok or fail later on a worker
	 * thread. With DorraNo.autoLoadItems the registered collections are loaded as well.
	 */
	public void load(final IEventListener ok, final IEventListener fail) {
		Remoting.async(new Runnable() {
			public void run() {
				AsObject req = new AsObject();
				req.properties.put("uid", getUid());
				Remoting r = new Remoting(Config.PROFILE_GET, req);
				try {
					RemotingResponse res = r.call();
					if (res.getCode() != 200) throw new IllegalStateException(res.getMessage());
					parseFromObject((AsObject) res.getData(), null);
				} catch (Exception ex) {
					EventDispatcher.fire(fail, new TaskEvent(TaskEvent.ERROR, r, String.valueOf(ex.getMessage()), null));
					return;
				}
				if (DorraNo.autoLoadItems) {
					for (ItemsCollection c : collections.values()) c.load(null, null);
				}
				EventDispatcher.fire(ok, new TaskEvent(TaskEvent.COMPLETE, r, "", r.response.getData()));
			}
		});
	}
}
