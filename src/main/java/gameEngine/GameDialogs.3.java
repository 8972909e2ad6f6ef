package gameEngine;

import android.graphics.Canvas;
import java.util.Vector;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCExchange;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import system.LoginTimePrizeAction;
import app.core.DownloadTask;
import app.core.MathUtil;
import cn.belranex.common.util.DateUtil;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.config.GameLimits;
import island.IslandMarker;
import ui.GuidePage;

public class GameDialogs {
	public static long busyUntil = 0;
	public static final byte STATE_IDLE = 0;
	public static final int DEFAULT_LIMIT = 100;
	protected static String lastMessage;

	/**
	 * Retorno: item selecionado, ou null se cancelado
	 * */
	public static PlayerItem selectBuildingInlay(Canvas g, PlayerBuilding building) {
		GuidePage uiPage = new GuidePage(1001, "");
		PlayerItem[] buildingInlay = ActionResultHandler.getInstance().getSpecialItems();
		System.out.println("buildingInlay.length= " + buildingInlay.length);
		boolean appActive = true;
		PlayerItem selectedRune = null;
		int selectedIndex = -1;
		int inlayScroll = 0;
		while (appActive) {
			uiPage.handleTouch(false);
			if (uiPage.hasPointrAreaA()) {
			}
			if (uiPage.hasActiveArea()) {
				int Snap = uiPage.getActiveId();
				if (Snap == 2) {
					// Scrolling moves by a full row of four; the upper bound length - 4 keeps the
					// last row filled, and Math.max keeps it at 0 when fewer than four items
					// exist.
					inlayScroll = MathUtil.clamp(inlayScroll - 4, 0, Math.max(
							buildingInlay.length - 4, 0));
					uiPage.releaseActive();
					selectedIndex = -1;
				} else if (Snap == 3) {
					inlayScroll = MathUtil.clamp(inlayScroll + 4, 0, Math.max(
							buildingInlay.length - 4, 0));
					uiPage.releaseActive();
					selectedIndex = -1;
				} else if (Snap >= 4 && Snap < 8) {
					// Ids 4 to 7 are the four visible cells; the index is relative to inlayScroll
					// and is converted to an absolute slot only on confirm.
					selectedIndex = Snap - 4;
				}
				// The active id is read again rather than reusing Snap, because the page has not
				// released it yet.
				if (uiPage.getActiveId() == 1) {
					if (selectedIndex == -1) {
						appActive = false;
						selectedRune = null;
					} else {
						int slot = inlayScroll + selectedIndex;
						// A visible cell past the end of the list confirms as no selection instead
						// of indexing out of range.
						selectedRune = slot >= buildingInlay.length ? null : buildingInlay[slot];
						appActive = false;
					}
				} else if (uiPage.getActiveId() == 0) {
					appActive = false;
					selectedRune = null;
				}
			}
			GameMain.getInstance();
			GameMain.currentScene.renderFrame();
			if (DeviceConfig.IS_NARROW_SCREEN) {
				NarrowScreen.drawItemGrid(g, uiPage, buildingInlay, inlayScroll, selectedIndex);
			} else {
				BaseScreen.drawItemGrid(g, uiPage, buildingInlay, inlayScroll, selectedIndex);
			}
			showPanel(uiPage);
		}

		GameView.resetInputFlags();
		return selectedRune;
	}

