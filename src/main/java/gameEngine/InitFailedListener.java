/*
 * On initialization failure, shows a message dialog and clears the game's initPending and
 * loginReady flags, so initialization is neither pending nor ready for login.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

class InitFailedListener implements IEventListener
{
	final GameMain game;

	InitFailedListener(GameMain g)
	{
		game = g;
	}

	@Override
	public void performEvent(DorraNoEvent e)
	{
		GameDialogs.showMessage2("初始化失败");
		game.initPending = false;
		game.loginReady = false;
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
