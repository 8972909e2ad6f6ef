/*
 * Tracks one installer download. The constructor takes the file key from the URL's last path
 * segment and reads whether an earlier run was interrupted, and setId marks the task running and
 * starts a DownloadThread on it. The static taskKey, downloadedBytes and running are shared by
 * every instance, so each new task resets them.
 */
package app.core;

import android.os.Environment;

import gameEngine.GameMain;

/**
 * 客户端安装包下载任务，由DownloadThread执行；支持断点续传
 */
public class DownloadTask {
	/**
	 * 当前任务的键(安装包文件名)，用于设置项和文件路径
	 */
	public static String taskKey = "";
	public static long downloadedBytes = 0;
	public static boolean running = false;

	final String url;
	boolean resuming;
	long savedSize;
	long resumeOffset;
	long contentLength;
	int speed;
	boolean interrupted;
	boolean paused;

	public DownloadTask(String url) {
		this.url = url;
		// Static, so building a second task replaces the key and the progress that any earlier
		// task set.
		taskKey = keyOf(url);
		downloadedBytes = 0;
		// 上次下载中断过则续传
		resuming = Preferences.getBoolean("DOWNLOAD_HAS_INTERRUPT" + taskKey, false);
	}

	/**
	 * 设置任务编号(客户端版本号)并开始下载
	 */
	public void setId(int id) {
		running = true;
		new DownloadThread(this, id).start();
	}

	public long getProgress() {
		return downloadedBytes;
	}

	public long getTotal() {
		return contentLength;
	}

	public int getSpeed() {
		return speed;
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * 最新版本的客户端已下载完成
	 */
	public static boolean hasNewVersion() {
		// The key text must match what removeFinished writes, character for character, or this
		// always reads false.
		return Preferences.getBoolean("DOWNLOAD_SUCECEED" + keyOf(GameMain.clientTagB), false);
	}

	public static boolean isVersionIgnored(int version) {
		return Preferences.getInt("IGNORED_VERSION", -1) == version;
	}

	String getFilePath(String key) {
		return Environment.getExternalStorageDirectory().getPath() + "/" + key;
	}

	/**
	 * 清除已完成任务的下载记录
	 */
	void removeFinished(String key) {
		Preferences.putBoolean("DOWNLOAD_HAS_INTERRUPT" + key, false);
		Preferences.putLong("DOWNLOAD_SIZE" + key, 0);
		Preferences.putBoolean("DOWNLOAD_SUCECEED" + key, false);
	}

	private static String keyOf(String url) {
		// Takes everything after the last '/': "a/b/game.apk" gives "game.apk"; with no slash,
		// lastIndexOf is -1, so the whole string is the key.
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