	public static PlayerItem selectItem(Canvas g, boolean reward) {
		GuidePage bgImg = new GuidePage(36, "UI_行囊");
		ActionResultHandler player = GameMain.getInstance().islandData;
		// Each row lists the item type codes grouped under one bag tab; groupBagItems returns one
		// Vector per row, indexed by the tab number.
		int[][] types = { { 1 }, { 6 }, { 8, 3, 9, 5, 4, 10, 2 }, { 7 } };
		Vector[] items = groupBagItems(types);
		int usedSlots = items[0].size();
		int bagLimit = GameLimits.BAG_CAPACITY;
		// Two grid rows per page, so the page size is twice GRID_SIZE; every slot id from 9 onward
		// is offset by this page.
		int perPage = Parameter.GRID_SIZE * 2;
		// Clamped to at least one page so an empty bag still gives pageCount - 1 = 0 as a valid
		// upper bound for page clamping.
		int pageCount = Math.max(1, MathUtil.pageCount(items[0].size(), perPage));
		Item selectedSpec = null;
		int pageIdx = 0;
		int itemIdx = -1;
		int itemType = 0;
		boolean showFlags = true;
		PlayerItem selected = null;
		PlayerItem playerItem3 = null;
		while (showFlags) {
			bgImg.handleTouch(false);
			if (bgImg.getSlider(0) != null && !bgImg.getSlider(0).enabled) {
				bgImg.getSlider(0).update();
			}
			if (bgImg.hasActiveArea()) {
			}
			if (bgImg.hasActiveArea()) {
				int id = bgImg.getActiveId();
				if (id == 1 || id == 0) {
					showFlags = false;
				} else if (id >= 4 && id <= 8) {
					if (itemType != id - 4) {
						itemType = id - 4;
						selectedSpec = null;
						pageCount = Math.max(1, MathUtil.pageCount(items[itemType]
								.size(), perPage));
						bgImg.clearSliders();
						selected = null;
						itemIdx = -1;
						pageIdx = 0;
					}
				} else if (id >= 9 && id < 9 + perPage) {
					// Slot ids start at 9, so with a page size of 10, tapping id 12 on page 2
					// selects item 2 * 10 + 3 = 23.
					itemIdx = pageIdx * perPage + id - 9;
					bgImg.clearSliders();
					if (itemIdx < items[itemType].size()) {
						selected = (PlayerItem) items[itemType]
								.elementAt(itemIdx);
						selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
						if (GameMain.gameState.confirmed
								&& openBoxReward(g, selected, selectedSpec)) {
							// Opening a box changes the bag contents, so the groups, the page
							// count and the selection are rebuilt from fresh data rather than the
							// stale Vectors.
							items = groupBagItems(types);
							pageCount = Math.max(1, MathUtil.pageCount(items[itemType]
									.size(), perPage));
							// Pages can disappear after a refresh; clamping keeps pageIdx inside 0
							// to pageCount - 1.
							pageIdx = MathUtil.clamp(pageIdx, 0, pageCount - 1);
							itemIdx = MathUtil.clamp(itemIdx, 0, (pageIdx + 1)
									* perPage - 1);
							if (itemIdx < items[itemType].size()) {
								selected = (PlayerItem) items[itemType]
										.elementAt(itemIdx);
								selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
							} else {
								selected = null;
								selectedSpec = null;
							}
						}
					} else {
						selected = null;
						selectedSpec = null;
					}
				} else if (id == 2) {
					if (pageIdx > 0) {
						selectedSpec = null;
						bgImg.clearSliders();
						selected = null;
						itemIdx = -1;
						pageIdx--;
					}
				} else if (id == 3) {
					if (pageIdx < pageCount - 1) {
						selectedSpec = null;
						bgImg.clearSliders();
						selected = null;
						itemIdx = -1;
						pageIdx++;
					}
				} else if (id == Parameter.BTN_SELL) { // 出售按钮
					if (selected != null && selected.getNumber() > 0
							&& selectedSpec.getSellable()) {
						String title = getSellConfirmText(selected);
						if (showBuySellItemDialog(g, false, selected
								.getUid(), selectedSpec, 1, selected
								.getNumber(), "", BuildingType.Gold, title)) {
							items = groupBagItems(types);
							pageCount = Math.max(1, MathUtil
									.pageCount(items[itemType].size(),
											perPage));
							// Unlike the other refresh paths, this upper bound uses pageIdx *
							// perPage - 1, so on page 0 the bound is -1.
							itemIdx = MathUtil.clamp(itemIdx, 0, pageIdx
									* perPage - 1);
							if (itemIdx < items[itemType].size()) {
								selected = (PlayerItem) items[itemType]
										.elementAt(itemIdx);
								selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
							} else {
								selectedSpec = null;
								selected = null;
							}
						}
					}
				} else if (id == Parameter.BTN_USE && selected != null
						&& selected.getNumber() > 0) { // 使用按钮
					// In reward mode the use button picks an item to hand back instead of
					// consuming it.
					if (!reward) {
						if (useItem(selected, selectedSpec)) {
							items = groupBagItems(types);
							pageCount = Math.max(1, MathUtil
									.pageCount(items[itemType].size(),
											perPage));
							pageIdx = MathUtil.clamp(pageIdx, 0,
									pageCount - 1);
							itemIdx = MathUtil.clamp(itemIdx, 0,
									(pageIdx + 1) * perPage - 1);
							if (itemIdx < items[itemType].size()) {
								selected = (PlayerItem) items[itemType]
										.elementAt(itemIdx);
								selectedSpec = ActionResultHandler.getInstance().getItemSpecOf(selected);
							} else {
								selectedSpec = null;
								selected = null;
							}
							bgImg.clearSliders();
						}
					} else {
						// selecting an item to give away ends the dialog
						playerItem3 = checkGivable(selected);
						if (playerItem3 != null) {
							showFlags = false;
						}
					}
				}
				bgImg.releaseActive();
			}
			if (DeviceConfig.IS_NARROW_SCREEN) {
				NarrowScreen.drawBagPanel(g, bgImg, player, items[itemType],
						selected, selectedSpec, itemType, pageIdx, pageCount,
						perPage, itemIdx, reward, usedSlots, bagLimit);
			} else {
				BaseScreen.drawBagPanel(g, bgImg, player, items[itemType],
						selected, selectedSpec, itemType, pageIdx, pageCount,
						perPage, itemIdx, reward, usedSlots, bagLimit);
			}
			showPanel(bgImg);
			// A view state of 0 closes every modal loop here, so the dialog cannot outlive a scene
			// change.
			if (GameMain.getInstance().viewState == 0) {
				showFlags = false;
			}
			// Refreshed every frame so the capacity readout follows sales and uses; tab 0 holds
			// the type counted against the bag limit.
			usedSlots = items[0].size();
		}
		GameView.resetInputFlags();
		return playerItem3;
	}

