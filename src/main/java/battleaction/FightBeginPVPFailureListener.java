/*
 * Handles a failed PVP fight start by reading an error code from the server message and switching
 * on it. Most listed codes clear the loading flags and show a matching message, and several also
 * refresh state. Codes 6 and 9 instead reload heroes or items and record whether that reload
 * worked. Any other code, including 0 when parsing fails, reloads PVP fights, refreshes state and
 * clears loading.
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

class FightBeginPVPFailureListener
  implements IEventListener
{
  final FightBeginPVPAction action;

  FightBeginPVPFailureListener(FightBeginPVPAction action)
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
    // Stays 0 for a blank or unparsable message, so such failures take the default branch.
    int errorCode = 0;
    String logLine = getClass().getName() + "失败，失败原因：" + message;
    // Logged before parsing, so the raw message is kept even when the code cannot be read.
    System.out.println(logLine);

    // The error code is the last '@'-separated part of the message
    if (!StringUtil.isBlank(message))
    {
      String[] parts = message.split("@");
      try {
        // Only the tail after the last '@' is parsed: 'x@y@5' gives 5, while 'x@' splits to just
        // 'x' and fails to parse.
        errorCode = Integer.parseInt(parts[(parts.length - 1)]);
      }
      catch (Exception e)
      {
        // Any exception, such as a non-numeric tail, is logged and leaves the code at 0.
        logLine = getClass().getName() + "错误码解析错误";
        System.out.println(logLine);
      }
    }

    switch (errorCode) {
    // Codes 1 to 4 and 7, 8, 11, 13 and 14 only clear loading and show a message; the other listed
    // codes, except 6 and 9, also call refreshState.
    case 1:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("没有战斗英雄");
      break;
    case 2:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("英雄数量错误，大于4个");
      break;
    case 3:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("君主已出征或未归");
      break;
    case 4:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("战斗目标不存在");
      break;
    case 5:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("对方处于免战状态，不能发起该战斗");
      // Code 5 is the only branch that sets autoFollowUp, and it does so before refreshing state.
      GameDialogs.autoFollowUp = true;
      ActionResultHandler.refreshState();

      break;
    // Code 6 shows no message. It reloads heroes, and the reload flag records whether that
    // worked.
    case 6:
      ItemsCollection[] heroCollections = { GameMain.getInstance().userProfile.playerHeros };
      ItemsLoader heroLoader = new ItemsLoader(heroCollections);
      GameDialogs.setReloadSucceeded(heroLoader.load("英雄信息加载中……"));
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      break;
    case 7:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("尚未对目标宣战，不能攻打");
      break;
    case 8:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("备战时间尚未结束");
      break;
    // Like code 6, but it reloads the player's items, again with no message shown.
    case 9:
      ItemsCollection[] itemCollections = { GameMain.getInstance().userProfile.playerItems };
      ItemsLoader itemLoader = new ItemsLoader(itemCollections);
      GameDialogs.setReloadSucceeded(itemLoader.load("物品信息加载中……"));
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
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
      GameDialogs.showMessage2("该资源点处于免战期，不能发起该战斗");
      ActionResultHandler.refreshState();

      break;
    case 13:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("资源点正在争夺中，请等待战斗结束再发起占领。");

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
    case 16:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("占领该资源点的玩家已迁走，请重新发起战斗");
      ActionResultHandler.refreshState();

      break;
    case 17:
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
      GameDialogs.showMessage2("目标玩家错误");
      ActionResultHandler.refreshState();

      break;
    // Fallback for 0 and unlisted codes: reloads PVP fights, records the result, and rechecks the
    // auto boat and re-sorts fights only when the load succeeded. State is refreshed whatever the
    // load result.
    default:
      ItemsCollection[] fightCollections = { GameMain.getInstance().userProfile.fightPVPs };
      ItemsLoader fightLoader = new ItemsLoader(fightCollections);
      boolean loaded = fightLoader.load("战斗信息加载中……");
      GameDialogs.setReloadSucceeded(loaded);
      if (loaded) {
        WorldMap2.checkAutoBoat();
        WorldMap2.sortFights();
      }

      ActionResultHandler.refreshState();
      GameDialogs.loadSucceeded = false;
      GameDialogs.isLoading = false;
    }
  }

  @Override
  public void postPerformEvent(DorraNoEvent event)
  {
  }
}
