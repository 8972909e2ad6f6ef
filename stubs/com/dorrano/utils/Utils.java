// Stand-in for the client SDK's utilities (com.dorrano.utils), written from the game's callers.
package com.dorrano.utils;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorrano.items.spec.AsObject;

public class Utils {
	/** The one-way form of a password that is sent and stored: lowercase hex SHA-256 of its UTF-8 text. */
	public static String generateProtectedPassword(String plain) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256")
					.digest((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A parsed JSON value as the SDK hands it on: objects become AsObject, arrays ArrayList, null null. */
	public static Object fromJson(Object v) throws JSONException {
		if (v == null || v == JSONObject.NULL) return null;
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			AsObject a = new AsObject();
			for (Iterator<String> k = o.keys(); k.hasNext();) {
				String key = k.next();
				a.properties.put(key, fromJson(o.get(key)));
			}
			return a;
		}
		if (v instanceof JSONArray) {
			JSONArray arr = (JSONArray) v;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++) list.add(fromJson(arr.get(i)));
			return list;
		}
		return v;
	}

	/** An SDK value as JSON: AsObject (its properties) and maps become objects, lists and arrays become arrays. */
	public static Object toJson(Object v) throws JSONException {
		if (v == null) return JSONObject.NULL;
		if (v instanceof AsObject) {
			synchronized (((AsObject) v).properties) {
				return toJson(((AsObject) v).properties);
			}
		}
		if (v instanceof Map) {
			JSONObject o = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
			return o;
		}
		if (v instanceof Collection) {
			JSONArray arr = new JSONArray();
			for (Object e : (Collection<?>) v) arr.put(toJson(e));
			return arr;
		}
		if (v.getClass().isArray()) {
			JSONArray arr = new JSONArray();
			for (int i = 0; i < Array.getLength(v); i++) arr.put(toJson(Array.get(v, i)));
			return arr;
		}
		if (v instanceof Number || v instanceof Boolean || v instanceof String) return v;
		return v.toString();
	}
}
