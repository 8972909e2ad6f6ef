package gameEngine;

import android.graphics.Canvas;
import android.graphics.Color;

import app.TimeFormat;
import buildAction.BuildingOutputAction;
import buildAction.BuildingUpSpeedAction;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.util.DateUtil;
import com.dorrano.items.owned.OwnedItem;
import java.util.ArrayList;
import java.util.Vector;
import masteraction.AssignPointAndInlayAction;
import masteraction.RequestAttributeAction;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.user.UserProfile;
import island.BuildingSprite;
import ui.GuidePage;

public class GameDialogs {
	public static int currentPage = 1;

	public static void runWashDialog(Canvas canvas) {
		// Touch area ids on the wash page: 0 closes, 1 commits, 2..5 move points, 6..8 pick the
		// three hole slots.
		final int CMD_IN = 0x01;
		final int CMD_POWER_DOWN = 0x02;
		final int CMD_POWER_UP = 0x03;
		final int CMD_POLITY_DOWN = 0x04;
		final int CMD_POLITY_UP = 0x05;

		GuidePage page = new GuidePage(100, "UI_岛主");
		ActionResultHandler islandData = GameMain.getInstance().islandData;
		UserProfile w = GameMain.getInstance().userProfile;
		int power = w.getPower();
		// Runtime bonus on top of the base stat, shown beside it; recomputed after every commit.
		int _power = w.getRuntimePower() - w.getPower();

		int polity = w.getPolity();
		int _polity = w.getRuntimePolity() - w.getPolity();

		int attrPoint = w.getAttrPoint();

		String[][] data = w.getHole();
		Item[] stone = loadTimedItems(data);
		PlayerItem[] pi = new PlayerItem[3];
		Vector[] islandVec = loadFightLists();

		int glhCount = islandData.getItemCount("ExpendItem-2");
		int tjhCount = islandData.getItemCount("ExpendItem-3");

		// Base values at open; points above them are free to take back, points below them cost a
		// wash card each.
		int o_polity = polity;
		int o_power = power;
		int judge = 1;
		Item stoneCur = null;
		// show the description of the selected stone
		boolean togView = false;
		// the selected stone is the one already set in the hole
		boolean fromHole = false;
		int stoneId = -1;
		long frame = 0;
		while (judge != 0) {

			page.handleTouch(false);
			if (page.hasPressedArea()) {
			}
			if (page.hasActiveArea()) {
				int preId = page.getActiveId();
				if (preId == 0) {

					// Closing without commit returns the item reserved for each slot, since
					// choosing one decremented its count.
					for (int k = 0; k < pi.length; k++) {
						if (pi[k] != null)
							pi[k].setNumber(pi[k].getNumber() + 1);
					}

					judge = 0;
				} else if (preId == CMD_POWER_DOWN) {
					// Taking back a point added in this session is free and does not touch the
					// card count.
					if (power > o_power) {
						attrPoint++;
						power--;
					} else if (power <= 0) {
						showMessage2("没有点可洗");
					} else if (glhCount <= 0) {
						showMessage2("没有武力洗点卡");
					} else {
						// Points that can be washed at once are capped by both the stat and the
						// cards held, e.g. power 7 with 3 cards allows at most 3.
						int cur = Math.min(power, glhCount);
						byte typ = 0;
						int r = selectCount(canvas, typ, cur, glhCount);

						attrPoint += r;
						power -= r;
						glhCount -= r;
					}
				} else if (preId == CMD_POWER_UP) {
					// Raising back toward the base undoes a paid wash, so one card is refunded and
					// one free point spent.
					if (power < o_power) {
						power++;
						glhCount++;
						showMessage2("将消耗" + (o_power - power) + "个武力洗点卡");
						attrPoint--;
					} else if (attrPoint > 0) {
						attrPoint--;
						power++;
					} else {
						showMessage2("没有可用的点数");
					}
				} else if (preId == CMD_POLITY_DOWN) {
					if (polity > o_polity) {
						polity--;
						attrPoint++;
					} else if (polity <= 0) {
						showMessage2("没有点可洗");
					} else if (tjhCount <= 0) {
						showMessage2("没有政治洗点卡");
					} else {
						int cur = Math.min(polity, tjhCount);
						int r = selectCount(canvas, (byte) 1, cur, tjhCount);

						polity -= r;
						tjhCount -= r;
						attrPoint += r;
					}
				} else if (preId == CMD_POLITY_UP) {
					if (polity < o_polity) {
						polity++;
						// Unlike the power branch, this message is drawn on the canvas, and the
						// card refund comes after it.
						showMessage(canvas, "将消耗" + (o_polity - polity) + "个政治洗点卡");
						tjhCount++;
						attrPoint--;
					} else if (attrPoint > 0) {
						polity++;
						attrPoint--;
					} else {
						showMessage2("没有可用的点数");
					}
				} else if (preId >= 6 && preId < 6 + 3) {

					// Slot index 0..2; slot 0 takes a skill gem, the others a lord treasure.
					int pp = preId - 6;

					// A newly chosen item in pi wins over the stone already set in the hole when
					// both exist.
					if (pi != null && (pp >= 0) && (pp < pi.length) && pi[pp] != null) {
						stoneCur = (Item) islandData.getSpecOf((OwnedItem) pi[pp]);
						fromHole = false;
					} else if (stone != null && (pp >= 0) && (pp < stone.length) && stone[pp] != null) {

						stoneCur = stone[pp];
						fromHole = true;
					} else {
						stoneCur = null;
						fromHole = false;
					}

					// A second tap on the same slot, or a tap on an empty slot, opens the picker;
					// a first tap on a filled slot only shows its description.
					if (stoneId == pp || stoneCur == null) {

						String sName = pp == 0 ? "技能宝石" : "君主宝物";
						PlayerItem substitute = selectTreasure(canvas, islandVec[pp], sName);

						if (substitute != null) {

							if (pi[pp] == null) {
								// Choosing the item already in the hole changes nothing and
								// reserves nothing.
								if (stone[pp] == null || !substitute.getItemId().equals(stone[pp].getId())) {

									pi[pp] = substitute;

									substitute.setNumber(substitute.getNumber() - 1);

									islandVec = loadFightLists();

									// Resetting pp clears the selection so the next tap on this
									// slot shows the description again.
									pp = -1;
								}
							} else {
								if (!substitute.getItemId().equals(pi[pp].getItemId())) {

									// Swapping a reserved item returns the old one to stock before
									// reserving the new one.
									pi[pp].setNumber(pi[pp].getNumber() + 1);

									pi[pp] = null;

									if (stone[pp] == null || !substitute.getItemId().equals(stone[pp].getId())) {

										pi[pp] = substitute;

										substitute.setNumber(substitute.getNumber() - 1);
									}

									islandVec = loadFightLists();

									pp = -1;
								}
							}
						}
						togView = false;
					} else {
						togView = true;
					}

					stoneId = pp;
				} else if (preId == CMD_IN) {

					// Signed deltas against the base; negative means washed points, positive means
					// assigned points.
					int diffP = power - o_power;
					int diffS = polity - o_polity;

					ArrayList sids = new ArrayList();
					boolean flag = false;
					for (int o = 0; o < pi.length; o++) {
						// Only slots whose chosen item differs from the hole's current stone are
						// sent, as "uid@slot".
						boolean j = ((pi[o] != null)
								&& ((stone[o] == null) || (!pi[o].getItemId().equals(stone[o].getId())))) ? true : false;
						if (j) {
							sids.add(pi[o].getUid() + "@" + o);

							// Replacing an existing stone destroys it, so that case needs the
							// confirmation below.
							if (stone != null && (o < stone.length) && stone[o] != null) {
								flag = true;
							}
						}

					}

					// With nothing changed the dialog just closes.
					if (diffP == 0 && diffS == 0 && sids.size() <= 0) {
						showMessage2("没有发生变化");
						judge = 0;
					} else {

						boolean result = true;

						if (flag && sids.size() > 0) {
							result = showTextDialog(canvas, "镶嵌后，旧的宝石将被摧毁，是否镶嵌？", "确定", "取消", 2,
									false);
						}

						if (!result) {

							// A declined inlay returns every reserved item and leaves the loop
							// without resetting the dialog state.
							for (int k = 0; k < pi.length; k++) {
								if (pi[k] != null)
									pi[k].setNumber(pi[k].getNumber() + 1);
							}
							break;
						}

						boolean flg_suc1 = AssignPointAndInlayAction.doAssignPointAndInlayAction(diffP, diffS,
								sids);
						if (flg_suc1) {

							// After a successful commit every local copy is reloaded from the
							// profile, so base values and card counts match the server.
							GameMain.currentScene.scheduleHole();

							o_power = w.getPower();
							_power = w.getRuntimePower() - w.getPower();

							o_polity = w.getPolity();
							_polity = w.getRuntimePolity() - w.getPolity();

							attrPoint = w.getAttrPoint();

							data = w.getHole();
							stone = loadTimedItems(data);
							pi = new PlayerItem[3];
							islandVec = loadFightLists();

							glhCount = islandData.getItemCount("ExpendItem-2");
							tjhCount = islandData.getItemCount("ExpendItem-3");
							stoneId = -1;
							power = o_power;
							polity = o_polity;
							showMessage2("操作成功");
							judge = 0;
						} else {
							// On failure the attributes are fetched again until they load or the
							// player goes back to the cover; the page stays open either way.
							boolean llx1 = true;
							while (llx1) {
								boolean flg_suc_1 = RequestAttributeAction.doRequestAttributeAction();
								if (flg_suc_1) {

									Item[] stone_2 = loadTimedItems(w.getHole());

									// give back the items that did not make it into a hole
									for (int j = 0; j < pi.length; j++) {
										// Reserved items that did not end up in their hole after
										// the reload are returned to stock.
										boolean diff = (pi[j] != null)
												&& ((stone_2 == null || j > stone_2.length - 1) || (stone_2[j] == null)
														|| (!pi[j].getItemId().equals(stone_2[j].getId())))
																? true
																: false;

										if (diff) {
											pi[j].setNumber(pi[j].getNumber() + 1);
										}

									}

									GameMain.currentScene.scheduleHole();

									o_power = w.getPower();
									_power = w.getRuntimePower() - w.getPower();

									o_polity = w.getPolity();
									_polity = w.getRuntimePolity() - w.getPolity();

									attrPoint = w.getAttrPoint();

									data = w.getHole();
									stone = loadTimedItems(data);
									pi = new PlayerItem[3];
									islandVec = loadFightLists();

									glhCount = islandData.getItemCount("ExpendItem-2");
									tjhCount = islandData.getItemCount("ExpendItem-3");
									power = o_power;
									polity = o_polity;
									stoneId = -1;
									llx1 = false;
									continue;
								} else {
									boolean choose = confirmChoice(canvas, "数据加载失败，继续加载还是返回封面？", "继续", "封面",
											2);
									if (!choose) {
										llx1 = false;
										backToCover();
									}
								}
							}
						}
					}
				}
				page.releaseActive();
			}

			// Narrow screens use a separate layout painter with the same arguments.
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawIslandStatus(canvas, page, w, islandData, power, _power, polity, _polity, attrPoint,
						stone, pi, stoneId, frame);
			} else {
				BaseScreen.drawIslandStatus(canvas, page, w, islandData, power, _power, polity, _polity, attrPoint,
						stone, pi, stoneId, frame);
			}

			page.drawGuide(canvas);
			if (togView && stoneCur != null) {
				String ts;
				if (fromHole) {
					String stoneStr = "";
					// The hole entry holds the stone's end time in index 1; any bad or missing
					// value leaves the time text empty.
					if (data != null && stoneId >= 0) {
						try {
							if (stoneId < data.length && data[stoneId] != null && data[stoneId].length >= 2
									&& data[stoneId][1] != null) {
								long leftTime = Long.parseLong(data[stoneId][1]) - GameMain.currentServerTime();
								stoneStr = TimeFormat.formatDuration(leftTime);
							}
						} catch (Exception eEx) {
						}
					}
					ts = stoneCur.getName() + "(" + stoneStr + "):" + stoneCur.getDescription();
				} else {
					ts = stoneCur.getName() + ":" + stoneCur.getDescription();
				}
				setMessage(ts, -1);
			}
			showPanel(page);

			// An external viewState of 0 ends every dialog loop, for example after a return to the
			// cover.
			judge = GameMain.getInstance().viewState == 0 ? 0 : judge;
			frame++;

		}
		GameView.resetInputFlags();
	}

	/**
	 * Draws the layer under a dialog: 1 the active scene, 2 background plus the open dialog, 100
	 * black; 0, 3 and other values draw nothing.
	 */
	protected static void which(Canvas canvas, int panel) {
		if (panel != 0) {
			if (panel == 1) {
				GameMain.activeScene.renderFrame();
			} else if (panel == 2) {
				drawBackground(canvas);
				if (GameView.activeDialog != null) {
					GameView.activeDialog.draw(canvas);
				}
			} else if (panel != 3 && panel == 100) {
				canvas.drawColor(Color.BLACK);
			}
		}
	}

	public static void runDigDialog(Canvas canvas, BuildingSprite ui) {
		PlayerBuilding top = ui.building;
		GuidePage page = new GuidePage(37, "伐木场UI");
		int idx = -1;
		ActionResultHandler map = GameMain.getInstance().islandData;
		UserProfile w = GameMain.getInstance().userProfile;
		// Daily digging limit for this sawmill level.
		int T_MAX = map.getSawmillOutput(top.getLevel());
		String[] fullName = getWrappedName(page.pageId);
		int[][] tast = map.getBuildingCounts();
		int judge = 1;
		while (judge != 0) {
			page.handleTouch(false);
			if (page.hasPressedArea()) {
			}
			if (page.hasActiveArea()) {
				int preId = page.getActiveId();
				if (preId == 0) {
					judge = 0;
				} else if (preId >= 3 && preId < 6) {
					idx = preId - 3;
				} else if (preId == 6) {
					if (idx < 0) {
						showMessage2("请选择箱子");
					} else if (top.getFindTimes() >= T_MAX) {
						showMessage2("今日挖宝次数已达上限，请明日再挖");
					} else {
						long fnow = GameMain.currentServerTime();
						// Seconds since the last dig; digs less than 3 s apart are refused.
						int ftime = (int) ((fnow - top.getLastGetTime()) / 1000);
						if (ActionResultHandler.isInventoryFull()) {
							showMessage2("背包已满，无法存储更多物品，请先清理背包");
						} else if (ftime < 3) {
							showMessage2("请稍候在挖，两次挖宝时间间隔不可小于" + 3 + "秒");
						} else {
							boolean result = BuildingOutputAction.harvest(top, ui, false);
							if (!result) {
								// A failed dig while requests are blocked asks to retry with fresh
								// building data or to go to the cover; the UI lock is released in
								// every failure case.
								if (getPortionBlocked()) {
									if (getPortionRetry()) {

										top = ui.building;
									} else {
										backToCover();
									}
								}
								setUiLocked(false);

							}
						}
					}
				}

				page.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawMiningPanel(canvas, page, idx, w, T_MAX, fullName, tast, top);
			} else {
				BaseScreen.drawMiningPanel(canvas, page, idx, w, T_MAX, fullName, tast, top);
			}
			showPanel(page);
			long ytime = GameMain.currentServerTime();
			// a new day resets the digging count
			if (DateUtil.dayDiff(ytime, top.getLastGetTime()) >= 1) {
				top.setFindTimes(0);
			}
			judge = GameMain.getInstance().viewState == 0 ? 0 : judge;

		}
		GameView.resetInputFlags();
	}

	public static void handleMenuAction(Canvas canvas, GuidePage panel, int action) {
		switch (action) {
		// Cases 10..13 draw one frame with rendering skipped and reset the view before switching
		// screens.
		case 10: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			enterScene(canvas, false);
			break;
		}
		case 11: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			openMapScreen(canvas);
			break;
		}
		case 12: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			enterHome(GameMain.getCanvas());
			break;
		}
		case 13: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			openWorldView(canvas);
			break;
		}
		case 14: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			// Fight message state 2 selects mode 1, any other state mode 0.
			applyMode(canvas, GameMain.currentScene.fightMsgState == 2 ? 1 : 0);
			break;
		}
		case 15: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			if (checkRankKey(GameConfig.rankKeyOne, 0)) {
				showRankPanel(canvas, ActionResultHandler.rankingMaps);
			}

			break;
		}
		case 16: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			applyMode(canvas, 0);
			break;
		}
		case 17: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			break;
		}
		case 18: {
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			break;
		}
		case 19: {
			openFriendList(panel);
			break;
		}
		case 20: {
			waitForFriendData(panel);
			break;
		}
		case 22: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			runWashDialog(canvas);
			break;
		}
		case 23: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			showHeroLevelUI(canvas);
			break;
		}
		case 24: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			runPortionScreen(canvas);
			break;
		}

		case 25: {
			GameMain.currentScene.skipRender = true;
			GameMain.currentScene.renderFrame();
			checkFightMsgAndExit();
			break;
		}

		default:
			break;
		}
	}

	public static void showMessageDialog(Canvas canvas, String sText) {
		GameView.flushInput();
		System.out.println("showMessage= " + sText);
		setMessage(sText, 3);
		GameView.renderFrame();
	}

	public static void showConfirm(Canvas canvas, String sText, String s1, String s2) {
		showDialog(canvas, sText, s1, s2, 2);
	}

	public static void runTavernDialog(Canvas canvas, PlayerBuilding ui) {
		GuidePage page = new GuidePage(12, "UI_酒馆");
		ActionResultHandler ml = GameMain.getInstance().islandData;
		UserProfile w = GameMain.getInstance().userProfile;
		long lby = ui.getLastGetTime();
		long dif = ml.getBuildingInterval(ui);
		long tillEnd = lby + dif - GameMain.currentServerTime();
		int cards = ml.getItemCount("ExpendItem-8");
		// A refresh period already over on open triggers a free refresh before the first draw; the
		// dialog closes if that refresh ended the view.
		if (tillEnd <= 0) {
			if (refreshTavern(ui.getUid(), false, cards)) {
				lby = ui.getLastGetTime();
				dif = ml.getBuildingInterval(ui);
				tillEnd = lby + dif - GameMain.currentServerTime();
				cards = ml.getItemCount("ExpendItem-8");
			}
			if (GameMain.getInstance().viewState == 0) {
				return;
			}
		}

		TavernHero[] ths = ml.getTavernHeroes();
		ths = ths != null ? ths : new TavernHero[0];
		Hero[] hths = ml.getTavernHeroSpecs(ths);
		String[] fullName = getWrappedName(page.pageId);
		int judge = 1;
		int idx = 0;
		while (judge != 0) {
			page.handleTouch(false);
			if (page.hasPressedArea()) {
			}
			if (page.hasActiveArea()) {
				int preId = page.getActiveId();
				if (preId == 0) {
					judge = 0;
				} else if (preId >= 3 && preId < 3 + 3) {
					idx = preId - 3;
				} else if (preId >= 6 && preId < 6 + 3) {
					idx = preId - 6;
					boolean his = recruitHero(ui, ths, hths, idx);
					if (his) {
						ths = ml.getTavernHeroes();
						// The hero list may be null, and an empty array keeps the painter and
						// recruit code free of null checks.
						ths = ths != null ? ths : new TavernHero[0];
						hths = ml.getTavernHeroSpecs(ths);
					}

				} else if (preId == 3 + 3 + 3) {
					boolean hyu = refreshTavern(ui.getUid(), true, cards);
					if (hyu) {
						lby = ui.getLastGetTime();
						dif = ml.getBuildingInterval(ui);
						tillEnd = lby + dif - GameMain.currentServerTime();
						ths = ml.getTavernHeroes();
						hths = ml.getTavernHeroSpecs(ths);
						cards = (ml.getItemCount("ExpendItem-8"));
					}
				}

				page.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawTavernPanel(canvas, page, ths, hths, idx, w, tillEnd, fullName);
			} else {
				BaseScreen.drawTavernPanel(canvas, page, ths, hths, idx, w, tillEnd, fullName);
			}
			showPanel(page);

			// The countdown is recomputed each frame and expiry refreshes the list while the
			// dialog stays open.
			tillEnd = lby + dif - GameMain.currentServerTime();
			if (tillEnd <= 0) {
            	if (refreshTavern(ui.getUid(), false, cards)) {
            		lby = ui.getLastGetTime();
                    dif = ml.getBuildingInterval(ui);
                    tillEnd = lby + dif - GameMain.currentServerTime();
                    ths = ml.getTavernHeroes();
                    hths = ml.getTavernHeroSpecs(ths);
                    cards = (ml.getItemCount("ExpendItem-8"));
                }
            }
			judge = GameMain.getInstance().viewState == 0 ? 0 : judge;
		}
		GameView.resetInputFlags();
	}

	public static void runUpSpeedDialog(Canvas canvas, PlayerBuilding building, BuildingSprite ui) {
		GuidePage menu = new GuidePage(1002, "");

		BuildingType FooResInstance = BuildingType.Coupon;

		int keys = 0;

		boolean whichIsOn = false;

		while (!whichIsOn) {
			menu.handleTouch(true);
			// Milliseconds left on the upgrade, recomputed each frame so costs follow the clock.
			long c = GameMain.getRemainingMillis(building.getUpFinishTime());
			// The second and third options are built on half and a quarter of the remaining
			// seconds, floored at 4.
			int minutes = (int) (c / 1000 / 2);
			minutes = minutes < 4 ? 4 : minutes;
			int minute = (int) (c / 1000 / 4);
			minute = minute < 4 ? 4 : minute;
			// cost of each speed-up option, one unit per four minutes
			int[] yR = new int[] { (int) Math.max((int) Math.ceil(c / 1000.0f / 60 / 4), 1),
					(int) Math.max((int) Math.ceil((minute / 60.0f / 4)), 1),
					(int) Math.max((int) Math.ceil((minutes / 60.0f / 4)), 1) };

			if (menu.hasActiveArea()) {

				int preId = menu.getActiveId();

				// Ids 2..4 choose one of three options; id 5 pays in coupons, id 6 in yuanbao.
				if (preId >= 2 && preId <= 2 + 2) {
					keys = preId - 2;

				} else if (preId >= 5 && preId <= 5 + 1) {

					if (preId - 5 == 0) {
						FooResInstance = BuildingType.Coupon;
					} else {
						FooResInstance = BuildingType.Yuanbao;
					}

				} else if (preId == 1) {

					int costC = yR[keys];

					if (FooResInstance == BuildingType.Coupon) {
						if (costC > GameMain.getInstance().userProfile.getCoupon()) {
							setMessage("点券不足", 2);
							// Lack of funds shows the message and closes the dialog instead of
							// staying on it.
							break;
						}
					} else if (FooResInstance == BuildingType.Yuanbao) {
						if (costC > GameMain.getInstance().userProfile.getYuanbao()) {
							setMessage("宝石不足", 2);
							break;
						}
					}

					ui.demolishing = true;

                  boolean result = BuildingUpSpeedAction.doBuildingUpSpeedAction(building, FooResInstance,
                          costC * 4 * 60, ui);

					// If the retry is refused the scene loop stops and the view drops to 0,
					// closing every open dialog.
					if (!result && getPortionBlocked()) {
						if (!getPortionRetry()) {
							GameMain.currentScene.loopRunning = false;

							showMessage(GameMain.getCanvas(), "网络状况不好，请检查网路");
							GameMain.getInstance().setViewState(0);
						}
						setUiLocked(false);
					}

					break;
				} else if (preId == 0) {
					break;
				}

				menu.releaseActive();
			}

			GameMain.currentScene.renderFrame();
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawBuildingSpeedUpPanel(canvas, menu, building, c, minute, minutes, keys, FooResInstance,
						yR);
			} else {
				BaseScreen.drawBuildingSpeedUpPanel(canvas, menu, building, c, minute, minutes, keys, FooResInstance,
						yR);
			}
			showPanel(menu);

		}
		GameView.resetInputFlags();
	}

	protected static void openFriendList(GuidePage panel) {
		// Friends are listed only after the scene has loaded its data, and only when the world map
		// menu is closed.
		if (!GameMain.currentScene.sceneDirty) {
			showMessage2("正在加载好友信息");
			return;
		}
		if (WorldMap2.menuState != 0) {
			return;
		}
		boolean flag = false;
		// Without visit rights the list opens from cached data without a refresh.
		if (!canVisitFriend) {
			flag = true;

		} else {
			if (refreshFriends(false, 0)) {
				flag = true;
			}
		}
		if (flag) {
			GameMain.currentScene.guideTaskOne = true;
			WorldMap2.friendListType = 0;
			panel.clearAreas();
			GameMain.currentScene.resetView();
			BaseScreen.pendingIndex = -1;
			GameMain.currentScene.setMenuMode(1);
		}
	}

	public static void showMessage2(String message) {
		setMessage(message, currentPage);
	}

	protected static String lastMessage;

	protected static int counter = 0;
	protected static int correctCount = 0;

	protected static boolean portionRetry = false;

	public static void setRefreshPending(boolean b) {
		GameDialogs.portionRetry = b;
	}

	// Gives the slot at index one more than the highest value in the array.
	protected static void setNextIndex(int[] idx, int index) {
		int min = -1;
		for (int i = 0; i < idx.length; i++) {
			if (idx[i] > min) {
				min = idx[i];
			}
		}
		// With an empty or all-negative array the slot gets 0.
		idx[index] = min + 1;
	}

	protected static void refreshHeroOrder(PlayerHero[] heros, boolean[] state, int[] idx) {
		// The order matters: dead heroes go first, then negative indices are cleared, then the
		// rest is sorted.
		removeDeadHeroes(heros, state, idx);
		resetNegativeValues(idx);
		sortHeroesByValue(heros, state, idx);

	}

	public static final byte STATE_IDLE = 0;
	public static long busyUntil = 0L;

	public static boolean isBusy() {
		// Busy until busyUntil inclusive, measured on the device clock, not server time.
		return System.currentTimeMillis() <= busyUntil;
	}

	public static final int DEFAULT_LIMIT = 100;

	public static final int ACTION_CONFIRM = 1;
	public static final int STATE_DONE = 2;
	public static boolean canVisitFriend = true;

}
