/*
 * Sets the activity's exitPending flag to true on any click in its dialog; ExitDialogListener sets
 * the same flag back to false.
 */
package gameEngine;

import android.content.DialogInterface;

/**
 * 游戏继续对话框监听器
 */
class ResumeDialogListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	ResumeDialogListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitPending = true;
	}
}
