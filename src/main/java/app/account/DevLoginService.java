/*
 * Login request used for development accounts. The constructor posts the username, the password
 * after Utils.generateProtectedPassword, and a fixed test field to the command in
 * Config.LOGIN_SERVICE. devLogin does not build this service itself: it posts a CheckAccountTask
 * with the same credentials to the UI thread and returns true.
 */
package app.account;

import com.dorrano.core.Config;
import com.dorrano.event.IEventListener;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;
import com.dorrano.utils.Utils;

import gameEngine.GameActivity;

/**
 * DEV用账号登陆服务类
 */

public class DevLoginService extends Service {
	static IEventListener successListener = new LoginSuccessListener();
	static IEventListener failListener = new LoginErrorListener();
	public DevLoginService(IEventListener success,IEventListener fail,String account,String password) {
		super(CUSTOM_SERVICE, success,fail, Remoting.RemotingMethod.POST);
		command = Config.LOGIN_SERVICE;
		AsObject o = new AsObject();
		o.setProperty("username", account);
		o.setProperty("password", Utils.generateProtectedPassword(password));
		o.setProperty("test", "test");
		params.setProperty("data", o);
	}

	static public boolean devLogin(String account, String password) {
		GameActivity.instance.runOnUiThread(new CheckAccountTask(account,password));
		System.out.println("DevLoginService doDevLoginService");
		return true;
	}

}
