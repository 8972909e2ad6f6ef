// Stand-in for the client SDK's dynamic property object (com.dorrano.items.spec), written from the game's callers.
package com.dorrano.items.spec;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.dorrano.event.EventDispatcher;

/**
 * A bag of properties. Reads go to a public getter first, then to the map; writes go to a public
 * setter first (the value converted to its parameter type), then to the map.
 */
public class AsObject extends EventDispatcher {
	public HashMap<String, Object> properties = new HashMap<String, Object>();

	private static final Object NO_VALUE = new Object();
	private static final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();
	private static final Method NONE;
	static {
		try {
			NONE = Object.class.getMethod("hashCode");
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	public AsObject() {
	}

	/**
	 * Parses the loose form the actions build: {key:value,...} with unquoted keys and values. Values
	 * stay strings, except plain numbers and true/false; {..} and [..] nest. Malformed text keeps what
	 * was read and never throws.
	 */
	public AsObject(String text) {
		if (text == null) return;
		Parser p = new Parser(text);
		try {
			p.skip();
			if (p.peek() == '{') p.object(this);
		} catch (RuntimeException e) {
			// keeps the keys read so far
		}
	}

	public Object getProperty(String name) {
		Method getter = method(getClass(), "get", name, 0);
		if (getter != null) {
			try {
				return getter.invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		synchronized (properties) {
			return properties.get(name);
		}
	}

	public String getStringProperty(String name) {
		Object v = getProperty(name);
		return v == null ? null : v.toString();
	}

	public void setProperty(String name, Object value) {
		Method setter = method(getClass(), "set", name, 1);
		if (setter != null) {
			Object v = convert(value, setter.getParameterTypes()[0]);
			if (v == NO_VALUE) {
				System.err.println("AsObject: " + getClass().getSimpleName() + "." + name + " left unset, cannot take " + value);
				return;
			}
			try {
				setter.invoke(this, v);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		synchronized (properties) {
			properties.put(name, value);
		}
	}

	private static Method method(Class<?> c, String prefix, String name, int args) {
		if (name == null || name.length() == 0) return null;
		String mName = prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		String key = c.getName() + "#" + mName + "/" + args;
		Method m = methods.get(key);
		if (m == null) {
			m = NONE;
			for (Method x : c.getMethods()) {
				if (x.getName().equals(mName) && x.getParameterTypes().length == args
						&& !Modifier.isStatic(x.getModifiers()) && x.getDeclaringClass() != Object.class) {
					m = x;
					break;
				}
			}
			methods.put(key, m);
		}
		return m == NONE ? null : m;
	}

	/** Converts a parsed value (String, Number, Boolean, ArrayList, AsObject) to the type a setter takes. */
	private static Object convert(Object v, Class<?> t) {
		if (t.isPrimitive() && v == null) return NO_VALUE;
		if (v == null || t.isInstance(v)) return v;
		try {
			if (t == String.class) return v instanceof List || v instanceof AsObject ? NO_VALUE : v.toString();
			if (t == int.class || t == Integer.class) return (int) number(v);
			if (t == long.class || t == Long.class) return v instanceof Number ? ((Number) v).longValue() : (long) number(v);
			if (t == float.class || t == Float.class) return (float) number(v);
			if (t == double.class || t == Double.class) return number(v);
			if (t == boolean.class || t == Boolean.class) {
				if (v instanceof Number) return ((Number) v).doubleValue() != 0;
				String s = v.toString().trim();
				return s.equals("1") || s.equalsIgnoreCase("true");
			}
			if (t == Map.class && v instanceof AsObject) return ((AsObject) v).properties;
			if (t.isArray() && v instanceof List) {
				List<?> list = (List<?>) v;
				Object arr = Array.newInstance(t.getComponentType(), list.size());
				for (int i = 0; i < list.size(); i++) {
					Object e = convert(list.get(i), t.getComponentType());
					if (e == NO_VALUE) return NO_VALUE;
					Array.set(arr, i, e);
				}
				return arr;
			}
		} catch (RuntimeException e) {
			// not convertible: the value is left out
		}
		return NO_VALUE;
	}

	private static double number(Object v) {
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
		return Double.parseDouble(v.toString().trim());
	}

	/** Reads the loose {key:value} form. */
	private static final class Parser {
		final String s;
		int i;

		Parser(String s) {
			this.s = s;
		}

		char peek() {
			return i < s.length() ? s.charAt(i) : 0;
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}

		void object(AsObject o) {
			i++; // '{'
			while (true) {
				skip();
				char c = peek();
				if (c == 0) return;
				if (c == '}') { i++; return; }
				if (c == ',') { i++; continue; }
				String key = c == '"' || c == '\'' ? quoted() : literal(":,}");
				skip();
				Object value = "";
				if (peek() == ':') {
					i++;
					value = value(",}");
				}
				o.properties.put(key, value);
			}
		}

		ArrayList<Object> array() {
			i++; // '['
			ArrayList<Object> list = new ArrayList<Object>();
			while (true) {
				skip();
				char c = peek();
				if (c == 0) return list;
				if (c == ']') { i++; return list; }
				if (c == ',') { i++; continue; }
				list.add(value(",]"));
			}
		}

		Object value(String stops) {
			skip();
			char c = peek();
			if (c == '{') {
				AsObject o = new AsObject();
				object(o);
				return o;
			}
			if (c == '[') return array();
			if (c == '"' || c == '\'') return quoted();
			String text = literal(stops);
			if (text.equals("true") || text.equals("false")) return Boolean.valueOf(text);
			if (text.matches("-?(0|[1-9][0-9]{0,17})")) {
				long n = Long.parseLong(text);
				return n == (int) n ? (Object) Integer.valueOf((int) n) : (Object) Long.valueOf(n);
			}
			if (text.matches("-?(0|[1-9][0-9]{0,14})\\.[0-9]{1,15}")) return Double.valueOf(text);
			return text;
		}

		String literal(String stops) {
			int start = i;
			while (i < s.length() && stops.indexOf(s.charAt(i)) < 0) i++;
			return s.substring(start, i).trim();
		}

		String quoted() {
			char q = s.charAt(i++);
			StringBuilder b = new StringBuilder();
			while (i < s.length() && s.charAt(i) != q) {
				char c = s.charAt(i++);
				if (c == '\\' && i < s.length()) {
					c = s.charAt(i++);
					if (c == 'n') c = '\n';
					else if (c == 't') c = '\t';
					else if (c == 'u' && i + 4 <= s.length()) {
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					}
				}
				b.append(c);
			}
			i++;
			return b.toString();
		}
	}
}
