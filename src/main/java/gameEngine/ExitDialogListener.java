/*
 * Handles a click on the exit dialog. The activity exits when DownloadTask reports a new version,
 * the client version from GameMain is not above the local one, or that version is ignored;
 * otherwise a download starts, and exitPending is cleared either way.
 */
package gameEngine;

import android.content.DialogInterface;

import app.core.DownloadTask;
import cn.belranex.common.util.Sys;

/**
 * 退出对话框监听器
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	ExitDialogListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 手动退出且没有新版本时不提醒用户更新
		if (DownloadTask.hasNewVersion()
				|| GameMain.clientVersionC <= Sys.curClientVersion
				|| DownloadTask.isVersionIgnored(GameMain.clientVersionC)) {
			System.out.println("手动退出");
			GameActivity.instance.exit();
		} else {
			activity.startDownload();
		}
		activity.exitPending = false;
	}
}
