/*
 * After a successful ship entry, ActionResultHandler applies the event's data, then the dialog
 * flags are set to loaded and not loading, which ends the wait for this action.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;

class EnterShipSuccessListener
  implements IEventListener
{
  final EnterShipAction action;

  EnterShipSuccessListener(EnterShipAction action)
  {
    this.action = action;
  }

  @Override
  public void prePerformEvent(DorraNoEvent event)
  {
  }

  @Override
  public void performEvent(DorraNoEvent event)
  {
    ActionResultHandler.getInstance().handleActionResult(event, 0);

    System.out.println(getClass().getName() + "成功");
    GameDialogs.loadSucceeded = true;
    GameDialogs.isLoading = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
