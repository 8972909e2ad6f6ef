/*
 * Failure handler for the friend-profile load. It logs and clears FriendLoader.profileLoading,
 * which ends loadFriendProfile's wait loop; its pre- and post-event hooks do nothing.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

final class LoadFriendFailListener implements IEventListener {

	/* (non-Javadoc)
	 * @see com.dorrano.event.IEventListener#performEvent(com.dorrano.event.DorraNoEvent)
	 */
	@Override
	public void performEvent(DorraNoEvent event) {
		System.out.println("loadFriendUserProfile失败");
		// profileOk is left unchanged, so only the later island checks in loadFriendProfile reject
		// the profile.
		FriendLoader.profileLoading = false;
	}

	/* (non-Javadoc)
	 * @see com.dorrano.event.IEventListener#postPerformEvent(com.dorrano.event.DorraNoEvent)
	 */
	@Override
	public void postPerformEvent(DorraNoEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.dorrano.event.IEventListener#prePerformEvent(com.dorrano.event.DorraNoEvent)
	 */
	@Override
	public void prePerformEvent(DorraNoEvent event) {
	}
}
