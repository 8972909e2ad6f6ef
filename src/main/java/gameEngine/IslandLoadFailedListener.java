package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

/**
 * On failure this clears buildingsLoading, not islandsLoading.
 */
final class IslandLoadFailedListener implements IEventListener
{
	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("loadIsland失败");

		FriendLoader.buildingsLoading = false;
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