	protected static PlayerItem selectGem(Canvas g, Vector[] gems) {
		GuidePage uiPage = new GuidePage(17, "宝石选择UI");
		ActionResultHandler player = GameMain.getInstance().islandData;
		int perPage = Parameter.GEM_GRID_COLUMNS * 2;
		// At least one page so that the clamp bound pageCount - 1 is never negative for an empty
		// group.
		int pageCount = Math.max(MathUtil.pageCount(gems[0].size(), perPage), 1);
		PlayerItem selected = null;
		int selectedIdx = -1;
		int gemType = 0;
		boolean running = true;
		int pageIdx = 0;
		while (running) {
			uiPage.handleTouch(false);
			if (uiPage.getSlider(0) != null && !uiPage.getSlider(0).enabled) {
				uiPage.getSlider(0).update();
			}
			if (uiPage.hasPointrAreaA()) {
			}
			if (uiPage.hasActiveArea()) {
				int id = uiPage.getActiveId();
				if (id == 0) {
					selected = null;
					running = false;
				} else if (id >= 2 && id < 7) {
					if (gemType != id - 2) {
						gemType = id - 2;
						pageCount = Math.max(MathUtil.pageCount(gems[gemType].size(), perPage), 1);
						selected = null;
						uiPage.clearSliders();
						selectedIdx = -1;
						pageIdx = 0;
					}
				} else if (id >= 7 && id < perPage + 7) {
					// Tapping the already selected cell does nothing, so the sliders are not reset
					// again.
					if (selectedIdx != pageIdx * perPage + id - 7) {
						selectedIdx = pageIdx * perPage + id - 7;
						// A cell past the end of the current group keeps the index but leaves the
						// previous gem selected.
						if (selectedIdx < gems[gemType].size()) {
							selected = (PlayerItem) gems[gemType].elementAt(selectedIdx);
							uiPage.clearSliders();
						}
					}
				} else if (id == Parameter.BTN_GEM_PREV) {
					pageIdx = MathUtil.clamp(pageIdx - 1, 0, pageCount - 1);
					uiPage.clearSliders();
					selectedIdx = -1;
				} else if (id == Parameter.BTN_GEM_NEXT) {
					pageIdx = MathUtil.clamp(pageIdx + 1, 0, pageCount - 1);
					uiPage.clearSliders();
					selectedIdx = -1;
				} else if (id == 1) {
					running = false;
				}
				uiPage.releaseActive();
			}
			if (DeviceConfig.IS_NARROW_SCREEN) {
				NarrowScreen.drawGemPanel(g, uiPage, gems[gemType], pageIdx, pageCount, player, selectedIdx, gemType);
			} else {
				BaseScreen.drawGemPanel(g, uiPage, gems[gemType], pageIdx, pageCount, player, selectedIdx, gemType);
			}
			showPanel(uiPage);
		}
		GameView.resetInputFlags();
		return selected;
	}

