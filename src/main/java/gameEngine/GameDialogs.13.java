package gameEngine;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.MathUtil;
import app.core.SoftInput;
import cn.belranex.common.config.TextLimits;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;
import com.dorrano.items.owned.OwnedItem;
import island.BuildingSprite;
import java.util.Vector;

import mailaction.AcceAttachmentAction;
import mailaction.CheckMailAction;
import mailaction.ReadMailAction;
import mailaction.RemoveMailAction;
import mailaction.SendGMailAction;
import mailaction.SendMailAction;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.user.UserProfile;
import socialAction.AddFriendAction;
import socialAction.RefreshFriendAction;
import ui.GuidePage;

// Dialog screens: mail, watchtower, message dialogs and friend refresh.
public class GameDialogs {
    protected static String lastMessage;
    public static final int DEFAULT_LIST_SIZE = 40;
    public static final byte STATE_IDLE = 0;
    public static final int DEFAULT_LIMIT = 100;
    protected static int counter = 0;

    public static void applyMode(Canvas g, int lastCategory) {
        int itemIndex = 0;

        if (GameMain.currentScene.mailsLoaded) {
            GuidePage uiPage = new GuidePage(24, "邮件UI");

            // Only a dialog opened straight into compose mode (category 2) starts with the detail
            // view flag set; the flag is fixed for the whole dialog.
            int detailViewState = (lastCategory == 2) ? 1 : 0;

            PlayerMail[] mails;
            Vector selectedItems = new Vector();
            int pageIndex = 0;
            PlayerMail selectedMail = null;
            PlayerItem detailItem = null;
            boolean running = true;

            //在收邮件的时候等待
            while (CheckMailAction.isCheakingMail || !GameMain.currentScene.mailsLoaded) {
                showMessageDialog(g, "正在收邮件");
            }

            // Category 0 reads the unread list (false); any other starting category, including the
            // compose views, opens on the read list.
            mails = ActionResultHandler.getInstance().getSortedMails(!(lastCategory == 0));

            while (running) {
                uiPage.handleTouch(false);
                if (uiPage.getSlider(0) != null && !uiPage.getSlider(0).disabled) {
                    itemIndex = uiPage.getSlider(0).getOffset();
                }

                if (uiPage.hasActiveArea()) {
                    int touchedRegion = uiPage.getActiveId();
                    if (touchedRegion == 0) {
                        running = false;
                    }
                    // Inbox tabs handle touches only while no mail is open, but compose mode (2)
                    // always handles them here because the panel is drawn without the opened mail
                    // in that mode.
                    if ((selectedMail == null) || (lastCategory == 2)) {
                        switch (lastCategory) {
                            case 0:  //收件箱
                                if (touchedRegion == 5) {// 书写GM邮件
                                    // Dropping the list and checkbox regions (5 to 19) keeps stale
                                    // hit areas from the inbox active once the compose layout is
                                    // shown.
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 3;
                                } else if (touchedRegion == 4) {//写邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 2;
                                } else if (touchedRegion == 9) {//下一页
                                    if (mails != null) {
                                        // Moves forward only while another page exists: with 12
                                        // mails ceilDiv(12, 5) is 3 pages, so the index stops at
                                        // 2; an empty list gives 0 pages and the index stays put.
                                        pageIndex = ((pageIndex + 1) < MathUtil.ceilDiv(mails.length, 5)) ? (pageIndex + 1) : pageIndex;
                                    }
                                } else if (touchedRegion == 8) {//上一页
                                    if (pageIndex > 0) {
                                        pageIndex--;
                                    }
                                } else if (touchedRegion == 6) {//全选或取消全选
                                    if (mails != null && mails.length > 0) {
                                        // Select-all toggles: while any mail on the list is
                                        // unselected it adds the missing ones without duplicates;
                                        // once every mail is selected the same button clears the
                                        // selection.
                                        if (selectedItems.size() < mails.length) {
                                            for (int i = 0; i < mails.length; i++) {
                                                PlayerMail mailItem = mails[i];
                                                if (!selectedItems.contains(mailItem)) {
                                                    selectedItems.add(mailItem);
                                                }
                                            }
                                        } else {
                                            selectedItems.clear();
                                        }
                                    }
                                } else if (touchedRegion == 3) {//切换到已读邮件
                                    mails = ActionResultHandler.getInstance().getSortedMails(true);
                                    selectedItems.clear();
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 1;
                                    pageIndex = 0;
                                    selectedMail = null;
                                } else if (touchedRegion == 7) {//删除选中邮件
                                    if (selectedItems.size() == 0) {
                                        showMessage2("没有选定邮件");
                                    } else if (ActionResultHandler.hasMailWithItem(selectedItems)) {
                                        showMessage2("附件未收取");
                                    } else {
                                        // The server request goes out first, then the same mails
                                        // are dropped from the local profile so the list rebuilt
                                        // next no longer shows them.
                                        RemoveMailAction.doRemoveMailAction(selectedItems);

                                        for (int i = 0; i < selectedItems.size(); i++) {
                                            GameMain.getInstance().userProfile.playerMails.removeItem((OwnedItem) selectedItems.get(i));
                                        }
                                        // Rebuilds the unread list and resets to page 0, because
                                        // the old page index may point past the shortened list.
                                        mails = ActionResultHandler.getInstance().getSortedMails(false);
                                        selectedItems.clear();
                                        GameMain.currentScene.refreshMailState();
                                        pageIndex = 0;
                                    }
                                } else if (touchedRegion >= 10 && touchedRegion < 15) {//选中
                                    // Maps a checkbox row on the current page to an index in the
                                    // full mail list: rows 10 to 14 hold five mails per page, so
                                    // on page 2 region 12 gives 12 + 10 - 10 = 12.
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 10;
                                    if (mails != null && selectedIndex < mails.length) {
                                        PlayerMail selected = mails[selectedIndex];

                                        if (selectedItems.contains(selected)) {
                                            selectedItems.remove(selected);
                                        } else {
                                            selectedItems.add(selected);
                                        }

                                    }
                                } else if (touchedRegion >= 15 && touchedRegion < 20) {//查看邮件
                                    // Same page mapping as the checkboxes but for rows 15 to 19,
                                    // so on page 1 region 17 gives 17 + 5 - 15 = 7; the bounds
                                    // check skips empty rows on the last page.
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 15;
                                    if (mails != null && selectedIndex < mails.length) {
                                        selectedMail = mails[selectedIndex];
                                        // Opening a mail sends the read action and refreshes the
                                        // mail state before the detail view clears the list
                                        // regions.
                                        ReadMailAction.doReadMailAction(selectedMail);
                                        GameMain.currentScene.refreshMailState();
                                        uiPage.clearAreaRange(5, 20);
                                    }
                                }
                                break;
                            case 1: //已读
                                if (touchedRegion == 2) { //切换到未读
                                    mails = ActionResultHandler.getInstance().getSortedMails(false);
                                    selectedItems.clear();
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 0;
                                    pageIndex = 0;
                                    selectedMail = null;
                                } else if (touchedRegion == 5) {// 书写GM邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 3;
                                } else if (touchedRegion == 4) {//写邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 2;
                                } else if (touchedRegion == 9) {//向下一页
                                    if (mails != null) {
                                        // Same forward paging rule as the inbox: the page index
                                        // never reaches ceilDiv(length, 5).
                                        pageIndex = ((pageIndex + 1) < MathUtil.ceilDiv(mails.length, 5)) ? (pageIndex + 1) : pageIndex;
                                    }
                                } else if (touchedRegion == 8) {//向上一页
                                    if (pageIndex > 0) {
                                        pageIndex--;
                                    }
                                } else if (touchedRegion == 6) {//全选或取消全选
                                    if (mails != null && mails.length > 0) {
                                        if (selectedItems.size() < mails.length) {
                                            for (int i = 0; i < mails.length; i++) {
                                                PlayerMail mailItem = mails[i];
                                                if (!selectedItems.contains(mailItem)) {
                                                    selectedItems.add(mailItem);
                                                }
                                            }
                                        } else {
                                            selectedItems.clear();
                                        }
                                    }
                                } else if (touchedRegion == 7) {//清除
                                    if (selectedItems.size() == 0) {
                                        showMessage2("没有选定邮件");
                                    } else if (ActionResultHandler.hasMailWithItem(selectedItems)) {
                                        showMessage2("附件未收取");
                                    } else {
                                        RemoveMailAction.doRemoveMailAction(selectedItems);

                                        for (int i = 0; i < selectedItems.size(); i++) {
                                            GameMain.getInstance().userProfile.playerMails.removeItem((OwnedItem) selectedItems.get(i));
                                        }
                                        // The read tab rebuilds the read list (true) after
                                        // deleting, matching the tab the user is on.
                                        mails = ActionResultHandler.getInstance().getSortedMails(true);
                                        selectedItems.clear();
                                        GameMain.currentScene.refreshMailState();
                                        pageIndex = 0;
                                    }
                                } else if (touchedRegion >= 10 && touchedRegion < 15) //选中
                                {
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 10;
                                    if (mails != null && selectedIndex < mails.length) {
                                        PlayerMail selected = mails[selectedIndex];

                                        if (selectedItems.contains(selected)) {
                                            selectedItems.remove(selected);
                                        } else {
                                            selectedItems.add(selected);
                                        }

                                    }
                                } else if (touchedRegion >= 15 && touchedRegion < 20) {//查看邮件
                                    int selectedIndex = (touchedRegion + pageIndex * 5) - 15;
                                    if (mails != null && selectedIndex < mails.length) {
                                        selectedMail = mails[selectedIndex];
                                        ReadMailAction.doReadMailAction(selectedMail);
                                        GameMain.currentScene.refreshMailState();
                                        uiPage.clearAreaRange(5, 20);

                                    }
                                }
                                break;
                            case 2://写邮件
                            case 3://给GM发邮件
                                if (touchedRegion == 4) { //写邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 2;
                                } else if (touchedRegion == 5) { //写GM邮件
                                    uiPage.clearAreaRange(5, 20);
                                    lastCategory = 3;
                                } else if (touchedRegion == 3) { //切换到已读邮件
                                    mails = ActionResultHandler.getInstance().getSortedMails(true);
                                    selectedItems.clear();
                                    pageIndex = 0;
                                    // Switching tabs from compose clears regions 6 to 14 only, a
                                    // narrower range than the list tabs use.
                                    uiPage.clearAreaRange(6, 15);
                                    lastCategory = 1;
                                    detailItem = null;
                                } else if (touchedRegion == 2) {//切换成未读
                                    mails = ActionResultHandler.getInstance().getSortedMails(false);
                                    selectedItems.clear();
                                    uiPage.clearAreaRange(6, 15);
                                    lastCategory = 0;
                                    detailItem = null;
                                } else if (touchedRegion == 6) {//通过软键盘输入联系人名字
                                    // GM mail has a fixed recipient, so every recipient-editing
                                    // region is refused in category 3.
                                    if (lastCategory == 3) {
                                        showMessage2("无法修改GM邮件地址");
                                    } else {
                                        SoftInput.showInputWithHint(1, friendName, true, TextLimits.maxNameLength, 0, "输入对方昵称,最多" + TextLimits.maxNameLength + "个字符");
                                        // The typed name replaces the recipient with whatever the
                                        // soft input returns.
                                        friendName = SoftInput.getResult();
                                    }

                                } else if (touchedRegion == 7) {//使用上次选择的好友名字
                                    if (lastCategory == 3) {
                                        showMessage2("无法修改GM邮件地址");
                                    } else {
                                        if (!StringUtil.isBlank("newMailSelectName")) {
                                            friendName = selectedFriendName;
                                        }
                                    }

                                } else if (touchedRegion == 8) {//通过下拉菜单输入联系人名字
                                    if (lastCategory == 3) {
                                        showMessage2("无法修改GM邮件地址");
                                    } else {
                                        // Builds the dropdown from the profile friend list in its
                                        // stored order, so a dropdown index maps straight back to
                                        // a friend.
                                        String[] selectNames = new String[GameMain.getInstance().userProfile.friends.size()];
                                        for (int i = 0; i < selectNames.length; i++) {
                                            selectNames[i] = ((Friend) GameMain.getInstance().userProfile.friends.getItemAt(i)).getName();
                                        }
                                        int prevSelect = 0;
                                        if (!StringUtil.isBlank("newMailSelectName")) {
                                            for (int i = 0; i < selectNames.length; i++) {
                                                // Preselects the friend chosen last time; if the
                                                // name is no longer found the dropdown opens on the
                                                // first entry.
                                                if (selectedFriendName.equals(selectNames[i])) {
                                                    prevSelect = i;
                                                    break;
                                                }
                                            }
                                        }
                                        int selectedFriend = selectFromDropdown(g, "好友列表", selectNames, prevSelect);
                                        // Only a result inside the list is taken; any other return
                                        // leaves the recipient and remembered name unchanged.
                                        if (selectedFriend >= 0 && selectedFriend < selectNames.length) {
                                            friendName = selectNames[selectedFriend];
                                            selectedFriendName = selectNames[selectedFriend];
                                        }
                                    }

                                } else if (touchedRegion == 9) { //编辑主题
                            		// Compose keeps two separate drafts, one for player mail and
                            		// one for GM mail, so switching between them never overwrites
                            		// the other's text.
                            		boolean sendToGM = (lastCategory == 3) ;
                            		
                                    SoftInput.showInputWithHint(1, !sendToGM ? friendNote : gmMailTitle, true, TextLimits.maxTitleLength, 0,
                                            "输入主题," + TextLimits.minTextLength + "至" + TextLimits.maxTitleLength + "个字符");
                                    if( sendToGM ) {
                                    	gmMailTitle = SoftInput.getResult();
                                    }else {
                                    	friendNote = SoftInput.getResult();
                                    }
                                } else if (touchedRegion == 10) { //编辑内容
                                	
                                	boolean sendToGM = (lastCategory == 3) ;
                                	// Content uses the multi-line input, limited to the content
                                	// length, while the title uses the single-line input with the
                                	// title limit.
                                	String text = !sendToGM ? friendRemark : gmMailBody;
                                    String info = "输入内容，" + TextLimits.minTextLength + "至" + TextLimits.maxContentLength + "个字符";
                                    SoftInput.showMultiLineInput(text, TextLimits.maxContentLength, 0, info);
                                    if( sendToGM ) {
                                    	gmMailBody = SoftInput.getResult();
                                    }else {
                                    	friendRemark = SoftInput.getResult();
                                    }
                                } else if (touchedRegion == 11) { //编辑附件
                                    if (lastCategory == 3) {
                                        showMessage2("发送给GM的邮件无法添加附件");
                                    } else {
                                        // GM mail never carries an attachment; player mail gets
                                        // the picked item, kept until a send succeeds or the tab
                                        // is left.
                                        detailItem = selectItem(g, true);
                                    }

                                } else if (touchedRegion == 12) { //发送
                                	// Validation runs in order recipient, title blank, title
                                	// length, content blank, content length, self-mail; the first
                                	// failure shows a message and the break leaves the switch
                                	// without sending.
                                	boolean sendToGM = (lastCategory == 3);
                                	if( !sendToGM ) {
                                		if (StringUtil.isBlank(friendName)) {
                                			setMessage("发送人不能为空", 1);
                                			break;
                                		}
                                	}
                                	
                                	// Blank is checked before length so an empty title gets the
                                	// empty message rather than the too-short one.
                                	if ( StringUtil.isBlank(!sendToGM ? friendNote : gmMailTitle) ){ 
                                		setMessage("主题不能为空", 1);
                                		break;
                                	}
                                	if( (!sendToGM ? friendNote : gmMailTitle).length() < TextLimits.minTextLength ){
                                		showMessage2("主题字符数不能小于"+TextLimits.minTextLength);
                                		break;
                                	} 
                                	if( (!sendToGM ? friendNote : gmMailTitle).length() > TextLimits.maxTitleLength ){
                                		showMessage2("主题字符数不能大于"+TextLimits.maxTitleLength);
                                		break;
                                	}
                                	if ( StringUtil.isBlank( !sendToGM ? friendRemark : gmMailBody) ){ 
                                		setMessage("内容不能为空", 1);
                                		break;
                                	}
                                	if( (!sendToGM ? friendRemark : gmMailBody).length() < TextLimits.minTextLength ){
                                		showMessage2("内容字符数不能小于"+TextLimits.minTextLength);
                                		break;
                                	}
                                	if ((!sendToGM ? friendRemark : gmMailBody).length() > TextLimits.maxContentLength) {
                                		showMessage2("内容字符数不能大于" + TextLimits.maxContentLength);
                                		break;
                                	} 
                                	// Self-mail is checked last and only for player mail, against
                                	// the profile's own name.
                                	if( !sendToGM  && friendName.equals(GameMain.getInstance().userProfile.getName()) ){
                                		setMessage("不可以给自己发送邮件", 1);
                                		break;
                                	}
                                	
                                    // Drafts and the attachment are cleared only when the send
                                    // action reports success, so a failed send keeps the text for
                                    // another try.
                                    boolean actionResultSuccess = !sendToGM
                                            ? (SendMailAction.doSendMailAction(detailItem, friendNote, friendRemark, friendName))
                                            : SendGMailAction.doSendGMailAction(gmMailTitle, gmMailBody);
                                    if (actionResultSuccess) {
                                        // Both drafts are cleared together after any successful
                                        // send.
                                        friendNote = friendRemark = "";
                                        gmMailTitle = gmMailBody = "";
                                        detailItem = null;
                                    }
                                }
                        }
                    } else {   //查看邮件内容
                        // From an opened mail, returning to the tab already shown keeps its list,
                        // selection and page; switching tabs reloads the list and resets them.
                        if (touchedRegion == 2) { //未读箱
                            uiPage.clearAreaRange(5, 20);
                            // Sliders are cleared as the detail view is left so the list view
                            // starts without the detail slider state.
                            uiPage.clearSliders();
                            if (lastCategory != 0) {
                                mails = ActionResultHandler.getInstance().getSortedMails(false);
                                selectedItems.clear();
                                lastCategory = 0;
                                pageIndex = 0;
                            }
                            selectedMail = null;
                        } else if (touchedRegion == 3) { //已读箱
                            uiPage.clearAreaRange(5, 20);
                            uiPage.clearSliders();
                            if (lastCategory != 1) {
                                mails = ActionResultHandler.getInstance().getSortedMails(true);
                                selectedItems.clear();
                                lastCategory = 1;
                                pageIndex = 0;
                            }
                            selectedMail = null;
                        } else if (touchedRegion == 4) { //写邮件
                            selectedMail = null;
                            uiPage.clearAreaRange(5, 20);
                            uiPage.clearSliders();
                            lastCategory = 2;
                        } else if (touchedRegion == 5) { //写GM邮件
                            selectedMail = null;
                            uiPage.clearAreaRange(5, 20);
                            uiPage.clearSliders();
                            lastCategory = 3;
                        } else if (touchedRegion == 6) {   //收取附件
                            // Only mails with an item id offer an attachment; the part before the
                            // first "@" is treated as the item spec id.
                            if (!StringUtil.isBlank(selectedMail.getItemId())) {
                                String itemSpecId = "";
                                try {
                                    itemSpecId = selectedMail.getItemId().split("@")[0];
                                } catch (Exception e) {
                                }

                                // The claim is refused only when the bag is known to have no room
                                // for that spec.
                                if (!StringUtil.isBlank(itemSpecId) && ActionResultHandler.isBagFullFor(itemSpecId)) {
                                    showMessage2("背包已满，无法存储更多物品，请先清理背包");
                                } else {
                                    AcceAttachmentAction.doAcceAttachmentAction(selectedMail);
                                }
                            }
                        } else if (touchedRegion == 7) {//返回，不删除
                            selectedMail = null;
                        } else if (touchedRegion == 8) {   //回复
                            // Reply works only from the read tab; it fills the recipient with the
                            // sender and prefixes the title unless it already starts with the
                            // reply marker.
                            if (lastCategory == 1) {
                                friendName = selectedMail.getSenderName();
                                if (selectedMail.getTitle().startsWith("回复")) {
                                    friendNote = selectedMail.getTitle();
                                } else {
                                    // The title is converted from its unicode char form before the
                                    // prefix is added, while an already prefixed title is reused
                                    // unchanged.
                                    friendNote = "回复 " + StringUtil.fromUnicodeChars(selectedMail.getTitle());
                                }
                                friendRemark = "";
                                uiPage.clearAreaRange(5, 20);
                                lastCategory = 2;
                                selectedItems.clear();
                                pageIndex = 0;
                            }
                        } else if (touchedRegion == 9) { //加入好友
                            // 类型8为加好友请求邮件，内容格式为 uid@名字
                            if (selectedMail.getTypeId() == 8) {
                                String uid = "";
                                String name = "";
                                try {
                                    // Content must split into at least two parts on "@"; a missing
                                    // part throws, is swallowed, and the blank check below then
                                    // skips the request.
                                    uid = selectedMail.getContent().split("@")[0];
                                    name = selectedMail.getContent().split("@")[1];
                                } catch (Exception e) {
                                }

                                if (!StringUtil.isBlank(uid) && !StringUtil.isBlank(name)) {
                                    // An existing friend is found by name only, so the request is
                                    // not sent again for a name already in the list.
                                    boolean isHave = ActionResultHandler.getInstance().hasFriendNamed(name);
                                    if (isHave) {
                                        showMessage2("已在好友列表");
                                    } else {
                                        AddFriendAction.doAddFriendAction(uid);
                                    }
                                }
                            }
                        }
                    }
                    // Releasing the active region after handling means each touch is processed
                    // once rather than every frame.
                    uiPage.releaseActive();
                }

                // Narrow screens use a separate painter; both get the same arguments, and compose
                // mode never shows the opened mail.
                if (GameConstants2.IS_NARROW_SCREEN) {//设置UI绘图方法
                    DialogPainter.drawMailPanel(g, uiPage, lastCategory, mails, (lastCategory == 2) ? null : selectedMail, itemIndex, pageIndex, selectedItems, detailItem, detailViewState == 1);
                } else {
                    BaseScreen.drawMailPanel(g, uiPage, lastCategory, mails, (lastCategory == 2) ? null : selectedMail, itemIndex, pageIndex, selectedItems, detailItem, detailViewState == 1);
                }

                // Showing the panel ends each frame of the loop.
                showPanel(uiPage);

            }
            // Input flags are reset on exit so the touch that closed the dialog does not reach the
            // screen below.
            GameView.resetInputFlags();
        } else {
            showMessageDialog(g, "正在收邮件");
        }
    }

