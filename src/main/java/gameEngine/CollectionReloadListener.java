/*
 * Listener for a successful collection reload: it marks the owning task's slot in GameMain as
 * loaded and no longer pending, and when that slot is 9 it also runs WorldMap2.checkAutoBoat.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class CollectionReloadListener implements IEventListener {
	final CollectionLoadTask owner;

	CollectionReloadListener(CollectionLoadTask owner) {
		this.owner = owner;
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void performEvent(DorraNoEvent event) {

		System.out.println(" Collection reload " + owner.flag);
		GameMain.resourceLoaded[owner.flag] = true;
		GameMain.resourcePending[owner.flag] = false;
		if (owner.flag == 9) {
			WorldMap2.checkAutoBoat();
		}
	}
}