	/**
	 * Returns the chosen prize spec, or null if the dialog is closed; confirming with nothing
	 * chosen only shows a message and keeps the loop running.
	 */
	protected static Item selectSuitExchangeItem(Canvas g, String suitId,
			CollectSuit newSuit) {
		GuidePage bgImg = new GuidePage(1011, "");
		NPCExchange exchange = ((NPCExchange) ActionResultHandler.getItemSpec2(suitId));
		Item _npcSuit = ((Item) ActionResultHandler
				.getItemSpec2(((CollectSuit) ActionResultHandler.getItemSpec2(exchange.getSuits()
						.get(0).toString())).getCollect()[0][0]));
		Item[] stuffs = new Item[newSuit.getPrize().length];
		for (int i = 0; i < stuffs.length; i++) {
			stuffs[i] = ((Item) ActionResultHandler.getItemSpec2(newSuit
					.getPrize()[i][0]));
		}
		boolean showFlags = false;
		Item selectedSpec = null;
		int selectedIdx = -1;
		while (!showFlags) {
			bgImg.handleTouch(false);
			if (bgImg.hasActiveArea()) {
				if (bgImg.getActiveId() == 0) {
					selectedSpec = null;
					showFlags = true;
				} else if (bgImg.getActiveId() == 2) {
					if (selectedIdx < 0) {
						showMessage2("请选择一项物品兑换");
					} else {
						showFlags = true;
					}
				} else if (bgImg.getActiveId() >= 3
						&& bgImg.getActiveId() < 3 + stuffs.length) {
					selectedIdx = bgImg.getActiveId() - 3;
					selectedSpec = stuffs[selectedIdx];
				}
			}
			// Released every frame, even with no active area, so a tap is handled at most once.
			bgImg.releaseActive();
			GameMain.currentScene.renderFrame();
			BaseScreen.drawExchangePanel(g, bgImg, 2, exchange, _npcSuit, null,
					newSuit, selectedIdx, selectedSpec);
			tick();
		}
		return selectedSpec;
	}

	public static void resetTickTimer() {
		// Sets the deadline 100 ms in the past so the next tick does not wait.
		GameDialogs.busyUntil = System.currentTimeMillis() - 100L;
	}

