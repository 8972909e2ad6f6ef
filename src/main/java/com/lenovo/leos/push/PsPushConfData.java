/*
 * Stores configuration as rows of service id, setting name and value behind a content provider,
 * and announces changes by broadcast. getValue is the only read path. delValue and setValue call
 * it first to check for an existing row, and setValue falls back to addValue when none is found. A
 * successful add always broadcasts. Updates to other services always broadcast, while push-service
 * updates broadcast only inside the configured time window or when the window changes. A change to
 * the on/off switch also gets a separate broadcast.
 */
package com.lenovo.leos.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;

public class PsPushConfData
{
    /**
     * Rows under this sid hold the push channel's own settings. setValue matches it ignoring case.
     */
    public static final String SID_PUSH = "PushService";
    
    // 推送通道的配置项
    public static final String CONF_PUSHONOFF = "PushOnoff";          	//推送开关
    public static final String CONF_PUSHSTARTTIME = "PushStartTime";   	//推送起始时间
    public static final String CONF_PUSHSTOPTIME = "PushStopTime";  	//推送结束时间
    public static final String CONF_LPSSERVERADDR = "LpsServerAddress"; //平台服务器地址
    public static final String CONF_PUSHFILELIMIT = "PushFileLimit"; 	//推送内容大小限制
    public static final String CONF_PUSHINTERNALTIME = "PushInternalTime";  //推送接收通道内1应用的内容时间间隔
    
    // 应用的配置项
    public static final String CONF_APPPUSHONOFF = "Onoff";
    public static final String CONF_APPPUSHCONTENT = "PushContent";
    public static final String CONF_APPPUSHREQUIRE = "PushRequire";
 
    /**
     * These column names double as the extra keys of every broadcast, so receivers read sid,
     * confname and confvalue.
     */
    private static final String FIELDNAME1 = "sid"; 
    private static final String FIELDNAME2 = "confname";
    private static final String FIELDNAME3 = "confvalue";

    /**
     * Sent by both addValue and setValue. A push on/off change additionally sends a differently
     * named action.
     */
    private static final String UPDATE_ACTION = "android.intent.action.PUSHCONF_UPDATE"; 
    private static final Uri  CONFDATA_URI = Uri.parse("content://com.android.provider.pushconf/confdata");
    private static final Uri  CONFDATA_URI1 = Uri.parse("content://com.android.provider.pushconf1/confdata");
    
    
    // --------------------------------------------------------
    // 增加配置项
    // 成功则返回true
    // 失败则返回false
    // --------------------------------------------------------
    public static boolean addValue(Context context, String sid, String confname, String confvalue)
    {
        // There is no existence check here, so duplicate handling is up to the provider. A null
        // URI from insert means failure, and no broadcast is sent.
        ContentValues values = new ContentValues();
        values.put(FIELDNAME1,sid);
        values.put(FIELDNAME2,confname);
        values.put(FIELDNAME3,confvalue);
            
        ContentResolver cr;
        cr = context.getContentResolver();
        Uri  uri;
        uri = cr.insert(CONFDATA_URI, values);
        
        if(uri != null)
        {
        	Intent serviceintent = new Intent(UPDATE_ACTION); 
        	serviceintent.putExtra(FIELDNAME1, sid); // str：要传递的信息
        	serviceintent.putExtra(FIELDNAME2, confname); // str：要传递的信息
        	serviceintent.putExtra(FIELDNAME3, confvalue); // str：要传递的信息
        	context.sendBroadcast(serviceintent);
            
            return true;
        }
        else
            return false;

    }

    // --------------------------------------------------------
    // 删除配置项
    // 成功则返回true
    // 失败或配置项不存在,则返回false
    // --------------------------------------------------------
    public static boolean delValue(Context context, String sid,  String confname)
    {
        // The existence check goes through getValue, so a row whose value is null counts as absent
        // and is not deleted.
        String value = getValue(context, sid, confname);
        if(value == null)
        {
            return false;
        }
            
        String whereclause;
        whereclause = "(" + FIELDNAME1 + "=?) AND (" + FIELDNAME2 + "=?)";
        
        ContentResolver cr;
        cr = context.getContentResolver();
        int  uri;
        // Both sid and confname must match, and true means at least one row was removed.
        uri = cr.delete(CONFDATA_URI, whereclause, new String[] {sid, confname});
        if(uri > 0)
            return true;
        else
            return false;

    }

