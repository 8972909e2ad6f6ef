/*
 * Fetches client version and entry settings from the server. requestPretreatment posts a
 * PretreatmentRunnable to the UI thread and returns true; the runnable sends this service, whose
 * handleSuccess and handleFail print diagnostics before delegating, and
 * PretreatmentSuccessListener copies the results into GameMain.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;

/**
 * 预处理服务类
 * 
 */
public class PretreatmentService extends Service {

	static IEventListener successListener = new PretreatmentSuccessListener();
	static IEventListener failListener = new PretreatmentFailListener();

	public PretreatmentService(IEventListener success, IEventListener fail) {
		super(CUSTOM_SERVICE, success, fail, Remoting.RemotingMethod.POST);
		command = "service.pretreatment.pretreatment";
		// The data object is a fixed literal, not built from any argument.
		AsObject as = new AsObject("{username:222}");
		params.setProperty("data", as);
	}

	protected void handleFail(DorraNoEvent event) {
		System.out.println("handleFail");
		super.handleFail(event);
	}

	protected void handleSuccess(DorraNoEvent event) {
		System.out.println(event.getData());
		System.out.println("handleSuccess");
		super.handleSuccess(event);
	}

	public static boolean requestPretreatment() {
		GameActivity.instance.runOnUiThread(new PretreatmentRunnable());
		return true;
	}
}
