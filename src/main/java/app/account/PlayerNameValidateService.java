/*
 * Asks the server whether an in-game player name is free. checkPlayerName sets
 * GameDialogs.nameChecking, posts a NameAvailableRunnable to the UI thread, and that runnable
 * sends a new instance of this service with the name in its data object. The static listeners then
 * set nameAvailable and clear nameChecking.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 游戏内玩家姓名的可用性验证
 * 
 */
public class PlayerNameValidateService extends Service {
	static IEventListener successListener = new NameValidateSuccessListener();
	static IEventListener failListener = new NameValidateFailListener();

	public PlayerNameValidateService(String playerName,
			IEventListener success, IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.usernameValidate.nameAvailable";
		AsObject obj = new AsObject();
		obj.setProperty("name", playerName);
		params.setProperty("data", obj);
	}

	protected void handleFail(DorraNoEvent event) {
		super.handleFail(event);
	}

	protected void handleSuccess(DorraNoEvent event) {
		super.handleSuccess(event);
	}

	public static boolean checkPlayerName(String playerName) {
		GameDialogs.nameChecking = true;
		GameActivity.instance.runOnUiThread(new NameAvailableRunnable(playerName));
		System.out.println("Service PlayerNameValidateService");
		// Always returns true; the answer is delivered through GameDialogs.nameAvailable, not
		// through this value.
		return true;
	}

}
