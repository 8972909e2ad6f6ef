/*
 * After a reload succeeds, logs the loaded item name and the size of game.loadingItems, then
 * clears itemsPending, so loadingItems must be non-null when this fires.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class ReloadSuccessListener implements IEventListener {
	final GameMain game;
	
	ReloadSuccessListener(GameMain g){
		game = g;
	}
	
	@Override
	public void performEvent(DorraNoEvent e) {
		System.out.println("重新载入后 "+game.loadingItemName+".size= "+game.loadingItems.size());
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
