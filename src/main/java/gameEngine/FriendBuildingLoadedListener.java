/*
 * Logs a successful friend-building load and clears FriendLoader.buildingsLoading, exactly as the
 * failure listener does, so the flag says nothing about success.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

final class FriendBuildingLoadedListener implements IEventListener
{
	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("loadFriendBuilding成功");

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
