/*
 * Requests the security question for a username. requestQuestion sets GameDialogs.inDialog and
 * posts a SendAccountTask to the UI thread; when this service succeeds,
 * RequestQuestionSuccessListener stores the question and clears inDialog. Failures go to
 * AccountNotFoundListener.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

public class RequestQuestionService extends Service {
	static IEventListener successListener = new RequestQuestionSuccessListener();
	static IEventListener failListener = new AccountNotFoundListener();
	/**
	 * Latest question text as received, before StringUtil.fromUnicodeChars; it stays empty until a
	 * request succeeds.
	 */
	public static String question = "";

	/**
	 * 请求一个问题
	 * 
	 * @param name
	 *            用户名
	 * @param success
	 *            成功时的监听器
	 * @param fail
	 *            失败时的监听器
	 */

	public RequestQuestionService(String name, IEventListener success,
			IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.password.requestQuestion";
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
	 * 以输入的名字请求密保问题
	 */
	public static boolean requestQuestion(String name) {
		GameDialogs.inDialog = true;
		GameActivity.instance.runOnUiThread(new SendAccountTask(name));
		System.out.println("Service RequestQuestionService");
		// Always returns true, whatever the request's outcome.
		return true;
	}

}
