// Stand-in for the client SDK's listener interface (com.dorrano.event), written from the game's callers.
package com.dorrano.event;

/** Every listener is called pre, then perform, then post. */
public interface IEventListener {
	void prePerformEvent(DorraNoEvent e);

	void performEvent(DorraNoEvent e);

	void postPerformEvent(DorraNoEvent e);
}
