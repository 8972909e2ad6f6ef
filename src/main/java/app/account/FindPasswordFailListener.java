/*
 * Failure listener for the password-recovery request. It logs, sets GameDialogs.loadSucceeded to
 * false and clears GameDialogs.isLoading, so the loading state ends as finished and failed.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class FindPasswordFailListener
  implements IEventListener
{

  FindPasswordFailListener()
  {
  }

  public void performEvent(DorraNoEvent event)
  {
    System.out.println("onFindPasswordServiceFailed");
    GameDialogs.loadSucceeded = false;
    GameDialogs.isLoading = false;
  }

  public void prePerformEvent(DorraNoEvent event)
  {
  }

  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
