// Stand-in for the client SDK's settings (com.dorrano.core), written from the game's callers.
package com.dorrano.core;

import java.util.concurrent.ConcurrentHashMap;

public class Config {
	public static String LOGIN_SERVICE = "service.user.login";
	public static String REGISTER_SERVICE = "service.user.register";
	public static String PLATFORM_LOGIN_SERVICE = "service.user.platformLogin";
	public static String ACTION_COMMAND = "action";
	public static String PROFILE_GET = "profile.get";
	public static String ITEMS_LOAD = "items.load";

	private static final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

	public static void setConfig(String key, Object value) {
		if (value == null) values.remove(key);
		else values.put(key, value);
	}

	public static Object getConfig(String key) {
		return values.get(key);
	}
}
