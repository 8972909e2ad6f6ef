/*
 * Logs a failed island load and clears FriendLoader.islandsLoading, the same flag the success
 * listener clears, so only in-flight status is tracked.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

final class IslandLoadFailedListener implements IEventListener
{
	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("loadIsland失败");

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
