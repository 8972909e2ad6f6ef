/*
 * Checks whether a code is available on the server. checkCode raises GameDialogs.registerReady,
 * posts a CodeValidateRunnable to the UI thread, and that runnable sends a new instance of this
 * service; CodeValidateSuccessListener or CodeValidateFailListener then sets codeAvailable and
 * lowers registerReady.
 */
package app.account;

import cn.belranex.common.util.StringUtil;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 验证码的可用性验证
 */
public class CodeValidateService extends Service {
	static IEventListener successListener = new CodeValidateSuccessListener();
	static IEventListener failListener = new CodeValidateFailListener();

	public CodeValidateService(String username, IEventListener success,
			IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.codeValidate.available";
		// The payload is built from a text literal, with the code passed through
		// StringUtil.toUnicodeChars, rather than set as a property the way the other services here
		// do.
		AsObject obj = new AsObject("{code:"
				+ StringUtil.toUnicodeChars(username) + "}");
		params.setProperty("data", obj);
	}

	protected void handleFail(DorraNoEvent event) {
		super.handleFail(event);
	}

	protected void handleSuccess(DorraNoEvent event) {
		super.handleSuccess(event);
	}

	/**
	 * 
	 * @param name
	 *            要验证的码
	 * 
	 * @return
	 */
	public static boolean checkCode(String name) {
			// 标记验证码验证正在等待响应
			GameDialogs.registerReady = true;
		GameActivity.instance.runOnUiThread(new CodeValidateRunnable(name));
		System.out.println("Service CodeValidateService");
		// Always returns true; the outcome of the check is not this value but is written to
		// GameDialogs.codeAvailable by the listeners.
		return true;
	}
}
