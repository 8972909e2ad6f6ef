/*
 * Runs off the UI thread to download the manager package installer, save it in the cache directory
 * and start its installation. It then closes InstallActivity through the static
 * TxNetGameManager.installactivity reference. The manager's formalEnv chooses which of two
 * installer files is fetched.
 */
package com.tx.shnetgame.sample;

import android.content.Intent;

class ApkDownloadTask implements Runnable 
{	 
	final TxNetGameManager manager;
				
	ApkDownloadTask(TxNetGameManager manager)
	{		
		this.manager = manager;
	}
	 
	public void run() 
	{ 
		byte[] byData = null;
		if(manager.formalEnv)
		{
			System.out.println("[debug info]: downlad formal apk");
			byData = manager.downLoadFile("http://res.netgame.example:8899/resource/android_plugin/TxShNetGameManager.apk");
		}
		else
		{
			System.out.println("[debug info]: downlad test apk");
			byData = manager.downLoadFile("http://res.netgame.example:8899/resource/android_plugin/TxShNetGameManagerTest.apk");
		}
   		
		// A null download and a failed save end the same way: result code -1 with
		// RESULT_INSTALL_DOWNLAOD_ERROR in pay_state and empty uid and sid.
		if(null==byData || !manager.copyApkToSd(byData)) //下载安装包失败，导致安装失败
		{
			TxNetGameManager.installactivity.connectionDialog.cancel();
			
			Intent finishIntent = new Intent();
			finishIntent.putExtra("pay_state", TxNetGameManager.RESULT_INSTALL_DOWNLAOD_ERROR);
			finishIntent.putExtra("game_uid", "");
			finishIntent.putExtra("game_sid", "");
			
			TxNetGameManager.installactivity.setResult(-1, finishIntent);
			
			TxNetGameManager.installactivity.finish();
		}
		else                                 //下载安装包成功，开始安装
		{
			TxNetGameManager.installactivity.connectionDialog.cancel();//关闭进度圈
			
			manager.installApk();
			
			TxNetGameManager.installactivity.finish();
		}
	} 
}