    /**
     * Returns counts in a fixed order of three expend items; callers index the array by that
     * order.
     */
    protected static int[] getExpendItemCounts() {
        ActionResultHandler handler = GameMain.getInstance().islandData;
        return new int[]{getItemCount(handler.findItem("ExpendItem-6")),
                getItemCount(handler.findItem("ExpendItem-5")),
                getItemCount(handler.findItem("ExpendItem-4"))};
    }

    /**
     * Watchtower dialog: shows the tower text and defending heroes, lets the player reassign
     * defenders, and recomputes the defence score.
     */
    public static void runHarvestDialog(final Canvas g, final PlayerBuilding pb, final BuildingSprite bs) {
        int score;
        GuidePage uiPage = new GuidePage(44, "哨塔UI");
        ActionResultHandler actionHandler = GameMain.getInstance().islandData;
        UserProfile userProfile = GameMain.getInstance().userProfile;
        // The bonus shown is tower level times the per-level tower addition, formatted with no
        // decimals.
        String str = "哨塔可以配置防守部队并提高防守部队的战力。" + pb.getLevel() + "级哨塔增加防守战力" + MathUtil.formatDecimal((pb.getLevel() * Sys.battleTowerAddition), 0) + "。";
        // The description is wrapped to lines of 20 before the loop, so it is built once per
        // dialog.
        String[] strs = splitIntoLines(str, 20);
        PlayerHero[] heroes = actionHandler.getDefendingHeroes();
        Hero[] heroSpecs = actionHandler.getHeroSpecs(heroes);
        score = actionHandler.calcTowerPower(true, heroes, pb.getLevel());
        boolean running = true;

        while (running) {
            uiPage.handleTouch(false);
            if (uiPage.hasPressedArea()) {
            }

            if (uiPage.hasActiveArea()) {
                int touchedRegion = uiPage.getActiveId();
                if (touchedRegion == 0) {
                    running = false;
                } else if (touchedRegion == 4) {
                    PlayerHero[] newHeroes = runSoldierAssignScreen(g);
                    if (newHeroes != null) {
                        String[] heroUids = new String[newHeroes.length];
                        for (int i = 0; i < heroUids.length; i++) {
                            heroUids[i] = newHeroes[i].getUid();
                        }
                        // Local heroes and score change only if the server accepts the new
                        // defenders; otherwise the old lineup stays on screen.
                        if (setHeroDefence(heroUids, true)) {
                            heroes = newHeroes;
                            heroSpecs = actionHandler.getHeroSpecs(heroes);
                            score = actionHandler.calcTowerPower(true, heroes, pb.getLevel());
                        }
                    }
                }

                uiPage.releaseActive();
            }

            // 显示UI
            if (GameConstants2.IS_NARROW_SCREEN) {
                DialogPainter.drawTowerPanel(g, uiPage, strs, true, userProfile, heroes, heroSpecs, score);
            } else {
                BaseScreen.drawTowerPanel(g, uiPage, strs, true, userProfile, heroes, heroSpecs, score);
            }

            showPanel(uiPage);

            // The score is recomputed every frame after drawing, so a change shows on the next
            // frame.
            score = actionHandler.calcTowerPower(true, heroes, pb.getLevel());


            // Leaving the game view state closes the dialog even without a touch.
            if (GameMain.getInstance().viewState == 0) {
                running = false;
            }

        }
        GameView.resetInputFlags();
    }

