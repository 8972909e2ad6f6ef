/*
 * When entering a ship fails, shows the server's message in the dialogs, flags the action as
 * failed, and reloads the user's PVE fight list under a loading text before clearing the loading
 * state. The reload result is stored apart from loadSucceeded, which stays false because the
 * action itself failed.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;

class EnterShipFailureListener
  implements IEventListener
{
  final EnterShipAction action;

  EnterShipFailureListener(EnterShipAction action)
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
    System.out.println(getClass().getName() + "失败");

    System.out.println(getClass().getName() + " 失败原因: " + actionEvent.getMessage());

    GameDialogs.setMessage(actionEvent.getMessage());
    ItemsCollection[] collections = { GameMain.getInstance().userProfile.fightPVEs };
    ItemsLoader loader = new ItemsLoader(collections);

    // The failed flag is set before the reload runs.
    GameDialogs.setActionFailed(true);
    boolean loaded = loader.load("战斗信息加载中……");
    GameDialogs.setReloadSucceeded(loaded);

    GameDialogs.loadSucceeded = false;
    GameDialogs.isLoading = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
