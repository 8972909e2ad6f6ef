/*
 * Remote POST request under command service.codeValidate.used that sends one code inside a data
 * object. runCodeUse queues a CodeUseRunnable on the UI thread of GameActivity.activity and
 * returns true at once, before any reply exists. The reply reaches whichever listeners are passed
 * to the constructor. The static fields hold this package's shared success and fail instances.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;

public class CodeUseService extends Service
{
  static IEventListener successListener = new CodeUseSuccessListener();
  static IEventListener failListener = new CodeUseFailListener();

  public CodeUseService(String code, IEventListener successListener, IEventListener failListener) {
    super(CUSTOM_SERVICE, successListener, failListener, Remoting.RemotingMethod.POST);
    this.command = "service.codeValidate.used";
    AsObject data = new AsObject();
    data.setProperty("code", code);
    this.params.setProperty("data", data);
  }

  public static boolean runCodeUse(String code) {
    GameActivity.activity.runOnUiThread(new CodeUseRunnable(code));
    System.out.println("Service CodeUseService");
    return true;
  }

  protected void handleFail(DorraNoEvent event) {
    super.handleFail(event);
  }

  protected void handleSuccess(DorraNoEvent event) {
    super.handleSuccess(event);
  }
}
