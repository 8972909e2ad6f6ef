package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import app.core.MathUtil;
import app.core.SoundPlayer;
import app.core.TextUtil;
import battleaction.FightBeginPVEAction;
import battleaction.FightBeginPVPAction;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.event.GameConfig;
import com.dorrano.items.owned.OwnedItem;
import island.ResourcePlot;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.island.Resource;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.user.UserProfile;
import ui.GuidePage;
import ui.HotArea;

/**
 * Static state and helpers for the modal dialogs. Each show method runs its own input loop until
 * the dialog closes.
 */
public class GameDialogs {

	public static final byte STATE_IDLE = 0;
	public static final byte MODE_ON = 1;

	public static final int STATE_DONE = 2;

	public static final int SHOW_NONE = 0;

	public static boolean autoFollowUp = false;
	protected static boolean portionBlocked = false;

	public static final int DEFAULT_LIST_SIZE = 40;

	// ---- Ranking dialog ----

	public static void showRankingUi(Canvas canvas, HashMap[] rankMaps) {
		GuidePage gui = new GuidePage(22, "英雄榜UI");
		UserProfile user = GameMain.getInstance().userProfile;

		// The tab order here sets which map index and tab id go with which key. The second tab is
		// rankKeyThree.
		String[] rankKeys = { GameConfig.rankKeyOne, GameConfig.rankKeyThree, GameConfig.rankKeyTwo };
		int activeRank = 0;
		int pageIndex = 0;

		String[] headers = getRankHeaders(rankKeys[activeRank]);
		int[] columns = getButtonLayout(rankKeys[activeRank]);
		int selectedRow = -1;

		// Get initial ranking data for default rank
		Ranking[] ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
		String[][] rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, selectedRow);

