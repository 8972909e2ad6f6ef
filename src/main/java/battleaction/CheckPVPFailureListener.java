/*
 * Reacts to a failed PVP check by logging the server's message and rearming the check on the
 * current scene, so the check is attempted again later instead of staying marked as done.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.users.actions.ActionEvent;

import cn.belranex.common.util.RandomUtil;
import gameEngine.GameMain;

class CheckPVPFailureListener
  implements IEventListener
{
  final CheckPVPAction action;

  CheckPVPFailureListener(CheckPVPAction action)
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

    // Retry the check after a random delay of 30 to 60 seconds
    GameMain.currentScene.pvpChecked = false;
    // Offsets are in milliseconds: at server time 1,000,000 the next check time lands between
    // 1,030,000 and about 1,060,000.
    GameMain.currentScene.pvpCheckTime = (GameMain.currentServerTime() + RandomUtil.randomInt(30000, 60000));
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
