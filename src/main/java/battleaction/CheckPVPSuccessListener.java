/*
 * On a successful PVP check, passes the event to the shared ActionResultHandler, then marks the
 * current scene as checked and parks its next check time.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;

class CheckPVPSuccessListener
  implements IEventListener
{
  final CheckPVPAction action;

  CheckPVPSuccessListener(CheckPVPAction action)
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
    GameMain.currentScene.pvpChecked = true;
    // Long.MAX_VALUE is the largest storable time, unlike the failure listener, which sets a
    // near-future time.
    GameMain.currentScene.pvpCheckTime = Long.MAX_VALUE;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
