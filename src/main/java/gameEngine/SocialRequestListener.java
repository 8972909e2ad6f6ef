/*
 * Ends a friend request the same way in every case: whether it is cancelled, completes or throws,
 * FriendLoader.friendsLoading is cleared. onComplete casts the result to UserInfo, so a result of
 * another type throws ClassCastException.
 */
package gameEngine;

import com.dorrano.social.SocialContainer;
import com.dorrano.social.services.UserInfo;

final class SocialRequestListener implements SocialContainer.XRequestListener
{
	@Override
	public void onCancel()
	{
		System.out.println("onCancel");
		FriendLoader.friendsLoading = false;
	}

	@Override
	public void onComplete(Object result)
	{
		UserInfo info = (UserInfo) result;
		FriendLoader.friendsLoading = false;
	}

	@Override
	public void onException(Exception exception)
	{
		System.out.println("onException= "+exception);
		FriendLoader.friendsLoading = false;
	}
}
