// Stand-in for the client SDK's engine entry (com.dorrano.core), written from the game's callers.
package com.dorrano.core;

import java.io.InputStream;

import android.content.Context;

import com.dorrano.event.DorraNoEvent;
import com.dorrano.event.EventDispatcher;
import com.dorrano.items.spec.ItemSpecManager;
import com.dorrano.users.AbstractUserProfile;

/**
 * The SDK's dispatcher. Each time init runs it fires ENGINE_INITED (or ENGINE_INITERROR without a context)
 * and then, once the item specs are loaded from the app's assets (data/itemspecs.json), RESOURCE_LOADED
 * (or RESOURCE_LOAD_ERROR).
 */
public class DorraNo extends EventDispatcher {
	public static final String ITEM_SPEC_FILE = "data/itemspecs.json";

	public static boolean autoLogin = true;
	public static boolean autoLoadItems = true;

	private static final DorraNo instance = new DorraNo();
	private static volatile AbstractUserProfile ownerUser;

	public static DorraNo instance() {
		return instance;
	}

	public static AbstractUserProfile getOwnerUser() {
		return ownerUser;
	}

	public static void setOwnerUser(AbstractUserProfile user) {
		ownerUser = user;
	}

	public void init(Context context) {
		if (context == null) {
			dispatchEvent(new DorraNoEvent(DorraNoEvent.ENGINE_INITERROR, this, "no context"));
			dispatchEvent(new DorraNoEvent(DorraNoEvent.RESOURCE_LOAD_ERROR, this, "no context"));
			return;
		}
		dispatchEvent(new DorraNoEvent(DorraNoEvent.ENGINE_INITED, this, null));
		if (!ItemSpecManager.getInstance().isLoaded()) {
			try {
				InputStream in = context.getAssets().open(ITEM_SPEC_FILE);
				try {
					ItemSpecManager.getInstance().load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				dispatchEvent(new DorraNoEvent(DorraNoEvent.RESOURCE_LOAD_ERROR, this, "item specs not loaded: " + e));
				return;
			}
		}
		dispatchEvent(new DorraNoEvent(DorraNoEvent.RESOURCE_LOADED, this, null));
	}
}
