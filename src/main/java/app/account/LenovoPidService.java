/*
 * POST request under command service.lenovo.lenovoPid that sends the st value and the app id
 * inside one data object, with the app id under the key DORRANO_GAME_APPID. runGetLenovoPid queues
 * a GetLenovoPidTask on the UI thread and returns true straight away, so true means only that the
 * task was queued. The reply goes to LenovoPidSuccessListener, which stores the pid, or to
 * LenovoPidFailListener.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;

public class LenovoPidService extends Service
{
  static IEventListener successListener = new LenovoPidSuccessListener();
  static IEventListener failListener = new LenovoPidFailListener();

  public LenovoPidService(String st, String appId, IEventListener successListener, IEventListener failListener) {
    super(CUSTOM_SERVICE, successListener, failListener, Remoting.RemotingMethod.POST);
    this.command = "service.lenovo.lenovoPid";
    AsObject data = new AsObject();
    data.setProperty("st", st);
    data.setProperty("DORRANO_GAME_APPID", appId);
    this.params.setProperty("data", data);
  }

  public static boolean runGetLenovoPid(String st, String appId) {
    GameActivity.activity.runOnUiThread(new GetLenovoPidTask(st, appId));
    System.out.println("Service GetLenovoPidService");
    return true;
  }

  protected void handleFail(DorraNoEvent event) {
    super.handleFail(event);
  }

  protected void handleSuccess(DorraNoEvent event) {
    super.handleSuccess(event);
  }
}
