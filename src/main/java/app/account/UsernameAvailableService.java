/*
 * Checks at registration whether a username is free. checkUsername sets
 * GameDialogs.usernameChecking, posts a UsernameAvailableRunnable to the UI thread and returns
 * true; the runnable sends this service, and RegisterValidateSuccessListener or
 * RegisterValidateFailListener sets usernameAvailable and clears usernameChecking.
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
 * 注册时的用户名可用性验证
 */
public class UsernameAvailableService extends Service {
	/**
	 * The listeners are the RegisterValidate pair, not classes named after this service; the
	 * success one also reports an analytics event.
	 */
	static IEventListener successListener = new RegisterValidateSuccessListener();
	static IEventListener failListener = new RegisterValidateFailListener();

	/**
	 * 获取用户是否可用
	 * @param name 用户名
	 * @param success 可用时的监听器
	 * @param fail 不可用时的监听器
	 */
	public UsernameAvailableService(String name, IEventListener success,
			IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.usernameValidate.UsernameAvailable";
		AsObject obj = new AsObject();
		obj.setProperty("username", name);
		params.setProperty("data", obj);
	}

	protected void handleFail(DorraNoEvent event) {
		super.handleFail(event);
	}

	protected void handleSuccess(DorraNoEvent event) {
		super.handleSuccess(event);
	}

	/**
	 * 用户判断用户名是否可用
	 * @param name 用户名
	 * @return
	 */
	public static boolean checkUsername(String name) {
		GameDialogs.usernameChecking = true;
		GameActivity.instance.runOnUiThread(new UsernameAvailableRunnable(name));
		return true;
	}
}
