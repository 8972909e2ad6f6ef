/*
 * Handles the cancel button of the install prompt. It returns RESULT_INSTALL_CANCEL with empty uid
 * and sid under result code -1 and finishes the prompt through the static
 * TxNetGameManager.installactivity, not the stored activity.
 */
package com.tx.shnetgame.sample;

import android.content.DialogInterface;
import android.content.Intent;

class InstallCancelListener implements android.content.DialogInterface.OnClickListener
{
	final InstallActivity activity;
	
	InstallCancelListener(InstallActivity activity)
	{
		this.activity = activity;
	}
	

	public void onClick(DialogInterface dialog, int which) 
	{
		Intent finishIntent = new Intent();
		finishIntent.putExtra("pay_state", TxNetGameManager.RESULT_INSTALL_CANCEL);
		finishIntent.putExtra("game_uid", "");
		finishIntent.putExtra("game_sid", "");
		
		TxNetGameManager.installactivity.setResult(-1, finishIntent);
		
		TxNetGameManager.installactivity.finish();
	}

	
}
