/*
 * On confirm, shows the spinner and runs the ApkDownloadTask held by TxNetGameManager.self on a
 * new thread.
 */
package com.tx.shnetgame.sample;

import android.content.DialogInterface;

class InstallConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final InstallActivity activity;
	
	InstallConfirmListener(InstallActivity activity)
	{
		this.activity = activity;
	}
	

	public void onClick(DialogInterface dialog, int which) 
	{
		this.activity.connectionDialog.show();
		new Thread(TxNetGameManager.self.inst).start();
	}

	
}