	public static void showTaskPanel(Canvas g) {
		GuidePage uiPage = new GuidePage(102, "任务");
		int selectedTaskIndex = 0;
		PlayerTask[] tasks = ActionResultHandler.getInstance().getTasksByType(0 + 1);
		int currentTab = 0;
		int currentPage = 0;
		boolean running = true;
		while (running) {
			uiPage.handleTouch(false);
			if (uiPage.hasActiveArea()) {
				int activeId = uiPage.getActiveId();
				// Ids 9 to 17 select one of nine tabs; task types are numbered from 1, hence
				// newTab + 1.
				if (activeId >= 9 && activeId < 9 + 9) {
					int newTab = activeId - 9;
					if (currentTab != newTab) {
						tasks = ActionResultHandler.getInstance().getTasksByType(newTab + 1);
						currentPage = 0;
						selectedTaskIndex = 0;
					}
					currentTab = newTab;
				} else if (activeId >= 4 && activeId < 9) {
					// Five tasks per page; ids 4 to 8 map to the cells of the current page.
					selectedTaskIndex = currentPage * 5 + activeId - 4;
				}
				if (activeId == 2) {
					if (tasks != null) {
						int pageCount = MathUtil.pageCount(tasks.length, 5);
						if (currentPage > 0) {
							currentPage--;
							selectedTaskIndex = currentPage * 5;
						}
					}
				}
				if (activeId == 3) {
					if (tasks != null) {
						int pageCount = MathUtil.pageCount(tasks.length, 5);
						if (currentPage < pageCount - 1) {
							// The index is taken before the increment, so it points at the first
							// task of the page being left.
							selectedTaskIndex = currentPage * 5;
							currentPage++;
						}
					}
				}
				if (uiPage.getActiveId() == 1) {
					boolean taskUpdated = false;
					if (tasks != null && selectedTaskIndex < tasks.length) {
						PlayerTask task = tasks[selectedTaskIndex];
						ActionResultHandler.getInstance();
						Task taskCfg = (Task) ActionResultHandler.getItemSpec2(task.getItemId());
						if (taskCfg.getTaskTypeId() == 1) { // 新手任务
							// Beginner tasks reload the list after a confirm whether or not
							// completion succeeded.
							if (task.getStatus() == 2 && completeTask(task)) {
							}
							taskUpdated = true;
						} else if (taskCfg.getTaskTypeId() == 2) { // 君主任务
							if (task.getStatus() == 3) {
								if (GameMain.getInstance().userProfile.getLevel() < taskCfg.getNeedLevel()) {
									showMessage2("等级不够");
								} else {
									boolean doing = false;
									// Only one ruler task may be in progress, with status 1, at a
									// time.
									for (int i = 0; i < tasks.length; i++) {
										if (tasks[i].getStatus() == 1) {
											// 已有进行中的任务
											showMessage2("只能同时进行一个君主任务");
											doing = true;
											break;
										}
									}
									if (!doing) {
										if (taskCfg.getNeedActionPower() > GameMain.getInstance().userProfile.getActionPower()) {
											// 行动力不足
											showMessage2("行动力不足");
										} else if (executeTask(task)) {
										}
									}
								}
							} else if (task.getStatus() == 1) {
								// A task still running before its completion time opens the
								// speed-up dialog instead of completing.
								if (GameMain.remainingMillis(task.getCompTime()) > 0L) {// 任务未完成可以加速
									runTaskRewardDialog(g, task);
								} else {
									if (completeTask(task)) {
										tasks = ActionResultHandler.getInstance()
												.getTasksByType(currentTab + 1);
									}
								}
							} else if (task.getStatus() == 2) {
								if (completeTask(task)) {
									tasks = ActionResultHandler.getInstance()
											.getTasksByType(currentTab + 1);
								}
							}

						} else if (taskCfg.getTaskTypeId() == 3) { // 日常
							// A daily task not yet claimable and not finished today takes no
							// action.
							if (task.getStatus() != 2 && DateUtil.dayDiff(GameMain.currentServerTime(), task.getCompTime()) != 0) {
							} else if (task.getStatus() == 2) {
								completeTask(task);
							} else {
								if (task.getStatus() == 3 && taskCfg.getCanShare()) {
								}
							}
						}
					}
					if (taskUpdated) {
						tasks = ActionResultHandler.getInstance().getTasksByType(currentTab + 1);
						currentPage = 0;
						selectedTaskIndex = 0;
					}
				}
				if (uiPage.getActiveId() == 0) {
					// 退出
					running = false;
				}
				uiPage.releaseActive();
			}

			// The label is recomputed each frame from the selected task, with the same status
			// rules as the confirm handler.
			String taskState = "未完成";
			if (tasks == null) {
				taskState = "无任务";
			} else {
				if (selectedTaskIndex < tasks.length) {
					PlayerTask task = tasks[selectedTaskIndex];
					ActionResultHandler.getInstance();
					Task taskCfg = (Task) ActionResultHandler.getItemSpec2(task.getItemId());
					if (taskCfg.getTaskTypeId() == 1) { // 新手任务
						if (task.getStatus() == 2) {
							taskState = "完成";
						}
					} else if (taskCfg.getTaskTypeId() == 2) { // 君主任务
						if (task.getStatus() == 3) {
							if (GameMain.getInstance().userProfile.getLevel() < taskCfg.getNeedLevel()) {
								taskState = "等级不够";
							} else {
								taskState = "执行";
							}
						} else if (task.getStatus() == 1) {
							if (GameMain.remainingMillis(task.getCompTime()) > 0L/* 任务未完成可以加速 */) {
								taskState = "加速";
							} else {
								taskState = "完成";
							}

						} else if (task.getStatus() == 2) {
							taskState = "完成";
						}
					} else if (taskCfg.getTaskTypeId() == 3 // 日常
							&& (task.getStatus() == 2 || DateUtil.dayDiff(GameMain.currentServerTime(), task.getCompTime()) == 0)) {
						if (task.getStatus() == 2) {
							taskState = "完成";
						} else if (task.getStatus() == 3) {
							taskState = "已经完成";
						}
					}
				}
			}
			if (DeviceConfig.IS_NARROW_SCREEN) {
				NarrowScreen.drawTaskPanel(g, uiPage, currentTab, selectedTaskIndex, currentPage, tasks, taskState);
			} else {
				BaseScreen.drawTaskPanel(g, uiPage, currentTab, selectedTaskIndex, currentPage,
						tasks, taskState);
			}
			showPanel(uiPage);

			if (GameMain.getInstance().viewState == 0)
				running = false;
		}
		GameView.resetInputFlags();
	}

