package mailaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.belranex.common.util.StringUtil;
import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.LayoutConstants;
import gameEngine.WorldMap2;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.FutureTask;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.user.UserProfile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * Mail jobs through the mail panel (menu 16, page 24: tabs 2 system, 3 personal, 4 compose, 5 GM; list
 * checkboxes 10-14, rows 15-19, 6 select all, 7 delete; opened mail 6 attachment, 8 reply, 9 add friend; compose 6-8
 * recipient, 9 title, 10 content, 11 attachment, 12 send), with a second account on the stand-in server as the other
 * player, and the client's own checks.
 */
public class MailJobsTest extends GameFixture {
	static final int MAIL = 24, BAG = 36;
	static String player;
	static Other friend;

	@Before
	public void onHomeIsland() throws Exception {
		if (player == null || !player.equals(account) || !inScene()) {
			player = loginFresh();
			// A fresh second account each login, so its mails and friendship start empty.
			friend = new Other("m");
		}
		clearMessages();
	}

	@Test
	public void mailIsCheckedReadRepliedAndDeleted() throws Exception {
		// Text goes in encoded by toUnicodeChars, and assertions decode it with fromUnicodeChars.
		friend.act("SendMailAction", new JSONObject().put("title", StringUtil.toUnicodeChars("你好"))
				.put("content", StringUtil.toUnicodeChars("明天见")).put("receiverId", StringUtil.toUnicodeChars(me().getName())));
		checkMail();
		PlayerMail mail = mail(friend.uid);
		assertNotNull("delivered by the mail check", mail);
		FutureTask<?> t = openMail();
		tab(3); // personal mails
		tapArea(15);
		// Tapping the row marks the mail read on the server.
		await("read on the server", () -> stored(player(), "playerMails").get(mail.getUid()).optBoolean("hasRead"));
		assertTrue(mail.getHasRead());
		tapArea(8); // reply
		tapArea(12);
		awaitMessage("内容不能为空");
		tapArea(10);
		type("好的");
		tapArea(12);
		// The compose content draft is emptied once the send succeeds.
		await("the reply sent", () -> GameDialogs.friendRemark.isEmpty());
		JSONObject reply = sentBy(player(), friend.uid);
		// The reply's title is the original title with a prefix.
		assertEquals("回复 你好", StringUtil.fromUnicodeChars(reply.getString("title")));
		assertEquals(1, reply.getInt("typeId"));
		close(t);
		t = openMail();
		tab(3);
		// The first of the sorted mails is the row behind checkbox 10.
		PlayerMail first = ActionResultHandler.getInstance().getSortedMails(true)[0];
		tapArea(10); // tick the first
		tapArea(7); // delete
		await("deleted on the server", () -> !stored(player(), "playerMails").containsKey(first.getUid()));
		assertNull(me().playerMails.getItemByUID(first.getUid()));
		close(t);
	}

	@Test
	public void attachmentIsTakenBeforeTheMailMayGo() throws Exception {
		// Planted directly in the server's store with an attachment, then delivered by the mail
		// check.
		JSONObject m = new JSONObject().put("className", "PlayerMail").put("uid", "att" + System.nanoTime()).put("typeId", 1)
				.put("itemId", "Equipment-1@1").put("title", StringUtil.toUnicodeChars("礼物")).put("content", "")
				.put("senderId", friend.uid).put("senderName", friend.name).put("sendTime", System.currentTimeMillis());
		stored(player(), "playerMails").put(m.getString("uid"), m);
		checkMail();
		int before = ActionResultHandler.getInstance().getItemCount("Equipment-1");
		FutureTask<?> t = openMail();
		tab(3);
		// Delete is refused first with nothing ticked, then while the attachment is still on the
		// mail.
		tapArea(7);
		awaitMessage("没有选定邮件");
		tapArea(10);
		tapArea(7);
		awaitMessage("附件未收取");
		tapArea(10); // untick
		tapArea(15);
		tapArea(6); // take the attachment
		await("the attachment", () -> ActionResultHandler.getInstance().getItemCount("Equipment-1") == before + 1);
		String uid = m.getString("uid");
		await("the attachment taken off the mail",
				() -> StringUtil.isBlank(((PlayerMail) me().playerMails.getItemByUID(uid)).getItemId()));
		close(t);
	}

