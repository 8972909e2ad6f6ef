/*
 * On an items-load error, logs it, marks the game as not synced and sets isLoggingIn to true, the
 * same flag changes PlayerDataLoadedListener makes on success.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class ItemsLoadFailedListener implements IEventListener {
	final GameMain game;

	ItemsLoadFailedListener(GameMain g) {
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e) {
		System.out.println("ItemsLoadError");
		game.isSynced = false;
		game.isLoggingIn = true;
	}

	@Override
	public void prePerformEvent(DorraNoEvent e) {
	}

	@Override
	public void postPerformEvent(DorraNoEvent e) {
	}
}
