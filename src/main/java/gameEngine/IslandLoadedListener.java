/*
 * Logs a successful island load and clears FriendLoader.islandsLoading; the pre- and post-event
 * callbacks are left empty.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

final class IslandLoadedListener implements IEventListener
{
	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("loadIsland成功");

		FriendLoader.islandsLoading = false;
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
