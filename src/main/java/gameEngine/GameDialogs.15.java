package gameEngine;

import android.graphics.Canvas;
import app.account.FindPasswordService;
import app.account.PlayerNameValidateService;
import app.account.RequestQuestionService;
import app.account.UsernameAvailableService;
import island.ActionSprite;
import app.core.MathUtil;
import app.core.SoftInput;
import battleaction.EnterShipAction;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import com.dorrano.analytic.CloudAnalytic;
import com.dorrano.items.owned.ItemsCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import masteraction.RequestAttributeAction;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.user.UserProfile;
import system.PlayerRenameAction;
import ui.GuidePage;

/**
 * 弹窗/对话处理 -- GameDialogs
 * 管理选服、注册账号、设置昵称、找回密码、随机迁岛、进入幽灵船等 UI 交互
 */
public class GameDialogs {
	protected static String lastMessage;
	public static final byte STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_CONFIRM = 2;

	public static final int DEFAULT_LIMIT = 100;
	public static final int ACTION_CONFIRM = 1;
	public static final int STATE_DONE = 2;
	protected static int correctCount = 0;
	public static boolean nameChecking = true;
	public static boolean nameAvailable = true;
	public static boolean usernameChecking = true;
	public static boolean usernameAvailable = false;
	public static boolean registerReady = true;
	public static boolean inDialog = false;
	public static String currentNotice = "";

