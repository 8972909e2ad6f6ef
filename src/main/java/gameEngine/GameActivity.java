/*
 * Runs the game as one full-screen Android activity. onCreate publishes itself through three
 * static fields and sets up the net manager, assets, sounds, strings and input-method service. It
 * then shows a GameView and only after that starts the GameMain runnable on its own thread. Other
 * code swaps the shown view through setMainView, which hands the view to the handler built in
 * onCreate. Login is tracked in loginStatus: beginLogin marks it as running, and onActivityResult
 * settles it from the result code and stores the returned extras in the net manager.
 */
package gameEngine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tx.shnetgame.sample.TxNetGameManager;

import app.core.AssetLoader;
import app.core.Localizer;
import app.core.SoftInput;
import app.core.SoundPlayer;

/**
 * 游戏主Activity：持有游戏视图和输入框，启动游戏线程
 */
public class GameActivity extends Activity {
	private static final String TAG = "GameActivity";

	/**
	 * Three aliases of the same activity, all assigned in onCreate; until then they are null.
	 */
	public static GameActivity instance;
	public static GameActivity activity;
	public static GameActivity context;

	public static EditText editText;
	public static EditText inputEditText;
	public static GameView gameView;

	public static TxNetGameManager netManager;
	public static boolean loginRequested = false;

	/**
	 * Moves from UNLOGIN to LOGINING in beginLogin, then to LOGIN_OK or back to UNLOGIN in
	 * onActivityResult; isLoginBlocking is true only in between.
	 */
	public LoginStatus loginStatus = LoginStatus.E_STATUS_UNLOGIN;
	public boolean loginOk = false;
	public boolean dialogOpen = false;
	/**
	 * 返回键可弹出退出对话框
	 */
	boolean exitPending = true;
	/**
	 * Built in onCreate, so setMainView called before onCreate has run would find it null.
	 */
	Handler handler;

	/**
	 * 应用信息
	 */
	public static class AppInfo {
		private static String versionName;

		/**
		 * 版本号(读取一次)
		 */
		public static String getVersionName() {
			// Cached only after a successful lookup; a failed lookup returns an empty string and
			// leaves the cache null, so the next call tries again. Reading instance also needs
			// onCreate to have run.
			if (versionName == null) {
				try {
					versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					return "";
				}
			}
			return versionName;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView below, as Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Assigned before anything else in setup, so code run from here on can already reach the
		// activity through these fields.
		instance = this;
		activity = this;
		context = this;
		handler = new InputSwitchHandler(this);
		netManager = new TxNetGameManager(this, true);

		AssetLoader.init();
		SoundPlayer.initSound();
		Localizer.loadStrings();
		SoftInput.inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		gameView = new GameView(this);
		setContentView(gameView);

		// Started last, once the content view and every loader above exist.
		new Thread(GameMain.getInstance(), "GameMain").start();
	}

	/**
	 * 在游戏视图和输入框之间切换
	 */
	public void setMainView(View view) {
		// Sends message 0 with the view as its object; the actual swap is done by
		// InputSwitchHandler when the message arrives.
		handler.obtainMessage(0, view).sendToTarget();
	}

	public void quitGame() {
		exit();
	}

	/**
	 * Ends session tracking, releases sounds and finishes; onDestroy later stops the music and
	 * releases sounds once more.
	 */
	public void exit() {
		AnalyticsTracker.trackSessionEnd();
		SoundPlayer.releaseSound();
		finish();
	}

	/**
	 * 下载新版本客户端
	 */
	public void startDownload() {
		new VersionCheckThread(this).start();
	}

	/**
	 * 打开SNS平台登录
	 */
	public void showGamePlatform(int sns) {
		dialogOpen = true;
		runOnUiThread(new SnsLoginTask(this, sns));
	}

	public void beginLogin() {
		// Clears the previous result extras so a stale login result cannot be read while this
		// login is in progress.
		netManager.putResultBundle(null);
		loginStatus = LoginStatus.E_STATUS_LOGINING;
	}

	public boolean isLoginBlocking() {
		return loginStatus == LoginStatus.E_STATUS_LOGINING;
	}

	public String getTagName() {
		return TAG;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent leaves the stored bundle unchanged, but the status below is still settled
		// from the result code.
		if (netManager != null && data != null) {
			netManager.putResultBundle(data.getExtras());
		}
		// Any code other than RESULT_LOGIN_SUCCEED, a cancel included, counts as a failed login
		// and returns the status to UNLOGIN.
		loginOk = (resultCode == TxNetGameManager.RESULT_LOGIN_SUCCEED);
		loginStatus = loginOk ? LoginStatus.E_STATUS_LOGIN_OK : LoginStatus.E_STATUS_UNLOGIN;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared as the dialog opens, so further back presses open no second dialog; this
			// method never sets it again.
			if (exitPending) {
				exitPending = false;
				new AlertDialog.Builder(this).setTitle("退出游戏").setMessage("确定要退出游戏吗?")
						.setCancelable(false)
						.setPositiveButton("退出", new ExitDialogListener(this))
						.setNegativeButton("继续游戏", new ResumeDialogListener(this)).show();
			}
			// Back is always consumed here, so the system never finishes the activity on this key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		SoundPlayer.stopMusic();
		SoundPlayer.releaseSound();
		super.onDestroy();
	}
}
