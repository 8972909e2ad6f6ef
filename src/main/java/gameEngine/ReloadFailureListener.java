/*
 * After a reload fails, logs the name of the item being loaded and clears the game's itemsPending
 * flag, the same flag the success listener clears.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class ReloadFailureListener implements IEventListener
{
	final GameMain game;
	ReloadFailureListener(GameMain g)
	{
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("重新载入后 "+game.loadingItemName+"失败 ");
		game.itemsPending = false;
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
