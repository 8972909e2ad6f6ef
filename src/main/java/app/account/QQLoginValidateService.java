/*
 * Sends an open ID and access token to the server for login validation. validateQQLogin posts a
 * QQLoginValidateRunnable to the UI thread, then returns whatever GameDialogs.runLoading with an
 * empty argument returns; the runnable sends this service, and the listeners set loadSucceeded and
 * clear isLoading.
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
 * 校验QQ登陆
 */
public class QQLoginValidateService extends Service {
	static IEventListener successListener = new QQLoginValidateSuccessListener();
	static IEventListener failListener = new QQLoginValidateFailListener();

	public QQLoginValidateService(String openID, String accessToken,
			IEventListener success, IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.qQ.qQLoginValidate";
		AsObject obj = new AsObject();
		// The openID and accessToken arguments are sent under the keys uid and sid, matching the
		// runnable's field names.
		obj.setProperty("uid", openID);
		obj.setProperty("sid", accessToken);
		params.setProperty("data", obj);
	}

	protected void handleFail(DorraNoEvent event) {
		super.handleFail(event);
	}

	protected void handleSuccess(DorraNoEvent event) {
		super.handleSuccess(event);
	}

	public static boolean validateQQLogin(String openID, String accessToken) {

		GameActivity.instance.runOnUiThread(new QQLoginValidateRunnable(openID,
				accessToken));
		System.out.println("Service QQLoginValidateService");
		return GameDialogs.runLoading("");
	}

}
