/*
 * Drives login through GameActivity.netManager, then waits for it to finish. If the network
 * manager is not ready, login creates it and starts the activity's login. It then opens either the
 * built-in login screen or a custom landscape layout placed relative to a centred panel bitmap.
 * waitForLogin must be called afterwards. It polls the activity until login stops blocking; on
 * success it stores the user id and session id in the static fields, puts the session id into the
 * "extraParams" config and uploads both.
 */
package teldevo;

import app.core.AssetLoader;
import app.core.BitmapCache;

import android.graphics.Bitmap;

import com.tencent.wapgame.shnetgame.android.CustomLoginData;
import com.tx.shnetgame.sample.TxNetGameManager;
import com.dorrano.core.Config;

import gameEngine.GameActivity;
import gameEngine.GameConstants2;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.LoginStatus;

import pelvaTix.QQUploadSessionAction;

public class QqLoginHelper {
	/**
	 * Overwritten by waitForLogin with netManager.getUID() after a successful login.
	 */
	public static String appVersion = "222";
	/**
	 * Empty until waitForLogin succeeds; it then holds netManager.getSID().
	 */
	public static String sessionId = "";
	
	/**
	 * 是否使用原生登录UI界面。
	 */
	private static boolean useNativeUi = 
		(GameConstants2.SCREEN_WIDTH > 854 || GameConstants2.SCREEN_HEIGHT > 480)
		|| (GameConstants2.SCREEN_WIDTH == 480);

	public static void login(boolean netReady) {
		// Only this branch creates a new TxNetGameManager and resets loginOk; when netReady is
		// true, the existing netManager is reused.
		if (!netReady) {
			GameActivity.loginRequested = true;
			GameActivity.instance.loginStatus = LoginStatus.E_STATUS_LOGINING;
			GameActivity.netManager = new TxNetGameManager(GameActivity.instance,
					true);
			GameActivity.instance.loginOk = false;
			GameActivity.instance.beginLogin();
		}
		
		// Set again here so the netReady path also reports a login in progress.
		GameActivity.instance.loginStatus = LoginStatus.E_STATUS_LOGINING;
		
		System.out.println("正常login");

		// useNativeUi is fixed at class load: true for screens wider than 854 or taller than 480,
		// or exactly 480 wide.
		if (useNativeUi) {
			System.out.println("启动原生UI");
			GameActivity.netManager.Login("3020", "3020", 0);
		} else {
			// 设置参数
			CustomLoginData customData = new CustomLoginData();// 自定义登录界面数据
			customData.m_cpid = "3020";
			customData.m_gameid = "3020";
			customData.m_baseDisplayW = GameConstants2.SCREEN_WIDTH;
			customData.m_baseDisplayH = GameConstants2.SCREEN_HEIGHT;

			// 设置背景图片
			customData.m_BackgroundData = AssetLoader.readBytes("ui/qq_10.png");
			
			//读入界面总图
			Bitmap uiBmp = BitmapCache.getCachedPrimary("ui/u_118.png");
			int uiW = uiBmp.getWidth();
			int uiH = uiBmp.getHeight();
			
			//计算横向整体居中后的左边坐标
			int uiLeft = (GameConstants2.SCREEN_WIDTH - uiBmp.getWidth()) / 2;
			int uiRight = uiLeft + uiW - 65;
			
			//计算纵向基本居中后的顶边坐标，但要向上偏移一点
			int uiTop = (GameConstants2.SCREEN_HEIGHT - uiBmp.getHeight()) / 2 - 24;

			int xpad = 66;
			int idX = uiLeft + xpad;
			int idLabelWase = idX + 33;
			int pwLabelWase = idX + 80;
			int idY = uiTop + 291;
			int pwY = uiTop + 345;
			int autoLabelY = uiTop + 354;
			int btnY = uiTop + 398;
			//设置绘制区域给登录界面使用。
			// uid输入框
			customData.m_iUidInputX = uiLeft + 144 + 2-10;
			// E.g. an 800x480 screen and a 500x400 panel give uiLeft 150 and uiTop (480 - 400) / 2
			// - 24 = 16, so the uid box sits at x 150 + 136 = 286 and y 16 + 255 = 271.
			customData.m_iUidInputY = uiTop + 255;
			customData.m_iUidInputW = 95;
			customData.m_iUidInputH = 32;
			customData.m_iUidTextColor = 0xffffffff;
			customData.m_fUidTextSize = 10.2f;
			// 密码输入框
			customData.m_iPassInputX = uiLeft + 144 - 8 + 2;
			customData.m_iPassInputY = uiTop + 306;
			customData.m_iPassInputW = 95;
			customData.m_iPassInputH = 32;
			customData.m_iPassInputColor = 0xffffffff;
			customData.m_fPassInputSize = 10.2f;
			// 自动登录复选框
			customData.m_iSavePassCheckBoxX = uiLeft + 137;
			customData.m_iSavePassCheckBoxY = uiTop + 408 - 2;
			customData.m_iSavePassCheckBoxW = 63;
			customData.m_iSavePassCheckBoxH = 14;
			customData.m_SavePassCheck = AssetLoader.readBytes("ui/qq_02.png");
			customData.m_SavePassUnCheck = AssetLoader.readBytes("ui/qq_01.png");

			// 普通登录按钮
			customData.m_iLoginX = uiLeft + 150 - 10;
			customData.m_iLoginY = uiTop + 365 + 3;
			customData.m_iLoginW = 66;
			customData.m_iLoginH = 18;
			customData.m_LoginOn = AssetLoader.readBytes("ui/qq_03.png");
			customData.m_LoginDown = AssetLoader.readBytes("ui/qq_04.png");
			customData.m_LoginUnable = AssetLoader.readBytes("ui/qq_05.png");
			// 注册按钮
			customData.m_iRegisterX = (609);
			customData.m_iRegisterY = (401);
			customData.m_iRegisterW = 132;
			customData.m_iRegisterH = 48;
			customData.m_RegisterOn = AssetLoader.readBytes("ui/qq_06.png");
			customData.m_RegisterDown = AssetLoader.readBytes("ui/qq_07.png");
			customData.m_RegisterUnable = AssetLoader.readBytes("ui/qq_06.png");
			
			System.out.println("启动UI");
			GameActivity.netManager.CustomLoginLandscapeUI(0, customData);
			System.out.println("启动UI结束");
		}
	}

