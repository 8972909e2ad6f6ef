package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

/**
 * Marks the loader finished: no longer started and loaded.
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
		owner.started = false;
		owner.loaded = true;
	}
}
