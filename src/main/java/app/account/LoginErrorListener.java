/*
 * Handles a failed login in prePerformEvent on the GameMain singleton. It marks loginSucceeded
 * false and logs a label for reply codes 501, 502 and 503 when a reply is present. It then clears
 * isSynced, loginReady and isLoginPending.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.tasks.net.Remoting;

import gameEngine.GameMain;

final class LoginErrorListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
		GameMain gameMain = GameMain.getInstance();
		
		
		gameMain.loginSucceeded = false;
		if (event == null)
		{
			// With a null event, only loginSucceeded is reset; isSynced, loginReady and
			// isLoginPending keep their current values.
			return;
		}

		if ((event != null))
		{
			Remoting remoting = (Remoting) event.getTarget();
			if ((remoting != null) && (remoting.response != null)) {
				switch(remoting.response.getCode()){
				case 501:
					System.out.println("INCCORECT_PASSWORD");
					break;
				case 502:
					System.out.println("ACCOUNT_NOT_EXIST");
					break;
				case 503:
					System.out.println("INCCORECT_PASSWORD");
					break;
				}
			}
		}
		
		gameMain.isSynced = false;
		gameMain.loginReady = false;
		gameMain.isLoginPending = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}
}
