package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

/**
 * Marks the loader finished: loaded, then no longer started (a waiter that sees it stopped sees it loaded).
 */
class EnableFlagListener implements IEventListener {
	final CollectionLoader owner;

	EnableFlagListener(CollectionLoader owner) {
		this.owner = owner;
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void performEvent(DorraNoEvent event) {
		owner.loaded = true;
		owner.started = false;
	}
}
