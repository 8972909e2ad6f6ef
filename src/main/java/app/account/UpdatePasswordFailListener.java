/*
 * Failure listener for the password-update request. It logs, sets GameDialogs.loadSucceeded to
 * false and clears GameDialogs.isLoading, so the loading state ends as finished and failed.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.GameDialogs;

final class UpdatePasswordFailListener
  implements IEventListener
{

  UpdatePasswordFailListener()
  {
  }

  public void performEvent(DorraNoEvent event)
  {
    System.out.println("onUpdatePasswordServiceFailed");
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
