/*
 * Reads the pid lookup reply from the Remoting object carried by the event and logs every key and
 * value. It then stores the pid text in GameMain.pendingText and sets waitingPlatform true and
 * waitingLogin false.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;

import gameEngine.GameMain;

final class LenovoPidSuccessListener
  implements IEventListener
{

  LenovoPidSuccessListener()
  {
  }

  public void performEvent(DorraNoEvent event)
  {
    Remoting remoting = (Remoting)event.getTarget();
    AsObject asObject = (AsObject)remoting.response.getData();
    for (String key : asObject.properties.keySet()) {
      System.out.println(key + "  " + asObject.properties.get(key));
    }
    // The reply must carry a pid property, since toString is called on it directly.
    GameMain.pendingText = asObject.getProperty("pid").toString();
    System.out.println("onGetLenovoPidServiceSuccess");
    GameMain.waitingPlatform = true;
    GameMain.waitingLogin = false;
  }

  public void prePerformEvent(DorraNoEvent event)
  {
  }

  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
