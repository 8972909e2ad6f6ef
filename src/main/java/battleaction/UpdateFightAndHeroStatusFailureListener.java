/*
 * When a fight and hero status update fails, shows and logs the server's message and reloads both
 * the PVE and PVP fight lists. Only a successful reload rechecks the auto boat and re-sorts
 * fights. The loading flags then end failed and idle, and the action's static waiting flag is
 * cleared.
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

import model.user.UserProfile;

class UpdateFightAndHeroStatusFailureListener
  implements IEventListener
{
  final UpdateFightAndHeroStatusAction action;

  UpdateFightAndHeroStatusFailureListener(UpdateFightAndHeroStatusAction action)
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

    UserProfile profile = GameMain.getInstance().userProfile;
    ItemsCollection[] collections = { profile.fightPVEs, profile.fightPVPs };
    ItemsLoader loader = new ItemsLoader(collections);
    if (loader.load("战斗信息加载中……")) {
      WorldMap2.checkAutoBoat();
      WorldMap2.sortFights();
    }

    // Set after the reload whatever it returned, since loadSucceeded reflects the failed update
    // rather than the reload.
    GameDialogs.loadSucceeded = false;
    GameDialogs.isLoading = false;
    UpdateFightAndHeroStatusAction.isWaitingResult = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