		boolean showing = true;
		while (showing) {
			gui.handleTouch(false);
			if (gui.hasPressedArea()) {
			}

			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 0) {
					// Close button
					showing = false;
				} else if (activeId >= 2 && activeId < 2 + 3) {
					// Rank type tab selection
					int newRank = activeId - 2;
					// The tab changes only if page 0 of the new key can be looked up. Otherwise
					// the old tab stays shown.
					if (activeRank != newRank && lookupRanking(rankKeys[newRank], 0)) {
						activeRank = newRank;
						headers = getRankHeaders(rankKeys[activeRank]);
						columns = getButtonLayout(rankKeys[activeRank]);
						pageIndex = 0;
						selectedRow = -1;
						ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, selectedRow);
					}
				} else if (activeId >= 5 && activeId < 10) {
					// Row selection
					int rowIndex = activeId - 5;
					if (selectedRow != rowIndex) {
						selectedRow = rowIndex;
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, selectedRow);
					}
				} else if (activeId == 10) {
					// View detail for selected rank entry
					if (selectedRow >= 0 && selectedRow < rows.length) {
						// Column 5 of a built row holds the player's uid. It is compared with the
						// user's own uid to pick the profile view.
						String targetUid = rows[selectedRow][5];
						if (targetUid.equals(user.getUid())) {
							showUserProfile();
						} else {
							// The ranking closes only when the friend view reports true.
							if (showFriendInfo(targetUid, true)) {
								showing = false;
							}
						}
					}
				} else if (activeId == 11) {
					// Self profile
					showUserProfile();
				} else if (activeId == 12) {
					// Previous page
					if (pageIndex > 0 && lookupRanking(rankKeys[activeRank], pageIndex - 1)) {
						pageIndex--;
						ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, -1);
						selectedRow = -1;
					}
				} else if (activeId == 13) {
					// Next page
					if (pageIndex < 99 && lookupRanking(rankKeys[activeRank], pageIndex + 1)) {
						pageIndex++;
						ranks = (Ranking[]) getMap(rankMaps, activeRank).get(pageIndex);
						rows = buildRankingRows(ranks, rankKeys[activeRank], pageIndex, 5, -1);
						selectedRow = -1;
					}
				}

				gui.releaseActive();
			}

			// Draw ranking panel
			if (showing) {
				if (GameConstants2.IS_NARROW_SCREEN) {
					DialogPainter.drawRankingPanel(canvas, gui, headers, rows, columns,
							selectedRow, pageIndex, 5, activeRank);
				} else {
					BaseScreen.drawRankingPanel(canvas, gui, headers, rows, columns,
							selectedRow, pageIndex, 5, activeRank);
				}
				showPanel(gui);
			}
		}
		// Clears input left from the last touch so it does not reach the screen underneath.
		GameView.resetInputFlags();
	}

	/**
	 * Helper to show a GuidePage as a modal dialog panel.
	 * Draws the guide and sets it as active view.
	 */
	protected static void showPanel(GuidePage gui) {
		openPanel(gui, true);
	}

	/**
	 * Draws the page, makes it the active dialog and current guide, then renders the scene and
	 * overlay under it.
	 */
	protected static void openPanel(GuidePage gui, boolean fullRepaint) {
		gui.drawGuide(GameMain.getCanvas());
		GameView.activeDialog = gui;
		renderScene();
		renderOverlay();

		GuidePage.current = gui;
		// Notify the scene when a page is entered for the first time or re-entered
		if(!gui.finished && gui.enterCount==1)
		{
			System.out.println("fireEvent(Const.EVENT_ENTERUI)");
			GameMain.getInstance().currentScene.fireEvent(5);
		}else if(gui.enterCount>=2){
			if(GameMain.getInstance().currentScene!=null)
			GameMain.currentScene.fireEvent(6);
		}
	}

	// ---- Message result ----

	public static final int ACTION_CONFIRM = 1;

	protected static String lastMessage;
	public static String message;
	public static long busyUntil = 0L;

	public static boolean messagePersistent = false;

	// ---- Show message ----

	public static void showMessage(String msg) {
		showCanvasMessage(GameMain.getCanvas(), msg);
	}

	/** Sets the status message; a negative duration keeps it until it is replaced. */
	public static void setMessage(String msg, int duration) {
		if (duration < 0) {
			message = msg;
			messagePersistent = true;
		} else {
			message = msg;
			messagePersistent = false;
			busyUntil = System.currentTimeMillis() + duration * 1000;
		}
	}

	// Adds the selected heroes that still have soldiers
	protected static void collectAvailableHeroes(Vector result, PlayerHero[] team, boolean[] selected) {
		for (int i = 0; i < team.length; i++) {
			if (selected[i] && team[i] != null && team[i].getSoldierNum() > 0) {
				result.add(team[i]);
			}
		}
	}

	public static void setUiLocked(boolean v) {
		portionBlocked = v;
	}

	// ---- Utility static helpers ----

	protected static void removeSlot(int[] array, int slotIndex) {
		for (int i = 0; i < array.length; i++) {
			// array[slotIndex] is never greater than itself, so the compared value stays fixed
			// until the final assignment.
			if (array[i] > array[slotIndex]) {
				array[i]--;
			}
		}
		array[slotIndex] = -1;
	}

	public static void sortByBeginTime(OwnedItem[] arr) {
		for (int i = 0; i < arr.length - 1; i++) {
			for (int j = arr.length - 1; j > i; j--) {
				long timeA = arr[j] instanceof FightPVE ? ((FightPVE) arr[j]).getBegin() : ((FightPVP) arr[j]).getBegin();
				long timeB = arr[j-1] instanceof FightPVE ? ((FightPVE) arr[j-1]).getBegin() : ((FightPVP) arr[j-1]).getBegin();
				if (timeA > timeB) {
					OwnedItem tmp = arr[j];
					arr[j] = arr[j-1];
					arr[j-1] = tmp;
				}
			}
		}
	}

	protected static void fillTrainHours(PlayerHero[] team, int[] result) {
		GameMain.currentScene.setRefreshing(false);
		Arrays.fill(result, 0);
		for (int i = 0; i < team.length; i++) {
			if (team[i].getStatus() == 5) {
				result[i] = (int) team[i].getTrainHour();
			}
		}
	}

	// Check if user can engage in combat; shows error if not
	public static boolean checkFightAllowed(int targetIslandLevel, long targetProtectEnd) {
		UserProfile user = GameMain.getInstance().userProfile;
		int userLevel = user.getIslandLevel();
		long buffEnd = getBuffEndTime();

		if (userLevel < 4) {
			showMessage2("自己岛屿未到4级，处于新手保护中，不能发起战斗");
			return true;
		} else if (GameMain.currentServerTime() < buffEnd) {
			showMessage2("自己处于免战状态，不能发起战斗");
			return true;
		} else if (targetIslandLevel < 4) {
			showMessage2("对方岛屿未到4级，处于新手保护中，不能发起战斗");
			return true;
		} else if (GameMain.currentServerTime() < targetProtectEnd) {
			showMessage2("对方处于免战状态，不能发起战斗");
			return true;
		}
		return false;
	}

	// ---- Deploy troops dialog ----

	public static boolean showDeployDialog(Canvas canvas, byte type, String[] ownerInfo, String targetUid, NPCGroup npcGroup, ResourcePlot resPos) {
		SoundPlayer.switchTrack(1, true);
		GuidePage gui = new GuidePage(19, "出征UI");
		ActionResultHandler handler = GameMain.getInstance().islandData;
		UserProfile user = GameMain.getInstance().userProfile;

		PlayerHero[] lastWarHeroes = handler.getLastWarHeroes();
		Hero[] heroSpecs = handler.getHeroSpecs(lastWarHeroes);
		int myPower = handler.calcTeamPower(true, lastWarHeroes);

		String npcId;
		int targetFightStrength;
		String targetName;

		switch (type) {
			case 1:
				targetName = ownerInfo[1];
				npcId = null;
				// -1 marks an unknown strength for player targets.
				targetFightStrength = -1;
				break;
			case 2:
				targetName = npcGroup.getName();
				targetFightStrength = npcGroup.getFightStrength();
				npcId = null;
				break;
			case 3: {
				// The resource spec names the NPC group that guards it
				npcId = ((Resource) ActionResultHandler.getItemSpec(resPos.resourceId)).getNpcId();
				NPCGroup guardGroup = (NPCGroup) ActionResultHandler.getItemSpec(npcId);
				targetName = guardGroup.getName();
				targetFightStrength = guardGroup.getFightStrength();
				break;
			}
			case 4:
				targetName = resPos.ownerName;
				npcId = null;
				targetFightStrength = -1;
				break;
			default:
				targetName = null;
				npcId = null;
				targetFightStrength = -1;
				break;
		}

		Object pvpTarget = null;
		boolean doFight = true;
		boolean launched = false;
		while (doFight) {
			gui.handleTouch(false);
			if (gui.hasPressedArea()) {
			}
			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 0) {
					doFight = false;
				} else if (activeId == 2) {
					// Target selection button
					if (type == 0) {
						pvpTarget = runTargetSelectScreen(canvas);
						if (pvpTarget != null) {
							if (pvpTarget instanceof NPCGroup) {
								targetName = ((NPCGroup) pvpTarget).getName();
								targetFightStrength = ((NPCGroup) pvpTarget).getFightStrength();
							} else if (pvpTarget instanceof FightNotice) {
								targetName = ((FightNotice) pvpTarget).getTargetName();
								targetFightStrength = -1;
							}
						}
					} else {
						showMessage2("不可选择目标");
					}
				} else if (activeId == 4) {
					// Soldier editor
					PlayerHero[] result = runSoldierAssignScreen(canvas);
					if (result != null) {
						heroSpecs = handler.getHeroSpecs(result);
						myPower = handler.calcTeamPower(true, result);
						lastWarHeroes = result;
					}
				} else if (activeId == 5) {
					// Launch attack button
					switch (type) {
						case 0:
							if (pvpTarget == null) {
								showMessage2("没有选择目标");
							} else if (!validateHeroes(lastWarHeroes)) {
								boolean result = false;
								if (pvpTarget instanceof NPCGroup) {
									result = FightBeginPVEAction.doNormalPVEFightBeginAction(((NPCGroup) pvpTarget).getId(), lastWarHeroes, false);
								} else if (pvpTarget instanceof FightNotice) {
									FightNotice notice = (FightNotice) pvpTarget;
									if (canAttackTarget(notice.getTargetUid(), 5, 0L)) {
										result = FightBeginPVPAction.doNormalPVPBeginAction(notice.getTargetUid(), lastWarHeroes);
									}
								}
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									doFight = false;
									showMessage2("出征成功");
								} else {
									// When a failed launch left the UI locked, a retry reloads the
									// team from the handler and the lock is always released
									// afterwards.
									if (getPortionBlocked()) {
										if (getPortionRetry()) {
											lastWarHeroes = handler.getLastWarHeroes();
											heroSpecs = handler.getHeroSpecs(lastWarHeroes);
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setUiLocked(false);
									}
								}
							}
							break;
						case 1: {
							// ownerInfo[0] = target UID
							int resCount = 1;
							long protectEnd = 0L;
							try {
								resCount = Integer.parseInt(ownerInfo[3]);
								protectEnd = Long.parseLong(ownerInfo[11]);
							} catch (Exception ignored) {}
							if (!validateHeroes(lastWarHeroes) && canSeizeIsland(ownerInfo[0], resCount, protectEnd)) {
								boolean result = FightBeginPVPAction.doSeizeItemBeginAction(ownerInfo[0], targetUid, lastWarHeroes);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("抢夺预约成功");
									doFight = false;
								} else {
									if (autoFollowUp) {
										refreshFriendIfNeeded(ownerInfo[0]);
									}
									if (getPortionBlocked()) {
										if (getPortionRetry()) {
											lastWarHeroes = handler.getLastWarHeroes();
											heroSpecs = handler.getHeroSpecs(lastWarHeroes);
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setUiLocked(false);
									}
								}
							}
							break;
						}
						case 2:
							if (!validateHeroes(lastWarHeroes)) {
								boolean result = FightBeginPVEAction.doDragonFightBeginAction(npcGroup.getId(), lastWarHeroes, false);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("出征成功");
									doFight = false;
								} else {
									if (getPortionBlocked()) {
										if (getPortionRetry()) {
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setUiLocked(false);
									}
								}
							}
							break;
						case 3:
							if (!validateHeroes(lastWarHeroes)) {
								boolean result = FightBeginPVEAction.doOccupyResFightBeginAction(npcId, lastWarHeroes, resPos.tileX, resPos.tileY, false);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("出征成功");
									doFight = false;
								} else {
									if (getPortionBlocked()) {
										if (getPortionRetry()) {
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setUiLocked(false);
									}
								}
							}
							break;
						case 4:
							if (!validateHeroes(lastWarHeroes) && isAttackAllowed(resPos.ownerUid, resPos.endTime)) {
								boolean result = FightBeginPVPAction.doSeizeResBeginAction(resPos.ownerUid, lastWarHeroes, resPos.tileX, resPos.tileY);
								if (result) {
									WorldMap2.sortFights();
									launched = true;
									showMessage2("出征成功");
									doFight = false;
								} else {
									if (getPortionBlocked()) {
										if (getPortionRetry()) {
											myPower = handler.calcTeamPower(true, lastWarHeroes);
										} else {
											showNetworkError();
										}
										setUiLocked(false);
									}
								}
							}
							break;
						default:
							break;
					}
				}
				gui.releaseActive();
			}

			// Draw the deploy dialog
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawDeployDialog(canvas, gui, handler, user, true, lastWarHeroes, heroSpecs, myPower, targetName, targetFightStrength);
			} else {
				BaseScreen.drawDeployDialog(canvas, gui, handler, user, true, lastWarHeroes, heroSpecs, myPower, targetName, targetFightStrength);
			}
			showPanel(gui);
			// A viewState of 0 closes the dialog even without input.
			if (GameMain.getInstance().viewState == 0) {
				doFight = false;
			}
		}
		GameView.resetInputFlags();
		// The army panel is shown only after a successful launch.
		if (launched) {
			drawArmyPanel(canvas);
		}
		return launched;
	}

	// ---- Ghost Ship setup dialog ----

	public static boolean showGhostShipSetup(Canvas canvas, int defaultUnits, int minimumUnits, int maxUnits, FightPVE fightRecord, PlayerHero[] selectedHeroes) {
		GuidePage gui = new GuidePage(36, "幽灵船挑战设置UI");
		ActionResultHandler handler = GameMain.getInstance().islandData;

		int panelW = 384;
		int panelH = 288;
		int panelX = (BaseScreen.left + BaseScreen.right - panelW) / 2;
		int panelY = (BaseScreen.top + BaseScreen.bottom - panelH) / 2;
		int panelRight = panelX + panelW;
		int panelBottom = panelY + panelH;

		int ghostLevel = fightRecord != null ? fightRecord.getShipLevel() + 1 : 1;
		NPCGroup npcGroup = handler.getNpcGroupAt(ghostLevel);
		boolean autoMode = false;
		boolean doFight = true;
		boolean finish = false;
		FightPVE pveRecord = fightRecord;
		boolean repeatMode = false;
		int currentSoldierCount = defaultUnits;

		while (doFight) {
			gui.handleTouch(false);
			if (gui.hasPressedArea()) {
			}

			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 2) {
					currentSoldierCount = minimumUnits;
				} else if (activeId == 3) {
					HotArea box = gui.activeHot;
					Bitmap inputBuffer = BaseScreen.cropBitmap(box);
					if (inputBuffer != null) {
						int val = inputNumber(canvas, box, inputBuffer, box.left, box.top, box.right, box.bottom, currentSoldierCount, maxUnits, 16, 0xFF2D1609, true);
						// Clamps typed input to the allowed range. For example, with min 10 and
						// max 500, an input of 3 becomes 10 and 900 becomes 500.
						currentSoldierCount = Math.min(Math.max(val, minimumUnits), maxUnits);
					} else {
						showCanvasMessage(canvas, "输入键盘暂时不可用");
					}
				} else if (activeId == 4) {
					currentSoldierCount = maxUnits;
				} else if (activeId == 5) {
					autoMode = !autoMode;
				} else if (activeId == 6) {
					if (!repeatMode) {
						repeatMode = true;
					} else {
						repeatMode = false;
					}
				} else if (activeId == 1) {
					boolean started = FightBeginPVEAction.doAutoBoatBtlBeginAction(npcGroup.getId(), selectedHeroes, currentSoldierCount, repeatMode, autoMode, false);
					if (started) {
						if (pveRecord == null) {
							// With no record passed in, the fight just started is used. It must be
							// non-null, because getWin is called on it next.
							pveRecord = ActionResultHandler.getActivePveFight();
						}
						WorldMap2.autoBoatFight = pveRecord;
						if (WorldMap2.autoBoatFight.getWin()) {
							// After a win, the next auto run is due 60000 ms (one minute) after
							// the fight began. -1 means there is no next run.
							WorldMap2.autoBoatTime = pveRecord.getBegin() + 60000L;
						} else {
							WorldMap2.autoBoatTime = -1L;
						}
						finish = true;
						doFight = false;
					} else {
						if (getPortionBlocked()) {
							if (getPortionRetry()) {
								WorldMap2.checkAutoBoat();
								if (pveRecord != null) {
									ghostLevel = pveRecord.getShipLevel() + 1;
								} else {
									ghostLevel = 1;
								}
								npcGroup = handler.getNpcGroupAt(ghostLevel);
							} else {
								showNetworkError();
							}
							setUiLocked(false);
						}
					}
				} else if (activeId == 0) {
					doFight = false;
				}
				gui.releaseActive();
			}

			BaseScreen.drawShipSetup(canvas, gui, panelX, panelY, panelRight, panelBottom, currentSoldierCount, autoMode, repeatMode);
			showPanel(gui);
			GameMain.currentScene.changeState(false);

			// Follow the ship level of the current auto boat fight
			pveRecord = WorldMap2.autoBoatFight;
			int newLevel;
			if (pveRecord != null) {
				newLevel = pveRecord.getShipLevel() + 1;
			} else {
				newLevel = 1;
			}
			if (newLevel != ghostLevel) {
				npcGroup = handler.getNpcGroupAt(newLevel);
			}
			if (GameMain.getInstance().viewState == 0) {
				doFight = false;
			}
			ghostLevel = newLevel;
		}
		GameView.resetInputFlags();
		return finish;
	}

	// ---- Shop buy dialog ----

	public static boolean showShopBuy(Canvas canvas, ShopItem item) {
		GuidePage gui = new GuidePage(47, "商城购买");
		UserProfile user = GameMain.getInstance().userProfile;

		BuildingType moneyType;
		int maxQuantity;

		if (!item.testContainMoneyType(BuildingType.Yuanbao)) {
			Log.d("mall", "cann't buy by yuanbao");
			if (!item.testContainMoneyType(BuildingType.Coupon)) {
				Log.d("mall", "cann't buy by coupon");
				return false;
			}
			moneyType = BuildingType.Coupon;
			// Integer division gives the most the balance affords. For example, 250 coupons at a
			// price of 30 gives 8.
			maxQuantity = user.getCoupon() / item.getPriceInMoneyType(moneyType);
		} else {
			moneyType = BuildingType.Yuanbao;
			maxQuantity = user.getYuanbao() / item.getPriceInMoneyType(moneyType);
		}

		boolean closed = false;
		int currentQuantity = 0;
		boolean success = false;
		while (!closed) {
			gui.handleTouch(false);
			// An unlocked slider is reset every frame.
			if (gui.getSlider(0) != null && !gui.getSlider(0).locked) {
				gui.getSlider(0).reset();
			}
			if (gui.hasActiveArea()) {
				int activeId = gui.getActiveId();
				if (activeId == 2) {
					HotArea box = gui.activeHot;
					Bitmap inputBuffer = BaseScreen.cropBitmap(box);
					if (inputBuffer != null) {
						int val = inputNumber(canvas, box, inputBuffer, box.left, box.top, box.right, box.bottom, currentQuantity, maxQuantity, 16, 0xFF2D1609, true);
						val = MathUtil.clamp(val, 0, maxQuantity);
						currentQuantity = val;
					} else {
						showCanvasMessage(canvas, "输入键盘暂时不可用");
					}
				} else if (activeId == 5) {
					// Switching currency recomputes the cap and resets the quantity to 0, so the
					// old count never exceeds the new balance.
					if (item.testContainMoneyType(BuildingType.Coupon) && moneyType != BuildingType.Coupon) {
						moneyType = BuildingType.Coupon;
						maxQuantity = user.getCoupon() / item.getPriceInMoneyType(BuildingType.Coupon);
						currentQuantity = 0;
					}
				} else if (activeId == 6) {
					if (item.testContainMoneyType(BuildingType.Yuanbao) && moneyType != BuildingType.Yuanbao) {
						moneyType = BuildingType.Yuanbao;
						maxQuantity = user.getYuanbao() / item.getPriceInMoneyType(BuildingType.Yuanbao);
						currentQuantity = 0;
					}
				} else if (activeId == 3) {
					if (currentQuantity < maxQuantity) {
						currentQuantity++;
					}
				} else if (activeId == 4) {
					if (currentQuantity > 0) {
						currentQuantity--;
					}
				} else if (activeId == 1) {
					// Buying closes the dialog whether it succeeds or fails. Only a successful buy
					// returns true.
					if (buyShopItem(item, currentQuantity, moneyType)) {
						success = true;
					}
					closed = true;
				} else if (activeId == 0) {
					// Close leaves the loop straight away, skipping releaseActive and this frame's
					// drawing.
					break;
				}
				gui.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawShopDialog(canvas, gui, item, currentQuantity, moneyType);
			} else {
				BaseScreen.drawShopDialog(canvas, gui, item, currentQuantity, moneyType);
			}
			tick();
		}
		GameView.resetInputFlags();
		return success;
	}

	// ---- Show redeem code ----

	public static boolean showRedeemCode(Canvas canvas, String code, int paginated) {
		GuidePage gui = new GuidePage(1011, "");
		int lineCount;
		int charsPerLine;

		if (GameConstants2.IS_NARROW_SCREEN) {
			charsPerLine = 218;
			lineCount = 12;
		} else {
			lineCount = 16;
			charsPerLine = 331;
		}

		// '|' is passed to wrapText as the separator character.
		String[] lines = TextUtil.wrapText(code, '|', charsPerLine, lineCount);

		int pageIndex = 0;
		boolean hasMore = false;
		boolean doClose = false;
		// The last page shows a button text that depends on the mode
		String newText = "继续";
		// pageIndex is still 0 here, so this only applies when the text wraps to two lines or
		// fewer.
		if (pageIndex >= lines.length - 2) {
			if (paginated == 0) {
				newText = "领取";
			} else if (paginated == 1) {
				newText = null;
			} else if (paginated == 2) {
				newText = "继续";
			}
		}

		while (!doClose) {
			gui.handleTouch(false);
			if (gui.hasActiveArea()) {
				if (gui.getActiveId() == 0) {
					doClose = true;
					hasMore = false;
				} else if (gui.getActiveId() == 2) {
					// Advances two lines per press. On the last page the same button closes the
					// dialog instead.
					if (pageIndex < lines.length - 2) {
						pageIndex += 2;
					} else {
						doClose = true;
					}
					if (pageIndex >= lines.length - 2) {
						if (paginated == 0) {
							newText = "领取";
						} else if (paginated == 1) {
							newText = null;
						} else if (paginated == 2) {
							newText = "继续";
						}
					}
					hasMore = true;
				}
			}
			gui.releaseActive();
			GameMain.currentScene.renderFrame();
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.showListDialog(canvas, gui, "u_134.png", "内测兑换码领取", newText, lines, pageIndex, -1);
			} else {
				BaseScreen.showListDialog(canvas, gui, "u_134.png", "内测兑换码领取", newText, lines, pageIndex, -1);
			}
			tick();
		}
		return hasMore;
	}
}
