package gameEngine;
import android.graphics.Canvas;

import app.core.MathUtil;
import app.core.SoundPlayer;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import com.dorrano.items.owned.OwnedItem;
import itemaction.InlayItemAction;
import java.util.Arrays;
import java.util.Vector;
import model.item.cn.x6game.business.buff.PlayerBuff;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.BuffItem;
import model.item.itemspec.cn.x6game.gamedesign.item.InlayItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.user.UserProfile;
import tradeAction.TradeBeginAction;
import tradeAction.TradeCancelAction;
import ui.GuidePage;

public class GameDialogs {
   protected static String promptText;
   public static final byte DEFAULT_MODE = 0;
   public static final int DIALOG_TYPE = 2;
   public static final int MAX_PERCENT = 100;
   protected static int currentIndex = 0;

   protected static boolean drawRandomIslandPanel(Canvas canvas) {
      // One random move is allowed per 24 hours (86,400,000 ms) after the last one.
      long nextTime = GameMain.getInstance().userProfile.getRandomIslandTime() + 86400000L;
      GuidePage dialog = new GuidePage(2012, "");
      boolean midCancel = false;

      // Either button or a tap with no target closes the panel without moving.
      while (!midCancel) {
         dialog.handleTouch(false);
         if (dialog.hasActiveArea()) {
            if (dialog.getActiveId() == 1) {
               midCancel = true;
            } else if (dialog.getActiveId() == 0) {
               midCancel = true;
            }

            dialog.releaseActive();
         }

         if (dialog.hasNoTarget()) {
            midCancel = true;
         }

         String msg = "每24小时只能进行一次随机迁岛,距离下次迁岛还有"
            + MathUtil.formatDuration(nextTime - GameMain.currentServerTime())
            + "(剩余时间)";
         // Once the wait is over the method returns true without waiting for input.
         if (nextTime - GameMain.currentServerTime() <= 0L) {
            GameView.resetInputFlags();
            return true;
         }

         GameMain.menuScene.drawBackground();
         BaseScreen.drawTextPanel(canvas, dialog, msg, false);
         showPanel(dialog);
      }

      GameView.resetInputFlags();
      return false;
   }

   protected static void showUserProfile() {
      UserProfile userProfile = GameMain.getInstance().userProfile;
      // The slot order is what showRobTargetDialog expects; slot 12 is left empty on purpose and
      // slot 11 holds stat 4.
      String[] data = new String[13];
      data[0] = userProfile.getUid();
      data[1] = userProfile.getName();
      data[2] = userProfile.getLevel() + "";
      data[3] = userProfile.getIslandLevel() + "";
      data[4] = userProfile.getIslandProsperity() + "";
      data[5] = userProfile.getShipLevel() + "";
      data[6] = userProfile.getGender() + "";
      data[7] = userProfile.getLevelRanking() + "";
      data[8] = userProfile.getShipRanking() + "";
      data[9] = userProfile.getPVPRanking() + "";
      data[10] = userProfile.getPVPWinTimes() + "";
      data[12] = "";
      data[11] = ActionResultHandler.getStatValue(4) + "";
      showRobTargetDialog(GameMain.getCanvas(), true, data, false, null, true);
   }

