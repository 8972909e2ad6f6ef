/*
 * After a ship fight is stopped successfully, ActionResultHandler applies the event first. Then
 * the world map rechecks the auto boat and re-sorts fights before the dialogs are marked loaded
 * and no longer loading.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

class StopShipFightSuccessListener
  implements IEventListener
{
  final StopShipFightAction action;

  StopShipFightSuccessListener(StopShipFightAction action)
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
    WorldMap2.sortFights();
    GameDialogs.loadSucceeded = true;
    GameDialogs.isLoading = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
