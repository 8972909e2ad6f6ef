/*
 * When user info has loaded, casts the owner user to UserProfile, stores it on the game and logs
 * two of its fields, then clears isLoginPending. The owner user must be a non-null UserProfile, or
 * the cast or the logging throws.
 */
package gameEngine;

import com.dorrano.core.DorraNo;
import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import model.user.UserProfile;

class UserInfoLoadedListener implements IEventListener
{
	final GameMain game;

	UserInfoLoadedListener(GameMain g)
	{
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e)
	{
		game.userProfile = (UserProfile)DorraNo.getOwnerUser();

		System.out.println("fightMsgNum = "+game.userProfile.getFightMsgNum());
		
		System.out.println("name = "+game.userProfile.getName());
		
		System.out.println("加载用户信息成功");
		
		game.isLoginPending = false;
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
