/*
 * After a successful fight cancel, ActionResultHandler applies the event, the world map rechecks
 * the auto boat, and the dialogs are set to loaded and not loading; no fight re-sort happens on
 * this path.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

class FightCancelSuccessListener
  implements IEventListener
{
  final FightCancelAction action;

  FightCancelSuccessListener(FightCancelAction action)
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
    WorldMap2.checkAutoBoat();
    GameDialogs.loadSucceeded = true;
    GameDialogs.isLoading = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
