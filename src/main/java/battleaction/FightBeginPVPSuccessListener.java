/*
 * After a successful PVP fight start, ActionResultHandler applies the event, the dialogs are
 * marked loaded and no longer loading, and the world map rechecks the auto boat and re-sorts its
 * fights.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

class FightBeginPVPSuccessListener
  implements IEventListener
{
  final FightBeginPVPAction action;

  FightBeginPVPSuccessListener(FightBeginPVPAction action)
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
    WorldMap2.checkAutoBoat();
    WorldMap2.sortFights();
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