   public static void drawTradePanel(Canvas canvas) {
      GuidePage dialog = new GuidePage(11, "码头UI");
      ActionResultHandler island = GameMain.getInstance().islandData;
      UserProfile profile = GameMain.getInstance().userProfile;
      Friend[] sailingFriends = island.getFriendArray();
      String[] ids = new String[sailingFriends.length];

      for (int n = 0; n < ids.length; n++) {
         ids[n] = sailingFriends[n].getUid();
      }

      // Three friends per page, with at least one page so the clamps below get a valid upper bound
      // when the list is empty.
      int numOfPage = Math.max(MathUtil.ceilDiv(sailingFriends.length, 3), 1);
      String[] names = getWrappedName(dialog.pageId);
      // The number of trade targets allowed at once grows with island level: level 5 allows 8.
      int maxNum = profile.getIslandLevel() + 3;
      boolean[] select = new boolean[sailingFriends.length];
      int numOfSelect = 0;
      // Status 1 means a trade is already running; its targets are marked as selected so the list
      // shows them.
      if (profile.getTradeStatus() == 1) {
         // mark the friends that are already trade targets
         for (int n = 0; n < profile.getTradeTarget().length; n++) {
            int index = MathUtil.indexOf(ids, profile.getTradeTarget()[n]);
            if (index >= 0) {
               select[index] = true;
               numOfSelect++;
            }
         }
      }

      int goldPrize;
      String remainTime;
      int targetCount;
      if (profile.getTradeStatus() == 1) {
         remainTime = GameMain.formatRemaining(profile.getTradeFinishTime());
         targetCount = profile.getTradeTarget().length;
         goldPrize = profile.getTradeGoldPrize();
      } else {
         // Reward estimate before starting, for example tradeGold 100, island level 4 and 2
         // targets gives 800.
         goldPrize = Sys.tradeGold * profile.getIslandLevel() * numOfSelect;
         targetCount = numOfSelect;
         remainTime = "--";
      }

      int page = 0;
      boolean running = true;

      while (running) {
         dialog.handleTouch(false);
         if (dialog.hasPressedArea()) {
         }

         if (dialog.hasActiveArea()) {
            int n = dialog.getActiveId();
            if (n >= 3 && n < 6) {
               // Friend buttons are ids 3..5; on page 2, button 4 gives index 4 + 6 - 3 = 7.
               int index = n + page * 3 - 3;
               // Selection can only change in status 2; while a trade runs the list is read only.
               if (index < sailingFriends.length && profile.getTradeStatus() == 2) {
                  // A new selection is refused once the limit is reached, but deselecting is
                  // always allowed.
                  if (numOfSelect >= maxNum && !select[index]) {
                     showMessage2("跑商个数已达上限");
                  } else {
                     select[index] = !select[index];
                     if (select[index]) {
                        numOfSelect++;
                        goldPrize = Sys.tradeGold * profile.getIslandLevel() * numOfSelect;
                        targetCount = numOfSelect;
                     } else {
                        numOfSelect--;
                        goldPrize = Sys.tradeGold * profile.getIslandLevel() * numOfSelect;
                        targetCount = numOfSelect;
                     }
                  }
               }
            } else if (n == 6) {
               page = MathUtil.clamp(page - 1, 0, numOfPage - 1);
            } else if (n == 7) {
               page = MathUtil.clamp(page + 1, 0, numOfPage - 1);
            } else if (n == 8) {
               if (profile.getTradeStatus() == 1) {
                  if (showTextDialog(
                        canvas, "中途取消不获得任何金币，确定要取消跑商?", "确定", "取消", 2, false
                     )) {
                     if (TradeCancelAction.doTradeCancelAction()) {
                        GameMain.currentScene.refreshData();
                        showMessage2("跑商取消成功");
                        remainTime = "--";
                     } else {
                        if (retryDataLoad()) {
                        }

                        showMessage2("跑商取消失败");
                     }
                  }
               } else if (numOfSelect <= 0) {
                  showMessage2("没有选择跑商的目的地");
               } else if (numOfSelect > maxNum) {
                  showMessage2("最多可同时开始的个数是" + maxNum + "，当前选中" + numOfSelect);
               } else {
                  Vector item1 = island.getItemsById("ExpendItem-10");
                  Item spec = (Item)ActionResultHandler.getItemSpec2("ExpendItem-10");
                  boolean success;
                  // Under the daily limit the trade starts free; otherwise it needs one of the
                  // listed expend item and the player's consent to use it.
                  if (profile.getTradeTimes() < Sys.tradeTimes) {
                     success = true;
                  } else if (item1 != null
                     && item1.size() > 0
                     && item1.elementAt(0) != null
                     && ((PlayerItem)item1.elementAt(0)).getNumber() > 0
                  ) {
                     success = showTextDialog(
                        canvas,
                        "今日跑商次数已达上限，是否使用一个"
                           + island.getItemSpecOf((PlayerItem)item1.elementAt(0))
                              .getName()
                           + "跑商？",
                        "使用",
                        "不用",
                        2,
                        false
                     );
                  } else {
                     showMessage2(
                        "今日跑商次数已达上限，且无可供跑商的" + spec.getName()
                     );
                     success = false;
                  }

                  if (success) {
                     // Builds the target uid list in friend-list order from the selected flags;
                     // its size equals numOfSelect.
                     String[] target = new String[numOfSelect];
                     int i = 0;

                     for (int k = 0; k < select.length; k++) {
                        if (select[k]) {
                           target[i] = ids[k];
                           i++;
                        }
                     }

                     if (target.length > 0) {
                        if (TradeBeginAction.doTradeBeginAction(target)) {
                           GameMain.currentScene.refreshData();
                           showMessage2("开始跑商");
                        } else {
                           loadPlayerInfo();
                        }
                     }
                  }
               }
            } else if (n == 0) {
               running = false;
            }

            dialog.releaseActive();
         }

         if (Constants.IS_NARROW_SCREEN) {
            DialogPainter.drawFriendPanel(
               canvas,
               dialog,
               sailingFriends,
               page,
               3,
               numOfPage,
               names,
               -1,
               profile,
               select,
               targetCount,
               remainTime,
               goldPrize,
               maxNum
            );
         } else {
            BaseScreen.drawFriendPanel(
               canvas,
               dialog,
               sailingFriends,
               page,
               3,
               numOfPage,
               names,
               -1,
               profile,
               select,
               targetCount,
               remainTime,
               goldPrize,
               maxNum
            );
         }

         showPanel(dialog);
         // The trade state is refreshed after every frame so the remaining time and status follow
         // the server clock.
         GameMain.currentScene.updateTrade(false);
         if (profile.getTradeStatus() == 1) {
            remainTime = GameMain.formatRemaining(profile.getTradeFinishTime());
         } else {
            remainTime = "--";
         }

         // The daily count is reset once the server day has moved on from the finish time minus
         // 1.5 hours.
         if (DateUtil.dayDiff(
               GameMain.currentServerTime(),
               profile.getTradeFinishTime() - 3600000L - 1800000L
            )
            >= 1) {
            profile.setTradeTimes(0);
         }

         // viewState 0 means another view has taken over, so the loop exits.
         if (GameMain.getInstance().viewState == 0) {
            running = false;
         }
      }

      GameView.resetInputFlags();
   }