	public static void showTaskDialog(Canvas g, int taskType, String title,
			String content) {
		GuidePage uiPage = new GuidePage(1005, "");
		boolean running = false;
		while (!running) {
			uiPage.handleTouch(false);
			if (uiPage.hasActiveArea()) {
				if (uiPage.getActiveId() == 1) {
					PlayerTask task = ActionResultHandler.getInstance()
							.findTaskById("Task-1-30" + taskType);
					// retry completing the task a few times
					int ttl = 5;
					// Completion is tried up to five times, stopping early if the view closes.
					while (ttl > 0 && !completeTask(task)) {
						if (GameMain.getInstance().viewState == 0)
							break;
						ttl--;
					}
					running = true;
				}
			}
			BaseScreen.drawTaskDialog(g, uiPage, taskType, title, content);
			showPanel(uiPage);
			if (GameMain.getInstance().viewState == 0)
				running = true;
		}
	}

	public static void showLoadingScreen(Canvas g, int id, boolean cache) {
		String str1;
		// Picks which client tag the download runs with, based on the version id passed in.
		if (id == GameMain.clientVersionB) {
			str1 = GameMain.clientTagA;
		} else {
			str1 = GameMain.clientTagB;
		}
		DownloadTask runner = new DownloadTask(str1);
		runner.setId(id);
		// Redraws the progress ring until the download finishes; cache chooses a single render
		// over a timed tick.
		while (DownloadTask.isRunning()) {
			BaseScreen.clearFrame(g);
			BaseScreen.drawProgressRing(g, runner.getProgress(), runner.getTotal(),
					runner.getSpeed());
			if (!cache) {
				tick();
			} else {
				GameView.renderOnce();
			}
		}
	}

