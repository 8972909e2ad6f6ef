/*
 * Drives the start screens by tapping hot areas and typing text. It checks the server list, login,
 * registration, password recovery, the first-login nickname choice, platform login and the client
 * update against the test server. Each test reaches the login panel first, then waits on messages
 * or pages, because the game reacts on its own thread. Account names come from newName, so tests
 * do not reuse each other's accounts. Tests that change shared settings restore them in finally
 * blocks, so later tests see the defaults.
 */
package app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import app.core.DownloadTask;
import app.core.Preferences;
import cn.belranex.common.util.Sys;
import com.dorrano.core.Config;
import gameEngine.GameConstants2;
import gameEngine.GameDialogs;
import gameEngine.GameFixture;
import gameEngine.GameMain;
import gameEngine.Server;
import server.GameServer;
import ui.GuidePage;

/**
 * The start and account jobs, played on the start screens: the server list, the login panel, the register panel, the
 * find-password panel and the nickname panel, against the stand-in server.
 */
public class AccountJobsTest extends GameFixture {
	/**
	 * Counter appended to every new name, so names made from the same clock value still differ;
	 * the nickname test also reuses it as a suffix.
	 */
	private static int names;

	/** A new account name of 4-12 letters and digits. */
	static String newName() {
		// Base 36 of a value below 100000000 takes at most six characters, so with the leading a
		// and a counter under 100000 the name stays within 12. For example, 12345678 gives 7clzi,
		// and the first call returns a7clzi1.
		return "a" + Long.toString(System.nanoTime() % 100000000L, 36) + ++names;
	}

	/** Types a name and a password into the login panel and taps 登录. */
	static void logIn(String name, String pwd) throws Exception {
		// Areas 2, 3 and 4 are the name field, the password field and the login button. Messages
		// are cleared just before the tap so an earlier message cannot satisfy the next
		// awaitMessage.
		tapArea(2);
		type(name);
		tapArea(3);
		type(pwd);
		clearMessages();
		tapArea(4);
	}

	@Test
	public void serverListComesFromTheServerAndThePickSetsItsGateway() throws Exception {
		toLoginPanel();
		Server s = (Server) GameMain.serverList.get(0);
		assertEquals("本机服务器", s.getServerName());
		assertEquals(server.getGatewayUrl(), Config.getConfig("gateway"));
		await("the announcement", () -> GameMain.announcement != null); // asked for beside the login panel
		assertEquals("欢迎来到本机服务器。", GameMain.announcement.getContent());
		assertTrue(GameMain.canEnter && GameMain.canRegister);
	}

	@Test
	public void loginKeepsNameAndPasswordAndTheNextStartLogsInWithThem() throws Exception {
		loginFresh();
		String uid = GameMain.getInstance().userProfile.getUid();
		// The saved name and password are read back from Preferences; the panel is then reopened
		// to check it prefills both fields from them.
		assertEquals(account, Preferences.getString("default_id", ""));
		assertEquals(password, Preferences.getString("IS_SAVED_PASSWORD", ""));

		toLoginPanel();
		assertEquals(account, GameMain.logInName);
		assertEquals(password, GameMain.password);
		// Login is tapped without typing, so the prefilled fields alone must reach the same
		// account.
		tapArea(4);
		await("the home island", GameFixture::inScene);
		assertEquals(uid, GameMain.getInstance().userProfile.getUid());
	}

	@Test
	public void loginRefusesBlankFieldsAnUnknownAccountAndAWrongPassword() throws Exception {
		toLoginPanel();
		String name = newName();
		register(name, "right1", "xx@example.com", "blue sky");
		awaitMessage("注册成功");

		logIn("", "");
		awaitMessage("用户名不能为空");
		tapArea(2);
		type(name); // a changed name clears the password
		clearMessages();
		tapArea(4);
		awaitMessage("密码不能为空");

		// The current panel is kept so awaitPage can compare it against the page shown after the
		// refused login.
		GuidePage panel = page();
		logIn(name, "wrong1");
		awaitMessage("密码不正确"); // code 503
		awaitPage(LOGIN, panel);

		panel = page();
		logIn(newName(), "right1");
		awaitMessage("帐号不存在"); // code 502
		awaitPage(LOGIN, panel);
		// viewState is still 0 after both refusals.
		assertEquals(0, GameMain.getInstance().viewState);
	}

	@Test
	public void registerChecksEachFieldAndRefusesATakenName() throws Exception {
		toLoginPanel();
		String taken = newName();
		register(taken, "pass1", "yy@example.com", "answer1");
		awaitMessage("注册成功");

		tapArea(6);
		await("the register panel", () -> onPage(REGISTER));
		clearMessages();
		// Each name is checked as it is typed. abc is refused at once as too short, while the
		// taken name is only reported once the check ends and submit is tapped.
		tapArea(3);
		type("abc");
		awaitMessage("帐号不能为空或长度过短");
		tapArea(3);
		type(taken);
		// Waits for usernameChecking to clear so the submit tap sees the check's result instead of
		// racing it.
		await("the user name check", () -> !GameDialogs.usernameChecking);
		clearMessages();
		tapArea(1);
		awaitMessage("用户名不可用");

		tapArea(3);
		type(newName());
		await("the user name check", () -> !GameDialogs.usernameChecking);
		clearMessages();
		tapArea(1);
		// A free name without passwords is reported as incomplete; the password pair and the
		// e-mail are then each checked as they are typed.
		awaitMessage("注册信息不完整");
		tapArea(4);
		type("pass1");
		tapArea(5);
		type("pass2");
		awaitMessage("两次输入密码不同");
		tapArea(6);
		type("not-an-address");
		awaitMessage("邮箱格式不正确");
		tapArea(0); // 返回
		await("the login panel", () -> onPage(LOGIN));
	}