   protected static long getBuffEndTime() {
      UserProfile userProfile = GameMain.getInstance().userProfile;

      // Returns the end time of the first buff of type 4, or 0 when the player has none.
      for (int n = 0; n < userProfile.playerBuffs.size(); n++) {
         PlayerBuff playerBuff = (PlayerBuff)userProfile.playerBuffs.getItemAt(n);
         BuffItem buff = (BuffItem)playerBuff.getItemSpec();
         if (buff.getTypeId() == 4) {
            return playerBuff.getEndTime();
         }
      }

      return 0L;
   }

   public static void drawInlayPanel(Canvas canvas) {
      GuidePage dialog = new GuidePage(16, "强化UI");
      ActionResultHandler island = GameMain.getInstance().islandData;
      // Groups the owned gems by type; group 0 also fills the "all gems" entry of the filter list.
      int[][] itemTypeDics = new int[][]{{0}, {1}, {2}, {3}};
      Vector[] gemTypes = buildVectorGroups(itemTypeDics);
      Vector items = gemTypes[0];
      int numPerPage = GameConstants3.gridColumns * GameConstants3.gridRows;
      int numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
      // Four mix slots, of which 0, 1 and 3 are used for the three gems.
      PlayerItem[] targetItem = new PlayerItem[4];
      PlayerHero[] sortedHero = island.getHeroesSortedByLevel();
      Item[] newInlays = new Item[3];
      Item[] oldInlays = new Item[3];
      String[] gemTypeStrs = new String[]{"全部宝石", "攻击宝石", "防御宝石", "敏捷宝石", "体力宝石"};
      int[] gemTypeStrColors = new int[gemTypeStrs.length];
      // Default text colour, also used for an empty hero entry.
      Arrays.fill(gemTypeStrColors, -13822455);
      String[] heroStr = new String[sortedHero.length];
      int[] heroStrColors = new int[heroStr.length];

      for (int n = 0; n < sortedHero.length; n++) {
         Hero heroSpec = island.getHeroSpec(sortedHero[n]);
         String name = heroSpec != null && !StringUtil.isBlank(heroSpec.getName())
            ? heroSpec.getName()
            : "--";
         // A hero's own name is preferred over the spec name; a null hero shows an empty string.
         if (sortedHero[n] != null) {
            if (!StringUtil.isBlank(sortedHero[n].getName())) {
               name = sortedHero[n].getName();
            }
         } else {
            name = "";
         }

         heroStr[n] = name;
         if (sortedHero[n] != null) {
            heroStrColors[n] = BaseScreen.getHeroNameColor(sortedHero[n]);
         } else {
            heroStrColors[n] = -13822455;
         }
      }

      String itemTypeStr = gemTypeStrs[0];
      // gems chosen for each inlay slot but not yet confirmed
      PlayerItem[] tmpTargetItem = new PlayerItem[3];
      int toggle = 0;
      int userToggle = 0;
      int touchedItem = -1;
      boolean running = true;
      int selectedEquip = -1;
      String[] listStrs = gemTypeStrs;
      int[] listColors = gemTypeStrColors;
      int selectedSlot = -1;
      int page = 0;
      int heroIndex = 0;
      String title = "选择宝石";
      PlayerHero selectedHero = null;
      PlayerItem[] equipments = null;

      while (running) {
         dialog.handleTouch(false);
         if (dialog.getSlider(0) != null && !dialog.getSlider(0).stopped) {
            dialog.getSlider(0).update();
         }

         if (dialog.hasPressedArea()) {
         }

         if (dialog.hasActiveArea()) {
            int n = dialog.getActiveId();
            if (n == 0) {
               // give back the pending gems
               for (int m = 0; m < tmpTargetItem.length; m++) {
                  if (tmpTargetItem[m] != null) {
                     tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                  }
               }

               running = false;
            } else if (n == 2) {
               // Going back to the gem tab resets all hero-side state and gives back pending gems
               // so their counts return to the stock.
               if (userToggle != 0) {
                  dialog.clearAreas();
                  items = gemTypes[0];
                  numPerPage = GameConstants3.gridColumns * GameConstants3.gridRows;
                  numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
                  equipments = null;
                  newInlays = new Item[3];
                  oldInlays = new Item[3];

                  for (int m = 0; m < tmpTargetItem.length; m++) {
                     if (tmpTargetItem[m] != null) {
                        tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                        tmpTargetItem[m] = null;
                     }
                  }

                  toggle = 0;
                  userToggle = 0;
                  title = "选择宝石";
                  listColors = gemTypeStrColors;
                  listStrs = gemTypeStrs;
                  selectedSlot = -1;
                  selectedEquip = -1;
                  page = 0;
                  itemTypeStr = "选择宝石";
                  selectedHero = null;
               }
            } else if (n == 3) {
               if (userToggle != 1) {
                  dialog.clearAreas();
                  title = "选择英雄";
                  heroIndex = -1;
                  userToggle = 1;
                  listColors = heroStrColors;
                  listStrs = heroStr;
                  itemTypeStr = "选择英雄";
               }
            } else if (userToggle == 0) {
               if (n == 4) {
                  int picked = selectFromDropdownWithColors(
                     canvas, title, listStrs, listColors, toggle
                  );
                  if (picked >= 0) {
                     itemTypeStr = listStrs[picked];
                     items = gemTypes[picked];
                     numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
                     dialog.clearSliders();
                     targetItem[0] = null;
                     targetItem[1] = null;
                     targetItem[3] = null;
                     toggle = picked;
                     page = 0;
                     touchedItem = -1;
                  }
               } else if (n >= 5 && n < numPerPage + 5) {
                  // Grid buttons start at id 5, so with page 1 and 12 per page, button 7 gives
                  // item 1*12 + 2 = 14.
                  touchedItem = page * numPerPage + n - 5;
                  // A mix uses three identical gems, placed in targetItem slots 0, 1 and 3; slot 2
                  // is never set here.
                  int[] slotDic = new int[]{0, 1, 3};
                  if (touchedItem < items.size()) {
                     PlayerItem item = (PlayerItem)items.elementAt(touchedItem);
                     // The touched gem is only accepted when at least three are owned, for example
                     // a count of 2 clears all three slots.
                     if (item.getNumber() >= slotDic.length) {
                        for (int m = 0; m < slotDic.length; m++) {
                           targetItem[slotDic[m]] = item;
                        }
                     } else {
                        for (int m = 0; m < slotDic.length; m++) {
                           targetItem[slotDic[m]] = null;
                        }

                        showMessage2("数量不够，须集齐" + slotDic.length + "个");
                     }
                  } else {
                     for (int m = 0; m < slotDic.length; m++) {
                        targetItem[slotDic[m]] = null;
                     }
                  }

                  dialog.clearSliders();
               } else if (n == GameConstants3.prevPageId) {
                  if (page > 0) {
                     page--;
                     dialog.clearSliders();
                     targetItem[0] = null;
                     targetItem[1] = null;
                     targetItem[3] = null;
                     touchedItem = -1;
                  }
               } else if (n == GameConstants3.nextPageId) {
                  if (page < numOfPage - 1) {
                     page++;
                     dialog.clearSliders();
                     targetItem[0] = null;
                     targetItem[1] = null;
                     targetItem[3] = null;
                     touchedItem = -1;
                  }
               } else if (n == GameConstants3.mixButtonId && mixItem(targetItem)) {
                  // After a successful mix the counts have changed, so the groups are rebuilt and
                  // the grid goes back to the first page of the current filter.
                  gemTypes = buildVectorGroups(itemTypeDics);
                  items = gemTypes[toggle];
                  numPerPage = GameConstants3.gridColumns * GameConstants3.gridRows;
                  numOfPage = MathUtil.ceilDiv(items.size(), numPerPage);
                  targetItem = new PlayerItem[4];
                  targetItem[0] = null;
                  targetItem[1] = null;
                  targetItem[3] = null;
                  dialog.clearSliders();
                  touchedItem = -1;
                  page = 0;
               }
            } else if (userToggle == 1) {
               if (n == 4) {
                  int picked = selectFromDropdownWithColors(
                     canvas, title, listStrs, listColors, 0
                  );
                  // Choosing the hero that is already selected keeps the pending gems as they are.
                  if (picked >= 0 && heroIndex != picked) {
                     itemTypeStr = listStrs[picked];
                     selectedHero = sortedHero[picked];
                     equipments = island.getHeroEquipment(selectedHero);
                     selectedEquip = -1;
                     Arrays.fill(newInlays, null);
                     Arrays.fill(oldInlays, null);

                     // Changing hero drops the selected equipment and gives back every pending
                     // gem, since pending gems are tied to one piece of equipment.
                     for (int m = 0; m < tmpTargetItem.length; m++) {
                        if (tmpTargetItem[m] != null) {
                           tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                           tmpTargetItem[m] = null;
                        }
                     }

                     heroIndex = picked;
                     selectedSlot = -1;
                  }
               } else if (n >= 5 && n < 10) {
                  if (selectedEquip != n - 5) {
                     selectedEquip = n - 5;
                     if (equipments != null
                        && selectedEquip < equipments.length
                        && equipments[selectedEquip] != null
                     ) {
                        newInlays = island.getInlays(equipments[selectedEquip]);
                        if (newInlays == null) {
                           newInlays = new Item[3];
                        } else if (newInlays.length < 3) {
                           // Inlay arrays are always kept at length three so slot indexes 10..12
                           // map straight onto them.
                           Item[] padded = new Item[3];
                           System.arraycopy(newInlays, 0, padded, 0, newInlays.length);
                           newInlays = padded;
                        }

                        // oldInlays is a separate copy, so filling newInlays later does not change
                        // the baseline used for the diff.
                        oldInlays = new Item[3];
                        System.arraycopy(newInlays, 0, oldInlays, 0, newInlays.length);

                        // Switching to other equipment gives back all pending gems, because they
                        // belonged to the previous item's slots.
                        for (int m = 0; m < tmpTargetItem.length; m++) {
                           if (tmpTargetItem[m] != null) {
                              tmpTargetItem[m].setNumber(tmpTargetItem[m].getNumber() + 1);
                              tmpTargetItem[m] = null;
                           }
                        }
                     }

                     selectedSlot = -1;
                  }
               } else if (n >= 10 && n < 13) {
                  // The first tap on a slot only selects it; a second tap on the same slot opens
                  // the gem picker.
                  if (selectedSlot != n - 10) {
                     selectedSlot = n - 10;
                  } else {
                     gemTypes = buildVectorGroups(itemTypeDics);
                     // The gem lists are rebuilt before and after the pick so the grid shows
                     // counts that include the reservation just made.
                     PlayerItem gem = selectGem(canvas, gemTypes);
                     if (gem != null) {
                        if (tmpTargetItem[selectedSlot] != null) {
                           // A second gem with the same id does nothing; a different gem returns
                           // one unit of the previous pending gem and reserves one of the new one.
                           if (!tmpTargetItem[selectedSlot].getItemId().equals(gem.getItemId())) {
                              tmpTargetItem[selectedSlot]
                                 .setNumber(tmpTargetItem[selectedSlot].getNumber() + 1);
                              tmpTargetItem[selectedSlot] = gem;
                              // Pending gems are reserved by lowering their count at once; every
                              // path that drops a pending gem must add one back, or the stock
                              // shown drifts.
                              gem.setNumber(gem.getNumber() - 1);
                           }
                        } else {
                           // Picking a gem for an empty pending slot adds the gem that is already
                           // inlaid there back to the stock count, on the expectation that it will
                           // be replaced.
                           if (oldInlays[selectedSlot] != null) {
                              island.addItemCount(oldInlays[selectedSlot], 1);
                           }

                           tmpTargetItem[selectedSlot] = gem;
                           gem.setNumber(gem.getNumber() - 1);
                        }

                        gemTypes = buildVectorGroups(itemTypeDics);
                     }
                  }
               } else if (n == 13) {
                  if (equipments != null
                     && selectedEquip >= 0
                     && selectedEquip < equipments.length
                     && equipments[selectedEquip] != null
                  ) {
                     if (selectedHero.getStatus() != 3
                        && !ActionResultHandler.isHeroBusy(selectedHero)) {
                        // Set to false as soon as any slot holds a pending gem that differs from
                        // the current inlay; if it stays true, nothing is sent and the "no new
                        // gem" message is shown.
                        boolean unchanged = true;

                        // keep only the slots whose gem differs from the current inlay
                        for (int m = 0; m < tmpTargetItem.length; m++) {
                           // A slot whose pending gem matches its current inlay is cleared, so
                           // only real changes go to the server; the matching gem is not counted
                           // back here.
                           if (tmpTargetItem[m] != null
                              && (oldInlays[m] == null || !tmpTargetItem[m].getItemId().equals(oldInlays[m].getId()))) {
                              unchanged = false;
                           } else {
                              tmpTargetItem[m] = null;
                           }
                        }

                        if (!unchanged) {
                           // The array sent holds null for every slot that should stay unchanged.
                           if (InlayItemAction.doInlayItemAction(
                              equipments[selectedEquip].getUid(), tmpTargetItem, selectedHero.getUid()
                           )) {
                              // After success the slots are rebuilt from the server's inlays,
                              // padded to three, and oldInlays is copied from them so later diffs
                              // compare against the new state.
                              InlayItem[] inlays = island.getInlays(equipments[selectedEquip]);
                              if (inlays == null) {
                                 newInlays = new Item[3];
                              } else {
                                 newInlays = new Item[3];
                                 System.arraycopy(inlays, 0, newInlays, 0, inlays.length);
                              }

                              System.arraycopy(newInlays, 0, oldInlays, 0, newInlays.length);
                              Arrays.fill(tmpTargetItem, null);
                              showMessage2("镶嵌成功");
                           } else {
                              // On failure, every pending gem that differs from the shown inlay
                              // gets its deducted unit back, and the count that was added for the
                              // old inlay is taken away again.
                              for (int m = 0; m < tmpTargetItem.length; m++) {
                                 if (tmpTargetItem[m] != null
                                    && (newInlays[m] == null
                                       || !tmpTargetItem[m].getItemId().equals(newInlays[m].getId()))) {
                                    tmpTargetItem[m]
                                       .setNumber(tmpTargetItem[m].getNumber() + 1);
                                    if (oldInlays[m] != null) {
                                       island.addItemCount(oldInlays[m], -1);
                                    }
                                 }
                              }

                              Arrays.fill(tmpTargetItem, null);
                              InlayItem[] inlays = island.getInlays(equipments[selectedEquip]);
                              if (inlays == null) {
                                 newInlays = new Item[3];
                              } else {
                                 newInlays = new Item[3];
                                 System.arraycopy(inlays, 0, newInlays, 0, inlays.length);
                              }

                              System.arraycopy(newInlays, 0, oldInlays, 0, newInlays.length);
                              showMessage2("镶嵌失败");
                           }

                           gemTypes = buildVectorGroups(itemTypeDics);
                        } else {
                           showMessage2("没有选择新宝石");
                        }
                     } else {
                        showMessage2("战斗状态不可更换装备");
                     }
                  } else {
                     showMessage2("该处无装备");
                  }
               } else if (n == 14
                  && unInlayItemFromHero(
                     equipments, selectedEquip, oldInlays, selectedSlot, selectedHero
                  )) {
                  // After a successful removal, the baseline is reloaded from the server state of
                  // the selected equipment.
                  oldInlays = island.getInlays(equipments[selectedEquip]);
               }
            }

            dialog.releaseActive();
         }

         if (Constants.IS_NARROW_SCREEN) {
            DialogPainter.drawEnhancePage(
               canvas,
               dialog,
               userToggle,
               itemTypeStr,
               title,
               listStrs,
               items,
               page,
               numOfPage,
               numPerPage,
               island,
               touchedItem,
               targetItem,
               equipments,
               selectedEquip,
               oldInlays,
               selectedSlot,
               tmpTargetItem
            );
         } else {
            BaseScreen.drawEnhancePage(
               canvas,
               dialog,
               userToggle,
               itemTypeStr,
               title,
               listStrs,
               items,
               page,
               numOfPage,
               numPerPage,
               island,
               touchedItem,
               targetItem,
               equipments,
               selectedEquip,
               oldInlays,
               selectedSlot,
               tmpTargetItem
            );
         }

         showPanel(dialog);
         if (GameMain.getInstance().viewState == 0) {
            running = false;
         }
      }

      GameView.resetInputFlags();
   }

