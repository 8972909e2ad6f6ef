/*
 * Runs dialog requests on the looper of the thread that created it. Message code 0 goes to the
 * manager's showMessageDialog, and any other code is ignored.
 */
package com.tx.shnetgame.sample;

import android.os.Handler;
import android.os.Message;

public class TxNetGameManager$UpdateUIHandler extends Handler
{
	final TxNetGameManager manager;
	
	protected TxNetGameManager$UpdateUIHandler(TxNetGameManager manager)
	{
		 super();
		 
		 this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		
		 switch (msg.what) 
		 {
		 case 0:  //显示消息对话框
			 
			 manager.showMessageDialog(msg);
		 
			 break;
			 
		 default:
			  break;
		 }	
	}
}
