/*
 * After a successful PVP fight end, ActionResultHandler applies the event, the dialogs become
 * loaded and idle, and the world map rechecks the auto boat and re-sorts fights. Finally,
 * FightEndPVPAction's static waiting flag is cleared.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

class FightEndPVPSuccessListener
  implements IEventListener
{
  final FightEndPVPAction action;

  FightEndPVPSuccessListener(FightEndPVPAction action)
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
    FightEndPVPAction.isWaitingResult = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