	@Test
	public void firstLoginAsksForANicknameAndAGenderAndRefusesATakenName() throws Exception {
		// The fixture's nickname exists only once an account has logged in, so one login is done
		// here to have a taken nickname to test against.
		if (nickname == null) {
			loginFresh();
		}
		toLoginPanel();
		String name = newName();
		register(name, "nick1", "zz@example.com", "answer2");
		awaitMessage("注册成功");
		logIn(name, "nick1");
		await("the nickname panel", () -> onPage(NICKNAME));

		// Submitting before a gender is picked asks for one; area 2 picks female, which getGender
		// later reports as true.
		tapArea(1);
		awaitMessage("点击头像选择性别");
		tapArea(2); // female
		tapArea(4);
		type("x");
		awaitMessage("昵称不能为空或长度过短");
		tapArea(4);
		type(nickname);
		await("the nickname check", () -> !GameDialogs.nameChecking);
		clearMessages();
		tapArea(1);
		awaitMessage("昵称已被使用");

		tapArea(4);
		// names holds the counter from the last newName call, so this nickname differs from those
		// made before it in the run.
		type("新岛" + names);
		await("the nickname check", () -> !GameDialogs.nameChecking);
		tapArea(1);
		await("the home island", GameFixture::inScene);
		assertEquals("新岛" + names, GameMain.getInstance().userProfile.getName());
		assertTrue(GameMain.getInstance().userProfile.getGender());
	}

	@Test
	public void findPasswordWithTheAnswerSetsTheNewPassword() throws Exception {
		toLoginPanel();
		String name = newName();
		register(name, "old1", "ww@example.com", "my answer");
		awaitMessage("注册成功");

		tapArea(5); // 找回密码
		await("the find-password panel", () -> onPage(FIND_PASSWORD));
		// Opening the panel first requests the question for the saved name, so the test waits for
		// that request before typing another name.
		await("the saved name's question request", () -> !GameDialogs.inDialog);
		clearMessages();
		tapArea(3);
		type(newName());
		awaitMessage("帐号不存在");
		await("the question request", () -> !GameDialogs.inDialog);
		tapArea(3);
		type(name);
		await("the question", () -> "我的生日？".equals(GameDialogs.currentNotice));
		clearMessages();
		// Submitting with no answer is refused. A wrong answer then fails the change, the right
		// one succeeds, and afterwards the old password is refused.
		tapArea(1);
		awaitMessage("信息不完整");
		tapArea(8);
		type("not mine");
		tapArea(4);
		type("new1");
		tapArea(5);
		type("new1");
		clearMessages();
		tapArea(1);
		awaitMessage("更改密码失败");
		tapArea(8);
		type("my answer");
		clearMessages();
		tapArea(1);
		awaitMessage("更改密码成功");

		await("the login panel", () -> onPage(LOGIN));
		GuidePage panel = page();
		logIn(name, "old1");
		awaitMessage("密码不正确");
		awaitPage(LOGIN, panel);
		logIn(name, "new1");
		await("the nickname panel", () -> onPage(NICKNAME));
		assertEquals(name, Preferences.getString("default_id", ""));
	}

	@Test
	public void platformLoginEndsAtTheServersRefusal() throws Exception {
		toLoginPanel();
		String name = newName();
		register(name, "plat1", "vv@example.com", "answer3");
		awaitMessage("注册成功");
		// A global flag, so it is reset in finally to keep later tests on the account login.
		GameConstants2.usePlatformLogin = true;
		try {
			GuidePage panel = page();
			logIn(name, "plat1"); // right for the account login; the platform knows no such user
			awaitMessage("帐号不存在");
			awaitPage(LOGIN, panel);
			assertFalse(GameMain.getInstance().loginSucceeded);
		} finally {
			GameConstants2.usePlatformLogin = false;
		}
	}

	@Test
	public void anOfferedUpdateDownloadsTheClientFromTheServersAddress() throws Exception {
		toLoginPanel();
		// The old package is deleted first, so the byte comparison below passes only on a fresh
		// download.
		File apk = new File(Environment.getExternalStorageDirectory(), "DragonKingdom.apk");
		apk.delete();
		// Offering a version one above the current client makes the login tap show the update
		// prompt on page 3.
		server.clientVersion = Sys.curClientVersion + 1;
		try {
			PretreatmentService.requestPretreatment();
			await("the offered version", () -> GameMain.clientVersionB == server.clientVersion);
			tapArea(2);
			// An empty name is typed so that, after the update, the panel's checks stop at the
			// blank-name message instead of logging in.
			type("");
			tapArea(4);
			await("the update prompt", () -> onPage(3));
			clearMessages();
			tapArea(2); // 更新
			awaitMessage("用户名不能为空"); // the panel's checks go on after the download
			assertFalse(DownloadTask.isRunning());
			assertArrayEquals(Files.readAllBytes(new File(GameServer.CLIENT_PACKAGE).toPath()), Files.readAllBytes(apk.toPath()));
		} finally {
			// The server's version is restored and the pretreatment requested again, so later
			// tests see no update offer.
			server.clientVersion = Sys.curClientVersion;
			PretreatmentService.requestPretreatment();
			await("the version back", () -> GameMain.clientVersionB == Sys.curClientVersion);
		}
	}

}
