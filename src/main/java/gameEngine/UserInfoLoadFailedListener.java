/*
 * If loading user info fails, logs it and clears the game's isLoginPending flag, the same flag the
 * success listener clears after storing the profile.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class UserInfoLoadFailedListener implements IEventListener
{
	final GameMain game;

	UserInfoLoadFailedListener(GameMain g)
	{
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e)
	{
		System.out.println("加载用户信息失败");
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
