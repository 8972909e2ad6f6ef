/*
 * After a successful status update, ActionResultHandler applies the event, the dialogs are set
 * loaded and idle, and the world map rechecks the auto boat and re-sorts fights.
 * UpdateFightAndHeroStatusAction's static waiting flag is cleared last.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.WorldMap2;

class UpdateFightAndHeroStatusSuccessListener
  implements IEventListener
{
  final UpdateFightAndHeroStatusAction action;

  UpdateFightAndHeroStatusSuccessListener(UpdateFightAndHeroStatusAction action)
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
    UpdateFightAndHeroStatusAction.isWaitingResult = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
