/*
 * Treats every login-result event as a failure: it marks login as not succeeded and, for a
 * non-null event, picks an error message from the remote response code, then clears the synced,
 * login-ready and login-pending flags.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.tasks.net.Remoting;

class LoginResultListener implements IEventListener
{
	final GameMain game;
	
	LoginResultListener(GameMain g)
	{
		game = g;
	}
	
	@Override
	public void performEvent(DorraNoEvent e)
	{
		game.loginSucceeded = false;

		if (e != null)
		{
			// Default message, kept for code 501 and for any code not listed below; 502 and 503
			// replace it.
			GameMain.lastError = "密码错误或网络不稳定";

			if (e!=null) { // show better error
				Object target = e.getTarget();
				Remoting rem = (Remoting)target;

				if (rem!=null && rem.response!=null) {
					
					switch(rem.response.getCode()) {
					case 501:
						System.out.println("INCCORECT_PASSWORD");
						break;
					case 502:
						System.out.println("ACCOUNT_NOT_EXIST");
						GameMain.lastError = "帐号不存在";
						break;
					case 503:
						System.out.println("INCCORECT_PASSWORD");
						GameMain.lastError = "密码不正确";
						break;
					} // case response
				} // if target.response
			} // if e!=null

			game.isSynced = false;
			game.loginReady = false;
			game.isLoginPending = false;
		}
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
