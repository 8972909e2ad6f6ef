/*
 * Asks the user whether to download the manager package and owns the spinner dialog that
 * ApkDownloadTask cancels when it ends. onCreate stores the activity in the static
 * TxNetGameManager.installactivity, which the cancel listener and the download task use to set the
 * result and finish it. onDestroy clears that reference.
 */
package com.tx.shnetgame.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

public class InstallActivity extends Activity
{
	/**
	 * Created in onCreate before either button can be pressed; InstallConfirmListener shows it and
	 * ApkDownloadTask cancels it.
	 */
	public ProgressDialog connectionDialog = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        TxNetGameManager.installactivity = this;
        
        connectionDialog = new ProgressDialog(this);
		connectionDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
		connectionDialog.setTitle("提示");//设置标题
		connectionDialog.setMessage("下载安装包，请等待...");//设置显示内容
		connectionDialog.setIndeterminate(false);//设置进度条是否为不明确
		connectionDialog.setCancelable(false);//设置进度条是否可以按退回键取消
		
		TextView showTips = new TextView(this);
		showTips.setText("需要安装星云网游账户管理器，是否立即下载?");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setView(showTips);
		builder.setPositiveButton("确认", new InstallConfirmListener(this));
		builder.setNegativeButton("取消", new InstallCancelListener(this));
		builder.show();
    }
    
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	connectionDialog.cancel();
    	
    	TxNetGameManager.installactivity = null;
    }
}
