/*
 * Changes a user's password on the server. updatePassword posts an UpdatePasswordTask with the
 * username, old and new passwords and imeiId to the UI thread and returns the result of
 * GameDialogs.runLoading with an empty argument; the constructor packs the same four values into
 * the data object sent with the password-update command.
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
 * 修改密码
 */
public class UpdatePasswordService extends Service {
	static IEventListener successListener = new UpdatePasswordSuccessListener();
	static IEventListener failListener = new UpdatePasswordFailListener();

	public UpdatePasswordService(String username, String oldPassword,
			String newPassword, String imeiId, IEventListener success,
			IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.password.updatePassword";
		AsObject o = new AsObject();
		o.setProperty("username", username);
		o.setProperty("oldPassword", oldPassword);
		// The key is spelled newPassWord with a capital W; renaming it changes the field name that
		// is sent.
		o.setProperty("newPassWord", newPassword);
		o.setProperty("imeiId", imeiId);
		params.setProperty("data", o);
	}

	protected void handleFail(DorraNoEvent event) {
		super.handleFail(event);
	}

	protected void handleSuccess(DorraNoEvent event) {
		super.handleSuccess(event);
	}

	public static boolean updatePassword(String username, String oldPassword,
			String newPassword, String imeiId) {
		GameActivity.instance.runOnUiThread(new UpdatePasswordTask(username,
				oldPassword, newPassword, imeiId));
		System.out.println("Service UpdatePasswordService");
		// The return value comes from runLoading, not from the password update itself.
		return GameDialogs.runLoading("");
	}

}