	@Test
	public void sendChecksRecipientLengthsAndSelfBeforeSending() throws Exception {
		// None of the client's refusals reach the server, so the friend's mail count stays the
		// same.
		int sent = stored(friend.uid, "playerMails").size();
		FutureTask<?> t = openMail();
		tab(4);
		refused("", "题", "文", "发送人不能为空");
		refused(friend.name, "", "文", "主题不能为空");
		// 21 characters, one over the limit of 20.
		refused(friend.name, "题题题题题题题题题题题题题题题题题题题题题", "文", "主题字符数不能大于20");
		refused(friend.name, "题", "", "内容不能为空");
		// 201 characters, one over the limit of 200.
		refused(friend.name, "题", new String(new char[201]).replace('\0', '文'), "内容字符数不能大于200");
		refused(me().getName(), "题", "文", "不可以给自己发送邮件");
		assertEquals(sent, stored(friend.uid, "playerMails").size());
		// The random suffix makes an existing name unlikely.
		refused("无此人" + System.nanoTime() % 1000, "题", "文", "收件人不存在"); // the server's refusal
		close(t);
	}

	@Test
	public void itemGoesWithTheMailWhenGiveableAndWithoutGems() throws Exception {
		assertTrue(call(() -> itemaction.BuyItemAction.doBuyItemAction("Equipment-1", 1, cn.belranex.common.event.BuildingType.Gold)));
		int owned = count(stored(player(), "playerItems"), "Equipment-1");
		FutureTask<?> t = openMail();
		tab(4);
		Item spec = (Item) ActionResultHandler.getItemSpec2("Equipment-1");
		// The spec is shared by every Equipment-1, so finally restores it.
		spec.setGiveable(false);
		try {
			pick("绑定的物品的不可邮寄");
		} finally {
			spec.setGiveable(true);
		}
		gems(new String[] { "InlayItem-1", null, null });
		try {
			pick("镶嵌有宝石的装备不可邮寄");
		} finally {
			gems(null);
		}
		pick(null);
		// Drafts are filled directly instead of typing into the fields.
		GameDialogs.friendName = friend.name;
		GameDialogs.friendNote = "礼";
		GameDialogs.friendRemark = "收下";
		int sent = stored(friend.uid, "playerMails").size();
		tapArea(12);
		await("the mail with the item", () -> stored(friend.uid, "playerMails").size() == sent + 1);
		await("the item gone", () -> count(stored(player(), "playerItems"), "Equipment-1") < owned);
		boolean carried = false;
		for (JSONObject m : stored(friend.uid, "playerMails").values().toArray(new JSONObject[0])) {
			carried |= m.optString("itemId").equals("Equipment-1@1");
		}
		assertTrue(carried);
		close(t);
	}

	@Test
	public void gmMailTakesNoRecipient() throws Exception {
		FutureTask<?> t = openMail();
		tab(5);
		tapArea(6);
		awaitMessage("无法修改GM邮件地址");
		await("the mail panel", () -> onPage(MAIL));
		GameDialogs.gmMailTitle = "建议";
		GameDialogs.gmMailBody = "多开活动";
		tapArea(12);
		await("the GM mail sent", () -> GameDialogs.gmMailTitle.isEmpty());
		close(t);
	}

	@Test
	public void friendRequestMailIsAccepted() throws Exception {
		friend.act("AddFriendAction", new JSONObject().put("targetUid", me().getUid()));
		checkMail();
		awaitMessage(friend.name + "加你为好友");
		FutureTask<?> t = openMail(); // system mails
		tapArea(15);
		tapArea(9); // add the sender
		await("the friend", () -> ActionResultHandler.getInstance().isFriendName(friend.name));
		clearMessages();
		tapArea(9);
		awaitMessage("已在好友列表");
		tapArea(7); // back to the list
		close(t);
	}

	// ------------------------------------------------------------------ helpers

	static UserProfile me() {
		return GameMain.getInstance().userProfile;
	}

	static String player() {
		return me().getUid();
	}

	@SuppressWarnings("unchecked")
	public static Map<String, JSONObject> stored(String uid, String coll) {
		return (Map<String, JSONObject>) server.stored(uid, coll);
	}

	static int count(Map<String, JSONObject> items, String itemId) {
		int n = 0;
		for (JSONObject it : items.values().toArray(new JSONObject[0])) {
			n += it.optString("itemId").equals(itemId) ? 1 : 0;
		}
		return n;
	}

	/** The player's mail from this sender, or null. */
	static PlayerMail mail(String senderId) {
		for (int i = 0; i < me().playerMails.size(); i++) {
			PlayerMail m = (PlayerMail) me().playerMails.getItemAt(i);
			if (senderId.equals(m.getSenderId())) {
				return m;
			}
		}
		return null;
	}

