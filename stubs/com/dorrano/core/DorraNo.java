// Stand-in for the client SDK's engine entry (com.dorrano.core), written from the game's callers.
package com.dorrano.core;

import java.io.InputStream;

import android.content.Context;

import com.dorrano.event.DorraNoEvent;
import com.dorrano.event.EventDispatcher;
import com.dorrano.items.spec.ItemSpecManager;
import com.dorrano.users.AbstractUserProfile;

/**
 * The SDK's dispatcher. init loads the item specs from the app's assets (data/itemspecs.json) and fires
 * ENGINE_INITED then RESOURCE_LOADED, or ENGINE_INITERROR then RESOURCE_LOAD_ERROR; each time it runs.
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
		String error = null;
		if (context == null) error = "no context";
		else if (!ItemSpecManager.getInstance().isLoaded()) {
			try {
				InputStream in = context.getAssets().open(ITEM_SPEC_FILE);
				try {
					ItemSpecManager.getInstance().load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = "item specs not loaded: " + e;
			}
		}
		if (error == null) {
			dispatchEvent(new DorraNoEvent(DorraNoEvent.ENGINE_INITED, this, null));
			dispatchEvent(new DorraNoEvent(DorraNoEvent.RESOURCE_LOADED, this, null));
		} else {
			dispatchEvent(new DorraNoEvent(DorraNoEvent.ENGINE_INITERROR, this, error));
			dispatchEvent(new DorraNoEvent(DorraNoEvent.RESOURCE_LOAD_ERROR, this, error));
		}
	}
}
