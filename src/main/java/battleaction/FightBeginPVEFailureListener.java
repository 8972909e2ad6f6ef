/*
 * Handles a failed PVE fight start by reading a numeric error code from the server message and
 * choosing a reaction. Known codes clear the loading flags and show a matching message, and some
 * also refresh state through ActionResultHandler. Any other code, including 0 when none can be
 * read, reloads fights and heroes instead. Every path ends by clearing the action's static waiting
 * flag.
 */
package battleaction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.users.actions.ActionEvent;

import cn.belranex.common.util.StringUtil;
import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.ItemsLoader;
import gameEngine.WorldMap2;

import model.user.UserProfile;

class FightBeginPVEFailureListener
  implements IEventListener
{
  final FightBeginPVEAction action;

  FightBeginPVEFailureListener(FightBeginPVEAction action)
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

    String message = actionEvent.getMessage();
    // Stays 0 when the message is blank or its tail is not a number, which routes to the default
    // branch.
    int errorCode = 0;
    String logLine = getClass().getName() + "失败，失败原因：" + message;
    System.out.println(logLine);

    // The error code is the last '@'-separated part of the message
    if (!StringUtil.isBlank(message))
    {
      String[] parts = message.split("@");
      try {
        // For a message like 'occupied@1' the tail '1' gives code 1; a message without '@' is
        // parsed whole, and 'x@' splits to just 'x', which fails.
        errorCode = Integer.parseInt(parts[(parts.length - 1)]);
      }
      catch (Exception e)
      {
        // Any exception, such as NumberFormatException from a non-numeric tail, is logged and
        // leaves the code at 0.
        logLine = getClass().getName() + "错误码解析错误";
        System.out.println(logLine);
      }
    }

    switch (errorCode)
    {
    case 1:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("资源点已被其他玩家占领，请重新发起战斗");
      ActionResultHandler.refreshState();
      break;
    case 2:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("资源点怪物组id错误");

      break;
    case 10:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("资源点不在你所属的范围内");
      ActionResultHandler.refreshState();
      break;
    case 11:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("请稍后执行该操作");

      break;
    case 12:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("该资源点处于免战期");
      ActionResultHandler.refreshState();

      break;
    case 13:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("其他人正在攻打资源点，请等待战斗结束");
      ActionResultHandler.refreshState();

      break;
    case 14:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("资源点已经被你占领,无需再次抢夺");

      break;
    case 15:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("资源点不存在");
      ActionResultHandler.refreshState();

      break;
    // Reached for 0 and every unlisted code; fight and hero lists are reloaded, and only a
    // successful load rechecks the auto boat and re-sorts fights.
    default:
      UserProfile profile = GameMain.getInstance().userProfile;
      ItemsCollection[] collections = { profile.fightPVEs, profile.playerHeros };
      ItemsLoader loader = new ItemsLoader(collections);
      if (loader.load("战斗、英雄信息加载中……")) {
        WorldMap2.checkAutoBoat();
        WorldMap2.sortFights();
      }

      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
    }

    // Runs after every branch of the switch, so the static waiting flag is cleared whatever the
    // code.
    FightBeginPVEAction.isWaitingResult = false;
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