    protected static boolean isFightBlocked(FightPVE fight) {

        // A fight is blocked while inside the retreat window or when retreat is allowed after a
        // win.
        return isWithinRetreatWindow(fight) || canRetreatAfterWin(fight);

    }

    /**
     * Modal message with one confirm button; closes on region 2 or region 0.
     */
    public static void showMessageDialog2(Canvas g, String s) {
        GuidePage uiPage = new GuidePage(3, "");
        uiPage.markFinished();
        boolean running = true;
        final int minWidth = 350;
        int touchBtn = 2;

        int panelWidth = minWidth;
        int colNum = 1;

        // Text is measured at size 21 to pick the layout: under 350 pixels one line, under 700 two
        // lines at 350, wider text two lines at half its width, so 900 pixels gives a 450 panel.
        Paint tempP = new Paint();
        tempP.setTextSize(21);
        int ellipsis = (int) tempP.measureText(s);
        if (ellipsis < minWidth) {
            // 默认宽度，单行显示
        } else if (ellipsis < minWidth * 2) {
            panelWidth = minWidth;
            colNum = 2;
        } else if (ellipsis >= minWidth * 2) {
            panelWidth = ellipsis / 2;
            colNum = 2;
        }


        while (running) {
            uiPage.handleTouch(false);
            if (uiPage.hasActiveArea()) {
                if (uiPage.getActiveId() == touchBtn || uiPage.getActiveId() == 0) {
                    running = false;
                }
                uiPage.releaseActive();
            }

            // Layer 0 is redrawn under the panel every frame before the message.
            drawLayer(g, 0);

            BaseScreen.drawMessagePanel(g, uiPage, s, "确定", panelWidth, colNum);

            tick();
        }

        GameView.resetInputFlags();
    }

