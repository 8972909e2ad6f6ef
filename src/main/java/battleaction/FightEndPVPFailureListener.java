/*
 * When ending a PVP fight fails, shows and logs the server's message, reloads the PVP fight list,
 * and on a successful reload rechecks the auto boat and re-sorts fights. The loading flags then
 * end as failed and idle, and the action's static waiting flag is cleared.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import gameEngine.WorldMap2;

class FightEndPVPFailureListener
  implements IEventListener
{
  final FightEndPVPAction action;

  FightEndPVPFailureListener(FightEndPVPAction action)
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
    ActionEvent actionEvent = (ActionEvent)event;
    GameDialogs.setMessage(actionEvent.getMessage());
    System.out.println(getClass().getName() + "失败");

    System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

    ItemsCollection[] collections = { GameMain.getInstance().userProfile.fightPVPs };
    ItemsLoader loader = new ItemsLoader(collections);
    if (loader.load("战斗信息加载中……")) {
      WorldMap2.checkAutoBoat();
      WorldMap2.sortFights();
    }

    GameDialogs.loadSucceeded = false;
    GameDialogs.isLoading = false;
    // Cleared on every path, including a failed reload, after the dialog flags are set.
    FightEndPVPAction.isWaitingResult = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
