/*
 * Lets a game reach a separately installed manager package for login and payment. Every public
 * login or pay call first checks that the package is installed. If it is, the call starts that
 * package's activity by explicit component and action for a result under the caller's request
 * code. If it is not, the call starts InstallActivity, whose confirm button runs ApkDownloadTask
 * to download, save and install the package. The game hands the returned extras to
 * putResultBundle, after which getUID, getSID, getState and getProxyServer read them.
 */
package com.tx.shnetgame.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;

import com.tencent.wapgame.shnetgame.android.CustomLoginData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TxNetGameManager
{
	
    /**
     * These are the values getState reads from pay_state. RESULT_INSTALL_CANCEL and
     * RESULT_INSTALL_DOWNLAOD_ERROR are set by the install flow in this package.
     */
    public static final int RESULT_QB_SUCCEED             = 0; 
    public static final int RESULT_QB_ERROR               = 1;
    public static final int RESULT_SMS_SUCCEED            = 2;
    public static final int RESULT_SMS_ERROR              = 3;
    public static final int RESULT_SZF_SUCCEED            = 4;
    public static final int RESULT_SZF_ERROR              = 5;
    public static final int RESULT_QBCARD_SUCCEED         = 6;
    public static final int RESULT_QBCARD_ERROR           = 7;
    
    public static final int RESULT_LOGIN_SUCCEED          = 8;
    
    public static final int RESULT_INSTALL_CANCEL         = 9;
    public static final int RESULT_INSTALL_DOWNLAOD_ERROR = 10;
    public static final int RESULT_LOGIN_CANCEL           = 11;
    public static final int RESULT_INSTALL_SUCCESS        = 12;
   
    /**
     * Message code that showMessageDialog(String, String) posts; it must match case 0 in
     * TxNetGameManager$UpdateUIHandler, or the dialog is never shown.
     */
    private static final int UPDATE_UI_MESSAGE_DIALOG     = 0;
    
    /**
     * isTxNetGameManagerInstalled looks up this package, and every login and pay call names its
     * activities explicitly.
     */
    private static final String PACKAGE_NAME                            = "com.tencent.wapgame.shnetgame.android";

    private static final String LOGIN_ACTIVITY_NAME                     = PACKAGE_NAME + ".EnterActivity";
    private static final String QBPAY_ACTIVITY_NAME                     = PACKAGE_NAME + ".QBPayActivity";
    private static final String QBCARDPAY_ACTIVITY_NAME                 = PACKAGE_NAME + ".QBCardPayActivity";
    private static final String SMSPAY_ACTIVITY_NAME                    = PACKAGE_NAME + ".SMSPayActivity";
    private static final String SZXPAY_ACTIVITY_NAME                    = PACKAGE_NAME + ".SZXPayActivity";
    
    private static final String LOGIN_ACTIVITY_CUSTOM_PORTRAIT_NAME     = PACKAGE_NAME + ".CustomLoginPortraitActivity";
    private static final String LOGIN_ACTIVITY_CUSTOM_LANDSCAPE_NAME    = PACKAGE_NAME + ".CustomLoginLandscapeActivity";
    
    /**
     * Static links shared with the install flow. InstallActivity sets installactivity in onCreate
     * and clears it in onDestroy. The constructor sets self, so the most recently constructed
     * manager is the one whose download task runs.
     */
    public static InstallActivity installactivity                       = null;
    public static TxNetGameManager self                                 = null;
    
    private static final String LOGIN_ACTION_PORTRAIT_CUSTOM   = "tx_netgame_customlogin_portrait";  //自定义竖屏登录
    private static final String LOGIN_ACTION_LANDSCAPE_CUSTOM  = "tx_netgame_customlogin_Landscape";  //自定义横屏登录
    private static final String LOGIN_ACTION                   = "tx_shnetgame_login";   //登录
    private static final String QBPAY_ACTION                   = "tx_shnetgame_qbpay";   //Q币支付
    private static final String QBCPAY_ACTION                  = "tx_shnetgame_qbcpay";  //Q币点卡支付
    private static final String SMSPAY_ACTION                  = "tx_shnetgame_smspay";  //短信支付
    private static final String SZFPAY_ACTION                  = "tx_shnetgame_szfpay";  //神州付支付
    
    private Activity activity = null;
    /**
     * ApkDownloadTask reads this flag to choose between the release installer and the test
     * installer.
     */
    boolean formalEnv = true;      //false-测试环境，true-正式环境 
    /**
     * Created once in the constructor and run on a fresh thread each time the install prompt is
     * confirmed.
     */
    public ApkDownloadTask inst;
    /**
     * Login and both custom login calls store requestCode, cpid and gameid; the pay calls leave
     * them unchanged.
     */
    private int requestCode;
	private String cpid;
	private String gameid;
    /**
     * Result extras passed in through putResultBundle; until then it is null and every getter
     * returns its default.
     */
    private Bundle bundle = null;
    
    
    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, so the
     * message dialogs run on whichever thread builds the manager.
     */
    public TxNetGameManager(Activity activity, boolean bformal)
    {
    	inst = null;
    	this.activity = activity;
    	formalEnv = bformal;
    	
    	inst = new ApkDownloadTask(this);
    	
    	updateUIHandler = new TxNetGameManager$UpdateUIHandler(this);
    	
    	self = this;
    }
    
    /**
     * Writes the downloaded bytes to txshngm.apk in the app's cache directory, the path installApk
     * opens. It returns false without writing when free space is smaller than the data, and false
     * when creating or writing the file throws. The file is made readable by all apps so that the
     * installer, which runs as another app, can open it.
     */
    final boolean copyApkToSd(byte[] data)
    {
    	boolean bsuc = true;
    	
    	File sdCardDir = activity.getCacheDir();
    	StatFs sf = new StatFs(sdCardDir.getPath());    //取得缓存文件路径
        long blockSize = sf.getBlockSize();   
        long availCount = sf.getAvailableBlocks();    
        // Free space is available blocks times block size. For example, 1000 blocks of 4096 bytes
        // gives 4096000 bytes, so a 5 MB download is refused.
        if((availCount * blockSize)<data.length)      //检测是否有足够的空间
        	return false;
        
        String path = sdCardDir.getPath() + "/txshngm.apk";
        File saveFile = new File(path);
        // Any earlier copy is deleted first, so a fresh file is created for this download.
        if(saveFile.exists())   
        	saveFile.delete(); 
 
        FileOutputStream fs = null;
        try
        {   
            saveFile.createNewFile();
        	fs = new FileOutputStream(saveFile);   
            fs.write(data, 0, data.length);  
            saveFile.setReadable(true, false);
        }
        catch (Exception e)
        {  
        	bsuc = false;
        }
        finally
        {
        	if(null != fs)
        	{
        		try 
        		{
					fs.close();
				} 
        		catch (IOException e) 
				{
					e.printStackTrace();
				}
        	}
        }
        
        return bsuc;
    }
    
    /**
     * Reads the whole resource into memory one byte at a time and returns it, or returns null if
     * any step throws. ResourceDownloader receives the activity through its static setContext
     * before the stream is opened.
     */
    final byte[] downLoadFile(String url)
    {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	InputStream is = null;
    	byte[] data = null;
   	    ResourceDownloader resDlder = null;   
       
   	    try 
    	{
   	    	resDlder = new ResourceDownloader();
   		    ResourceDownloader.setContext(this.activity);
   		     
   	    	is = resDlder.openStream(url);
   	    	
   	    	int data2 = 0;
   	    	// read() returns -1 only at end of stream, so every value from 0 to 255 is kept as one
   	    	// byte.
   	    	while ((data2 = is.read()) > -1) 
   	    	{
   	    	    baos.write(data2);
   	    	}
	    	
   	    	resDlder.close();
   	    	data = baos.toByteArray();
    	} 
    	catch (Exception e) 
    	{
	    	data = null;
	    	e.printStackTrace();
	    	
	    	resDlder.close();
    	} 
    	finally
    	{
    		if(null != baos)
    		{
    			try 
            	{
            		baos.close();
            	} 
            	catch (IOException e) 
            	{
            		e.printStackTrace();
            	}
    		}
        	
        	if(null != is)
        	{
        		try 
            	{
        			is.close();
            	} 
            	catch (IOException e) 
            	{
            		e.printStackTrace();
            	}
        	}
    	}
    	
    	return data;
    }

    final void installApk()
    {
    	// Must match the path copyApkToSd writes. The file URI with the package archive MIME type
    	// makes ACTION_VIEW open the system package installer.
    	String path = activity.getCacheDir() + "/txshngm.apk";
		Intent intent = new Intent(Intent.ACTION_VIEW);   
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");   
		activity.startActivity(intent); 
    }
    
    /**
     * The package counts as installed exactly when PackageManager returns info for its name;
     * NameNotFoundException means it is absent.
     */
    private boolean isTxNetGameManagerInstalled()
    {
    	boolean bsuc = false;
    	
    	PackageManager pm = activity.getPackageManager();  
		try {  
		    pm.getPackageInfo(PACKAGE_NAME, 0);
		    bsuc = true;
		} catch (PackageManager.NameNotFoundException e) {  
			bsuc = false;
		}
		
		return bsuc;
    }
    
    private void showInstallAlertDialog()
    {
    	// Request code 0 means the install result reaches the game's onActivityResult under 0, not
    	// under the request code passed to the call that found the package missing.
    	Intent showInstallAlert = new Intent(activity, InstallActivity.class);
        activity.startActivityForResult(showInstallAlert, 0);
    }
    
    final void showMessageDialog(Message msg)
    {
    	// Runs on the handler's thread and builds a cancelable alert from the message and title
    	// strings in the message's bundle.
    	Bundle bData = msg.getData();
    	
    	String szMessage = bData.getString("message");
    	String szTitle   = bData.getString("title");
    	
    	AlertDialog.Builder  alertDialog = new AlertDialog.Builder(activity);
    	alertDialog.setTitle(szTitle);
    	alertDialog.setMessage(szMessage);
    	alertDialog.setCancelable(true);
        
        AlertDialog alert = alertDialog.create();
        alert.show();  
    }
    
    private void showMessageDialog(String szMessage, String szTitle)
    {
    	// Packs the strings into a Bundle on a message with code UPDATE_UI_MESSAGE_DIALOG, so the
    	// dialog is built on the handler's thread even when this is called from another thread.
    	Bundle bData = new Bundle();
    	bData.putString("message", szMessage);
    	bData.putString("title", szTitle);
    	
    	Message msg = new Message();
    	msg.what = UPDATE_UI_MESSAGE_DIALOG;
    	msg.setData(bData);
   
    	updateUIHandler.sendMessage(msg);
    }
    
    //自定义横屏登录界面
    //requestCode: 请求码由用户自定，建议使用大于0的数字，标识调用界面后缓存的更新
    //customLoginData: 登录界面所需的资源、需求信息等
    public void CustomLoginLandscapeUI(int requestCode, CustomLoginData customLoginData)
    {
    	// cpid and gameid are read before the install check, so a null customLoginData throws
    	// here. The whole object, image bytes included, then travels in the custom extra.
    	cpid = customLoginData.m_cpid;
    	gameid = customLoginData.m_gameid;
    	
    	this.requestCode = requestCode;
    	
    	if(isTxNetGameManagerInstalled())  //是否已安装
    	{  	
    		final ComponentName name = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY_CUSTOM_LANDSCAPE_NAME);
    		
    		Intent intent = new Intent();
    		intent.setComponent(name);
    		intent.setAction(LOGIN_ACTION_LANDSCAPE_CUSTOM);
    		intent.putExtra("custom", customLoginData);
    		activity.startActivityForResult(intent, requestCode);
    	}
    	else               //未安装
    	{
    		showInstallAlertDialog();
    	}   
    }
    
    //自定义竖屏登录界面
    //requestCode: 请求码由用户自定，建议使用大于0的数字，标识调用界面后缓存的更新
    //customLoginData: 登录界面所需的资源、需求信息等
    public void CustomLoginPortraitUI(int requestCode, CustomLoginData customLoginData)
    {
    	// Works like the landscape call but targets the portrait activity and its action.
    	cpid = customLoginData.m_cpid;
    	gameid = customLoginData.m_gameid;
    	
    	this.requestCode = requestCode;
    	
    	if(isTxNetGameManagerInstalled())  //是否已安装
    	{  	
    		final ComponentName name = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY_CUSTOM_PORTRAIT_NAME);
    		
    		Intent intent = new Intent();
    		intent.setComponent(name);
    		intent.setAction(LOGIN_ACTION_PORTRAIT_CUSTOM);	
    		intent.putExtra("custom", customLoginData);	
    		activity.startActivityForResult(intent, requestCode);
    	}
    	else               //未安装
    	{
    		showInstallAlertDialog();
    	}  	     	
    }
    
    //登陆
    //cpid:   厂商ID
    //gameid: 游戏ID
    //requestCode 请求码由用户自定，建议使用大于0的数字，标识调用界面后缓存的更新
    public void Login(String cpid, String gameid, int requestCode)
    {
    	// Login sends cpid and gameid as plain string extras instead of a CustomLoginData.
    	this.cpid = cpid;
    	this.gameid = gameid;
    	
    	this.requestCode = requestCode;
    	
    	if(isTxNetGameManagerInstalled())  //是否已安装
    	{  	
    		Bundle bData = new Bundle();
    		bData.putString("cpid", cpid);
    		bData.putString("gameid", gameid);
    		
    		final ComponentName name = new ComponentName(PACKAGE_NAME, LOGIN_ACTIVITY_NAME);
    		Intent intent = new Intent();    		
    		intent.setComponent(name);
    		intent.setAction(LOGIN_ACTION);
    		intent.putExtras(bData);
    		activity.startActivityForResult(intent, requestCode);
    	}
    	else               //未安装
    	{
    		showInstallAlertDialog();
    	}   	
    } 
 
    //QBCard支付
    //cpid:        厂商ID
    //gameid:      游戏ID
    //goodsid:     由数字游戏统一分配的计费点ID
    //linkid:      第三方订单ID
    //requestCode: 请求码由用户自定，建议使用大于0的数字，标识调用界面后缓存的更新
    public void QBCardPay(String cpid, String gameid, String goodsid, String linkid, int requestCode)
    {
    	// The pay calls keep cpid, gameid and requestCode out of the fields; these values go only
    	// into the extras.
    	if(isTxNetGameManagerInstalled())  //是否已安装
    	{  	
    		Bundle bData = new Bundle();
    		bData.putString("cpid", cpid);
    		bData.putString("gameid", gameid);
    		bData.putString("goodsid", goodsid);
    		bData.putString("linkid", linkid);
    	
    		final ComponentName name = new ComponentName(PACKAGE_NAME, QBCARDPAY_ACTIVITY_NAME);
    		Intent intent = new Intent();
    		intent.setComponent(name);
    		intent.setAction(QBCPAY_ACTION);
    		intent.putExtras(bData);
    		activity.startActivityForResult(intent, requestCode);
    	}
    	else               //未安装
    	{
    		showInstallAlertDialog();
    	}  
    }
    
    //Q币支付
    //cpid:        厂商ID
    //gameid:      游戏ID
    //goodsid:     由数字游戏统一分配的计费点ID
    //goodcount:   该Q币计费点的商品数量
    //linkid:      第三方订单ID
    //requestCode: 请求码由用户自定，建议使用大于0的数字，标识调用界面后缓存的更新
    public void QBPay(String cpid, String gameid, String goodsid, String goodcount, String linkid, int requestCode)
    {
    	if(isTxNetGameManagerInstalled())  //是否已安装
    	{  	
    		Bundle bData = new Bundle();
    		bData.putString("cpid", cpid);
    		bData.putString("gameid", gameid);
    		bData.putString("goodsid", goodsid);
    		// goodcount is sent as a string like the other extras, so the receiver gets no numeric
    		// type.
    		bData.putString("goodcount", goodcount);
    		bData.putString("linkid", linkid);
    	
    		final ComponentName name = new ComponentName(PACKAGE_NAME, QBPAY_ACTIVITY_NAME);
    		
    		Intent intent = new Intent();    		
    		intent.setComponent(name);
    		intent.setAction(QBPAY_ACTION);
    		intent.putExtras(bData);
    		activity.startActivityForResult(intent, requestCode);     		
    	}
    	else               //未安装
    	{
    		showInstallAlertDialog();
    	}  
    }
    
    //SMS支付
    //cpid:        厂商ID
    //gameid:      游戏ID
    //goodsid:     由数字游戏统一分配的计费点ID
    //linkid:      第三方订单ID
    //requestCode: 请求码由用户自定，建议使用大于0的数字，标识调用界面后缓存的更新
    public void SMSPay(String cpid, String gameid, String goodsid, String linkid, int requestCode)
    {
    	if(isTxNetGameManagerInstalled())  //是否已安装
    	{  	
    		Bundle bData = new Bundle();
    		bData.putString("cpid", cpid);
    		bData.putString("gameid", gameid);
    		bData.putString("goodsid", goodsid);
    		bData.putString("linkid", linkid);
    	
    		final ComponentName name = new ComponentName(PACKAGE_NAME, SMSPAY_ACTIVITY_NAME);
    		Intent intent = new Intent();
    		intent.setComponent(name);
    		intent.setAction(SMSPAY_ACTION);
    		intent.putExtras(bData);
    		activity.startActivityForResult(intent, requestCode);
    	}
    	else               //未安装
    	{
    		showInstallAlertDialog();
    	}  
    }
    
    //SZX支付
    //cpid:        厂商ID
    //gameid:      游戏ID
    //goodsid:     由数字游戏统一分配的计费点ID
    //linkid:      第三方订单ID
    //requestCode: 请求码由用户自定，建议使用大于0的数字，标识调用界面后缓存的更新
    public void SZFPay(String cpid, String gameid, String goodsid, String linkid, int requestCode)
    {
    	if(isTxNetGameManagerInstalled())  //是否已安装
    	{  	
    		Bundle bData = new Bundle();
    		bData.putString("cpid", cpid);
    		bData.putString("gameid", gameid);
    		bData.putString("goodsid", goodsid);
    		bData.putString("linkid", linkid);
    	
    		final ComponentName name = new ComponentName(PACKAGE_NAME, SZXPAY_ACTIVITY_NAME);
    		Intent intent = new Intent();   
    		intent.setComponent(name);
    		intent.setAction(SZFPAY_ACTION);
    		intent.putExtras(bData);
    		activity.startActivityForResult(intent, requestCode);       		
    	}
    	else               //未安装
    	{
    		showInstallAlertDialog();
    	}  
    }
    
    /**
     * Assigned in the constructor and used by showMessageDialog(String, String) to post dialog
     * messages.
     */
    private TxNetGameManager$UpdateUIHandler updateUIHandler = null;
    
    //获取服务器IP，返回组装好的字符串
    public String getProxyServer()
	{
		String szProxyIP = null;
		if(bundle != null) 
		{
		    szProxyIP = "socket://" + bundle.getString("game_host") + ":" + bundle.getInt("game_prot");
		}
		
		return szProxyIP;
	}
	
    //获取SID
    public String getSID()
	{
		String szSID = null;
		if(bundle != null) 
		{
			szSID = bundle.getString("game_sid");
		}
		
		return szSID;
	}
	
    //获取支付状态
    public int getState()
	{
		// -1 means no result bundle yet. A bundle without pay_state yields 0, the same value as
		// RESULT_QB_SUCCEED.
		int iState = -1;
		if(bundle != null) 
		{
			iState = bundle.getInt("pay_state");
		}
		
		return iState;
	}
	
    //获取UID
    public String getUID()
	{
		String szUID = null;
		if(bundle != null) 
		{
			szUID = bundle.getString("game_uid");
		}
		
		return szUID;
	}
	
	/**
	 * The game must call this with the extras from onActivityResult before the getters return
	 * anything; each call replaces the previous bundle.
	 */
	public void putResultBundle(Bundle bData)
	{
        this.bundle = bData;
	}
}
