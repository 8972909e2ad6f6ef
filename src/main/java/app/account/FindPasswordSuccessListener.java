/*
 * Success listener for the password-recovery request. It logs, sets GameDialogs.loadSucceeded to
 * true and clears GameDialogs.isLoading, so the loading state ends as finished and successful.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class FindPasswordSuccessListener
  implements IEventListener
{

  FindPasswordSuccessListener()
  {
  }

  public void performEvent(DorraNoEvent event)
  {
    System.out.println("onFindPasswordServiceSuccess");
    GameDialogs.loadSucceeded = true;
    GameDialogs.isLoading = false;
  }

  public void prePerformEvent(DorraNoEvent event)
  {
  }

  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
