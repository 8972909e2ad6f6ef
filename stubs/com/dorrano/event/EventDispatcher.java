// Stand-in for the client SDK's event dispatcher base (com.dorrano.event), written from the game's callers.
package com.dorrano.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Keeps listeners by event type; dispatch works over a copy, so listeners may remove themselves. */
public class EventDispatcher {
	private final HashMap<String, List<IEventListener>> listeners = new HashMap<String, List<IEventListener>>();

	public void addEventListener(String type, IEventListener l) {
		if (l == null) return;
		synchronized (listeners) {
			List<IEventListener> list = listeners.get(type);
			if (list == null) listeners.put(type, list = new ArrayList<IEventListener>());
			if (!list.contains(l)) list.add(l);
		}
	}

	public void removeEventListener(String type, IEventListener l) {
		synchronized (listeners) {
			List<IEventListener> list = listeners.get(type);
			if (list != null) list.remove(l);
		}
	}

	public void dispatchEvent(DorraNoEvent e) {
		if (e == null) return;
		List<IEventListener> copy;
		synchronized (listeners) {
			List<IEventListener> list = listeners.get(e.getType());
			if (list == null || list.isEmpty()) return;
			copy = new ArrayList<IEventListener>(list);
		}
		if (e.target == null) e.target = this;
		for (IEventListener l : copy) fire(l, e);
	}

	/** Calls one listener pre, perform, post; a listener's own exception is logged, never passed on. */
	public static void fire(IEventListener l, DorraNoEvent e) {
		if (l == null) return;
		try {
			l.prePerformEvent(e);
			l.performEvent(e);
			l.postPerformEvent(e);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}
}