    /**
     * True if any hero has zero or fewer soldiers; an empty array gives false.
     */
    protected static boolean hasHeroWithoutSoldiers(PlayerHero[] heroes) {
        boolean hasEmptyHero = false;
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i].getSoldierNum() <= 0) {
                hasEmptyHero = true;
            }
        }

        return hasEmptyHero;
    }

    /**
     * Returns five layout numbers for the given rank key, with separate sets for narrow screens;
     * an unknown key returns null.
     */
    protected static int[] getButtonLayout(String keyId) {
        int[] result = null;
        if (keyId.equals(GameConfig.rankKeyOne)) {
            result = GameConstants2.IS_NARROW_SCREEN
                    ? new int[]{45, 42, 85, 85, 103}
                    : new int[]{67, 69, 137, 175, 148};
        } else if (keyId.equals(GameConfig.rankKeyTwo)) {
            result = GameConstants2.IS_NARROW_SCREEN
                    ? new int[]{45, 42, 55, 96, 108}
                    : new int[]{67, 69, 108, 166, 183};

        } else if (keyId.equals(GameConfig.rankKeyThree)) {
            result = GameConstants2.IS_NARROW_SCREEN
                    ? new int[]{45, 42, 85, 85, 96}
                    : new int[]{67, 69, 137, 175, 148};

        }
        return result;
    }

    final public static int SHOW_NONE = 0;
    public static String friendName = "";
    public static String friendNote = "";
    public static String friendRemark = "";
    public static String selectedFriendName = "";
    public static String gmMailTitle = "";
    public static String gmMailBody = "";

    /**
     * Runs at most once per arm: when the flag is set, refreshes the uid in whichever friend list
     * holds it, then always clears the flag, even for a blank uid.
     */
    public static void refreshFriendIfNeeded(String uid) {
        if (autoFollowUp) {
            if (!StringUtil.isBlank(uid)) {
                UserProfile userProfile = GameMain.getInstance().userProfile;
                for (int j = 0; j < userProfile.friends.size(); j++) {
                    Friend f = (Friend) userProfile.friends.getItemAt(j);
                    if (f != null) {
                        if (f.getUid() != null && f.getUid().equals(uid)) {
                            // Stops at the first match, so a uid is refreshed once per list.
                            RefreshFriendAction.doRefreshFriendActionUnSync(new String[]{uid}, false);
                            break;
                        }
                    }
                }

                for (int j = 0; j < userProfile.platformFriends.size(); j++) {
                    PlatformFriend f = (PlatformFriend) userProfile.platformFriends.getItemAt(j);
                    if (f != null) {
                        if (f.getUid() != null && f.getUid().equals(uid)) {
                            // The flag true marks the platform friend list, so a uid in both lists
                            // is refreshed twice, once per kind.
                            RefreshFriendAction.doRefreshFriendActionUnSync(new String[]{uid}, true);
                            break;
                        }
                    }
                }

                autoFollowUp = false;
            } else {
                autoFollowUp = false;
            }
        }
    }

    public static boolean autoFollowUp = false;
}