	/**
	 * 等待登录到腾讯服务器。成功登录后保存UID和SID。
	 * @return 是否登录成功
	 */
	public static boolean waitForLogin() {
		System.out.println("阻塞中");
		long lStartWaitTtime = System.currentTimeMillis();
		// 阻塞
		boolean qqLoginOk = true;
		// This loop has no time limit. It polls every 50 ms, and after 7 s it sets and ticks the
		// warning message on every pass.
		while (GameActivity.instance.isLoginBlocking()) {
			long elapsed = System.currentTimeMillis() - lStartWaitTtime;
			if (elapsed > 7 * 1000) {
				// 超过7秒仍在阻塞，则提示用户
				GameDialogs.setMessage("为保障QQ帐号安全，请重新启动游戏并安装腾讯管理器", -1);
				GameDialogs.tick();
			}
			GameMain.sleepMillis(50);
		}
		System.out.println("阻塞结束");
		if (GameActivity.instance.loginOk) {
			//成功登录到腾讯服务器
			appVersion = GameActivity.netManager.getUID();// 取得用户ID
			sessionId = GameActivity.netManager.getSID();// 取得sessionId
			// E.g. a session id of "abc" is stored as "sid=abc".
			Config.setConfig("extraParams", "sid=" + sessionId);
			QQUploadSessionAction.doQQUploadSessionAction(appVersion, sessionId);
			
		} else {
			// 登录失败
			GameDialogs.setMessage("腾讯帐号登录失败", 3);
			qqLoginOk = false;
		}
		return qqLoginOk;
	}
}
