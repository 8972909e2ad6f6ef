/*
 * Logs a failed friend-building load and clears FriendLoader.buildingsLoading, so the flag no
 * longer reports a load in progress.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

final class FriendBuildingLoadFailedListener implements IEventListener
{
	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("loadFriendBuilding失败");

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
