/*
 * On a successful PVE fight start, ActionResultHandler processes the event with its
 * fightTimesEnabled flag set only for this call. Then the dialogs are marked loaded, the world map
 * rechecks the auto boat and re-sorts fights, and the waiting flag is cleared.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

class FightBeginPVESuccessListener
  implements IEventListener
{
  final FightBeginPVEAction action;

  FightBeginPVESuccessListener(FightBeginPVEAction action)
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
    ActionResultHandler.fightTimesEnabled = true;
    ActionResultHandler.getInstance().handleActionResult(event, 0);
    // Reset right after the call, so other results are handled without the flag.
    ActionResultHandler.fightTimesEnabled = false;

    System.out.println(getClass().getName() + "成功");
    GameDialogs.loadSucceeded = true;
    GameDialogs.isLoading = false;
    WorldMap2.checkAutoBoat();
    WorldMap2.sortFights();
    FightBeginPVEAction.isWaitingResult = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
