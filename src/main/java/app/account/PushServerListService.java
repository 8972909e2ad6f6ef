/*
 * POST request under command service.pushServerList.pushServerList with an empty data object.
 * startPushServerList sets pushing to true and pushCompleted to false before queuing a
 * PushServerListRunnable on the UI thread. Both flags therefore describe a running push as soon as
 * it returns, even before the request is sent. Nothing in this class resets them afterwards.
 */
package app.account;

import android.util.Log;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;
import com.dorrano.tasks.services.Service;

import gameEngine.GameActivity;

public class PushServerListService
  extends Service
{
  static IEventListener successListener = new PushServerListSuccessListener();
  static IEventListener failListener = new PushServerListFailListener();
  public static boolean pushing = false;
  public static boolean pushCompleted = false;

  public PushServerListService(IEventListener successListener, IEventListener failListener) {
    super(CUSTOM_SERVICE, successListener, failListener, Remoting.RemotingMethod.POST);
    this.command = "service.pushServerList.pushServerList";
    this.params.setProperty("data", new AsObject());
  }

  public static void startPushServerList() {
    Log.i("action", "doPushServerListService");
    pushing = true;
    pushCompleted = false;
    GameActivity.activity.runOnUiThread(new PushServerListRunnable());
  }

  protected void handleFail(DorraNoEvent event)
  {
    super.handleFail(event);
  }

  protected void handleSuccess(DorraNoEvent event)
  {
    super.handleSuccess(event);
  }
}