	public static void showFriendInfo(Canvas g, IslandMarker select, int x,
			int y) {
		GuidePage uiPage = new GuidePage(2011, "");
		boolean running = false;
		while (!running) {
			uiPage.handleTouch(false);

			if (uiPage.hasActiveArea()) {
				if (uiPage.getActiveId() == 2) {
					showPlayerInfo(select.ownerUid, true);
					running = true;
				} else if (uiPage.getActiveId() == 3) {
					// toggle selection of this node on the map
					if (((WorldMapScene) select.owner.scene).selectedNode != null
							&& ((WorldMapScene) select.owner.scene).selectedNode == select.owner) {
						((WorldMapScene) select.owner.scene).selectedNode = null;
					} else {
						((WorldMapScene) select.owner.scene).selectedNode = select.owner;
					}

				} else if (uiPage.getActiveId() == 4) {
					if (select.ownerUid.equals(GameMain.getInstance().userProfile
							.getUid())) {
						// The own island switches view directly; the loop ends only if the view
						// change is accepted.
						if (GameMain.getInstance().setViewState(1)) {
							GameMain.activeScene.isSceneLoaded = false;
							running = true;
						}
					} else {
						String s = "加载好友信息";
						showMessageDialog(GameMain.getCanvas(), s);
						GameMain.friendUser = FriendLoader.loadVisitProfile(select.ownerUid, select.islandName, select.level, select.visible2);
						// A null profile means the load failed; the dialog stays open so the
						// player can retry.
						if (GameMain.friendUser != null) {
							s = "加载信息成功";
							showMessageDialog(GameMain.getCanvas(), s);
							if (GameMain.getInstance().setViewState(2)) {
								GameMain.activeScene.isSceneLoaded = false;
							}
							running = true;
						} else {

							s = "网络不稳定，加载好友信息失败";
							showMessageDialog(GameMain.getCanvas(), s);
						}
					}

				} else if (uiPage.getActiveId() == 0) {
					// close
					running = true;
				}

				uiPage.releaseActive();
			}
			// A tap outside every target closes the panel.
			if (uiPage.hasNoTarget()) {
				running = true;
			}

			GameMain.menuScene.renderFrame();
			BaseScreen.drawFriendInfo(g, uiPage, x, y);
			showPanel(uiPage);
		}
		GameView.resetInputFlags();
	}

	public static void showPrizeDialog(Canvas g, int id, Item[] prizes, int arrIdx,
			PlayerItem goods, Item prize) {
		GuidePage bgImg = new GuidePage(48, "UI_奖励");

		String title = null;
		if (id == 0) {
			title = "宝箱奖励";
		} else {
			title = "在线奖励";
		}
		int itemsPerPage = 6;
		int pageAmt = MathUtil.pageCount(prizes.length, itemsPerPage);
		int pageIndex = 0;
		boolean showFlags = true;
		while (showFlags) {
			bgImg.handleTouch(false);

			if (bgImg.hasActiveArea()) {
				int id2 = bgImg.getActiveId();
				if (id2 == 0) {
					System.out.println("cancle");
					showFlags = false;
				} else if (id2 == 1) {

					if (id == 1) {// 在线奖励物品领取
						// The online reward is refused when the owned count plus every prize would
						// exceed the bag capacity.
						if (ActionResultHandler.countOwnedItems() + prizes.length > GameLimits.BAG_CAPACITY) {
							showMessage2("背包已满，"
									+ "或剩余容量不足以盛放奖励物品，请先清理背包");
						} else {
							if (LoginTimePrizeAction.doLoginTimePrizeAction(arrIdx + 1)) {

								GameMain.playerState.rewardCount++;
								// The reward is recorded locally and saved only after the server
								// action succeeds.
								GameMain.playerState.rewardTaken[arrIdx] = true;
								GameMain.playerState.save();
							}
						}

					} else if (id == 0) {
						useItem(goods, prize);
					}
					// Confirming closes the dialog even if the claim was refused or failed.
					showFlags = false;
				}
				if (id2 == 3) {
					if (--pageIndex < 0)
						pageIndex = 0;
				} else if (id2 == 4) {
					// With no prizes pageAmt is 0, so this clamp sets pageIndex to -1.
					if (++pageIndex >= pageAmt)
						pageIndex = pageAmt - 1;
				}
				bgImg.releaseActive();
			}
			if (DeviceConfig.IS_NARROW_SCREEN) {
				NarrowScreen.drawItemRewardDialog(g, bgImg, title, prizes, pageIndex, pageAmt);
			} else {
				BaseScreen.drawItemRewardDialog(g, bgImg, title, prizes, pageIndex, pageAmt);
			}
			bgImg.drawGuide(g);
			GameDialogs.tick();
		}
	}

}
