/*
 * Handles the initialization-complete event by clearing the game's initPending flag and setting
 * its retry count to 3.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class DorraNoInitListener implements IEventListener
{
	final GameMain game;

	DorraNoInitListener(GameMain g)
	{
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("onDorraNoInit");

		game.initPending = false;
		game.retryCount = 3;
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