	/**
	 * 显示服务器选择菜单
	 * @return 服务器索引
	 */
	public static int selectServer(Canvas g) {
		// SRA is the highlighted slot: 0 is the recent server, 1..n are the n recommended servers,
		// and n+1+index is an entry of the full list. With 3 recommended servers, the full-list
		// entry at index 14 is slot 18.
		int SRA = -1;
		boolean done = false;
		GuidePage guide = new GuidePage(2001, "");
		restoreLastServerIndex();
		int selectedId = GameMain.selectedServerIndex;
		// Twelve servers per page, rounded up. For example, 25 servers give 3 pages.
		int maxPage = MathUtil.ceilDiv(GameMain.serverList.size(), 12);
		int page = 0;
		String pagination = (page + 1) + "/" + maxPage;
		// The recent slot starts highlighted only when a previous server index was restored.
		SRA = GameMain.selectedServerIndex >= 0 ? 0 : -1;
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				int activeId = guide.getActiveId();
				switch (activeId) {
						// 翻页-左
					case 3:
						if(page > 0) {
							page--;
							pagination = (page + 1) + "/" + maxPage;
							// Turning the page drops a selection taken from the full list. Recent
							// and recommended selections are kept.
							if(SRA >= GameMain.pushServerIndices.length + 1) {
								selectedId = -1;
								SRA = -1;
							}
						}
						break;
						// 翻页-右
					case 4:
						if(page < maxPage - 1) {
							page++;
							pagination = (page + 1) + "/" + maxPage;
							if(SRA >= GameMain.pushServerIndices.length + 1) {//若点击了后面侧的“全部”
								selectedId = -1;
								SRA = -1;
							}
						}
						break;
						// 上一次所选服务器
					case 2:
						if(GameMain.selectedServerIndex >= 0 && GameMain.selectedServerIndex < GameMain.serverList.size()) {
							selectedId = GameMain.selectedServerIndex;
							SRA = 0;
						}
						break;
						// 确定
					case 1:
						if (selectedId >= 0 && selectedId < GameMain.serverList.size()) {
							// A server with status 0 cannot be confirmed, so the loop keeps
							// running until another server is chosen.
							if (((Server) GameMain.serverList.get(selectedId)).getStatus() == 0) {
								showMessage2("服务器维护中");
							} else {
								done = true;
							}
						}
						break;
					default:
						// 推荐服务器
						if (activeId >= 5 && activeId < GameMain.pushServerIndices.length + 5) {
							int pushServerIndexPushServerIndices = activeId - 5;
							selectedId = GameMain.pushServerIndices[pushServerIndexPushServerIndices];
							//处于第几个位置（+1因为recent占了0）
							SRA = pushServerIndexPushServerIndices + 1;
						}
						// 右侧“全部”列表
						else if (activeId >= 10 && activeId < 22) {
							// Ids 10 to 21 are the twelve rows of the current page. For example,
							// on page 1, id 12 maps to server index 2 + 12 = 14.
							int index = activeId - 10 + 12 * page;
							// A row past the end of the list leaves both the highlight and the
							// selection unchanged.
							SRA = (index < GameMain.serverList.size()) ? GameMain.pushServerIndices.length + 1 + index : SRA;
							selectedId = (index < GameMain.serverList.size()) ? index : selectedId;
						}
						break;
				}
				guide.releaseActive();
			}

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.drawServerSelect(g, guide, page, SRA, pagination);
			} else {
				BaseScreen.drawServerSelect(g, guide, page, SRA, pagination);
			}
			guide.drawGuide(g);
			tick();
		}
		return selectedId;
	}

	public static void ensureNetwork() {
		// The error is shown only when neither the general network nor mobile data is ready.
		if (!ActionSprite.isNetworkReady() && !ActionSprite.isMobileReady()) {
			showMessage2("没有网络");
			ActionSprite.reconnect();
		}
	}

	/**
	 * 创建昵称
	 * @param g 画布
	 * @return 是否设置昵称成功
	 */
	public static Boolean createNickname(Canvas g) {
		boolean tempRtn = false;
		String input = "";
		boolean createPlayer = false;
		boolean isMale = false;
		boolean isFemale = false;
		boolean done = false;
		GuidePage guide = new GuidePage(2004, "");
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				switch (guide.getActiveId()) {
						// 选择女性
					case 2:
						isMale = false;
						isFemale = true;
						break;
						// 选择男性
					case 3:
						isMale = true;
						isFemale = false;
						break;
						// 输入海盗名称
					case 4:
						SoftInput.showInputWithHint(1, input, true, 6, 2, "输入昵称，2-6字符");
						input = SoftInput.getResult();
						// Names shorter than 2 characters are cleared here and are never sent for
						// checking.
						if (StringUtil.isBlank(input) || input.length() < 2) {
							showMessage2("昵称不能为空或长度过短");
							input = "";
						} else {
							PlayerNameValidateService.checkPlayerName(input);
						}
						break;
						// 创建角色
					case 1:
						// A gender must be picked first. Then creation is refused while the name
						// check flags say it is still pending or the name is taken.
						if (isFemale || isMale) {
							if (StringUtil.isBlank(input)) {
								showMessage2("昵称为空");
							} else if (nameChecking) {
								showMessage2("正在检测昵称");
							} else if (!nameAvailable) {
								showMessage2("昵称已被使用");
							} else {
								createPlayer = PlayerRenameAction.doPlayerRenameAction(input, isFemale);
								if (createPlayer) {
									tempRtn = true;
									done = true;
								} else {
									showMessage2("设置昵称失败");
								}
							}
						} else {
							showMessage2("点击头像选择性别");
						}
				}
				guide.releaseActive();
			}
			BaseScreen.drawNicknameEntry(g, guide, input, isFemale, isMale);
			guide.drawGuide(g);
			tick();
		}
		return tempRtn;
	}

	protected static boolean retryDataLoad() {
		boolean looping = true;
		boolean rtn = false;
		while (looping) {
			if (RequestAttributeAction.doRequestAttributeAction()) {
				GameMain.currentScene.onDataLoaded();
				rtn = true;
				looping = false;
			} else {
				// Choosing the cover ends the loop with false. Choosing continue repeats the
				// request with no limit.
				if (!showConfirm(GameMain.getCanvas(), "数据载入失败，继续还是返回封面？", "继续", "封面", 0)) {
					showNetworkError();
					looping = false;
				}
			}
		}
		return rtn;
	}

	/**
	 * 载入玩家信息
	 */
	protected static void loadPlayerInfo() {
		boolean connecting = true;
		boolean success = false;
		while (connecting) {
			//载入玩家属性
			success = RequestAttributeAction.doRequestAttributeAction();
			if (success) {
				GameMain.currentScene.onDataLoaded();
				connecting = false;
			} else {
				// The confirm answer drives the loop: continue retries, while the cover choice
				// stops and shows the network error.
				connecting = showConfirm(GameMain.getCanvas(), "玩家信息加载失败，继续加载还是返回封面？", "继续", "封面", 2);
				if (!connecting) {
					showNetworkError();
				}
			}
		}
		//加载物品数据
		if (success) {
			ItemsCollection[] its = new ItemsCollection[] {GameMain.getInstance().userProfile.playerItems};
			new ItemsLoader(its).load("物品数据载入中……");
		}
	}

	/**
	 * 注册用户
	 * @param g
	 * @return 是否注册成功
	 */
	public static boolean showRegister(Canvas g) {
		GuidePage guide = new GuidePage(2002, "");
		// Both flags are reset on entry, so registration stays blocked until a username check for
		// this dialog clears usernameChecking.
		usernameChecking = true;
		registerReady = true;
		boolean done = false;
		boolean registerSuccess = false;
		String username = "";
		String passwd1 = "";
		String passwd2 = "";
		String email = "";
		String question = "我的生日？";
		String answer = "";
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				switch (guide.getActiveId()) {
						// 注册
					case 1:
						if (usernameChecking) {
							showMessage2("正在验证用户名");
						} else if (usernameAvailable == false) {
							showMessage2("用户名不可用");
						}
						else if (StringUtil.isBlank(username) == false && StringUtil.isBlank(passwd1) == false && StringUtil.isBlank(email) == false && StringUtil.isBlank(question) == false && StringUtil.isBlank(answer) == false) {
							GameMain.logInName = username;
							GameMain.password = passwd1;
							GameMain.email = email;
							GameMain.question = question;
							GameMain.extraField = "";
							GameMain.answer = answer;
							GameMain.getInstance().registerAccount();
							// Success is read from isWaiting right after registerAccount returns.
							if (GameMain.getInstance().isWaiting) {
								done = true;
								registerSuccess = true;
							} else {
								showMessage2("注册失败");
							}
						} else {
							showMessage2("注册信息不完整");
						}
						break;
						// 取消
					case 0:
						done = true;
						registerSuccess = false;
						break;
						// 输入“用户名”
					case 3:
						SoftInput.showInputWithHint(1, username, true, 12, 1, "大小写字母或者数字，4-12字符");
						username = SoftInput.getResult();
						if (StringUtil.isBlank(username) || username.length() < 4) {
							username = "";
							showMessage2("帐号不能为空或长度过短");
						} else {
							// Marked as checking again before each request, so a result for an
							// older username cannot allow registration.
							usernameChecking = true;
							UsernameAvailableService.checkUsername(username);
						}
						break;
						// 输入密码
					case 4:
						SoftInput.showInputWithHint(1, passwd1, true, 12, 1, "大小写字母或者数字，4-12字符");
						passwd1 = SoftInput.getResult();
						if (StringUtil.isBlank(passwd1) || passwd1.length() < 4) {
							showMessage2("密码不能为空或长度过短");
							passwd1 = "";
						} else {
							// Analytics events fire only for values that passed the local checks.
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_PASSWORD", "", "", "", "", 1);
						}
						break;
						// 再次输入密码
					case 5:
						if (StringUtil.isBlank(passwd1)) {
							showMessage2("请先输入密码");
						} else {
							SoftInput.showInputWithHint(1, passwd2, true, 12, 1, "再次输入密码，大小写字母或者数字，4-12字符");
							passwd2 = SoftInput.getResult();
							if (passwd2.equals(passwd1) == false) {
								showMessage2("两次输入密码不同");
								// On a mismatch, both passwords are cleared so they must be
								// entered again as a pair.
								passwd2 = "";
								passwd1 = "";
							} else {
								CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_REPEAT_PASSWORD", "", "", "", "", 1);
							}
						}
						break;
						// 输入电子邮箱
					case 6:
						SoftInput.showInputWithHint(32, email, true, 50, 0, "安全邮箱地址");
						email = SoftInput.getResult();
						if (StringUtil.isBlank(email) == true) {
							email = "";
							showMessage2("邮箱不能为空");
						} else if (!StringUtil.isEmail(email)) {
							email = "";
							showMessage2("邮箱格式不正确");
						} else {
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_EMAIL", "", "", "", "", 1);
						}
						break;
						// 输入密码问题
					case 7:
						SoftInput.showInputWithHint(1, question, true, 10, 0, "密保问题，4-10字符");
						question = SoftInput.getResult();
						if (StringUtil.isBlank(question) == true || question.length() < 4) {
							showMessage2("密保问题不能为空或长度过短");
							question = "";
						} else {
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_QUESTION", "", "", "", "", 1);
						}
						break;
						// 输入密码答案
					case 8:
						SoftInput.showInputWithHint(1, answer, true, 10, 0, "密保答案，4-10字符");
						answer = SoftInput.getResult();
						if (StringUtil.isBlank(answer) == true || answer.length() < 4) {
							showMessage2("密保答案不能为空或长度过短");
							answer = "";
						} else {
							CloudAnalytic.instance().trackEvent(GameActivity.context, "count", "REGISTER", "REGISTER_QUESTION_ANSWER", "", "", "", "", 1);
						}
						break;
				}
			}
			// Unlike the other dialogs, the active area is released on every frame, even when
			// nothing was touched.
			guide.releaseActive();

			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.showRegisterDialog(g, guide, "", username, passwd1, passwd2, email, question, answer);
			} else {
				BaseScreen.drawRegisterDialog(g, guide, "", username, passwd1, passwd2, email, question, answer);
			}
			guide.drawGuide(g);
			tick();
		}
		return registerSuccess;
	}


	/**
	 * 设置新密码
	 * @param g
	 */
	public static boolean showChangePassword(Canvas g) {
		GuidePage guide = new GuidePage(2003, "");
		usernameChecking = true;
		String username = GameMain.logInName;
		boolean done = false;
		// currentNotice holds the security question shown to the user. It must be non-blank before
		// the change is allowed.
		currentNotice = "";
		if (StringUtil.isBlank(username) == false) {
			RequestQuestionService.requestQuestion(username);
		}
		String passwd1 = "";
		String passwd2 = "";
		String answer = "";
		while (!done) {
			guide.handleTouch(false);
			if (guide.hasActiveArea()) {
				switch (guide.getActiveId()) {
						// 取消
					case 0:
						done = true;
						break;
						// 更改密码
					case 1:
						if (StringUtil.isBlank(username) == false && StringUtil.isBlank(passwd1) == false && StringUtil.isBlank(currentNotice) == false && StringUtil.isBlank(answer) == false) {
							GameMain.logInName = username;
							GameMain.password = passwd1;
							boolean changePasswordSuccess = FindPasswordService.runFindPassword(username, answer, passwd1, GameMain.loginTimestamp);
							if (changePasswordSuccess) {
								showMessage2("更改密码成功");
								done = true;
							} else {
								showMessage2("更改密码失败");
							}
						} else {
							showMessage2("信息不完整");
						}
						break;
						// 输入“用户名”
					case 3:
						// While inDialog is set, the username cannot be edited, so the question on
						// screen keeps matching the account.
						if (inDialog) {
							showMessage2("正在获取密保问题");
						} else {
							SoftInput.showInputWithHint(1, username, true, 12, 1, "大小写字母或者数字，4-12字符");
							username = SoftInput.getResult();
							if (StringUtil.isBlank(username) || username.length() < 4) {
								showMessage2("帐号不能为空或长度过短");
								username = "";
							} else {
								// The old question is cleared before requesting a new one, so a
								// stale question cannot satisfy the change check.
								GameDialogs.currentNotice = "";
								RequestQuestionService.requestQuestion(username);
							}
						}
						break;
						// “答案”
					case 8:
						if (StringUtil.isBlank(username)) {
							showMessage2("请先输入帐号");
						} else {
							SoftInput.showInputWithHint(1, answer, true, 10, 0, "密保答案，4-10字符");
							answer = SoftInput.getResult();
							if (StringUtil.isBlank(answer) || answer.length() < 4) {
								showMessage2("密保答案不能为空或长度过短");
								answer = "";
							}
						}
						break;
						// 输入新密码
					case 4:
						SoftInput.showInputWithHint(1, passwd1, true, 12, 1, "大小写字母或者数字，4-12字符");
						passwd1 = SoftInput.getResult();
						if (StringUtil.isBlank(passwd1) || passwd1.length() < 4) {
							showMessage2("密码不能为空或长度过短");
							passwd1 = "";
						}
						break;
						// 再次输入新密码
					case 5:
						if (StringUtil.isBlank(passwd1)) {
							showMessage2("请先输入密码");
						} else {
							SoftInput.showInputWithHint(1, passwd2, true, 12, 1, "再次输入密码，大小写字母或者数字，4-12字符");
							passwd2 = SoftInput.getResult();
							if (passwd2.equals(passwd1) == false) {
								showMessage2("两次输入密码不同");
								passwd2 = "";
								passwd1 = "";
							}
						}
						break;
				}
			}
			guide.releaseActive();
			if (GameConstants2.IS_NARROW_SCREEN) {
				DialogPainter.showRetrievePasswordDialog(g, guide, "", username, passwd1, passwd2, currentNotice, answer);
			} else {
				BaseScreen.drawRetrieveDialog(g, guide, "", username, passwd1, passwd2, currentNotice, answer);
			}
			guide.drawGuide(g);
			tick();
		}
		// Always returns false. A successful change only ends the loop.
		return false;
	}

	/**
	 * 剿匪动态中的紧急情报按时间排序，并把已被过期的情报放在后面，还没过期的放前面
	 */
	public static FightNotice[] getSortedFightNotices() {
		UserProfile up = GameMain.getInstance().userProfile;
		List<FightNotice> nearlyFightNotices = new ArrayList<FightNotice>();
		List<FightNotice> newFightNotices = new ArrayList<FightNotice>();
		List<FightNotice> outDateFightNotices = new ArrayList<FightNotice>();
		for(int i = 0; i < up.fightNotices.size(); i++) {
			FightNotice fn = (FightNotice) up.fightNotices.getItemAt(i);
			// 过期的情报
			if(GameMain.currentServerTime() > fn.getNoticeTime() + 25 * 3600 * 1000) {
				outDateFightNotices.add(fn);
			} else if(GameMain.currentServerTime() < fn.getNoticeTime() + 60 * 60 * 1000) {
				newFightNotices.add(fn);
			} else {
				nearlyFightNotices.add(fn);
			}
		}

		// An ascending bubble sort on notice time. It only swaps strictly greater neighbours, so
		// notices with equal times keep their order.
		for(int i = 0; i < nearlyFightNotices.size() - 1; i++) {
			for(int j = nearlyFightNotices.size() - 1; j > i; j--) {
				if(nearlyFightNotices.get(j - 1).getNoticeTime() > nearlyFightNotices.get(j).getNoticeTime()) {
					FightNotice fn = nearlyFightNotices.get(j - 1);
					nearlyFightNotices.set(j - 1, nearlyFightNotices.get(j));
					nearlyFightNotices.set(j, fn);
				}
			}
		}

		for(int i = 0; i < newFightNotices.size() - 1; i++) {
			for(int j = newFightNotices.size() - 1; j > i; j--) {
				if(newFightNotices.get(j - 1).getNoticeTime() > newFightNotices.get(j).getNoticeTime()) {
					FightNotice fn = newFightNotices.get(j - 1);
					newFightNotices.set(j - 1, newFightNotices.get(j));
					newFightNotices.set(j, fn);
				}
			}
		}
		List<FightNotice> top = new ArrayList<FightNotice>();
		// The final order is the in-between group, then the new group, then the expired group.
		// Expired notices are not sorted and keep their collection order.
		top.addAll(nearlyFightNotices);
		top.addAll(newFightNotices);
		top.addAll(outDateFightNotices);
		FightNotice[] result = new FightNotice[top.size()];
		top.toArray(result);
		return result;
	}

	/**
	 * 检查能否进入幽灵船，次数用完时可消耗道具进入，返回是否进入幽灵船
	 */
	protected static boolean checkEnterGhostShip() {
		boolean canEnter;
		// A fight whose status is not 4 is entered directly, without using an attempt.
		if (WorldMap2.autoBoatFight != null && WorldMap2.autoBoatFight.getStatus() != 4) {
			canEnter = true;
		} else if (WorldMap2.autoBoatFight == null) {
			canEnter = enterShip();
		} else if (WorldMap2.autoBoatFight.getShipTimes() - WorldMap2.autoBoatFight.getUsedItemTimes() < Sys.shipTimes) {
			canEnter = enterShip();
		} else if (WorldMap2.autoBoatFight.getUsedItemTimes() < Sys.shipUseItemTimes) {
			Vector vector = GameMain.getInstance().itemManager.findItemsById("ExpendItem-7");
			PlayerItem item;
			if (vector.size() > 0) {
				item = (PlayerItem) vector.elementAt(0);
			} else {
				item = null;
			}
			// A missing item counts as a quantity of 0.
			int count = item == null ? 0 : item.getNumber();
			String name = ((Item) ItemSpecs.getSpec("ExpendItem-7")).getName();
			if (count <= 0) {
				showMessage2("没有" + name + "，不能进入");
				canEnter = false;
			} else {
				String prompt = "是否使用一个" + name + "进入幽灵船？";
				canEnter = askConfirm(GameMain.getCanvas(), prompt, "确定", "取消", 2, false) ? enterShip() : false;
			}
		} else {
			showMessage2("今日进入幽灵船次数已达上限，请明日再进");
			canEnter = false;
		}
		return canEnter;
	}

	/**
	 * 询问是否随机迁岛，返回是否迁岛
	 */
	public static boolean showRandomIslandMove(Canvas g) {
		boolean randomMove = false;
		// During the 24-hour cooldown (86,400,000 ms after the last move), the move is offered
		// only if drawRandomIslandPanel returns true. Otherwise nothing moves.
		if(GameMain.getInstance().userProfile.getRandomIslandTime() + 24 * 3600 * 1000 - GameMain.currentServerTime() > 0 && !drawRandomIslandPanel(g)) {
			GameView.resetInputFlags();
			randomMove = false;
		}
		else {
			GuidePage guide = new GuidePage(2012, "");
			boolean done = false;

			while(!done) {
				guide.handleTouch(false);

				if(guide.hasActiveArea()) {
					if(guide.getActiveId() == 1) {
						done = true;
						randomMove = true;
					}
					else if(guide.getActiveId() == 0) {
						done = true;
						randomMove = false;
					}

					guide.releaseActive();
				}

				// If the guide loses its target, the dialog closes without moving.
				if(guide.hasNoTarget()) {
					done = true;
				}

				GameMain.menuScene.refresh();
				BaseScreen.drawPrompt(g, guide,"是否将岛屿搬迁至大地图的随机位置？（迁岛后将失去新势力范围之外的资源点。每次使用随机迁岛功能后，都会有24小时冷却时间。）",true);
				showPanel(guide);
			}
			GameView.resetInputFlags();
		}
		return randomMove;
	}

	protected static boolean enterShip() {
		boolean tempRtn = false;
		if(EnterShipAction.doEnterShipAction()) {
			WorldMap2.checkAutoBoat();
			tempRtn = true;
		} else if(getPortionBlocked()) {
			if(getPortionRetry()) {
				WorldMap2.checkAutoBoat();
				tempRtn = (WorldMap2.autoBoatFight.getStatus() != 4);
			} else {
				tempRtn = false;
				showNetworkError();
			}
			// The UI lock is released only on this blocked path, whatever the retry result.
			setUiLocked(false);
		}
		return tempRtn;
	}

}