    // --------------------------------------------------------
    // 修改配置
    // 配置项不存在时新建该配置项，并返回新建的结果
    // 成功则返回true，失败则返回false
    // --------------------------------------------------------
    public static boolean setValue(Context context, String sid, String confname, String value)
    {
        // A null from getValue, meaning a missing row or a null value, turns the update into an
        // add, which broadcasts unconditionally.
        String oldvalue = getValue(context, sid, confname);
        if(oldvalue == null)
        {
        	boolean flag;
        	flag = addValue(context, sid, confname, value);
        	return flag;
        }
        
        ContentValues values = new ContentValues();
        values.put(FIELDNAME3,value);
        
        String whereclause;
        whereclause = "(" + FIELDNAME1 + "=?) AND (" + FIELDNAME2 + "=?)";
        
        ContentResolver cr;
        cr = context.getContentResolver();
        int  uri;
        // Only the value column changes. A zero count returns false with no broadcast.
        uri = cr.update(CONFDATA_URI, values, whereclause, new String[] {sid, confname});
        if(uri > 0)
        {
        	// Both times are expected as "H:MM". If either is missing, equal start and stop times are
        	// used, which the wrap-around clause below treats as the whole day. A malformed value
        	// throws NumberFormatException, even when the sid is not SID_PUSH.
        	String ClientStartTime = PsPushConfData.getValue(context, PsPushConfData.SID_PUSH, PsPushConfData.CONF_PUSHSTARTTIME); 
        	// Both bounds are read after the update, so when the change is to one of them, the
        	// window test already uses the new value.
        	String ClientStopTime = PsPushConfData.getValue(context, PsPushConfData.SID_PUSH, PsPushConfData.CONF_PUSHSTOPTIME); 
        	if(ClientStartTime == null || ClientStopTime == null)
        	{
        		ClientStartTime = ClientStopTime = "0:00";
        	}
        	String strStartTime[] = ClientStartTime.split(":");
        	int StartTime = (Integer.valueOf(strStartTime[0])).intValue() * 60 + (Integer.valueOf(strStartTime[1])).intValue();
        	String strStopTime[] = ClientStopTime.split(":");
        	int StopTime = (Integer.valueOf(strStopTime[0])).intValue() * 60 + (Integer.valueOf(strStopTime[1])).intValue();
        	Time now = new Time();
        	now.setToNow();
        	// This is minutes since midnight, for example 21:30 gives 1290. "8:30" parses to 510
        	// on the same scale.
        	int iNowTime = now.hour * 60 + now.minute;

			//推送通道的配置：当前处于推送时段内，或修改的是推送时段时，才广播配置变更
        	if(sid.equalsIgnoreCase(PsPushConfData.SID_PUSH))
        	{
        		// The second clause handles windows that wrap past midnight. For example, start
        		// 22:00 (1320) and stop 6:00 (360) match 23:00 (1380) and 5:00 (300). iNowTime is
        		// at most 1439, so the 25*60 = 1500 bound never excludes a time.
        		if((StartTime <= StopTime && iNowTime >= StartTime  && iNowTime <= StopTime ) || 
        			(StopTime <= StartTime && ((iNowTime >= StartTime && iNowTime <= 25*60) || iNowTime <= StopTime)))
        		{
        			Intent serviceintent = new Intent(UPDATE_ACTION); 
        			serviceintent.putExtra(FIELDNAME1, sid); // str：要传递的信息
        			serviceintent.putExtra(FIELDNAME2, confname); // str：要传递的信息
        			serviceintent.putExtra(FIELDNAME3, value); // str：要传递的信息
        			context.sendBroadcast(serviceintent);
        		}
        		else if(confname.equalsIgnoreCase(PsPushConfData.CONF_PUSHSTARTTIME) || confname.equalsIgnoreCase(PsPushConfData.CONF_PUSHSTOPTIME))
        		{
        			Intent serviceintent = new Intent(UPDATE_ACTION); 
        			serviceintent.putExtra(FIELDNAME1, sid); // str：要传递的信息
        			serviceintent.putExtra(FIELDNAME2, confname); // str：要传递的信息
        			serviceintent.putExtra(FIELDNAME3, value); // str：要传递的信息
        			context.sendBroadcast(serviceintent);
        		}
        		
        		//推送开关变更时另行广播
        		if(confname.equalsIgnoreCase(PsPushConfData.CONF_PUSHONOFF))
        		{
        			// Sent in addition to any update broadcast above, whatever the time window.
        			Intent serviceintent = new Intent("android.intent.action.PUSHONOFF_UPDATE");
        			serviceintent.putExtra(FIELDNAME1, sid); // str：要传递的信息
        			serviceintent.putExtra(FIELDNAME2, confname); // str：要传递的信息
        			serviceintent.putExtra(FIELDNAME3, value); // str：要传递的信息
        			context.sendBroadcast(serviceintent);
        		}
        	}
        	else
        	{
        		Intent serviceintent = new Intent(UPDATE_ACTION); 
        		serviceintent.putExtra(FIELDNAME1, sid); // str：要传递的信息
        		serviceintent.putExtra(FIELDNAME2, confname); // str：要传递的信息
        		serviceintent.putExtra(FIELDNAME3, value); // str：要传递的信息
        		context.sendBroadcast(serviceintent);
        	}

            return true;
        }
        else
            return false;

    }

    // --------------------------------------------------------
    // 查询配置项
    // 成功则返回配置项的值
    // 失败或配置项不存在,则返回null
    // --------------------------------------------------------
    public static String getValue(Context context, String sid, String confname)
    {
        String whereclause;
        whereclause = "(" + FIELDNAME1 + "=?) AND (" + FIELDNAME2 + "=?)";
        
        ContentResolver cr;
        cr = context.getContentResolver();
        Cursor pCur;
        try{
            // A provider exception and a null cursor both read as a missing value.
            pCur = cr.query(CONFDATA_URI, null, whereclause, new String[] {sid, confname}, null);
             
            if(pCur == null)
            {
                return null;
            }    
        }catch(Exception e)
        {
        	e.printStackTrace();
        	return null;
        }
        
        if (pCur.getCount() == 0) {
            pCur.close();
            return null;
        }
        
        pCur.moveToFirst();
        // The value is read by column index with a null projection, so it depends on the
        // provider's column order. Only the first of several matching rows is used.
        String value = pCur.getString(3);
 
        pCur.close();
        return value;
    }

	public PsPushConfData()
	{
	}
}
