/*
 * Event listener whose perform step resets the owning CollectionLoader's started and loaded flags
 * to false; its pre and post hooks do nothing.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class ClearFlagsListener implements IEventListener {
	final CollectionLoader owner;

	ClearFlagsListener(CollectionLoader owner) {
		this.owner = owner;
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void performEvent(DorraNoEvent event) {
		owner.started = false;
		owner.loaded = false;
	}
}
