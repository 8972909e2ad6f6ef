/*
 * Success handler for the friend-profile load. It logs and clears FriendLoader.profileLoading, so
 * loadFriendProfile stops waiting and goes on to load islands and buildings. The pre- and
 * post-event hooks do nothing.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

final class LoadFriendSuccessListener implements IEventListener {

	/* (non-Javadoc)
	 * @see com.dorrano.event.IEventListener#performEvent(com.dorrano.event.DorraNoEvent)
	 */
	@Override
	public void performEvent(DorraNoEvent event) {
		 System.out.println("loadFriendUserProfile成功");
		 FriendLoader.profileLoading = false;
	}
	/*
	 * (non-Javadoc)
	 * @see com.dorrano.event.IEventListener#postPerformEvent(com.dorrano.event.DorraNoEvent)
	 */
	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}
	/*
	 * (non-Javadoc)
	 * @see com.dorrano.event.IEventListener#prePerformEvent(com.dorrano.event.DorraNoEvent)
	 */
	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