	/** The mail the receiver holds from the sender, on the server, or null. */
	static JSONObject sentBy(String senderId, String receiverUid) {
		for (JSONObject m : stored(receiverUid, "playerMails").values().toArray(new JSONObject[0])) {
			if (senderId.equals(m.optString("senderId"))) {
				return m;
			}
		}
		return null;
	}

	/** Lets the scene's routine run the automatic mail check now (it runs 8 s into each minute). */
	public static void checkMail() throws Exception {
		onGameThread(() -> {
			// The base time is set 8001 ms back, so the routine's 8 s mark is already past on its
			// next run.
			WorldMap2.routineBaseTime = System.currentTimeMillis() - 8001;
			WorldMap2.mailChecked = false;
			return null;
		});
		// Waits for the check to be marked done and for its request to finish.
		await("the mail check", () -> WorldMap2.mailChecked && !CheckMailAction.isCheakingMail);
	}

	/**
	 * Opens the mail panel by its HUD button (menu 14, 邮件; menu 16 has no button) on its system tab: the button opens
	 * the personal tab while the first unread mail is personal.
	 */
	static FutureTask<?> openMail() throws Exception {
		// Waits out any mail check already running before the panel opens.
		await("the mail check", () -> WorldMap2.mailChecked && !CheckMailAction.isCheakingMail);
		FutureTask<?> t = tapMenu(14);
		await("the mail panel", () -> onPage(MAIL));
		// Switches to the system tab, since the button may open the personal tab.
		tab(2);
		return t;
	}

	/** Switches to the tab and lets the panel draw it (its hot areas are laid out anew). */
	static void tab(int id) throws Exception {
		tapArea(id);
		idle(300);
	}

	/** Fills the compose drafts, taps send and expects the refusal. */
	static void refused(String to, String title, String content, String message) throws Exception {
		GameDialogs.friendName = to;
		GameDialogs.friendNote = title;
		GameDialogs.friendRemark = content;
		clearMessages();
		tapArea(12);
		awaitMessage(message);
	}

	/** Sets the gems of every equipment the player holds. */
	static void gems(String[] stones) {
		for (int i = 0; i < me().playerItems.size(); i++) {
			PlayerItem it = (PlayerItem) me().playerItems.getItemAt(i);
			if (it.getItemId().startsWith("Equipment-")) {
				it.setItems(stones);
			}
		}
	}

	/** Picks the first of the bag's equipment tab as the attachment; a refusal keeps the bag open. */
	static void pick(String refusal) throws Exception {
		clearMessages();
		tapArea(11);
		await("the bag", () -> onPage(BAG));
		tapArea(9);
		tapArea(LayoutConstants.useButtonId);
		if (refusal != null) {
			awaitMessage(refusal);
			tapArea(0);
		}
		await("the mail panel", () -> onPage(MAIL));
	}

	/** Taps the close button (0) until the panel's loop ends (a message shown may take the first tap). */
	static void close(FutureTask<?> t) throws Exception {
		// Up to three taps, each followed by up to 3 s of waiting, since a shown message may take
		// a tap.
		for (int i = 0; i < 3 && !t.isDone(); i++) {
			tapArea(0);
			waitFor(t::isDone, 3000);
		}
		await("the panel to close", t::isDone);
	}

	/** A second account on the stand-in server, acting through its protocol as another device would. */
	public static final class Other {
		public final String uid, name;

		public Other(String tag) throws Exception {
			// The nanoTime suffix keeps user names distinct across runs on the same server.
			String user = "o" + tag + System.nanoTime() % 1000000000L;
			post("service.user.register", "", new JSONObject().put("username", user).put("password", "pw"));
			uid = post("service.user.login", "", new JSONObject().put("username", user).put("password", "pw")).getString("uid");
			name = "邻" + tag + System.nanoTime() % 1000;
			act("PlayerRenameAction", new JSONObject().put("name", name).put("gender", true));
		}

		public JSONObject act(String action, JSONObject params) throws Exception {
			return post("action", uid, new JSONObject().put("name", action).put("params", params));
		}
	}

	static JSONObject post(String command, String uid, JSONObject data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getGatewayUrl()).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(new JSONObject().put("command", command).put("uid", uid).put("data", data).toString()
					.getBytes(StandardCharsets.UTF_8));
		}
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// Anything but code 200 fails with the server's message.
		assertEquals(reply.optString("message"), 200, reply.getInt("code"));
		return reply.getJSONObject("data");
	}
}
