/*
 * Listener for a failed request. It logs, shows a fixed message dialog and clears
 * GameDialogs.inDialog; only performEvent does any work.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class AccountNotFoundListener implements IEventListener
{
	AccountNotFoundListener() 
	{
	}

	public void performEvent(DorraNoEvent event)
	{
		System.out.println("onRequestQuestionServiceFailed");
		GameDialogs.showMessage2("帐号不存在");
		GameDialogs.inDialog = false;
	}

	public void prePerformEvent(DorraNoEvent event) {
	}

	public void postPerformEvent(DorraNoEvent event)
	{
	}
}