   public static void drawArmyPanel(Canvas canvas) {
      SoundPlayer.switchTrack(1, true);
      GuidePage dialog = new GuidePage(18, "军情UI");
      UserProfile userProfile = GameMain.getInstance().userProfile;
      ActionResultHandler island = GameMain.getInstance().islandData;
      OwnedItem[] items = island.getTopItems();
      String[] itemStrings = getItemNames(items);
      long[] remainTimeArray = getItemRemainingTimes(items);
      int toggle = 0;
      int numPerPage = 5;
      // Five reports per page and at least one page, so paging works with an empty list.
      int numOfPage = Math.max(1, MathUtil.ceilDiv(items.length, numPerPage));
      WorldMap2.sortFights();
      int touchedItem = -1;
      boolean success = true;

      while (success) {
         dialog.handleTouch(false);
         if (dialog.hasPressedArea()) {
         }

         if (dialog.hasActiveArea()) {
            int n = dialog.getActiveId();
            if (n == 0) {
               success = false;
            } else if (n >= 2 && n < 2 + numPerPage) {
               // Report buttons start at id 2; a touch past the end of the list leaves the
               // selection unchanged.
               int index = n - 2 + toggle * numPerPage;
               if (index < items.length) {
                  touchedItem = index;
               }
            } else if (n == 8) {
               if (toggle > 0) {
                  toggle--;
               }
            } else if (n == 9) {
               if (toggle < numOfPage - 1) {
                  toggle++;
               }
            } else if (n == 7) {
               // Replay and detail view act only on a valid selected report.
               if (touchedItem >= 0 && touchedItem < items.length) {
                  startBattleReplay(items[touchedItem]);
               }
            } else if (n == 10 && touchedItem >= 0 && touchedItem < items.length) {
               showFightView(items[touchedItem]);
            }

            dialog.releaseActive();
         }

         if (Constants.IS_NARROW_SCREEN) {
            DialogPainter.drawMilitaryPanel(
               canvas,
               dialog,
               items,
               itemStrings,
               remainTimeArray,
               touchedItem,
               toggle,
               numPerPage,
               numOfPage,
               userProfile
            );
         } else {
            BaseScreen.drawMilitaryPanel(
               canvas,
               dialog,
               items,
               itemStrings,
               remainTimeArray,
               touchedItem,
               toggle,
               numPerPage,
               numOfPage,
               userProfile
            );
         }

         showPanel(dialog);
         // Remaining times are refreshed every frame so the countdowns keep moving.
         remainTimeArray = getItemRemainingTimes(items);
         WorldMap2.checkFightResult(false);
         GameMain.currentScene.updateFights(false);
         if (GameMain.getInstance().viewState == 0) {
            success = false;
         }
      }

      GameView.resetInputFlags();
   }
}
