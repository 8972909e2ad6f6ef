/*
 * Requests the login announcement from the server. requestLoginNotice posts a LoginNoticeRunnable
 * to the UI thread and returns true; the runnable sends this service, and
 * LoginNoticeSuccessListener stores the parsed notice in GameMain.announcement.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;

/**
 * 登陆公告服务类
 * 
 */
public class LoginNoticeService extends Service {
	static IEventListener successListener = new LoginNoticeSuccessListener();
	static IEventListener failListener = new LoginNoticeFailListener();

	public LoginNoticeService(IEventListener success, IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.notice.loginNotice";
		AsObject as = new AsObject();
		// The request carries an empty data object, so the command alone selects what the server
		// returns.
		params.setProperty("data", as);

	}

	protected void handleFail(DorraNoEvent event) {
		super.handleFail(event);
	}

	protected void handleSuccess(DorraNoEvent event) {
		super.handleSuccess(event);
	}

	public static boolean requestLoginNotice() {
		GameActivity.instance.runOnUiThread(new LoginNoticeRunnable());
		System.out.println("Service LoginNoticeService");
		return true;
	}
}
