/*
 * When cancelling a fight fails, shows the server's message, flags the action as failed and
 * reloads both the PVE and PVP fight lists under a loading text. Only a successful reload triggers
 * the auto boat recheck, and fights are not re-sorted on this path.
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

class FightCancelFailureListener
  implements IEventListener
{
  final FightCancelAction action;

  FightCancelFailureListener(FightCancelAction action)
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

    // The failure is flagged before the blocking reload starts.
    GameDialogs.setActionFailed(true);
    boolean loaded = loader.load("战斗信息加载中……");
    // The reload flag records whether the reload actually produced new data.
    GameDialogs.setReloadSucceeded(loaded);
    if (loaded) {
      WorldMap2.checkAutoBoat();
    }

    // loadSucceeded describes the cancel, which failed, so it stays false even when the reload
    // worked; isLoading is cleared last.
    GameDialogs.loadSucceeded = false;
    GameDialogs.isLoading = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
