/*
 * Once resources have loaded, logs it, detaches the game's resource listeners and clears
 * dorraNoPending; unlike GameLoadListener it leaves loginReady untouched.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class ResourceLoadedListener implements IEventListener
{
	final GameMain game;

	ResourceLoadedListener(GameMain g)
	{
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("onResourceLoaded");

		game.removeResourceListeners();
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
