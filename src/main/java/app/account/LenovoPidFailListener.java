/*
 * Failure listener for the pid lookup. After logging, it clears both GameMain.waitingPlatform and
 * GameMain.waitingLogin, so neither wait flag stays set after the request fails.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameMain;

final class LenovoPidFailListener
  implements IEventListener
{

  LenovoPidFailListener()
  {
  }

  public void performEvent(DorraNoEvent event)
  {
    System.out.println("onGetLenovoPidServiceFailed");
    GameMain.waitingPlatform = false;
    GameMain.waitingLogin = false;
  }

  public void prePerformEvent(DorraNoEvent event)
  {
  }

  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
