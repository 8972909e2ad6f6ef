/*
 * On a successful login, prePerformEvent marks loginSucceeded, clears isLoginPending and takes the
 * owner user from DorraNo as the UserProfile. It then creates a new ActionResultHandler bound to
 * that profile.
 */
package app.account;

import com.dorrano.core.DorraNo;
import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

import model.user.UserProfile;

final class LoginSuccessListener
  implements IEventListener
{
  LoginSuccessListener() {}

  public void performEvent(DorraNoEvent event)
  {
  }

  public void prePerformEvent(DorraNoEvent event)
  {
    GameMain gameMain = GameMain.getInstance();
    GameMain.getInstance().loginSucceeded = true;
    System.out.println("logIn数据");
    gameMain.isLoginPending = false;
    gameMain.userProfile = (UserProfile)DorraNo.getOwnerUser();

    gameMain.islandData = new ActionResultHandler();
    gameMain.islandData.profile = gameMain.userProfile;
    // The same handler is stored as the shared cached instance, so gameMain.islandData and
    // ActionResultHandler.cachedInstance refer to one object.
    ActionResultHandler.cachedInstance = gameMain.islandData;
  }

  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
