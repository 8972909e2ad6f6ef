/*
 * Listener for a failed collection reload: on perform it logs the error and sets both
 * GameMain.resourceLoaded and GameMain.resourcePending to true at the owning task's flag index,
 * which must be valid for both arrays.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class CollectionReloadErrorListener implements IEventListener {
	final CollectionLoadTask owner;

	CollectionReloadErrorListener(CollectionLoadTask owner) {
		this.owner = owner;
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void performEvent(DorraNoEvent event) {
		System.out.println(" Collection reloadError");
		GameMain.resourceLoaded[owner.flag] = true;
		GameMain.resourcePending[owner.flag] = true;
	}
}
