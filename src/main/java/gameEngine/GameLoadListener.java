/*
 * When the game-load event fires, detaches the game's resource listeners, then clears its
 * loginReady and dorraNoPending flags; the other two callbacks do nothing.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class GameLoadListener implements IEventListener
{
	final GameMain game;

	GameLoadListener(GameMain g)
	{
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e)
	{
		game.removeResourceListeners();
		game.loginReady = false;
		game.dorraNoPending = false;
	}

	@Override
	public void prePerformEvent(DorraNoEvent e)
	{
	}

	@Override
	public void postPerformEvent(DorraNoEvent e)
	{
	}

}
